package com.privenex.polarisoffice6;

/**
 * Resource identifiers used by the application's sheet, slide, and message resources.
 */
public final class ResourceIds {

	public static final class StringIds {
		public static final int sheet_conditional_rule_not_between;

		public static final int sheet_conditional_rule_not_blanks;

		public static final int sheet_conditional_rule_not_contains_error;

		public static final int sheet_conditional_rule_not_contains_text;

		public static final int sheet_conditional_rule_not_equal;

		public static final int sheet_conditional_rule_std_dev_above;

		public static final int sheet_conditional_rule_std_dev_below;

		public static final int sheet_conditional_rule_text_example;

		public static final int sheet_conditional_rule_thismounth;

		public static final int sheet_conditional_rule_thisweek;

		public static final int sheet_conditional_rule_today;

		public static final int sheet_conditional_rule_tomorrow;

		public static final int sheet_conditional_rule_top;

		public static final int sheet_conditional_rule_top_percent;

		public static final int sheet_conditional_rule_unique;

		public static final int sheet_conditional_rule_yesterday;

		public static final int sheet_delete_merged_cell_warning;

		public static final int sheet_delete_table_rowcol_error;

		public static final int sheet_exist_tap_name;

		public static final int sheet_fill_the_cell;

		public static final int sheet_filter_error;

		public static final int sheet_filter_merged_cell_err;

		public static final int sheet_filter_multi_seletion_err;

		public static final int sheet_filter_protection_err;

		public static final int sheet_filter_warning;

		public static final int sheet_find_in_entire_sheet;

		public static final int sheet_find_in_fomula;

		public static final int sheet_find_in_memo;

		public static final int sheet_find_in_value;

		public static final int sheet_find_the_current_sheet;

		public static final int sheet_function_compatibility = 2131625393;

		public static final int sheet_function_engineering = 2131625394;

		public static final int sheet_highlight;

		public static final int sheet_highlight_1;

		public static final int sheet_highlight_2;

		public static final int sheet_highlight_3;

		public static final int sheet_highlight_border;

		public static final int sheet_highlight_border_style_1;

		public static final int sheet_highlight_border_style_2;

		public static final int sheet_highlight_border_style_4;

		public static final int sheet_input_tap_name;

		public static final int sheet_insert_table_rowcol_error;

		public static final int sheet_more_popup_resize_table;

		public static final int sheet_move_to_cell;

		public static final int sheet_reference;

		public static final int sheet_resize_table_error;

		public static final int sheet_scope_change;

		public static final int sheet_select_table_cell_column_data = 2131625410;

		public static final int sheet_select_table_cell_only_row_data = 2131625411;

		public static final int sheet_sort_ascending = 2131625412;

		public static final int sheet_sort_descending = 2131625413;

		public static final int sheet_summary;

		public static final int sheet_theme_cell_style_1;

		public static final int sheet_theme_cell_style_10;

		public static final int sheet_theme_cell_style_11;

		public static final int sheet_theme_cell_style_12;

		public static final int sheet_theme_cell_style_2;

		public static final int sheet_theme_cell_style_3;

		public static final int sheet_theme_cell_style_4;

		public static final int sheet_theme_cell_style_5;

		public static final int sheet_theme_cell_style_6;

		public static final int sheet_theme_cell_style_7;

		public static final int sheet_theme_cell_style_8;

		public static final int sheet_theme_cell_style_9;

		public static final int sheet_title_1;

		public static final int sheet_title_2;

		public static final int sheet_title_3;

		public static final int sheet_title_and_summary;

		public static final int sheetname_limit_msg;

		public static final int shtabletotalsrow_average = 2131625432;

		public static final int shtabletotalsrow_count = 2131625433;

		public static final int shtabletotalsrow_count_numbers = 2131625434;

		public static final int shtabletotalsrow_max = 2131625435;

		public static final int shtabletotalsrow_min = 2131625436;

		public static final int shtabletotalsrow_stddev = 2131625437;

		public static final int shtabletotalsrow_sum = 2131625438;

		public static final int shtabletotalsrow_var = 2131625439;

		public static final int size_105 = 2131625440;

		public static final int size_120 = 2131625441;

		public static final int size_144 = 2131625442;

		public static final int size_36 = 2131625443;

		public static final int size_40 = 2131625444;

		public static final int size_44 = 2131625445;

		public static final int size_48 = 2131625446;

		public static final int size_54 = 2131625447;

		public static final int size_60 = 2131625448;

		public static final int size_66 = 2131625449;

		public static final int size_72 = 2131625450;

		public static final int size_80 = 2131625451;

		public static final int size_90 = 2131625452;

		public static final int size_96 = 2131625453;

		public static final int slide_ani_action_bar_02;

		public static final int slide_ani_effect_01;

		public static final int slide_ani_effect_02 = 2131625457;

		public static final int slide_ani_effect_03 = 2131625458;

		public static final int slide_ani_frame_10_point_star;

		public static final int slide_ani_frame_12_point_star;

		public static final int slide_ani_frame_16_point_star;

		public static final int slide_ani_frame_24_point_star;

		public static final int slide_ani_frame_32_point_star;

		public static final int slide_ani_frame_4_point_star;

		public static final int slide_ani_frame_5_point_star;

		public static final int slide_ani_frame_6_point_star;

		public static final int slide_ani_frame_7_point_star;

		public static final int slide_ani_frame_8_point_star;

		public static final int slide_ani_frame_alternate_process;

		public static final int slide_ani_frame_arc;

		public static final int slide_ani_frame_audio;

		public static final int slide_ani_frame_back_or_previous;

		public static final int slide_ani_frame_beginning;

		public static final int slide_ani_frame_bent_arrow;

		public static final int slide_ani_frame_bent_up_arrow;

		public static final int slide_ani_frame_bevel;

		public static final int slide_ani_frame_block_arc;

		public static final int slide_ani_frame_can;

		public static final int slide_ani_frame_card;

		public static final int slide_ani_frame_chevron_up;

		public static final int slide_ani_frame_chord;

		public static final int slide_ani_frame_circular_arrow_callout;

		public static final int slide_ani_frame_cloud_callout;

		public static final int slide_ani_frame_collate;

		public static final int slide_ani_frame_connector;

		public static final int slide_ani_frame_cube;

		public static final int slide_ani_frame_curved_connector;

		public static final int slide_ani_frame_curved_down_arrow;

		public static final int slide_ani_frame_curved_down_ribbon;

		public static final int slide_ani_frame_curved_left_arrow;

		public static final int slide_ani_frame_curved_right_arrow;

		public static final int slide_ani_frame_curved_up_arrow;

		public static final int slide_ani_frame_curved_up_ribbon;

		public static final int slide_ani_frame_decagon;

		public static final int slide_ani_frame_decision;

		public static final int slide_ani_frame_delay;

		public static final int slide_ani_frame_diagonal_stripe;

		public static final int slide_ani_frame_diagram;

		public static final int slide_ani_frame_diamond;

		public static final int slide_ani_frame_direct_access_storage;

		public static final int slide_ani_frame_display;

		public static final int slide_ani_frame_document;

		public static final int slide_ani_frame_dodecagon;

		public static final int slide_ani_frame_donut;

		public static final int slide_ani_frame_double_brace;

		public static final int slide_ani_frame_double_bracket;

		public static final int slide_ani_frame_double_waves;

		public static final int slide_ani_frame_down_arrow;

		public static final int slide_ani_frame_down_arrow_callout;

		public static final int slide_ani_frame_down_ribbon;

		public static final int slide_ani_frame_elbow_connector;

		public static final int slide_ani_frame_end;

		public static final int slide_ani_frame_equation_division;

		public static final int slide_ani_frame_equation_minus;

		public static final int slide_ani_frame_equation_multiply;

		public static final int slide_ani_frame_equation_not_equal;

		public static final int slide_ani_frame_explosion_1;

		public static final int slide_ani_frame_explosion_2;

		public static final int slide_ani_frame_folded_corner;

		public static final int slide_ani_frame_forward_or_next;

		public static final int slide_ani_frame_frame;

		public static final int slide_ani_frame_freeform;

		public static final int slide_ani_frame_half_frame;

		public static final int slide_ani_frame_heart;

		public static final int slide_ani_frame_heptagon;

		public static final int slide_ani_frame_horizontal_scroll;

		public static final int slide_ani_frame_internal_storage;

		public static final int slide_ani_frame_isosceles_triangle;

		public static final int slide_ani_frame_l_shape;

		public static final int slide_ani_frame_left_arrow;

		public static final int slide_ani_frame_left_arrow_callout;

		public static final int slide_ani_frame_left_brace;

		public static final int slide_ani_frame_left_bracket;

		public static final int slide_ani_frame_left_right_arrow;

		public static final int slide_ani_frame_left_right_arrow_callout;

		public static final int slide_ani_frame_left_right_up_arrow;

		public static final int slide_ani_frame_left_up_arrow;

		public static final int slide_ani_frame_lightning_bolt;

		public static final int slide_ani_frame_line_callout_1;

		public static final int slide_ani_frame_line_callout_1_accent_bar;

		public static final int slide_ani_frame_line_callout_1_border_and_accent_bar;

		public static final int slide_ani_frame_line_callout_1_no_border;

		public static final int slide_ani_frame_line_callout_2;

		public static final int slide_ani_frame_line_callout_2_accent_bar;

		public static final int slide_ani_frame_line_callout_2_border_and_accent_bar;

		public static final int slide_ani_frame_line_callout_2_no_border;

		public static final int slide_ani_frame_line_callout_3;

		public static final int slide_ani_frame_line_callout_3_accent_bar;

		public static final int slide_ani_frame_line_callout_3_border_and_accent_bar;

		public static final int slide_ani_frame_line_callout_3_no_border;

		public static final int slide_ani_frame_magnetic_disk;

		public static final int slide_ani_frame_manual_input;

		public static final int slide_ani_frame_manual_operation;

		public static final int slide_ani_frame_moon;

		public static final int slide_ani_frame_movie;

		public static final int slide_ani_frame_multi_document;

		public static final int slide_ani_frame_no_symbol;

		public static final int slide_ani_frame_notched_right_arrow;

		public static final int slide_ani_frame_object;

		public static final int slide_ani_frame_octagon;

		public static final int slide_ani_frame_off_page_connector;

		public static final int slide_ani_frame_or;

		public static final int slide_ani_frame_oval_callout;

		public static final int slide_ani_frame_parallelogram;

		public static final int slide_ani_frame_pentagon;

		public static final int slide_ani_frame_picture;

		public static final int slide_ani_frame_pie;

		public static final int slide_ani_frame_placeholder_object;

		public static final int slide_ani_frame_placeholder_picture;

		public static final int slide_ani_frame_placeholder_text;

		public static final int slide_ani_frame_placeholder_vertical_text;

		public static final int slide_ani_frame_placeholder_vertical_title;

		public static final int slide_ani_frame_plaque;

		public static final int slide_ani_frame_plus;

		public static final int slide_ani_frame_predefined_process;

		public static final int slide_ani_frame_preparation;

		public static final int slide_ani_frame_process;

		public static final int slide_ani_frame_punched_tape;

		public static final int slide_ani_frame_quad_arrow;

		public static final int slide_ani_frame_quad_arrow_callout;

		public static final int slide_ani_frame_rectangular_callout;

		public static final int slide_ani_frame_regular_pentagon;

		public static final int slide_ani_frame_return;

		public static final int slide_ani_frame_right_arrow;

		public static final int slide_ani_frame_right_arrow_callout;

		public static final int slide_ani_frame_right_brace;

		public static final int slide_ani_frame_right_bracket;

		public static final int slide_ani_frame_right_triangle;

		public static final int slide_ani_frame_round_diagonal_coner_rectangle;

		public static final int slide_ani_frame_round_same_side_coner_rectangle;

		public static final int slide_ani_frame_round_single_coner_rectangle;

		public static final int slide_ani_frame_rounded_rectangle;

		public static final int slide_ani_frame_rounded_rectangular_callout;

		public static final int slide_ani_frame_sequential_access_storagey;

		public static final int slide_ani_frame_smiley_face;

		public static final int slide_ani_frame_snip_and_round_single_coner_rectangle;

		public static final int slide_ani_frame_snip_diagonal_coner_rectangle;

		public static final int slide_ani_frame_snip_same_side_coner_rectangle;

		public static final int slide_ani_frame_snip_single_coner_rectangle;

		public static final int slide_ani_frame_sound;

		public static final int slide_ani_frame_stored_data;

		public static final int slide_ani_frame_striped_right_arrow;

		public static final int slide_ani_frame_summing_junction;

		public static final int slide_ani_frame_sun;

		public static final int slide_ani_frame_teardrop;

		public static final int slide_ani_frame_terminator;

		public static final int slide_ani_frame_text_box;

		public static final int slide_ani_frame_trapezoid;

		public static final int slide_ani_frame_u_turn_arrow;

		public static final int slide_ani_frame_up_arrow;

		public static final int slide_ani_frame_up_arrow_callout;

		public static final int slide_ani_frame_up_down_arrow;

		public static final int slide_ani_frame_up_ribbon;

		public static final int slide_ani_frame_vertical_scroll;

		public static final int slide_ani_frame_waves;

		public static final int slide_ani_ico_emphasis_01;

		public static final int slide_ani_ico_emphasis_02;

		public static final int slide_ani_ico_emphasis_03;

		public static final int slide_ani_ico_emphasis_05;

		public static final int slide_ani_ico_emphasis_06;

		public static final int slide_ani_ico_emphasis_07;

		public static final int slide_ani_ico_emphasis_08;

		public static final int slide_ani_ico_emphasis_09;

		public static final int slide_ani_ico_emphasis_10;

		public static final int slide_ani_ico_emphasis_11;

		public static final int slide_ani_ico_emphasis_12;

		public static final int slide_ani_ico_emphasis_13;

		public static final int slide_ani_ico_emphasis_14;

		public static final int slide_ani_ico_emphasis_17;

		public static final int slide_ani_ico_emphasis_18;

		public static final int slide_ani_ico_entrance_01;

		public static final int slide_ani_ico_entrance_02;

		public static final int slide_ani_ico_entrance_03;

		public static final int slide_ani_ico_entrance_04;

		public static final int slide_ani_ico_entrance_06;

		public static final int slide_ani_ico_entrance_07;

		public static final int slide_ani_ico_entrance_08;

		public static final int slide_ani_ico_entrance_09;

		public static final int slide_ani_ico_entrance_10;

		public static final int slide_ani_ico_entrance_13;

		public static final int slide_ani_ico_exit_01;

		public static final int slide_ani_ico_exit_03;

		public static final int slide_ani_ico_exit_04;

		public static final int slide_ani_ico_exit_10;

		public static final int slide_ani_menu_down = 2131625645;

		public static final int slide_ani_menu_float_down;

		public static final int slide_ani_menu_float_up;

		public static final int slide_ani_menu_from_down;

		public static final int slide_ani_menu_from_left;

		public static final int slide_ani_menu_from_left_down;

		public static final int slide_ani_menu_from_left_up;

		public static final int slide_ani_menu_from_right;

		public static final int slide_ani_menu_from_right_down;

		public static final int slide_ani_menu_from_right_up;

		public static final int slide_ani_menu_from_up;

		public static final int slide_ani_menu_horizonal_in;

		public static final int slide_ani_menu_horizonal_out;

		public static final int slide_ani_menu_in;

		public static final int slide_ani_menu_left_down;

		public static final int slide_ani_menu_left_up;

		public static final int slide_ani_menu_out;

		public static final int slide_ani_menu_right_down;

		public static final int slide_ani_menu_right_up;

		public static final int slide_ani_menu_round;

		public static final int slide_ani_menu_shape_plus;

		public static final int slide_ani_menu_spoke_1;

		public static final int slide_ani_menu_spoke_2;

		public static final int slide_ani_menu_spoke_3;

		public static final int slide_ani_menu_spoke_4;

		public static final int slide_ani_menu_spoke_8;

		public static final int slide_ani_menu_up;

		public static final int slide_ani_menu_vashing_object;

		public static final int slide_ani_menu_vashing_slide;

		public static final int slide_ani_menu_vertical_in;

		public static final int slide_ani_menu_vertical_out;

		public static final int slide_ani_option_amount;

		public static final int slide_ani_option_sequence;

		public static final int slide_ani_title_03 = 2131625678;

		public static final int slide_ani_title_route = 2131625679;

		public static final int slide_ani_unknown;

		public static final int slide_link_position_first = 2131625681;

		public static final int slide_link_position_last = 2131625682;

		public static final int slide_link_position_next = 2131625683;

		public static final int slide_link_position_prev = 2131625684;

		public static final int slide_show_tooltip_change_mode;

		public static final int slide_show_tooltip_ink_onoff;

		public static final int slide_show_tooltip_pen_setting;

		public static final int slide_show_transition_dynamic_txt1;

		public static final int slide_show_transition_dynamic_txt2;

		public static final int slide_show_transition_dynamic_txt3;

		public static final int slide_show_transition_dynamic_txt5;

		public static final int slide_show_transition_dynamic_txt6;

		public static final int slide_show_transition_dynamic_txt7;

		public static final int slide_show_transition_effect_all;

		public static final int slide_show_transition_effect_timing;

		public static final int slide_show_transition_effect_timing_value = 2131625696;

		public static final int slide_show_transition_exciting_txt1;

		public static final int slide_show_transition_exciting_txt10;

		public static final int slide_show_transition_exciting_txt11;

		public static final int slide_show_transition_exciting_txt14;

		public static final int slide_show_transition_exciting_txt17;

		public static final int slide_show_transition_exciting_txt18;

		public static final int slide_show_transition_exciting_txt19;

		public static final int slide_show_transition_exciting_txt2;

		public static final int slide_show_transition_exciting_txt20;

		public static final int slide_show_transition_exciting_txt21;

		public static final int slide_show_transition_exciting_txt22;

		public static final int slide_show_transition_exciting_txt23;

		public static final int slide_show_transition_exciting_txt24;

		public static final int slide_show_transition_exciting_txt25;

		public static final int slide_show_transition_exciting_txt26;

		public static final int slide_show_transition_exciting_txt27;

		public static final int slide_show_transition_exciting_txt3;

		public static final int slide_show_transition_exciting_txt4;

		public static final int slide_show_transition_exciting_txt5;

		public static final int slide_show_transition_exciting_txt6;

		public static final int slide_show_transition_exciting_txt7;

		public static final int slide_show_transition_exciting_txt8;

		public static final int slide_show_transition_exciting_txt9;

		public static final int slide_show_transition_layout;

		public static final int slide_show_transition_subtle_txt10;

		public static final int slide_show_transition_subtle_txt11;

		public static final int slide_show_transition_subtle_txt12;

		public static final int slide_show_transition_subtle_txt4;

		public static final int slide_show_transition_title;

		public static final int slide_show_transition_title2;

		public static final int slide_show_transition_title3;

		public static final int status_bar_notification_info_overflow = 2131625729;

		public static final int stock_chart;

		public static final int str_contact_info = 2131625731;

		public static final int str_custom_save_message;

		public static final int str_datavalidation_inputerror_message;

		public static final int str_datavalidation_inputerror_retry;

		public static final int str_datavalidation_inputerror_title;

		public static final int str_font_initialize_message;

		public static final int str_font_initialize_title;

		public static final int str_insert_new_page;

		public static final int str_license_error_internal_error;

		public static final int str_license_error_invalid_license;

		public static final int str_license_error_license_expired;

		public static final int str_license_progress_dialog;

		public static final int str_license_register_info = 2131625743;

		public static final int str_msg_overwrite;

		public static final int str_no_authority;

		public static final int str_no_supported_gd_app;

		public static final int str_not_support_service = 2131625747;

		public static final int str_open_encrypted_document;

		public static final int str_open_password_required;

		public static final int str_password_title;

		public static final int str_permission_camera_message = 2131625751;

		public static final int str_permission_law_message = 2131625752;

		public static final int str_permission_law_title = 2131625753;

		public static final int str_permission_noti1 = 2131625754;

		public static final int str_permission_noti2 = 2131625755;

		public static final int str_permission_storage_message = 2131625756;

		public static final int str_permission_storage_message_for_kb;

		public static final int str_permission_storage_title = 2131625758;

		public static final int str_previous_doc_delete;

		public static final int str_support_mail = 2131625760;

		public static final int str_unit;

		public static final int str_unit_cm;

		public static final int str_unit_cm_ab;

		public static final int str_unit_description;

		public static final int str_unit_inch;

		public static final int str_word_columbreak;

		public static final int str_word_end_of_section;

		public static final int str_word_pagebreak;

		public static final int str_word_sectionbreak_continuous;

		public static final int str_word_sectionbreak_evenpage;

		public static final int str_word_sectionbreak_nextpage;

		public static final int str_word_sectionbreak_oddpage;

		public static final int str_write_password_required;

		public static final int string_accountlist_account_email_error_empty_password = 2131625774;

		public static final int string_accountlist_account_email_error_empty_urser_name = 2131625775;

		public static final int string_accountlist_account_error_already_exist = 2131625776;

		public static final int string_accountlist_keyboard_error_invalid_char;

		public static final int string_boxnet_progress_loding = 2131625778;

		public static final int string_chart_data_pie_column1;

		public static final int string_chart_data_pie_item1;

		public static final int string_chart_data_pie_item2;

		public static final int string_chart_data_pie_item3;

		public static final int string_chart_data_pie_item4;

		public static final int string_chart_data_scatter_column1;

		public static final int string_chart_data_ver_column;

		public static final int string_chart_data_ver_item;

		public static final int string_chart_data_vmhle_stock_column1;

		public static final int string_chart_data_vmhle_stock_column3;

		public static final int string_chart_data_vmhle_stock_column4;

		public static final int string_chart_data_vmhle_stock_column5;

		public static final int string_common_bookmark_overwrite_title = 2131625791;

		public static final int string_common_document_search_result = 2131625792;

		public static final int string_common_filesave_errmsg_create_folder = 2131625793;

		public static final int string_common_filesave_overwrite = 2131625794;

		public static final int string_common_filesave_resultmsg_saved;

		public static final int string_common_msg_dialog_message_confirm = 2131625796;

		public static final int string_common_msg_dialog_title_confirm = 2131625797;

		public static final int string_common_property_multiple_location = 2131625798;

		public static final int string_contextmenu_object_paste;

		public static final int string_dont_send_drm = 2131625800;

		public static final int string_editpanel_value_line;

		public static final int string_encoding_language = 2131625802;

		public static final int string_encoding_language_arabic = 2131625803;

		public static final int string_encoding_language_bulgarian = 2131625804;

		public static final int string_encoding_language_croatian = 2131625805;

		public static final int string_encoding_language_czech = 2131625806;

		public static final int string_encoding_language_danish = 2131625807;

		public static final int string_encoding_language_dutch = 2131625808;

		public static final int string_encoding_language_estonian = 2131625809;

		public static final int string_encoding_language_finnish = 2131625810;

		public static final int string_encoding_language_french = 2131625811;

		public static final int string_encoding_language_german = 2131625812;

		public static final int string_encoding_language_greek = 2131625813;
	}
}
