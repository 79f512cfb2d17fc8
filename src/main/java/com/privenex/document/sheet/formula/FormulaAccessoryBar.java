/*
 * Manages the currency and percentage icons shown beside a formula text field, and puts the
 * field's padding back when an icon is hidden. The constructor saves the field's padding, looks up
 * every icon view in the activity and picks a starting currency icon from the display density.
 * setCurrencyType changes which view currencyIcon refers to, and hideCurrencyIcon reads that
 * reference later, so the icon it hides is whichever one was chosen last.
 */
package com.privenex.document.sheet.formula;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

public final class FormulaAccessoryBar {
    
    Activity activity;

    public EditText editText;

    /**
     * Padding of the edit text as read in the constructor; both hide methods restore these four
     * values after removing an icon.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    private int density;

    private ImageView krwIcon;
    private ImageView usdIcon;
    private ImageView gbpIcon;
    private ImageView eurIcon;
    private ImageView jpyIcon;
    private ImageView cnyIcon; 
    
    public ImageView currencyIcon;
    public ImageView percentIcon;

    public FormulaAccessoryBar(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;

        this.paddingLeft = this.editText.getPaddingLeft();
        this.paddingTop = this.editText.getPaddingTop();
        this.paddingRight = this.editText.getPaddingRight();
        this.paddingBottom = this.editText.getPaddingBottom();

        this.density = DisplayUtils.getDensity(this.activity.getResources());
        this.krwIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_krw_image_view);
        this.usdIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_usd_image_view);
        this.gbpIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_gbp_image_view);
        this.eurIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_eur_image_view);
        this.jpyIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_jpy_image_view);
        this.cnyIcon =  (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_curruncy_cny_image_view);
        
        // Only a density of exactly 1 starts with krwIcon; any other value starts with usdIcon.
        if(this.density == 1) {
            this.currencyIcon = krwIcon;
        } else 
            this.currencyIcon = usdIcon;
        
        this.percentIcon = (ImageView) this.activity.findViewById(ResourceIds.Id.sheet_function_percentage_image_view);
    }

    /**
     * True when any saved side is non-zero: saved padding of 0,0,0,0 gives false, and 8,0,0,0
     * gives true.
     */
    public final boolean hasPadding() {
        if (this.paddingLeft != 0 || this.paddingTop != 0 || this.paddingRight != 0 || this.paddingBottom != 0) return true;
        else
            return false;
    }

    /**
     * Returns at once when all saved padding is zero. Otherwise the work is posted to the edit
     * text's message queue and then passed to runOnUiThread, so the icon is hidden and the padding
     * reset in one step, after view work already queued. currencyIcon is read when the runnable
     * runs, not when this method is called.
     */
    public final void hideCurrencyIcon() {
        if (!hasPadding()) return;

        this.editText.post(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currencyIcon.setVisibility(View.GONE);
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);                          
                    }
                });
            }
        });
    }

    /**
     * Follows the same queued path and zero-padding check as hideCurrencyIcon, but acts on the
     * percentage icon found in the constructor.
     */
    public final void hidePercentIcon() {
        if (!hasPadding()) return;

        this.editText.post(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        percentIcon.setVisibility(View.GONE);
                        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            }
        });
    }

    /**
     * Hides the currently referenced icon before the switch, so the previous choice is always
     * gone. The switch only changes which view the field points to; it does not make that view
     * visible. Type 0 and any value without a case keep the current reference: type 3 selects
     * usdIcon, while type 6 leaves it as it was.
     */
    public final void setCurrencyType(int type) {
        currencyIcon.setVisibility(View.GONE);

        switch (type) {
            case 0:
                break;
            case 2:
                currencyIcon = krwIcon;
                break;
            case 3:
                currencyIcon = usdIcon;
                break;
            case 4:
                currencyIcon = gbpIcon;
                break;
            case 5:
                currencyIcon = eurIcon;
                break;
            case 7:
                currencyIcon = jpyIcon;
                break;
            case 8:
                currencyIcon = cnyIcon;
                break;
        }
        
    }

}
