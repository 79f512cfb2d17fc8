/*
 * Is told the reason when loading a file fails, such as a wrong password or an unsupported file.
 */
package com.privenex.sdk;

public interface LoadFailListener
{
    public void onLoadFail(final LoadFailReason reason);

    public enum LoadFailReason {
        NONE, OPEN_FAIL, UNSUPPORTED_FILE, PASSWORD_DIFF, ALREADY_OPEN, ETC
    }
}
