/*
 * Defines the callbacks a save operation uses to report its result, events and chosen save
 * command, and to release its resources.
 */
package com.privenex.document.function.save;

import com.privenex.document.function.SaveFunction;
import com.privenex.office.OfficeConstants.OfficeCommand;

public interface SaveCallback
{
    public void onResult(SaveFunction function, Object...params);

    public void onEvent(int infoID, Object...params);

    public void onSaveType(OfficeCommand save_type);

    public void dispose();
}
