/*
 * Translates the constants of EditorApi's TextDirection and TextAttribute into small case numbers
 * starting at 1, held in two package-private arrays that other code in this package can read in
 * place of the constants themselves. Both arrays are filled once, in the static initializer, when
 * the class first loads.
 */
package com.privenex.polarisoffice6.panel;

import com.privenex.e.a.font.EditorApi;

final class TextDirectionSwitchMaps
{
  /**
   * Indexed by TextDirection ordinal; the listed directions get 1 to 10 in declaration order here,
   * and any constant not listed keeps the default 0.
   */
  static final int[] textDirectionSwitchMap = new int[EditorApi.TextDirection.values().length];
  static final int[] textAttributeSwitchMap;

  static
  {
    // Each store sits in its own try so that a NoSuchFieldError for a name absent at run time
    // leaves that slot at 0 and the remaining stores still run.
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.NONE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.GARO.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.SERO.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.SERO_90.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.SERO_270.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.SERO_RTL.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.SERO_LTR.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.GARO_ROTATE.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.BIDI_LTR.ordinal()] = 9;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textDirectionSwitchMap[EditorApi.TextDirection.BIDI_RTL.ordinal()] = 10;
    }
    catch (NoSuchFieldError e) {}
    // Sized by the number of TextAttribute values, but indexed by each constant minus one, so a
    // FIRST equal to 1 would put case 1 in slot 0.
    textAttributeSwitchMap = new int[EditorApi.TextAttribute.values().length];
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.FIRST - 1] = 1;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.SECOND - 1] = 2;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.THIRD - 1] = 3;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.FOURTH - 1] = 4;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.FIFTH - 1] = 5;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.SIXTH - 1] = 6;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      textAttributeSwitchMap[EditorApi.TextAttribute.SEVENTH - 1] = 7;
    }
    catch (NoSuchFieldError e) {}
    try
    {
      // EIGHTH maps to case 8.
      textAttributeSwitchMap[EditorApi.TextAttribute.EIGHTH - 1] = 8;
    }
    catch (NoSuchFieldError e) {}
  }
}
