package com.privenex.polarisoffice6;

// Drawable resource id constants.
public final class ResourceIds {
	public static final class Drawable {
		public static final int actionbar_ico_check = 2131230824;

		public static final int actionbar_ico_find_selector_common_whitetheme = 2131230827;
		public static final int actionbar_icon_new_folder_selector_whitetheme = 2131230831;
		public static final int actionbar_insert_whitetheme = 2131230833;

		public static final int actionbar_property_whitetheme = 2131230838;
		public static final int actionbar_redo_whitetheme = 2131230840;
		public static final int actionbar_save = 2131230841;
		public static final int actionbar_save_whitetheme = 2131230842;

		public static final int actionbar_undo_whitetheme = 2131230844;

		public static final int actionbar_write = 2131230846;
		public static final int actionbar_write_whitetheme = 2131230847;
		public static final int actionbar_icon_done_selector = 2131230829;
		public static final int bg01_p = 2131230861;
		public static final int bg01_pptx_p = 2131230863;
		public static final int bg_guide = 2131230870;
		public static final int bg_pressed = 2131230872;
		public static final int bg_pressed_selector = 2131230873;
		public static final int box_number_last = 2131230877;
		public static final int box_number_n = 2131230878;
		public static final int box_number_s = 2131230879;
		public static final int btn_check = 2131230882;
		public static final int btn_default_selector_common = 2131230902;
		public static final int btn_default_selector_pdf = 2131230903;
		public static final int btn_default_selector_sheet = 2131230904;
		public static final int btn_default_selector_slide = 2131230905;

		public static final int btn_input_return_whitetheme = 2131230916;
		public static final int btn_minus = 2131230918;
		public static final int btn_multi_bottom_selector_common = 2131230930;
		public static final int btn_multi_bottom_selector_pdf = 2131230931;
		public static final int btn_multi_bottom_selector_sheet = 2131230932;
		public static final int btn_multi_bottom_selector_slide = 2131230933;
		public static final int btn_multi_center_selector_common = 2131230934;
		public static final int btn_multi_center_selector_pdf = 2131230935;
		public static final int btn_multi_center_selector_sheet = 2131230936;
		public static final int btn_multi_center_selector_slide = 2131230937;
		public static final int btn_multi_left_selector_common = 2131230938;
		public static final int btn_multi_left_selector_pdf = 2131230939;
		public static final int btn_multi_left_selector_sheet = 2131230940;
		public static final int btn_multi_left_selector_slide = 2131230941;
		public static final int btn_multi_middle_selector_common = 2131230942;
		public static final int btn_multi_middle_selector_pdf = 2131230943;
		public static final int btn_multi_middle_selector_sheet = 2131230944;
		public static final int btn_multi_middle_selector_slide = 2131230945;
		public static final int btn_multi_right_selector_common = 2131230946;
		public static final int btn_multi_right_selector_pdf = 2131230947;
		public static final int btn_multi_right_selector_sheet = 2131230948;
		public static final int btn_multi_right_selector_slide = 2131230949;
		public static final int btn_multi_top_selector_common = 2131230950;
		public static final int btn_multi_top_selector_pdf = 2131230951;
		public static final int btn_multi_top_selector_sheet = 2131230952;
		public static final int btn_multi_top_selector_slide = 2131230953;
		public static final int btn_more_selector_common = 2131230925;
		public static final int btn_more_selector_pdf = 2131230926;
		public static final int btn_more_selector_sheet = 2131230927;
		public static final int btn_more_selector_slide = 2131230928;

		public static final int btn_play_n = 2131230993;
		public static final int btn_plus = 2131230994;

		public static final int btn_radio_off_n = 2131231014;
		public static final int btn_tts_pause = 2131231042;
		public static final int btn_tts_play = 2131231043;
		public static final int chart_textview_selector = 2131231104;
		public static final int checkbox_selector_pdf = 2131231116;
		public static final int checkbox_selector_sheet = 2131231117;
		public static final int checkbox_selector_slide = 2131231118;
		public static final int cm_bg01_pressed_selector = 2131231119;
		public static final int cm_btn_multiple_center_disselectable_selector = 2131231124;
		public static final int cm_checkbox_selector_common = 2131231128;

		public static final int cm_dialog_list_bg_selector = 2131231129;

		public static final int cm_list_item_pressed_selector_common = 2131231131;
		public static final int cm_list_item_selector = 2131231132;

		public static final int cm_selection_list_bottom_selector = 2131231138;
		public static final int cm_selection_list_middle_selector = 2131231140;
		public static final int cm_selection_list_top_selector = 2131231142;
		public static final int cm_tap_center_selector = 2131231143;
		public static final int cm_tap_left_selector = 2131231144;
		public static final int cm_tap_right_selector = 2131231145;
		public static final int cm_title_ico_delete_selector = 2131231147;
		public static final int cm_title_ico_done_selector = 2131231148;

		public static final int cm_title_ico_done_selector_whitetheme = 2131231149;

		public static final int cm_title_ico_move_selector = 2131231150;
		public static final int color_auto = 2131231151;
		public static final int color_auto_land = 2131231152;
		public static final int color_line_none = 2131231153;
		public static final int color_line_none_land = 2131231154;
		public static final int color_none = 2131231155;
		public static final int color_none_land = 2131231156;
		public static final int color_outline = 2131231157;
		public static final int color_outline_option = 2131231158;
		public static final int color_outline_panel = 2131231159;
		public static final int color_p = 2131231160;
		public static final int color_p_option = 2131231161;
		public static final int color_pattern_dark = 2131231162;
		public static final int color_pattern_fabric = 2131231163;
		public static final int color_pattern_grid = 2131231164;
		public static final int color_pattern_light = 2131231165;
		public static final int color_pattern_paper = 2131231166;

		public static final int color_pattern_stripes = 2131231167;
		public static final int color_pattern_wall = 2131231168;
		public static final int color_pattern_wood = 2131231169;
		public static final int color_pressed_option = 2131231171;
		public static final int color_pressed_panel = 2131231172;
		public static final int colorpicker_hue_point_land_n = 2131231174;
		public static final int colorpicker_hue_point_land_p = 2131231175;
		public static final int colorpicker_hue_point_n = 2131231176;
		public static final int colorpicker_hue_point_p = 2131231177;

		public static final int colorpicker_point_n = 2131231180;
		public static final int colorpicker_point_p = 2131231181;
		public static final int common_common_f = 2131231183;
		public static final int common_default_btn = 2131231184;
		public static final int dualview_ico_settings_primary = 2131231252;
		public static final int filemenu_arrow_selector = 2131231322;
		public static final int filemenu_ico_close_selector = 2131231325;
		public static final int filemenu_ico_exit_selector = 2131231328;
		public static final int filemenu_ico_export_selector = 2131231331;

		// The remaining ids are declared in the other parts of this class.
		static {
			filemenu_ico_info_selector = 2131231334;
			filemenu_ico_print_selector = 2131231337;
			filemenu_ico_save_selector = 2131231340;
			filemenu_ico_saveas_selector = 2131231343;
			filemenu_ico_share_selector = 2131231346;
			find_next_whitetheme = 2131231348;
			find_prev_whitetheme = 2131231350;
			findbar_allchange_btn_selector_whitetheme = 2131231352;
			findbar_change_btn_selector_whitetheme = 2131231354;
			fm_home_menu = 2131231357;
			fm_home_newform = 2131231358;
			fm_ico_sort_ascending = 2131231364;
			fm_ico_sort_descending = 2131231365;

			fm_template_blank = 2131231367;

			fm_template_docx_01 = 2131231368;
			fm_template_docx_02 = 2131231369;
			fm_template_docx_03 = 2131231370;
			fm_template_docx_04 = 2131231371;
			fm_template_docx_05 = 2131231372;
			fm_template_docx_06 = 2131231373;
			fm_template_docx_07 = 2131231374;

			fm_template_pptx_01 = 2131231375;
			fm_template_pptx_02 = 2131231376;
			fm_template_pptx_03 = 2131231377;
			fm_template_pptx_04 = 2131231378;
			fm_template_pptx_05 = 2131231379;
			fm_template_pptx_06 = 2131231380;
			fm_template_pptx_07 = 2131231381;
			fm_template_pptx_blank = 2131231382;
			fm_template_xlsx_01 = 2131231383;
			fm_template_xlsx_02 = 2131231384;
			fm_template_xlsx_03 = 2131231385;
			fm_template_xlsx_04 = 2131231386;
			fm_template_xlsx_05 = 2131231387;
			fm_template_xlsx_06 = 2131231388;
			fm_template_xlsx_07 = 2131231389;
			focus_default_selector_common = 2131231390;
			focus_default_selector_pdf = 2131231391;
			focus_default_selector_sheet = 2131231392;
			focus_default_selector_slide = 2131231393;

			function_whitetheme = 2131231395;

			guide_magnetic = 2131231399;
			guide_magnetic_pressed = 2131231400;
			home_ico_file_docm = 2131231410;
			home_ico_file_docx = 2131231411;
			home_ico_file_hwp = 2131231412;
			home_ico_file_odt = 2131231414;
			home_ico_file_pdf = 2131231415;
			home_ico_file_pptm = 2131231418;
			home_ico_file_pptx = 2131231419;
			home_ico_file_rtf = 2131231420;
			home_ico_file_txt = 2131231421;

			home_ico_file_xlsm = 2131231423;
			home_ico_file_xlsx = 2131231424;

			home_indicator_n = 2131231429;
			home_indicator_s = 2131231430;

			home_polaris_bi = 2131231431;
			ico_ani_emphasis_01 = 2131231638;
			ico_ani_emphasis_02 = 2131231639;
			ico_ani_emphasis_03 = 2131231640;
			ico_ani_emphasis_04 = 2131231641;
			ico_ani_emphasis_05 = 2131231642;
			ico_ani_emphasis_06 = 2131231643;
			ico_ani_emphasis_07 = 2131231644;
			ico_ani_emphasis_08 = 2131231645;
			ico_ani_emphasis_09 = 2131231646;
			ico_ani_emphasis_10 = 2131231647;
			ico_ani_emphasis_11 = 2131231648;
			ico_ani_emphasis_12 = 2131231649;
			ico_ani_emphasis_13 = 2131231650;
			ico_ani_entrance_01 = 2131231651;
			ico_ani_entrance_02 = 2131231652;
			ico_ani_entrance_03 = 2131231653;
			ico_ani_entrance_04 = 2131231654;
			ico_ani_entrance_05 = 2131231655;
			ico_ani_entrance_06 = 2131231656;
			ico_ani_entrance_07 = 2131231657;
			ico_ani_entrance_08 = 2131231658;
			ico_ani_entrance_09 = 2131231659;
			ico_ani_entrance_10 = 2131231660;
			ico_ani_entrance_11 = 2131231661;
			ico_ani_entrance_12 = 2131231662;
			ico_ani_entrance_13 = 2131231663;
			ico_ani_exit_01 = 2131231664;
			ico_ani_exit_02 = 2131231665;
			ico_ani_exit_03 = 2131231666;
			ico_ani_exit_04 = 2131231667;
			ico_ani_exit_05 = 2131231668;
			ico_ani_exit_06 = 2131231669;
			ico_ani_exit_07 = 2131231670;
			ico_ani_exit_08 = 2131231671;
			ico_ani_exit_09 = 2131231672;
			ico_ani_exit_10 = 2131231673;
			ico_ani_exit_11 = 2131231674;
			ico_ani_exit_12 = 2131231675;
			ico_ani_exit_13 = 2131231676;
			ico_ani_option_animation_fly_01 = 2131231677;
			ico_ani_option_animation_fly_02 = 2131231678;
			ico_ani_option_animation_fly_03 = 2131231679;
			ico_ani_option_animation_fly_04 = 2131231680;
			ico_ani_option_animation_fly_05 = 2131231681;
			ico_ani_option_animation_fly_06 = 2131231682;
			ico_ani_option_animation_fly_07 = 2131231683;
			ico_ani_option_animation_fly_08 = 2131231684;
			ico_ani_option_animation_randombar_01 = 2131231689;
			ico_ani_option_animation_randombar_02 = 2131231690;
			ico_ani_option_animation_shape_01 = 2131231707;
			ico_ani_option_animation_shape_02 = 2131231708;
			ico_ani_option_animation_split_01 = 2131231713;
			ico_ani_option_animation_split_02 = 2131231714;
			ico_ani_option_animation_split_03 = 2131231715;
			ico_ani_option_animation_split_04 = 2131231716;
			ico_ani_option_animation_wheel_01 = 2131231717;
			ico_ani_option_animation_wheel_02 = 2131231718;
			ico_ani_option_animation_wheel_03 = 2131231719;
			ico_ani_option_animation_wheel_04 = 2131231720;
			ico_ani_option_animation_wheel_05 = 2131231721;
			ico_ani_option_animation_zoom_01 = 2131231722;
			ico_ani_option_animation_zoom_02 = 2131231723;

			ico_ani_route_01 = 2131231855;
			ico_ani_route_02 = 2131231856;
			ico_ani_route_03 = 2131231857;
			ico_ani_route_04 = 2131231858;
			ico_ani_route_05 = 2131231859;
			ico_ani_sequence = 2131231860;
			ico_ani_sequence_last = 2131231861;
			ico_ani_unknown = 2131231862;
			ico_delete = 2131232025;
			ico_error_more_n = 2131232038;
			ico_error_more_p = 2131232039;
			ico_file_csv = 2131232043;
			ico_file_doc = 2131232044;
			ico_file_docm = 2131232045;
			ico_file_docx = 2131232046;
			ico_file_folder_nosub = 2131232050;
			ico_file_folder_upper = 2131232051;
			ico_file_hwp = 2131232054;
			ico_file_image = 2131232055;
			ico_file_odt = 2131232057;
			ico_file_pdf = 2131232058;
			ico_file_pps = 2131232059;
			ico_file_ppt = 2131232061;
			ico_file_pptm = 2131232062;
			ico_file_pptx = 2131232063;
			ico_file_rtf = 2131232064;
			ico_file_txt = 2131232066;

			ico_file_unknown = 2131232067;

			ico_file_xls = 2131232070;
			ico_file_xlsm = 2131232071;
			ico_file_xlsx = 2131232072;
			ico_folder = 2131232075;
			ico_inline_add_bookmark_selector = 2131232083;
			ico_inline_allselect_selector = 2131232084;
			ico_inline_copy_selector = 2131232087;
			ico_inline_cut_selector = 2131232089;
			ico_inline_delete_selector = 2131232091;
			ico_inline_editmemo_n = 2131232092;
			ico_inline_hyperlink_selector = 2131232097;
			ico_inline_memo_selector = 2131232099;
			ico_inline_memo_view_selector = 2131232100;
			ico_inline_more_selector = 2131232102;
			ico_inline_paste_selector = 2131232104;

			ico_inline_slide_reproduce_n = 2131232124;
			ico_inline_sticky_selector = 2131232126;
			ico_insertcell_above_selector = 2131232293;

			ico_insertcell_below_selector = 2131232296;

			ico_insertcell_left_selector = 2131232299;

			ico_insertcell_right_selector = 2131232302;

			ico_path_device_n = 2131232394;
			ico_path_folder_n = 2131232395;

			ico_path_sdcard_n = 2131232396;

			ico_path_usb_n = 2131232397;

			ico_pdf_arrow = 2131232398;
			ico_pdf_arrow_popover = 2131232400;
			ico_pdf_cloud = 2131232402;
			ico_pdf_connect = 2131232404;
			ico_pdf_draw = 2131232406;
			ico_pdf_highlight = 2131232407;
			ico_pdf_line = 2131232408;
			ico_pdf_line_popover = 2131232410;
			ico_pdf_oval = 2131232412;
			ico_pdf_oval_popover = 2131232414;
			ico_pdf_polygon = 2131232416;
			ico_pdf_rectangle = 2131232418;
			ico_pdf_rectangle_popover = 2131232420;
			ico_pdf_stamp = 2131232422;
			ico_pdf_sticky = 2131232423;
			ico_pdf_strikethrough = 2131232424;

			ico_pdf_strikethrough_popover = 2131232425;
			ico_pdf_textbox = 2131232426;

			ico_pdf_textbox_popover = 2131232428;
			ico_pdf_underline = 2131232430;

			ico_pdf_underline_popover = 2131232431;

			ico_sdcard = 2131232444;

			ico_sdcard_nosub_normal = 2131232445;

			ico_selection_common = 2131232446;

			ico_selection_pdf = 2131232448;

			ico_selection_pptx = 2131232449;

			ico_selection_xlsx = 2131232451;

			ico_shape_basic_text01 = 2131232624;
			ico_shape_basic_text02 = 2131232626;

			ico_share = 2131232812;
			ico_showpen_off = 2131232831;
			ico_showpen_on = 2131232832;
			img_color_picker = 2131233122;
			img_divider = 2131233123;
			img_divider_edit = 2131233124;
			img_guide = 2131233126;
			img_magnetic = 2131233127;
			img_ruler = 2131233129;
			img_ruler_guide = 2131233130;
			privenex_ci = 2131233138;

			inlinepopup_bg_center_selector_common = 2131233141;
			inlinepopup_bg_left_selector_common = 2131233145;
			inlinepopup_bg_more_n = 2131233146;
			inlinepopup_bg_n = 2131233147;
			inlinepopup_bg_right_selector_common = 2131233150;
			inlinepopup_bg_selector_common = 2131233151;
			insert_table_preview_01 = 2131233153;
			insert_table_preview_02 = 2131233154;
			insert_table_preview_03 = 2131233155;
			keypad_ico_close_selector = 2131233159;
			keypad_ico_open_selector = 2131233164;
			list_item_pressed_selector_pdf = 2131233179;
			list_item_pressed_selector_sheet = 2131233180;
			list_item_selected_selector_sheet = 2131233181;

			marker_thickness_progress_selector_common = 2131233195;
			marker_thickness_progress_selector_pdf = 2131233196;
			marker_thickness_progress_selector_sheet = 2131233197;
			marker_thickness_progress_selector_slide = 2131233198;
			marker_thickness_thumb_selector_common = 2131233199;
			marker_thickness_thumb_selector_pdf = 2131233200;
			marker_thickness_thumb_selector_sheet = 2131233201;
			marker_thickness_thumb_selector_slide = 2131233202;

			menu_icon_annotation = 2131233226;

			menu_icon_annotationlist = 2131233227;

			menu_icon_bookmark = 2131233228;

			menu_icon_editmode = 2131233229;

			menu_icon_filter = 2131233230;

			menu_icon_findreplace = 2131233231;
			menu_icon_freeze = 2131233232;
			menu_icon_info = 2131233233;
			menu_icon_pagebackground = 2131233234;
			menu_icon_pagebreak = 2131233235;
			menu_icon_pagelayout = 2131233236;
			menu_icon_pagemove = 2131233237;
			menu_icon_protectworksheet = 2131233238;
			menu_icon_range = 2131233239;
			menu_icon_realignment = 2131233240;
			menu_icon_recalculation = 2131233241;
			menu_icon_screentransition = 2131233242;
			menu_icon_slide_move = 2131233243;
			menu_icon_slidemanager = 2131233244;
			menu_icon_slidemarster = 2131233245;
			menu_icon_slidenote = 2131233246;
			menu_icon_thumbnail = 2131233247;
			menu_icon_toc = 2131233248;
			menu_icon_trace = 2131233249;
			menu_icon_trace_setting = 2131233250;
			menu_icon_tts = 2131233251;
			menu_icon_viewmode = 2131233252;
			menu_icon_viewpage = 2131233253;
			menu_icon_viewsetting = 2131233254;
			pagebackground_watermark_restricted_01_selector = 2131233344;
			pagebackground_watermark_restricted_02_selector = 2131233345;
			pagebackground_watermark_restricted_03_selector = 2131233346;
			pagebackground_watermark_restricted_04_selector = 2131233347;
			pagebackground_watermark_sample_01_selector = 2131233348;
			pagebackground_watermark_sample_02_selector = 2131233349;
			pagebackground_watermark_sample_03_selector = 2131233350;
			pagebackground_watermark_sample_04_selector = 2131233351;
			pagebackground_watermark_urgency_01_selector = 2131233352;
			pagebackground_watermark_urgency_02_selector = 2131233353;
			pagebackground_watermark_urgency_03_selector = 2131233354;
			pagebackground_watermark_urgency_04_selector = 2131233355;
			panel_ico_pattern_dark = 2131233460;
			panel_ico_pattern_dark_land = 2131233461;
			panel_ico_pattern_fabric = 2131233462;
			panel_ico_pattern_fabric_land = 2131233463;
			panel_ico_pattern_grid = 2131233464;
			panel_ico_pattern_grid_land = 2131233465;
			panel_ico_pattern_light = 2131233466;
			panel_ico_pattern_light_land = 2131233467;

			panel_ico_pattern_paper = 2131233468;
			panel_ico_pattern_paper_land = 2131233469;
			panel_ico_pattern_stripes = 2131233470;
			panel_ico_pattern_stripes_land = 2131233471;
			panel_ico_pattern_wall = 2131233472;
			panel_ico_pattern_wall_land = 2131233473;
			panel_ico_pattern_wood = 2131233474;
			panel_ico_pattern_wood_land = 2131233475;

			panel_icon_fontsize_wheelscroll = 2131233751;

			panel_icon_style_line_black_01_n = 2131233956;

			panel_icon_style_line_black_02_n = 2131233957;
			panel_icon_style_line_black_03_n = 2131233958;
			panel_icon_style_line_black_04_n = 2131233959;
			panel_icon_style_line_black_05_n = 2131233960;
			panel_icon_style_line_black_06_n = 2131233961;
			panel_icon_style_line_blue_01_n = 2131233962;
			panel_icon_style_line_blue_02_n = 2131233963;
			panel_icon_style_line_blue_03_n = 2131233964;
			panel_icon_style_line_blue_04_n = 2131233965;
			panel_icon_style_line_blue_05_n = 2131233966;
			panel_icon_style_line_blue_06_n = 2131233967;
			panel_icon_style_line_green_01_n = 2131233968;
			panel_icon_style_line_green_02_n = 2131233969;
			panel_icon_style_line_green_03_n = 2131233970;
			panel_icon_style_line_green_04_n = 2131233971;
			panel_icon_style_line_green_05_n = 2131233972;
			panel_icon_style_line_green_06_n = 2131233973;
			panel_icon_style_line_red_01_n = 2131233974;
			panel_icon_style_line_red_02_n = 2131233975;
			panel_icon_style_line_red_03_n = 2131233976;
			panel_icon_style_line_red_04_n = 2131233977;
			panel_icon_style_line_red_05_n = 2131233978;
			panel_icon_style_line_red_06_n = 2131233979;
			panel_item_bg_selector_common = 2131234049;

			panel_item_bg_selector_pdf = 2131234050;
			panel_item_bg_selector_sheet = 2131234051;
			panel_item_bg_selector_slide = 2131234052;
			pendrawing_size_1_selector_common = 2131234062;
			pendrawing_size_1_selector_pdf = 2131234063;
			pendrawing_size_1_selector_sheet = 2131234064;
			pendrawing_size_1_selector_slide = 2131234065;
			pendrawing_size_2_selector_common = 2131234066;
			pendrawing_size_2_selector_pdf = 2131234067;
			pendrawing_size_2_selector_sheet = 2131234068;
			pendrawing_size_2_selector_slide = 2131234069;
			pendrawing_size_3_selector_common = 2131234070;
			pendrawing_size_3_selector_pdf = 2131234071;
			pendrawing_size_3_selector_sheet = 2131234072;
			pendrawing_size_3_selector_slide = 2131234073;
			pendrawing_size_4_selector_common = 2131234074;
			pendrawing_size_4_selector_pdf = 2131234075;
			pendrawing_size_4_selector_sheet = 2131234076;
			pendrawing_size_4_selector_slide = 2131234077;
			pendrawing_size_5_selector_common = 2131234078;
			pendrawing_size_5_selector_pdf = 2131234079;
			pendrawing_size_5_selector_sheet = 2131234080;
			pendrawing_size_5_selector_slide = 2131234081;
			pendrawing_size_6_selector_common = 2131234082;
			pendrawing_size_6_selector_pdf = 2131234083;
			pendrawing_size_6_selector_sheet = 2131234084;
			pendrawing_size_6_selector_slide = 2131234085;

			// 포인터 아이콘
			pointer_blue = 2131234088;
			pointer_green = 2131234089;
			pointer_purple = 2131234090;
			pointer_red = 2131234091;
			pointer_yellow = 2131234092;
			popover_bg = 2131234095;

			popover_bg_01 = 2131234096;
			popover_bg_02 = 2131234097;
			popover_bg_03 = 2131234098;
			popover_bg_selector_common = 2131234103;
			popover_bg_selector_pdf = 2131234104;
			popover_bg_selector_sheet = 2131234105;
			popover_bg_selector_slide = 2131234106;

			popover_ico_camera = 2131234119;

			popover_ico_cellmove = 2131234122;
			popover_ico_chart = 2131234125;
			popover_ico_defaultwidth = 2131234128;

			popover_ico_etc = 2131234134;
			popover_ico_export = 2131234137;

			popover_ico_hyperlink = 2131234141;
			popover_ico_image = 2131234144;

			popover_ico_onlinevideo = 2131234147;
			popover_ico_print = 2131234154;
			popover_ico_save = 2131234157;
			popover_ico_saveas = 2131234160;
			popover_ico_send = 2131234164;

			popover_ico_shape = 2131234165;

			popover_ico_showpen = 2131234168;
			popover_ico_symbol = 2131234175;
			popover_ico_table = 2131234178;
			popover_ico_textbox = 2131234181;
			popover_ico_textbox_vertical = 2131234184;

			popover_ico_video = 2131234192;

			popover_icon_info_n = 2131234211;

			quick_scroll_n = 2131234293;
			quick_scroll_p = 2131234294;
			radio_selector_common = 2131234295;
			radio_selector_pdf = 2131234296;
			radio_selector_sheet = 2131234297;
			radio_selector_slide = 2131234298;

			// ruler
			ruler_bg_center = 2131234299;
			ruler_bg_edge = 2131234300;
			sb_panel_next_selector = 2131234301;
			sb_panel_prev_selector = 2131234302;
			sheet_base_column_bar_bg = 2131234318;

			sheet_clearcell_all_selector = 2131234331;
			sheet_clearcell_contents_selector = 2131234332;

			sheet_clearcell_formats_selector = 2131234333;

			sheet_deletecells_column_selector = 2131234334;
			sheet_deletecells_left_selector = 2131234335;

			sheet_deletecells_row_selector = 2131234336;
			sheet_deletecells_up_selector = 2131234337;

			sheet_error_bg = 2131234338;

			sheet_function_detail_close = 2131234339;
			sheet_function_detail_open = 2131234340;

			sheet_height_n = 2131234342;
			sheet_height_p = 2131234343;
			sheet_ico_arrow_color_01 = 2131234344;
			sheet_ico_arrow_color_02 = 2131234345;
			sheet_ico_arrow_color_03 = 2131234346;
			sheet_ico_arrow_color_04 = 2131234347;
			sheet_ico_arrow_color_05 = 2131234348;
			sheet_ico_arrow_gray_01 = 2131234349;
			sheet_ico_arrow_gray_02 = 2131234350;
			sheet_ico_arrow_gray_03 = 2131234351;
			sheet_ico_arrow_gray_04 = 2131234352;
			sheet_ico_arrow_gray_05 = 2131234353;
			sheet_ico_box_01 = 2131234354;
			sheet_ico_box_02 = 2131234355;
			sheet_ico_box_03 = 2131234356;
			sheet_ico_box_04 = 2131234357;
			sheet_ico_box_05 = 2131234358;
			sheet_ico_circle_01 = 2131234359;
			sheet_ico_circle_02 = 2131234360;
			sheet_ico_circle_03 = 2131234361;
			sheet_ico_circle_04 = 2131234362;
			sheet_ico_flag_01 = 2131234363;
			sheet_ico_flag_02 = 2131234364;
			sheet_ico_flag_03 = 2131234365;
			sheet_ico_quarter_01 = 2131234366;
			sheet_ico_quarter_02 = 2131234367;
			sheet_ico_quarter_03 = 2131234368;
			sheet_ico_quarter_04 = 2131234369;
			sheet_ico_quarter_05 = 2131234370;
			sheet_ico_rate_01 = 2131234371;
			sheet_ico_rate_02 = 2131234372;
			sheet_ico_rate_03 = 2131234373;
			sheet_ico_rate_04 = 2131234374;
			sheet_ico_rate_05 = 2131234375;

			sheet_ico_sign_01 = 2131234376;
			sheet_ico_sign_02 = 2131234377;
			sheet_ico_sign_03 = 2131234378;
			sheet_ico_star_01 = 2131234379;
			sheet_ico_star_02 = 2131234380;
			sheet_ico_star_03 = 2131234381;
			sheet_ico_symbol_01 = 2131234382;
			sheet_ico_symbol_02 = 2131234383;
			sheet_ico_symbol_03 = 2131234384;
			sheet_ico_symbol_04 = 2131234385;
			sheet_ico_symbol_05 = 2131234386;
			sheet_ico_symbol_06 = 2131234387;

			sheet_ico_traffic_01 = 2131234388;
			sheet_ico_traffic_02 = 2131234389;
			sheet_ico_traffic_03 = 2131234390;
			sheet_ico_traffic_04 = 2131234391;
			sheet_ico_traffic_06 = 2131234392;
			sheet_ico_traffic_07 = 2131234393;
			sheet_ico_triangle_01 = 2131234394;
			sheet_ico_triangle_02 = 2131234395;
			sheet_ico_triangle_03 = 2131234396;
			sheet_insertcells_above_selector = 2131234397;

			sheet_insertcells_down_selector = 2131234398;

			sheet_insertcells_left_selector = 2131234399;

			sheet_insertcells_right_selector = 2131234400;

			sheet_keypad_btn_symbol_bg = 2131234402;

			// sheet : lock img
			sheet_lock_img_selector = 2131234403;

			sheet_tab_btn_background = 2131234421;
			sheet_tab_btn_background_behind = 2131234422;
			sheet_tap_addbtn = 2131234431;
			sheet_tap_move_add_btn = 2131234432;

			sheet_width_n = 2131234434;
			sheet_width_p = 2131234435;
			// 일반 아이콘
			show_ico_general_n = 2131234442;

			show_ico_pointer_blue_n = 2131234446;
			show_ico_pointer_green_n = 2131234447;

			show_ico_pointer_red_n = 2131234449;
			show_ico_pointer_violet_n = 2131234450;
			show_ico_pointer_yellow_n = 2131234451;
			show_mode_btn_slide_selector = 2131234456;
			slide_layout_add_selector = 2131234474;
			slide_next_page = 2131234483;
			slide_previous_page = 2131234484;
			slide_thumbnail_landscape_01_n = 2131234489;
			slide_thumbnail_landscape_01_pdf_s = 2131234490;
			slide_thumbnail_landscape_01_s = 2131234491;
			slide_thumbnail_landscape_n = 2131234492;
			slide_thumbnail_landscape_s = 2131234493;
			slide_thumbnail_mastersub_landscape_01_n = 2131234494;
			slide_thumbnail_mastersub_landscape_01_s = 2131234495;
			slide_thumbnail_mastersub_landscape_n = 2131234496;
			slide_thumbnail_mastersub_landscape_s = 2131234497;
			slide_thumbnail_mastersub_portrait_01_n = 2131234498;
			slide_thumbnail_mastersub_portrait_01_s = 2131234499;
			slide_thumbnail_mastersub_portrait_n = 2131234500;
			slide_thumbnail_mastersub_portrait_s = 2131234501;
			slide_thumbnail_portrait_01_n = 2131234502;
			slide_thumbnail_portrait_01_pdf_s = 2131234503;
			slide_thumbnail_portrait_01_s = 2131234504;
			slide_thumbnail_portrait_n = 2131234505;
			slide_thumbnail_portrait_s = 2131234506;
			slidemanage_close_btn_image = 2131234519;
			slidemanage_open_btn_image = 2131234520;
			slideshow_controller_close_selector = 2131234524;
			slideshow_controller_open_selector = 2131234527;
			slideshow_divice_control_tvpause = 2131234532;
			slideshow_divice_control_tvresume = 2131234533;
			slideshow_mode_btn_inkoff_selector = 2131234538;

			slideshow_mode_btn_inkon_selector = 2131234539;
			slideshow_mode_select_right_selector = 2131234544;
			slideshow_pen_selector = 2131234545;
			slideshow_pointer_blue_selector = 2131234546;
			slideshow_pointer_green_selector = 2131234547;
			slideshow_pointer_red_selector = 2131234548;
			slideshow_pointer_violet_selector = 2131234549;
			slideshow_pointer_yellow_selector = 2131234550;
			slideshow_settings_selector = 2131234552;
			tab_bg = 2131234647;
			tab_ruler_bottom_n = 2131234652;
			tab_ruler_bottom_p = 2131234653;
			tab_ruler_top_n = 2131234654;
			tab_ruler_top_p = 2131234655;
			textfield_selector_common = 2131234714;
			textfield_selector_pdf = 2131234715;
			textfield_selector_sheet = 2131234716;
			textfield_selector_slide = 2131234717;
			title_bg_common = 2131234723;
			title_bg_pdf = 2131234724;
			title_bg_pptx = 2131234725;
			title_bg_viewer = 2131234726;
			title_bg_xlsx = 2131234727;

			// backkey
			title_ico_back = 2131234736;

			// 체크
			title_ico_check_n = 2131234741;

			// 삭제
			title_ico_delete_n = 2131234745;

			title_ico_done_2depth_selector_whitetheme = 2131234752;

			title_ico_edit = 2131234757;

			title_ico_edit_docx_more_n = 2131234758;

			title_ico_edit_docx_selector = 2131234760;

			title_ico_edit_hwp_more_n = 2131234761;

			title_ico_edit_hwp_selector = 2131234763;

			title_ico_edit_image_selector = 2131234764;

			title_ico_edit_odt_selector = 2131234768;

			title_ico_edit_ppt_selector = 2131234770;
			title_ico_edit_pptx_more_n = 2131234771;
			title_ico_edit_sheet_selector = 2131234773;
			title_ico_edit_txt_more_n = 2131234775;
			title_ico_edit_xlsm_selector = 2131234779;
			title_ico_edit_xlsx_more_n = 2131234780;

			// 전체화면
			title_ico_full_whitetheme = 2131234798;

			title_ico_insertlayout_selector_whitetheme = 2131234804;
			title_ico_insertmaster_selector_whitetheme = 2131234810;
			title_ico_menu_selector = 2131234816;
			title_ico_menu_selector_whitetheme = 2131234817;
			title_ico_presentation = 2131234831;
			title_ico_presentation_n = 2131234832;

			title_ico_presentation_n_whitetheme = 2131234833;
			// 설정
			title_ico_setting = 2131234851;

			title_ico_setting_selector_whitetheme = 2131234857;
			title_ico_startpoint = 2131234858;
			title_ico_sticky = 2131234861;

			title_ico_sticky_whitetheme = 2131234866;

			title_ico_tts = 2131234867;

			title_ico_uncheck_n = 2131234870;

			title_ico_view_docm_selector = 2131234879;

			title_ico_view_docx_more_n = 2131234880;

			title_ico_view_docx_selector = 2131234882;

			title_ico_view_hwp_more_n = 2131234883;

			title_ico_view_hwp_selector = 2131234885;

			title_ico_view_odt_selector = 2131234890;
			title_ico_view_pdf_more_n = 2131234891;
			title_ico_view_pdf_selector = 2131234893;
			title_ico_view_ppt_selector = 2131234894;
			title_ico_view_pptm_selector = 2131234897;
			title_ico_view_pptx_more_n = 2131234898;
			title_ico_view_rtf_selector = 2131234902;
			title_ico_view_sheet_selector = 2131234903;
			title_ico_view_xlsm_selector = 2131234906;
			title_ico_view_xlsx_more_n = 2131234907;
			title_logo = 2131234919;
			title_logo_for_citrix = 2131234920;
			title_logo_for_mi = 2131234921;
			toc_btn_closed_n = 2131234928;
			toc_btn_opened_n = 2131234929;
			toolbar_freewrite_whitetheme = 2131234932;

			// 지우기
			toolbar_ico_erase_sheet = 2131234942;

			toolbar_ico_erase_slide = 2131234943;

			toolbar_ico_highlight = 2131234960;

			toolbar_ico_highlighter = 2131234964;
			toolbar_ico_highlighter_sheet = 2131234969;

			toolbar_ico_highlighter_slide = 2131234970;

			toolbar_ico_lasso_sheet = 2131234979;

			toolbar_ico_lasso_slide = 2131234980;

			toolbar_ico_panning_sheet = 2131234993;

			toolbar_ico_panning_slide = 2131234994;

			toolbar_ico_pen_sheet = 2131235001;

			toolbar_ico_pen_slide = 2131235002;

			toolbar_ico_ruler = 2131235008;
			toolbar_ico_ruler_sheet = 2131235013;
			toolbar_ico_ruler_slide = 2131235014;
			touch_autofill_n = 2131235038;
			touch_autofill_p = 2131235039;
			touch_crop_left_bottom_n = 2131235040;
			touch_crop_left_bottom_p = 2131235041;
			touch_crop_left_middle_n = 2131235042;
			touch_crop_left_middle_p = 2131235043;
			touch_crop_left_top_n = 2131235044;
			touch_crop_left_top_p = 2131235045;
			touch_crop_middle_bottom_n = 2131235046;
			touch_crop_middle_bottom_p = 2131235047;
			touch_crop_middle_top_n = 2131235048;
			touch_crop_middle_top_p = 2131235049;
			touch_crop_right_bottom_n = 2131235050;
			touch_crop_right_bottom_p = 2131235051;
			touch_crop_right_middle_n = 2131235052;
			touch_crop_right_middle_p = 2131235053;
			touch_crop_right_top_n = 2131235054;
			touch_crop_right_top_p = 2131235055;
			touch_fx_01_n = 2131235056;
			touch_fx_01_p = 2131235057;
			touch_fx_02_n = 2131235058;
			touch_fx_02_p = 2131235059;
			touch_fx_03_n = 2131235060;

			touch_fx_04_n = 2131235062;
			touch_fx_04_p = 2131235063;

			touch_fx_05_n = 2131235064;
			touch_fx_05_p = 2131235065;
			touch_fx_06_n = 2131235066;
			touch_fx_06_p = 2131235067;
			touch_fx_07_n = 2131235068;
			touch_fx_07_p = 2131235069;
			touch_fx_03_p = 2131235061;
			touch_rotation_n = 2131235070;
			touch_rotation_p = 2131235071;
			touch_scale_n = 2131235072;
			touch_scale_p = 2131235073;
			touch_selection_n = 2131235074;
			touch_selection_p = 2131235075;
			touch_table_center_minus = 2131235076;
			touch_table_center_plus = 2131235079;
			touch_table_deletecell_column = 2131235082;
			touch_table_deletecell_row = 2131235085;
			touch_table_insertcolumn_bottom = 2131235088;
			touch_table_insertcolumn_left = 2131235091;
			touch_table_insertcolumn_right = 2131235093;
			touch_table_insertcolumn_top = 2131235096;
			touch_transform_n = 2131235099;
			touch_transform_p = 2131235100;
			touch_txtselection_bar = 2131235101;
			txtselection_center_bottom_n = 2131235107;
			txtselection_center_bottom_p = 2131235108;
			txtselection_center_left_n = 2131235109;
			txtselection_center_left_p = 2131235110;
			txtselection_center_right_n = 2131235111;
			txtselection_center_right_p = 2131235112;
			txtselection_center_top_n = 2131235113;
			txtselection_center_top_p = 2131235114;
			txtselection_end_bottom_n = 2131235115;
			txtselection_end_bottom_p = 2131235116;
			txtselection_end_top_n = 2131235117;
			txtselection_end_top_p = 2131235118;
			txtselection_left_bottom_n = 2131235119;
			txtselection_left_bottom_p = 2131235120;
			txtselection_left_top_n = 2131235121;
			txtselection_left_top_p = 2131235122;
			txtselection_right_bottom_n = 2131235123;
			txtselection_right_bottom_p = 2131235124;
			txtselection_right_top_n = 2131235125;
			txtselection_right_top_p = 2131235126;
			txtselection_start_bottom_n = 2131235127;
			txtselection_start_bottom_p = 2131235128;
			txtselection_start_top_n = 2131235129;
			txtselection_start_top_p = 2131235130;
			video_thumbnail = 2131235132;
			wheel_btn_center_height = 2131235137;
			wheel_btn_left_selector_common = 2131235146;
			wheel_btn_left_selector_pdf = 2131235147;
			wheel_btn_left_selector_sheet = 2131235148;
			wheel_btn_left_selector_slide = 2131235149;
			wheel_btn_right_selector_common = 2131235166;
			wheel_btn_right_selector_pdf = 2131235167;
			wheel_btn_right_selector_sheet = 2131235168;
			wheel_btn_right_selector_slide = 2131235169;
			wheel_down_selector = 2131235175;
			wheel_up_selector = 2131235176;
		}
	}
}
