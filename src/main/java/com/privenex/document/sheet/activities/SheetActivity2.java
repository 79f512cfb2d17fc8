package com.privenex.document.sheet.activities;

import com.privenex.office.baseframe.EvBaseEditorFragment;

public class SheetActivity2 extends EvBaseEditorFragment
{
}
