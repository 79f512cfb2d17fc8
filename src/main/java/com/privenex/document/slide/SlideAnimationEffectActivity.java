/*
 * Lets the user pick the direction or variant option for one slide's animation and writes the
 * choice back to the shared slide settings. onCreate reads the slide index from the launching
 * intent and loads that slide's AnimationInfo from the SlideSettingsManager singleton. It then
 * fills parallel item arrays through addEffectItem according to the effect type, and builds one
 * EffectItemView per item with an icon and a localized label. Clicks on items and on the three
 * radio buttons only update selectedEffect and selectedVariant in memory. Only onMenuCommand
 * stores them back into the settings and returns RESULT_OK; back navigation closes without storing
 * anything.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarEvents;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationCategory;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirectionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationEffect;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationInfo;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMode;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationOption;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationStyle;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationTransition;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationVariant;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

/**
 * Acts as its own radio-group listener and action-bar listener, so both the variant radios and the
 * action bar's command land in methods of this class.
 */
public class SlideAnimationEffectActivity extends ColorActivity implements OnCheckedChangeListener, ActionBarEvents.ActionBarListener {
	/**
	 * The activity itself, assigned in onCreate; it is null until then, and the label lookup reads
	 * resources through it.
	 */
	Context hostContext;
    /**
     * Capacity of the parallel item arrays; addEffectItem drops any item past this count, and the
     * largest list built in onCreate has eight entries.
     */
    private final int MAX_EFFECT_ITEM_COUNT = 20;
	/**
	 * Shared by every option view; it is created in onCreate before any view is built, so each
	 * view gets the same instance.
	 */
	private OnClickListener itemClickListener;
	/**
	 * Number of filled slots in the parallel arrays below; slot i of each array describes the same
	 * option item.
	 */
	private int itemCount;
	/**
	 * Zero-based effect ids, stored as the effect constant minus one, and reused as the Android
	 * view id of each option view.
	 */
	private int[] itemIds;
	/**
	 * Chooses the label table for each item: 0 for the direction labels, 1 for labels looked up
	 * through AnimationDirection, 2 for the spoke labels and 3 for the two zoom labels.
	 */
	private int[] itemKinds;
	private boolean[] itemChecked;
	private boolean[] itemVisible;
	/**
	 * Drawable resource per item; a value of 0 makes EffectItemView hide its icon.
	 */
	private int[] itemIcons;
	
	/**
	 * Slide whose animation is edited; it is read from the intent extra with 1 as the fallback and
	 * is used both when loading and when storing AnimationInfo.
	 */
	private int slideIndex; 
	/**
	 * Container for the option views; it is emptied and refilled in onCreate, and the click
	 * listener walks its children to keep a single selection.
	 */
	LinearLayout optionList = null;
	/**
	 * The group and its three radio buttons set selectedVariant; they are looked up after the
	 * option list is built.
	 */
	private RadioGroup effectGroup = null;
	private RadioButton effectRadio1 = null;
	private RadioButton effectRadio2 = null;
	private RadioButton effectRadio3 = null;
	
	private int defaultMenuId = AnimationDirectionType.DEFAULT;
	private int defaultEffectId = AnimationTransition.DEFAULT;
	private int defaultSpeedId = AnimationStyle.DEFAULT;
	private int defaultDirectionId = AnimationMode.DEFAULT;
	private int defaultSoundId = AnimationOption.DEFAULT;
	
	/**
	 * Loaded from the slide's AnimationInfo in onCreate; currentEffectType decides which option
	 * items are offered.
	 */
	private int currentCategory;
	private int currentEffectType;
	/**
	 * Holds an effect constant, not the zero-based id; items compare against it minus one, and
	 * onMenuCommand stores it.
	 */
	int selectedEffect;
	/**
	 * Variant chosen with the radio buttons, starting from the value stored for the slide.
	 */
	private int selectedVariant;
	
    /**
     * Set by the effect-type switch in onCreate. While it stays 0, which happens when the type
     * hits the default case, clicks still move the highlight but leave selectedEffect unchanged.
     */
    int effectKind = 0;

	/**
	 * Allocates the item arrays at full capacity up front so addEffectItem only writes into them;
	 * the defaults set here are replaced in onCreate from the stored AnimationInfo.
	 */
	public SlideAnimationEffectActivity() {
	    itemCount = 0;
	    itemIds = new int[ MAX_EFFECT_ITEM_COUNT ];
	    itemKinds = new int[ MAX_EFFECT_ITEM_COUNT ];
	    itemChecked = new boolean[ MAX_EFFECT_ITEM_COUNT ];
	    itemVisible = new boolean[ MAX_EFFECT_ITEM_COUNT ];
	    itemIcons = new int[ MAX_EFFECT_ITEM_COUNT ];
	    
	    slideIndex = 0;
	    selectedEffect = AnimationEffect.DEFAULT;
	    currentCategory = AnimationCategory.DEFAULT;
	    currentEffectType = AnimationDirection.DEFAULT;
	    selectedVariant = AnimationVariant.FIRST;
	    
	    itemClickListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Must be set before the item loop below, which reads string resources through
	    // hostContext.
	    hostContext = this;
	    
	    int orientation = getResources().getConfiguration().orientation;
	    setContentView(ResourceIds.Layout2.slide_show_animation_effect);

        // The helper is created with this activity as its listener, which routes the action bar
        // command to onMenuCommand.
        this.actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.SLIDE_ANIMATION_EFFECT, ControlStyles.DocumentType.eSlide);
        this.actionBarHelper.initialize();
	    
	    // Built before the items so every EffectItemView can be given this one listener.
	    itemClickListener = new OnClickListener() {
	        
            @Override
            public final void onClick(View currentView) {

                FileTypes.FeatureFlags.allowsExport();
                
                // Every known effect kind maps a click the same way. The clicked view's id, which
                // is the item's zero-based effect id, indexes AnimationEffect.values(); e.g. the
                // item added as FLY_1 - 1 yields values()[FLY_1 - 1].
                switch (effectKind) {
                case 1:
                    selectedEffect = AnimationEffect.values()[currentView.getId()];
                    break;
                case 2:
                    selectedEffect = AnimationEffect.values()[currentView.getId()];
                    break;
                case 3:
                    selectedEffect = AnimationEffect.values()[currentView.getId()];
                    break;
                case 4:
                    selectedEffect = AnimationEffect.values()[currentView.getId()];
                    break;
                default:
                    break;
                }
                
                
                // Clears every sibling first so that exactly one option shows as selected after
                // the click.
                for (int i = 0; i < optionList.getChildCount(); i++) {
                    optionList.getChildAt(i).setSelected(false);
                }

                currentView.setSelected(true);
            
	        }
	    };
	    
	    Intent intent = getIntent();
	    // Without the extra, slide index 1 is used.
	    this.slideIndex = intent.getIntExtra("INDEX_NUM", 1);
	    this.optionList = (LinearLayout)findViewById(ResourceIds.Id.slide_ani_option_list);
	    // Removes any children defined in the layout so that only the generated items appear.
	    this.optionList.removeAllViews();

        // The same AnimationInfo is read again in onMenuCommand, so selections made on this screen
        // are not written until that command runs.
        AnimationInfo animInfo = SlideSettingsManager.getInstance().getAnimationInfo(this.slideIndex);

        FileTypes.FeatureFlags.allowsExport();

        this.currentCategory = animInfo.category;
        this.currentEffectType = animInfo.effectType;
        this.selectedEffect = animInfo.effect;
        this.selectedVariant = animInfo.variant;
        
        FileTypes.FeatureFlags.allowsExport();

        // Resets any slots left from an earlier fill; on a freshly constructed activity itemCount
        // is 0 and the loop does nothing.
        for (int i = 0; i < this.itemCount; i++) {
            this.itemIds[i] = 0;
            this.itemChecked[i] = false;
            this.itemVisible[i] = false;
            this.itemIcons[i] = 0;
            this.itemKinds[i] = 0;
        }
        // Zeroing the count makes the switch below fill the arrays from slot 0. The switch indexes
        // directionCases by currentEffectType minus one, so the stored type must be at least 1;
        // e.g. type 1 reads slot 0.
        this.itemCount = 0;

        // The effect type picks which option items are offered
        switch (SlideAnimationSwitchMap.directionCases[this.currentEffectType - 1]) {
        // Each case adds its items in display order, storing the effect constant minus one as the
        // id, and sets effectKind for the click listener.
        case 1: 
            addEffectItem(AnimationEffect.FLY_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_01, 0);
            addEffectItem(AnimationEffect.FLY_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_02, 0);
            addEffectItem(AnimationEffect.FLY_3 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_03, 0);
            addEffectItem(AnimationEffect.FLY_4 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_04, 0);
            addEffectItem(AnimationEffect.FLY_5 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_05, 0);
            addEffectItem(AnimationEffect.FLY_6 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_06, 0);
            addEffectItem(AnimationEffect.FLY_7 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_07, 0);
            addEffectItem(AnimationEffect.FLY_8 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_08, 0);
            effectKind = 1;
            break;
        case 2: 
            addEffectItem(AnimationEffect.PAIRED_FLY_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_01, 0);
            // The second paired item reuses the fifth fly icon.
            addEffectItem(AnimationEffect.PAIRED_FLY_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_05, 0);
            effectKind = 1;
            break;
        case 3: 
            addEffectItem(AnimationEffect.SPLIT_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_split_01, 0);
            addEffectItem(AnimationEffect.SPLIT_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_split_02, 0);
            addEffectItem(AnimationEffect.SPLIT_3 - 1, ResourceIds.Drawable2.ico_ani_option_animation_split_03, 0);
            addEffectItem(AnimationEffect.SPLIT_4 - 1, ResourceIds.Drawable2.ico_ani_option_animation_split_04, 0);
            effectKind = 1;
            break;
        case 4: 
            addEffectItem(AnimationEffect.FLY_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_01, 0);
            addEffectItem(AnimationEffect.FLY_3 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_03, 0);
            addEffectItem(AnimationEffect.FLY_5 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_05, 0);
            addEffectItem(AnimationEffect.FLY_7 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_07, 0);
            effectKind = 1;
            break;
        // Four effect types share the same two shape items and effectKind 2.
        case 5: 
        case 6:
        case 7:
        case 8:
            addEffectItem(AnimationEffect.SHAPE_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_shape_01, 0);
            addEffectItem(AnimationEffect.SHAPE_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_shape_02, 0);
            effectKind = 2;
            break;
        case 9:
            // Wheel items use kind 2, so their labels come from the spoke table below.
            addEffectItem(AnimationEffect.WHEEL_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_wheel_01, 2);
            addEffectItem(AnimationEffect.WHEEL_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_wheel_02, 2);
            addEffectItem(AnimationEffect.WHEEL_3 - 1, ResourceIds.Drawable2.ico_ani_option_animation_wheel_03, 2);
            addEffectItem(AnimationEffect.WHEEL_4 - 1, ResourceIds.Drawable2.ico_ani_option_animation_wheel_04, 2);
            addEffectItem(AnimationEffect.WHEEL_5 - 1, ResourceIds.Drawable2.ico_ani_option_animation_wheel_05, 2);
            effectKind = 3;
            break;
        case 10: 
            addEffectItem(AnimationEffect.RANDOM_BAR_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_randombar_01, 0);
            addEffectItem(AnimationEffect.RANDOM_BAR_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_randombar_02, 0);
            effectKind = 1;
            break;
        case 11: 
            // Zoom items use kind 3 and are labelled from the two-entry table further down.
            addEffectItem(AnimationEffect.ZOOM_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_zoom_01, 3);
            addEffectItem(AnimationEffect.ZOOM_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_zoom_02, 3);
            effectKind = 4;
            break;
        case 12: 
            addEffectItem(AnimationEffect.FLY_ALT_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_01, 0);
            addEffectItem(AnimationEffect.FLY_ALT_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_02, 0);
            addEffectItem(AnimationEffect.FLY_ALT_3 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_03, 0);
            addEffectItem(AnimationEffect.FLY_ALT_4 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_04, 0);
            addEffectItem(AnimationEffect.FLY_ALT_5 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_05, 0);
            addEffectItem(AnimationEffect.FLY_ALT_6 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_06, 0);
            addEffectItem(AnimationEffect.FLY_ALT_7 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_07, 0);
            addEffectItem(AnimationEffect.FLY_ALT_8 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_08, 0);
            effectKind = 1;
            break;
        case 13: 
            addEffectItem(AnimationEffect.PAIRED_FLY_1 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_01, 0);
            addEffectItem(AnimationEffect.PAIRED_FLY_2 - 1, ResourceIds.Drawable2.ico_ani_option_animation_fly_05, 0);
            effectKind = 1;
            break;
        // An unmatched type adds no items and leaves effectKind at 0, so the list stays empty.
        default:
            break;
        }
        // Views are created in the order the items were added, so the list shows them in that
        // order.
        if (this.itemCount != 0) {
            for (int i = 0; i < this.itemCount; i++) {

                FileTypes.FeatureFlags.allowsExport();
                
                int resId = 0;
                // id and itemId hold the same value; id goes to the view and itemId drives the
                // label lookups.
                int id = this.itemIds[i];
                int iconId = this.itemIcons[i];
                int itemId = this.itemIds[i];
                int kind = this.itemKinds[i];
                Resources res = this.hostContext.getResources();
                // Each kind resolves its label through its own table, using the value at
                // AnimationEffect.values()[itemId] or AnimationDirection.values()[itemId] minus
                // one as the index. Any case a table does not list falls back to dm_none, so resId
                // ends up nonzero for kinds 0 to 3.
                if (kind == 0) {
                    switch (SlideAnimationSwitchMap.effectCases[AnimationEffect.values()[itemId] - 1]) {
                    case 1: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_down;
                        break;
                    case 2: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_left_down;
                        break;
                    case 3: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_right_down;
                        break;
                    case 4: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_left;
                        break;
                    case 5: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_right;
                        break;
                    case 6: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_up;
                        break;
                    case 7: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_left_up;
                        break;
                    case 8: 
                        resId = ResourceIds.StringIds.slide_ani_menu_from_right_up;
                        break;
                    case 9: 
                        resId = ResourceIds.StringIds.slide_ani_menu_up;
                        break;
                    case 10: 
                        resId = ResourceIds.StringIds.cm_action_bar_hori_left;
                        break;
                    case 11: 
                        resId = ResourceIds.StringIds.cm_action_bar_hori_right;
                        break;
                    case 12: 
                        resId = ResourceIds.StringIds.slide_ani_menu_up;
                        break;
                    case 13: 
                        resId = ResourceIds.StringIds.slide_ani_menu_left_down;
                        break;
                    case 14: 
                        resId = ResourceIds.StringIds.slide_ani_menu_right_down;
                        break;
                    case 15: 
                        resId = ResourceIds.StringIds.slide_ani_menu_left_up;
                        break;
                    case 16: 
                        resId = ResourceIds.StringIds.slide_ani_menu_right_up;
                        break;
                    case 17: 
                        resId = ResourceIds.StringIds.slide_ani_menu_float_up;
                        break;
                    case 18: 
                        resId = ResourceIds.StringIds.slide_ani_menu_float_down;
                        break;
                    case 19: 
                        resId = ResourceIds.StringIds.dm_direction_horizontal;
                        break;
                    case 20: 
                        resId = ResourceIds.StringIds.dm_direction_vertical;
                        break;
                    case 21: 
                        resId = ResourceIds.StringIds.slide_ani_menu_in;
                        break;
                    case 22: 
                        resId = ResourceIds.StringIds.slide_ani_menu_out;
                        break;
                    case 23: 
                        resId = ResourceIds.StringIds.slide_ani_menu_horizonal_in;
                        break;
                    case 24: 
                        resId = ResourceIds.StringIds.slide_ani_menu_horizonal_out;
                        break;
                    case 25: 
                        resId = ResourceIds.StringIds.slide_ani_menu_vertical_in;
                        break;
                    case 26: 
                        resId = ResourceIds.StringIds.slide_ani_menu_vertical_out;
                        break;
                    default:
                        resId = ResourceIds.StringIds.dm_none;
                        break;
                    }
                } else if (kind == 1) {
                    // Kind 1 goes through AnimationDirection and directionCases, the same table
                    // that chose the effect type above.
                    switch (SlideAnimationSwitchMap.directionCases[AnimationDirection.values()[itemId] - 1]) {
                    case 5: 
                        resId = ResourceIds.StringIds.slide_ani_menu_round;
                        break;
                    case 6: 
                        resId = ResourceIds.StringIds.slide_show_transition_exciting_txt14;
                        break;
                    case 7: 
                        resId = ResourceIds.StringIds.slide_ani_frame_diamond;
                        break;
                    case 8: 
                        resId = ResourceIds.StringIds.slide_ani_menu_shape_plus;
                        break;
                    default:
                        resId = ResourceIds.StringIds.dm_none;
                        break;
                    }
                } else if (kind == 2) {
                    switch (SlideAnimationSwitchMap.effectCases[AnimationEffect.values()[itemId] - 1]) {
                    case 27: 
                        resId = ResourceIds.StringIds.slide_ani_menu_spoke_1;
                        break;
                    case 28: 
                        resId = ResourceIds.StringIds.slide_ani_menu_spoke_2;
                        break;
                    case 29: 
                        resId = ResourceIds.StringIds.slide_ani_menu_spoke_3;
                        break;
                    case 30: 
                        resId = ResourceIds.StringIds.slide_ani_menu_spoke_4;
                        break;
                    case 31: 
                        resId = ResourceIds.StringIds.slide_ani_menu_spoke_8;
                        break;
                    default:
                        resId = ResourceIds.StringIds.dm_none;
                        break;
                    }
                } else if (kind == 3) {
                    switch (SlideAnimationSwitchMap.effectCases[AnimationEffect.values()[itemId] - 1]) {
                    case 32: 
                        resId = ResourceIds.StringIds.slide_ani_menu_vashing_object;
                        break;
                    case 33: 
                        resId = ResourceIds.StringIds.slide_ani_menu_vashing_slide;
                        break;
                    default:
                        resId = ResourceIds.StringIds.dm_none;
                        break;
                    }
                }
                
                // A kind outside 0 to 3 leaves resId at 0, which gives a null label.
                String label = null;
                if (resId != 0) {
                    label = res.getString(resId);
                }
                
                // The view keeps the zero-based id as its menu id.
                EffectItemView itemView = new EffectItemView(this, id, iconId, label);
                // The view id doubles as the effect id that the click listener reads back.
                itemView.setId( this.itemIds[i] );
                

                FileTypes.FeatureFlags.allowsExport();
                
                
                // selectedEffect holds the constant while itemIds hold the constant minus one;
                // e.g. if the slide stores FLY_3, the item added as FLY_3 - 1 starts selected.
                if( this.itemIds[i] == this.selectedEffect-1 ) { 
                    itemView.setSelected( true );
                }
                itemView.setBackgroundResource(ResourceIds.Drawable2.common_default_btn);
                itemView.setOnClickListener(this.itemClickListener);
                this.optionList.addView(itemView);
            }
        }
        this.effectRadio1 = (RadioButton)findViewById(ResourceIds.Id.slide_ani_effec1);
        this.effectRadio2 = (RadioButton)findViewById(ResourceIds.Id.slide_ani_effec2);
        this.effectRadio3 = (RadioButton)findViewById(ResourceIds.Id.slide_ani_effec3);
        this.effectGroup = (RadioGroup)findViewById(ResourceIds.Id.slide_ani_group);
        this.effectGroup.setOnCheckedChangeListener( this );
	    
	}
	
	@Override
	public void onDestroy()
	{
		// optionList is null only if onCreate did not reach its lookup. The release walks from the
		// root view, so it covers the whole layout, and it runs before the superclass teardown.
		if( this.optionList != null )
			DisplayUtils.releaseViews( this.optionList.getRootView() );
		
		super.onDestroy();
	}
	
	/**
	 * Appends one item to the parallel arrays and advances itemCount; once MAX_EFFECT_ITEM_COUNT
	 * items exist, further calls are ignored without error.
	 */
	private void addEffectItem( int id, int iconId, int kind ) {
	    if (this.itemCount < MAX_EFFECT_ITEM_COUNT) {
	        this.itemIds[this.itemCount] = id;
	        this.itemChecked[this.itemCount] = false;
	        this.itemVisible[this.itemCount] = true;
	        this.itemIcons[this.itemCount] = iconId;
	        this.itemKinds[this.itemCount] = kind;
	        this.itemCount++;
	    }

	    return;
	}
	
	/**
	 * ActionBar
	 */
	@Override
	public final void onMenuCommand( int mode )
	{
		// Reloads the slide's AnimationInfo and overwrites only effectDirection and variant before
		// applying it, so the other fields go back as they were read. The mode argument is not
		// consulted, and every command takes this path.
		AnimationInfo animInfo = SlideSettingsManager.getInstance().getAnimationInfo(this.slideIndex);
		animInfo.effectDirection = this.selectedEffect;
		animInfo.variant = this.selectedVariant;
		SlideSettingsManager.getInstance().applyAnimationInfo(animInfo);
		// RESULT_OK tells the caller that the settings were applied.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed()
	{
		// Finishes without calling setResult, so the caller gets the default cancelled result and
		// nothing is written to the settings.
		finish();
		super.onBackPressed();
	}
	
    /**
     * One row of the option list: it inflates its own layout and shows an icon, a label and a
     * check image.
     */
    public final class EffectItemView extends LinearLayout
    {
        TextView label = null;
        
        ImageView beforeImage = null;
        
        ImageView checkImage = null;
        
        /**
         * Zero-based effect id given at construction; it is the same value the activity sets as
         * the view id.
         */
        int menuId = 0;
    
        public EffectItemView( Activity hostActivity, int id, int imageId, String str )
        {
            super( hostActivity );
            
            // Inflates with attachToRoot true, so the item layout's views become children of this
            // LinearLayout and the findViewById calls below can find them.
            hostActivity.getLayoutInflater().inflate( ResourceIds.Layout2.slide_show_animation_effect_list_item, this, true );
            
            this.beforeImage = (ImageView) findViewById( ResourceIds.Id.before_image );
            this.checkImage = (ImageView) findViewById( ResourceIds.Id.after_check );
            this.label = (TextView) findViewById( ResourceIds.Id.middle_text );
            this.menuId = id;
            
            // An icon id of 0 removes the image from the layout instead of leaving blank space.
            if( imageId == 0 ) {
                this.beforeImage.setVisibility( View.GONE );
            } else {
                this.beforeImage.setImageResource( imageId );
            }
            this.label.setText( str );
            
            // Makes the row clickable so it receives events through the shared click listener.
            this.setClickable( true );
        }
        
        @Override
        public final void setEnabled( boolean enabled )
        {
            // Passes the enabled state on to the icon, the check image and the label, so all the
            // children follow the row's state.
            super.setEnabled( enabled );
            
            this.beforeImage.setEnabled( enabled );
            this.checkImage.setEnabled( enabled );
            this.label.setEnabled( enabled );
        }
        
        final int getMenuId()
        {
            return menuId;
        }
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        // Only the variant group is handled; any other group is ignored.
        if( group == this.effectGroup ) {
            // Unchecks all three buttons before checking the one that matches checkedId, so at
            // most one stays checked. An id that matches none leaves all three unchecked and keeps
            // selectedVariant as it was.
            effectRadio3.setChecked( false );
            effectRadio2.setChecked( false );
            effectRadio1.setChecked( false );
            
            // Each button maps to one variant, in order: first, second, third.
            if( checkedId == ResourceIds.Id.slide_ani_effec1 ) {
                selectedVariant = AnimationVariant.FIRST;
                effectRadio1.setChecked( true );
            } else if( checkedId == ResourceIds.Id.slide_ani_effec2 ) {
                selectedVariant = AnimationVariant.SECOND;
                effectRadio2.setChecked( true );
            } else if( checkedId == ResourceIds.Id.slide_ani_effec3 ) {
                selectedVariant = AnimationVariant.THIRD;
                effectRadio3.setChecked( true );
            }
        }
    }
}
