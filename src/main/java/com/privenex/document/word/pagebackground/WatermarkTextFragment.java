/*
 * Builds and runs the text-watermark page of the page background screen: a text field, font list,
 * size check boxes, color panel with an "auto" toggle, translucency box and diagonal or horizontal
 * layout. The view is inflated once and then filled from the engine's current watermark when that
 * watermark's selector is 2. When the host activity asks for the choice through
 * onWatermarkSelected, the same controls are read back into Intent extras, again tagged with
 * selector 2. The color panel's recent-color picker runs as a sub-activity with request code 21,
 * and onActivityResult feeds its result back into the panel.
 */
package com.privenex.document.word.pagebackground;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privenex.common.control.ControlStyles;
import com.privenex.common.control.custom.CheckImageView;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.popup.CheckBoxGroup;
import com.privenex.e.a.font.EditorApi;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.panel.ColorUtils2;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.polarisoffice6.panel.kit.PanelList;
import com.privenex.porting.PortingUtil;

public class WatermarkTextFragment extends WatermarkBaseFragment implements PageUserWatermarkActivity.WatermarkSelectListener
{
    // UI
    private View rootView;
    CommonPanelColor colorPanel;
    private PanelList fontList;
    private CheckBoxGroup textSizeController;
    EditText watermarkText;
    private CheckBox translucentCheckBox;
    private RadioGroup layoutRadioGroup;
    CheckImageView autoColorButton;

    /**
     * The size check boxes in the order they are added to textSizeController. Loading matches box
     * positions to these ids, and the first, auto, box stands for size 0.
     */
    private int[] textSizeIds = { 	Id.text_size_auto, Id.text_size_02,
            Id.text_size_03, Id.text_size_04, Id.text_size_05,
            Id.text_size_06, Id.text_size_07, Id.text_size_08,
            Id.text_size_09, Id.text_size_10, Id.text_size_11,
            Id.text_size_12, Id.text_size_13, Id.text_size_14,
            Id.text_size_15 };

    /**
     * Paired by position with watermarkDescIds; both hold 12 entries and are passed together to
     * bindImages.
     */
    private int[] watermarkIds = {
            Id.anchor_watermark_text_title, Id.watermark_text_sub_text, Id.anchor_watermark_font_title, Id.anchor_watermark_size_title,
            Id.text_size_auto, Id.anchor_watermark_color_title, Id.translucent_checkbox, Id.anchor_watermark_layout_title, Id.watermark_layout_sub_text,
            Id.layout_diagonal, Id.layout_horizontal, Id.color_select_auto };

    private int[] watermarkDescIds = {
            StringIds.dm_text, StringIds.dm_text, StringIds.dm_font, StringIds.dm_size, StringIds.dm_word_auto, StringIds.dm_color,
            StringIds.dm_word_page_background_text_translucent, StringIds.dm_layout, StringIds.dm_layout, StringIds.dm_word_diagonal, StringIds.dm_direction_horizontal, StringIds.dm_word_auto };

    /**
     * Fallback font list, used only when the editor API returns no font names. Load and save both
     * fall back to it, so a list index means the same font in both directions.
     */
    private String[] fontNames = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        // Only the first call builds and fills the view; later calls skip straight to setting the
        // soft input mode.
        if ( rootView == null ) {
            rootView = LayoutInflater.from(getActivity()).inflate(Layout2.word_page_background_text_watermark, null);

            fontList = (PanelList)rootView.findViewById(Id.fontfaceListView);
            if(PortingUtil.isCommonStyle()) {
                fontList.setStyleType(ControlStyles.DocumentType.eCOMMON);
            }
            fontList.initFontFaceList();
            fontList.setSelection(0);

            autoColorButton = (CheckImageView)rootView.findViewById(Id.color_select_auto_button);

            colorPanel = (CommonPanelColor) rootView.findViewById(Id.PageColorSelection);
            colorPanel.setOpenType(getActivity().getIntent().getIntExtra("INTCMD", -1));
            // Picking any panel color turns auto color off, so the two color sources never look
            // selected together.
            colorPanel.setOnChangeColorHandler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (autoColorButton.isChecked()) {
                        setAutoColorChecked(false);
                    }
                    return false;
                }
            });
            colorPanel.setOnStartRecenctColorPickerListener(new CommonPanelColor.OnStartPickerListener() {
                @Override
                public void onStartPicker(Intent intent) {
                    // Request code 21 must match the case in onActivityResult, or the picked color
                    // is dropped.
                    startActivityForResult(intent, 21);
                }
            });

            // Auto color starts checked and is unchecked only by the loaded watermark, a panel
            // pick or the user.
            setAutoColorChecked(true);
            autoColorButton.setUserCheckDisable(false);
            autoColorButton.setOnCheckedChangeListener(new CheckImageView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckImageView view, boolean isChecked) {
                    setAutoColorChecked(isChecked);

                    // Turning auto on clears the panel's checked swatch, the mirror of the panel
                    // callback above.
                    if(isChecked) {
                        colorPanel.clearGroupChecks();
                    }
                }
            });

            textSizeController = new CheckBoxGroup();
            for(int id : textSizeIds) {
                textSizeController.add((CheckBox)rootView.findViewById( id ));
            }

            watermarkText = (EditText) rootView.findViewById( Id.watermark_text_inputfield );
            translucentCheckBox = (CheckBox) rootView .findViewById( Id.translucent_checkbox );
            layoutRadioGroup = (RadioGroup) rootView .findViewById( Id.layout_radio_group );

            // 텍스트 입력창이 포커스를 잃으면 키보드를 닫는다.
            watermarkText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            watermarkText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(!hasFocus) {
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(watermarkText.getWindowToken(), 0);
                    }
                }
            });
            bindImages( rootView, watermarkIds, watermarkDescIds );
            previewController.apply();
            onOrientationChanged( orientation );
            EV.WATERMARK loadTextInfo = EvInterface.getInterface().EV().getWatermark();
            // Selector 2 is the value this fragment writes on save, so only a stored text
            // watermark fills the controls; otherwise the defaults stay.
            if ( loadTextInfo.nSelector == 2 ) {
                watermarkText.setText( loadTextInfo.strText );

                //FontName 설정
                //FontList 얻어오기
                String[] fontnames = null;

                // Font names come from the same source that onWatermarkSelected uses, so a list
                // position maps to the same name on load and save.
                if(PortingUtil.isCommonStyle()) {
                    fontnames = fontList.getSystemFontNames();
                    fontList.setFontPreviewText(loadTextInfo.strFont);
                } else {
                    fontnames = EditorApi.getInstance().getFontNames();
                }

                if(fontnames == null) {
                    fontnames = fontNames;
                }


                int fontNameIndex;
                // Case-insensitive search. For example, a stored "arial" against the fallback list
                // stops at index 1 and selects "Arial". When nothing matches, the index ends equal
                // to the length and the first font is selected.
                for(fontNameIndex = 0; fontNameIndex < fontnames.length; fontNameIndex++) {
                    if( fontnames[fontNameIndex].equalsIgnoreCase( loadTextInfo.strFont) ) {
                        break;
                    }
                }
                if ( fontNameIndex < fontnames.length ) {
                    fontList.setSelection(fontNameIndex);
                } else {
                    fontList.setSelection(0);
                }

                // 반투명
                translucentCheckBox.setChecked( loadTextInfo.bSemitransparent );

                // 글꼴 크기
                int size = loadTextInfo.nTextSize;

                // Size 0 means auto, so the loop is skipped and whichever box the group already
                // has checked stays.
                if ( size != 0 ) {

                    loop:
                    for(int i = 0; i < textSizeIds.length; i++) {
                        CheckBox box = textSizeController.boxes.get(i);
                        // The auto box has no numeric label and is skipped. Every other box is
                        // matched by parsing its label, so a stored 24 checks the box whose text
                        // is "24".
                        if(box.getId() == Id.text_size_auto) continue;
                        final int val = Integer.parseInt(box.getText().toString());
                        if(size == val) {
                            box.setChecked(true);
                            break loop;
                        }
                    }
                }

                // selectColor returning false means the stored color is not in the panel, and auto
                // color is shown instead.
                if(!(colorPanel.selectColor( (int)loadTextInfo.nColor.nColor, false ))) {
                    setAutoColorChecked(true);
                } else {
                    setAutoColorChecked(false);
                }

                // 출력 모양
                if ( loadTextInfo.bLayoutDiagonal == true ) {
                    ((RadioButton) layoutRadioGroup.findViewById( Id.layout_diagonal )).setChecked( true );
                }
                else {
                    ((RadioButton) layoutRadioGroup.findViewById( Id.layout_horizontal )).setChecked( true );
                }
            }
        }

        // Runs on every call, so the pan-and-show-keyboard mode is set again each time the view is
        // returned.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return rootView;
    }

    @Override
    protected final void onOrientationChanged( int newOrientation ) {
        if(autoColorButton == null) return;
        setAutoColorChecked(autoColorButton.isChecked());
    }

    @Override
    public final void onWatermarkSelected(Intent data) {

        // 텍스트 입력 필드가 비어 있으면 텍스트 워터마크로 생성할 수 없다.
        Editable e = watermarkText.getText();
        // An empty or missing text leaves data without any text-watermark extras, so the caller
        // gets nothing from this page.
        if(e == null) {
            return;
        }
        if(e.length() == 0) {
            return;
        }

        data.putExtra( "watermark_selector", 2 );
        data.putExtra( "watermark_text_string", watermarkText.getText().toString() );

        int selectedItem = fontList.getSelection();
        // No font selection (-1) is treated as the first font.
        if(selectedItem == -1) {
            selectedItem = 0;
        }

        String selectedFontName = null;

        if(PortingUtil.isCommonStyle()) {
            String[] fontnames = fontList.getSystemFontNames();

            // Indexes past the end of the name list fall back to the first name.
            if ( selectedItem > fontnames.length ) {
                selectedFontName = fontnames[0];
            } else {
                selectedFontName = fontnames[selectedItem];
            }
        } else {
            String[] fontnames = EditorApi.getInstance().getFontNames();

            if(fontnames == null) {
                if ( selectedItem > fontNames.length ) {
                    selectedFontName = fontNames[0];
                } else {
                    selectedFontName = fontNames[selectedItem];
                }
            } else {
                if ( selectedItem > fontnames.length ) {
                    selectedFontName = fontnames[0];
                } else {
                    selectedFontName = fontnames[selectedItem];
                }
            }
        }

        data.putExtra( "watermark_text_font", selectedFontName );
        int selectedTextSize = getTextSize();
        data.putExtra( "watermark_text_size", selectedTextSize );
        boolean selecetedTranslucentCheck = translucentCheckBox.isChecked();
        data.putExtra( "watermark_text_translucent", selecetedTranslucentCheck );

        int selectedColor = 0;
        // Auto color is saved as the platform black resource color rather than a panel value.
        if(autoColorButton.isChecked()) selectedColor = getResources().getColor(android.R.color.black);
        else selectedColor = colorPanel.getColor();
        data.putExtra( "watermark_text_color", selectedColor );

        boolean selectLayout;
        // Any state other than horizontal being checked, including no button checked (-1), is
        // saved as a diagonal layout.
        if ( layoutRadioGroup.getCheckedRadioButtonId() != Id.layout_horizontal )
            selectLayout = true;
        else
            selectLayout = false;
        data.putExtra( "watermark_text_layout", selectLayout );
    }

    /**
     * Returns 0 for the auto box or a label that does not parse, else the label's number, for
     * example "36" gives 36. It relies on the group always having a selected box.
     */
    private int getTextSize()
    {
        CheckBox selectedBox = textSizeController.selected;
        if(selectedBox.getId() == Id.text_size_auto) return 0;

        String text = selectedBox.getText().toString();
        int val = 0;
        try {
            val = Integer.parseInt(text);
        } catch (NumberFormatException e)
        {
            val = 0;
        }
        return val;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data);

        switch(requestCode) {
        case 21:
            if ( data != null ) {
                // The color_type extra is read and then replaced by color_value; only color_value
                // reaches the panel.
                int colorValue = data.getIntExtra( "color_type", 0 );
                colorValue = data.getIntExtra( "color_value", 0 );

                // The recent-color list is refreshed before selecting, so the picked color can
                // already appear among the panel's recent swatches when it is selected.
                if(ColorUtils2.shouldUpdateRecent(getActivity(), colorValue)) {
                    colorPanel.updateRecentColors();
                }

                colorPanel.selectColor( colorValue, true );
            }
            break;
        }
    }

    private void setAutoColorChecked(boolean checked) {
        if(autoColorButton == null) return;

        Bitmap bmp = null;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The resource bitmap is copied as a mutable RGB_565 bitmap because Canvas draws only
            // into a mutable bitmap. Drawing into the copy leaves the shared drawable's bitmap
            // unchanged.
            bmp = ((BitmapDrawable)getResources().getDrawable(Drawable2.color_auto_land)).getBitmap().copy(Bitmap.Config.RGB_565, true);
        } else {
            bmp = ((BitmapDrawable)getResources().getDrawable(Drawable2.color_auto)).getBitmap().copy(Bitmap.Config.RGB_565, true);
        }

        final Canvas canvas = new Canvas(bmp);
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

        // When checked, the color_p nine-patch is stretched over the whole image as the selection
        // frame; unchecked leaves the plain image.
        if(checked) {
            Bitmap buf = BitmapFactory.decodeResource(getResources(), Drawable2.color_p);
            NinePatch np = new NinePatch(buf, buf.getNinePatchChunk(), "");
            np.draw(canvas, rect);
        }

        autoColorButton.setImageBitmap(bmp);
        // The background is cleared so only the built bitmap shows the state, and setChecked keeps
        // the button's state matching the picture.
        autoColorButton.setBackgroundResource(0);
        autoColorButton.setChecked(checked);
    }
}
