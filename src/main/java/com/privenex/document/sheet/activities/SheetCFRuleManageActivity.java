/*
 * Lists the current sheet's conditional-format rules and lets the user reorder them by dragging,
 * change a rule's range through SheetCFScopeChangeActivity, set stop-if-true flags and delete
 * checked rules. Two index-aligned lists are shared across the handlers: rules holds the adapter's
 * display items and ruleData holds the matching SheetFormat records. Every removal, move and edit
 * applies to both lists at the same index and sets changed. finish writes ruleData back through
 * SheetDataHelper only when changed is true. mode switches between browsing (1) and checking rules
 * (2), and the action bar, menu bar, list view and adapter are all refreshed from it.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarKind;
import com.privenex.document.extension.actionbar.ActionBarConstants.ActionBarType;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.sheet.SheetCFRuleList.ConditionalRule;
import com.privenex.document.sheet.SheetCFRuleList.ConditionalRuleAdapter;
import com.privenex.document.sheet.SheetCFRuleList.SheetCFRule;
import com.privenex.document.sheet.SheetCFRuleList.SheetRuleManageDragNDropListView;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.share.format.SheetDataHelper;
import com.privenex.share.format.SheetDataHelper.SheetFormat;
import com.privenex.share.format.SheetDataHelper.SheetInfo;
import com.privenex.storage.FileTypes;

import java.util.ArrayList;
import java.util.List;

public class SheetCFRuleManageActivity extends ColorActivity implements TitleBarController.ActionBarListener
{
	private SheetRuleManageDragNDropListView ruleListView;
	private LinearLayout menuBar;
	ConditionalRuleAdapter adapter;   
	List<ConditionalRule> rules = new ArrayList<ConditionalRule>();
	/**
	 * Must stay the same length and order as rules, because each handler addresses both lists with
	 * one index.
	 */
	ArrayList<SheetFormat> ruleData = new ArrayList<SheetFormat>();
	private TextView deleteButton = null;
	boolean changed = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FileTypes.FeatureFlags.allowsEncryption();
		setContentView(ResourceIds.Layout2.sheet_conditional_format_rule_manage);
		this.ruleListView = (SheetRuleManageDragNDropListView)findViewById(ResourceIds.Id.lv_rule_list);
		this.menuBar = (LinearLayout)findViewById(ResourceIds.Id.ll_menubar);
		this.deleteButton = (TextView)findViewById(ResourceIds.Id.annot_btn_delete_text);
		this.deleteButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Worked example: with [A checked, B, C checked] the count is 2. A is removed at
				// j=0 from both lists and j restarts at 0. B is skipped, and C is then removed at
				// j=1. Restarting at 0 after each removal avoids skipping the element that shifted
				// into place.
				int deleteCount = adapter.getCheckedCount();
				ConditionalRule rule ;
				if(rules != null){
					int i = 0, j = 0;
					while(i < deleteCount){
						rule = rules.get(j);
						if(rule.checked){
							i++;
							rules.remove(j);
							// Delete SheetData as well if you delete the rule. 
							ruleData.remove(j);			
							changed = true;
							j = 0;
						}
						else
							j++;
					}
				}
				adapter.notifyDataSetChanged(); 
				updateSelectionState();
				// Once no rules remain, edit mode is left automatically.
				if (adapter.getCount() == 0) {
					toggleMode();
				}
			}
		});
		this.actionBarHelper = new DocumentActionBarManager(this, this, ActionBarKind.SHEET_CF_RULE_MANAGE, DocumentType.eSheet);
	    // The title, icon and text are set before initBar builds the bar.
	    updateActionBar();
		this.actionBarHelper.initBar();

		this.adapter = new ConditionalRuleAdapter(this);
		this.adapter.itemLayoutRes = ResourceIds.Layout2.sheet_conditional_format_rule_item;
		// Messages from the adapter are forwarded to ruleListView.setMove with their what value.
		this.adapter.handler = this.handler;
		this.ruleListView.setAdapter(this.adapter);
		this.ruleListView.setSelector(ResourceIds.Drawable2.list_item_pressed_selector_sheet);
		
		rules.clear();
		ruleData.clear();
		// Only the first ruleCount slots are read. Null slots are skipped in both lists together,
		// so the indices still match.
		if( SheetDataHelper.getInstance().getSheetCount() != 0){
			SheetInfo sheetInfo = SheetDataHelper.getInstance().getCurrentSheet();
			SheetCFRule rule;
			ConditionalRule rules;
			for(int i = 0; i < sheetInfo.ruleCount; i++){
				if(sheetInfo.rules[i] != null){
					rule = new SheetCFRule(sheetInfo.rules[i]);
					rules = new ConditionalRule(rule);
					this.rules.add(rules);
					ruleData.add(sheetInfo.rules[i]);
				}
			}
		}
		// The adapter shares this list instance, so changes made here appear after
		// notifyDataSetChanged.
		this.adapter.rules = this.rules;
		this.ruleListView.setSheetRuleDragNDropListener(this.dragListener);
		this.ruleListView.setOnItemClickListener(this.itemClickListener);
	}
	
	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode and calls invertCheckedRules instead of closing the
		// screen.
		if (this.mode == 2) {
			toggleMode();
			this.adapter.invertCheckedRules();
		} else {
			super.onBackPressed();		
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ruleListView.setMove(msg.what);
		}
	};

	@Override
	public final void onMenuCommand(int actionId) {
		// In view mode the action-bar command enters edit mode. In edit mode it acts as
		// select-all: if every rule is already checked (or the list is empty), it calls
		// invertCheckedRules, otherwise it toggles each unchecked rule so all become checked.
		if (this.mode == 1) {
			this.toggleMode();
			updateSelectionState();
		} else {
			boolean allChecked = true;
			if (this.adapter.rules != null) {
				for (ConditionalRule rule : this.adapter.rules) {
					if (rule.checked == false) {
						allChecked = false;
						break;
					}
				}
				if (allChecked) {
					this.adapter.invertCheckedRules();
				} else {
					if (this.adapter.rules != null) {
						for (ConditionalRule rule : this.adapter.rules) {
							if (rule.checked == false) {
								rule.toggleChecked();
							}
						}
					}
						
				}
			}
			updateSelectionState();
			this.adapter.notifyDataSetChanged();
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// In view mode a tap opens the range editor with the position and current range text
			// under request code 1. In edit mode a tap toggles that rule's check mark.
			if (SheetCFRuleManageActivity.this.mode == 1) {
				Intent intent = new Intent(SheetCFRuleManageActivity.this, SheetCFScopeChangeActivity.class);
				intent.putExtra("CFRuleManageSelectedItemPos", position);
				intent.putExtra("CFRuleManageStartScope", ruleData.get(position).rangeText);
				SheetCFRuleManageActivity.this.startActivityForResult(intent, 1);
			} else {
				
				if (adapter.rules != null) {
		            int oldcount = adapter.rules.size();
		            // Ignores positions beyond the last rule.
		            if ((oldcount - 1) >= position) {
		            	ConditionalRule rule = adapter.getRule(position);
		                rule.toggleChecked();
		            }
		        }
				updateSelectionState();
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	private SheetRuleManageDragNDropListView.SheetRuleDragListener dragListener = new SheetRuleManageDragNDropListView.SheetRuleDragListener() {
		
		@Override
		public void onLongPressItem(int position) {
			if (adapter instanceof ConditionalRuleAdapter) {
				adapter.selectedPosition = position;
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onDragFinished(View view) {
			if(view != null){
				adapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onItemMoved(int from, int to) {
	        if (adapter instanceof ConditionalRuleAdapter) {
	        	// Both lists get the same remove-then-insert. Moving 0 to 2 on [A,B,C] gives [B,C]
	        	// and then [B,C,A].
	        	ConditionalRule item = rules.get(from);
	            rules.remove(from);
	            rules.add(to, item);
	            
	            SheetFormat ruleDataFrom = ruleData.get(from);
	            ruleData.remove(from);
	            ruleData.add(to, ruleDataFrom);
	            
	            changed = true;
	            adapter.notifyDataSetChanged();
	        }
		}

		@Override
		public void onItemClicked(int position) {
			if(adapter.selectedPosition != position){
				adapter.selectedPosition = position;
			}
		}
	};
	
	public final void onModeChanged(int command) {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The returned position addresses both lists. An empty range text leaves everything
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			int selectedItemPos = data.getExtras().getInt("CFRuleManageSelectedItemPos");
			if (adapter instanceof ConditionalRuleAdapter) {
				String value = data.getStringExtra("CFRuleManageChangeScope");
				if (!TextUtils.isEmpty(value)) {
					rules.get(selectedItemPos).description = value;
		        	adapter.notifyDataSetChanged();
		        	ruleData.get(selectedItemPos).rangeText = value;
		        	changed = true;
		        }
		    }
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	// 1: view mode, 2: edit mode (rules can be checked)
	private int mode = 1;
	
	/**
	 * Flips mode between 1 and 2 and pushes the new mode to the list view and adapter before
	 * refreshing the bar.
	 */
	final void toggleMode() {
		if (mode == 2 ) {
			mode = 1;
		} else if (mode == 1 ) {
			mode = 2;
		}
		this.ruleListView.setListManagerMode(mode);
		this.adapter.setEditMode(mode);
		updateActionBar();
	}
	
	private void updateActionBar() {
	    // Edit mode shows the deselect-all icon and the bottom menu bar. View mode restores the
	    // screen title and the delete entry.
	    if (mode == 2) {
	        this.actionBarHelper.onActionCommand(ActionBarType.ICON, ResourceIds.Drawable2.title_ico_check_n);
	        this.actionBarHelper.onActionCommand(ActionBarType.TEXT, ResourceIds.StringIds.fm_msg_deselect_all);
	        this.menuBar.setVisibility(View.VISIBLE);
	    } else {
	        this.actionBarHelper.onActionCommand(ActionBarType.TITLE, getString(ResourceIds.StringIds.dm_conditional_format_rule_manage));
	        this.actionBarHelper.onActionCommand(ActionBarType.ICON, ResourceIds.Drawable2.title_ico_delete_n);
	        this.actionBarHelper.onActionCommand(ActionBarType.TEXT, ResourceIds.StringIds.cm_btn_delete);
	        this.menuBar.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * Copies each rule's checked flag into ruleData's stopIfTrue by index, marks the data changed
	 * and returns to view mode. This depends on both lists having the same length.
	 */
	public void onStop(View v) {
	    updateSelectionState();
	    if (this.rules != null) {
            for (int i = 0; i < this.rules.size(); i++) {
                ruleData.get(i).stopIfTrue = this.rules.get(i).checked;
            }
        }
	    changed = true;
	    this.adapter.invertCheckedRules();
	    toggleMode();
	}
	
	/**
	 * The title shows the checked count. The icon shows deselect-all when every rule is checked
	 * (including 0 of 0), and delete is enabled only when at least one rule is checked.
	 */
	final void updateSelectionState() {
	    int checkedCount = this.adapter.getCheckedCount();
	    String strSelectedItem = getResources().getString(ResourceIds.StringIds.fm_msg_item_select_plural, checkedCount);
	    
	    this.actionBarHelper.onActionCommand(ActionBarType.TITLE, strSelectedItem);
	    
	    if (checkedCount == adapter.getCount()) {
	        this.actionBarHelper.onActionCommand(ActionBarType.ICON, ResourceIds.Drawable2.title_ico_check_n);
	        this.actionBarHelper.onActionCommand(ActionBarType.TEXT, ResourceIds.StringIds.fm_msg_deselect_all);
	    } else {
	        this.actionBarHelper.onActionCommand(ActionBarType.ICON, ResourceIds.Drawable2.title_ico_uncheck_n);
	        this.actionBarHelper.onActionCommand(ActionBarType.TEXT, ResourceIds.StringIds.dm_select_all);
	    }
	    
	    if (checkedCount > 0) {
            this.deleteButton.setEnabled(true);
        } else {
            this.deleteButton.setEnabled(false);
        }
	}
	
	@Override
	public void finish() {
		// Because this runs on every finish path, including back, deletions, moves, range edits
		// and stop-if-true flags are applied whenever changed is set.
		if(changed){
			SheetFormat[ ] sheetInfo = new SheetFormat[ ruleData.size()];
			ruleData.toArray(sheetInfo);
			SheetDataHelper.getInstance().applySheets(sheetInfo);
		}
		super.finish();
	}
}
