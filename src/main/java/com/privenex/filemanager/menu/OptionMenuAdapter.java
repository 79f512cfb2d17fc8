/*
 * Supplies the rows of several option menus and pickers, chosen by the integer menu type given at
 * construction: a new-file list, a sort-by list, a text-encoding list, an auto-recovery cycle
 * list, a view/edit mode pair and a cm/inch pair. loadItems builds the OptionMenuItem list for
 * that type. getView renders each row from that list, reading the public fields (sortField,
 * ascending, selectedValue, recoveryCycle, viewMode, unitInch, useTextLayout) to decide which row
 * shows the sort arrow or a checked radio button. Those fields are read at render time, so a
 * change shows on the next redraw, such as after notifyDataSetChanged, which rebuilds the list
 * first.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FeatureFlags;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Only the menu types 0, 6, 11, 12, 50 and 101 produce items; any other type leaves the list
 * empty, so getCount returns 0 and no rows are drawn.
 */
public final class OptionMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Rebuilt in place by loadItems; for menus 11 and 101, getView's position checks depend on the
     * order in which rows are added here.
     */
    private ArrayList<OptionMenuItem> items = new ArrayList<OptionMenuItem>();

    /**
     * Loaded once in the constructor and applied only with the icon layout; rows of menus 11, 12
     * and 101 then replace it with the dialog default colour.
     */
    private ColorStateList textColor = null;
    /**
     * Compared with equals against each encoding title in menu 50; null or a name not in the list
     * leaves every radio unchecked.
     */
    public String selectedValue;
    private int	menuType;
    /**
     * Set to 1 here and again in the constructor; in the sort menu, 5 puts the recent item first,
     * and 1, 3, 4 or 5 add the size item.
     */
    private int sortType = 1;
    /**
     * Selects which sort row shows the arrow: values 1 to 6 map in order to menu ids 30 to 35, so
     * the default 1 marks the file-name row (id 30).
     */
    public int sortField = 1;
    /**
     * Formatted with the same string as the recovery rows; the default 2 checks the second of the
     * ten rows, and a value outside 1 to 10 checks none.
     */
    public int recoveryCycle = 2;
    /**
     * When true, getView uses cm_menu_item instead of cm_icon_menu_item and keeps the text colour
     * the layout sets instead of applying textColor.
     */
    public boolean useTextLayout = false;

    public boolean ascending = true;
    public boolean viewMode = true; //view mode : true, edit mode : false
    public boolean unitInch = false; //inch : true, cm : false;

    private AppPreferences settings;

    private Context context;

    /**
     * context and menuType are stored before loadItems runs, because loadItems reads both to
     * choose and label the items.
     */
    public OptionMenuAdapter(Context c, int type) {
        super();
        this.inflater = LayoutInflater.from(c);
        this.items = new ArrayList<OptionMenuItem>();
        this.textColor = c.getResources().getColorStateList( ResourceIds.Color2.cm_list_item_name );
        this.settings = AppPreferences.getInstance();

        context = c;
        menuType = type;
        sortType = 1;
        loadItems();
    }

    // Extends BaseAdapter” 구현에 사용 서브 메소드
    @Override
    public final int getCount() {
        // Returns 0 for both a null and an empty list, so a menu type without items shows no rows.
        if ( items != null && !items.isEmpty() ) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        // Only the upper bound is checked: a position at or past the end gives null rather than an
        // exception.
        if ( items != null && !items.isEmpty() && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id; an item's own menuId is reached through getItem instead.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so every row starts
        // from the layout's defaults. This is why the branches below only call setChecked(true)
        // and never clear state left by another row.
        if (useTextLayout) {
            convertView = this.inflater.inflate(ResourceIds.Layout2.cm_menu_item, null);
        } else {
            convertView = this.inflater.inflate(ResourceIds.Layout2.cm_icon_menu_item, null);
        }

        MenuViewHolder viewHolder = new MenuViewHolder();
        //--------------------------------------------------------------------------------------
        //	MenuViewHolder Initialize
        //--------------------------------------------------------------------------------------
        viewHolder.icon 	= (ImageView)	convertView.findViewById( ResourceIds.Id.cm_menu_icon 	);
        viewHolder.name 	= (TextView) 	convertView.findViewById( ResourceIds.Id.cm_menu_name 	);
        viewHolder.stat     = (ImageView) 	convertView.findViewById( ResourceIds.Id.cm_menu_stat 	);
        viewHolder.radio    = (RadioButton) 	convertView.findViewById( ResourceIds.Id.cm_menu_radio 	);

        convertView.setBackgroundColor( context.getResources().getColor( ResourceIds.Color2.officeview_transparent ) );
        if(!useTextLayout)
            viewHolder.name.setTextColor( this.textColor );
        // All four views are hidden first; each menu-type branch below makes visible only the
        // views it uses.
        viewHolder.icon.setVisibility(View.GONE);
        viewHolder.name.setVisibility(View.GONE);
        viewHolder.stat.setVisibility(View.GONE);
        viewHolder.radio.setVisibility(View.GONE);

        // Read without a bounds check; the list view asks only for positions below getCount.
        OptionMenuItem item = items.get( position );

        switch ( menuType ) {
            case 0:	//new file menu
                viewHolder.name.setText( item.title );
                viewHolder.icon.setBackgroundResource( item.iconRes );
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.icon.setVisibility(View.VISIBLE);
                break;

            //****************************************************************************
            //	SortBy Option
            //****************************************************************************
            case 6: {//sort by menu
                viewHolder.radio.setVisibility(View.GONE);

                viewHolder.name.setText( item.title );
                viewHolder.name.setVisibility(View.VISIBLE);

                // The arrow direction applies to the whole menu, but the arrow stays hidden except
                // on the one row picked below.
                if ( this.ascending ) {
                    viewHolder.stat.setImageResource( ResourceIds.Drawable2.fm_ico_sort_ascending );
                } else {
                    viewHolder.stat.setImageResource( ResourceIds.Drawable2.fm_ico_sort_descending );
                }

                // the sort arrow is shown only on the item of the current sort field
                switch (sortField) {
                    case 1: {
                        if (item.menuId == 30) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 2: {
                        if (item.menuId == 31) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 3: {
                        if (item.menuId == 32) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 4: {
                        if (item.menuId == 33) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 5: {
                        if (item.menuId == 34) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                    case 6: {
                        if (item.menuId == 35) {
                            viewHolder.stat.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }

                viewHolder.icon.setVisibility( View.GONE );
            }
            break;
            //****************************************************************************
            //	Select Encode
            //****************************************************************************
            case 50: { //select encode menu
                viewHolder.name.setText( item.title );
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.radio.setVisibility(View.VISIBLE);

                // equals is called on the title, which is never null here, so a null selectedValue
                // matches nothing instead of throwing.
                if( item.title.equals(selectedValue) ) {
                    viewHolder.radio.setChecked(true);
                }
            }
            break;
            //****************************************************************************
            //	Auto Recovery
            //****************************************************************************
            case 12: { //select recovery cycle menu
                // Builds the same text loadItems gave each recovery row, so a plain string
                // comparison finds the row for recoveryCycle; for example, 3 formats to the third
                // row's title.
                String S1 = String.format(context.getString(ResourceIds.StringIds.cm_setting_auto_recovery_cycle_item), recoveryCycle);

                viewHolder.name.setText( item.title );
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.radio.setVisibility(View.VISIBLE);

                if( item.title.equals(S1) ) {
                    viewHolder.radio.setChecked(true);
                }

                FeatureFlags.allowsEditing();
                // Applied after the earlier setTextColor, so for this menu it replaces textColor
                // in the icon layout.
                viewHolder.name.setTextColor(context.getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default));
            }
            break;

            //****************************************************************************
            //	View/Edit Mode
            //****************************************************************************
            case 11: {
                viewHolder.name.setText( item.title );
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.radio.setVisibility(View.VISIBLE);

                // Relies on loadItems adding view mode first and edit mode second: viewMode true
                // checks row 0, false checks row 1.
                if( position == 0 && viewMode ) {
                    viewHolder.radio.setChecked(true);
                } else if( position == 1 && viewMode == false ) {
                    viewHolder.radio.setChecked(true);
                }

                FeatureFlags.allowsEditing();
                viewHolder.name.setTextColor(context.getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default));
            }
            break;
            //****************************************************************************
            //	cm, inch
            //****************************************************************************
            case 101: {
                viewHolder.name.setText( item.title );
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.radio.setVisibility(View.VISIBLE);

                // Row 0 is cm and row 1 is inch, matching loadItems; unitInch false checks the cm
                // row.
                if( position == 0 && unitInch == false) {
                    viewHolder.radio.setChecked(true);
                } else if( position == 1 && unitInch ) {
                    viewHolder.radio.setChecked(true);
                }

                FeatureFlags.allowsEditing();
                viewHolder.name.setTextColor(context.getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default));
            }
            break;
        }

        return convertView;
    }

    /**
     * Rebuilds items from scratch for the current menuType; called from the constructor and again
     * from notifyDataSetChanged.
     */
    private void loadItems() {
        // Clearing first keeps a reload from appending a second copy of every item.
        items.clear();

        switch (menuType) {
            case 0: {	//new file menu
                // Ids 20 to 26 identify the new-file choices; the two variants of each format
                // share one localized label and differ only by the appended suffix.
                items.add(new OptionMenuItem(20, ResourceIds.Drawable2.ico_file_doc, context.getString(ResourceIds.StringIds.po_menu_item_new_doc) + " (97-2003)"));
                items.add(new OptionMenuItem(21, ResourceIds.Drawable2.ico_file_docx, context.getString(ResourceIds.StringIds.po_menu_item_new_doc) + " (2007)"));
                items.add(new OptionMenuItem(22, ResourceIds.Drawable2.ico_file_xls, context.getString(ResourceIds.StringIds.po_menu_item_new_xls) + " (97-2003)"));
                items.add(new OptionMenuItem(23, ResourceIds.Drawable2.ico_file_xlsx, context.getString(ResourceIds.StringIds.po_menu_item_new_xls) + " (2007)"));
                items.add(new OptionMenuItem(24, ResourceIds.Drawable2.ico_file_ppt, context.getString(ResourceIds.StringIds.po_menu_item_new_ppt) + " (97-2003)"));
                items.add(new OptionMenuItem(25, ResourceIds.Drawable2.ico_file_pptx, context.getString(ResourceIds.StringIds.po_menu_item_new_ppt) + " (2007)"));
                items.add(new OptionMenuItem(26, ResourceIds.Drawable2.ico_file_txt, context.getString(ResourceIds.StringIds.po_menu_item_new_txt)));
            }
            break;

            //****************************************************************************
            //	SortBy Option
            //****************************************************************************
            case 6: {//sort by menu
                // Only when sortType is 5 does the recent item (id 35) go first, ahead of name and
                // date.
                if ( sortType == 5 ){
                    items.add( new OptionMenuItem( 35, -1, context.getString( ResourceIds.StringIds.po_menu_item_sort_recent ) ) );
                }

                items.add( new OptionMenuItem( 30, 	-1, context.getString( ResourceIds.StringIds.cm_hint_filename ) ) );
                items.add( new OptionMenuItem( 31, 	-1, context.getString( ResourceIds.StringIds.po_menu_item_sort_date ) ) );

                // The size item (id 32) is added for sortType 1, 3, 4 and 5; any other sortType
                // leaves just name, date and type.
                switch ( sortType ){
                    case 1:
                    case 3:
                    case 4:
                    case 5: {
                        items.add(new OptionMenuItem(32, -1, context.getString(ResourceIds.StringIds.dm_size)));
                    }
                    break;
                }
                items.add( new OptionMenuItem( 34, 	-1, context.getString( ResourceIds.StringIds.fm_property_item_type ) ) );
            }
            break;
            //****************************************************************************
            //	Select Encode
            //****************************************************************************
            case 50: { //select encode menu
                // The first entry is the display name of the JVM default charset, followed by
                // fixed Windows code page names; getView checks whichever title equals
                // selectedValue.
                items.add( new OptionMenuItem( -1, -1, java.nio.charset.Charset.defaultCharset().displayName() ) );
                items.add( new OptionMenuItem( -1, -1, "windows-932" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-936" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-949" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-950" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1251" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1252" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1253" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1254" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1255" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1256" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1257" ) );
                items.add( new OptionMenuItem( -1, -1, "windows-1258" ) );

            }
            break;

            //****************************************************************************
            //	Auto Recovery
            //****************************************************************************
            case 12: { //select recovery cycle menu
                // i runs from 1 to 10, giving ten rows whose titles getView rebuilds from
                // recoveryCycle to find the one to check.
                for(int i = 1; i < 11; i++) {
                    String S1 = String.format(context.getString(ResourceIds.StringIds.cm_setting_auto_recovery_cycle_item), i);
                    items.add(new OptionMenuItem(-1, -1, S1));
                }
            }
            break;


            //****************************************************************************
            //	View/Edit Mode
            //****************************************************************************
            case 11: {
                // Order matters: getView checks position 0 for view mode and position 1 for edit
                // mode.
                this.items.add( new OptionMenuItem( -1, -1, context.getString( ResourceIds.StringIds.dm_view_mode ) ) );
                this.items.add( new OptionMenuItem( -1, -1, context.getString( ResourceIds.StringIds.dm_edit_mode ) ) );
            }
            break;

            //****************************************************************************
            //	CM, INCH
            //****************************************************************************
            case 101: {
                // Order matters: getView treats position 0 as cm and position 1 as inch.
                this.items.add( new OptionMenuItem( -1, -1, context.getString( ResourceIds.StringIds.str_unit_cm ) ) );
                this.items.add( new OptionMenuItem( -1, -1, context.getString( ResourceIds.StringIds.str_unit_inch ) ) );
            }
            break;
        }

    }

    // Extends BaseAdapter” 구현에 사용 서브 메소드
    @Override
    public final void notifyDataSetChanged() {
        // The list is rebuilt before the base notification, so observers that then query getCount
        // and getView see the new items.
        loadItems();
        super.notifyDataSetChanged();
    }

    /**
     * Holds the four views found in one row; getView creates a new holder on each call and does
     * not store it on the view.
     */
    final class MenuViewHolder {
        ImageView icon;
        TextView name;
        ImageView stat;
        RadioButton radio;
    }
}
