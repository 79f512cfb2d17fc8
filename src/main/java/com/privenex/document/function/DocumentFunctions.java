package com.privenex.document.function;

import android.content.Intent;

import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.document.function.save.SaveController;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeConstants.OfficeCommand;

/****************************************************************************
 * <PRE>
 * Document functions of an editable document (DocEditFunction, TextFunction,
 * SheetFunction) and of the viewers.
 *  - keeps the function that runs now (insert, export, ...) and hands it the
 *    result of the activity it started
 *  - turns the events of DocumentFunction into the hooks the editors override:
 *    tool command -> runSpecial -> handleCommand -> handleOptionCommand -> handleInsertCommand
 *    edit command -> runNavAction, action -> runAction, document event -> onInsertRequest,
 *    activity result -> onIntentResult, command executed -> onEditMessage
 * </PRE>
 ****************************************************************************/
public class DocumentFunctions extends DocumentFunction {

    protected DocumentBaseFragment fragment;
    protected ClipboardHelper clipboard;
    protected SaveController saveFunction;

    /** the function that runs now; it gets the result of the activity it started */
    protected DocFunction currentFunction;
    protected DocFunction subFunction;
    protected SaveFunction pendingResult;

    public DocumentFunctions(DocumentBaseFragment frame) {
        super(frame);
    }

    @Override
    protected void initHelpers() {
        super.initHelpers();
        // Both local names start equal to the superclass's fields. This lets a helper that the
        // editor sets in initFunctions() be told apart by the comparison below.
        this.fragment = this.frame;
        this.clipboard = this.clipboardHelper;
        initFunctions();
        // If the editor set both names to different helpers, the one in clipboard wins.
        if (this.clipboard != this.clipboardHelper) {
            // the editor made its own clipboard helper under one of the two names
            if (this.clipboard == null)
                this.clipboard = this.clipboardHelper;
            else
                this.clipboardHelper = this.clipboard;
        }
        // A save function made by the editor replaces saver. Otherwise saver is reused if it is a
        // SaveController. If neither holds, saveFunction stays null and handleSave does nothing.
        if (this.saveFunction != null)
            this.saver = this.saveFunction;
        else if (this.saver instanceof SaveController)
            this.saveFunction = (SaveController) this.saver;
    }

    /** the editors make their clipboard helper and save function here */
    protected void initFunctions() {
    }

    /**
     * Both fields point to the same function, this class's and the superclass's.
     */
    public void setFunction(DocFunction function) {
        this.currentFunction = function;
        this.activeFunction = function;
    }

    public boolean canUseFunction() {
        return true;
    }

    public boolean isReady() {
        return true;
    }

    public boolean isEditable() {
        // Document info that is not a DocTypeInfo always counts as editable.
        return !(this.docInfo instanceof DocTypeInfo) || ((DocTypeInfo) this.docInfo).isEditable;
    }

    /** a modal editing tool holds the selection: no single/multi select switch */
    protected final boolean isSelectionLocked() {
        return this.locked;
    }

    /** the document is a copy of an attachment: it keeps the path of its original */
    protected final boolean isAttachment() {
        // A null original path, or one equal to the current path, means the document is not an
        // attachment.
        return this.docInfo.originalPath != null && !this.docInfo.originalPath.equals(this.docInfo.getFilePath());
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Only the current function is released. subFunction is only dropped.
     */
    public void destroy() {
        if (this.currentFunction != null) {
            this.currentFunction.release();
            this.currentFunction = null;
        }
        this.subFunction = null;
    }

    @Override
    public void releaseResources() {
        // The function is released before the superclass frees its resources.
        destroy();
        super.releaseResources();
    }

    /**
     * mode is not used. This always sends ON_SAVE.
     */
    public void handleSave(int mode) {
        if (this.saveFunction != null)
            this.saveFunction.onSaveType(OfficeCommand.ON_SAVE);
    }

    // ==================================================================
    // events of DocumentFunction
    // ==================================================================
    @Override
    protected void handleToolCommand(int resultCode, Object... args) {
        // Each hook's default passes on to the next one, and in the end to DocumentFunction's
        // handler. An override that does not call super stops the chain there.
        runSpecial(resultCode, args);
    }

    protected void runSpecial(int action, Object... params) {
        handleCommand(action, params);
    }

    protected void handleCommand(int action, Object... param) {
        if (action == 2) {      // export (the PDF viewer's; the editors take it before): as TextFunction runs it, its result to the pending handler
            // The function is set as current before it runs, so it is current when its activity
            // result comes back.
            setFunction(new SecExportFunction(this.frame));
            this.currentFunction.execute(param);
            return;
        }
        // Any action other than 2 falls through to the option hook and then the insert hook.
        handleOptionCommand(action, param);
    }

    protected void handleOptionCommand(int action, Object... param) {
        handleInsertCommand(action, param);
    }

    protected void handleInsertCommand(int action, Object... param) {
        super.handleToolCommand(action, param);
    }

    @Override
    protected void handleEditCommand(int state, Object... args) {
        runNavAction(state, args);
    }

    protected void runNavAction(int action, Object... params) {
        super.handleEditCommand(action, params);
    }

    @Override
    protected void handleAction(int action, Object... args) {
        runAction(action, args);
    }

    protected void runAction(int action, Object... params) {
        super.handleAction(action, params);
    }

    @Override
    protected void handleDocEvent(OfficeCommand state, Object... args) {
        onInsertRequest(state, args);
    }

    protected void onInsertRequest(OfficeCommand command, Object... params) {
        super.handleDocEvent(command, params);
    }

    @Override
    protected void handleActivityResult(int requestCode, int responseCode, Intent backIntent) {
        onIntentResult(requestCode, responseCode, backIntent);
    }

    protected void onIntentResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCommandExecuted(int command) {
        onEditMessage(command);
    }

    public void onEditMessage(int command) {
        super.onCommandExecuted(command);
    }
}
