/*
 * Supplies the rows of an Android list of conditional-format rules, one ConditionalRule per row in
 * list order. getView inflates itemLayoutRes for each new row and caches its child views in a
 * ViewHolder. It then draws a type preview through applyTypeVisual, formats the rule's label
 * template into the name text, and shows either a move handle or a check box depending on the edit
 * mode. setEditMode redraws the rows, while getCheckedCount and invertCheckedRules read and change
 * the rules' checked flags. Callers must set itemLayoutRes and rules before the list draws.
 */
package com.privenex.document.sheet.SheetCFRuleList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds.Id;
import com.privenex.polarisoffice6.ResourceIds.StringIds;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ConditionalRuleAdapter extends BaseAdapter {

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated; it is
     * stored as the row view's tag and read back when the row is recycled.
     */
    static final class ViewHolder {
        LinearLayout ruleItem;
        TextView orderNumText;
        LinearLayout typeIconLayout;
        View typeGradientView;
        View typeSolidView;
        TextView typeTextView;
        TextView ruleNameText;
        TextView ruleDescText;
        View moveHandle;
        LinearLayout checkFrame;
        CheckBox checkBox;
    }

    private LayoutInflater inflater = null;
    /**
     * Public and replaceable; getCount, getRule and getView read it directly, so changes to it
     * reach the screen only after notifyDataSetChanged.
     */
    public List<ConditionalRule> rules = new ArrayList();
    public int selectedPosition = 0;
    private Context context = null;
    public Handler handler = null;
    /**
     * A value of 2 shows check boxes; any other value, including the initial 1, shows the move
     * handle.
     */
    private int editMode = 1;
    /**
     * Layout inflated for each new row; it must contain every id looked up in getView and
     * applyTypeVisual, or a later call on a missing view fails.
     */
    public int itemLayoutRes;

    @Override
    public final Object getItem(int position) {
    	return getRule(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the rule when rules
        // are reordered.
        return (long) position;
    }

    public ConditionalRuleAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.rules.size();
    }

    /**
     * Returns null for an out-of-range position instead of throwing, and getItem passes that null
     * on.
     */
    public final ConditionalRule getRule(int position) {
        if (position < 0 || position >= this.rules.size()) {
            return null;
        }
        return this.rules.get(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
        	// Inflated with no parent, so the layout parameters on the row's root are not resolved
        	// against the list at this point.
        	convertView = this.inflater.inflate(this.itemLayoutRes, null);
            viewHolder = new ViewHolder();
            viewHolder.ruleItem = (LinearLayout) convertView.findViewById(Id.ll_rule_item);
            viewHolder.orderNumText = (TextView) convertView.findViewById(Id.tv_order_num);
            viewHolder.typeIconLayout = (LinearLayout) convertView.findViewById(Id.ll_rule_type_icon);
            viewHolder.typeGradientView = convertView.findViewById(Id.v_rule_type_gragient);
            viewHolder.typeSolidView = convertView.findViewById(Id.v_rule_type_solid);
            viewHolder.typeTextView = (TextView) convertView.findViewById(Id.v_rule_type_text);
            viewHolder.ruleNameText = (TextView) convertView.findViewById(Id.tv_rule_name);
            viewHolder.ruleDescText = (TextView) convertView.findViewById(Id.tv_rule_desc);
            viewHolder.moveHandle = convertView.findViewById(Id.v_rule_item_move);
            viewHolder.checkFrame = (LinearLayout) convertView.findViewById(Id.v_rule_item_check_frame);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(Id.v_rule_item_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The position tag is reset on every bind because a recycled check box may previously have
        // belonged to a different row.
        viewHolder.checkBox.setTag(Integer.valueOf(position));
        ConditionalRule rule = this.rules.get(position);
        // The order number is 1-based, so position 0 shows "1".
        viewHolder.orderNumText.setText(new StringBuilder(String.valueOf(position + 1)).toString());
        applyTypeVisual(rule, viewHolder);
        // Template labels get displayText through String.format, while fixed labels set the string
        // resource directly. A type outside 1 to 18, or a type 3 operator not listed, leaves
        // whatever name the recycled row showed before.
        switch (rule.type) {
            case 1:
                if (rule.stdDev == 0) {
                    viewHolder.ruleNameText.setText(rule.labelResId);
                    break;
                }
                // For example, stdDev 2 is formatted into the standard-deviation template using
                // the default locale.
                rule.displayText = String.format(this.context.getString(rule.labelResId), new Object[]{Integer.valueOf(rule.stdDev)});
                viewHolder.ruleNameText.setText(rule.displayText);
                break;
            case 2:
            case 7:
            case 10:
            case 15:
                rule.displayText = String.format(this.context.getString(rule.labelResId), new Object[]{rule.operand1});
                viewHolder.ruleNameText.setText(rule.displayText);
                break;
            case 3:
                // Between / not between take two operands, the other comparisons one.
                switch (rule.operator) {
                    case 258:
                    case 266:
                        // operand1 and operand2 fill the template's first and second placeholders,
                        // in that order.
                        rule.displayText = String.format(this.context.getString(rule.labelResId), new Object[]{rule.operand1, rule.operand2});
                        viewHolder.ruleNameText.setText(rule.displayText);
                        break;
                    case 261:
                    case 262:
                    case 263:
                    case 264:
                    case 265:
                    case 268:
                        rule.displayText = String.format(this.context.getString(rule.labelResId), new Object[]{rule.operand1});
                        viewHolder.ruleNameText.setText(rule.displayText);
                        break;
                    default:
                        break;
                }
                break;
            case 5:
            case 6:
            case 13:
            case 14:
            case 16:
                viewHolder.ruleNameText.setText(rule.labelResId);
                break;
            case 4:
            case 8:
            case 12:
                viewHolder.ruleNameText.setText(rule.labelResId);
                break;
            case 9:
            case 18:
                viewHolder.ruleNameText.setText(rule.labelResId);
                break;
            case 11:
            case 17:
                // Types 11 and 17 also format operand1 into their templates.
                rule.displayText = String.format(this.context.getString(rule.labelResId), new Object[]{rule.operand1});
                viewHolder.ruleNameText.setText(rule.displayText);
                break;
        }
        // Shows the source rule's range text, which may be null.
        viewHolder.ruleDescText.setText(rule.description);
        // Edit mode 2 shows the check boxes instead of the move handle.
        if (this.editMode == 2) {
            viewHolder.moveHandle.setVisibility(View.GONE);
            viewHolder.checkFrame.setVisibility(View.VISIBLE);
            // Keeps the frame from taking focus away from the row itself.
            viewHolder.checkFrame.setFocusable(false);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The check state is reapplied on every bind, so a recycled box does not keep another
            // rule's state.
            viewHolder.checkBox.setChecked(rule.checked);
        } else {
            viewHolder.moveHandle.setVisibility(View.VISIBLE);
            viewHolder.checkFrame.setVisibility(View.GONE);
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    @SuppressLint("NewApi")
    private void applyTypeVisual(ConditionalRule rule, ViewHolder viewHolder) {
    	if (rule.type == 12) {
            viewHolder.typeIconLayout.setVisibility(View.VISIBLE);
            viewHolder.typeGradientView.setVisibility(View.GONE);
            viewHolder.typeSolidView.setVisibility(View.GONE);
            viewHolder.typeTextView.setVisibility(View.GONE);
            View[] iconViews = new View[]{viewHolder.typeIconLayout.findViewById(Id.v_rule_type_icon1), viewHolder.typeIconLayout.findViewById(Id.v_rule_type_icon2), viewHolder.typeIconLayout.findViewById(Id.v_rule_type_icon3), viewHolder.typeIconLayout.findViewById(Id.v_rule_type_icon4), viewHolder.typeIconLayout.findViewById(Id.v_rule_type_icon5)};
            // -1 marks an empty icon slot
            for (int i = 0; i < 5; i++) {
                if (rule.iconResIds[i] != -1) {
                    iconViews[i].setBackgroundResource(rule.iconResIds[i]);
                } else {
                    // Clears any icon left in this slot by an earlier rule shown in this recycled
                    // row.
                    iconViews[i].setBackground(null);
                }
            }
        } else if (rule.type == 4) {
            Orientation or = Orientation.TOP_BOTTOM;
            // An orientation of 0 runs the scale left to right; any other value keeps top to
            // bottom.
            if (rule.orientation == 0) {
                or = Orientation.LEFT_RIGHT;
            }
            GradientDrawable gradientDrawable;
            // A color2 of 0 gives a two-stop scale from color1 to color3, and any other value is
            // added as the middle stop. Fully transparent black as a mid color is therefore drawn
            // as absent.
            if (rule.color2 != 0) {
                gradientDrawable = new GradientDrawable(or, new int[]{rule.color1, rule.color2, rule.color3});
            } else {
                gradientDrawable = new GradientDrawable(or, new int[]{rule.color1, rule.color3});
            }
            // Shape 0 is GradientDrawable.RECTANGLE; the 2-pixel outline uses the scale's first
            // color.
            gradientDrawable.setShape(0);
            gradientDrawable.setStroke(2, rule.color1);
            viewHolder.typeIconLayout.setVisibility(View.GONE);
            viewHolder.typeGradientView.setVisibility(View.VISIBLE);
            viewHolder.typeSolidView.setVisibility(View.GONE);
            viewHolder.typeTextView.setVisibility(View.GONE);
            viewHolder.typeGradientView.setBackground(gradientDrawable);
        } else if (rule.type == 8) {
            GradientDrawable gpdata;
            if (rule.isGradient) {
                // A gradient bar fades from fillColor to -1, which as an ARGB int is opaque white;
                // otherwise both stops are fillColor, giving a flat bar.
                gpdata = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{rule.fillColor, -1});
            } else {
                gpdata = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{rule.fillColor, rule.fillColor});
            }
            gpdata.setShape(0);
            gpdata.setStroke(2, rule.borderColor);
            viewHolder.typeIconLayout.setVisibility(View.GONE);
            viewHolder.typeGradientView.setVisibility(View.GONE);
            viewHolder.typeSolidView.setVisibility(View.VISIBLE);
            viewHolder.typeTextView.setVisibility(View.GONE);
            viewHolder.typeSolidView.setBackground(gpdata);
        } else {
            // The text preview uses the rule's fill color as a flat background, its border color
            // as the outline, and its foreground color for the sample text.
            GradientDrawable gradientDrawable2 = new GradientDrawable(Orientation.LEFT_RIGHT, new int[]{rule.fillColor, rule.fillColor});
            gradientDrawable2.setShape(0);
            gradientDrawable2.setStroke(2, rule.borderColor);
            viewHolder.typeIconLayout.setVisibility(View.GONE);
            viewHolder.typeGradientView.setVisibility(View.GONE);
            viewHolder.typeSolidView.setVisibility(View.GONE);
            viewHolder.typeTextView.setVisibility(View.VISIBLE);
            viewHolder.typeTextView.setBackground(gradientDrawable2);
            viewHolder.typeTextView.setTextColor(rule.textColor);
            // The literal sample is used only when PortingUtil allows it and the UI language is
            // English; otherwise the localized sample string is shown.
            if (PortingUtil.useEnglishSampleText() && this.context.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                viewHolder.typeTextView.setText("AaBbCc");
            } else {
                viewHolder.typeTextView.setText(StringIds.sheet_conditional_rule_text_example);
            }
        }
    }

    /**
     * Redraws every visible row at once, so the handle and check-box visibility switch
     * immediately.
     */
    public final void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Toggles only the rules that are checked, so afterwards no rule is checked. It does not call
     * notifyDataSetChanged, so visible check boxes keep their old state until the list redraws.
     */
    public final void invertCheckedRules() {
    	if(rules != null){
    		for (ConditionalRule i : rules) {
    			if(i.checked){
    				i.toggleChecked();
    			}
    		}
    	}
    }

    /**
     * Counts the rules whose checked flag is set; it returns 0 for an empty list.
     */
    public final int getCheckedCount() {
    	int size = 0;
    	if(rules != null){
    		for (int i = 0; i < rules.size(); i++) {
    			if (rules.get(i).checked) {
    				size++;
    			}
    		}
    	}
    	return size;
    }
}
