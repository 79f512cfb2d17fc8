/*
 * Supplies the home switch's file-tree, document-type and favorites intents by loading each target
 * activity class by name at runtime. When a lookup returns null, the method returns null instead
 * of an Intent, so callers must handle a missing screen.
 */
package com.privenex.filemanager.home;

import android.content.Intent;

import com.privenex.util.ClassUtils;

public class SecOfficeHomeSwitch extends OfficeHomeSwitch {

    @Override
    final protected Intent createFileTreeIntent() {
        String className = "com.privenex.filemanager.FmFileTreeListActivity";
        Class<?> target = ClassUtils.classForName(className);
        return target != null ? new Intent(this, target) : null;
    }

    @Override
    final protected Intent createDocumentTypeIntent() {
        String className = "com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity";
        Class<?> target = ClassUtils.classForName(className);
        return target != null ? new Intent(this, target) : null;
    }

    @Override
    final protected Intent createFavoriteIntent() {
        String className = "com.privenex.filemanager.FmFavoriteFileListActivity";
        Class<?> target = ClassUtils.classForName(className);
        return target != null ? new Intent(this, target) : null;
    }
}
