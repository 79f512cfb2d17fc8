/*
 * Builds a display-ready model of one conditional-format rule from a SheetCFRule. The constructor
 * copies the source rule's type, operator, colors, flags, operands and range text. For type 12 it
 * also picks a five-slot icon table. It then chooses a string resource id for the rule's label
 * from the type and, for some types, from the operator, flags or time period. That label id is
 * only a template: ConditionalRuleAdapter fills it with operand1, operand2 or stdDev into
 * displayText when it binds a row, and the checked flag, which starts false, is flipped by
 * toggleChecked.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import com.privenex.polarisoffice6.ResourceIds.Drawable;
import com.privenex.polarisoffice6.ResourceIds.StringIds;

public final class ConditionalRule {

    /**
     * Selection state shown by the list's check boxes; it is false on every new instance and
     * changes only through toggleChecked or direct assignment by callers.
     */
    public boolean checked;
    /**
     * color1, color2 and color3 hold the min, mid and max colors; the adapter treats a color2 of 0
     * as "no middle stop" and draws a two-color scale.
     */
    public int color1;
    public int color2;
    public int color3;
    public int formatId;
    /**
     * Five drawable ids, one per icon slot, with -1 for an empty slot; it is assigned only when
     * type is 12, so for every other type it stays null and must not be indexed.
     */
    public int[] iconResIds;
    public boolean isAboveAverage;
    public boolean isBottom;
    public boolean isInclusive;
    public boolean isPercent;
    public boolean isGradient;
    /**
     * String resource id for the rule's name; it stays 0 when no case below matches, for example
     * type 3 with an unlisted operator, type 16 with an unlisted period, or a type outside 1 to
     * 18.
     */
    public int labelResId;
    public String operand1;
    public String operand2;
    /**
     * Zero selects the plain above/below-average label for type 1; a nonzero value selects the
     * standard-deviation label, and the adapter formats this number into it.
     */
    public int stdDev;
    public int type;
    public String dateKey;
    public String description;
    /**
     * Filled in by the adapter when it formats the label template with operands or stdDev; it is
     * null until a row for this rule has been bound.
     */
    public String displayText;
    public int operator;
    /**
     * The adapter reads 0 here as a left-to-right color-scale gradient and any other value as
     * top-to-bottom.
     */
    public int orientation;
    public int borderColor;
    public int fillColor;
    public int textColor;

    /**
     * Copies the source rule, derives the icon table and the label id, and clears the checked
     * flag; the label switch is the last step, so every case returning early skips nothing.
     */
    public ConditionalRule(SheetCFRule r) {
        this.type = r.ruleType;
        this.operator = r.operatorType;
        // For icon-set rules this index selects the icon table below; for other types it is kept
        // but not used in this class.
        this.formatId = r.iconIndex;
        // Icon sets: -1 marks an unused slot
        if (this.type == 12) {
            // Sets 513 to 520 fill three slots, 521 to 525 fill four, 526 to 529 and 532 fill all
            // five, and 530 and 531 fill three; the unused trailing slots are -1.
            if (this.formatId == 513) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_color_01, Drawable.sheet_ico_arrow_color_03, Drawable.sheet_ico_arrow_color_05, -1, -1};
            } else if (this.formatId == 514) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_gray_01, Drawable.sheet_ico_arrow_gray_03, Drawable.sheet_ico_arrow_gray_05, -1, -1};
            } else if (this.formatId == 515) {
                this.iconResIds = new int[]{Drawable.sheet_ico_flag_01, Drawable.sheet_ico_flag_02, Drawable.sheet_ico_flag_03, -1, -1};
            } else if (this.formatId == 516) {
                this.iconResIds = new int[]{Drawable.sheet_ico_sign_01, Drawable.sheet_ico_sign_02, Drawable.sheet_ico_sign_03, -1, -1};
            } else if (this.formatId == 517) {
                this.iconResIds = new int[]{Drawable.sheet_ico_symbol_01, Drawable.sheet_ico_symbol_02, Drawable.sheet_ico_symbol_03, -1, -1};
            } else if (this.formatId == 518) {
                this.iconResIds = new int[]{Drawable.sheet_ico_symbol_04, Drawable.sheet_ico_symbol_05, Drawable.sheet_ico_symbol_06, -1, -1};
            } else if (this.formatId == 519) {
                this.iconResIds = new int[]{Drawable.sheet_ico_traffic_01, Drawable.sheet_ico_traffic_02, Drawable.sheet_ico_traffic_03, -1, -1};
            } else if (this.formatId == 520) {
                this.iconResIds = new int[]{Drawable.sheet_ico_traffic_06, Drawable.sheet_ico_traffic_06, Drawable.sheet_ico_traffic_07, -1, -1};
            } else if (this.formatId == 521) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_color_01, Drawable.sheet_ico_arrow_color_02, Drawable.sheet_ico_arrow_color_04, Drawable.sheet_ico_arrow_color_05, -1};
            } else if (this.formatId == 522) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_gray_01, Drawable.sheet_ico_arrow_gray_02, Drawable.sheet_ico_arrow_gray_04, Drawable.sheet_ico_arrow_gray_05, -1};
            } else if (this.formatId == 523) {
                this.iconResIds = new int[]{Drawable.sheet_ico_rate_02, Drawable.sheet_ico_rate_03, Drawable.sheet_ico_rate_04, Drawable.sheet_ico_rate_05, -1};
            } else if (this.formatId == 524) {
                this.iconResIds = new int[]{Drawable.sheet_ico_circle_01, Drawable.sheet_ico_circle_02, Drawable.sheet_ico_circle_03, Drawable.sheet_ico_circle_04, -1};
            } else if (this.formatId == 525) {
                this.iconResIds = new int[]{Drawable.sheet_ico_traffic_04, Drawable.sheet_ico_traffic_01, Drawable.sheet_ico_traffic_02, Drawable.sheet_ico_traffic_03, -1};
            } else if (this.formatId == 526) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_color_01, Drawable.sheet_ico_arrow_color_02, Drawable.sheet_ico_arrow_color_03, Drawable.sheet_ico_arrow_color_04, Drawable.sheet_ico_arrow_color_05};
            } else if (this.formatId == 527) {
                this.iconResIds = new int[]{Drawable.sheet_ico_arrow_gray_01, Drawable.sheet_ico_arrow_gray_02, Drawable.sheet_ico_arrow_gray_03, Drawable.sheet_ico_arrow_gray_04, Drawable.sheet_ico_arrow_gray_05};
            } else if (this.formatId == 528) {
                this.iconResIds = new int[]{Drawable.sheet_ico_quarter_01, Drawable.sheet_ico_quarter_02, Drawable.sheet_ico_quarter_03, Drawable.sheet_ico_quarter_04, Drawable.sheet_ico_quarter_05};
            } else if (this.formatId == 529) {
                this.iconResIds = new int[]{Drawable.sheet_ico_rate_01, Drawable.sheet_ico_rate_02, Drawable.sheet_ico_rate_03, Drawable.sheet_ico_rate_04, Drawable.sheet_ico_rate_05};
            } else if (this.formatId == 530) {
                this.iconResIds = new int[]{Drawable.sheet_ico_triangle_01, Drawable.sheet_ico_triangle_02, Drawable.sheet_ico_triangle_03, -1, -1};
            } else if (this.formatId == 531) {
                this.iconResIds = new int[]{Drawable.sheet_ico_star_01, Drawable.sheet_ico_star_02, Drawable.sheet_ico_star_03, -1, -1};
            } else if (this.formatId == 532) {
                this.iconResIds = new int[]{Drawable.sheet_ico_box_01, Drawable.sheet_ico_box_02, Drawable.sheet_ico_box_03, Drawable.sheet_ico_box_04, Drawable.sheet_ico_box_05};
            } else {
                // Any other formatId still yields five entries, all -1, so the adapter clears
                // every icon view rather than reading past a short array.
                this.iconResIds = new int[]{-1, -1, -1, -1, -1};
            }
        }
        this.color1 = r.minColor;
        this.color2 = r.midColor;
        this.color3 = r.maxColor;
        this.orientation = r.foregroundColor;
        this.borderColor = r.borderColor;
        this.fillColor = r.backgroundColor;
        this.textColor = r.foregroundColor;
        this.isGradient = r.gradient;
        this.isBottom = r.bottom;
        this.isPercent = r.percent;
        this.isAboveAverage = r.aboveAverage;
        this.isInclusive = r.equalAverage;
        this.stdDev = r.stdDev;
        this.operand1 = r.formula;
        this.operand2 = r.formula2;
        this.dateKey = r.timePeriod;
        this.description = r.rangeText;
        // A freshly built rule is never shown as checked, even when rebuilt from the same source
        // rule.
        this.checked = false;
        switch (this.type) {
            case 1:
                // Type 1: with stdDev 0, only isAboveAverage changes the label, and isInclusive
                // leads to the same id on both of its branches. With a nonzero stdDev such as 2,
                // the std-dev label is chosen and the adapter later formats 2 into it.
                if (this.stdDev == 0) {
                    if (this.isAboveAverage) {
                        if (this.isInclusive) {
                            this.labelResId = StringIds.dm_conditional_format_excess_average;
                            return;
                        } else {
                            this.labelResId = StringIds.dm_conditional_format_excess_average;
                            return;
                        }
                    } else if (this.isInclusive) {
                        this.labelResId = StringIds.dm_conditional_format_under_average;
                        return;
                    } else {
                        this.labelResId = StringIds.dm_conditional_format_under_average;
                        return;
                    }
                } else if (this.isAboveAverage) {
                    this.labelResId = StringIds.sheet_conditional_rule_std_dev_above;
                    return;
                } else {
                    this.labelResId = StringIds.sheet_conditional_rule_std_dev_below;
                    return;
                }
            // Type 2 breaks rather than returns; the effect is the same because nothing follows
            // the switch.
            case 2:
                this.labelResId = StringIds.sheet_conditional_rule_begins_with;
                break;
            case 3:
                // Type 3 takes its comparison label from the operator. The adapter formats 258 and
                // 266 with two operands and the rest with one, and any other operator leaves
                // labelResId at 0.
                switch (this.operator) {
                    case 258:
                        this.labelResId = StringIds.sheet_conditional_rule_between;
                        return;
                    case 261:
                        this.labelResId = StringIds.sheet_conditional_rule_equal;
                        return;
                    case 262:
                        this.labelResId = StringIds.sheet_conditional_rule_greater;
                        return;
                    case 263:
                        this.labelResId = StringIds.sheet_conditional_rule_greater_equal;
                        return;
                    case 264:
                        this.labelResId = StringIds.dm_conditional_format_less_than;
                        return;
                    case 265:
                        this.labelResId = StringIds.sheet_conditional_rule_less_equal;
                        return;
                    case 266:
                        this.labelResId = StringIds.sheet_conditional_rule_not_between;
                        return;
                    case 268:
                        this.labelResId = StringIds.sheet_conditional_rule_not_equal;
                        return;
                    default:
                        return;
                }
            case 4:
                this.labelResId = StringIds.sheet_conditional_rule_colorscale;
                return;
            case 5:
                this.labelResId = StringIds.sheet_conditional_rule_blanks;
                return;
            case 6:
                this.labelResId = StringIds.sheet_conditional_rule_contains_error;
                return;
            case 7:
                this.labelResId = StringIds.sheet_conditional_rule_contains_text;
                return;
            case 8:
                this.labelResId = StringIds.sheet_conditional_format_data_bar;
                return;
            case 9:
                this.labelResId = StringIds.dm_conditional_format_duplicate_value;
                return;
            case 10:
                this.labelResId = StringIds.sheet_conditional_rule_ends_with;
                return;
            case 11:
                this.labelResId = StringIds.sheet_conditional_rule_expressions;
                return;
            case 12:
                this.labelResId = StringIds.dm_conditional_format_icon;
                return;
            case 13:
                this.labelResId = StringIds.sheet_conditional_rule_not_blanks;
                return;
            case 14:
                this.labelResId = StringIds.sheet_conditional_rule_not_contains_error;
                return;
            case 15:
                this.labelResId = StringIds.sheet_conditional_rule_not_contains_text;
                return;
            case 16:
                // Type 16 matches dateKey exactly and case-sensitively. A null dateKey throws
                // NullPointerException at the first contentEquals, and an unknown key leaves
                // labelResId at 0.
                if (this.dateKey.contentEquals("yesterday")) {
                    this.labelResId = StringIds.sheet_conditional_rule_yesterday;
                    return;
                } else if (this.dateKey.contentEquals("today")) {
                    this.labelResId = StringIds.sheet_conditional_rule_today;
                    return;
                } else if (this.dateKey.contentEquals("tomorrow")) {
                    this.labelResId = StringIds.sheet_conditional_rule_tomorrow;
                    return;
                } else if (this.dateKey.contentEquals("last7Days")) {
                    this.labelResId = StringIds.sheet_conditional_rule_last7days;
                    return;
                } else if (this.dateKey.contentEquals("lastWeek")) {
                    this.labelResId = StringIds.sheet_conditional_rule_lastweek;
                    return;
                } else if (this.dateKey.contentEquals("thisWeek")) {
                    this.labelResId = StringIds.sheet_conditional_rule_thisweek;
                    return;
                } else if (this.dateKey.contentEquals("nextWeek")) {
                    this.labelResId = StringIds.sheet_conditional_rule_nextweek;
                    return;
                } else if (this.dateKey.contentEquals("lastMonth")) {
                    this.labelResId = StringIds.sheet_conditional_rule_lastmounth;
                    return;
                } else if (this.dateKey.contentEquals("thisMonth")) {
                    this.labelResId = StringIds.sheet_conditional_rule_thismounth;
                    return;
                } else if (this.dateKey.contentEquals("nextMonth")) {
                    this.labelResId = StringIds.sheet_conditional_rule_nextmounth;
                    return;
                } else {
                    return;
                }
            case 17:
                // Type 17 chooses among four labels, first by isBottom and then by isPercent; for
                // example, isBottom false and isPercent true gives the top-percent label.
                if (this.isBottom) {
                    if (this.isPercent) {
                        this.labelResId = StringIds.sheet_conditional_rule_bottom_percent;
                        return;
                    } else {
                        this.labelResId = StringIds.sheet_conditional_rule_bottom;
                        return;
                    }
                } else if (this.isPercent) {
                    this.labelResId = StringIds.sheet_conditional_rule_top_percent;
                    return;
                } else {
                    this.labelResId = StringIds.sheet_conditional_rule_top;
                    return;
                }
            case 18:
                this.labelResId = StringIds.sheet_conditional_rule_unique;
                return;
            default:
                return;
        }
    }

    /**
     * Flips the selection flag; the adapter uses it for check-box state and for getCheckedCount.
     */
    public final void toggleChecked() {
        this.checked = !this.checked;
    }
}
