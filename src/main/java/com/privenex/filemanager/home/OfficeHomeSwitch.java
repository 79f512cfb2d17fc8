/*
 * Acts as a routing activity with no screen of its own. It reads `key_list_type` from the launch
 * extras and starts, for a result, one of several screens: the file tree, document-type or
 * favorite lists, a template list, or a new document in the office launcher. List results copy the
 * tree's static current path into `OfficeHomeActivity.savedPath` and may reopen another list. A
 * template result starts a new document. Any result that does not lead to a further launch
 * finishes this activity.
 */
package com.privenex.filemanager.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.privenex.filemanager.TemplateListActivity;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedActivity;
import com.privenex.storage.FileTypes;
import com.privenex.util.ClassUtils;
import com.privenex.util.FileUtils;

import java.lang.reflect.Field;

public class OfficeHomeSwitch extends ManagedActivity {

    /**
     * Set only when a list returns result 4096 with list type 1, and passed as the storage path of
     * the reopened file tree.
     */
    protected String selectedFilePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileTypes.instance.updateFlags();
        // On re-creation the child started earlier is still pending, so nothing is launched again;
        // this activity just waits for its result.
        if (savedInstanceState != null)
            return;
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        // A missing key yields -1, and -1 or any unlisted value starts nothing here.
        int key_list_type = extras.getInt("key_list_type", -1);
        switch (key_list_type) {
            case 1:
                String key_storage_path;
                key_storage_path = extras.getString("key_storage_path");
                Intent intent1 = createFileTreeIntent();
                intent1.putExtra("key_storage_type", 1);
                intent1.putExtra("key_storage_path", key_storage_path);
                // `OfficeHomeActivity.savedPath` is shared static state, refreshed in
                // `onActivityResult` after each list screen returns.
                intent1.putExtra("current_path", OfficeHomeActivity.savedPath);
                intent1.putExtra("from_home", true);
                // Request codes 4106 to 4111 all reach the same branch of `onActivityResult`.
                startActivityForResult(intent1, 4106);
                break;
            case 6:
                // `getInt` without a default gives 0 when absent, so a missing type takes the
                // default branch below.
                int key_content_type = extras.getInt("key_content_type");
                String key_current_file = extras.getString("key_current_file");
                switch (key_content_type) {
                    // these content types are created from a template
                    case 4:
                    case 5:
                    case 6:
                        Intent intent2 = new Intent(this, TemplateListActivity.class);
                        intent2.putExtra("key_content_type", key_content_type);
                        intent2.putExtra("key_current_file", key_current_file);
                        startActivityForResult(intent2, 4156);
                        break;
                    default:
                        // No template path or content name, so the new file gets a generated
                        // default name and INTCMD 1.
                        startNewDocument(key_content_type, key_current_file, null, null);
                        break;
                }
                break;
            case 4:
                startDocumentTypeList();
                break;
            case 5:
                startFavoriteList();
                break;
            default:
                break;
        }
    }

    private void startDocumentTypeList() {
        Intent intent = createDocumentTypeIntent();
        intent.putExtra("current_path", OfficeHomeActivity.savedPath);
        intent.putExtra("from_home", true);
        startActivityForResult(intent, 4108);
    }

    private void startFavoriteList() {
        Intent intent = createFavoriteIntent();
        intent.putExtra("current_path", OfficeHomeActivity.savedPath);
        intent.putExtra("from_home", true);
        startActivityForResult(intent, 4110);
    }

    /**
     * Finishes at once for a negative type, zero free blocks in the target folder, or a type with
     * no extension. Otherwise it launches the office launcher for request 4116. For example, with
     * contentName "Blank" and an empty templatePath it puts a generated file name and INTCMD 1;
     * with a template path it puts INTCMD 2 plus `key_template_file`.
     */
    private void startNewDocument(int type, String currentFolder, String templatePath, String contentName) {
        if (type < 0) {
            finish();
            return;
        }
        long blockCount = FileUtils.getAvailableBlocks(currentFolder);
        // Only an exact count of zero is refused; any positive count goes on.
        if(blockCount == 0) {
            Toast.makeText(this, ResourceIds.StringIds.fm_err_insufficient_memory, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String ext = FileUtils.extensionForType(type, true);
        if (ext == null || ext.length() == 0) {
            finish();
            return;
        } else {
            String className = "com.privenex.polarisoffice6.OfficeLauncherActivity";
            // The launcher class is resolved by name at run time, not referenced directly.
            Class<?> target = ClassUtils.classForName(className);
            Intent intent = new Intent(this, target);
            intent.putExtra("key_content_type", type);
            if(contentName == null || contentName.equals("Blank"))
                intent.putExtra("key_new_file", FileUtils.createDefaultFileName(this, ext, currentFolder));
            else
                intent.putExtra("key_new_file", contentName);
            if(templatePath == null || templatePath.length() == 0) {
                intent.putExtra("INTCMD", 1);
            }
            else {
                intent.putExtra("INTCMD", 2);
                intent.putExtra("key_template_file", templatePath);
            }
            // Request 4116 has no case in `onActivityResult`, so its result simply finishes this
            // activity.
            startActivityForResult(intent, 4116);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
        // Codes 4106 to 4111 are the list screens and 4156 is the template list; everything else
        // falls through to `finish()`.
        switch (requestCode) {
            case 4106:
            case 4107:
            case 4108:
            case 4109:
            case 4110:
            case 4111:
                // take over the path last shown by the file tree list
                {
                    // Reads the tree activity's private static field by reflection. `get` ignores
                    // its argument for a static field. On any reflection error the trace is
                    // printed and `savedPath` keeps its old value.
                    Class<?> atiClazz = ClassUtils.classForName("com.privenex.filemanager.FmFileTreeListActivity");
                    try {
                        Field currPathField = atiClazz.getDeclaredField("m_szStaticSavedCurrentPath");
                        currPathField.setAccessible(true);
                        OfficeHomeActivity.savedPath = (String) currPathField.get(atiClazz);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                // 4096 asks to switch to another list type, and 4097 asks to show a given path in
                // the file tree.
                switch (resultCode) {
                    case 4096:
                        int type = returnIntent.getIntExtra("key_list_type", -1);
                        switch (type) {
                            case 1:
                                selectedFilePath = returnIntent.getStringExtra("key_file_path");
                                Intent intent = createFileTreeIntent();
                                intent.putExtra("key_storage_type", 1);
                                intent.putExtra("key_storage_path", selectedFilePath);
                                // This relaunch passes only storage type and path, not
                                // `current_path` or `from_home` as `onCreate` does.
                                startActivityForResult(intent, 4106);
                                // Returning skips `finish()`, so this activity stays alive for the
                                // next result.
                                return;
                            case 4:
                                startDocumentTypeList();
                                return;
                            case 5:
                                startFavoriteList();
                                return;
                            default:
                                break;
                        }
                        break;
                    case 4097:
                        String polaris_path;
                        String polaris_file;
                        polaris_path = returnIntent.getStringExtra("key_storage_path");
                        polaris_file = returnIntent.getStringExtra("key_storage_file");
                        if (polaris_path != null && polaris_path.length() != 0) {
                            Intent intent = createFileTreeIntent();
                            intent.putExtra("key_storage_type", 1);
                            intent.putExtra("key_storage_path", polaris_path);
                            intent.putExtra("key_storage_file", polaris_file);
                            startActivityForResult(intent, 4106);
                        }
                        return;
                    default:
                        break;
                }
                break;
            case 4156:
                // Needs both RESULT_OK and a returned intent; otherwise control reaches
                // `finish()`.
                if(resultCode == Activity.RESULT_OK && returnIntent != null) {
                    String templatePath = returnIntent.getStringExtra("key_template_file");
                    String selectedFolder = returnIntent.getStringExtra("key_current_folder");
                    String contentName = returnIntent.getStringExtra("key_content_name");
                    int contentType = returnIntent.getIntExtra("key_content_type", -1);
                    // A missing content type gives -1, which makes `startNewDocument` finish
                    // immediately.
                    startNewDocument(contentType, selectedFolder, templatePath, contentName);
                    return;
                }
                break;
        }
        // Reached for any request or result code that did not start another screen.
        finish();
    }

    protected Intent createDocumentTypeIntent() {
        String className = "com.privenex.filemanager.formtype.FmDocumentTypeFileListActivity";
        Class<?> target = ClassUtils.classForName(className);
        // Each factory returns null if the class cannot be resolved by name.
        return target != null ? new Intent(this, target) : null;
    }

    protected Intent createFileTreeIntent() {
        String className = "com.privenex.filemanager.FmFileTreeListActivity";
        Class<?> target = ClassUtils.classForName(className);
        return target != null ? new Intent(this, target) : null;
    }

    protected Intent createFavoriteIntent() {
        String className = "com.privenex.filemanager.FmFavoriteFileListActivity";
        Class<?> target = ClassUtils.classForName(className);
        return target != null ? new Intent(this, target) : null;
    }
}
