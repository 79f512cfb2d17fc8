/*
 * Turns one slide animation's settings into two Android resource ids that the UI can use. The
 * shape label id is a string resource chosen from the animated object's shape kind, and the icon
 * id is a drawable chosen from the animation category together with its effect type. Everything is
 * computed once, in the constructor, from the AnimationInfo passed in. After that, the
 * same-package fields iconResId, shapeIconResId and flipped are read directly, and toggleFlipped
 * is the only method that changes state after construction.
 */
package com.privenex.document.slide;

import com.privenex.common.util.RuntimeCapability;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationCategory;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirection;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationDirectionType;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationInfo;
import com.privenex.e.a.slide.SlideSettingsManager.AnimationMotionType;
import com.privenex.polarisoffice6.R;

/**
 * Holds the result of one resolution; a new instance is needed for each AnimationInfo, because no
 * method recomputes the ids once the constructor has returned.
 */
final public class AnimationIconResolver {

    /**
     * Set true only near the end of the constructor's copying step, so it stays false only on an
     * object whose constructor never got that far.
     */
    private boolean initialized = false;
    /**
     * Drawable resource id for the effect icon; stays 0 when the category is one of the four
     * handled ones but the effect type has no case in that category's switch.
     */
    int iconResId = 0;
    /**
     * Despite the name, holds a string resource id (an R.string value) naming the object's shape,
     * not a drawable; it is always non-zero after construction because the shape switch has a
     * default.
     */
    int shapeIconResId = 0;
    private int defaultDirection = AnimationDirectionType.DEFAULT;
    private int defaultMotion = AnimationMotionType.DEFAULT;
    /**
     * Compared against AnimationCategory constants to pick which effect-icon switch runs; any
     * value other than the four tested ones falls through to the unknown icon.
     */
    private int category = AnimationCategory.DEFAULT;
    /**
     * One-based position into AnimationEffectPropertyType.values(): a value of n selects the
     * constant with ordinal n - 1.
     */
    private int effectType = AnimationDirection.DEFAULT;
    private int typeIndex = 0;
    /**
     * Selects the shape label in the constructor's first switch; values 1 to 181 have explicit
     * cases and anything else, including 0 and negatives, gets the generic shape label.
     */
    private int shapeKind = 0;
    private int subType = 0;
    /**
     * Starts false; only toggleFlipped changes it, so an even number of calls brings it back to
     * false.
     */
    boolean flipped = false;
    boolean dirty = false;

	/**
	 * Reads every input from animationInfo, so a null argument fails with a NullPointerException
	 * at the first field read. The shape label and the effect icon are resolved independently, and
	 * neither switch reads the other's result.
	 */
	public AnimationIconResolver(AnimationInfo animationInfo) {
        RuntimeCapability.current();
    	// The five fields are copied before any lookup, so both switches below work on these
    	// copies rather than on animationInfo itself.
    	category = animationInfo.category;
    	effectType = animationInfo.effectType;
    	typeIndex = animationInfo.typeIndex;
    	shapeKind = animationInfo.shapeKind;
    	subType = animationInfo.subType;
    	// This is set before the lookups run, so it does not mean the lookups succeeded; an
    	// out-of-range effect type still throws afterwards, and no object is handed back.
    	initialized = true;
    	// Name of the animated object's shape
    	switch (shapeKind){
        // Each shape kind maps to exactly one label string, and several kinds reuse
        // general-purpose strings from other parts of the app instead of a dedicated
        // animation-frame string.
        case 1:			shapeIconResId = R.string.dm_line;break;
        case 2:			shapeIconResId = R.string.dm_arrow;break;
        case 3:			shapeIconResId = R.string.slide_ani_frame_elbow_connector;break;
        case 4:			shapeIconResId = R.string.slide_ani_frame_curved_connector;break;
        case 5:			shapeIconResId = R.string.slide_ani_frame_freeform;break;
        case 6:			shapeIconResId = R.string.dm_shape_rectangle;break;
        case 7:			shapeIconResId = R.string.slide_ani_frame_rounded_rectangle;break;
        case 8:			shapeIconResId = R.string.slide_ani_frame_snip_single_coner_rectangle;break;
        case 9:			shapeIconResId = R.string.slide_ani_frame_snip_same_side_coner_rectangle;break;
        case 10:		shapeIconResId = R.string.slide_ani_frame_snip_diagonal_coner_rectangle;break;
        case 11:		shapeIconResId = R.string.slide_ani_frame_snip_and_round_single_coner_rectangle;break;
        case 12:		shapeIconResId = R.string.slide_ani_frame_round_single_coner_rectangle;break;
        case 13:		shapeIconResId = R.string.slide_ani_frame_round_same_side_coner_rectangle;break;
        case 14:		shapeIconResId = R.string.slide_ani_frame_round_diagonal_coner_rectangle;break;
        case 15:		shapeIconResId = R.string.slide_ani_frame_text_box;break;
        // Kinds 15 and 16 deliberately resolve to the same text box label, so the label alone
        // cannot tell the two kinds apart.
        case 16:		shapeIconResId = R.string.slide_ani_frame_text_box;break;			
        case 17:		shapeIconResId = R.string.dm_PDFOval;break;
        case 18:		shapeIconResId = R.string.slide_ani_frame_isosceles_triangle;break;
        case 19:		shapeIconResId = R.string.slide_ani_frame_right_triangle;break;
        case 20:		shapeIconResId = R.string.slide_ani_frame_parallelogram;break;
        case 21:		shapeIconResId = R.string.slide_ani_frame_trapezoid;break;
        case 22:		shapeIconResId = R.string.slide_ani_frame_diamond;break;
        case 23:		shapeIconResId = R.string.slide_ani_frame_regular_pentagon;break;			
        case 24:		shapeIconResId = R.string.slide_ani_frame_heptagon;break;
        case 25:		shapeIconResId = R.string.slide_ani_frame_heptagon;break;
        case 26:		shapeIconResId = R.string.slide_ani_frame_octagon;break;
        case 27:		shapeIconResId = R.string.slide_ani_frame_decagon;break;
        case 28:		shapeIconResId = R.string.slide_ani_frame_dodecagon;break;
        case 29:		shapeIconResId = R.string.slide_ani_frame_pie;break;
        case 30:		shapeIconResId = R.string.slide_ani_frame_chord;break;
        case 31:		shapeIconResId = R.string.slide_ani_frame_teardrop;break;
        case 32:		shapeIconResId = R.string.slide_ani_frame_frame;break;
        case 33:		shapeIconResId = R.string.slide_ani_frame_half_frame;break;
        case 34:		shapeIconResId = R.string.slide_ani_frame_l_shape;break;
        case 35:		shapeIconResId = R.string.slide_ani_frame_diagonal_stripe;break;
        case 36:		shapeIconResId = R.string.slide_ani_frame_plus;break;
        case 37:		shapeIconResId = R.string.slide_ani_frame_plaque;break;
        case 38:		shapeIconResId = R.string.slide_ani_frame_can;break;
        case 39:		shapeIconResId = R.string.slide_ani_frame_cube;break;			
        case 40:		shapeIconResId = R.string.slide_ani_frame_bevel;break;
        case 41:		shapeIconResId = R.string.slide_ani_frame_donut;break;
        case 42:		shapeIconResId = R.string.slide_ani_frame_no_symbol;break;
        case 43:		shapeIconResId = R.string.slide_ani_frame_block_arc;break;
        case 44:		shapeIconResId = R.string.slide_ani_frame_folded_corner;break;
        case 45:		shapeIconResId = R.string.slide_ani_frame_smiley_face;break;
        case 46:		shapeIconResId = R.string.slide_ani_frame_heart;break;
        case 47:		shapeIconResId = R.string.slide_ani_frame_lightning_bolt;break;
        case 48:		shapeIconResId = R.string.slide_ani_frame_sun;break;
        case 49:		shapeIconResId = R.string.slide_ani_frame_moon;break;
        case 50:		shapeIconResId = R.string.po_title_clouds;break;
        case 51:		shapeIconResId = R.string.slide_ani_frame_arc;break;
        case 52:		shapeIconResId = R.string.slide_ani_frame_double_bracket;break;
        case 53:		shapeIconResId = R.string.slide_ani_frame_double_brace;break;
        case 54:		shapeIconResId = R.string.slide_ani_frame_left_bracket;break;
        case 55:		shapeIconResId = R.string.slide_ani_frame_right_bracket;break;
        case 56:		shapeIconResId = R.string.slide_ani_frame_left_brace;break;
        case 57:		shapeIconResId = R.string.slide_ani_frame_right_brace;break;
        case 58:		shapeIconResId = R.string.slide_ani_frame_right_arrow;break;
        case 59:		shapeIconResId = R.string.slide_ani_frame_left_arrow;break;			
        case 60:		shapeIconResId = R.string.slide_ani_frame_up_arrow;break;
        case 61:		shapeIconResId = R.string.slide_ani_frame_down_arrow;break;
        case 62:		shapeIconResId = R.string.slide_ani_frame_left_right_arrow;break;
        case 63:		shapeIconResId = R.string.slide_ani_frame_up_down_arrow;break;
        case 64:		shapeIconResId = R.string.slide_ani_frame_quad_arrow;break;
        case 65:		shapeIconResId = R.string.slide_ani_frame_left_right_up_arrow;break;
        case 66:		shapeIconResId = R.string.slide_ani_frame_bent_arrow;break;
        case 67:		shapeIconResId = R.string.slide_ani_frame_u_turn_arrow;break;
        case 68:		shapeIconResId = R.string.slide_ani_frame_left_up_arrow;break;
        case 69:		shapeIconResId = R.string.slide_ani_frame_bent_up_arrow;break;
        case 70:		shapeIconResId = R.string.slide_ani_frame_curved_right_arrow;break;
        case 71:		shapeIconResId = R.string.slide_ani_frame_curved_left_arrow;break;
        case 72:		shapeIconResId = R.string.slide_ani_frame_curved_up_arrow;break;
        case 73:		shapeIconResId = R.string.slide_ani_frame_curved_down_arrow;break;
        case 74:		shapeIconResId = R.string.slide_ani_frame_striped_right_arrow;break;
        case 75:		shapeIconResId = R.string.slide_ani_frame_notched_right_arrow;break;
        case 76:		shapeIconResId = R.string.slide_ani_frame_pentagon;break;
        case 77:		shapeIconResId = R.string.slide_ani_frame_chevron_up;break;
        case 78:		shapeIconResId = R.string.slide_ani_frame_right_arrow_callout;break;
        case 79:		shapeIconResId = R.string.slide_ani_frame_down_arrow_callout;break;
        case 80:		shapeIconResId = R.string.slide_ani_frame_left_arrow_callout;break;
        case 81:		shapeIconResId = R.string.slide_ani_frame_up_arrow_callout;break;
        case 82:		shapeIconResId = R.string.slide_ani_frame_left_right_arrow_callout;break;
        case 83:		shapeIconResId = R.string.slide_ani_frame_quad_arrow_callout;break;
        case 84:		shapeIconResId = R.string.slide_ani_frame_circular_arrow_callout;break;
        case 85:		shapeIconResId = R.string.slide_ani_frame_plus;break;	
        case 86:		shapeIconResId = R.string.slide_ani_frame_equation_minus;break;
        case 87:		shapeIconResId = R.string.slide_ani_frame_equation_multiply;break;
        case 88:		shapeIconResId = R.string.slide_ani_frame_equation_division;break;
        case 89:		shapeIconResId = R.string.dm_conditional_format_equal;break;
        case 90:		shapeIconResId = R.string.slide_ani_frame_equation_not_equal;break;
        case 91:		shapeIconResId = R.string.slide_ani_frame_process;break;
        case 92:		shapeIconResId = R.string.slide_ani_frame_alternate_process;break;
        case 93:		shapeIconResId = R.string.slide_ani_frame_decision;break;
        case 94:		shapeIconResId = R.string.dm_chart_data;break;
        case 95:		shapeIconResId = R.string.slide_ani_frame_predefined_process;break;
        case 96:		shapeIconResId = R.string.slide_ani_frame_internal_storage;break;
        case 97:		shapeIconResId = R.string.slide_ani_frame_document;break;
        case 98:		shapeIconResId = R.string.slide_ani_frame_multi_document;break;
        case 99:		shapeIconResId = R.string.slide_ani_frame_terminator;break;
        case 100:		shapeIconResId = R.string.slide_ani_frame_preparation;break;
        case 101:		shapeIconResId = R.string.slide_ani_frame_manual_input;break;
        case 102:		shapeIconResId = R.string.slide_ani_frame_manual_operation;break;
        case 103:		shapeIconResId = R.string.slide_ani_frame_connector;break;
        case 104:		shapeIconResId = R.string.slide_ani_frame_off_page_connector;break;
        case 105:		shapeIconResId = R.string.slide_ani_frame_card;break;
        case 106:		shapeIconResId = R.string.slide_ani_frame_punched_tape;break;
        case 107:		shapeIconResId = R.string.slide_ani_frame_summing_junction;break;
        case 108:		shapeIconResId = R.string.slide_ani_frame_or;break;
        case 109:		shapeIconResId = R.string.slide_ani_frame_collate;break;
        case 110:		shapeIconResId = R.string.dm_sort;break;
        case 111:		shapeIconResId = R.string.cm_btn_extract;break;
        case 112:		shapeIconResId = R.string.dm_merge;break;
        case 113:		shapeIconResId = R.string.slide_ani_frame_stored_data;break;
        case 114:		shapeIconResId = R.string.slide_ani_frame_delay;break;
        case 115:		shapeIconResId = R.string.slide_ani_frame_sequential_access_storagey;break;
        case 116:		shapeIconResId = R.string.slide_ani_frame_magnetic_disk;break;
        case 117:		shapeIconResId = R.string.slide_ani_frame_direct_access_storage;break;
        case 118:		shapeIconResId = R.string.slide_ani_frame_display;break;
        case 119:		shapeIconResId = R.string.slide_ani_frame_explosion_1;break;
        case 120:		shapeIconResId = R.string.slide_ani_frame_explosion_2;break;
        case 121:		shapeIconResId = R.string.slide_ani_frame_4_point_star;break;
        case 122:		shapeIconResId = R.string.slide_ani_frame_5_point_star;break;
        case 123:		shapeIconResId = R.string.slide_ani_frame_6_point_star;break;
        case 124:		shapeIconResId = R.string.slide_ani_frame_7_point_star;break;
        case 125:		shapeIconResId = R.string.slide_ani_frame_8_point_star;break;
        case 126:		shapeIconResId = R.string.slide_ani_frame_10_point_star;break;
        case 127:		shapeIconResId = R.string.slide_ani_frame_12_point_star;break;
        case 128:		shapeIconResId = R.string.slide_ani_frame_16_point_star;break;
        case 129:		shapeIconResId = R.string.slide_ani_frame_24_point_star;break;
        case 130:		shapeIconResId = R.string.slide_ani_frame_32_point_star;break;
        case 131:		shapeIconResId = R.string.slide_ani_frame_up_ribbon;break;
        case 132:		shapeIconResId = R.string.slide_ani_frame_down_ribbon;break;
        case 133:		shapeIconResId = R.string.slide_ani_frame_curved_up_ribbon;break;
        case 134:		shapeIconResId = R.string.slide_ani_frame_curved_down_ribbon;break;
        case 135:		shapeIconResId = R.string.slide_ani_frame_vertical_scroll;break;
        case 136:		shapeIconResId = R.string.slide_ani_frame_horizontal_scroll;break;
        case 137:		shapeIconResId = R.string.slide_ani_frame_waves;break;
        case 138:		shapeIconResId = R.string.slide_ani_frame_double_waves;break;
        case 139:		shapeIconResId = R.string.slide_ani_frame_rectangular_callout;break;
        case 140:		shapeIconResId = R.string.slide_ani_frame_rounded_rectangular_callout;break;
        case 141:		shapeIconResId = R.string.slide_ani_frame_oval_callout;break;
        case 142:		shapeIconResId = R.string.slide_ani_frame_cloud_callout;break;
        case 143:		shapeIconResId = R.string.slide_ani_frame_line_callout_1;break;
        case 144:		shapeIconResId = R.string.slide_ani_frame_line_callout_2;break;
        case 145:		shapeIconResId = R.string.slide_ani_frame_line_callout_3;break;
        case 146:		shapeIconResId = R.string.slide_ani_frame_line_callout_1_accent_bar;break;
        case 147:		shapeIconResId = R.string.slide_ani_frame_line_callout_2_accent_bar;break;
        case 148:		shapeIconResId = R.string.slide_ani_frame_line_callout_3_accent_bar;break;
        case 149:		shapeIconResId = R.string.slide_ani_frame_line_callout_1_no_border;break;
        case 150:		shapeIconResId = R.string.slide_ani_frame_line_callout_2_no_border;break;
        case 151:		shapeIconResId = R.string.slide_ani_frame_line_callout_3_no_border;break;
        case 152:		shapeIconResId = R.string.slide_ani_frame_line_callout_1_border_and_accent_bar;break;
        case 153:		shapeIconResId = R.string.slide_ani_frame_line_callout_2_border_and_accent_bar;break;
        case 154:		shapeIconResId = R.string.slide_ani_frame_line_callout_3_border_and_accent_bar;break;
        case 155:		shapeIconResId = R.string.slide_ani_frame_back_or_previous;break;
        case 156:		shapeIconResId = R.string.slide_ani_frame_forward_or_next;break;
        case 157:		shapeIconResId = R.string.slide_ani_frame_beginning;break;
        case 158:		shapeIconResId = R.string.slide_ani_frame_end;break;
        case 159:		shapeIconResId = R.string.fm_root_folder_name;break;
        case 160:		shapeIconResId = R.string.cm_information;break;
        case 161:		shapeIconResId = R.string.slide_ani_frame_return;break;
        case 162:		shapeIconResId = R.string.slide_ani_frame_movie;break;
        case 163:		shapeIconResId = R.string.slide_ani_frame_document;break;
        case 164:		shapeIconResId = R.string.slide_ani_frame_sound;break;
        case 165:		shapeIconResId = R.string.po_menu_item_help;break;
        case 166:		shapeIconResId = R.string.dm_custom;break;
        case 167:		shapeIconResId = R.string.dm_table;break;
        case 168:		shapeIconResId = R.string.slide_ani_frame_picture;break;
        case 169:		shapeIconResId = R.string.slide_ani_frame_diagram;break;
        case 170:		shapeIconResId = R.string.dm_chart;break;
        case 171:		shapeIconResId = R.string.dm_video;break;
        case 172:		shapeIconResId = R.string.slide_ani_frame_audio;break;
        case 173:		shapeIconResId = R.string.dm_group;break;
        case 174:		shapeIconResId = R.string.slide_ani_frame_object;break;
        case 175:		shapeIconResId = R.string.fm_property_item_title;break;
        case 176:		shapeIconResId = R.string.dm_font_text_style_6;break;
        case 177:		shapeIconResId = R.string.slide_ani_frame_placeholder_object;break;
        case 178:		shapeIconResId = R.string.slide_ani_frame_placeholder_text;break;
        case 179:		shapeIconResId = R.string.slide_ani_frame_placeholder_picture;break;
        case 180:		shapeIconResId = R.string.slide_ani_frame_placeholder_vertical_title;break;
        case 181:		shapeIconResId = R.string.slide_ani_frame_placeholder_vertical_text;break;
        // Catch-all for any kind outside 1 to 181, so a newly added shape kind gets the generic
        // label until it is given its own case.
        default : 	shapeIconResId = R.string.dm_shape; break;
        }

        RuntimeCapability.current();
        // Effect icon depends on the animation category
        if (category == AnimationCategory.EMPHASIS) {
            // The array index is effectType - 1, so the same expression is repeated in each
            // category branch below. Worked example: effectType 3 reads values()[2]. An effectType
            // of 0, or one larger than the number of constants, throws
            // ArrayIndexOutOfBoundsException out of the constructor.
            switch (AnimationEffectPropertyType.values()[effectType-1]) {
                // Each listed emphasis effect gets its own emphasis drawable; the drawable numbers
                // do not follow the order of the cases, for example the lighten case uses emphasis
                // icon 04.
                case EMPHASIS_FLASH_ONCE :
                    iconResId = R.drawable.ico_ani_emphasis_01;
                    break;
                case EMPHASIS_BOLD_FLASH :
                    iconResId = R.drawable.ico_ani_emphasis_02;
                    break;
                case EMPHASIS_BOLD_REVEAL :
                    iconResId = R.drawable.ico_ani_emphasis_03;
                    break;
                case EMPHASIS_COMPLEMENTARY_COLOR :
                    iconResId = R.drawable.ico_ani_emphasis_05;
                    break;
                case EMPHASIS_COMPLEMENTARY_COLOR_2 :
                    iconResId = R.drawable.ico_ani_emphasis_06;
                    break;
                case EMPHASIS_CONTRASTING_COLOR :
                    iconResId = R.drawable.ico_ani_emphasis_07;
                    break;
                case EMPHASIS_CONTRASTING_COLOR_2 :
                    iconResId = R.drawable.ico_ani_emphasis_08;
                    break;
                case EMPHASIS_DARKEN :
                    iconResId = R.drawable.ico_ani_emphasis_09;
                    break;
                case EMPHASIS_DESATURATE :
                    iconResId = R.drawable.ico_ani_emphasis_10;
                    break;
                case EMPHASIS_GROW_AND_SHRINK :
                    iconResId = R.drawable.ico_ani_emphasis_11;
                    break;
                case EMPHASIS_GROW_WITH_COLOR :
                    iconResId = R.drawable.ico_ani_emphasis_12;
                    break;
                case EMPHASIS_LIGHTEN :
                    iconResId = R.drawable.ico_ani_emphasis_04;
                    break;
                case EMPHASIS_SPIN :
                    iconResId = R.drawable.ico_ani_emphasis_13;
                    break;
                // These seven constants fall through together, so all of them show the generic
                // unknown icon instead of a dedicated emphasis icon.
                case EMPHASIS_SPIN_2 :
                case EMPHASIS_STYLE_EMPHASIS :
                case EMPHASIS_SEESAW :
                case EMPHASIS_POINTES :
                case EMPHASIS_BLINK :
                case EMPHASIS_BOLD_LINE :
                case EMPHASIS_GLOW :
                    iconResId = R.drawable.ico_ani_unknown;
                    break;
                // An effect constant with no case here, such as an entrance or route constant,
                // leaves iconResId at its initial value of 0.
                default:
                    break;
            }
        } else if (category == AnimationCategory.ENTRANCE) {
            // The entrance icons are keyed by the same shared enum, so a constant whose name
            // starts with EMPHASIS_ can still select an entrance drawable when the category is
            // entrance.
            switch (AnimationEffectPropertyType.values()[effectType-1]) {
                // For the entrance category this constant maps to entrance icon 12, while the
                // emphasis branch maps the same constant to emphasis icon 04; the icon depends on
                // both the category and the effect.
                case EMPHASIS_LIGHTEN :
                    iconResId = R.drawable.ico_ani_entrance_12;
                    break;
                case EMPHASIS_GLOW :
                    iconResId = R.drawable.ico_ani_unknown;
                    break;
                case ENTRANCE_ARRRIVE_WALLET_2 :
                    iconResId = R.drawable.ico_ani_entrance_01;
                    break;
                case ENTRANCE_ARRRIVE_WALLET_3 :
                    iconResId = R.drawable.ico_ani_entrance_02;
                    break;
                case ENTRANCE_ARRRIVE_WALLET_4 :
                    iconResId = R.drawable.ico_ani_entrance_03;
                    break;
                case ENTRANCE_ARRRIVE_WALLET_5 :
                    iconResId = R.drawable.ico_ani_entrance_04;
                    break;
                case ENTRANCE_ELASTIC :
                    iconResId = R.drawable.ico_ani_entrance_05;
                    break;
                case ENTRANCE_BOOMERANG :
                    iconResId = R.drawable.ico_ani_entrance_06;
                    break;
                // These four constants share entrance icon 07, so choosing among them leaves the
                // icon the same.
                case ENTRANCE_BASDROOM_2 :
                case ENTRANCE_DIAMOND_2 :
                case ENTRANCE_INSTRUMENT_2 :
                case ENTRANCE_MOONLIGHT_2 :
                    iconResId = R.drawable.ico_ani_entrance_07;
                    break;
                case ENTRANCE_FLY :
                    iconResId = R.drawable.ico_ani_entrance_08;
                    break;
                case ENTRANCE_CENTER_REVOLVE :
                    iconResId = R.drawable.ico_ani_entrance_09;
                    break;
                case ENTRANCE_RISING_STAR :
                    iconResId = R.drawable.ico_ani_entrance_10;
                    break;
                case ENTRANCE_GLIDE_LEFT :
                    iconResId = R.drawable.ico_ani_entrance_11;
                    break;
                case ENTRANCE_UNFOLD_FRONT :
                    iconResId = R.drawable.ico_ani_entrance_13;
                    break;
                // Unmatched effects leave iconResId at 0 here, just as in the emphasis branch.
                default:
                    break;
            }
        } else if (category == AnimationCategory.EXIT) {
            // Mirrors the entrance switch but picks exit drawables, and it adds cases for the
            // constants whose names start with EXIT_; for example, ENTRANCE_FLY gives exit icon 08
            // here and entrance icon 08 in the branch above.
            switch (AnimationEffectPropertyType.values()[effectType-1]) {
                case EMPHASIS_LIGHTEN :
                    iconResId = R.drawable.ico_ani_exit_12;
                    break;
                case EMPHASIS_GLOW :
                    iconResId = R.drawable.ico_ani_unknown;
                    break;
                case ENTRANCE_ARRRIVE_WALLET_3 :
                    iconResId = R.drawable.ico_ani_exit_02;
                    break;
                case ENTRANCE_ELASTIC :
                    iconResId = R.drawable.ico_ani_exit_05;
                    break;
                case ENTRANCE_BOOMERANG :
                    iconResId = R.drawable.ico_ani_exit_06;
                    break;
                // As in the entrance branch, these four fall through to a single icon, exit icon
                // 07.
                case ENTRANCE_BASDROOM_2 :
                case ENTRANCE_DIAMOND_2 :
                case ENTRANCE_INSTRUMENT_2 :
                case ENTRANCE_MOONLIGHT_2 :
                    iconResId = R.drawable.ico_ani_exit_07;
                    break;
                case ENTRANCE_FLY :
                    iconResId = R.drawable.ico_ani_exit_08;
                    break;
                case ENTRANCE_CENTER_REVOLVE :
                    iconResId = R.drawable.ico_ani_exit_09;
                    break;
                case ENTRANCE_GLIDE_LEFT :
                    iconResId = R.drawable.ico_ani_exit_11;
                    break;
                case ENTRANCE_UNFOLD_FRONT :
                    iconResId = R.drawable.ico_ani_exit_13;
                    break;
                case EXIT_DRAIN :
                    iconResId = R.drawable.ico_ani_exit_01;
                    break;
                case EXIT_FOG_CUMULOUS :
                    iconResId = R.drawable.ico_ani_exit_03;
                    break;
                case EXIT_FOG_CUMULOUS_2 :
                    iconResId = R.drawable.ico_ani_exit_04;
                    break;
                case EXIT_SCATTERED_CUBE :
                    iconResId = R.drawable.ico_ani_exit_10;
                    break;
                // An effect type missing from this list, for example ENTRANCE_RISING_STAR, leaves
                // the icon id at 0 for an exit animation.
                default:
                    break;
            }
        } else if (category == AnimationCategory.MOTION_PATH) {
            // Only the five route constants below give a motion-path icon; every other effect
            // constant leaves iconResId at 0.
            switch (AnimationEffectPropertyType.values()[effectType-1]) {
                case ROUTE_ARC :
                    iconResId = R.drawable.ico_ani_route_01;
                    break;
                case ROUTE_CURVED1 :
                    iconResId = R.drawable.ico_ani_route_02;
                    break;
                case ROUTE_CURVED2 :
                    iconResId = R.drawable.ico_ani_route_03;
                    break;
                case ROUTE_CURVED_ZIGZAG :
                    iconResId = R.drawable.ico_ani_route_04;
                    break;
                case ROUTE_BACK_AND_FORTH_MOVE :
                    iconResId = R.drawable.ico_ani_route_05;
                    break;
                // Unmatched route effects keep the initial 0 rather than the unknown icon; a
                // category outside the four tested ones is what gets the unknown icon.
                default:
                    break;
            }
        } else {
            int defaultEffectType = AnimationDirection.DEFAULT;
            // Any unrecognised category always gets the unknown icon, and effectType is not used
            // for the lookup in this branch, so an out-of-range effectType does not throw here.
            iconResId = R.drawable.ico_ani_unknown;
        }
    }
    
    /**
     * Inverts the flag on each call and touches nothing else, so it is independent of the resolved
     * ids and can be called any number of times after construction.
     */
    public final void toggleFlipped() {
        flipped = !flipped;
    }
}
