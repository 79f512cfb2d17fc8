package com.privenex.polarisoffice6;

// Drawable resource ids.
public final class ResourceIds {

    public static final class Drawable2 {
        public static final int ico_error_more_p;
        public static final int ico_error_more_n;

        public static final int ico_inline_editmemo_n;
        public static final int ico_inline_slide_reproduce_n;
        public static final int ico_move_list_p                 = 0x7f08063e;
        public static final int ico_move_list_n                 = 0x7f08063d;
        public static final int ico_folder_opened_p             = 0x7f08054f;
        public static final int ico_folder_opened_n             = 0x7f08054e;
        public static final int ico_folder_nosub_opened_p       = 0x7f08054d;
        public static final int ico_folder_nosub_opened_n       = 0x7f08054c;
        public static final int ico_context_delete_p            = 0x7f080516;
        public static final int ico_context_delete_n            = 0x7f080515;
        public static final int ico_context_move_p              = 0x7f080518;
        public static final int ico_context_move_n              = 0x7f080517;
        public static final int ico_index_file                  = 0x7f080551;
        public static final int ico_index_folder                = 0x7f080552;

        public static final int ico_delete;
        public static final int ico_delete_p                    = 0x7f08051b;
        public static final int ico_delete_n                    = 0x7f08051a;
        public static final int ico_folder;
        public static final int ico_multiplication              = 0x7f08063f;

        public static final int ico_file_box     = 0x7f080529;
        public static final int ico_file_dropbox = 0x7f080530;
        public static final int ico_file_google  = 0x7f080534;

        public static final int ico_file_doc;
        public static final int ico_file_docm;
        public static final int ico_file_docx;
        public static final int ico_file_odt;
        public static final int ico_file_hwp;
        public static final int ico_file_rtf;
        public static final int ico_file_txt;
        public static final int ico_file_html    = 0x7f080535;
        public static final int ico_file_xml     = 0x7f080549;
        public static final int ico_file_xls;
        public static final int ico_file_xlsm;
        public static final int ico_file_xlsx;
        public static final int ico_file_csv;
        public static final int ico_file_drm     = 0x7f08052f;
        public static final int ico_file_folder_upper;
        public static final int ico_file_folder_nosub;
        public static final int ico_file_unknown;
        public static final int ico_file_image;
        public static final int ico_file_pdf;
        public static final int ico_file_contact = 0x7f08052a;
        public static final int ico_file_vnt     = 0x7f080545;
        public static final int ico_file_vcs     = 0x7f080544;
        public static final int ico_file_epub    = 0x7f080531;
        public static final int ico_file_pps;
        public static final int ico_file_zip     = 0x7f08054a;
        public static final int ico_file_apkexe  = 0x7f080528;
        public static final int ico_file_movie   = 0x7f080538;
        public static final int ico_file_pptx;
        public static final int ico_file_ppt;
        public static final int ico_file_pptm;
        public static final int ico_file_sound   = 0x7f080541;
        public static final int ico_file_ppsx    = 0x7f08053c;

        public static final int ico_inline_more_selector;
        public static final int ico_inline_more_n                    = 0x7f080565;
        public static final int ico_inline_add_bookmark_selector;
        public static final int ico_inline_allselect_selector;
        public static final int ico_inline_copy_selector;
        public static final int ico_inline_cut_selector;
        public static final int ico_inline_delete_selector;
        public static final int ico_inline_hyperlink_selector;
        public static final int ico_inline_memo_selector;
        public static final int ico_inline_memo_view_selector;
        public static final int ico_inline_paste_selector;

        public static final int ico_inline_slide_cut_selector        = 0x7f080577;
        public static final int ico_inline_slide_copy_selector       = 0x7f080575;
        public static final int ico_inline_slide_paste_selector      = 0x7f08057b;
        public static final int ico_inline_slide_delete_selector     = 0x7f080579;
        public static final int ico_inline_sheet_insert_selector     = 0x7f080571;
        public static final int ico_inline_sheet_copy_selector       = 0x7f08056b;
        public static final int ico_inline_sheet_delete_selector     = 0x7f08056e;

        public static final int ico_inline_sticky_selector;
        public static final int ico_inline_delete_n                  = 0x7f08055a;

        public static final int ico_memo_prev_selector          = 0x7f08063c;
        public static final int ico_memo_next_selector          = 0x7f08063b;
        public static final int ico_memo_delete_selector        = 0x7f08063a;
        public static final int ico_inline_home_delete_p        = 0x7f08055e;
        public static final int ico_inline_home_delete_n        = 0x7f08055d;

        public static final int ico_insert_shape_style_01            = 0x7f080581;     /* insert shape style 01 */
        public static final int ico_insert_shape_style_vml_01        = 0x7f0805ab;     /* insert shape style vml 01 */

        public static final int ico_insert_shape_style_02            = 0x7f080582;     /* insert shape style 02 */
        public static final int ico_insert_shape_style_03            = 0x7f080583;     /* insert shape style 03 */
        public static final int ico_insert_shape_style_04            = 0x7f080584;     /* insert shape style 04 */
        public static final int ico_insert_shape_style_05            = 0x7f080585;     /* insert shape style 05 */
        public static final int ico_insert_shape_style_06            = 0x7f080586;     /* insert shape style 06 */
        public static final int ico_insert_shape_style_07            = 0x7f080587;     /* insert shape style 07 */
        public static final int ico_insert_shape_style_08            = 0x7f080588;     /* insert shape style 08 */
        public static final int ico_insert_shape_style_09            = 0x7f080589;     /* insert shape style 09 */
        public static final int ico_insert_shape_style_10            = 0x7f08058a;     /* insert shape style 10 */
        public static final int ico_insert_shape_style_11            = 0x7f08058b;     /* insert shape style 11 */
        public static final int ico_insert_shape_style_12            = 0x7f08058c;     /* insert shape style 12 */
        public static final int ico_insert_shape_style_13            = 0x7f08058d;     /* insert shape style 13 */
        public static final int ico_insert_shape_style_14            = 0x7f08058e;     /* insert shape style 14 */
        public static final int ico_insert_shape_style_15            = 0x7f08058f;     /* insert shape style 15 */
        public static final int ico_insert_shape_style_16            = 0x7f080590;     /* insert shape style 16 */
        public static final int ico_insert_shape_style_17            = 0x7f080591;     /* insert shape style 17 */
        public static final int ico_insert_shape_style_18            = 0x7f080592;     /* insert shape style 18 */
        public static final int ico_insert_shape_style_19            = 0x7f080593;     /* insert shape style 19 */
        public static final int ico_insert_shape_style_20            = 0x7f080594;     /* insert shape style 20 */
        public static final int ico_insert_shape_style_21            = 0x7f080595;     /* insert shape style 21 */
        public static final int ico_insert_shape_style_22            = 0x7f080596;     /* insert shape style 22 */
        public static final int ico_insert_shape_style_23            = 0x7f080597;     /* insert shape style 23 */
        public static final int ico_insert_shape_style_24            = 0x7f080598;     /* insert shape style 24 */
        public static final int ico_insert_shape_style_25            = 0x7f080599;     /* insert shape style 25 */
        public static final int ico_insert_shape_style_26            = 0x7f08059a;     /* insert shape style 26 */
        public static final int ico_insert_shape_style_27            = 0x7f08059b;     /* insert shape style 27 */
        public static final int ico_insert_shape_style_28            = 0x7f08059c;     /* insert shape style 28 */
        public static final int ico_insert_shape_style_29            = 0x7f08059d;     /* insert shape style 29 */
        public static final int ico_insert_shape_style_30            = 0x7f08059e;     /* insert shape style 30 */
        public static final int ico_insert_shape_style_31            = 0x7f08059f;     /* insert shape style 31 */
        public static final int ico_insert_shape_style_32            = 0x7f0805a0;     /* insert shape style 32 */
        public static final int ico_insert_shape_style_33            = 0x7f0805a1;     /* insert shape style 33 */
        public static final int ico_insert_shape_style_34            = 0x7f0805a2;     /* insert shape style 34 */
        public static final int ico_insert_shape_style_35            = 0x7f0805a3;     /* insert shape style 35 */
        public static final int ico_insert_shape_style_36            = 0x7f0805a4;     /* insert shape style 36 */
        public static final int ico_insert_shape_style_37            = 0x7f0805a5;     /* insert shape style 37 */
        public static final int ico_insert_shape_style_38            = 0x7f0805a6;     /* insert shape style 38 */
        public static final int ico_insert_shape_style_39            = 0x7f0805a7;     /* insert shape style 39 */
        public static final int ico_insert_shape_style_40            = 0x7f0805a8;     /* insert shape style 40 */
        public static final int ico_insert_shape_style_41            = 0x7f0805a9;     /* insert shape style 41 */
        public static final int ico_insert_shape_style_42            = 0x7f0805aa;     /* insert shape style 42 */

        public static final int ico_insert_shape_style_vml_02        = 0x7f0805ac;     /* insert shape style vml 02 */
        public static final int ico_insert_shape_style_vml_03        = 0x7f0805ad;     /* insert shape style vml 03 */
        public static final int ico_insert_shape_style_vml_04        = 0x7f0805ae;     /* insert shape style vml 04 */
        public static final int ico_insert_shape_style_vml_05        = 0x7f0805af;     /* insert shape style vml 05 */
        public static final int ico_insert_shape_style_vml_06        = 0x7f0805b0;     /* insert shape style vml 06 */
        public static final int ico_insert_shape_style_vml_07        = 0x7f0805b1;     /* insert shape style vml 07 */
        public static final int ico_insert_shape_style_vml_08        = 0x7f0805b2;     /* insert shape style vml 08 */
        public static final int ico_insert_shape_style_vml_09        = 0x7f0805b3;     /* insert shape style vml 09 */
        public static final int ico_insert_shape_style_vml_10        = 0x7f0805b4;     /* insert shape style vml 10 */
        public static final int ico_insert_shape_style_vml_11        = 0x7f0805b5;     /* insert shape style vml 11 */
        public static final int ico_insert_shape_style_vml_12        = 0x7f0805b6;     /* insert shape style vml 12 */
        public static final int ico_insert_shape_style_vml_13        = 0x7f0805b7;     /* insert shape style vml 13 */
        public static final int ico_insert_shape_style_vml_14        = 0x7f0805b8;     /* insert shape style vml 14 */
        public static final int ico_insert_shape_style_vml_15        = 0x7f0805b9;     /* insert shape style vml 15 */
        public static final int ico_insert_shape_style_vml_16        = 0x7f0805ba;     /* insert shape style vml 16 */
        public static final int ico_insert_shape_style_vml_17        = 0x7f0805bb;     /* insert shape style vml 17 */
        public static final int ico_insert_shape_style_vml_18        = 0x7f0805bc;     /* insert shape style vml 18 */
        public static final int ico_insert_shape_style_vml_19        = 0x7f0805bd;     /* insert shape style vml 19 */
        public static final int ico_insert_shape_style_vml_20        = 0x7f0805be;     /* insert shape style vml 20 */
        public static final int ico_insert_shape_style_vml_21        = 0x7f0805bf;     /* insert shape style vml 21 */
        public static final int ico_insert_shape_style_vml_22        = 0x7f0805c0;     /* insert shape style vml 22 */
        public static final int ico_insert_shape_style_vml_23        = 0x7f0805c1;     /* insert shape style vml 23 */
        public static final int ico_insert_shape_style_vml_24        = 0x7f0805c2;     /* insert shape style vml 24 */
        public static final int ico_insert_shape_style_vml_25        = 0x7f0805c3;     /* insert shape style vml 25 */
        public static final int ico_insert_shape_style_vml_26        = 0x7f0805c4;     /* insert shape style vml 26 */
        public static final int ico_insert_shape_style_vml_27        = 0x7f0805c5;     /* insert shape style vml 27 */
        public static final int ico_insert_shape_style_vml_28        = 0x7f0805c6;     /* insert shape style vml 28 */
        public static final int ico_insert_shape_style_vml_29        = 0x7f0805c7;     /* insert shape style vml 29 */
        public static final int ico_insert_shape_style_vml_30        = 0x7f0805c8;     /* insert shape style vml 30 */
        public static final int ico_insert_shape_style_vml_31        = 0x7f0805c9;     /* insert shape style vml 31 */
        public static final int ico_insert_shape_style_vml_32        = 0x7f0805ca;     /* insert shape style vml 32 */
        public static final int ico_insert_shape_style_vml_33        = 0x7f0805cb;     /* insert shape style vml 33 */
        public static final int ico_insert_shape_style_vml_34        = 0x7f0805cc;     /* insert shape style vml 34 */
        public static final int ico_insert_shape_style_vml_35        = 0x7f0805cd;     /* insert shape style vml 35 */
        public static final int ico_insert_shape_style_vml_36        = 0x7f0805ce;     /* insert shape style vml 36 */
        public static final int ico_insert_shape_style_vml_37        = 0x7f0805cf;     /* insert shape style vml 37 */
        public static final int ico_insert_shape_style_vml_38        = 0x7f0805d0;     /* insert shape style vml 38 */
        public static final int ico_insert_shape_style_vml_39        = 0x7f0805d1;     /* insert shape style vml 39 */
        public static final int ico_insert_shape_style_vml_40        = 0x7f0805d2;     /* insert shape style vml 40 */
        public static final int ico_insert_shape_style_vml_41        = 0x7f0805d3;     /* insert shape style vml 41 */
        public static final int ico_insert_shape_style_vml_42        = 0x7f0805d4;     /* insert shape style vml 42 */
        public static final int ico_insert_shape_style_vml_43        = 0x7f0805d5;     /* insert shape style vml 43 */
        public static final int ico_insert_shape_style_vml_44        = 0x7f0805d6;     /* insert shape style vml 44 */
        public static final int ico_insert_shape_style_vml_45        = 0x7f0805d7;     /* insert shape style vml 45 */
        public static final int ico_insert_shape_style_vml_46        = 0x7f0805d8;     /* insert shape style vml 46 */
        public static final int ico_insert_shape_style_vml_47        = 0x7f0805d9;     /* insert shape style vml 47 */
        public static final int ico_insert_shape_style_vml_48        = 0x7f0805da;     /* insert shape style vml 48 */
        public static final int ico_insert_shape_style_vml_49        = 0x7f0805db;     /* insert shape style vml 49 */
        public static final int ico_insert_shape_style_vml_50        = 0x7f0805dc;     /* insert shape style vml 50 */
        public static final int ico_insert_shape_style_vml_51        = 0x7f0805dd;     /* insert shape style vml 51 */
        public static final int ico_insert_shape_style_vml_52        = 0x7f0805de;     /* insert shape style vml 52 */
        public static final int ico_insert_shape_style_vml_53        = 0x7f0805df;     /* insert shape style vml 53 */
        public static final int ico_insert_shape_style_vml_54        = 0x7f0805e0;     /* insert shape style vml 54 */
        public static final int ico_insert_shape_style_vml_55        = 0x7f0805e1;     /* insert shape style vml 55 */
        public static final int ico_insert_shape_style_vml_56        = 0x7f0805e2;     /* insert shape style vml 56 */
        public static final int ico_insert_shape_style_vml_57        = 0x7f0805e3;     /* insert shape style vml 57 */
        public static final int ico_insert_shape_style_vml_58        = 0x7f0805e4;     /* insert shape style vml 58 */
        public static final int ico_insert_shape_style_vml_59        = 0x7f0805e5;     /* insert shape style vml 59 */
        public static final int ico_insert_shape_style_vml_60        = 0x7f0805e6;     /* insert shape style vml 60 */
        public static final int ico_insert_shape_style_vml_61        = 0x7f0805e7;     /* insert shape style vml 61 */
        public static final int ico_insert_shape_style_vml_62        = 0x7f0805e8;     /* insert shape style vml 62 */
        public static final int ico_insert_shape_style_vml_63        = 0x7f0805e9;     /* insert shape style vml 63 */
        public static final int ico_insert_shape_style_vml_64        = 0x7f0805ea;     /* insert shape style vml 64 */
        public static final int ico_insert_shape_style_vml_65        = 0x7f0805eb;     /* insert shape style vml 65 */
        public static final int ico_insert_shape_style_vml_66        = 0x7f0805ec;     /* insert shape style vml 66 */
        public static final int ico_insert_shape_style_vml_67        = 0x7f0805ed;     /* insert shape style vml 67 */
        public static final int ico_insert_shape_style_vml_68        = 0x7f0805ee;     /* insert shape style vml 68 */
        public static final int ico_insert_shape_style_vml_69        = 0x7f0805ef;     /* insert shape style vml 69 */
        public static final int ico_insert_shape_style_vml_70        = 0x7f0805f0;     /* insert shape style vml 70 */
        public static final int ico_insert_shape_style_vml_71        = 0x7f0805f1;     /* insert shape style vml 71 */
        public static final int ico_insert_shape_style_vml_72        = 0x7f0805f2;     /* insert shape style vml 72 */

        public static final int ico_insertcell_above                 = 0x7f080623;
        public static final int ico_insertcell_below                 = 0x7f080626;
        public static final int ico_insertcell_left                  = 0x7f080629;
        public static final int ico_insertcell_right                 = 0x7f08062c;
        public static final int ico_insertcell_above_selector;
        public static final int ico_insertcell_below_selector;
        public static final int ico_insertcell_left_selector;
        public static final int ico_insertcell_right_selector;
        public static final int ico_insertcell_shiftcells_down       = 0x7f08062f;
        public static final int ico_insertcell_shiftcells_right      = 0x7f080631;
        public static final int ico_insertcell_shiftcells_down_d     = 0x7f080630;
        public static final int ico_insertcell_shiftcells_right_d    = 0x7f080632;
        public static final int ico_insertcell_above_d               = 0x7f080624;
        public static final int ico_insertcell_below_d               = 0x7f080627;
        public static final int ico_insertcell_left_d                = 0x7f08062a;
        public static final int ico_insertcell_right_d               = 0x7f08062d;

        public static final int ico_deletecell_row                   = 0x7f080520;
        public static final int ico_deletecell_column                = 0x7f08051c;
        public static final int ico_deletecell_up                    = 0x7f080522;
        public static final int ico_deletecell_left                  = 0x7f08051e;
        public static final int ico_deletecell_row_d                 = 0x7f080521;
        public static final int ico_deletecell_column_d              = 0x7f08051d;
        public static final int ico_deletecell_up_d                  = 0x7f080523;
        public static final int ico_deletecell_left_d                = 0x7f08051f;

        public static final int ico_insert_sheet_table_style_01_n        = 0x7f0805f3;
        public static final int ico_insert_sheet_table_style_01_selector = 0x7f0805f4;

        public static final int ico_insert_sheet_table_style_02_n        = 0x7f0805f5;
        public static final int ico_insert_sheet_table_style_02_selector = 0x7f0805f6;

        public static final int ico_insert_sheet_table_style_03_n        = 0x7f0805f7;
        public static final int ico_insert_sheet_table_style_03_selector = 0x7f0805f8;

        public static final int ico_insert_sheet_table_style_04_n        = 0x7f0805f9;
        public static final int ico_insert_sheet_table_style_04_selector = 0x7f0805fa;

        public static final int ico_insert_sheet_table_style_05_n        = 0x7f0805fb;
        public static final int ico_insert_sheet_table_style_05_selector = 0x7f0805fc;

        public static final int ico_insert_sheet_table_style_06_n        = 0x7f0805fd;
        public static final int ico_insert_sheet_table_style_06_selector = 0x7f0805fe;

        public static final int ico_insert_sheet_table_style_07_n        = 0x7f0805ff;
        public static final int ico_insert_sheet_table_style_07_selector = 0x7f080600;

        public static final int ico_insert_sheet_table_style_08_n        = 0x7f080601;
        public static final int ico_insert_sheet_table_style_08_selector = 0x7f080602;

        public static final int ico_insert_sheet_table_style_09_n        = 0x7f080603;
        public static final int ico_insert_sheet_table_style_09_selector = 0x7f080604;

        public static final int ico_insert_sheet_table_style_10_n        = 0x7f080605;
        public static final int ico_insert_sheet_table_style_10_selector = 0x7f080606;

        public static final int ico_insert_sheet_table_style_11_n        = 0x7f080607;
        public static final int ico_insert_sheet_table_style_11_selector = 0x7f080608;

        public static final int ico_insert_sheet_table_style_12_n        = 0x7f080609;
        public static final int ico_insert_sheet_table_style_12_selector = 0x7f08060a;

        public static final int ico_insert_sheet_table_style_13_n        = 0x7f08060b;
        public static final int ico_insert_sheet_table_style_13_selector = 0x7f08060c;

        public static final int ico_insert_sheet_table_style_14_n        = 0x7f08060d;
        public static final int ico_insert_sheet_table_style_14_selector = 0x7f08060e;

        public static final int ico_insert_sheet_table_style_15_n        = 0x7f08060f;
        public static final int ico_insert_sheet_table_style_15_selector = 0x7f080610;

        public static final int ico_insert_sheet_table_style_16_n        = 0x7f080611;
        public static final int ico_insert_sheet_table_style_16_selector = 0x7f080612;

        public static final int ico_insert_sheet_table_style_17_n        = 0x7f080613;
        public static final int ico_insert_sheet_table_style_17_selector = 0x7f080614;

        public static final int ico_insert_sheet_table_style_18_n        = 0x7f080615;
        public static final int ico_insert_sheet_table_style_18_selector = 0x7f080616;

        public static final int ico_insert_sheet_table_style_19_n        = 0x7f080617;
        public static final int ico_insert_sheet_table_style_19_selector = 0x7f080618;

        public static final int ico_insert_sheet_table_style_20_n        = 0x7f080619;
        public static final int ico_insert_sheet_table_style_20_selector = 0x7f08061a;

        public static final int ico_insert_sheet_table_style_21_n        = 0x7f08061b;
        public static final int ico_insert_sheet_table_style_21_selector = 0x7f08061c;

        public static final int ico_insert_sheet_table_style_22_n        = 0x7f08061d;
        public static final int ico_insert_sheet_table_style_22_selector = 0x7f08061e;

        public static final int ico_insert_sheet_table_style_23_n        = 0x7f08061f;
        public static final int ico_insert_sheet_table_style_23_selector = 0x7f080620;

        public static final int ico_insert_sheet_table_style_24_n        = 0x7f080621;
        public static final int ico_insert_sheet_table_style_24_selector = 0x7f080622;

        public static final int ico_inline_sheet_insert_n               = 0x7f08056f;
        public static final int ico_inline_sheet_insert_p               = 0x7f080570;

        public static final int ico_inline_sheet_delete_n               = 0x7f08056c;
        public static final int ico_inline_sheet_delete_p               = 0x7f08056d;

        public static final int ico_inline_sheet_reproduce_n            = 0x7f080572;
        public static final int ico_inline_sheet_reproduce_p            = 0x7f080573;

        public static final int ico_inline_bookmark_n                   = 0x7f080555;

        public static final int ico_inline_copy_n                      = 0x7f080556;
        public static final int ico_inline_cut_n                       = 0x7f080558;
        public static final int ico_inline_paste_n                     = 0x7f080567;
        public static final int ico_inline_selectall_n                 = 0x7f08056a;

        public static final int ico_inline_slide_cut_n               = 0x7f080576;
        public static final int ico_inline_slide_copy_n              = 0x7f080574;
        public static final int ico_inline_slide_paste_n             = 0x7f08057a;
        public static final int ico_inline_slide_delete_n            = 0x7f080578;

        public static final int ico_inline_hyperlink_n               = 0x7f080560;

        public static final int ico_inline_memo_n                    = 0x7f080562;
        public static final int ico_highlighter_n                    = 0x7f080550;
        public static final int ico_inline_viewmemo_p                = 0x7f080580;
        public static final int ico_inline_viewmemo_n                = 0x7f08057f;
        public static final int ico_inline_sticky_n                  = 0x7f08057d;

        public static final int ico_inline_selectall_d               = 0x7f080569;

        public static final int ico_inline_home_send_n               = 0x7f08055f;

        public static final int ico_list_nextmove                    = 0x7f080637;
        public static final int ico_list_nextmove_normal             = 0x7f080638;
        public static final int ico_list_nextmove_pressed            = 0x7f080639;
        public static final int ico_list_detailsmove_close_normal    = 0x7f080633;
        public static final int ico_list_detailsmove_close_pressed   = 0x7f080634;
        public static final int ico_list_detailsmove_open_normal     = 0x7f080635;
        public static final int ico_list_detailsmove_open_pressed    = 0x7f080636;

        public static final int ico_conditional_set_01                     = 0x7f080512;
        public static final int ico_conditional_set_02                     = 0x7f080513;
        public static final int ico_conditional_set_03                     = 0x7f080514;
        public static final int ico_conditional_04_n                       = 0x7f0804f0;
        public static final int ico_conditional_05_n                       = 0x7f0804f1;
        public static final int ico_conditional_06_n                       = 0x7f0804f2;
        public static final int ico_conditional_07_n                       = 0x7f0804f3;
        public static final int ico_conditional_08_n                       = 0x7f0804f4;
        public static final int ico_conditional_09_n                       = 0x7f0804f5;
        public static final int ico_conditional_10_n                       = 0x7f0804f6;
        public static final int ico_conditional_11_n                       = 0x7f0804f7;
        public static final int ico_conditional_12_n                       = 0x7f0804f8;
        public static final int ico_conditional_13_n                       = 0x7f0804f9;
        public static final int ico_conditional_14_n                       = 0x7f0804fa;
        public static final int ico_conditional_15_n                       = 0x7f0804fb;
        public static final int ico_conditional_16_n                       = 0x7f0804fc;
        public static final int ico_conditional_17_n                       = 0x7f0804fd;
        public static final int ico_conditional_18_n                       = 0x7f0804fe;
        public static final int ico_conditional_19_n                       = 0x7f0804ff;
        public static final int ico_conditional_20_n                       = 0x7f080500;
        public static final int ico_conditional_21_n                       = 0x7f080501;
        public static final int ico_conditional_22_n                       = 0x7f080502;
        public static final int ico_conditional_23_n                       = 0x7f080503;
        public static final int ico_conditional_24_n                       = 0x7f080504;
        public static final int ico_conditional_25_n                       = 0x7f080505;
        public static final int ico_conditional_26_n                       = 0x7f080506;
        public static final int ico_conditional_27_n                       = 0x7f080507;
        public static final int ico_conditional_28_n                       = 0x7f080508;
        public static final int ico_conditional_29_n                       = 0x7f080509;
        public static final int ico_conditional_30_n                       = 0x7f08050a;
        public static final int ico_conditional_31_n                       = 0x7f08050b;
        public static final int ico_conditional_32_n                       = 0x7f08050c;
        public static final int ico_conditional_33_n                       = 0x7f08050d;
        public static final int ico_conditional_34_n                       = 0x7f08050e;
        public static final int ico_conditional_35_n                       = 0x7f08050f;
        public static final int ico_conditional_36_n                       = 0x7f080510;
        public static final int ico_conditional_37_n                       = 0x7f080511;

        public static final int ico_descending_n                    = 0x7f080525;
        public static final int ico_descending_d                    = 0x7f080524;

        public static final int ico_page_border_01_n                = 0x7f080640;
        public static final int ico_page_border_01_p                = 0x7f080641;
        public static final int ico_page_border_02_n                = 0x7f080642;
        public static final int ico_page_border_02_p                = 0x7f080643;
        public static final int ico_page_border_03_n                = 0x7f080644;
        public static final int ico_page_border_03_p                = 0x7f080645;

        public static final int ico_page_color_gradient_01_f        = 0x7f080646;
        public static final int ico_page_color_gradient_01_fp       = 0x7f080647;
        public static final int ico_page_color_gradient_01_n        = 0x7f080648;
        public static final int ico_page_color_gradient_01_p        = 0x7f080649;
        public static final int ico_page_color_gradient_01_selector = 0x7f08064a;
        public static final int ico_page_color_gradient_02_f        = 0x7f08064b;
        public static final int ico_page_color_gradient_02_fp       = 0x7f08064c;
        public static final int ico_page_color_gradient_02_n        = 0x7f08064d;
        public static final int ico_page_color_gradient_02_p        = 0x7f08064e;
        public static final int ico_page_color_gradient_02_selector = 0x7f08064f;
        public static final int ico_page_color_gradient_03_f        = 0x7f080650;
        public static final int ico_page_color_gradient_03_fp       = 0x7f080651;
        public static final int ico_page_color_gradient_03_n        = 0x7f080652;
        public static final int ico_page_color_gradient_03_p        = 0x7f080653;
        public static final int ico_page_color_gradient_03_selector = 0x7f080654;
        public static final int ico_page_color_gradient_04_f        = 0x7f080655;
        public static final int ico_page_color_gradient_04_fp       = 0x7f080656;
        public static final int ico_page_color_gradient_04_n        = 0x7f080657;
        public static final int ico_page_color_gradient_04_p        = 0x7f080658;
        public static final int ico_page_color_gradient_04_selector = 0x7f080659;
        public static final int ico_page_color_gradient_05_f        = 0x7f08065a;
        public static final int ico_page_color_gradient_05_fp       = 0x7f08065b;
        public static final int ico_page_color_gradient_05_n        = 0x7f08065c;
        public static final int ico_page_color_gradient_05_p        = 0x7f08065d;
        public static final int ico_page_color_gradient_05_selector = 0x7f08065e;
        public static final int ico_page_color_gradient_06_f        = 0x7f08065f;
        public static final int ico_page_color_gradient_06_fp       = 0x7f080660;
        public static final int ico_page_color_gradient_06_n        = 0x7f080661;
        public static final int ico_page_color_gradient_06_p        = 0x7f080662;
    }
}
