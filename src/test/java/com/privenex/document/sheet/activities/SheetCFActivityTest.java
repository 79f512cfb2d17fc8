package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.GridView;

import com.privenex.document.sheet.SheetActivity;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.R;
import com.privenex.share.format.SheetDataHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The sheet editor's "conditional format" opens the rule screen; the rule chosen there is set on the engine. */
@RunWith(RobolectricTestRunner.class)
public class SheetCFActivityTest {

    /** the stand-in engine, noting the conditional format rules it is given */
    static final class CfEngine extends EvCompInterfaceMsg {
        EV.SHEET_EDIT_CFS_INFO rules;

        final EvInterface previous = mInterface;

        CfEngine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO info) {
            rules = info;
        }
    }

    @Test
    public void chosenDataBarRuleReachesTheEngine() throws Exception {
        CfEngine engine = new CfEngine(RuntimeEnvironment.getApplication());
        Field helper = SheetDataHelper.class.getDeclaredField("sInstance");
        helper.setAccessible(true);
        helper.set(null, null);                       // the rule helper talks to this engine
        SheetActivity sheet = OfficeLaunch.<SheetActivity>open("rules.xlsx").get();
        sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the "conditional format" item (65) of the cell popup's More menu calls its item handler: no window lays the popup out on this host
        Object more = ReflectionHelpers.getField(((SheetActivity2) sheet.getController()).evBaseView.getGestureProc().getContextMenu(), "subPopup");
        ReflectionHelpers.callInstanceMethod(more, "onItemClicked", ClassParameter.from(int.class, 65));
        ShadowActivity.IntentForResult started = shadowOf(sheet).getNextStartedActivityForResult();
        SheetCFActivity screen = Robolectric.buildActivity(SheetCFActivity.class, started.intent).setup().get();
        GridView dataBars = (GridView) screen.findViewById(R.id.grid_conditional_format_data_bar);
        dataBars.getAdapter().getView(0, null, dataBars).findViewById(R.id.ib_conditional_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sheet).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(8, engine.rules.pCFList[0].eRuleType);     // a gradient data bar
        assertEquals(true, engine.rules.pCFList[0].cellValueBaseProperty.databarCustomAttr.bGradiant);
        engine.restore();
    }
}
