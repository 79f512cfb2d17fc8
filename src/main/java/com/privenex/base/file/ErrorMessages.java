/*
 * Turns negative file-operation error codes into localised messages read from string resources.
 */
package com.privenex.base.file;

import android.content.Context;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.IntConstants;

public final class ErrorMessages {
	/**
	 * Needs a non-null context for its resources. Any code not listed, including zero and positive
	 * values, gets the generic unknown-error text.
	 */
	public static String getErrorMessage(Context context, int errorCode) {
		// The empty string is always replaced, because the default branch assigns a message.
		String msg = "";
		switch (errorCode) {
		case -2:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_same_folder);
			break;

		case -29:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_insufficient_memory);
			break;

		case -7:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_canceled_by_user);
			break;
			
		case -3:
			msg = context.getResources().getString(ResourceIds.StringIds.filemanager_file_exist_error_msg);
			break;

		// Only this message is formatted, and it uses IntConstants.defaultTimeout, the same
		// constant that FileNameFilter uses as its default maxLength.
		case -10:
			msg = String.format(context.getResources().getString(ResourceIds.StringIds.fm_err_invalid_filelength),
					IntConstants.defaultTimeout);
			break;

		// FileNameFilter shows this -9 message whenever it drops forbidden characters from the
		// input.
		case -9:
			msg = context.getResources().getString(ResourceIds.StringIds.filemanager_file_fine_name_error);
			break;

		case -11:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_recursive_folder);
			break;

		case -14:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_delete_hidden_file);
			break;

		case -15:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_move_hidden_file);
			break;
			
		case -32:
			msg = context.getResources().getString(ResourceIds.StringIds.po_err_file_already_exists);
			break;

		case -4:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_src_removed);
			break;

		case -5:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_src_not_defined);
			break;

		default:
			msg = context.getResources().getString(ResourceIds.StringIds.fm_err_unknown);
			break;

		}

		return msg;
	}
}
