/*
 * Base for the app's alert dialogs: a subclass sets resource ids, a message and listeners (for
 * example in configure), and onCreateDialog builds an AlertDialog from those fields, with an
 * inflated custom title when a title id is set. Once the dialog is started, onStart restyles its
 * buttons and tints several platform panels found by name. When the locale changes, refreshContent
 * re-applies the same fields to the live dialog and title view. An optional DialogCallback is told
 * when the dialog is created and after each refresh.
 */
package com.privenex.common.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.privenex.storage.FeatureFlags;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

@SuppressLint("NewApi")
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Optional hooks: onCreate runs right after the dialog is built, onRefresh at the end of each
     * refreshContent.
     */
    protected DialogCallback callback;
    public AlertDialog alertDialog;
    /**
     * String resource ids; each part is added only when its id is greater than zero, so zero
     * leaves it out.
     */
    protected int titleRes, messageRes, positiveButtonRes, negativeButtonRes, neutralButtonRes;
    /**
     * Applied after messageRes in both build and refresh, so a non-null message wins over the
     * resource.
     */
    protected String message;
    protected DismissListener dismissListener;
    /**
     * One listener for all three buttons, so it must tell them apart by the which argument.
     */
    protected DialogInterface.OnClickListener clickListener;
    protected DialogInterface.OnKeyListener keyListener;
    public int dialogType;
    public interface DismissListener {void onDismissed();}

    protected TextView titleView;
    /**
     * Locale type seen at the last configuration change; starting at -1, the first change
     * refreshes unless getLocaleType itself returns -1.
     */
    private int currentLocale = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fields are read once here, so they must be set before the fragment creates its
        // dialog.
        alertDialog = createAlertDialog();
        alertDialog.setCanceledOnTouchOutside(false);
        if (callback != null)
            callback.onCreate();
        return alertDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int locale = DisplayUtils.getLocaleType(newConfig.locale);
        // Only a locale change refreshes the text; other changes such as rotation leave it as
        // built.
        if (currentLocale!= locale) {
            currentLocale = locale;
            refreshContent();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction t = manager.beginTransaction();
        t.add(this, tag);
        t.commitAllowingStateLoss();
    }

    protected Intent intent = null;
    public final void setIntent(Intent intent) {
        this.intent = intent;
    }
    public final Intent getIntent() {
        return intent;
    }

    public final int getDialogType() {
        return dialogType;
    }

    protected ResultListener resultListener = null;
    public interface ResultListener {
        public void onResult(int nResultCode, Intent data);
    }

    @Override
    public void onStart() {
        super.onStart();
        // No restyling when the host activity is finishing.
        if (this.getActivity().isFinishing())
            return;

        FeatureFlags.allowsEditing();
        // getDimensionPixelSize already returns pixels, so the sizes below use COMPLEX_UNIT_PX to
        // avoid scaling twice.
        float fontSize = alertDialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_common_button_text_size);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setWidth(LayoutParams.WRAP_CONTENT);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setWidth(LayoutParams.WRAP_CONTENT);

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setFocusable(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setFocusable(false);

        // These platform ids are not in the public android.R, so they are resolved by name at
        // runtime; any view that is not found comes back null, hence the checks.
        int titleDividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View titleDivider = alertDialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
        }


        int contentPanelId = alertDialog.getContext().getResources().getIdentifier("android:id/contentPanel", null, null);
        View contentPanel = alertDialog.findViewById(contentPanelId);

        int scrollViewId = alertDialog.getContext().getResources().getIdentifier("android:id/scrollView", null, null);
        View scrollView = alertDialog.findViewById(scrollViewId);
        if (scrollView != null) {
            scrollView.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
            // The scroll view takes the minimum height of the content panel, so it keeps at least
            // that height.
            if (contentPanel != null)
                scrollView.setMinimumHeight(contentPanel.getMinimumHeight());
        }

        int customPanelId = alertDialog.getContext().getResources().getIdentifier("android:id/customPanel", null, null);
        View customPanel = alertDialog.findViewById(customPanelId);

        int customId = alertDialog.getContext().getResources().getIdentifier("android:id/custom", null, null);
        View customArea = alertDialog.findViewById(customId);
        if (customArea != null) {
            customArea.setBackgroundColor(this.getResources().getColor(R.color.custom_dialog_content_bg_color));
            // Same rule for the custom area and its enclosing panel.
            if (customPanel != null)
                customArea.setMinimumHeight(customPanel.getMinimumHeight());
        }
    }

    /**
     * No-op defaults so a subclass overrides only the hooks it needs; onDismiss forwards to
     * dismissListener when one is set.
     */
    protected abstract class DialogCallbackAdapter implements DialogCallback {
        @Override
        public void onCreate() {}

        @Override
        public void onRefresh() {}

        @Override
        public void onEvent(Object...params) {}

        @Override
        public void onDismiss() {
            if (dismissListener != null)
                dismissListener.onDismissed();
        }
    }

    protected interface DialogCallback {
        void onRefresh();

        void onEvent(Object... params);

        void onCreate();

        void onDismiss();
    }

    /**
     * Receives the spec and arguments that a subclass can use to fill in the fields above before
     * the dialog is created.
     */
    public abstract void configure(DialogFactory.DialogSpec command, Object... arguments);

    /**
     * Needs the built dialog; titleView exists only when createAlertDialog saw titleRes greater
     * than zero, so the same test guards it here.
     */
    protected void refreshContent() {
        if (titleRes > 0) {
            FeatureFlags.allowsEditing();
            titleView.setText(titleRes);
        }

        if (messageRes > 0)
            alertDialog.setMessage(getActivity().getString(messageRes));
        if (message != null)
            alertDialog.setMessage(message);

        if (positiveButtonRes > 0)
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(positiveButtonRes);
        if (negativeButtonRes > 0)
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setText(negativeButtonRes);
        if (neutralButtonRes > 0)
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(neutralButtonRes);

        if (callback != null)
            callback.onRefresh();
    }

    protected AlertDialog createAlertDialog() {
        FeatureFlags.allowsEditing();
        // Every dialog uses CustomAlertDialogStyle, themed from the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle);
        if (titleRes > 0)
        {
            FeatureFlags.allowsEditing();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated without a parent; the builder places it as the custom title.
            View customTitleView = inflater.inflate(R.layout.dialog_custom_title, null);
            titleView = (TextView) customTitleView.findViewById(R.id.myTitle);
            titleView.setText(titleRes);
            builder.setCustomTitle(customTitleView);
        }

        if (messageRes > 0)
            builder.setMessage(getActivity().getString(messageRes));
        if (message != null)
            builder.setMessage(message);

        if (positiveButtonRes > 0)
            builder.setPositiveButton(positiveButtonRes, clickListener);
        if (negativeButtonRes > 0)
            builder.setNegativeButton(negativeButtonRes, clickListener);
        if (neutralButtonRes > 0)
            builder.setNeutralButton(neutralButtonRes, clickListener);
        // A key listener that consumes the back key can keep the dialog open, since touches
        // outside it never cancel it.
        if (keyListener != null)
            builder.setOnKeyListener(keyListener);

        return builder.create();
    }
}
