package com.privenex.polarisoffice6;

public final class ResourceIds {
	public static final class StyleIds 
	{
		public static final int Animation = 2131689474;
		public static final int Animation_PopupWindow_SheetTab;
		public static final int AnimationPopup;
		public static final int Animation_PopupWindow = 2131689479;
		public static final int BorderlessStyle = 2131689674;
		public static final int CommonTabButton = 2131689683; 
		public static final int CommonTabButton_Center = 2131689684; 
		public static final int CommonTabButton_Left = 2131689685; 
		public static final int CommonTabButton_Right = 2131689686;
		public static final int CustomAlertDialogStyle;
		public static final int CustomLeftPopupAnimation;
		public static final int CustomPopupAnimation;
		public static final int CustomRightPopupAnimation;
		public static final int HomeIndicatorImageView = 2131689695;
		public static final int MarkerColorImageView = 2131689696;
		public static final int MarkerColorPalette = 2131689697;
		public static final int NoDescriptionImageView = 2131689699;
		public static final int PageBGPageColor_CheckImageView = 2131689702;
		public static final int PageBGPageColor_CheckImageView_center = 2131689703;
		public static final int PageBGPageColor_CheckImageView_left = 2131689704;
		public static final int PageBGPageColor_CheckImageView_right = 2131689705;
		public static final int PageBGPageColor_LinearLayout = 2131689706;
		public static final int PageBGPageColor_gradientCheckBox = 2131689707;
		public static final int PageBGPageColor_lineLayoutSpace = 2131689708;
		public static final int PageBGPageColor = 2131689701;
		public static final int PageBGWaterMark_CheckBox = 2131689710;
		public static final int PageBGWaterMark_LinearLayout = 2131689711;
		public static final int PageBGWaterMark_Space = 2131689712;
		public static final int PageBGWaterMark_TextSizeCheckBox = 2131689713;
		public static final int PageBGWaterMark_TextSizeCheckBox_center = 2131689714;
		public static final int PageBGWaterMark_TextSizeCheckBox_left = 2131689715;
		public static final int PageBGWaterMark_TextSizeCheckBox_right = 2131689716;
		public static final int PageBGWaterMark_subTitle = 2131689717;
		public static final int PageBGWaterMark = 2131689709;
		public static final int PanelAnchorTitle = 2131689718;
		public static final int PanelButtonImage = 2131689719;
		public static final int PanelButtonText = 2131689720; 
		public static final int PanelButtonTextSize = 2131689721;
		public static final int PanelButtonTitleText = 2131689722;
		public static final int PanelCheckBoxLeft = 2131689723;
		public static final int PanelCheckBoxRight = 2131689724;
		public static final int PanelCommonSubTitle = 2131689728;
		public static final int PanelCommonImageButton = 2131689725; 
		public static final int PanelCommonImageButton_Left = 2131689726; 
		public static final int PanelCommonImageButton_Right = 2131689727; 
		public static final int PanelIconItem = 2131689729; 
		public static final int PanelIconTitle = 2131689730; 
		public static final int PanelTab = 2131689731; 
		public static final int PanelTab_Item = 2131689732;
		public static final int PanelTab_Item_ImageView = 2131689733;
		public static final int PanelTab_Item_TextView = 2131689734;
		public static final int PanelTab_LinearLayout = 2131689735;
		public static final int PenDrawSizeImageView = 2131689736;
		public static final int PointerColorPalette = 2131689751;
		public static final int SelectionCustomListItem = 2131689769;
		public static final int SelectionCustomListItem_LinearLayout;
		public static final int SelectionCustomListItem_LinearLayout_Bottom;
		public static final int SelectionCustomListItem_LinearLayout_Middle;
		public static final int SelectionCustomListItem_LinearLayout_Top;
		public static final int SelectionCustomListItem_View_Button;
		public static final int SelectionCustomListItem_View_Button_SheetRedText = 2131689776;
		public static final int SelectionCustomListItem_View_ButtonSheet = 2131689777;
		public static final int SelectionCustomListItem_View_ImageView;
		public static final int SelectionCustomListItem_View = 2131689774;
		public static final int SelectionListItem_CheckedTextView_Bottom = 2131689781;
		public static final int SelectionListItem_CheckedTextView_Normal = 2131689783; 
		public static final int SelectionListItem_CheckedTextView_Top = 2131689784;
		public static final int SelectionListItem_CheckedTextView_Middle = 2131689782; 
		public static final int SelectionListItem_CheckedTextView = 2131689780; 
		public static final int SelectionListItem_RadioButton_Bottom = 2131689786;
		public static final int SelectionListItem_RadioButton_Top = 2131689788;
		public static final int SelectionListItem_RadioButton_Middle = 2131689787;
		public static final int SelectionListItem_RadioButton = 2131689785; 
		public static final int SelectionListItem = 2131689779;
		public static final int ShapeInsertDividerLinearlayout = 2131689789;
		public static final int ShapeSymbolGridView = 2131689790;
		public static final int SheetOutlineBtnStyle = 2131689791;
		public static final int WrapImageView = 2131690094;
		
		public static final int sliding_animation;
		
		
		//Theme ----------------------------------------------------------- StyleIds
		public static final int Theme_AlertDialog_Title = 2131689883;
		public static final int Theme_DocMaster = 2131689913;
		public static final int Theme_PolarisDefault = 2131689942;
		
		
		public static final int Theme_Polaris_FileManagerNoTitle = 2131689941;

		
		public static final int Widget_Compat_NotificationActionContainer = 2131690041;
		public static final int Widget_Compat_NotificationActionText = 2131690042;
		public static final int Widget_Support_CoordinatorLayout = 2131690093;
		
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131689853;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131689846;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689848;
		public static final int TextAppearance_Compat_Notification_Title = 2131689852;
		public static final int TextAppearance_Compat_Notification_Info = 2131689845;
		public static final int TextAppearance_Compat_Notification_Time = 2131689850;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131689851;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131689847;
		

		public static final int TextAppearance_Compat_Notification = 2131689844;		
		public static final int TextAppearance_Compat_Notification_Media = 2131689849;
		
		static {
			AnimationPopup = 2131689481;
			Animation_PopupWindow_SheetTab = 2131689480;
			CustomAlertDialogStyle = 2131689687;
			CustomLeftPopupAnimation = 2131689689;
			CustomPopupAnimation = 2131689690;
			CustomRightPopupAnimation = 2131689691;
			SelectionCustomListItem_LinearLayout = 2131689770;
			SelectionCustomListItem_LinearLayout_Bottom = 2131689771;
			SelectionCustomListItem_LinearLayout_Middle = 2131689772;
			SelectionCustomListItem_LinearLayout_Top = 2131689773;
			SelectionCustomListItem_View_Button = 2131689775;
			SelectionCustomListItem_View_ImageView = 2131689778;
			sliding_animation = 2131690100;
		}

	};

	public static final class StringIds 
	{
		public static final int IDS_MSG_UPLOAD_COMPLETE;
		public static final int IDS_MSG_SAVE_DOORAY;
		public static final int IDS_MSG_DOORAY_UPLOAD_WANNING;
		public static final int IDS_MSG_DOORAY_NOT_CONNECT_NETWORK;
		
		public static final int IDS_RBN_STATUSBAR_SAVE_PROGRESS_DOORAY;
		public static final int IDS_RBN_HOME_UPLOAD;
		public static final int IDS_MSG_BOX_CAPTION_UPLOAD;
		public static final int IDS_MSG_DOORAY_3G_LTE_BILLING_OCCUR;
		public static final int IDS_MSG_DOORAY_UPLOAD_FAIL;
		public static final int IDS_MSG_DOORAY_UPLOAD_CANCEL;
	
		public static final int app_name;
		public static final int app_string_ver;
		public static final int base_blank;
		public static final int base_err_invalid_file_name;
		public static final int bc_msg_change_document;
		public static final int bc_msg_progress_download;
		public static final int bc_msg_save_confirm;
		public static final int bc_title_broadcast;
		
		public static final int bc_tooltip_close;
		public static final int bc_tooltip_refresh = 2131624029;
		
		
		
		public static final int cut_has_done;
		public static final int copy_has_done;
		
		public static final int app_default_author;
		public static final int chart_name_limit;
		
		public static final int cm_action_bar_add_annot;
		public static final int cm_action_bar_draw;
		public static final int cm_action_bar_find;
		public static final int cm_action_bar_find_replace;
		public static final int cm_action_bar_freedraw_annot;
		public static final int cm_action_bar_freedraw_panning;
		public static final int cm_action_bar_fullview;
		public static final int cm_action_bar_hori_left;
		public static final int cm_action_bar_hori_right;
		public static final int cm_action_bar_menu;
		public static final int cm_action_bar_next_find;
		public static final int cm_action_bar_pen;
		public static final int cm_action_bar_pendraw_erase;
		public static final int cm_action_bar_pendraw_eraseall;
		public static final int cm_action_bar_pendraw_lasso;
		public static final int cm_action_bar_prev_find;
		public static final int cm_action_bar_shape_annot;
		public static final int cm_action_bar_sticky_note;
		public static final int cm_action_bar_text_annot;
		public static final int cm_action_bar_table_delete;
		public static final int cm_actionbar_presentation;
		
		public static final int cm_btn_cancel;
		public static final int cm_btn_copy;
		public static final int cm_btn_delete;
		public static final int cm_btn_delete_all;
		public static final int cm_btn_done;
		public static final int cm_btn_extract;
		public static final int cm_btn_new_folder;
		public static final int cm_btn_ok;
		public static final int cm_btn_no;
		public static final int cm_btn_open;
		public static final int cm_btn_save_all;
		public static final int cm_btn_select;
		public static final int cm_btn_send;
		public static final int cm_btn_setting;
		public static final int cm_btn_sign_up;
		public static final int cm_btn_yes;
		public static final int cm_btn_tts_start;
		public static final int cm_btn_tts_pause;
		public static final int cm_btn_tts_previous;
		public static final int cm_btn_tts_next;
		public static final int cm_not_enough_memory;
		
		public static final int cm_default_auto_recovery_name;
		public static final int cm_default_file_name_doc;
		public static final int cm_default_file_name_hwp;
		public static final int cm_default_file_name_ppt;
		public static final int cm_default_file_name_txt;
		public static final int cm_default_file_name_xls;
		public static final int cm_dictionary_chinese = 2131624143;
		public static final int cm_dictionary_english = 2131624144;
		public static final int cm_dictionary_japanese = 2131624145;
		public static final int cm_dictionary_korea = 2131624146;
		
		public static final int common_half_full_width;
		public static final int common_input_url;
		
		public static final int common_more_popup_show_selected_area;
		
		public static final int dialog_copymove_progress_complete = 2131624257;
		public static final int dialog_video_message = 2131624259;
		public static final int dialog_video_title;
		
		
		public static final int dm_folder_path = 2131624423;
		public static final int cm_btn_download = 2131624117;
		public static final int cm_btn_preview = 2131624124;
		public static final int cm_btn_register = 2131624125;
		public static final int cm_btn_skip = 2131624131;
		public static final int cm_btn_allow = 2131624111;
		public static final int cm_information;
		public static final int cm_input_error;
		public static final int cm_update_message = 2131624201;
		public static final int cm_hint_email = 2131624157;
		public static final int cm_hint_filename;
		public static final int cm_hint_password;
		
		public static final int dm_clear_all = 2131624328;
		public static final int dm_clear_contents = 2131624329;
		public static final int dm_delete_entire_row = 2131624387;
		public static final int dm_delete_entire_col = 2131624386;
		public static final int dm_enter_col;
		public static final int dm_enter_row;
		public static final int dm_conditional_format_cell_highlight = 2131624350;
		public static final int dm_conditional_format_hue = 2131624360;
		public static final int dm_conditional_format_parent_child_rule = 2131624366;
		
		public static final int dm_export_pendraw = 2131624411;
		public static final int dm_function_database = 2131624460;
		public static final int dm_function_datetime = 2131624461;
		public static final int dm_function_financial = 2131624462;
		public static final int dm_function_logical = 2131624463;
		public static final int dm_function_lookup = 2131624464;
		public static final int dm_function_math = 2131624465;
		public static final int dm_function_statistical = 2131624466;
		
		public static final int dm_google;
        public static final int dm_discard;
        public static final int dm_completion = 2131624343;

        public static final int dm_bookmark;
        public static final int dm_full_width_view;
        public static final int dm_custom;
        
        public static final int dm_err_page_value;

		public static final int dm_hyphen;
		public static final int dm_empty;
		public static final int dm_empty_3;
		public static final int dm_bookmark_remove;
		public static final int dm_book_mark_exists;
		public static final int dm_decimal_places;
		
		public static final int dm_edittext_maxlength;
		public static final int dm_fraction;
		public static final int dm_color_limit;
		
		public static final int dm_axis;
		public static final int dm_chart_legend;
		public static final int dm_chart_x_axis;
		public static final int dm_chart_y_axis;
		public static final int dm_chart_ygline;
		public static final int dm_chart_y_log_gline;
		public static final int dm_chart_xgline;
		public static final int dm_chart_data_label;
		public static final int dm_chart_guideslines;
		public static final int dm_chart_main_tick;
		public static final int dm_chart_layout_title;
		public static final int dm_chart_layout_axis_title;
		public static final int dm_chart_xlabel_slope;
		public static final int dm_chart_ylabel_slope;
		public static final int dm_chart_change_rowcol;
		public static final int dm_chart_show_hiddencell_data;
		public static final int dm_column_width;
		
		public static final int dm_annotation_on;
		public static final int dm_animation_edit_title;
		public static final int dm_animation_manage_title;
		

		public static final int dm_arrange;
		public static final int dm_arrange_wrap;		
		public static final int dm_arrange_order;
		public static final int dm_autofit_columns_width;
		public static final int dm_autofit_rows_height;
		public static final int dm_chart_data_range;
		
		public static final int dm_chart_style;
		public static final int dm_chart_data;
		public static final int dm_border;

		public static final int dm_copy_format;
		public static final int dm_conditional_format;
		public static final int dm_conditional_format_excess_average;
		public static final int dm_conditional_format_under_average;
		public static final int dm_conditional_format_top_10;
		public static final int dm_conditional_format_bottom_10;
		public static final int dm_conditional_format_top_10_percent;
		public static final int dm_conditional_format_bottom_10_percent;
		public static final int dm_conditional_format_duplicate_value;
		public static final int dm_conditional_format_between;
		public static final int dm_conditional_format_less_than;
		public static final int dm_conditional_format_date_of_occurrence;
		public static final int dm_conditional_format_equal;
		public static final int dm_conditional_format_include_text;
		public static final int dm_conditional_format_greater_than;
		public static final int dm_conditional_format_icon;
		
		public static final int dm_conditional_format_top_10_description;
		public static final int dm_conditional_format_bottom_10_description;
		public static final int dm_conditional_format_between_description;
		public static final int dm_conditional_format_less_than_description;
		public static final int dm_conditional_format_date_of_occurrence_description;
		public static final int dm_conditional_format_equal_description;
		public static final int dm_conditional_format_greater_than_description;
		public static final int dm_conditional_format_duplicate_value_description;
		public static final int dm_conditional_format_include_text_description;
		
		public static final int dm_conditional_format_rule_manage;
		public static final int dm_erase_filter;

		public static final int dm_chart;
		
		public static final int dm_file_open_err;
		public static final int dm_file_open_err_unsupport_file;
		
        public static final int dm_font;
        public static final int dm_font_normal;
        
        public static final int dm_fill;
        public static final int dm_fill_gradition;
        public static final int dm_fill_pattern;
        public static final int dm_hyperlink;
        public static final int dm_adjust;
        public static final int dm_format_accounting;
        public static final int dm_format_percentage;
        public static final int dm_format_paste;
        public static final int dm_format_time;
        public static final int dm_format_scientific;
        public static final int dm_format_fraction_by_10 = 2131624443;
        public static final int dm_format_fraction_by_100 = 2131624444;
        public static final int dm_format_fraction_by_16 = 2131624445;
        public static final int dm_format_fraction_by_2 = 2131624446;
        public static final int dm_format_fraction_by_4 = 2131624447;
        public static final int dm_format_fraction_by_8 = 2131624448;
        public static final int dm_format_fraction_upto_1_digit = 2131624449;
        public static final int dm_format_fraction_upto_2_digit = 2131624450;
        public static final int dm_format_fraction_upto_3_digit = 2131624451;
        
        public static final int dm_font_text_style_3 = 2131624434;
        public static final int dm_font_text_style_4 = 2131624435;
        public static final int dm_font_text_style_6;
        public static final int dm_font_text_style_7 = 2131624437;
        public static final int dm_font_text_style_8 = 2131624438;
        public static final int dm_font_text_style_10 = 2131624428;
        public static final int dm_font_text_style_11 = 2131624429;
        public static final int dm_font_text_style_12 = 2131624430;
        public static final int dm_font_text_style_13 = 2131624431;
        public static final int dm_font_text_style_15 = 2131624432;
        public static final int dm_font_text_style_16 = 2131624433;
        
        public static final int dm_endnote;
        
        public static final int dm_content_port;
        public static final int dm_font_underline;

        public static final int dm_even_page;
        public static final int dm_brightness;
        public static final int dm_contrast;
        public static final int dm_hyperlink_select_from_document;
        public static final int dm_first_page;
        public static final int dm_head_row;
        public static final int dm_banded_row;
        public static final int dm_first_col;
        public static final int dm_direction_horizontal;
        public static final int dm_direction_vertical;
        public static final int dm_file;
        public static final int dm_freeze;

        public static final int dm_3drotation_none;
        public static final int dm_PDFAnnotList_title;
        public static final int dm_PDFContinuousPageLayout;
        public static final int dm_PDFDoublePageLayout;
        public static final int dm_PDFHighlight;
        public static final int dm_PDFOval;
        public static final int dm_PDFSinglePageLayout;
        public static final int dm_PDFStrikeOut;
        public static final int dm_actionbar_export;
        public static final int dm_add_contact;
        public static final int dm_align;
        public static final int dm_all;
        public static final int dm_all_pages;
        public static final int dm_annot_list_info_page;
        public static final int dm_annot_list_no_annot;
        public static final int dm_arrow;
        public static final int dm_arrow_type_end;
        public static final int dm_arrow_type_start;
        public static final int dm_bottom;
        public static final int dm_box;
        public static final int dm_call;
        public static final int dm_camera;
        public static final int dm_cannot_modified_over_memory_sheet;
        public static final int dm_cannot_modified_pivottable_sheet;
        public static final int dm_cannot_modified_protect_sheet;
        public static final int dm_cell;
        public static final int dm_change_page_layout;
        public static final int dm_change_style;
        public static final int dm_chart_border;
        public static final int dm_clear;
        public static final int dm_clear_formats;
        public static final int dm_color;
        public static final int dm_color_blue;
        public static final int dm_color_green;
        public static final int dm_color_picker;
        public static final int dm_color_red;
        public static final int dm_column;
        public static final int dm_column_default_width;
        public static final int dm_columns;
        public static final int dm_comment_edit;
        public static final int dm_comment_insert;
        public static final int dm_content;
        public static final int dm_crop;
        public static final int dm_current_page;
        public static final int dm_current_section;
        public static final int dm_cut;
        public static final int dm_data_sheet;
        public static final int dm_degree_limit;
        public static final int dm_delete_cells;
        public static final int dm_delete_columns;
        public static final int dm_delete_rows;
        public static final int dm_depth_pt;
        public static final int dm_display_format;
        public static final int dm_distribute_columns;
        public static final int dm_distribute_rows;
        public static final int dm_document_edit_protect;
        public static final int dm_duplicate_slide;
        public static final int dm_edit_hyperlink;
        public static final int dm_edit_mode;
        public static final int dm_effect;
        public static final int dm_etc;
        public static final int dm_export_range;
        public static final int dm_filter;
        public static final int dm_find_mode;
        public static final int dm_font_color;
        public static final int dm_font_size;
        public static final int dm_footnote;
        public static final int dm_format;
        public static final int dm_function;
        public static final int dm_google_search;
        public static final int dm_group;
        public static final int dm_headerfooter_diff_first_page;
        public static final int dm_headerfooter_diff_odd__even_page;
        public static final int dm_headerfooter_link_to_prev_footer;
        public static final int dm_height_unit;
        public static final int dm_hide_columns;
        public static final int dm_hide_rows;
        public static final int dm_highlight;

        public static final int cm_setting_eula;    //본사 사용자 계약서
        public static final int cm_setting_eula_summary;
        public static final int cm_setting_privacy_policy;  //개인정보보호규정
        public static final int cm_setting_privacy_policy_summary;
        public static final int cm_setting_open_source;
        public static final int cm_setting_open_source_summary;
        public static final int cm_setting_auto_recovery;
        public static final int cm_setting_auto_recovery_cycle;
        public static final int cm_setting_auto_recovery_cycle_item;
        public static final int cm_setting_auto_recovery_popup_title;
        public static final int cm_setting_auto_recovery_popup_wait;
        public static final int cm_setting_auto_recovery_summary_new;
        public static final int cm_setting_user_name_summary;
        public static final int cm_setting_default_viewmode_summary;

        public static final int cm_setting_show_ext;
        public static final int cm_setting_show_ext_summary;
        public static final int cm_setting_default_viewmode;        //문서보기 모드
        
        public static final int cm_setting_category_application;
        public static final int cm_setting_category_general;
        public static final int cm_setting_clear_recent;
        public static final int cm_setting_clear_recent_summary;
        public static final int cm_setting_copy_progress = 2131624180;
        public static final int cm_setting_create_backup;
        public static final int cm_setting_create_backup_summary;
        public static final int cm_setting_move_progress = 2131624189;
        public static final int cm_setting_network;
        public static final int cm_setting_network_summary;
        public static final int cm_setting_start_folder;
        public static final int cm_setting_start_folder_summary;
        
        public static final int cm_err_file_write;
        public static final int cm_err_account_password_over = 2131624147;
        public static final int cm_err_invalid_account = 2131624152;
        public static final int cm_err_cloud_title = 2131624150;
        public static final int cm_err_cloud_content = 2131624149;
        public static final int cm_err_regist_email_over = 2131624154;
        public static final int cm_err_regist_unknown = 2131624155;
        public static final int cm_error_title = 2131624156;
        
        // msg dialogs
        public static final int cm_err_change_part_of_merged_cell;
        public static final int cm_err_network_connect;
        public static final int broadcast_msg_save_document_2003;
        
        public static final int dm_cannot_insert_cell_including_filter;
        
        public static final int dm_3d_rotate;
        
        public static final int cm_btn_move = 2131624119;
        
        public static final int app_build_revision = 2131624004;
        public static final int bt_write_password_readonly;
        
        public static final int cm_msg_multiple_close_only;
        public static final int cm_msg_auto_recovery;
        public static final int cm_msg_auto_recovery_multiple;
        public static final int cm_msg_about_info;
        public static final int cm_msg_auto_recover_files_are_saved;
        public static final int cm_msg_sdcard_unmonted;
        public static final int cm_msg_update_progress = 2131624168;
        
        public static final int cm_setting_default_format_2003;
        public static final int cm_setting_default_format_2007;
    };
}
