package com.privenex.polarisoffice6;

public final class ResourceIds {


	public static final class Dimen{

		// Action bar height
		public static final int actionbar_height = 2131165261;

		// Title bar icon width
		public static final int ab_ico_w = 2131165184;
		public static final int ationbar_ico_func_width = 2131165263;
		public static final int ationbar_ico_doc_width = 2131165262;

		// Toolbar height
		public static final int fx_toolbar_height = 2131165377;

		// Keypad
		public static final int keypad_text_size = 2131165408;

		public static final int toolbar_ico_func_width = 2131165572;
		public static final int list_item_checkbox_text_size = 2131165409;

		// Outline
		public static final int outline_btn_size = 2131165482;
		public static final int outline_btn_text_size = 2131165483;

		// PanelLayout
		public static final int pl_sub_title_text_size = 2131165532;
		public static final int pl_button_w = 2131165531;
		public static final int pl_title_text_size = 2131165533;

		// setting dialog
		public static final int view_sett_dlg_item_text_size = 2131165582;

		public static final int memo_tsize = 2131165412;

		// Page Background
		public static final int page_background_title_text_size = 2131165492;
		public static final int page_background_margin_left_right = 2131165489;
		public static final int page_background_user_watermark_tb_margin = 2131165493;
		public static final int page_background_sub_title_height = 2131165490;
		public static final int page_background_color_gradient_corner = 2131165488;
		public static final int page_background_button_text_size = 2131165487;
		public static final int page_background_text_size_auto = 2131165491;

		// Panel Style
		public static final int panel_popup_height;
		public static final int panel_popup_width;
		public static final int panel_subtitle_h = 2131165521;
		public static final int panel_subtitle_margin_left_right = 2131165523;
		public static final int panel_subtitle_margin_bottom_h = 2131165522;
		public static final int panel_button_height = 2131165496;
		public static final int panel_button_text_size = 2131165497;
		public static final int panel_wheel_height = 2131165529;
		public static final int panel_button_title_h = 2131165498;
		public static final int panel_texture_item_height = 2131165527;
		public static final int panel_texture_left_right_margin = 2131165528;
		public static final int panel_color_button_height = 2131165504;
		public static final int panel_color_button_margin = 2131165505;
		public static final int panel_check_text_size = 2131165503;
		public static final int panel_check_box_margin_left = 2131165502;
		public static final int panel_color_gradient_item_width = 2131165507;
		public static final int panel_color_gradient_item_height = 2131165506;
		public static final int panel_common_icon_item_height = 2131165513;
		public static final int panel_common_icon_title_text_size = 2131165514;
		public static final int panel_common_content_button_vertical_space = 2131165511;
		public static final int panel_common_content_line_vertical_space = 2131165512;
		public static final int panel_common_content_area_margin_vertical = 2131165510;
		public static final int panel_common_content_area_margin_horizontal = 2131165509;
		public static final int panel_tab_height = 2131165524;
		public static final int panel_tab_item_image_height = 2131165525;
		public static final int panel_tab_item_text_size = 2131165526;
		public static final int panel_icon_3d_effect_item_vertical_space = 2131165515;
		public static final int panel_image_style_vertical_space;
		public static final int panel_image_style_horizontal_space;
		public static final int panel_image_style_width_height = 2131165518;
		public static final int panel_chart_vertical_space = 2131165501;
		public static final int panel_chart_horizontal_space = 2131165499;
		public static final int panel_chart_item_width_height = 2131165500;
		public static final int panel_color_gradient_texture_item_space = 2131165508;

		// Shadow
		public static final int shadow_height = 2131165551;

		public static final int pop_over_check_margin_left = 2131165546;
		public static final int pop_over_margin_left = 2131165548;
		public static final int pop_over_check_width = 2131165547;
		public static final int subtitle_shadow_offset = 2131165565;
		public static final int subtitle_outline_width = 2131165564;
		public static final int subtitle_shadow_radius = 2131165566;
		public static final int subtitle_corner_radius = 2131165563;

		// Home
		public static final int home_thumbnail_port_columWidth = 2131165395;
		public static final int home_thumbnail_land_columWidth;
		public static final int home_thumbnail_port_height = 2131165396;
		public static final int home_thumbnail_land = 2131165387;
		public static final int home_thumbnail_port_padding_left_right = 2131165397;
		public static final int home_thumbnail_land_padding_top = 2131165390;
		public static final int home_thumbnail_land_padding_left_right = 2131165389;
		public static final int home_recent_pager_height = 2131165386;
		public static final int home_thumbnail_layout;
		public static final int home_thumbnail_layout_land = 2131165392;
		public static final int home_thumbnail_name = 2131165393;
		public static final int home_thumbnail_name_height = 2131165394;

		public static final int slide_show_animation_add_emphasis_text = 2131165558;
		public static final int slide_show_animation_add_exit_text = 2131165559;

		// Insert Shape
		public static final int insert_shape_w = 2131165404;
		public static final int insert_shape_h = 2131165400;
		public static final int insert_shape_margin_top_bottom = 2131165403;
		public static final int insert_shape_divider_height = 2131165398;
		public static final int insert_shape_divider_margin_left_right = 2131165399;
		public static final int insert_shape_horizontal_space_land;
		public static final int insert_shape_horizontal_space_port;

		public static final int export_fragment_saveas_text = 2131165361;
		public static final int sdk_common_preference_dialog_actionbar_height;
		public static final int sdk_common_preference_dialog_height_portrait;
		public static final int fx_toolbar_btn_width = 2131165376;

		public static final int pl_button_gap;
		public static final int fx_toolbar_btn_text_size = 2131165375;
		public static final int fx_toolbar_more_width = 2131165378;
		public static final int actionbar_file_sliding_menu_width;
		public static final int sheet_selected_function_list_width = 2131165557;
		public static final int template_columnWidth = 2131165567;
		public static final int template_columnWidth_height = 2131165568;
		public static final int template_columnWidth_slide;
		public static final int template_columnWidth_slide_height;
		public static final int dalrinex_thumbnail_grid_margin_top = 2131165364;
		public static final int dalrinex_thumbnail_grid_spacing_vertical = 2131165366;
		public static final int dalrinex_thumbnail_grid_spacing_horizontal = 2131165365;
		public static final int dalrinex_thumbnail_font_size = 2131165362;
		public static final int dalrinex_thumbnail_width = 2131165369;
		public static final int dalrinex_thumbnail_height = 2131165367;
		public static final int dalrinex_thumbnail_padding_top = 2131165368;
		public static final int dalrinex_thumbnail_grid_margin_side = 2131165363;
		public static final int cm_popup_btn_tsize = 2131165296;
		public static final int cm_popup_title_tsize = 2131165297;
		public static final int findbar_replace_editbox_width = 2131165374;
		public static final int findbar_editbox_width = 2131165373;
		public static final int cm_tab_left_text_size = 2131165299;
		public static final int cm_tab_center_text_size = 2131165298;
		public static final int cm_tab_right_text_size = 2131165300;
		public static final int common_text_left_padding;
		public static final int common_notification_top_margin;
		public static final int dialog_memo_width;
		public static final int dialog_memo_height;
		public static final int memo_small_layout_portrait_height;
		public static final int memo_layout_height;
		public static final int sheet_format_activity_margin_left_right = 2131165553;
		public static final int sheet_format_activity_layout_margin_vertical_11_33 = 2131165552;
		public static final int sheet_format_activity_margin_top = 2131165554;
		public static final int sheet_format_activity_sub_text_margin_bottom = 2131165556;
		public static final int sheet_format_activity_sub_text_height = 2131165555;
		public static final int page_layout_margins_custom = 2131165495;
		public static final int page_layout_land_item_space = 2131165494;
		public static final int notification_top_pad = 2131165480;
		public static final int notification_large_icon_width = 2131165472;
		public static final int notification_large_icon_height = 2131165471;
		public static final int notification_small_icon_size_as_large = 2131165478;
		public static final int notification_subtext_size = 2131165479;
		public static final int notification_big_circle_margin = 2131165469;
		public static final int notification_small_icon_background_padding = 2131165477;
		public static final int notification_right_side_padding_top = 2131165476;
		public static final int notification_media_narrow_margin = 2131165474;
		public static final int notification_right_icon_size = 2131165475;
		public static final int notification_top_pad_large_text = 2131165481;
		public static final int notification_action_text_size = 2131165468;
		public static final int notification_action_icon_size = 2131165467;
		public static final int notification_content_margin_start = 2131165470;
		public static final int notification_main_column_padding_top = 2131165473;
		public static final int slidemaster_layout_item_padding;
		public static final int slidemaster_layout_item_width;
		public static final int slidemaster_layout_item_height;
		public static final int transform_info_width = 2131165581;

		public static final int dialog_common_gallery_picker_item_height;
		public static final int dialog_common_button_text_size;

		public static final int compat_button_inset_horizontal_material = 2131165303;
		public static final int compat_button_inset_vertical_material = 2131165304;
		public static final int compat_button_padding_horizontal_material = 2131165305;
		public static final int compat_button_padding_vertical_material = 2131165306;
		public static final int compat_control_corner_material = 2131165307;
		public static final int compat_notification_large_icon_max_height = 2131165308;
		public static final int compat_notification_large_icon_max_width = 2131165309;

		public static final int po_main_bi_margin = 2131165544;
		public static final int po_main_ci_margin = 2131165545;

		public static final int toast_text_size = 2131165571;

		// Assigned here rather than inline, so these are not compile-time constants
		static {
			actionbar_file_sliding_menu_width = 2131165260;
			common_notification_top_margin = 2131165301;
			common_text_left_padding = 2131165302;
			dialog_common_button_text_size = 2131165354;
			dialog_common_gallery_picker_item_height = 2131165355;
			dialog_memo_height = 2131165357;
			dialog_memo_width = 2131165358;
			home_thumbnail_land_columWidth = 2131165388;
			home_thumbnail_layout = 2131165391;
			insert_shape_horizontal_space_land = 2131165401;
			insert_shape_horizontal_space_port = 2131165402;
			memo_layout_height = 2131165410;
			memo_small_layout_portrait_height = 2131165411;
			panel_image_style_horizontal_space = 2131165516;
			panel_image_style_vertical_space = 2131165517;
			panel_popup_height = 2131165519;
			panel_popup_width = 2131165520;
			pl_button_gap = 2131165530;
			sdk_common_preference_dialog_actionbar_height = 2131165549;
			sdk_common_preference_dialog_height_portrait = 2131165550;
			slidemaster_layout_item_height = 2131165560;
			slidemaster_layout_item_padding = 2131165561;
			slidemaster_layout_item_width = 2131165562;
			template_columnWidth_slide = 2131165569;
			template_columnWidth_slide_height = 2131165570;
		}
	}
}
