/*
 * Receives change notifications carrying a boolean and any data object, with one overload adding a
 * NotificationType, and both return a boolean. NotificationCodes are int constants 1 and 2, kept
 * only in source for lint checks.
 */
package com.privenex.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NotificationListener
{
    public boolean onNotificationChange(boolean str, Object dat);
    public boolean onNotificationChange(NotificationType notifyType, boolean str, Object dat);

    @IntDef({NotificationCodes.FIRST, NotificationCodes.SECOND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationCodes {
        int FIRST = 1, SECOND = 2;
    }

    public enum NotificationType {
        VIEWMODE_CHANGE, EDIT_CHECK, CLIPBOARD, BACKKEY, PRINT, ETC
    }

}
