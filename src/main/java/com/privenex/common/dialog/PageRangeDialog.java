/*
 * Shows a custom page-range prompt whose body is a page-selection fragment, and delivers the
 * chosen start and last page to the document fragment. onCreateDialog sets the title and button
 * labels, createAlertDialog builds the body and custom title and finds the page fragment, and
 * onStart hands the built dialog to that fragment and fills in its pages. On OK the listener reads
 * both page fields, rejects or corrects a start page past the last page, and otherwise sends both
 * numbers as an activity result. The page fragment is removed from the fragment manager when the
 * dialog view is destroyed.
 */
package com.privenex.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.slide.AllocatePageFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;

public final class PageRangeDialog extends BaseDialogFragment
{
    private AllocatePageFragment allocatePageFragment;
    /**
     * Shared by both buttons; the which value tells OK apart from Cancel.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                AllocatePageFragment fragment = allocatePageFragment;
                // Both values start at 0 and stay 0 when a field is blank or not a number. For
                // example, a blank start with a last page of 3 sends the range 0 to 3, and two
                // blank fields send 0 to 0.
                int lastPage = 0;
                int startPage = 0;
                try {
                    // The start page is read from the field named columns and the last page from
                    // the field named rows.
                    startPage = Integer.parseInt(fragment.columnsEditText.getText().toString());
                } catch (NumberFormatException e) {}
                try {
                    lastPage = Integer.parseInt(fragment.rowsEditText.getText().toString());
                } catch (NumberFormatException e) {}
                // A start page past the last page is either reported or clamped to the last page
                if (startPage > lastPage) {
                    if (PortingUtil.isStrictRangeCheck()) {
                        fragment.showFieldError();
                        return;
                    }
                    // Clamping only rewrites the start field and sends nothing, so the user must
                    // press OK again. For example, start 7 and last 5 turns the start field into
                    // 5.
                    fragment.columnsEditText.setText(String.valueOf(lastPage));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("START_PAGE_NUM", startPage);
                intent.putExtra("LAST_PAGE_NUM", lastPage);
                ((DocumentBaseFragment) fragment.getActivity().getFragmentManager()
                        .findFragmentById(ResourceIds.Id.fragment)).onActivityResult(66, Activity.RESULT_OK, intent);
            }
            else
                dialog.dismiss();
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Labels and title are set before delegating to the base, so they are in place before
        // createAlertDialog reads them.
        positiveButtonRes = ResourceIds.StringIds.cm_btn_ok;
        negativeButtonRes = ResourceIds.StringIds.cm_btn_cancel;
        titleRes = ResourceIds.StringIds.dm_print_custom_range;
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected AlertDialog createAlertDialog() {
        LayoutInflater layoutInflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = layoutInflater.inflate(ResourceIds.Layout2.slideshow_page, null);
        // Looked up through this dialog's fragment manager. onStart dereferences this field
        // without a null check, so the lookup must succeed.
        allocatePageFragment = (AllocatePageFragment) getFragmentManager().findFragmentById(ResourceIds.Id.allocate_page_fragment);

        Activity activity = getActivity();
        FileTypes.FeatureFlags.allowsEditing();
        final int theme = ResourceIds.StyleIds.CustomAlertDialogStyle;
        AlertDialog.Builder builder = new AlertDialog.Builder( activity, theme ).setPositiveButton(positiveButtonRes, buttonListener).setNegativeButton(negativeButtonRes, buttonListener).setView( inflate );

        FileTypes.FeatureFlags.allowsEditing();
        final View customTitle = layoutInflater.inflate(ResourceIds.Layout2.dialog_custom_title, null);
        // A custom title view stands in for the builder's own title, with the text taken from
        // titleRes.
        titleView = (TextView) customTitle.findViewById(ResourceIds.Id.myTitle);
        titleView.setText(titleRes);
        builder.setCustomTitle( customTitle );

        return builder.create();
    }

    /**
     * This dialog takes no configuration, and any params passed here are ignored.
     */
    @Override
    public void configure(DialogFactory.DialogSpec commandItem, Object... params) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (allocatePageFragment != null) {
            // Removes the page fragment when the dialog view goes away; the null check covers a
            // lookup that found nothing.
            getFragmentManager().beginTransaction().remove(allocatePageFragment).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The page fragment gets the built dialog before initPages runs, so alertDialog must
        // already be set by the base at this point.
        allocatePageFragment.dialog = alertDialog;
        allocatePageFragment.initPages();
    }
}
