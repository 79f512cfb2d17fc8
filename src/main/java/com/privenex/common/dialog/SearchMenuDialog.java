/*
 * Shows a dialog listing two web search targets and, when one is tapped, hands the document's
 * current text to the matching search. configure must run before createAlertDialog, because it
 * stores the document fragment that the click listener later reads. createAlertDialog builds the
 * row adapter, the custom title and the styled list view. refreshContent re-binds the rows through
 * that same adapter, whose rows keep a holder in their view tag.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.storage.FeatureFlags;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.share.ShareHelper;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.polarisoffice6.ResourceIds.Color2;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.polarisoffice6.ResourceIds.StyleIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import com.privenex.polarisoffice6.ResourceIds;

public final class SearchMenuDialog extends BaseDialogFragment
{
    private int position;
    private DocumentBaseFragment docFrame;
    private SearchListAdapter adapter;

    @Override
    public void configure( DialogFactory.DialogSpec commandItem, Object... args ){

        // args must hold an Integer at index 0 and the document fragment at index 1, or these
        // casts throw.
        position = (Integer)args[0];
        docFrame = (DocumentBaseFragment)args[1];
        messageRes = StringIds.string_filemanager_search_hint;
    }

    @Override
    protected AlertDialog createAlertDialog()
    {
        // 커스텀 리스트 어댑터를 생성하고 array adapter 에 적용한다.
        ArrayList<String> itemList = new ArrayList<String>();
        // Order matters: index 0 is Google and index 1 is Wikipedia, matching the menuId cases in
        // itemClickListener.
        itemList.add( getString( StringIds.dm_google ) );
        itemList.add( getString( StringIds.dm_wikipedia ) );
        adapter = new SearchListAdapter( getActivity(), ResourceIds.Layout2.popup_search_list_item, itemList );

        AlertDialog.Builder builder = null;

        FeatureFlags.allowsEditing();
        builder = new AlertDialog.Builder( getActivity(), StyleIds.CustomAlertDialogStyle );

        // title resources
        View titleView = LayoutInflater.from( getActivity() ).inflate( ResourceIds.Layout2.dialog_custom_title, null );
        // The inherited titleView field keeps the custom title's text view, which is set to the
        // same hint string as the builder title.
        this.titleView = (TextView) titleView.findViewById( Id.myTitle );
        this.titleView.setText( messageRes );
        builder.setCustomTitle( titleView );
        builder.setTitle( messageRes );

        // A tap on a row passes that row's position to itemClickListener as menuId.
        builder.setAdapter( adapter, itemClickListener );

        AlertDialog dialog = builder.create();

        // getListView is read after create() so the styling below can be applied to the dialog's
        // own list.
        ListView listView = dialog.getListView();

        FeatureFlags.allowsEditing();
        // The divider takes the content background color and a height of 0 dp, so the rows show no
        // visible separator.
        listView.setDivider( new ColorDrawable( getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) ) );
        listView.setDividerHeight( DisplayUtils.dpToPx( getActivity(), 0.0f ) );
        listView.setSelector( ResourceIds.Drawable2.cm_dialog_list_bg_selector );
        listView.setBackgroundColor( getResources().getColor( ResourceIds.Color2.custom_dialog_content_bg_color ) );

        return dialog;
    }

    private DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int menuId)
        {
            String strSelect;
            // For docType 2 the searched text is the fragment's status text; for every other type
            // it is the selection held by EventLogger.
            if( docFrame.getDocInfo().docType == 2 )
                strSelect = docFrame.getStatusText();
            else
                strSelect = EventLogger.getInstance().getSelectedText();

            // Only positions 0 and 1 trigger a search; any other value falls through with no
            // action.
            switch( menuId )
            {
                case 0 : ShareHelper.getInstance().openWebSearch( docFrame.getActivity(), strSelect ); break;
                case 1 : ShareHelper.getInstance().openWikipedia( docFrame.getActivity(), strSelect ); break;
            }
        }
    };

    @Override
    protected void refreshContent()
    {
        super.refreshContent();
        // adapter is assigned only in createAlertDialog, so this call relies on the dialog having
        // been built first.
        adapter.notifyDataSetChanged();
    }

    final class SearchListAdapter extends ArrayAdapter<String>
    {
        /**
         * items is the same list given to super, so get(position) reads the same entries the
         * ArrayAdapter counts.
         */
        private List<String> items;
        private final int layoutResId;

        public SearchListAdapter(Context context, int layoutResourceId, List<String> objects)
        {
            super(context, layoutResourceId, objects);
            this.items = objects;
            this.layoutResId = layoutResourceId;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent)
        {
            View view = convertView;
            ViewHolder holder = null;
            // Only a freshly inflated row gets a new holder; a recycled row reuses the holder
            // stored in its tag, so every row view must come through this branch first.
            if (view == null)
            {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate( layoutResId, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) view.findViewById(Id.popup_search_list_item_tv);

                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) view.getTag();
            }

            String item = items.get( position );
            // A null entry leaves the row showing whatever text the recycled view already had.
            if( item != null ) {
                holder.titleView.setText( item );
            }

            FeatureFlags.allowsEditing();
            // The text color is applied on every bind, not just at inflation, so recycled rows
            // also get the default color.
            int color = getResources().getColor( ResourceIds.Color2.custom_dialog_text_color_default );
            holder.titleView.setTextColor( color );
            return view;
        }
    }

    // list row 구성항목
    final class ViewHolder
    {
        TextView titleView;
    }
}
