/*
 * Hands out the key-event and IME input processors to callers.
 */
package com.privenex.office.docview.ime;

public interface InputProcProvider {

    KeyInputProc getInputOnKeyProc();

    ImeInputProc getIMEProc();
}
