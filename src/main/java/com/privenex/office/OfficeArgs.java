/*
 * Holds the launch parameters of an office document screen, read once from the extras of the
 * starting activity's Intent. Within this class the package-private fields are filled only by
 * fromActivity, because every Builder setter is private. fromActivity chains each setter on a
 * single Builder and returns that builder's args field directly, with no separate build step. The
 * resulting instance stays mutable, so other classes in the package read its fields directly and
 * can also change them.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class OfficeArgs {

    /**
     * The activity handed to fromActivity, stored through the Builder constructor.
     */
    Context context;
    /**
     * Read from the INTCMD extra and set to -1 when that key is absent.
     */
    int intCmd;
    String fileName;
    boolean isOle;
    String syncCurrentFile;
    String syncFilePath;
    int syncServiceType;
    String syncStorageId;
    String syncTargetId;
    String syncFileId;
    long syncUpdateTime;
    String contentSrc;
    long syncSize;
    /**
     * Read with getIntExtra, so a missing key gives -1 rather than 0.
     */
    int autoSaveTest;
    /**
     * Read from key_ppt_template and set to -1 when absent.
     */
    int pptTemplate;
    String newFile;

    public static final class Builder {

        /**
         * Each Builder creates its own OfficeArgs eagerly, and every setter mutates that same
         * object in place, so one builder yields exactly one instance.
         */
        private OfficeArgs args = new OfficeArgs();

        public Builder(Context context) {
            args.context = context;
        }

        /**
         * Each setter stores one value and returns this so that fromActivity can chain all of them
         * in one expression.
         */
        private Builder setIntCmd(int intCmd) {
            args.intCmd = intCmd;
            return this;
        }

        private Builder setFileName(final String fileName) {
            args.fileName = fileName;
            return this;
        }

        private Builder setNewFile(final String newFile) {
            args.newFile = newFile;
            return this;
        }

        private Builder setAutoSaveTest(int autoSaveTest) {
            args.autoSaveTest = autoSaveTest;
            return this;
        }

        private Builder setOle(boolean isOle) {
            args.isOle = isOle;
            return this;
        }

        private Builder setSyncFileId(String syncFileId) {
            args.syncFileId = syncFileId;
            return this;
        }

        private Builder setSyncStorageId(String syncStorageId) {
            args.syncStorageId = syncStorageId;
            return this;
        }

        private Builder setSyncTargetId(String syncTargetId) {
            args.syncTargetId = syncTargetId;
            return this;
        }

        private Builder setSyncFilePath(String syncFilePath) {
            args.syncFilePath = syncFilePath;
            return this;
        }

        private Builder setSyncCurrentFile(String syncCurrentFile) {
            args.syncCurrentFile = syncCurrentFile;
            return this;
        }

        private Builder setSyncServiceType(int syncServiceType) {
            args.syncServiceType = syncServiceType;
            return this;
        }

        private Builder setContentSrc(String contentSrc) {
            args.contentSrc = contentSrc;
            return this;
        }

        private Builder setSyncUpdateTime(long syncUpdateTime) {
            args.syncUpdateTime = syncUpdateTime;
            return this;
        }

        private Builder setSyncSize(long syncSize) {
            args.syncSize = syncSize;
            return this;
        }

        private Builder setPptTemplate(int templateType) {
            args.pptTemplate = templateType;
            return this;
        }

        /**
         * Requires the Intent to carry an extras Bundle, because getExtras() is dereferenced for
         * most keys without a null check. Absent string keys become null and isOle becomes false.
         * The int keys for command, sync service type, auto-save test and template default to -1,
         * and the long keys default to 0. The returned object is the builder's own args instance.
         */
        public static OfficeArgs fromActivity(final Activity activity) {
            final Intent intent = activity.getIntent();
            return new Builder(activity).setFileName(intent.getExtras().getString("key_filename"))
                                        .setAutoSaveTest(intent.getIntExtra("key_auto_save_test", -1))
                                        .setOle(intent.getExtras().getBoolean("key_is_ole"))
                                        .setIntCmd(intent.getExtras().getInt("INTCMD", -1))
                                        .setSyncCurrentFile(intent.getExtras().getString("key_sync_current_file"))
                                        .setSyncFilePath(intent.getExtras().getString("key_sync_file_path"))
                                        .setSyncServiceType(intent.getExtras().getInt("key_sync_service_type", -1))
                                        .setSyncStorageId(intent.getExtras().getString("key_sync_storage_id"))
                                        .setSyncTargetId(intent.getExtras().getString("key_sync_target_id"))
                                        .setSyncFileId(intent.getExtras().getString("key_sync_file_id"))
                                        .setSyncUpdateTime(intent.getExtras().getLong("key_sync_updatetime", 0L))
                                        .setContentSrc(intent.getExtras().getString("key_contentsrc"))
                                        .setSyncSize(intent.getExtras().getLong("key_sync_size", 0L))
                                        .setPptTemplate(intent.getIntExtra("key_ppt_template", -1))
                                        .setNewFile(intent.getStringExtra("key_new_file"))
                                        .args;
        }

    }

}
