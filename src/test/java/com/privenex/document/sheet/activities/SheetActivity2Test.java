package com.privenex.document.sheet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A formula typed into the cell input bar of the sheet editor goes to the engine; the formula error the engine reports is shown. */
@RunWith(RobolectricTestRunner.class)
public class SheetActivity2Test {

    /** The engine's cell input (the stand-in library keeps no cells): the text entered, the field, the formula error. */
    static final class CellEngine extends EvCompInterfaceMsg {
        /**
         * null means no text reached the engine. The enter-without-edit test relies on this.
         */
        String cellText = null;
        int inputField = -1;
        int formulaError = 0;

        /**
         * Initialized after super(context) and before mInterface is replaced below, so this is the
         * interface that restore() puts back.
         */
        final EvInterface previous = mInterface;

        CellEngine(Context context) {
            super(context);
            mInterface = this;
        }

        void restore() {
            mInterface = previous;
        }

        @Override
        public void ISheetSetTextboxText(String text, int length) {
            // Keeps only the first length characters. A length longer than the text throws
            // StringIndexOutOfBoundsException.
            cellText = text.substring(0, length);
        }

        @Override
        public void ISheetInputField(int field) {
            inputField = field;
        }

        @Override
        public EV.SHEET_CELL_INFO IGetCellInfo() {
            // Starts from the base class's cell info and overwrites only the error type.
            EV.SHEET_CELL_INFO info = super.IGetCellInfo();
            info.oFormulaErrInfo.nErrorType = formulaError;
            return info;
        }
    }

    private CellEngine engine;
    private SheetActivity2 sheet;

    @Before
    public void setUp() {
        engine = new CellEngine(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        sheet = new SheetActivity2();
        sheet.sdkInterface = engine;
        // The input bar only needs a Context, so a bare Activity is the host. The sheet activity
        // itself is never built or created.
        sheet.cellInput = new EditText(host);
    }

    @After
    public void tearDown() {
        engine.restore();
    }

    /** the user typed the formula into the input bar (the bar is editing) */
    private void type(String text) {
        sheet.cellInput.setText(text);
        // Without isEditing, handleEnterKey returns false and sends nothing, as the last test
        // shows.
        sheet.isEditing = true;
    }

    @Test
    public void formulaTypedIntoACellReachesTheEngine() {
        type("=SUM(A1:A3)");

        assertTrue(sheet.handleEnterKey());

        assertEquals("=SUM(A1:A3)", engine.cellText);
        assertEquals(1, engine.inputField);        // committed into the cell
        assertFalse(sheet.isEditingCell());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formulaErrorReportedByTheEngineIsShown() {
        // The default 0 means no error. With 0, the first test sees no toast.
        engine.formulaError = 2;                   // the engine can't evaluate the formula of the cell
        type("=1/");

        sheet.handleEnterKey();

        assertEquals("=1/", engine.cellText);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sheet_formula_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterWithoutAnEditLeavesTheCellAlone() {
        assertFalse(sheet.handleEnterKey());
        assertNull(engine.cellText);
    }
}
