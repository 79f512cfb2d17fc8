/*
 * Lists each dialog the program can open as an enum constant and pairs it with the class that
 * implements that dialog, exposed through the DialogKind interface. Several constants share one
 * class, such as ProtectNoticeDialog or PageRangeDialog, so the constant and not the class tells
 * those dialogs apart. The class is fixed per constant at construction, and the tag comes from the
 * constant's name.
 */
package com.privenex.common.dialog;

import com.privenex.component.PasswordDialogFragment;
import com.privenex.document.function.save.SaveAsEditDialogFragment;
import com.privenex.document.function.save.SaveAsViewDialogFragment;

public enum DialogType implements DialogFactory.DialogKind
{
	ERROR_EXIT(ProtectNoticeDialog.class),
	PROTECT_READ_ONLY(ProtectNoticeDialog.class),
	READ_PASSWORD_ONLY(ProtectNoticeDialog.class),
	WRITE_PASSWORD_ONLY(ProtectNoticeDialog.class),
	PRINT_NO_CONTENT(ProtectNoticeDialog.class),

	PDF_CANNOT_MODIFY(ProtectNoticeDialog.class),
	PDF_CANNOT_PRINTING(ProtectNoticeDialog.class),
	HWP_CANNOT_COPY_PRINTTING(ProtectNoticeDialog.class),

	MEMO_PREV(DocumentActionDialog.class),
	MEMO_NEXT(DocumentActionDialog.class),

	EDIT_ENCRYPTED_DOCUMENT(DocumentActionDialog.class),
	SAVE(SaveOptionDialog.class),

	SEARCH_MENU(SearchMenuDialog.class),
	POPUP_PRINT_RANGE(PageRangeDialog.class),

	SHARE(ListDialog.class),

	MULTI_LAUNCH(SaveConfirmDialog.class),
	MULTI_LAUNCH_SAVE(SaveConfirmDialog.class),
	PASSWORD(PasswordDialogFragment.class),
	SAVE_AS_VIEW(SaveAsViewDialogFragment.class),
	SAVE_AS_EDIT(SaveAsEditDialogFragment.class),
	FILE_INFO_VIEW(FileInfoViewDialog.class),
	FILE_INFO_EDIT(FileInfoEditDialog.class),
	INSERT_ONLINEVIDEO(InsertOnlineVideoDialog.class),
	RESIZE_IMAGE(ResizeImageDialog.class),
	SPLIT_CELL(SplitCellDialog.class),
	ALLOCATE_PAGE(PageRangeDialog.class),
	ALLOCATE_PAGE_PDF(PageRangeDialog.class),
	ROTATE_OBJ(RotateObjectDialog.class),

	EXPORT(ExportDialog.class),
	BOOKMARK(BookmarkDialog.class),
	PDF_BOOKMARK(PdfBookmarkDialog.class),
	INSERT_HYPERLINK(InsertHyperlinkDialog.class),
	SLIDE_HYPLERLINK_BOOKMARK(SlideBookmarkSelectDialog.class),
	WORD_SHEET_HYPERLINK_BOOKMARK(CommonBookmarkSelectDialog.class),
	EXPORT_RANGE(ExportRangeDialog.class),
	PDF_BOOKMARK_RENAME(RenameDialog.class),
	CUSTOM_SAVE(DocumentActionDialog.class),
	CUSTOM_SAVEAS(SaveOptionDialog.class),

	NETWORK_NOT_CONNECTION(ProtectNoticeDialog.class),
	DOORAY_UPLOAD(DocumentActionDialog.class),
	DOORAY_UPLOAD_SUCCESS(ProtectNoticeDialog.class),
	DOORAY_UPLOAD_FAIL(DocumentActionDialog.class),
	DOORAY_EXIT(SaveOptionDialog.class),

	READ_ONLY_FONT(DocumentActionDialog.class),
	;

    /**
     * Raw Class set once by the constructor; it holds the dialog implementation for this constant.
     */
    private Class dialogClass;

    DialogType( Class cls )
    {
        dialogClass = cls;
    }

    @Override
    public final Class getDialogClass()
    {
        return dialogClass;
    }

    @Override
    public final String getTag()
    {
        // Enum toString is not overridden, so the tag is the constant name, such as
        // "SAVE_AS_VIEW". Constant names are unique, so each constant has a distinct tag, and
        // renaming a constant changes its tag.
        return this.toString();
    }
}
