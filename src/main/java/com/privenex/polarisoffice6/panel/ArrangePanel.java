/*
 * Arranges the selected drawing object: stacking order, text wrapping, alignment and equal
 * spacing. setupViews finds four image buttons and loads their option lists. bindListeners sends
 * every pick through one Handler, where the message code names the button and arg1 carries the
 * chosen item. The set* methods turn that item into a ShapeFormatManager call. refreshState reads
 * the current wrap type back from the engine, selects it on the wrap button, and enables or
 * disables the other three buttons. The wrap button is configured only for document type 1 and is
 * hidden otherwise.
 */
package com.privenex.polarisoffice6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.chart.format.EffectConstants.ObjectAlign;
import com.privenex.chart.format.EffectConstants.ObjectOrder;
import com.privenex.chart.format.EffectConstants.TextWrapType;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.panel.kit.PanelButtonImage;

public final class ArrangePanel extends BasePanel2 implements E.EV_DOCTYPE, E.EV_IMAGE_MASK {
    private PanelButtonImage objectOrderButton;
    private PanelButtonImage textWrapButton;
    private PanelButtonImage alignButton;
    private PanelButtonImage alignExtButton;
    /**
     * Created in bindListeners, and the buttons receive it there, so no pick is delivered before
     * bindListeners has run.
     */
    Handler handler;

    /**
     * Message codes the buttons post with their picks; handleMessage switches on them, so each
     * must stay distinct.
     */
    private final int orderMessage = 1;
    private final int wrapMessage = 2;
    private final int alignMessage = 3;
    private final int alignExtMessage = 4;

    /**
     * Read by setupViews to choose between configuring the wrap button and hiding it.
     */
    private boolean textWrapAllowed = false;

    public ArrangePanel(DocumentBaseFragment docFragment, PanelHost host) {
        super(docFragment, host, ResourceIds.Layout2.panel_edit_group_arrange);

        // Only document type 1 turns text wrapping on; every other type keeps the false default.
        int currentDocType = docFragment.getDocInfo()._DocType;
        if(1 == currentDocType) {
            textWrapAllowed = true;
        }
    }

    @Override
    protected final void setupViews() {
        super.setupViews();

        // anchor 정보 세팅
        super.setAnchors(ResourceIds.Id.anchor_arrange, 0, 0, 0);
        // Sub button title 정보 세팅
        super.setTitles(ResourceIds.StringIds.dm_arrange, 0, 0, 0);

        this.objectOrderButton = (PanelButtonImage)this.rootView.findViewById(ResourceIds.Id.object_order);
        this.textWrapButton = (PanelButtonImage)this.rootView.findViewById(ResourceIds.Id.arrange_textwrapping);

        this.objectOrderButton.setStyleType(this.documentType);
        this.textWrapButton.setStyleType(this.documentType);

        // When wrapping is off, the wrap button is hidden and never given options; refreshState
        // checks its visibility before selecting anything on it.
        if(textWrapAllowed) {
            // The leading counts match the cases each set* method handles: 4 in setObjectOrder and
            // 5 in setTextWrap.
            this.objectOrderButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
            this.objectOrderButton.clearSelection();
            this.textWrapButton.setupWithTitle(5, ResourceIds.ArrayResources.imageformat_text_wrap, ResourceIds.StringIds.dm_arrange_wrap);
            this.textWrapButton.clearSelection();
        } else {
            this.textWrapButton.setVisibility(View.GONE);
            this.objectOrderButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
            this.objectOrderButton.clearSelection();
        }

        this.alignButton = (PanelButtonImage)this.rootView.findViewById(ResourceIds.Id.object_align);
        this.alignButton.setStyleType(this.documentType);
        // Align uses the keep variant of setup, unlike order and wrap; its 6 matches the six cases
        // in setObjectAlign.
        this.alignButton.setupWithTitleAndKeep(6, ResourceIds.ArrayResources.imageformat_align, ResourceIds.StringIds.dm_align);
        this.alignButton.clearSelection();

        this.alignExtButton = (PanelButtonImage)this.rootView.findViewById(ResourceIds.Id.object_align_ext);
        this.alignExtButton.setStyleType(this.documentType);
        // The toggle's 2 matches the two distribute cases in setObjectAlignExt.
        this.alignExtButton.setupToggle(2, true, ResourceIds.ArrayResources.object_Align_03_icons);
        this.alignExtButton.clearSelection();
    }

    @Override
    protected final void bindListeners() {
        super.bindListeners();

        // Order and align clear their button selection before acting, so they behave as one-shot
        // commands. The wrap case leaves its selection untouched.
        this.handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                switch(msg.what) {
                case orderMessage:
                    ArrangePanel.this.objectOrderButton.clearSelection();
                    ArrangePanel.this.setObjectOrder(msg.arg1);
                    break;
                case wrapMessage:
                    ArrangePanel.this.setTextWrap(msg.arg1);
                    break;
                // Both align messages clear both align buttons because both end in the same
                // setAlignMode call.
                case alignMessage:
                    ArrangePanel.this.alignButton.clearSelection();
                    ArrangePanel.this.alignExtButton.clearSelection();
                    ArrangePanel.this.setObjectAlign(msg.arg1);
                    break;
                case alignExtMessage:
                    ArrangePanel.this.alignButton.clearSelection();
                    ArrangePanel.this.alignExtButton.clearSelection();
                    ArrangePanel.this.setObjectAlignExt(msg.arg1);
                }
            }
        };


        // set to Arange button.
        // 重なり順
        this.objectOrderButton.setListener(this.handler, this.orderMessage);
        // textWrapping
        this.textWrapButton.setListener(this.handler, this.wrapMessage);
        // 重なり順
        this.objectOrderButton.setListener(this.handler, this.orderMessage);
        // オブジェクトの整列
        this.alignButton.setListener(this.handler, this.alignMessage);
        // オブジェクトの等間隔化
        this.alignExtButton.setListener(this.handler, this.alignExtMessage);
    }

    /* get TextWrap Wrap object.
     * @param void
     * @return textWrap button Message
     * @description 現在の描画オブジェクトにセットされている値を返却する. */
    public final int getTextWrap() {
        // Text wrapp type.
        int textWrapType;
        // Wrap button message.
        int textWrapMsg = -1;

        // Maps the engine wrap type to a wrap-button item index: 0→3, 1→0, 2→2, 5→1, 6→4. Any
        // other type, including 3 and 4, leaves -1.
        textWrapType = EvInterface.getInterface().IGetTextWrapType();

        switch(textWrapType) {
            case 0:
                textWrapMsg = 3;
                break;
            case 1:
                textWrapMsg = 0;
                break;
            case 2:
                textWrapMsg = 2;
                break;
            case 5:
                textWrapMsg = 1;
                break;
            case 6:
                textWrapMsg = 4;
                break;
        }
        return textWrapMsg;
    }
    // Object Order function
    /* set Object Order.
     * @param in - objectOrder value
     * @return void
     * @description 選択したオブジェクトの重なり順を変更するように，editorへ通知．*/
    public final void setObjectOrder(int in) {
        // arg1 values 1 to 4 map to front, forward, backward and back. Any other value, 0
        // included, sends nothing.
        switch(in) {
            case 1:
                ShapeFormatManager.getInstance().setArrangeOrder(ObjectOrder.FRONT);
                break;
            case 2:
                ShapeFormatManager.getInstance().setArrangeOrder(ObjectOrder.FORWARD);
                break;
            case 3:
                ShapeFormatManager.getInstance().setArrangeOrder(ObjectOrder.BACKWARD);
                break;
            case 4:
                ShapeFormatManager.getInstance().setArrangeOrder(ObjectOrder.BACK);
                break;
        }

    }

    // TextWrap function
    /* Set TextWrap
     * @param in - textWrail sub button messege.
     * @return void
     * @description 選択したオブジェクトの指定回り込みタイプに変更するように，editorへ通知．*/
    public final void setTextWrap(int in) {
        // Items 1 to 5 pick inline, square, tight, through and top-and-bottom. Inline disables the
        // order and both align buttons, and the other four modes re-enable them. Values outside 1
        // to 5 change neither the mode nor the buttons.
        switch(in) {
            case 1:
                ShapeFormatManager.getInstance().setTextWrapMode(TextWrapType.INLINE);

                this.objectOrderButton.setAllEnable(false);
                this.alignButton.setAllEnable(false);
                this.alignExtButton.setAllEnable(false);
                break;
            case 2:
                ShapeFormatManager.getInstance().setTextWrapMode(TextWrapType.SQUARE);

                this.objectOrderButton.setAllEnable(true);
                this.alignButton.setAllEnable(true);
                this.alignExtButton.setAllEnable(true);
                break;
            case 3:
                ShapeFormatManager.getInstance().setTextWrapMode(TextWrapType.TIGHT);

                this.objectOrderButton.setAllEnable(true);
                this.alignButton.setAllEnable(true);
                this.alignExtButton.setAllEnable(true);
                break;
            case 4:
                ShapeFormatManager.getInstance().setTextWrapMode(TextWrapType.THROUGH);

                this.objectOrderButton.setAllEnable(true);
                this.alignButton.setAllEnable(true);
                this.alignExtButton.setAllEnable(true);
                break;
            case 5:
                ShapeFormatManager.getInstance().setTextWrapMode(TextWrapType.TOP_AND_BOTTOM);

                this.objectOrderButton.setAllEnable(true);
                this.alignButton.setAllEnable(true);
                this.alignExtButton.setAllEnable(true);
                break;
        }

    }

    /* オブジェクトの整列.
     * @param in - align sub button messege.
     * @return void
     * @description 選択したオブジェクトの指定整列タイプに変更するように，editorへ通知．*/
    public final void setObjectAlign(int in) {
        // Items 1 to 6 map to left, center, right, top, middle and bottom; other values do
        // nothing.
        switch(in) {
            case 1:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.LEFT);
                break;
            case 2:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.CENTER);
                break;
            case 3:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.RIGHT);
                break;
            case 4:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.TOP);
                break;
            case 5:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.MIDDLE);
                break;
            case 6:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.BOTTOM);
                break;
        }
    }

    /* オブジェクトの等間隔化.
     * @param in - align sub button messege.
     * @return void
     * @description 選択したオブジェクトの指定等間隔化タイプに変更するように，editorへ通知．*/
    public final void setObjectAlignExt(int in) {
        // 1 distributes horizontally and 2 vertically, through the same setAlignMode used for
        // plain alignment; other values do nothing.
        switch(in) {
            case 1:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.DISTRIBUTE_HORIZONTAL);
                break;
            case 2:
                ShapeFormatManager.getInstance().setAlignMode(ObjectAlign.DISTRIBUTE_VERTICAL);
                break;
        }
    }

    @Override
    public final void refreshState() {
        // Nothing is refreshed until the panel has been shown.
        if(!this.wasShown) {
            return;
        }

        this.objectOrderButton.clearSelection();
        // textwrap is a button index from getTextWrap, or -1 when the engine type has no mapping.
        int textwrap = this.getTextWrap();

        // The visibility check skips the wrap button that setupViews hid for documents other than
        // type 1.
        if(this.textWrapButton != null && this.textWrapButton.getVisibility() == View.VISIBLE) {
            this.textWrapButton.setSelection(textwrap);
        }

        // Index 0 (engine wrap type 1) disables order and alignment; every other index, -1
        // included, enables them. For example, engine type 0 gives index 3, so all three buttons
        // are enabled.
        if(textwrap == 0) {
            this.objectOrderButton.setAllEnable(false);
            this.alignButton.setAllEnable(false);
            this.alignExtButton.setAllEnable(false);
        } else {
            this.objectOrderButton.setAllEnable(true);
            this.alignButton.setAllEnable(true);
            this.alignExtButton.setAllEnable(true);
        }
    }
}
