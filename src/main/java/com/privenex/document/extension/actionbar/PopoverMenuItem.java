/*
 * One row of the popover list, built by inflating one of two layouts into this LinearLayout. The
 * main layout shows an optional icon, a title, an optional trailing image and a check image chosen
 * by document type. The check-box layout shows a title and a check box that flips on every click.
 * setEnabled passes the state on to whichever child views exist. Two hover listeners recolor a
 * title and set the hover state of its paired image.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;

public class PopoverMenuItem extends LinearLayout
{
    /**
     * Enabled and unchecked by default, with no trailing image. A docType of -1 would pick the
     * common check icon.
     */
    public PopoverMenuItem(Activity activity, int iconResId, String title, boolean checked)
    {
        super(activity);

        initView(activity, iconResId, title, checked, true, -1, 0);
    }

    public PopoverMenuItem(Activity activity, int iconResId, String title, boolean checked, boolean enabled, int docType, int checkType)
    {
        super(activity);

        initView(activity, iconResId, title, checked, enabled, docType, checkType);
    }

    /**
     * Here checkResId becomes the check box's view id, not an image. The check box is not
     * clickable, so clicks reach the row and performClick toggles it. The icon, check and trailing
     * fields stay null.
     */
    public PopoverMenuItem(Activity activity, int checkResId, String title, boolean checked, boolean enabled)
    {
        super(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(ResourceIds.Layout2.popover_menu_item_check, this, true);

        titleText = (TextView)findViewById(ResourceIds.Id.middle_text);
        checkBox = (CheckBox)findViewById(ResourceIds.Id.after_check);

        checkBox.setId(checkResId);

        titleText.setText(title);
        checkBox.setChecked(checked);
        checkBox.setClickable(false);

        this.setEnabled(enabled);
        this.setClickable(true);
        this.setFocusable(true);
    }

    /**
     * An icon of 0 hides the icon, a checkType of 0 hides the trailing image, and unchecked hides
     * the check image. Any nonzero checkType is used directly as a drawable resource.
     */
    private void initView(Activity activity, int iconResId, String title, boolean checked, boolean enabled, int docType, int checkType)
    {
        LayoutInflater inflater = activity.getLayoutInflater();
        inflater.inflate(ResourceIds.Layout2.popover_menu_item, this, true);

        iconImageView = findViewById(ResourceIds.Id.before_image);
        titleText = (TextView)findViewById(ResourceIds.Id.middle_text);
        trailingImageView = findViewById(ResourceIds.Id.after_image);
        checkImageView = findViewById(ResourceIds.Id.after_check);

        // The title, which may be null, is also used as the row's accessibility description.
        this.setContentDescription(title);

        if (iconResId != 0)
        {
            iconImageView.setBackgroundResource(iconResId);
        }

        iconImageView.setVisibility((iconResId != 0) ? View.VISIBLE : View.GONE);

        if (checkType != 0)
        {
            trailingImageView.setBackgroundResource(checkType);
        }
        trailingImageView.setVisibility((checkType != 0) ? View.VISIBLE : View.GONE);

        titleText.setText(title);

        if (checked)
        {
            setCheckImage(docType);
        }

        checkImageView.setVisibility(checked ? View.VISIBLE : View.GONE);

        this.setEnabled(enabled);
        this.setClickable(true);
        this.setFocusable(true);
    }

    /**
     * The null checks cover views that the chosen layout never assigns, such as checkBox in the
     * main layout.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);

        if (iconImageView != null)
            iconImageView.setEnabled(enabled);
        if (checkImageView != null)
            checkImageView.setEnabled(enabled);
        if (titleText != null)
            titleText.setEnabled(enabled);
        if (checkBox != null)
            checkBox.setEnabled(enabled);
        if (trailingImageView != null)
            trailingImageView.setEnabled(enabled);
    }

    public final void toggleCheck()
    {
        if (checkBox != null)
            checkBox.toggle();
    }

    public final boolean isChecked()
    {
        return checkBox != null && checkBox.isChecked();
    }

    /**
     * The check box is toggled before super.performClick(), so the click listener already sees the
     * new checked state.
     */
    @Override
    public boolean performClick()
    {
        toggleCheck();

        return super.performClick();
    }

    /**
     * Document types 2, 3 and 5 get the xlsx, pptx and pdf selection icons. Any other value,
     * including -1, gets the common one.
     */
    private void setCheckImage(int docType)
    {
        switch (docType)
        {
            case 2:
                checkImageView.setBackgroundResource(ResourceIds.Drawable2.ico_selection_xlsx);
                break;

            case 3:
                checkImageView.setBackgroundResource(ResourceIds.Drawable2.ico_selection_pptx);
                break;

            case 5:
                checkImageView.setBackgroundResource(ResourceIds.Drawable2.ico_selection_pdf);
                break;

            default:
                checkImageView.setBackgroundResource(ResourceIds.Drawable2.ico_selection_common);
                break;

        }
    }

    private TextView titleText;
    private View iconImageView;
    private View checkImageView;
    private View trailingImageView;
    private CheckBox checkBox;

    /**
     * The view's tag may carry its paired ImageView. On enter, the text turns the hovered color
     * and the image is set hovered. On exit, both are restored, with ListItemText1 getting a fixed
     * color and other texts getting a color state list. Disabled views are ignored, and false lets
     * hover dispatch carry on.
     */
    private View.OnHoverListener textHoverListener = new View.OnHoverListener()
    {
        @Override
        public final boolean onHover(View view, MotionEvent event)
        {
            if (!view.isEnabled())
                return false;

            TextView textView = null;
            ImageView imageView = null;

            if (view instanceof TextView)
            {
                textView = (TextView)view;
            }

            if ((view.getTag() instanceof ImageView))
            {
                imageView = (ImageView)view.getTag();
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (textView != null)
                    {
                        textView.setTextColor(getResources().getColor(ResourceIds.Color2.cm_menu_item_name_hovered));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if (textView != null)
                    {
                        if(view.getId() == ResourceIds.Id.ListItemText1)
                        {
                            textView.setTextColor(getResources().getColor(ResourceIds.Color2.actionbar_menu_text_color_normal));
                        }
                        else
                        {
                            textView.setTextColor(getResources().getColorStateList(ResourceIds.Color2.actionbar_menu_text_color));
                        }
                    }

                    if (imageView != null)
                    {
                        imageView.setHovered(false);
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * This is the image-side counterpart, where the tag may carry the paired TextView. On exit,
     * the text always gets the color state list, with no case for ListItemText1.
     */
    private View.OnHoverListener imageHoverListener = new View.OnHoverListener()
    {
        @Override
        public final boolean onHover(View view, MotionEvent event)
        {
            if (!view.isEnabled())
                return false;

            ImageView imageView = null;
            TextView textView = null;

            if (view instanceof ImageView)
            {
                imageView = (ImageView)view;
            }

            if ((view.getTag() instanceof TextView))
            {
                textView = (TextView)view.getTag();
            }

            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (textView != null)
                    {
                        textView.setTextColor(view.getResources().getColor(ResourceIds.Color2.cm_menu_item_name_hovered));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(true);
                    }
                    break;

                case MotionEvent.ACTION_HOVER_EXIT:
                    if (textView != null)
                    {
                        textView.setTextColor(view.getResources().getColorStateList(ResourceIds.Color2.actionbar_menu_text_color));
                    }
                    if (imageView != null)
                    {
                        imageView.setHovered(false);
                    }
                    break;
            }
            return false;
        }
    };

}
