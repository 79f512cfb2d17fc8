package com.privenex.document.sheet;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine the sheet editor's tests run on: the stand-in engine library, plus the little the
 * sheet jobs read back from it: its list of sheets (added, deleted, renamed through ISheetEdit),
 * the text last entered into the active cell, and the formula error it reports for that cell.
 * install() makes it the engine that EvInterface.getInterface() answers.
 */
public final class SheetEngineFake extends EvCompInterfaceMsg {

    public final List<String> sheets = new ArrayList<String>();
    public int currentSheet = 0;
    public String cellText = null;
    public int inputField = -1;
    public int formulaError = 0;

    private SheetEngineFake(Context context) {
        super(context);
        mInterface = this;
    }

    /** the fake as the engine, with one sheet and nothing entered */
    public static SheetEngineFake install(Context context) {
        SheetEngineFake engine = mInterface instanceof SheetEngineFake ? (SheetEngineFake) mInterface : new SheetEngineFake(context);
        engine.sheets.clear();
        engine.sheets.add("Sheet1");
        engine.currentSheet = 0;
        engine.cellText = null;
        engine.inputField = -1;
        engine.formulaError = 0;
        return engine;
    }

    @Override
    public String[] IGetSheetNameList() {
        return sheets.toArray(new String[0]);
    }

    @Override
    public int IGetSheetCount() {
        return sheets.size();
    }

    @Override
    public int IGetCurrentSheetIndex() {
        return currentSheet;
    }

    @Override
    public EV.CONFIG_INFO IGetConfig() {
        EV.CONFIG_INFO config = super.IGetConfig();
        config.nCurPage = currentSheet + 1;
        return config;
    }

    // 0, 1: insert / add a sheet, 2: delete, 3: rename, 4: move
    @Override
    public void ISheetEdit(int command, String name, int index, int p4, int p5, int p6, int p7) {
        switch (command) {
        case 0:
        case 1:
            int at = Math.max(0, Math.min(index, sheets.size()));
            sheets.add(at, name != null ? name : "Sheet" + (sheets.size() + 1));
            currentSheet = at;
            break;
        case 2:
            sheets.remove(index);
            currentSheet = Math.min(currentSheet, sheets.size() - 1);
            break;
        case 3:
            sheets.set(index, name);
            break;
        default:
            break;
        }
    }

    @Override
    public void ISheetSetTextboxText(String text, int length) {
        cellText = text.substring(0, length);
    }

    @Override
    public void ISheetInputField(int field) {
        inputField = field;
    }

    @Override
    public EV.SHEET_CELL_INFO IGetCellInfo() {
        EV.SHEET_CELL_INFO info = super.IGetCellInfo();
        info.oFormulaErrInfo.nErrorType = formulaError;
        return info;
    }
}
