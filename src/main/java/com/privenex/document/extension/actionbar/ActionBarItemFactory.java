/*
 * Maps action-bar kind codes to mode objects that drive a title bar made of a title view, an image
 * button, a text button and, in one mode, a second image button. createMode builds a fresh inner
 * ActionBarMode for each kind it lists and passes any other kind to the superclass. Each mode sets
 * its title, and sometimes a description or icon resource, in its constructor. showTitle then
 * applies that mode's button visibility and title, handleAction lets callers change the title,
 * icon or description later, and onClick sends a tap to a menu command or a new screen. Because
 * the modes are inner classes, they read the factory's activity, baseFragment and mode, so a mode
 * that casts activity or baseFragment assumes the factory was built for the matching screen.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;

import com.privenex.common.control.ControlStyles.DocumentType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.ActionBarConstants.Command;
import com.privenex.document.extension.actionbar.ActionBarConstants.Kind;
import com.privenex.document.sheet.activities.SheetCFActivity;
import com.privenex.document.sheet.activities.SheetCFRuleManageActivity;
import com.privenex.document.sheet.activities.SheetActivity2;
import com.privenex.document.word.PageLayoutActivity;
import com.privenex.polarisoffice6.ResourceIds.Drawable2;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.ResourceIds;

/**
 * Overrides only createMode at class level. The three constructors pass their arguments to
 * TitleBarController unchanged.
 */
public final class ActionBarItemFactory extends TitleBarController {

	/***************************************************
	 *
	 * construct
	 *
	 ***************************************************/

	public ActionBarItemFactory(Activity activity, int actionBarKind) {
		super(activity, actionBarKind);
	}

	public ActionBarItemFactory(DocumentBaseFragment fragment, int actionBarKind, DocumentType type) {
		super(fragment, actionBarKind, type);
	}

	public ActionBarItemFactory(Activity activity, int actionBarKind, DocumentType type) {
		super(activity, actionBarKind, type);
	}

	/**
	 * Builds a new object on every call, so a title changed through handleAction does not carry
	 * over to a later call with the same kind. Some kinds share a class: RANGE_TITLE,
	 * ONLY_RANGE_TITLE and MERGE_RANGE_TITLE all build RangeTitleItem, and ANIMATION_EDIT and
	 * SLIDE_ANIMATION_EDIT both build AnimationEditItem, which then picks its title from the
	 * factory's mode field.
	 */
	@Override
	protected ActionBarMode createMode(int mode) {

		ActionBarMode item;

		switch(mode) {
		case Kind.TABLE_INSERT:			item = new TableInsertItem();			break;
		case Kind.TABLE_RESIZE:			item = new ResizeTableItem();			break;
		case Kind.ROTATE:					item = new RotateItem();				break;
		case Kind.SIZE:					item = new SizeItem();					break;
		case Kind.TABLE_SPLIT:			item = new SplitItem();					break;
		case Kind.PAGE_LAYOUT_EX:			item = new PageLayoutItem();			break;
		// This label comes from ActionBarConstants.ActionBarKind rather than Kind. Java requires
		// switch labels to be distinct constants, so its value must differ from every other case
		// here for the class to compile.
		case ActionBarConstants.ActionBarKind.PAGE_COLUMN:	item = new PageColumnItem();	break;
		case Kind.SORT:					item = new SortItem();					break;
		case Kind.CONDITIONAL_FORMAT:		item = new ConditionalFormatItem();		break;
		case Kind.PAGE_BACKGROUND_APPLIES_TO_OPTIONS:	item = new PageBackgroundAppliesItem();		break;
		case Kind.PAGE_WATERMARK:			item = new PageWatermarkItem();		break;
		case Kind.PAGE_BACKGROUND:		item = new PageBackgroundItem();		break;
		case Kind.PRINT_RANGE:			item = new PrintRangeItem();		break;
		case Kind.ONLINEVIDEO:			item = new OnlineVideoItem();		break;
		case Kind.WORD_TRACE_SETTINGS:	item = new TraceSettingsItem();		break;
		case Kind.EFFECT:				 	item = new EffectItem();			break;
		case Kind.ANIMATION_EDIT:		 	item = new AnimationEditItem();		break;
		case Kind.SLIDE_ANIMATION_EDIT:	item = new AnimationEditItem();		break;
		case Kind.ANIMATION_MANAGE:		item = new AnimationManageItem();	break;
		case Kind.COUNT_TITLE:			item = new CountTitleItem();		break;
		case Kind.VALUE_TITLE:			item = new ValueTitleItem();		break;
		case Kind.SLIDE_POSITION:			item = new SlidePositionItem();		break;
		case Kind.RANGE_TITLE:			item = new RangeTitleItem();		break;
		case Kind.ONLY_RANGE_TITLE:		item = new RangeTitleItem();		break;
		case Kind.MERGE_RANGE_TITLE:		item = new RangeTitleItem();		break;
		case Kind.DYNAMIC_TITLE:			item = new DynamicTitleItem();		break;
		case Kind.EXPORT_SAVE:			item = new ExportSaveItem();		break;
		case Kind.IMAGE_TEXT:				item = new ImageTextItem();			break;
		case Kind.SCOPE_CHANGE:			item = new ScopeChangeItem();		break;
		case Kind.SLIDE_TRANSITION_LAYOUT:item = new SlideTransitionLayoutItem(); break;
		case Kind.DELETE_BUTTON:			item = new DeleteButtonItem();		break;
		case Kind.RESOURCE_TITLE:			item = new ResourceTitleItem();		break;
		case Kind.INSERT_CHART:			item = new InsertChartItem();						break;
		case Kind.OUTLINE_OPTIONS:		item = new OutlineOptionsItem(); 					break;
		case Kind.PAGE_HEADER_FOOTER:		item = new PageHeaderFooterItem();					break;
		case Kind.BOOKMARK:				item = new BookmarkItem();							break;
		case Kind.LAYOUT:					item = new LayoutItem();							break;
		case Kind.FUNCTION:				item = new FunctionItem();							break;
		case Kind.CHART_DATA_RANGE:		item = new ChartDataRangeItem();					break;


		// Kinds not listed above are resolved by TitleBarController. A kind listed here never
		// reaches the superclass, so the class built here wins.
		default:
			item = super.createMode(mode);
		}

		return item;
	}

	/***************************************************
	 *
	 * action bar item
	 *
	 ***************************************************/

	final class TableInsertItem extends ActionBarMode {

		/**
		 * Starts on the table-insert title, which handleAction can swap for the change-style title
		 * and back.
		 */
		public TableInsertItem() {
			this.titleResId = ResourceIds.StringIds.dm_table_insert;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		@Override
		public void refreshTitle() {
			titleView.setText(this.titleResId);
		}

		/**
		 * Expects args[0] to be an Integer option, and cmd is ignored. Option 0 hides both buttons
		 * and switches to the change-style title. Option 2 shows the image button again and
		 * restores the table-insert title. Any other value, such as 1, leaves buttons and
		 * titleResId as they were and only rewrites the current title.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			int option = (Integer)args[0];
			if ( option == 0 ) {
				imageButton.setVisibility(View.GONE);
				textButton.setVisibility(View.GONE);
				titleResId = ResourceIds.StringIds.dm_change_style;
			} else if ( option == 2 ) {
				imageButton.setVisibility(View.VISIBLE);
				textButton.setVisibility(View.GONE);
				titleResId = ResourceIds.StringIds.dm_table_insert;
			}
			titleView.setText(this.titleResId);
		}
	}

	final class ResizeTableItem extends ActionBarMode {

		public ResizeTableItem() {
			this.titleResId = ResourceIds.StringIds.sheet_more_popup_resize_table;
		}

		/**
		 * Unlike most modes here, runs the inherited showTitle first and then forces the image
		 * button visible and the text button hidden, so these two settings override whatever the
		 * superclass set.
		 */
		@Override
		public void showTitle() {
			super.showTitle();
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		/**
		 * Any tap sends a fixed command code to the host. baseFragment must be a SheetActivity2,
		 * or the cast throws ClassCastException.
		 */
		@Override
		public void onClick(View clickView) {
			((SheetActivity2)baseFragment).onMenuCommand(328);
		}
	}

	final class SizeItem extends ActionBarMode {

		public SizeItem() {
			this.titleResId = ResourceIds.StringIds.dm_size;
		}

		/**
		 * This is the pattern most modes below repeat: show the image button, hide the text
		 * button, then apply the constructor's title.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class RotateItem extends ActionBarMode {

		public RotateItem() {
			this.titleResId = ResourceIds.StringIds.dm_rotate;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class SplitItem extends ActionBarMode {

		public SplitItem() {
			this.titleResId = ResourceIds.StringIds.dm_split;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class PageLayoutItem extends ActionBarMode {

		public PageLayoutItem() {
			this.titleResId = ResourceIds.StringIds.dm_page_layout;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Reads args[0] as a string resource id, stores it and shows it at once, whatever cmd is.
		 * Because titleResId is overwritten, a later showTitle repeats the new id rather than
		 * restoring dm_page_layout.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
			titleView.setText(this.titleResId);
		}


		/**
		 * Forwards any tap as command 0 to the activity, which must be a PageLayoutActivity for
		 * the cast to succeed.
		 */
		@Override
		public void onClick(View clickView) {
			((PageLayoutActivity)activity).onMenuCommand(0);
		}
	}

	final class PageColumnItem extends ActionBarMode {

		public PageColumnItem() {
			this.titleResId = ResourceIds.StringIds.dm_columns;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class SortItem extends ActionBarMode {

		public SortItem() {
			this.titleResId = ResourceIds.StringIds.dm_sort;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Like PageLayoutItem, replaces and shows the title from args[0] whatever cmd is.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
			titleView.setText(this.titleResId);
		}

	}

	final class ConditionalFormatItem extends ActionBarMode {

		/**
		 * Also fills the inherited descResId. Nothing in this mode changes it after construction.
		 */
		public ConditionalFormatItem() {
			this.titleResId = ResourceIds.StringIds.dm_conditional_format;
			this.descResId = ResourceIds.StringIds.dm_conditional_format_rule_manage;
		}

		/**
		 * Sets the icon on each showTitle rather than once, so every show restores this drawable
		 * even if the button's image was changed in between.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(ResourceIds.Drawable2.slideshow_settings_selector);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Opens the rule-management screen on any tap through an explicit Intent. activity must be
		 * a SheetCFActivity, and startActivity is used, so no result comes back to this mode.
		 */
		@Override
		public void onClick(View clickView) {
			SheetCFActivity cfActivity = (SheetCFActivity)activity;
			Intent cfRuleActivity = new Intent(cfActivity, SheetCFRuleManageActivity.class);
			cfActivity.startActivity(cfRuleActivity);
		}
	}

	final class PageBackgroundAppliesItem extends ActionBarMode {

		public PageBackgroundAppliesItem() {
			this.titleResId = ResourceIds.StringIds.dm_word_pagebackground_outline_applies_to_options;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class PageWatermarkItem extends ActionBarMode {

		public PageWatermarkItem() {
			this.titleResId = ResourceIds.StringIds.dm_word_page_background_user_watermark;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class PageBackgroundItem extends ActionBarMode {

		public PageBackgroundItem() {
			this.titleResId = ResourceIds.StringIds.dm_word_page_background;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class PrintRangeItem extends ActionBarMode {

		public PrintRangeItem() {
			this.titleResId = ResourceIds.StringIds.dm_print_custom_range;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class OnlineVideoItem extends ActionBarMode {

		public OnlineVideoItem() {
			this.titleResId = ResourceIds.StringIds.dm_onlinevideo;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class TraceSettingsItem extends ActionBarMode {

		public TraceSettingsItem() {
			this.titleResId = ResourceIds.StringIds.dm_word_trace_settings;
		}

		/**
		 * After the usual setup, shrinks the title to 15 dip when the locale's language code
		 * equals el or hr, ignoring case. Nothing here restores the size for other languages.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);

			String language = activity.getResources().getConfiguration().locale.getLanguage();
			if( language.equalsIgnoreCase("el") || language.equalsIgnoreCase("hr") )
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		}

	}

	final class EffectItem extends ActionBarMode {

		public EffectItem() {
			this.titleResId = ResourceIds.StringIds.dm_effect;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class AnimationEditItem extends ActionBarMode {

		/**
		 * Reads the enclosing factory's mode while being constructed, so the title depends on that
		 * field's value at that moment. ANIMATION_EDIT gets dm_animation_edit_title, and any other
		 * value, such as SLIDE_ANIMATION_EDIT, keeps slide_ani_action_bar_02.
		 */
		public AnimationEditItem() {

			this.titleResId = ResourceIds.StringIds.slide_ani_action_bar_02;

			if(ActionBarItemFactory.this.mode == Kind.ANIMATION_EDIT) {
				this.titleResId = ResourceIds.StringIds.dm_animation_edit_title;
			}
		}

		/**
		 * Sets the title before the visibility, the reverse of most modes; the result on screen is
		 * the same.
		 */
		@Override
		public void showTitle() {
			titleView.setText(this.titleResId);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}

	final class AnimationManageItem extends ActionBarMode {

		public AnimationManageItem() {
			this.titleResId = ResourceIds.StringIds.dm_animation_manage_title;
		}

		/**
		 * Resets the delete icon and delete description on every show. An icon or description
		 * changed through handleAction therefore lasts only until showTitle runs again.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(ResourceIds.Drawable2.title_ico_delete_n);
			this.descResId = ResourceIds.StringIds.cm_btn_delete;
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * ICON expects an Integer drawable id in args[0], and DESCRIPTION an Integer string id.
		 * TITLE expects a String and shows it directly without storing it in titleResId, so the
		 * next showTitle brings back the resource title. Other commands do nothing.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {

			switch(cmd) {

			case Command.ICON:
				imageButton.setImageResource((Integer)args[0]);
				break;

			case Command.TITLE:
				titleView.setText((String)args[0]);
				break;

			case Command.DESCRIPTION:
				this.descResId = (Integer)args[0];
				break;
			}
		}
	}

	final class CountTitleItem extends ActionBarMode {

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Stores the new title id from args[0] but does not touch the view, so the change appears
		 * only when showTitle next runs. With no constructor, titleResId holds its inherited
		 * initial value until then.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
		}
	}

	final class ValueTitleItem extends ActionBarMode {

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Same as CountTitleItem: the id from args[0] is stored, and the view updates only on the
		 * next showTitle.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
		}
	}

	final class SlidePositionItem extends ActionBarMode {

		public SlidePositionItem() {
			this.titleResId = ResourceIds.StringIds.dm_slide_position;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class RangeTitleItem extends ActionBarMode {

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Shared by three kinds. Whatever cmd is, args[0] becomes the title shown by the next
		 * showTitle.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
		}
	}

	final class DynamicTitleItem extends ActionBarMode {

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Stores the title id only; the view is not refreshed here.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
		}
	}

	final class ExportSaveItem extends ActionBarMode {

		/**
		 * Chooses the icon once, at construction, from PortingUtil.isWhiteTheme(). A theme change
		 * afterwards shows the other icon only if createMode builds a new item.
		 */
		public ExportSaveItem() {
			this.titleResId = ResourceIds.StringIds.dm_actionbar_export;
			this.descResId = ResourceIds.StringIds.dm_save;
			this.iconResId = ResourceIds.Drawable2.actionbar_save;
			if(PortingUtil.isWhiteTheme()) {
				this.iconResId = ResourceIds.Drawable2.actionbar_save_whitetheme;
			}
		}

		@Override
		public void showTitle() {
			imageButton.setImageResource(this.iconResId);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class ImageTextItem extends ActionBarMode {

		/**
		 * Leaves the title view untouched, so text appears only after a TITLE command.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		/**
		 * After any command, even one not listed, forces the image button visible and the text
		 * button hidden. For example, an ICON command both swaps the drawable and makes sure it is
		 * shown.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {

			switch(cmd) {

			case Command.ICON:
				imageButton.setImageResource((Integer)args[0]);
				break;

			case Command.TITLE:
				titleView.setText((String)args[0]);
				break;

			case Command.DESCRIPTION:
				this.descResId = (Integer)args[0];
				break;
			}

			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
	}

	final class ScopeChangeItem extends ActionBarMode {

		public ScopeChangeItem() {
			this.titleResId = ResourceIds.StringIds.sheet_scope_change;
		}

		@Override
		public void showTitle() {
			imageButton.setImageResource(ResourceIds.Drawable2.cm_title_ico_done_selector);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class SlideTransitionLayoutItem extends ActionBarMode {

		public SlideTransitionLayoutItem() {
			this.titleResId = ResourceIds.StringIds.slide_show_transition_layout;
		}

		/**
		 * Hides both buttons, leaving only the title. InsertChartItem, PageHeaderFooterItem,
		 * LayoutItem and FunctionItem do the same.
		 */
		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class DeleteButtonItem extends ActionBarMode {

		/**
		 * Sets only a description and no title. Its showTitle never writes the title view, so the
		 * title shows whatever was last written there until a TITLE command replaces it.
		 */
		public DeleteButtonItem() {
			this.descResId = ResourceIds.StringIds.cm_btn_delete;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		/**
		 * Handles ICON, TITLE and DESCRIPTION as AnimationManageItem does. Unlike ImageTextItem,
		 * it does not change button visibility afterwards.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {

			switch(cmd) {

			case Command.ICON:
				imageButton.setImageResource((Integer)args[0]);
				break;

			case Command.TITLE:
				titleView.setText((String)args[0]);
				break;

			case Command.DESCRIPTION:
				this.descResId = (Integer)args[0];
				break;
			}
		}
	}

	final class ResourceTitleItem extends ActionBarMode {

		/**
		 * The title id comes only from handleAction, which stores it without refreshing the view.
		 */
		@Override
		public void showTitle() {
			titleView.setText(this.titleResId);
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}

		@Override
		public void handleAction(int cmd, Object... args) {
			this.titleResId = (Integer)args[0];
		}
	}

	final class InsertChartItem extends ActionBarMode {
		public InsertChartItem() {
			this.titleResId = ResourceIds.StringIds.dm_sheet_insert_chart;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class OutlineOptionsItem extends ActionBarMode {
		public OutlineOptionsItem() {
			this.titleResId = ResourceIds.StringIds.dm_word_outline_options_actionbar_title;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class PageHeaderFooterItem extends ActionBarMode {

		public PageHeaderFooterItem() {
			this.titleResId = ResourceIds.StringIds.dm_page_header_footer;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class BookmarkItem extends ActionBarMode {
		public BookmarkItem() {
			this.titleResId = ResourceIds.StringIds.dm_bookmark;
		}

		/**
		 * Prepares the edit icon and the delete description but hides both image buttons. Nothing
		 * is tappable until handleAction shows one, either through an ICON command with args[1]
		 * true or a RIGHT_BTN_ICON command.
		 */
		@Override
		public void showTitle() {
			imageButton.setImageResource(ResourceIds.Drawable2.title_ico_edit);
			this.descResId = ResourceIds.StringIds.cm_btn_delete;
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
			imageButton2.setVisibility( View.GONE );
		}

		/**
		 * ICON sets imageButton's drawable from args[0] and shows it only if args[1] exists and is
		 * Boolean true. For example, (id) alone or (id, false) leave it hidden. RIGHT_BTN only
		 * hides imageButton2, while RIGHT_BTN_ICON sets its drawable from args[0] and shows it.
		 * TITLE and DESCRIPTION work as in the other image modes.
		 */
		@Override
		public void handleAction(int cmd, Object... args) {

			switch(cmd) {

			case Command.ICON:
				imageButton.setImageResource((Integer)args[0]);
				if ( args.length > 1 && ((Boolean)args[1] ).booleanValue())
					imageButton.setVisibility(View.VISIBLE);
				else
					imageButton.setVisibility(View.GONE);
				break;

			case Command.TITLE:
				titleView.setText((String)args[0]);
				break;

			case Command.DESCRIPTION:
				this.descResId = (Integer)args[0];
				break;
			case Command.RIGHT_BTN:
				imageButton2.setVisibility(View.GONE);
				break;
			case Command.RIGHT_BTN_ICON:
				imageButton2.setImageResource( (Integer)args[0]);
				imageButton2.setVisibility( View.VISIBLE);
				break;
			}
		}
		/**
		 * Tells the two buttons apart by comparing references and sends a different fixed command
		 * code to listener for each. Taps on any other view are ignored.
		 */
		@Override
		public void onClick( View clickView ) {
			if(clickView == this.imageButton) {
				listener.onMenuCommand( 8230 );
			}
			else if(clickView== this.imageButton2) {
				listener.onMenuCommand(8229);
			}
		}

	}

	final class LayoutItem extends ActionBarMode {
		public LayoutItem() {
			this.titleResId = ResourceIds.StringIds.dm_layout;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class FunctionItem extends ActionBarMode {
		public FunctionItem() {
			this.titleResId = ResourceIds.StringIds.dm_function;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}
	}

	final class ChartDataRangeItem extends ActionBarMode {
		public ChartDataRangeItem() {
			this.titleResId = ResourceIds.StringIds.dm_chart_data_range;
		}

		@Override
		public void showTitle() {
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			titleView.setText(this.titleResId);
		}

		/**
		 * Like ResizeTableItem, any tap sends a fixed command code through baseFragment, which
		 * must be a SheetActivity2 for the cast to succeed.
		 */
		@Override
		public void onClick(View v) {
			((SheetActivity2)baseFragment).onMenuCommand(262);
		}
	}
}
