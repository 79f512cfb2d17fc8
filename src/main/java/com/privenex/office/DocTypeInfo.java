/*
 * Extends OfficeDocInfo for documents opened by a command. After the shared loading, commands 2
 * and 3 take their title and format from args.newFile, commands 1 to 3 mark the document editable,
 * and view type 3 takes a template code from the arguments. The constructor then flags
 * template-like extensions and copies the final path into fileName. The parent's loadDocInfo sets
 * command from args.intCmd, so it must run before command is checked here.
 */
package com.privenex.office;

import android.content.Context;

import com.privenex.share.EngineHelper;
import com.privenex.util.FileUtils;

public final class DocTypeInfo extends OfficeDocInfo {

    public boolean isEditable;
    public boolean isTemplateFormat;
    public int pptTemplate;
    public boolean isTemplate;
    public String fileName;
    public int codePage;
    public boolean consumeBack, consumeBackOnce;
    public boolean needsReload, reloadEnabled;
    /** the preferences key under which the folder last saved to is kept */
    public String savedPathKey = "last_saved_path";

    public DocTypeInfo(final Context context, final OfficeArgs args) {
        super(context, args);

        detectTemplateFormat();
        fileName = getFilePath();
    }

    @Override
    protected final void loadDocInfo() {
        super.loadDocInfo();
        // Command 0 keeps the aliases the base class already set.
        if (command == 0)
            return;

        if (viewType == 3)
            pptTemplate = args.pptTemplate;

        // Command 1 keeps the opened file's title and format. Commands 2 and 3 take them from
        // args.newFile, while viewType still comes from args.fileName.
        if (command == 1) {
            command = 1;
        } else if (command == 2 || command == 3) {
            fileTitle = FileUtils.getFileName(args.newFile);

            EngineHelper helper = EngineHelper.getInstance();
            formatCode = helper.getDocTypeByExtension(args.newFile);
        }

        // Refreshes the aliases with the new format code and title.
        updateTypes();

        if (command == 1) {
            isEditable = true;
        } else if (command == 2) {
            isEditable = true;
        } else if (command == 3) {
            isEditable = true;
        }
    }

    /**
     * This runs after loadDocInfo, on the path left by any preferences swap. The suffix starts at
     * the last dot of the whole path, so /a.b/file yields .b/file and matches nothing, while
     * report.DOTX lowercases to .dotx and matches.
     */
    public final void detectTemplateFormat() {
        // a path without an extension is never a template
        final int dot = filePath.lastIndexOf('.');
        if (dot < 0) {
            isTemplateFormat = isTemplate = false;
            return;
        }
        final String ext = filePath.substring(dot).toLowerCase();
        isTemplateFormat = ext.compareTo(".dot") == 0 ||
                ext.compareTo(".dotx") == 0 ||
                ext.compareTo(".pot") == 0 ||
                ext.compareTo(".potx") == 0 ||
                ext.compareTo(".xlt") == 0 ||
                ext.compareTo(".xltx") == 0 ||
                ext.compareTo(".csv") == 0 ||
                ext.compareTo(".xlsm") == 0 ||
                ext.compareTo(".pptm") == 0 ||
                ext.compareTo(".docm") == 0;
        isTemplate = isTemplateFormat;
    }

    /** the open command (1 new document, 2 and 3 from a template or file) */
    public final int getOpenCommand() {
        return command;
    }

    public final int getIntCmd() {
        return command;
    }

    public final void setIntCmd(int intCmd) {
        command = intCmd;
    }

    public final int getCommandId() {
        return command;
    }

    public final int getDocKind() {
        return viewType;
    }
}
