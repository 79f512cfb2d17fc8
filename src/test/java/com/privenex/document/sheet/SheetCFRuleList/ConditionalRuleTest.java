package com.privenex.document.sheet.SheetCFRuleList;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privenex.e.a.sheet.CellRange;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.share.format.CfAction;
import com.privenex.share.format.SheetDataHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A conditional format rule chosen in the sheet's screens goes to the engine and is listed in the rule manager. */
@RunWith(RobolectricTestRunner.class)
public class ConditionalRuleTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Creates the engine interface before the sheet helpers use it.
        EvInterface.getInterface(context);
    }

    /** A1:A10, the cells the rule applies to */
    private static CellRange firstColumn() {
        // Rows and columns count from 0: rows 0 to 9 of column 0 are A1:A10.
        CellRange range = new CellRange();
        range.row1 = 0;
        range.col1 = 0;
        range.row2 = 9;
        range.col2 = 0;
        return range;
    }

    /** builds the rule as SheetCFActivity returns it, then lists what the engine holds as SheetCFRuleManageActivity does */
    private ConditionalRule buildAndList(CfAction action) {
        // Exactly one rule must reach the current sheet, and rules[0] is that rule.
        SheetDataHelper.getInstance().applyFormat(action, firstColumn());
        SheetDataHelper.SheetInfo sheet = SheetDataHelper.getInstance().getCurrentSheet();
        assertEquals(1, sheet.ruleCount);
        return new ConditionalRule(new SheetCFRule(sheet.rules[0]));
    }

    private String listedName(ConditionalRule rule) {
        ConditionalRuleAdapter adapter = new ConditionalRuleAdapter(context);
        // The adapter's fields are filled directly, as the rule manager fills them. With a single
        // rule, position 0 is its row.
        adapter.itemLayoutRes = ResourceIds.Layout2.sheet_conditional_format_rule_item;
        adapter.rules = new ArrayList<ConditionalRule>();
        adapter.rules.add(rule);
        View item = adapter.getView(0, null, new FrameLayout(context));
        return ((TextView) item.findViewById(ResourceIds.Id.tv_rule_name)).getText().toString();
    }

    /** the rule's label with its operands, as the rule manager shows it */
    private String label(int resId, Object... operands) {
        // The resource string is a format template, and the operands fill its placeholders in
        // order.
        return String.format(context.getString(resId), operands);
    }

    @Test
    public void greaterThanRuleIsBuiltAndListed() {
        CfAction action = new CfAction();
        action.type = 0;    // highlight cells
        action.index = 0;   // greater than
        action.value = 5;   // as SheetCFOneInputActivity returns it

        ConditionalRule rule = buildAndList(action);

        // The rule built from the greater-than choice carries type 3 and the value as text.
        assertEquals(3, rule.type);
        assertEquals("5", rule.operand1);
        assertEquals(label(ResourceIds.StringIds.sheet_conditional_rule_greater, "5"), listedName(rule));
        // Colours are ARGB with full alpha.
        assertEquals(0xff9c0006, rule.textColor);  // dark red text
        assertEquals(0xffffc7ce, rule.fillColor);  // on a light red fill
    }

    @Test
    public void betweenRuleKeepsBothBoundsInOrder() {
        CfAction action = new CfAction();
        action.type = 0;
        action.index = 2;         // between
        action.value = -3;        // as SheetCFTextDateDuplicateActivity returns them: the smaller first
        action.extraValue = 7;

        ConditionalRule rule = buildAndList(action);

        assertEquals("-3", rule.operand1);
        assertEquals("7", rule.operand2);
        assertEquals(label(ResourceIds.StringIds.sheet_conditional_rule_between, "-3", "7"), listedName(rule));
    }

    @Test
    public void aColourScaleKeepsItsThresholdsWhenTheRuleManagerSendsTheRulesBack() {
        // Nulling the cached instance makes the next getInstance build a new helper.
        ReflectionHelpers.setStaticField(SheetDataHelper.class, "sInstance", null);   // the rule helper talks to this engine
        CfAction action = new CfAction();
        action.type = 3;    // colour scales
        action.index = 0;   // three colours, the middle one at the 50th percentile
        SheetDataHelper.getInstance().applyFormat(action, firstColumn());

        // as SheetCFRuleManageActivity lists the rules and, once one was moved, deleted or given another scope, sends them back
        SheetDataHelper.getInstance().applySheets(SheetDataHelper.getInstance().getCurrentSheet().rules);

        // Reads the first rule the engine holds after the round trip. Its three threshold types
        // and the middle value must be as the choice set them.
        EV.COLOR_SCALE_CUSTOM_ATTR scale = EvInterface.getInterface().IGetSheetEditCF().pCFList[0].cellValueBaseProperty.colorScaleCustomAttr;
        assertEquals(3, scale.nCfvoMinType);
        assertEquals(6, scale.nCfvoMidType);
        assertEquals(2, scale.nCfvoMaxType);
        assertEquals("50", scale.szCFRuleValueMid);
    }
}
