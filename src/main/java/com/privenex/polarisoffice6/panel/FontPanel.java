/*
 * Runs a font formatting panel: it finds its child controls in the panel layout, wires their
 * message handlers, and keeps them in step with the character formatting of the current selection.
 * Formatting is read from one of two sources: the FormatProvider current format, cached in
 * fontInfo and shared by the getters, or EditorApi's CharInfo. Which source is used depends on the
 * document kind and, in refresh, on the selected object type. User choices go back out through
 * EditorApi setters for font name, colour and highlight. initViews must run before setupListeners
 * and refresh, because both dereference the controls it finds.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.e.a.font.EditorApi;
import com.privenex.chart.format.FormatProvider;
import com.privenex.editor.common.text.SelectionInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.FontEffectButton;
import com.privenex.polarisoffice6.panel.kit.UnderlineListHandler;
import com.privenex.polarisoffice6.panel.kit.FontEffectHandler;
import com.privenex.polarisoffice6.panel.kit.FontSizeButton;
import com.privenex.polarisoffice6.panel.kit.FontSizePresetHandler;
import com.privenex.polarisoffice6.panel.kit.FontSizeWheelHandler;
import com.privenex.polarisoffice6.panel.kit.PanelButtonText;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FontPanel
  extends BasePanel2
  implements E.EV_MASK_ATT
{
  private final int panelMode = 1;
  private PanelList fontFaceList;
  private FontSizeButton fontSizeButton;
  CommonPanelColor fontColorPicker;
  CommonPanelColor fontBgColorPicker;
  /**
   * Names shown by the face list, rebuilt by populateFontList on every init and refresh; the
   * face-list handler indexes it with a 1-based argument.
   */
  List<String> fontList;
  Handler messageHandler;
  private FontEffectButton fontEffectButton;
  private TextView fontSizeLabel = null;
  private TextView fontColorLabel = null;
  private TextView fontEffectLabel = null;
  private TextView fontFaceLabel = null;
  private TextView fontHighlightLabel = null;
  /**
   * Copied from docExtType in the constructor and handed to the effect button, which branches on
   * it as extType.
   */
  private int docKind;
  /**
   * Mode passed in by the creator; initViews uses it only to pick the text colour picker's type.
   */
  private int editMode = 0;
  /**
   * Set in initViews when docType is 2; it makes refresh consult the selected object type before
   * choosing between FormatProvider and CharInfo.
   */
  private boolean isSpecialDoc = false;
  /**
   * Indices 0 to 7 form the fallback face list when the engine reports no fonts. Entries 8 to 10
   * are never added to that list; refresh maps a face matching one of them to entries 5, 6 and 7
   * respectively.
   */
  private String[] fontNames = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };
  /**
   * Lazily filled cache of the FormatProvider format. refresh replaces it on every
   * special-document pass, while the getters fetch only when it is still null and otherwise reuse
   * whatever was cached last.
   */
  private FormatProvider.FormatInfo fontInfo = null;
  
  public FontPanel(DocumentBaseFragment curActivity, PanelHost mainActivity, int mode)
  {
    super(curActivity, mainActivity, ResourceIds.Layout2.panel_edit_font);
    this.editMode = mode;
    this.fontList = new ArrayList();
    // The document's extension kind is captured once here, so a later change to the document's
    // info is not seen by the effect button.
    this.docKind = curActivity.getDocInfo().docExtType;
  }
  
  @Override
  protected final void initViews()
  {
    super.initViews();
    int docType = this.document.getDocInfo().docType;
    if (this.document.getDocInfo().docType == 2) {
      this.isSpecialDoc = true;
    }
    // The size button receives back-references to this panel plus the docType-based size table
    // before its wheel is configured; docType 3 gets the alternate preset buttons.
    this.fontSizeButton = ((FontSizeButton)this.panelView.findViewById(ResourceIds.Id.fontSizeButton));
    this.fontSizeButton.setStyleType(this.styleType);
    FontSizeButton sizeButton = this.fontSizeButton;
    sizeButton.panel = this;
    sizeButton.sizeTableType = docType;
    if (docType == 3) {
      sizeButton.fontSizeList.initButtons(true);
    } else {
      sizeButton.fontSizeList.initButtons(false);
    }
    sizeButton.wheelButton.setup(sizeButton.context, 4, 7);
    sizeButton.wheelButton.setIntRange(127, 127, sizeButton.fontSize.intValue(), ResourceIds.StringIds.dm_font_size);
    // 8 is View.GONE, so the wheel shows no title row.
    sizeButton.wheelButton.setTitleVisibility(8);
    
    this.fontColorPicker = ((CommonPanelColor)this.panelView.findViewById(ResourceIds.Id.fontColorSelection));
    this.fontColorPicker.setStyleType(this.styleType);
    this.fontColorPicker.setFragment(this.document);
    // The type set here is what applyFormat and applyFontAttribute compare incoming colour types
    // against, so it decides which picks reach the text colour. An editMode outside these cases
    // leaves the picker's own default type.
    switch (this.editMode)
    {
    case 1: 
    case 5: 
    case 6: 
      this.fontColorPicker.setType(1);
      break;
    case 3: 
    case 4: 
    case 14: 
      this.fontColorPicker.setType(3);
      break;
    case 12: 
      this.fontColorPicker.setType(5);
    }
    // For docExtType 3 or 4, this getFontColor call runs before the font-face lookup below, so it
    // is the call that fills fontInfo, using getCurrentColorFormat.
    this.fontColorPicker.selectColor(getFontColor(), false);
    // Each colour change in the picker is pushed straight to the editor; the message content is
    // ignored and the colour is read back from the picker.
    this.fontColorPicker.setOnChangeColorHandler(new Handler.Callback()
    {
      @Override
      public final boolean handleMessage(Message msg)
      {
        EditorApi.getInstance().setFontColor(FontPanel.this.fontColorPicker.getColor());
        return true;
      }
    });
    this.fontEffectButton = ((FontEffectButton)this.panelView.findViewById(ResourceIds.Id.fontEffectButton));
    this.fontEffectButton.setExtType(this.docKind);
    FontEffectButton effectButton = this.fontEffectButton;
    effectButton.fontSource = this;
    effectButton.initViews(effectButton.context);
    
    // The picker is always looked up, even when it is then hidden, so fontBgColorPicker is
    // non-null once initViews has run.
    this.fontBgColorPicker = ((CommonPanelColor)this.panelView.findViewById(ResourceIds.Id.fontBGColorSelection));
    this.fontBgColorPicker.setStyleType(this.styleType);
    // The highlight picker is active only for docType 1 or 6; every other type hides both the
    // label and the picker.
    if ((1 == this.document.getDocInfo().docType) || (6 == this.document.getDocInfo().docType))
    {
      this.fontBgColorPicker.setType(2);
      this.fontBgColorPicker.selectColor(EditorApi.getInstance().getHighlightColor(), false);
      this.fontBgColorPicker.setOnChangeColorHandler(new Handler.Callback()
      {
        @Override
        public final boolean handleMessage(Message msg)
        {
          // Messages with arg2 equal to 1 are consumed without setting a highlight colour.
          if (msg.arg2 == 1) {
            return true;
          }
          EditorApi.getInstance().setHighlightColor(FontPanel.this.fontBgColorPicker.getColor());
          
          return true;
        }
      });
    }
    else
    {
      this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fonthighlight).setVisibility(8);
      this.panelView.findViewById(ResourceIds.Id.fontBGColorSelection).setVisibility(8);
    }
    this.fontFaceList = ((PanelList)this.panelView.findViewById(ResourceIds.Id.fontfaceListView));
    this.fontFaceList.setStyleType(this.styleType);
    this.fontFaceList.initFontFaceList();
    
    this.fontSizeLabel = ((TextView)this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fontsize));
    this.fontColorLabel = ((TextView)this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fontcolor));
    this.fontEffectLabel = ((TextView)this.panelView.findViewById(ResourceIds.Id.word_text_fonteffect));
    this.fontFaceLabel = ((TextView)this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fontface));
    this.fontHighlightLabel = ((TextView)this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fonthighlight));
    this.labelStyler.applyStyle(this.fontSizeLabel);
    this.labelStyler.applyStyle(this.fontColorLabel);
    this.labelStyler.applyStyle(this.fontEffectLabel);
    this.labelStyler.applyStyle(this.fontFaceLabel);
    this.labelStyler.applyStyle(this.fontHighlightLabel);
    
    // The initial face comes from the same source split as getFontFace: FormatProvider for
    // extension kinds 3 and 4, falling back to the engine's first font name, and CharInfo
    // otherwise.
    String fontFace = null;
    if ((this.document.getDocInfo().docExtType != 3) && (this.document.getDocInfo().docExtType != 4)) {
      fontFace = EditorApi.getInstance().getCharInfo().fontName;
    } else {
      // This is normally already non-null here, because getFontColor above has already cached the
      // colour format, so getCurrentFormat is not fetched again.
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
      }
      if (this.fontInfo.fontName != null) {
        fontFace = this.fontInfo.fontName;
      } else {
        String[] str = EditorApi.getInstance().getFontNames();
        if (str != null) {
          fontFace = str[0];
        }
      }
    }
    // Runs before the listeners exist, so the face list already has entries when setupListeners
    // attaches its handler.
    populateFontList(fontFace);
    if (PortingUtil.isSystemFontMode()) {
      this.labelStyler.hideWord = true;
    }
  }
  
  @Override
  protected final void setupListeners()
  {
    super.setupListeners();
    
    // The preset list posts what 1 to the preset handler, and the wheel posts what 0 to the wheel
    // handler; both handlers are built around the same size button.
    FontSizeButton sizeButton = this.fontSizeButton;
    sizeButton.eventHandler = new FontSizePresetHandler(sizeButton);
    sizeButton.uiHandler = new FontSizeWheelHandler(sizeButton);
    sizeButton.wheelButton.initHandler();
    PanelButtonText sizeText = sizeButton.fontSizeList;
    sizeText.handler = sizeButton.eventHandler;
    sizeText.messageWhat = 1;
    sizeButton.wheelButton.setMessageHandler(sizeButton.uiHandler, 0);
    
    FontEffectButton effectButton = this.fontEffectButton;
    effectButton.panelHandler = new UnderlineListHandler(effectButton);
    effectButton.messageHandler = new FontEffectHandler(effectButton);
    // Each layout binds its effect rows to message codes. Layout 2 binds no underline rows, and
    // layout 1 binds only fontSizeEffect5 to the underline handler.
    switch (effectButton.layoutType)
    {
    case 1: 
      effectButton.fontSizeEffect1.setMessageHandler(effectButton.messageHandler, 3);
      effectButton.fontSizeEffect2.setMessageHandler(effectButton.messageHandler, 24);
      effectButton.fontSizeEffect3.setMessageHandler(effectButton.messageHandler, 25);
      effectButton.fontSizeEffect5.setMessageHandler(effectButton.panelHandler, 33);
      break;
    case 2: 
      effectButton.fontSizeEffect1.setMessageHandler(effectButton.messageHandler, 26);
      effectButton.fontSizeEffect2.setMessageHandler(effectButton.messageHandler, 27);
      effectButton.fontSizeEffect3.setMessageHandler(effectButton.messageHandler, 28);
      break;
    case 3: 
      effectButton.fontSizeEffect1.setMessageHandler(effectButton.messageHandler, 1);
      effectButton.fontSizeEffect2.setMessageHandler(effectButton.messageHandler, 24);
      effectButton.fontSizeEffect3.setMessageHandler(effectButton.messageHandler, 25);
      effectButton.fontUnderline1.setMessageHandler(effectButton.panelHandler, 31);
      effectButton.fontUnderline2.setMessageHandler(effectButton.panelHandler, 32);
      break;
    case 4: 
      effectButton.fontSizeEffect1.setMessageHandler(effectButton.messageHandler, 1);
      // When extType is 29, fontSizeEffect2 gets no handler, so taps on that row produce no
      // messages.
      if (effectButton.extType != 29) {
        effectButton.fontSizeEffect2.setMessageHandler(effectButton.messageHandler, 21);
      }
      effectButton.fontSizeEffect3.setMessageHandler(effectButton.messageHandler, 22);
      effectButton.fontSizeEffect4.setMessageHandler(effectButton.messageHandler, 23);
      effectButton.fontUnderline1.setMessageHandler(effectButton.panelHandler, 31);
      effectButton.fontUnderline2.setMessageHandler(effectButton.panelHandler, 32);
      break;
    default: 
      break;
    }
    // Only what 1 is handled. arg1 is a 1-based row index: arg1 of 1 selects fontList.get(0).
    this.messageHandler = new Handler()
    {
      @Override
      public final void handleMessage(Message msg)
      {
        int index = msg.arg1;
        switch (msg.what)
        {
        case 1: 
          // The name sent is whatever populateFontList last stored, which may be the appended
          // current face rather than an engine font.
          EditorApi.getInstance().setFontName(FontPanel.this.fontList.get(index - 1));
          if (PortingUtil.isSystemFontMode()) {
            FontPanel.this.fontFaceList.setFontPreviewText(FontPanel.this.fontList.get(index - 1));
          }
          break;
        }
      }
    };
    // Face-list selections arrive with what 1, which matches the only case handled above.
    this.fontFaceList.setMessageHandler(this.messageHandler, 1);
  }
  
  /**
   * Shows or hides the highlight label and picker together; refresh calls it with hidden true for
   * every document type other than 1 and 6.
   */
  public final void setHighlightHidden(boolean hidden)
  {
    if (hidden)
    {
      if (this.panelView == null) {
        // Hiding may be requested before the views exist, so the views are built on demand first.
        initViews();
      }
      View view = this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fonthighlight);
      if (view != null) {
        view.setVisibility(8);
      }
      view = this.panelView.findViewById(ResourceIds.Id.fontBGColorSelection);
      if (view != null) {
        view.setVisibility(8);
      }
    }
    else
    {
      // Showing is skipped before initViews has assigned the picker, because there would be
      // nothing to show.
      if (this.fontBgColorPicker == null) {
        return;
      }
      View view = this.panelView.findViewById(ResourceIds.Id.anchor_word_text_fonthighlight);
      if (view != null) {
        view.setVisibility(0);
      }
      view = this.panelView.findViewById(ResourceIds.Id.fontBGColorSelection);
      if (view != null) {
        view.setVisibility(0);
      }
    }
  }
  
  /** a colour picked in the colour picker: the text colour (or highlight) of the picker it was asked for */
  @Override
  public final void applyFormat(boolean isRecent, int colorType, int color)
  {
    // Only the text picker's recent colours are updated here, even when the colour goes to the
    // highlight picker.
    if (isRecent)
      this.fontColorPicker.updateRecentColors();
    // The text picker is checked first, so if both pickers report the same type, the colour goes
    // to the text colour.
    if (colorType == this.fontColorPicker.getType())
    {
      this.fontColorPicker.selectColor(color, true);
      EditorApi.getInstance().setFontColor(color);
    }
    else if (colorType == this.fontBgColorPicker.getType())
    {
      this.fontBgColorPicker.selectColor(color, true);
      EditorApi.getInstance().setHighlightColor(color);
    }
  }
  
  @Override
  public final void refresh()
  {
    // Nothing happens until the base class marks the panel as initialized, because every control
    // used below comes from initViews.
    if (!this.initialized) {
      return;
    }
    String fontFace = null;
    int fontColor = 0;
    int fontBGColor = 0;
    int fontUColor = 0;
    int fontUNum = 0;
    int fontEffect = 0;
    int fontSize = 0;
    
    String[] str = EditorApi.getInstance().getFontNames();
    // For special documents, the listed object types read CharInfo including its highlight. All
    // other object types read the cached FormatProvider format and build the effect bits from its
    // flags.
    boolean bRet = this.isSpecialDoc;
    if (bRet)
    {
      int docType = ((EvBaseViewerFragment)this.document).evBaseView.getObjectType();
      if ((docType != 6) && (docType != 7) && (docType != 9) && (docType != 5) && (docType != 18) && (docType != 113))
      {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
        if (this.fontInfo.fontName != null) {
          fontFace = this.fontInfo.fontName;
        } else if (str != null) {
          fontFace = str[0];
        }
        // Size is trusted only when bit 4 of fontMask is set: a mask of 5 gives 5 & 4 = 4, so the
        // size is used, while a mask of 3 gives 0, so the size button below is left unchanged.
        fontSize = (4L & this.fontInfo.fontMask) > 0L ? this.fontInfo.fontSize : 0;
        fontColor = this.fontInfo.fontColor;
        if (this.fontInfo.bold > 0) {
          fontEffect |= 0x400;
        }
        if (this.fontInfo.italic > 0) {
          fontEffect |= 0x200;
        }
        if (this.fontInfo.underline > 0)
        {
          fontEffect |= 0x100;
          fontUNum = 1;
        }
        // Checked after single underline, so a format with both flags set ends with fontUNum 3.
        if (this.fontInfo.doubleUnderline > 0)
        {
          fontEffect |= 0x100;
          fontUNum = 3;
        }
        if (this.fontInfo.strikeout > 0) {
          fontEffect |= 0x80;
        }
        if (this.fontInfo.superscript > 0) {
          fontEffect |= 0x1;
        }
        if (this.fontInfo.subscript > 0) {
          fontEffect |= 0x2;
        }
      }
      else
      {
        EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
        fontFace = charInfo.fontName;
        
        fontSize = (int)charInfo.fontSize;
        
        fontUNum = charInfo.underlineType;
        fontColor = charInfo.fontColor;
        fontBGColor = charInfo.highlightColor;
        fontUColor = charInfo.underlineColor;
        fontEffect = charInfo.effect;
      }
    }
    else
    {
      // In ordinary documents the highlight colour is taken only when bit 0x8000 of the mask is
      // set; otherwise it stays 0.
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      
      fontFace = charInfo.fontName;
      fontSize = (int)charInfo.fontSize;
      
      fontUNum = charInfo.underlineType;
      fontColor = charInfo.fontColor;
      fontUColor = charInfo.underlineColor;
      fontEffect = charInfo.effect;
      if ((charInfo.mask & 0x8000) == 32768) {
        fontBGColor = charInfo.highlightColor;
      }
    }
    populateFontList(fontFace);
    // A size of 0 means unknown, so the size button keeps its previous value instead of showing 0.
    if (fontSize > 0) {
      this.fontSizeButton.updateFontSize(fontSize);
    }
    this.fontColorPicker.selectColor(fontColor, false);
    
    boolean hidden = false;
    // Highlight stays visible only for docType 1 or 6 with a selected object type outside the
    // listed ones; everything else hides it.
    if ((1 == this.document.getDocInfo().docType) || (6 == this.document.getDocInfo().docType))
    {
      int docType = ((EvBaseViewerFragment)this.document).evBaseView.getObjectType();
      if ((docType != 4) && (docType != 0) && (docType != 6) && (docType != 1) && (docType != 2) && (docType != 18)) {
        hidden = false;
      } else {
        hidden = true;
      }
    }
    else
    {
      hidden = true;
    }
    setHighlightHidden(hidden);
    // The highlight picker is updated only when visible, so a hidden picker keeps its last colour.
    if ((this.fontBgColorPicker != null) && (this.fontBgColorPicker.getVisibility() == 0)) {
      this.fontBgColorPicker.selectColor(fontBGColor, false);
    }
    
    FontEffectButton effectButton = this.fontEffectButton;
    // Every row is cleared first, because the steps below only ever add selections.
    if (effectButton.fontSizeEffect1 != null) {
      effectButton.fontSizeEffect1.clearSelection();
    }
    if (effectButton.fontSizeEffect2 != null) {
      effectButton.fontSizeEffect2.clearSelection();
    }
    if (effectButton.fontSizeEffect3 != null) {
      effectButton.fontSizeEffect3.clearSelection();
    }
    if (effectButton.fontSizeEffect4 != null) {
      effectButton.fontSizeEffect4.clearSelection();
    }
    if (effectButton.fontSizeEffect5 != null) {
      effectButton.fontSizeEffect5.clearSelection();
    }
    // The bits follow the FormatProvider branch above: 0x400 (bold) selects item 0 and 0x200
    // (italic) selects item 1 of the first row.
    if (((fontEffect & 0x400) != 0) && (effectButton.fontSizeEffect1 != null)) {
      effectButton.fontSizeEffect1.setSelection(0);
    }
    if (((fontEffect & 0x200) != 0) && (effectButton.fontSizeEffect1 != null)) {
      effectButton.fontSizeEffect1.setSelection(1);
    }
    // Saved because the underline section near the end also needs it. In sheet mode, underline
    // type 1 selects item 0 and type 3 selects item 1 of fontSizeEffect5. Other layouts use item 2
    // of the first row.
    int underlineFlag = fontEffect & 0x100;
    if (underlineFlag != 0)
    {
      if (effectButton.sheetMode)
      {
        if (fontUNum != 1)
        {
          if ((fontUNum == 3) && (effectButton.fontSizeEffect5 != null)) {
            effectButton.fontSizeEffect5.setSelection(1);
          }
        }
        else if (effectButton.fontSizeEffect5 != null) {
          effectButton.fontSizeEffect5.setSelection(0);
        }
      }
      else if (effectButton.fontSizeEffect1 != null) {
        effectButton.fontSizeEffect1.setSelection(2);
      }
    }
    // Strikeout (0x80) is skipped when extType is 5. Outside sheet mode it takes item 3 and clears
    // item 4, the slot that bit 0x4000 uses below.
    if (((fontEffect & 0x80) != 0) && (effectButton.extType != 5) && (effectButton.fontSizeEffect1 != null))
    {
      if (effectButton.sheetMode)
      {
        effectButton.fontSizeEffect1.setSelection(2);
      }
      else
      {
        effectButton.fontSizeEffect1.setSelection(3);
        effectButton.fontSizeEffect1.unselect(4);
      }
    }
    // Runs after the 0x80 step, so when both bits are set, item 4 ends selected and item 3
    // cleared.
    if (((fontEffect & 0x4000) != 0) && (!effectButton.sheetMode) && (effectButton.extType != 5) && (effectButton.fontSizeEffect1 != null))
    {
      effectButton.fontSizeEffect1.unselect(3);
      effectButton.fontSizeEffect1.setSelection(4);
    }
    // Bits 0x8 and 0x4 are exclusive on fontSizeEffect2, with 0x8 winning. Neither is shown in
    // sheet or slide mode.
    if ((!effectButton.sheetMode) && (!effectButton.slideMode))
    {
      if (((fontEffect & 0x20) != 0) && (effectButton.fontSizeEffect1 != null)) {
        effectButton.fontSizeEffect1.setSelection(5);
      }
      if (((fontEffect & 0x8) != 0) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect2.unselect(1);
        effectButton.fontSizeEffect2.setSelection(0);
      }
      else if (((fontEffect & 0x4) != 0) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect2.unselect(0);
        effectButton.fontSizeEffect2.setSelection(1);
      }
    }
    // Superscript (0x1) wins over subscript (0x2). Layout 4 shows them on fontSizeEffect3, and
    // every other layout on fontSizeEffect2.
    if ((fontEffect & 0x1) != 0)
    {
      if ((4 == effectButton.layoutType) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect3.unselect(1);
        effectButton.fontSizeEffect3.setSelection(0);
      }
      else if ((1 == effectButton.layoutType) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect2.unselect(1);
        effectButton.fontSizeEffect2.setSelection(0);
      }
      else if (effectButton.fontSizeEffect2 != null)
      {
        effectButton.fontSizeEffect2.unselect(1);
        effectButton.fontSizeEffect2.setSelection(0);
      }
    }
    else if ((fontEffect & 0x2) != 0)
    {
      if ((4 == effectButton.layoutType) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect3.unselect(0);
        effectButton.fontSizeEffect3.setSelection(1);
      }
      else if ((1 == effectButton.layoutType) && (effectButton.fontSizeEffect2 != null))
      {
        effectButton.fontSizeEffect2.unselect(0);
        effectButton.fontSizeEffect2.setSelection(1);
      }
      else if (effectButton.fontSizeEffect2 != null)
      {
        effectButton.fontSizeEffect2.unselect(0);
        effectButton.fontSizeEffect2.setSelection(1);
      }
    }
    // animOffset flips sign whenever the underline area currently has a height.
    if ((effectButton.fontUnderlineParent != null) && (effectButton.fontUnderlineParent.getHeight() != 0)) {
      effectButton.animOffset *= -1;
    }
    // Underline style and colour are shown only when extType is not 5 and the layout is not 1.
    // With no underline bit, applySelection gets colour 0.
    if ((effectButton.extType != 5) && (effectButton.layoutType != 1)) {
      if (underlineFlag == 0)
      {
        effectButton.applySelection(false, false, true, 0);
      }
      else
      {
        effectButton.applySelection(false, true, false, fontUColor);
        // Underline type mapping: 1 goes to row 1 item 0, 3 to row 1 item 1, 11 to row 1 item 2, 7
        // to row 2 item 0, 9 to row 2 item 1, and 17 to row 2 item 2. Types 4, 5 and 10 move down
        // one slot when extType is 16; for example, 10 becomes row 2 item 2 instead of item 3. Any
        // other type selects nothing.
        if ((effectButton.fontUnderline1 != null) && (effectButton.fontUnderline2 != null)) {
          if (fontUNum != 1)
          {
            if (fontUNum != 7)
            {
              if (fontUNum != 17)
              {
                switch (fontUNum)
                {
                case 3: 
                  effectButton.fontUnderline1.setSelection(1);
                  break;
                case 4: 
                  if (effectButton.extType == 16)
                  {
                    effectButton.fontUnderline1.setSelection(2);
                    break;
                  }
                  effectButton.fontUnderline1.setSelection(3);
                  break;
                case 5: 
                  if (effectButton.extType == 16)
                  {
                    effectButton.fontUnderline1.setSelection(3);
                    break;
                  }
                  effectButton.fontUnderline1.setSelection(4);
                  break;
                default: 
                  switch (fontUNum)
                  {
                  case 9: 
                    effectButton.fontUnderline2.setSelection(1);
                    break;
                  case 10: 
                    if (effectButton.extType == 16)
                    {
                      effectButton.fontUnderline2.setSelection(2);
                      break;
                    }
                    effectButton.fontUnderline2.setSelection(3);
                    break;
                  case 11: 
                    effectButton.fontUnderline1.setSelection(2);
                    break;
                  default: 
                    break;
                  }
                  break;
                }
              }
              else
              {
                effectButton.fontUnderline2.setSelection(2);
              }
            }
            else
            {
              effectButton.fontUnderline2.setSelection(0);
            }
          }
          else
          {
            effectButton.fontUnderline1.setSelection(0);
          }
        }
        if (effectButton.fontUnderlineColor != null) {
          effectButton.fontUnderlineColor.selectColor(fontUColor, false);
        }
      }
    }
    // Both flags default to true, so both case buttons stay enabled unless the scan below runs.
    effectButton.hasUpperCase = true;
    effectButton.hasLowerCase = true;
    // Enable the case buttons only for the letter cases present in the selected text
    if ((((effectButton.extType != 3) && (effectButton.extType != 4) ? EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP : 0) & 0x400000) != 0
        && (effectButton.extType != 3) && (effectButton.extType != 4))
    {
      String selectedText = SelectionInfo.getInstance().getSelectedText();
      int length = selectedText != null ? selectedText.length() : 0;
      // The scan runs only for a non-empty selection. Only ASCII A–Z and a–z count, and the loop
      // stops once both cases are found. For example, "abc" leaves hasUpperCase false and disables
      // item 0, while text with no ASCII letters disables both buttons.
      if ((selectedText != null) && (length != 0) && (length >= 0))
      {
        effectButton.hasUpperCase = false;
        effectButton.hasLowerCase = false;
        for (int i = 0; i < length; i++)
        {
          char ch = selectedText.charAt(i);
          if ((ch >= 'A') && (ch <= 'Z'))
          {
            effectButton.hasUpperCase = true;
            if (effectButton.hasLowerCase) {
              break;
            }
          }
          else if ((ch >= 'a') && (ch <= 'z'))
          {
            effectButton.hasLowerCase = true;
            if (effectButton.hasUpperCase) {
              break;
            }
          }
        }
      }
    }
    // Layouts 1 to 3 hold the case buttons in fontSizeEffect3, and layout 4 holds them in
    // fontSizeEffect4, matching the rows bound in setupListeners.
    switch (effectButton.layoutType)
    {
    case 1: 
      effectButton.fontSizeEffect3.setEnabledAt(0, effectButton.hasUpperCase);
      effectButton.fontSizeEffect3.setEnabledAt(1, effectButton.hasLowerCase);
      break;
    case 2: 
      effectButton.fontSizeEffect3.setEnabledAt(0, effectButton.hasUpperCase);
      effectButton.fontSizeEffect3.setEnabledAt(1, effectButton.hasLowerCase);
      break;
    case 3: 
      effectButton.fontSizeEffect3.setEnabledAt(0, effectButton.hasUpperCase);
      effectButton.fontSizeEffect3.setEnabledAt(1, effectButton.hasLowerCase);
      break;
    case 4: 
      effectButton.fontSizeEffect4.setEnabledAt(0, effectButton.hasUpperCase);
      effectButton.fontSizeEffect4.setEnabledAt(1, effectButton.hasLowerCase);
      break;
    default: 
      break;
    }
    
    // The list position is 0-based here, unlike the 1-based index in the handler message. The
    // first case-insensitive match wins and ends refresh.
    for (int i = 0; i < this.fontList.size(); i++) {
      if (this.fontList.get(i).equalsIgnoreCase(fontFace))
      {
        this.fontFaceList.setSelection(i);
        return;
      }
    }
    // A face matching entry 8, 9 or 10 is retried as entry 5, 6 or 7. Any other face becomes
    // empty, which skips the second search.
    if (fontFace.matches(this.fontNames[8])) {
      fontFace = this.fontNames[5];
    } else if (fontFace.matches(this.fontNames[9])) {
      fontFace = this.fontNames[6];
    } else if (fontFace.matches(this.fontNames[10])) {
      fontFace = this.fontNames[7];
    } else {
      fontFace = "";
    }
    if (fontFace.length() > 0) {
      for (int i = 0; i < this.fontList.size(); i++) {
        if (this.fontList.get(i).equalsIgnoreCase(fontFace))
        {
          this.fontFaceList.setSelection(i);
          return;
        }
      }
    }
    // -1 clears the face list's selection when no entry matches.
    this.fontFaceList.setSelection(-1);
  }
  
  /**
   * When bPortionFont is true, recent colours on both pickers are refreshed and the effect button
   * always gets the value. The value is then routed to the picker whose type matches. The final
   * branch sends it to the effect button only when bPortionFont is false, so the effect button
   * never gets it twice.
   */
  public final void applyFontAttribute(boolean bPortionFont, int type, int value)
  {
    if (bPortionFont)
    {
      this.fontColorPicker.updateRecentColors();
      if (this.fontBgColorPicker != null) {
        this.fontBgColorPicker.updateRecentColors();
      }
      if (this.fontEffectButton != null) {
        this.fontEffectButton.updateColor(bPortionFont, type, value);
      }
    }
    if (type == this.fontColorPicker.getType())
    {
      this.fontColorPicker.selectColor(value, true);
    }
    else if ((this.fontBgColorPicker != null) && (type == this.fontBgColorPicker.getType()))
    {
      this.fontBgColorPicker.selectColor(value, true);
    }
    else if (!bPortionFont)
    {
      this.fontEffectButton.updateColor(bPortionFont, type, value);
    }
  }
  
  public final void setFontSize(int fontSize)
  {
    this.fontSizeButton.setFontSize(fontSize);
  }
  
  /**
   * Extension kinds 3 and 4 build the effect mask from cached FormatProvider flags, using the same
   * bits as refresh, but without the double-underline, superscript and subscript bits. Other kinds
   * return CharInfo's mask directly.
   */
  public final int getFontEffect()
  {
    int effect = 0;
    if ((this.document.getDocInfo().docExtType == 3) || (this.document.getDocInfo().docExtType == 4))
    {
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
      }
      if (this.fontInfo.bold > 0) {
        effect |= 0x400;
      }
      if (this.fontInfo.italic > 0) {
        effect |= 0x200;
      }
      if (this.fontInfo.underline > 0) {
        effect |= 0x100;
      }
      if (this.fontInfo.strikeout > 0) {
        effect |= 0x80;
      }
    }
    else
    {
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      effect = charInfo.effect;
    }
    return effect;
  }
  
  /**
   * For extension kinds 3 and 4 the result is always 0; the branch only fills the fontInfo cache
   * as a side effect.
   */
  public final int getFontUNum()
  {
    int underlineNumber = 0;
    if ((this.document.getDocInfo().docExtType == 3) || (this.document.getDocInfo().docExtType == 4))
    {
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
      }
      underlineNumber = 0;
    }
    else
    {
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      underlineNumber = charInfo.underlineType;
    }
    return underlineNumber;
  }
  
  /**
   * For extension kinds 3 and 4 the font colour stands in as the underline colour.
   */
  public final int getFontUColor()
  {
    int underlineColor = 0;
    if ((this.document.getDocInfo().docExtType == 3) || (this.document.getDocInfo().docExtType == 4))
    {
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
      }
      underlineColor = this.fontInfo.fontColor;
    }
    else
    {
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      underlineColor = charInfo.underlineColor;
    }
    return underlineColor;
  }
  
  /**
   * For extension kinds 3 and 4, an empty cache is filled from getCurrentColorFormat rather than
   * getCurrentFormat, and whichever object is cached is reused by the other getters.
   */
  public final int getFontColor()
  {
    int color = 0;
    if ((this.document.getDocInfo().docExtType == 3) || (this.document.getDocInfo().docExtType == 4))
    {
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentColorFormat();
      }
      color = this.fontInfo.fontColor;
    }
    else
    {
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      color = charInfo.underlineColor;
    }
    return color;
  }
  
  /**
   * Follows the same source split as the font-face lookup in initViews: the FormatProvider name,
   * then the engine's first name, then CharInfo for other kinds.
   */
  private String getFontFace()
  {
    String fontFace = null;
    if ((this.document.getDocInfo().docExtType == 3) || (this.document.getDocInfo().docExtType == 4))
    {
      if (this.fontInfo == null) {
        this.fontInfo = FormatProvider.getInstance().getCurrentFormat();
      }
      if (this.fontInfo.fontName != null)
      {
        fontFace = this.fontInfo.fontName;
      }
      else
      {
        String[] str = EditorApi.getInstance().getFontNames();
        if (str != null) {
          fontFace = str[0];
        }
      }
    }
    else
    {
      EditorApi.CharInfo charInfo = EditorApi.getInstance().getCharInfo();
      fontFace = charInfo.fontName;
    }
    return fontFace;
  }
  
  /**
   * Rebuilds fontList from scratch and appends fontFace when no entry matches it
   * case-insensitively, so refresh can always find and select the current face.
   */
  private void populateFontList(String fontFace)
  {
    this.fontList.clear();
    // In system-font mode the list comes from the face list itself, only the preview text follows
    // fontFace, and the current face is not appended.
    if (PortingUtil.isSystemFontMode())
    {
      String[] names = this.fontFaceList.getSystemFontNames();
      Collections.addAll(this.fontList, names);
      this.fontFaceList.setFontPreviewText(fontFace);
      return;
    }
    String[] system_fonts = EditorApi.getInstance().getFontNames();
    boolean exist = false;
    // With no engine font list, only fontNames entries 0 to 7 are offered.
    if (system_fonts == null)
    {
      for (int i = 0; i < 8; i++)
      {
        this.fontList.add(this.fontNames[i]);
        if (fontFace.equalsIgnoreCase(this.fontNames[i])) {
          exist = true;
        }
      }
    }
    else
    {
      String[] fontArray = system_fonts;
      int counter = system_fonts.length;
      for (int i = 0; i < counter; i++)
      {
        String systemFont = fontArray[i];
        
        this.fontList.add(systemFont);
        if (fontFace.equalsIgnoreCase(systemFont)) {
          exist = true;
        }
      }
    }
    // The appended face goes last, so it maps to the final row; for example, 8 fallback names plus
    // one appended face make 9 entries.
    if (!exist) {
      this.fontList.add(fontFace);
    }
  }
  
  @Override
  public final void updateLabels()
  {
    // Before initialization the labels are still null, and the setText calls below would fail.
    if (!this.initialized) {
      return;
    }
    super.updateLabels();
    if (this.fontEffectButton != null)
    {
      if (this.fontEffectButton.fontUnderline1 != null) {
        this.fontEffectButton.fontUnderline1.refreshTitle();
      }
      if (this.fontEffectButton.fontSizeEffect3 != null) {
        this.fontEffectButton.fontSizeEffect3.refreshTitle();
      }
    }
    if (this.fontFaceList != null) {
      this.fontFaceList.refresh();
    }
    // Label texts are reset from string resources, so a language change shows up after this call.
    this.fontSizeLabel.setText(ResourceIds.StringIds.dm_font_size);
    this.fontColorLabel.setText(ResourceIds.StringIds.dm_font_color);
    this.fontEffectLabel.setText(ResourceIds.StringIds.dm_effect);
    this.fontFaceLabel.setText(ResourceIds.StringIds.dm_font);
    this.fontHighlightLabel.setText(ResourceIds.StringIds.dm_highlight);
  }
}
