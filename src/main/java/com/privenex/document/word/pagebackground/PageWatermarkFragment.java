/*
 * Lets the user choose one of twelve preset text watermarks from check boxes, open a custom
 * watermark screen, or delete the watermark. Every choice writes into one ApplyManager.Settings
 * object taken from the ApplyManager singleton, and apply() hands that object back to
 * ApplyManager. The view is built once and cached, and on first build the check box matching the
 * current settings is preselected. The custom screen returns through onActivityResult, and
 * orientation changes rearrange the button row and spacers.
 */
package com.privenex.document.word.pagebackground;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.document.word.PageBackgroundActivity;
import com.privenex.document.word.PageUserWatermarkActivity;
import com.privenex.document.word.popup.CheckBoxGroup;
import com.privenex.document.word.popup.ViewUpdater;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.Layout2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.engine.api.page.ApplyManager;
import com.privenex.engine.api.page.ApplyManager.Mode;
import com.privenex.util.DisplayUtils;

public class PageWatermarkFragment extends WatermarkBaseFragment implements PageBackgroundActivity.Applicable, CheckBoxGroup.SelectionListener {
	
    /**
     * Pairs a watermark text resource with the value copied into settings.textLayout when its
     * check box is picked.
     */
    public final class WatermarkStyle {
    	public int nameResId;
        public boolean useTextLayout;

        public WatermarkStyle(int nameResId, boolean useTextLayout) {
        	this.nameResId = nameResId;
            this.useTextLayout = useTextLayout;
        }
    }

    private CheckBoxGroup watermarkController;
    private Button userWatermarkButton;
    private Button deleteWatermarkButton;
    private LinearLayout buttonLayout;
    
    /**
     * Every preset is stamped with this font and defaultColor, and onCreateView compares against
     * both to recognize a preset already in the settings.
     */
    private final String fontName = "Times New Roman";
    private final int defaultColor = 0xFFC0C0C0; 

    /**
     * Assigned in onCreateView and shared with ApplyManager. The click handlers, onItemSelected
     * and onActivityResult all write into this object.
     */
    ApplyManager.Settings settings;
    
    /**
     * Entry i is used for check box i of watermarkCheckboxIds. Entries alternate between a layout
     * flag of true and false for the same text.
     */
    private WatermarkStyle[] styles = new WatermarkStyle[] {    		
    		new WatermarkStyle(StringIds.dm_word_watermark_style_01, true),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_01, false),
    		new WatermarkStyle(StringIds.dm_word_pagebackground_urgency_title, true),
    		new WatermarkStyle(StringIds.dm_word_pagebackground_urgency_title, false),
    		new WatermarkStyle(StringIds.dm_word_pagebackground_restricted_title, true),
    		new WatermarkStyle(StringIds.dm_word_pagebackground_restricted_title, false),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_04, true),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_04, false),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_05, true),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_05, false),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_06, true),
    		new WatermarkStyle(StringIds.dm_word_watermark_style_06, false) };
    
    /**
     * The order here sets the index that links each check box to watermarkNameIds, selectorIds and
     * styles.
     */
    private int[] watermarkCheckboxIds = { 
			Id.water_mark_urgency_01, 	
			Id.water_mark_urgency_02, 
			Id.water_mark_urgency_03, 	
			Id.water_mark_urgency_04, 
			Id.water_mark_restricted_01, 
			Id.water_mark_restricted_02,
			Id.water_mark_restricted_03, 
			Id.water_mark_restricted_04, 
			Id.water_mark_sample_01, 
			Id.water_mark_sample_02, 
			Id.water_mark_sample_03, 
			Id.water_mark_sample_04 
	};
    
    private int[] watermarkNameIds = { 
    		StringIds.dm_word_pagebackground_urgency_01, 
    		StringIds.dm_word_pagebackground_urgency_02, 
    		StringIds.dm_word_pagebackground_urgency_03,
    		StringIds.dm_word_pagebackground_urgency_04,
    		StringIds.dm_word_pagebackground_restricted_01,
    		StringIds.dm_word_pagebackground_restricted_02,
    		StringIds.dm_word_pagebackground_restricted_03,
    		StringIds.dm_word_pagebackground_restricted_04,
    		StringIds.dm_word_pagebackground_sample_01,
    		StringIds.dm_word_pagebackground_sample_02,
    		StringIds.dm_word_pagebackground_sample_03,
    		StringIds.dm_word_pagebackground_sample_04,
    };
    
    private int[] selectorIds = { 
			Drawable2.pagebackground_watermark_urgency_01_selector,
			Drawable2.pagebackground_watermark_urgency_02_selector,
			Drawable2.pagebackground_watermark_urgency_03_selector,
			Drawable2.pagebackground_watermark_urgency_04_selector,
			Drawable2.pagebackground_watermark_restricted_01_selector,
			Drawable2.pagebackground_watermark_restricted_02_selector,
			Drawable2.pagebackground_watermark_restricted_03_selector,
			Drawable2.pagebackground_watermark_restricted_04_selector,
			Drawable2.pagebackground_watermark_sample_01_selector,
			Drawable2.pagebackground_watermark_sample_02_selector,
			Drawable2.pagebackground_watermark_sample_03_selector,
			Drawable2.pagebackground_watermark_sample_04_selector };
    
    /**
     * anchorIds and titleIds each hold five entries and are passed together to bindImages, so
     * their positions must correspond.
     */
    private int[] anchorIds = {
    		Id.anchor_pagebackground_urgency, 
    		Id.anchor_pagebackground_restricted, 
    		Id.anchor_pagebackground_sample, 
    		Id.user_watermark,
    		Id.delete_watermark
    };
    
    private int[] titleIds = {
    		StringIds.dm_word_pagebackground_urgency_title,
    		StringIds.dm_word_pagebackground_restricted_title,
    		StringIds.dm_word_pagebackground_sample_title,
    		StringIds.dm_custom,
    		StringIds.dm_word_pagebackground_watermark_delete
    };
    
    private int[] spaceIds = {Id.space_01, Id.space_02, Id.space_03, Id.space_04, Id.space_05, Id.space_06, Id.space_07, Id.space_08, Id.space_09};
    /**
     * Filled in onCreateView and resized in layoutForOrientation.
     */
    private View[] spaceViews = new View[spaceIds.length];
    
    /**
     * Caching the view means the setup below runs only on the first onCreateView call, and later
     * calls return the same view.
     */
    private View rootView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
        	rootView = LayoutInflater.from(getActivity()).inflate(Layout2.word_page_background_watermark, null);
			// Each check box gets a text item and an image item queued on previewController. The
			// queued items are run by the apply() call after bindImages.
			for(int i = 0; i < watermarkCheckboxIds.length; i++) {
				TextView textView =(TextView)rootView.findViewById(watermarkCheckboxIds[i]);
				int stringId = watermarkNameIds[i];
				int selectorId = selectorIds[i];
				
				// type 1 updates the text, type 2 the image
				final ViewUpdater.UpdateItem tItem = new ViewUpdater.UpdateItem(1, textView, stringId);
				final ViewUpdater.UpdateItem iItem = new ViewUpdater.UpdateItem(2, textView, selectorId);

				previewController.add(tItem);
				previewController.add(iItem);
			}
			
			for(int i = 0; i < spaceIds.length; i++) {
				spaceViews[i] = rootView.findViewById(spaceIds[i]);
			}
			
        	this.bindImages(rootView, anchorIds, titleIds);
			this.previewController.apply();
    		
    		this.buttonLayout = (LinearLayout)rootView.findViewById(Id.button_layout);
    		this.userWatermarkButton = (Button)rootView.findViewById(Id.user_watermark);
    		this.deleteWatermarkButton = (Button)rootView.findViewById(Id.delete_watermark);
    		
    		// Request code 68 is the one matched in onActivityResult. The host's INTCMD extra is
    		// forwarded with -1 as its default, and the current mode minus one is passed along.
    		this.userWatermarkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(PageWatermarkFragment.this.getActivity(), PageUserWatermarkActivity.class);
					it.putExtra("INTCMD", PageWatermarkFragment.this.getActivity().getIntent().getIntExtra("INTCMD", -1));
					it.putExtra("WATER_MARK_SELECTOR", settings.mode - 1);
					PageWatermarkFragment.this.startActivityForResult(it, 68);
				}
			});
    		
    		// Deleting resets the settings and applies them immediately.
    		this.deleteWatermarkButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PageWatermarkFragment.this.resetWatermark();
					PageWatermarkFragment.this.apply();
				}
			});
    		
    		// layoutForOrientation needs buttonLayout, both buttons and spaceViews, so it must run
    		// after they are looked up above.
    		this.layoutForOrientation(getResources().getConfiguration().orientation);
    		
    		this.watermarkController = new CheckBoxGroup();
    		
    		for (int item : watermarkCheckboxIds) {
    			final CheckBox checkBox = (CheckBox) rootView.findViewById(item);
    			watermarkController.add(checkBox);
    		}
    		
    		this.watermarkController.listener = this;
    		this.watermarkController.deselectable = false;
    		
    		// The shared settings object is read only after the check box group exists, because
    		// preselection calls selectAt on that group.
    		this.settings = ApplyManager.getInstance().getSettings();
    		
    		/** default watermark 선택 */
    		if (this.settings.mode == ApplyManager.Mode.TEXT) {
    			// Preselection happens only when the font matches case-insensitively, the color
    			// equals the default and translucency is on, which are the values onItemSelected
    			// writes. It then selects the first style whose layout flag and resolved text both
    			// match. For example, text equal to the string of styles[2] with a layout flag of
    			// true gives selectAt(2). Text size is not compared.
    			if (this.settings.font.equalsIgnoreCase(this.fontName) 
    					&& this.settings.textColor == this.defaultColor
    					&& this.settings.translucent) {
    				for (int i = 0; i < this.styles.length; i++) {
    					if (this.settings.textLayout == this.styles[i].useTextLayout 
    							&& this.settings.text.equalsIgnoreCase(this.getResources().getString(this.styles[i].nameResId))) {
    						this.watermarkController.selectAt(i);
    						break;
    					}
    				}
    			}
    		}
        }
    	return rootView;
    }

	/**
	 * Changes only the settings and the check boxes. The delete button follows this call with
	 * apply().
	 */
	final void resetWatermark() {
		/** clear watermark settings */
		this.settings.mode = Mode.NONE;
		
		if (this.watermarkController != null) {
			this.watermarkController.clearSelection();
		}
	}
	
	@Override
	public final void onItemSelected(CheckBoxGroup checkBoxSet, int selectedCheckBoxId) {
		// Maps the selected id back to its index and uses the style at that same index. An id not
		// in the list leaves the settings unchanged.
		for (int i = 0; i < this.watermarkCheckboxIds.length; i++) {
			/** default watermark 선택 */
			if (this.watermarkCheckboxIds[i] == selectedCheckBoxId) { 
				if (i <= this.styles.length) { 
					final WatermarkStyle style = this.styles[i];
					
					// Writes a complete preset, so fields left over from an earlier custom text
					// watermark are overwritten.
					this.settings.mode = Mode.TEXT;
					this.settings.text = this.getResources().getString(style.nameResId);
					this.settings.textSize = 0;
					this.settings.font = fontName;
					this.settings.textColor = this.defaultColor;
					this.settings.translucent = true;
					this.settings.textLayout = style.useTextLayout;
				}
				
				break;
			}
		}
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// A cancelled or failed result leaves the settings as they were.
    	if (resultCode != Activity.RESULT_OK) {
    		return;
    	}
    	
    	switch (requestCode) {
    	case 68:
    		// A selector of 0 clears the watermark, 1 sets an image and 2 sets text. A missing
    		// extra reads as 0 and so clears the watermark, while other values are ignored.
    		// Nothing here calls apply(), so these changes take effect only when apply() runs
    		// later.
    		switch (data.getIntExtra("watermark_selector", 0)) {
    		case 0:
    			this.resetWatermark();
    			
    			// Besides the group's clearSelection in resetWatermark, each box is also unchecked
    			// directly.
    			for (int id : this.watermarkCheckboxIds) {
    	    		CheckBox cb = (CheckBox) rootView.findViewById(id);
    	    		cb.setChecked(false);
    	    	}
    			break;
    		case 1:
    			// Missing extras give a scale of 0 and faintly false. Clearing the selection keeps
    			// any preset check box from still appearing chosen for a custom watermark.
    			this.settings.mode = Mode.IMAGE;
    			this.settings.imagePath = data.getStringExtra("watermark_image_path");
    			this.settings.imageScale = data.getIntExtra("watermark_image_scale", 0);
    			this.settings.faintly = data.getBooleanExtra("watermark_image_faintly", false);
    			this.watermarkController.clearSelection();
    			break;
    		case 2: 
    			// Missing extras give a size of 0, a color of 0, translucent false and a layout
    			// flag of true.
    			this.settings.mode = Mode.TEXT;
    			this.settings.text = data.getStringExtra("watermark_text_string");
    			this.settings.font = data.getStringExtra("watermark_text_font");
    			this.settings.textSize = data.getIntExtra("watermark_text_size", 0);
    			this.settings.translucent = data.getBooleanExtra("watermark_text_translucent", false);
    			this.settings.textColor = data.getIntExtra("watermark_text_color", 0);
    			this.settings.textLayout = data.getBooleanExtra("watermark_text_layout", true);
    			this.watermarkController.clearSelection();
    			break;
    		default:
    			break;
    		}
    		
    		break;
    	default:
    		break;
    	}
	}
    
	@Override
	protected final void onOrientationChanged(int orientation) {
		this.layoutForOrientation(orientation);
	}
	
	@SuppressLint("NewApi")
	private void layoutForOrientation(int orientation) {
		// In multi-window mode, on platforms that support it, the layout is left untouched.
		if(DisplayUtils.isMultiWindowSupported()) {
			if(this.getActivity().isInMultiWindowMode()) {
				return;
			}
		}
		
		LinearLayout.LayoutParams params;
		// Landscape places the two buttons side by side. In a horizontal LinearLayout a zero width
		// lets the layout weight decide the size.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
			this.buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
			
			final ViewGroup.LayoutParams layoutParams1 = this.userWatermarkButton.getLayoutParams();
			layoutParams1.width = 0;
			
			final ViewGroup.LayoutParams layoutParams2 = this.deleteWatermarkButton.getLayoutParams();
			layoutParams2.width = 0;
			
			this.buttonLayout.findViewById(Id.port_space).setVisibility(View.GONE);
			this.buttonLayout.findViewById(Id.land_space).setVisibility(View.VISIBLE);
			
			// In both orientations the spacers get zero width and a weight of 1, so they share the
			// free space equally.
			for (View spaceView : this.spaceViews) {
				params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
				params.width = 0;
				params.weight = 1.0f;
				
				spaceView.setLayoutParams(params);
			}
		} else { // Configuration.ORIENTATION_PORTRAIT
			// Portrait stacks the two buttons and stretches each to the full width of the row.
			this.buttonLayout.setOrientation(LinearLayout.VERTICAL);
			this.buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			
			final ViewGroup.LayoutParams layoutParams1 = this.userWatermarkButton.getLayoutParams();
			layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
			
			final ViewGroup.LayoutParams layoutParams2 = this.deleteWatermarkButton.getLayoutParams();
			layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
			
			this.buttonLayout.findViewById(Id.port_space).setVisibility(View.VISIBLE);
			this.buttonLayout.findViewById(Id.land_space).setVisibility(View.GONE);
			
			for (View spaceView : this.spaceViews) {
				params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
				params.width = 0;
				params.weight = 1.0f;
				
				spaceView.setLayoutParams(params);
			}
		}
	}

	@Override
	public final void apply() {
		// Hands the shared settings object, including any changes made above, to the ApplyManager
		// singleton.
		ApplyManager.getInstance().apply(this.settings);
	}
}
