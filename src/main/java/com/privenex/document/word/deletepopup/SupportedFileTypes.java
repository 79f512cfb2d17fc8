/*
 * Overrides the inherited save-as popup's item list so it returns only pdf and txt.
 */
package com.privenex.document.word.deletepopup;

import android.content.Context;

import com.privenex.polarisoffice6.common.popup.SaveAsPopup;

import java.util.ArrayList;
import java.util.Arrays;

public final class SupportedFileTypes extends SaveAsPopup
{
  public SupportedFileTypes(Context context)
  {
    super(context);
  }

  @Override
  public final ArrayList<String> getItems() {
    String[] items = { "pdf", "txt" };

    // Copying into an ArrayList returns a new mutable list on each call.
    return new ArrayList<>(Arrays.asList(items));
  }
}
