/*
 * A settings dialog lets the user toggle view options for the owner's document and reports the
 * choices back as a handler message. The caller seeds the initial states through
 * setChecked/setOptionEnabled (or setOption), then calls show(), which builds a list of
 * SettingItem rows based on the document type and binds them through SettingsAdapter. Clicks flip
 * an item and clear the options that conflict with it. Done packs every listed item's state into a
 * Bundle keyed by option name and sends it to the public handler. The dialog registers with the
 * owner's listener list on construction and unregisters in dismiss() so that orientation changes
 * can refresh it.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationChangeListener;
import com.privenex.document.slide.SlideActivity;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SettingsDialog extends AlertDialog  implements SpellCheckerSession.SpellCheckerSessionListener, ConfigurationChangeListener {
    private EvBaseViewerFragment owner;

    private Activity activity;
    public SettingsAdapter adapter = null;
    ListView listView;

    /**
     * String resource ids used both as row titles and, in doneListener, to work out which option a
     * row is, by comparing against SettingItem.titleRes.
     */
    int memoOption = ResourceIds.StringIds.dm_memo_on;
    int rulerOption = ResourceIds.StringIds.dm_ruler_on;
    int spellCheckOption = ResourceIds.StringIds.dm_spell_check;
    int fullWidthOption = ResourceIds.StringIds.dm_full_width_view;
    int reflowTextOption = ResourceIds.StringIds.dm_reflow_text;
    int singleSlideOption = ResourceIds.StringIds.dm_single_slide_view_on;
    int smartGuideOption = ResourceIds.StringIds.dm_show_smart_guides;
    int animPathOption = ResourceIds.StringIds.dm_slide_animation_path_show;

    /**
     * Initial checked states, copied into new SettingItems when show() builds the list, so they
     * must be set before show().
     */
    boolean memoChecked = false;
    boolean rulerChecked = false;
    boolean spellCheckChecked = false;
    boolean noMarginChecked = false;
    boolean reflowTextChecked = false;
    boolean singleSlideChecked = false;
    boolean smartGuideChecked = false;
    boolean animPathChecked = false;
    /**
     * Only passed to the REFLOW_TEXT row; MEMO rows use the three-argument constructor and always
     * start enabled.
     */
    boolean reflowTextEnabled = false;
    boolean memoEnabled = false;
    
    /**
     * Built by show() and shared by the adapter, the click listener, onConfigurationChanged and
     * doneListener; it stays null until show() runs.
     */
    List<SettingItem> items;
    
    /**
     * The what code stamped on the result message, so the receiving handler can tell this dialog's
     * result apart from other messages.
     */
    int messageWhat;

    /**
     * Set by the caller after construction; when it is null, Done just closes the dialog without
     * reporting anything.
     */
    public Handler  handler;
    public SpellCheckerSession spellCheckerSession;
    public TextServicesManager textServicesManager;
    
    /**
     * Registers for configuration callbacks only when the owner exposes a listener list; dismiss()
     * undoes this.
     */
    public SettingsDialog(EvBaseViewerFragment owner, int theme, int messageWhat) {
        super(owner.getActivity(), theme);
        this.activity   = owner.getActivity();
        this.owner = owner;
        this.messageWhat = messageWhat;
        if( this.owner != null && this.owner.listeners != null )
            this.owner.listeners.addListener( this );
    }
    
    
    /**
     * Stores a pre-show checked state by key; unknown keys are silently ignored, and a change made
     * after show() does not reach the already-built items.
     */
    public void setChecked(String key, boolean check) {
        if (key.equals("MEMO")) {
            memoChecked = check;
        } else if (key.equals("RULER")) {
            rulerChecked = check;
        } else if (key.equals("SPELL_CHECK")) {
            spellCheckChecked = check;
        } else if (key.equals("NO_MARGIN_VIEW")) {
            noMarginChecked = check;
        } else if (key.equals("REFLOW_TEXT")) {
            reflowTextChecked = check;
        } else if (key.equals("SINGLE_SLIDE_VIEW")) {
            singleSlideChecked = check;
        } else if (key.equals("SMART_GUIDE")) {
            smartGuideChecked = check;
        } else if (key.equals("ANI_PATH")) {
            animPathChecked = check;
        } 
    }
    
    /**
     * Only REFLOW_TEXT and MEMO have a stored enabled flag; other keys are ignored.
     */
    public void setOptionEnabled(String key, boolean enable) {
        if (key.equals("REFLOW_TEXT")) {
            reflowTextEnabled = enable;
        } else if (key.equals("MEMO")) {
            memoEnabled = enable;
        }
    }
    
    /**
     * Enables every row with a matching key and redraws it; it needs show() to have run first,
     * because items and adapter are created there.
     */
    public void enableItem(String key) {
        for (SettingItem item : items) {
            if (item.key.equals(key)) {
                item.enabled = true;
            }
        }
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void show() {
        // The layout, list and items are rebuilt on each call, so states toggled in a previous
        // showing are lost unless the caller feeds them back through setChecked.
        LayoutInflater factory = LayoutInflater.from( getContext() );     
        LinearLayout layout = (LinearLayout) factory.inflate(ResourceIds.Layout2.view_sett_dlg, null);
        setView(layout);
        setTitle(ResourceIds.StringIds.dm_view_setting);

		textServicesManager = (TextServicesManager) activity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		
        listView = (ListView) layout.findViewById( android.R.id.list );
        items = new ArrayList<SettingItem>();
        
        FileTypes.FeatureFlags.allowsEditing();
        ((LinearLayout) layout.findViewById(ResourceIds.Id.list_view_dialog)).setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
        listView.setSelector(ResourceIds.Drawable2.cm_dialog_list_bg_selector);
        listView.setDividerHeight(0);
        
        View contentView = factory.inflate(ResourceIds.Layout2.dialog_custom_title, null);
        TextView dialogTitleView = (TextView) contentView.findViewById(ResourceIds.Id.myTitle);
        dialogTitleView.setText(ResourceIds.StringIds.dm_view_setting);
        setCustomTitle(contentView);
        
        // Picks the rows by document type, so row order and content differ per type; other types
        // get an empty list.
        int type = owner.getDocInfo().docType;
        switch(type) {
            case 3: // slide document
                items.add(new SettingItem("MEMO", memoOption, memoChecked));
                if(!owner.isDocFunctionActive()) {
                    items.add(new SettingItem("SMART_GUIDE", smartGuideOption, smartGuideChecked));
                }
                items.add(new SettingItem("ANI_PATH", animPathOption, animPathChecked));
                FileTypes.FeatureFlags.allowsThumbnails();
                // newSpellCheckerSession returns null when no spell checker service is available,
                // so the spell-check row only appears when a session could be opened.
                spellCheckerSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
                if (spellCheckerSession != null) {
                    items.add(new SettingItem("SPELL_CHECK", spellCheckOption, spellCheckChecked));
                }
                break;
            case 7:
                items.add(new SettingItem("NO_MARGIN_VIEW", fullWidthOption, noMarginChecked));
                items.add(new SettingItem("REFLOW_TEXT", reflowTextOption, reflowTextChecked, reflowTextEnabled));
                break;
            case 6:
                items.add(new SettingItem("MEMO", memoOption, memoChecked));
                // falls through: type 6 also gets the options of type 1
            case 1:
                if(!owner.isDocFunctionActive()) {
                    items.add(new SettingItem("RULER", rulerOption, rulerChecked));
                }
                // For documents whose format code is 29, the no-margin and reflow rows are left
                // out and only ruler, memo and spell check can appear.
                if(owner.getDocInfo().docFormat != 29 )
                {
                	items.add(new SettingItem("NO_MARGIN_VIEW", fullWidthOption, noMarginChecked));
                	items.add(new SettingItem("REFLOW_TEXT", reflowTextOption, reflowTextChecked, reflowTextEnabled));
                }
                FileTypes.FeatureFlags.allowsThumbnails();
                spellCheckerSession = textServicesManager.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
                if (spellCheckerSession != null) {
                    items.add(new SettingItem("SPELL_CHECK", spellCheckOption, spellCheckChecked));
                }
                break;
            default:
                break;
        }

        adapter = new SettingsAdapter( getContext() );
        listView.setAdapter( adapter );
        
        {
            listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {                
                public void onItemClick(AdapterView<?> av, View v, int position, long id)
                {
                    // The position indexes items directly, since the adapter maps position n to
                    // items.get(n).
                    SettingItem item = items.get(position);
                    // Disabled rows ignore taps here as well as through SettingsAdapter.isEnabled.
                    if(!item.enabled) {
                        return;
                    }
                    item.checked = !item.checked;

                    // Single Slide View Mode(1면 보기방식)이 가로보기일때 disable 된다, 클릭 처리 방어는 여기서도 진행
                    if(!("SINGLE_SLIDE_VIEW".equals(item.key) && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                        // The pairs below enforce mutual exclusion after a row is turned on:
                        // NO_MARGIN_VIEW clears REFLOW_TEXT and RULER, REFLOW_TEXT clears
                        // NO_MARGIN_VIEW and MEMO, RULER clears NO_MARGIN_VIEW, and MEMO clears
                        // REFLOW_TEXT. For example, with RULER and REFLOW_TEXT both checked,
                        // tapping NO_MARGIN_VIEW on leaves only NO_MARGIN_VIEW checked. Turning a
                        // row off clears nothing.
                        if (item.key.equals("NO_MARGIN_VIEW") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("REFLOW_TEXT")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }
                        if (item.key.equals("REFLOW_TEXT") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("NO_MARGIN_VIEW")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }
                        if (item.key.equals("NO_MARGIN_VIEW") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("RULER")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }
                        if (item.key.equals("RULER") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("NO_MARGIN_VIEW")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }
                        if (item.key.equals("MEMO") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("REFLOW_TEXT")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }
                        if (item.key.equals("REFLOW_TEXT") && item.checked) {
                            for (int i = 0; i < items.size(); i++) {
                                SettingItem settingItem = items.get(i);
                                if (settingItem.key.equals("MEMO")) {
                                    settingItem.checked = false;
                                    break;
                               } 
                            }
                        }

                        // The Done button starts disabled and is enabled by the first option change
                        if( getButton( DialogInterface.BUTTON_POSITIVE ) != null && !getButton( DialogInterface.BUTTON_POSITIVE ).isEnabled() )
                        {
                        	getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled( true );
                        }
                    }
                    
                    // Redraws every row so that cleared partner rows also show their new state.
                    adapter.notifyDataSetChanged();
                }
            });
        }
                
        setButton( BUTTON_POSITIVE, getContext().getString( ResourceIds.StringIds.cm_btn_done ), doneListener );
        setButton( BUTTON_NEGATIVE, getContext().getString( ResourceIds.StringIds.cm_btn_cancel ), cancelListener);
        
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    	// AlertDialog creates its buttons during show(), so getButton calls for styling and
    	// disabling must come after this line, or they would return null.
    	super.show();
        
        FileTypes.FeatureFlags.allowsEditing();
        float fontSize = getContext().getResources().getDimension(ResourceIds.Dimen.dialog_common_button_text_size);
        getButton( DialogInterface.BUTTON_POSITIVE ).setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
        getButton( DialogInterface.BUTTON_NEGATIVE ).setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Done starts disabled; the click listener enables it on the first accepted change, so an
        // untouched dialog can only be cancelled.
        getButton( DialogInterface.BUTTON_POSITIVE ).setEnabled(false);
        
        // The platform title divider is looked up by name at run time and recoloured only if this
        // theme has one.
        View titleDivider = findViewById(getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null)
            titleDivider.setBackgroundColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_content_bg_color));
    }
    
    /**
     * The session is only used to test whether a spell checker exists, so suggestion callbacks do
     * nothing.
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] arg0) {
    }
 
    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] arg0) {
    }
    
    /**
     * Called through the owner's listener list; it reads items, so it needs show() to have run
     * first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for(int i = 0; i < items.size(); i++) {
            SettingItem item = items.get(i);
            // The single-slide row mirrors the owner's current mode (checked means not multi-slide
            // view) and is only tappable in portrait; singleSlideChecked is kept in step so the
            // state survives a rebuild.
            if("SINGLE_SLIDE_VIEW".equals(item.key) && owner instanceof SlideActivity) {
                SlideActivity slide = (SlideActivity) owner;
                if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    item.checked = !slide.isMultiSlideView();
                    singleSlideChecked = item.checked;
                    item.enabled = true;
                } else {
                    item.checked = !slide.isMultiSlideView();
                    singleSlideChecked = item.checked;
                    item.enabled = false; // Single Slide View Mode(1면 보기방식)는 landscape 에서 disable 한다
                }
            }
        }
        adapter.notifyDataSetChanged();
        
        // The title and button labels are set again from resources so that they match the new
        // configuration.
        setTitle(ResourceIds.StringIds.dm_view_setting);
        getButton(DialogInterface.BUTTON_POSITIVE).setText( ResourceIds.StringIds.cm_btn_done);
        getButton(DialogInterface.BUTTON_NEGATIVE).setText( ResourceIds.StringIds.cm_btn_cancel);
    }
    
    OnClickListener doneListener = new OnClickListener() {
        
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            
            if( handler != null ) {
                Message msg = handler.obtainMessage();
                msg.what = messageWhat;
    
                Bundle bundle = new Bundle();
    
                // getCount() equals items.size(), so every listed row is reported; options that
                // were not listed are absent from the Bundle rather than false.
                for( int i = 0; i < adapter.getCount(); i++ ) {
    
                    SettingItem item = items.get(i);
                    
                    int res = item.titleRes;
    
                    // Keys are chosen by matching titleRes against the option ids, not read from
                    // item.key, so the Bundle key depends on the resource id each row was built
                    // with.
                    if( res == memoOption ) {
                        bundle.putBoolean("MEMO", items.get(i).checked);
                    } else if( res == rulerOption ) {
                        bundle.putBoolean("RULER", items.get(i).checked);
                    } else if( res == spellCheckOption ) {
                        bundle.putBoolean("SPELL_CHECK", items.get(i).checked);
                    } else if( res == fullWidthOption ) {
                        bundle.putBoolean("NO_MARGIN_VIEW", items.get(i).checked);
                    } else if( res == reflowTextOption ) {
                        bundle.putBoolean("REFLOW_TEXT", items.get(i).checked);
                    } else if( res == singleSlideOption ) {
                        bundle.putBoolean("SINGLE_SLIDE_VIEW", items.get(i).checked);
                    } else if( res == smartGuideOption ) {
                        bundle.putBoolean("SMART_GUIDE", items.get(i).checked);
                    } else if( res == animPathOption ) {
                        bundle.putBoolean("ANI_PATH", items.get(i).checked);
                    }
                }
                msg.setData( bundle );
                handler.sendMessage(msg);
            }
            // The dialog closes whether or not a handler was set.
            dismiss();
        }
    };
    
    OnClickListener cancelListener = new OnClickListener() {
        
        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            dismiss();
        }
    };

    /**
     * Unregisters before closing so the owner stops sending configuration changes to a dismissed
     * dialog; Done and Cancel both close through here.
     */
    @Override
    public void dismiss() 
    {
    	if( this.owner != null && this.owner.listeners != null )
    		this.owner.listeners.removeListener( this );
    	
        super.dismiss();           
    }    
    
    /**
     * One list row: key names the option, titleRes is its label, checked is the live toggle state,
     * and enabled decides whether taps are honoured.
     */
    final class SettingItem {
        String key;
        int titleRes;
        boolean checked;
        boolean enabled;
        
        /**
         * The three-argument form always starts enabled.
         */
        public SettingItem (String key, int title, boolean check) {
            this.enabled = true;
            this.key = key;
            titleRes = title;
            checked = check;
        }
        
        public SettingItem (String key, int title, boolean check, boolean enabled) {
            this.key = key;
            titleRes = title;
            checked = check;
            this.enabled = enabled;
        }
    }
    
    /**
     * Caches a row's views in the convertView tag so that recycled rows skip findViewById.
     */
    final class ViewHolder {
        TextView titleView;
        CheckBox checkBox;
    }

    final class SettingsAdapter extends BaseAdapter {
        
        private LayoutInflater m_Inflater;
        
        public SettingsAdapter(Context context) {  
            m_Inflater = LayoutInflater.from(context);  
        }  
        
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // An empty list yields null instead of throwing; otherwise position must be within
            // range.
            if(items.size() == 0) {
                return null;
            } else {
                return items.get(position);
            }
        }
    
        /**
         * Returning false makes ListView treat the row as non-clickable, so disabled rows get no
         * selector feedback or click.
         */
        public boolean isEnabled(int position) {
            if( items != null ) { 
                if(!items.get(position).enabled) {
                    return false;
                }
            }
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, since items never reorder while the dialog is showing.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;  
            if (convertView == null) { 
                convertView = m_Inflater.inflate(ResourceIds.Layout2.view_sett_dlg_item, null);
                holder = new ViewHolder();   
                holder.titleView = (TextView) convertView.findViewById(ResourceIds.Id.txt);
                holder.checkBox = (CheckBox) convertView.findViewById(ResourceIds.Id.check);
                // The checkbox drawable is picked per document type only when a row is first
                // inflated; types other than 2, 3 and 5 keep the layout's default.
                if (owner.getDocInfo().docType == 5) {
                    holder.checkBox.setButtonDrawable(ResourceIds.Drawable2.checkbox_selector_pdf);
                } else if (owner.getDocInfo().docType == 3) {
                    holder.checkBox.setButtonDrawable(ResourceIds.Drawable2.checkbox_selector_slide);
                } else if (owner.getDocInfo().docType == 2) {
                    holder.checkBox.setButtonDrawable(ResourceIds.Drawable2.checkbox_selector_sheet);
                }
                convertView.setTag(holder);   
            }else {   
                holder  = (ViewHolder) convertView.getTag();   
            }
            SettingItem item = items.get(position);
            // Tags the checkbox with its current item so that the view, which may be recycled,
            // carries the row it now shows.
            holder.checkBox.setTag(item);
            
            String title = getContext().getResources().getString(items.get(position).titleRes);
            
            holder.titleView.setText(title);

            // Enabled rows get their checked state and default text colour; disabled rows keep
            // whatever checked state the checkbox already has and are greyed out.
            if(item.enabled) {
                holder.checkBox.setEnabled(true);
                holder.titleView.setEnabled(true);
                holder.checkBox.setChecked(item.checked);
                
                FileTypes.FeatureFlags.allowsEditing();
                holder.titleView.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_default));
            } else {
                holder.titleView.setEnabled(false);
                holder.checkBox.setEnabled(false);
                
                FileTypes.FeatureFlags.allowsEditing();
                holder.titleView.setTextColor(getContext().getResources().getColor(ResourceIds.Color2.custom_dialog_text_color_disable));
            }
            // Orientation overrides the enabled state for the single-slide row: in landscape it is
            // drawn checked and greyed out whatever item.enabled says.
            if("SINGLE_SLIDE_VIEW".equals(item.key)){
                if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 가로보기 일때는 전체 화면 보기만 가능하기 때문에 1개의 슬라이드 보기가 안되는것을 나타낸다
                    holder.titleView.setEnabled(false);
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setChecked(true);
                } else {
                    holder.titleView.setEnabled(true);
                    holder.checkBox.setEnabled(true);
                }
            }
            // Clears any selected state left on a recycled view.
            convertView.setSelected(false);

            return convertView;
        }
    }

    /**
     * Alias for setChecked, with the same pre-show requirement.
     */
    public void setOption(String key, boolean check) {
        setChecked(key, check);
    }

    /**
     * Alias for enableItem, which needs show() to have been called.
     */
    public void refreshOption(String key) {
        enableItem(key);
    }
}
