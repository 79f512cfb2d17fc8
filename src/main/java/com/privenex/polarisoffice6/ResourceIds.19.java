package com.privenex.polarisoffice6;

public final class ResourceIds {
	
	public static final class Drawable2 {
		/**
		 * Image for alignments
		 */
		public static final int panel_icon_alignment_07_n = 2131233566;
		/**
		 * Image for alignments
		 */
		public static final int panel_icon_alignment_08_n = 2131233567;
		public static final int panel_icon_arrange_align_01_selector = 2131233568;
		public static final int panel_icon_arrange_align_02_selector = 2131233569;
		public static final int panel_icon_arrange_align_03_selector = 2131233570;
		public static final int panel_icon_arrange_align_04_selector = 2131233571;
		public static final int panel_icon_arrange_align_05_selector = 2131233572;
		public static final int panel_icon_arrange_align_06_selector = 2131233573;
		public static final int panel_icon_arrange_align_07_selector = 2131233574;
		public static final int panel_icon_arrange_align_08_selector = 2131233575;
		/**
		 * Image for arrange order
		 */
		public static final int panel_icon_arrange_order01_n = 2131233576;
		/**
		 * Image for arrange order
		 */
		public static final int panel_icon_arrange_order02_n = 2131233577;
		/**
		 * Image for arrange order
		 */
		public static final int panel_icon_arrange_order03_n = 2131233578;
		/**
		 * Image for arrange order
		 */
		public static final int panel_icon_arrange_order04_n = 2131233579;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping01_d = 2131233580;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping01_n = 2131233581;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping02_d = 2131233582;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping02_n = 2131233583;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping03_d = 2131233584;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping03_n = 2131233585;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping04_d = 2131233586;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping04_n = 2131233587;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping05_d = 2131233588;
		/**
		 * Image for text wrapping
		 */
		public static final int panel_icon_arrange_text_wrapping05_n = 2131233589;
		public static final int panel_icon_arrow_start01 = 2131233590;
		public static final int panel_icon_arrow_start01_n = 2131233591;
		public static final int panel_icon_arrow_start02 = 2131233592;
		public static final int panel_icon_arrow_start02_n = 2131233593;
		public static final int panel_icon_arrow_start03 = 2131233594;
		public static final int panel_icon_arrow_start03_n = 2131233595;
		public static final int panel_icon_arrow_start04 = 2131233596;
		public static final int panel_icon_arrow_start04_n = 2131233597;
		public static final int panel_icon_arrow_start05 = 2131233598;
		public static final int panel_icon_arrow_start05_n = 2131233599;
		public static final int panel_icon_arrow_start06 = 2131233600;
		public static final int panel_icon_arrow_start06_n = 2131233601;
		public static final int panel_icon_arrow_start07 = 2131233602;
		public static final int panel_icon_arrow_start07_n = 2131233603;
		public static final int panel_icon_arrow_start08 = 2131233604;
		public static final int panel_icon_arrow_start08_n = 2131233605;
		public static final int panel_icon_arrow_start09 = 2131233606;
		public static final int panel_icon_arrow_start09_n = 2131233607;
		/**
		 * Image for circle
		 */
		public static final int panel_icon_axis_circle_1_selector = 2131233608;
		/**
		 * Image for circle
		 */
		public static final int panel_icon_axis_circle_2_selector = 2131233609;
		/**
		 * Image for circle
		 */
		public static final int panel_icon_axis_circle_3_selector = 2131233610;
		/**
		 * Image for circle
		 */
		public static final int panel_icon_axis_circle_4_selector = 2131233611;
		/**
		 * Image for circle
		 */
		public static final int panel_icon_axis_circle_5_selector = 2131233612;
		/**
		 * Image for horizontal bar
		 */
		public static final int panel_icon_axis_horizontalbar_1_selector = 2131233613;
		/**
		 * Image for horizontal bar
		 */
		public static final int panel_icon_axis_horizontalbar_2_selector = 2131233614;
		/**
		 * Image for horizontal bar
		 */
		public static final int panel_icon_axis_horizontalbar_3_selector = 2131233615;
		/**
		 * Image for horizontal bar
		 */
		public static final int panel_icon_axis_horizontalbar_4_selector = 2131233616;
		/**
		 * Image for horizontal bar
		 */
		public static final int panel_icon_axis_horizontalbar_5_selector = 2131233617;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_1_selector = 2131233618;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_2_selector = 2131233619;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_3_selector = 2131233620;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_4_selector = 2131233621;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_5_selector = 2131233622;
		/**
		 * Image for line
		 */
		public static final int panel_icon_axis_line_6_selector = 2131233623;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_1_selector = 2131233624;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_2_selector = 2131233625;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_3_selector = 2131233626;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_4_selector = 2131233627;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_5_selector = 2131233628;
		/**
		 * Image for scatter
		 */
		public static final int panel_icon_axis_scatter_6_selector = 2131233629;
		/**
		 * Image for vertical bar
		 */
		public static final int panel_icon_axis_verticalbar_1_selector = 2131233630;
		/**
		 * Image for vertical bar
		 */
		public static final int panel_icon_axis_verticalbar_2_selector = 2131233631;
		/**
		 * Image for vertical bar
		 */
		public static final int panel_icon_axis_verticalbar_3_selector = 2131233632;
		/**
		 * Image for vertical bar
		 */
		public static final int panel_icon_axis_verticalbar_4_selector = 2131233633;
		/**
		 * Image for vertical bar
		 */
		public static final int panel_icon_axis_verticalbar_5_selector = 2131233634;
		public static final int panel_icon_bevel_effect01 = 2131233635;
		public static final int panel_icon_bevel_effect01_d = 2131233636;
		public static final int panel_icon_bevel_effect01_n = 2131233637;
		public static final int panel_icon_bevel_effect02 = 2131233638;
		public static final int panel_icon_bevel_effect02_d = 2131233639;
		public static final int panel_icon_bevel_effect02_n = 2131233640;
		public static final int panel_icon_bevel_effect03 = 2131233641;
		public static final int panel_icon_bevel_effect03_d = 2131233642;
		public static final int panel_icon_bevel_effect03_n = 2131233643;
		public static final int panel_icon_bevel_effect04 = 2131233644;
		public static final int panel_icon_bevel_effect04_d = 2131233645;
		public static final int panel_icon_bevel_effect04_n = 2131233646;
		public static final int panel_icon_bevel_effect05 = 2131233647;
		public static final int panel_icon_bevel_effect05_d = 2131233648;
		public static final int panel_icon_bevel_effect05_n = 2131233649;
		public static final int panel_icon_bevel_effect06 = 2131233650;
		public static final int panel_icon_bevel_effect06_d = 2131233651;
		public static final int panel_icon_bevel_effect06_n = 2131233652;
		public static final int panel_icon_bevel_effect07 = 2131233653;
		public static final int panel_icon_bevel_effect07_d = 2131233654;
		public static final int panel_icon_bevel_effect07_n = 2131233655;
		public static final int panel_icon_bevel_effect08 = 2131233656;
		public static final int panel_icon_bevel_effect08_d = 2131233657;
		public static final int panel_icon_bevel_effect08_n = 2131233658;
		public static final int panel_icon_bevel_effect09 = 2131233659;
		public static final int panel_icon_bevel_effect09_d = 2131233660;
		public static final int panel_icon_bevel_effect09_n = 2131233661;
		public static final int panel_icon_bevel_effect10 = 2131233662;
		public static final int panel_icon_bevel_effect10_d = 2131233663;
		public static final int panel_icon_bevel_effect10_n = 2131233664;
		public static final int panel_icon_bevel_effect11 = 2131233665;
		public static final int panel_icon_bevel_effect11_d = 2131233666;
		public static final int panel_icon_bevel_effect11_n = 2131233667;
		public static final int panel_icon_bevel_effect12 = 2131233668;
		public static final int panel_icon_bevel_effect12_d = 2131233669;
		public static final int panel_icon_bevel_effect12_n = 2131233670;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet01_n = 2131233671;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet02_n = 2131233672;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet03_n = 2131233673;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet04_n = 2131233674;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet05_n = 2131233675;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet06_n = 2131233676;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet07_n = 2131233677;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet08_n = 2131233678;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet09_n = 2131233679;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet10_n = 2131233680;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet11_n = 2131233681;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet12_n = 2131233682;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet13_n = 2131233683;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet14_n = 2131233684;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet15_n = 2131233685;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet16_n = 2131233686;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet17_n = 2131233687;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet19_n = 2131233688;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet20_n = 2131233689;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_bullet21_n = 2131233690;
		/**
		 * Image for legends
		 */
		public static final int panel_icon_chart_legends00_n = 2131233691;
		/**
		 * Image for legends
		 */
		public static final int panel_icon_chart_legends01_n = 2131233692;
		/**
		 * Image for legends
		 */
		public static final int panel_icon_chart_legends02_n = 2131233693;
		/**
		 * Image for legends
		 */
		public static final int panel_icon_chart_legends03_n = 2131233694;
		/**
		 * Image for legends
		 */
		public static final int panel_icon_chart_legends04_n = 2131233695;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_horizontalbar_01_n = 2131233696;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_horizontalbar_02_n = 2131233697;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_horizontalbar_03_n = 2131233698;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_horizontalbar_04_n = 2131233699;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_horizontalbar_05_n = 2131233700;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_01_n = 2131233701;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_02_n = 2131233702;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_03_n = 2131233703;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_04_n = 2131233704;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_05_n = 2131233705;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_line_06_n = 2131233706;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_pie_01_n = 2131233707;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_pie_02_n = 2131233708;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_pie_03_n = 2131233709;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_pie_04_n = 2131233710;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_pie_05_n = 2131233711;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_01_n = 2131233712;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_02_n = 2131233713;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_03_n = 2131233714;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_04_n = 2131233715;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_05_n = 2131233716;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_scatter_06_n = 2131233717;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_verticalbar_01_n = 2131233718;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_verticalbar_02_n = 2131233719;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_verticalbar_03_n = 2131233720;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_verticalbar_04_n = 2131233721;
		/**
		 * Image for data label
		 */
		public static final int panel_icon_datalabel_verticalbar_05_n = 2131233722;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction01_n = 2131233723;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction02_n = 2131233724;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction03_d = 2131233725;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction03_n = 2131233726;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction04_d = 2131233727;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction04_n = 2131233728;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction05_n = 2131233729;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction06_n = 2131233730;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction07_n = 2131233731;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction08_n = 2131233732;
		/**
		 * Image for direction
		 */
		public static final int panel_icon_direction09_n = 2131233733;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect01_n = 2131233734;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect02_n = 2131233735;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect03_n = 2131233736;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect04_n = 2131233737;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect05_n = 2131233738;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect06_n = 2131233739;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect07_n = 2131233740;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect08_n = 2131233741;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect09_n = 2131233742;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect10_n = 2131233743;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect11_n = 2131233744;
		/**
		 * Image for font effect
		 */
		public static final int panel_icon_font_effect12_n = 2131233745;
		/**
		 * Image for font size
		 */
		public static final int panel_icon_fontsize_01_n = 2131233746;
		/**
		 * Image for font size
		 */
		public static final int panel_icon_fontsize_02_n = 2131233747;
		/**
		 * Image for font size
		 */
		public static final int panel_icon_fontsize_03_n = 2131233748;
		/**
		 * Image for font size
		 */
		public static final int panel_icon_fontsize_04_n = 2131233749;
		/**
		 * Image for font size
		 */
		public static final int panel_icon_fontsize_05_n = 2131233750;
		/**
		 * Image for font size wheelView
		 */
		public static final int panel_icon_fontsize_wheelscroll;
		/**
		 * Image for indent
		 */
		public static final int panel_icon_indent01_n = 2131233752;
		/**
		 * Image for indent
		 */
		public static final int panel_icon_indent02_n = 2131233753;
		/**
		 * Image for chart legend label
		 */
		public static final int panel_icon_legends_0_selector = 2131233754;
		/**
		 * Image for chart legend label
		 */
		public static final int panel_icon_legends_1_selector = 2131233755;
		/**
		 * Image for chart legend label
		 */
		public static final int panel_icon_legends_2_selector = 2131233756;
		/**
		 * Image for chart legend label
		 */
		public static final int panel_icon_legends_3_selector = 2131233757;
		/**
		 * Image for chart legend label
		 */
		public static final int panel_icon_legends_4_selector = 2131233758;
		public static final int panel_icon_line_common_style01 = 2131233759;
		public static final int panel_icon_line_common_style01_d = 2131233760;
		public static final int panel_icon_line_common_style01_n = 2131233761;
		public static final int panel_icon_line_common_style02 = 2131233762;
		public static final int panel_icon_line_common_style02_d = 2131233763;
		public static final int panel_icon_line_common_style02_n = 2131233764;
		public static final int panel_icon_line_common_style03 = 2131233765;
		public static final int panel_icon_line_common_style03_d = 2131233766;
		public static final int panel_icon_line_common_style03_n = 2131233767;
		public static final int panel_icon_line_common_style04 = 2131233768;
		public static final int panel_icon_line_common_style04_d = 2131233769;
		public static final int panel_icon_line_common_style04_n = 2131233770;
		public static final int panel_icon_line_common_style05 = 2131233771;
		public static final int panel_icon_line_common_style05_d = 2131233772;
		public static final int panel_icon_line_common_style05_n = 2131233773;
		public static final int panel_icon_line_common_style06 = 2131233774;
		public static final int panel_icon_line_common_style06_d = 2131233775;
		public static final int panel_icon_line_common_style06_n = 2131233776;
		public static final int panel_icon_line_common_style07 = 2131233777;
		public static final int panel_icon_line_common_style07_d = 2131233778;
		public static final int panel_icon_line_common_style07_n = 2131233779;
		public static final int panel_icon_line_common_style08 = 2131233780;
		public static final int panel_icon_line_common_style08_d = 2131233781;
		public static final int panel_icon_line_common_style08_n = 2131233782;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style01_n = 2131233783;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style02_n = 2131233784;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style03_n = 2131233785;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style04_n = 2131233786;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style05_n = 2131233787;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style06_n = 2131233788;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style07_n = 2131233789;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style08_n = 2131233790;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style09_n = 2131233791;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_slide_style10_n = 2131233792;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style01 = 2131233793;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style01_n = 2131233794;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style02 = 2131233795;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style02_n = 2131233796;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style03 = 2131233797;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style03_n = 2131233798;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style04 = 2131233799;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style04_n = 2131233800;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style05 = 2131233801;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style05_n = 2131233802;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style06 = 2131233803;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style06_n = 2131233804;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style07 = 2131233805;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style07_n = 2131233806;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style08 = 2131233807;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style08_n = 2131233808;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style09 = 2131233809;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style09_n = 2131233810;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style10 = 2131233811;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style10_n = 2131233812;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style11 = 2131233813;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style11_n = 2131233814;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style12 = 2131233815;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style12_n = 2131233816;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style13 = 2131233817;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_style13_n = 2131233818;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style01 = 2131233819;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style02 = 2131233820;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style03 = 2131233821;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style04 = 2131233822;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style05 = 2131233823;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style06 = 2131233824;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style07 = 2131233825;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style08 = 2131233826;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style09 = 2131233827;
		/**
		 * Image for line style
		 */
		public static final int panel_icon_line_table_slide_style10 = 2131233828;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_multilevel01_n = 2131233829;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_multilevel02_n = 2131233830;
		/**
		 * Image for bullet format
		 */
		public static final int panel_icon_multilevel03_n = 2131233831;
		public static final int panel_icon_none_n = 2131233832;
		public static final int panel_icon_perspective_effect01 = 2131233833;
		public static final int panel_icon_perspective_effect01_d = 2131233834;
		public static final int panel_icon_perspective_effect01_downver_d = 2131233835;
		public static final int panel_icon_perspective_effect01_downver_n = 2131233836;
		public static final int panel_icon_perspective_effect01_n = 2131233837;
		public static final int panel_icon_perspective_effect02 = 2131233838;
		public static final int panel_icon_perspective_effect02_d = 2131233839;
		public static final int panel_icon_perspective_effect02_downver_d = 2131233840;
		public static final int panel_icon_perspective_effect02_downver_n = 2131233841;
		public static final int panel_icon_perspective_effect02_n = 2131233842;
		public static final int panel_icon_perspective_effect03 = 2131233843;
		public static final int panel_icon_perspective_effect03_d = 2131233844;
		public static final int panel_icon_perspective_effect03_downver_d = 2131233845;
		public static final int panel_icon_perspective_effect03_downver_n = 2131233846;
		public static final int panel_icon_perspective_effect03_n = 2131233847;
		public static final int panel_icon_perspective_effect04 = 2131233848;
		public static final int panel_icon_perspective_effect04_d = 2131233849;
		public static final int panel_icon_perspective_effect04_downver_d = 2131233850;
		public static final int panel_icon_perspective_effect04_downver_n = 2131233851;
		public static final int panel_icon_perspective_effect04_n = 2131233852;
		public static final int panel_icon_perspective_effect05 = 2131233853;
		public static final int panel_icon_perspective_effect05_d = 2131233854;
		public static final int panel_icon_perspective_effect05_n = 2131233855;
		public static final int panel_icon_reflect_effect01_d = 2131233856;
		public static final int panel_icon_reflect_effect01_n = 2131233857;
		public static final int panel_icon_reflect_effect01_p = 2131233858;
		public static final int panel_icon_reflect_effect02_d = 2131233859;
		public static final int panel_icon_reflect_effect02_n = 2131233860;
		public static final int panel_icon_reflect_effect02_p = 2131233861;
		public static final int panel_icon_reflect_effect03_d = 2131233862;
		public static final int panel_icon_reflect_effect03_n = 2131233863;
		public static final int panel_icon_reflect_effect03_p = 2131233864;
		public static final int panel_icon_reflect_effect04_d = 2131233865;
		public static final int panel_icon_reflect_effect04_n = 2131233866;
		public static final int panel_icon_reflect_effect04_p = 2131233867;
		public static final int panel_icon_reflect_effect05_d = 2131233868;
		public static final int panel_icon_reflect_effect05_n = 2131233869;
		public static final int panel_icon_reflect_effect05_p = 2131233870;
		public static final int panel_icon_reflect_effect06_d = 2131233871;
		public static final int panel_icon_reflect_effect06_n = 2131233872;
		public static final int panel_icon_reflect_effect06_p = 2131233873;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect01_2003 = 2131233874;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect02_2003 = 2131233875;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect03_2003 = 2131233876;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect04_2003 = 2131233877;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect05_2003 = 2131233878;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect06_2003 = 2131233879;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect07_2003 = 2131233880;
		/**
		 * Image for shadow outer effect
		 */
		public static final int panel_icon_shadow_outer_effect08_2003 = 2131233881;
		/**
		 * Image for shadow perspective effect
		 */
		public static final int panel_icon_shadow_perspective_effect01_2003 = 2131233882;
		/**
		 * Image for shadow perspective effect
		 */
		public static final int panel_icon_shadow_perspective_effect02_2003 = 2131233883;
		/**
		 * Image for shadow perspective effect
		 */
		public static final int panel_icon_shadow_perspective_effect03_2003 = 2131233884;
		/**
		 * Image for shadow perspective effect
		 */
		public static final int panel_icon_shadow_perspective_effect04_2003 = 2131233885;
		public static final int panel_icon_shape_inner_effect01 = 2131233886;
		public static final int panel_icon_shape_inner_effect01_d = 2131233887;
		public static final int panel_icon_shape_inner_effect01_n = 2131233888;
		public static final int panel_icon_shape_inner_effect02 = 2131233889;
		public static final int panel_icon_shape_inner_effect02_d = 2131233890;
		public static final int panel_icon_shape_inner_effect02_n = 2131233891;
		public static final int panel_icon_shape_inner_effect03 = 2131233892;
		public static final int panel_icon_shape_inner_effect03_d = 2131233893;
		public static final int panel_icon_shape_inner_effect03_n = 2131233894;
		public static final int panel_icon_shape_inner_effect04 = 2131233895;
		public static final int panel_icon_shape_inner_effect04_d = 2131233896;
		public static final int panel_icon_shape_inner_effect04_n = 2131233897;
		public static final int panel_icon_shape_inner_effect05 = 2131233898;
		public static final int panel_icon_shape_inner_effect05_d = 2131233899;
		public static final int panel_icon_shape_inner_effect05_n = 2131233900;
		public static final int panel_icon_shape_inner_effect06 = 2131233901;
	};	
}
