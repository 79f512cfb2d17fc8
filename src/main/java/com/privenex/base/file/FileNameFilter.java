/*
 * Builds two Android InputFilters for a file or folder name field and exposes them in inputFilters
 * for use with setFilters. The first filter drops forbidden path characters, stops after a line
 * break and caps the kept text to the room left under maxLength. The second filter cuts off any
 * insertion that would exceed maxLength. Both filters reuse one Toast to report either the length
 * limit or the invalid-name error. Returning null from an InputFilter accepts the input unchanged.
 */
package com.privenex.base.file;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.IntConstants;

public final class FileNameFilter {
	/** Toast */
	private Toast toast = null;
	private Context context = null;

	/** limit info */
	private boolean fileLengthLimited = false;
	/**
	 * Together with fileLengthLimited, this picks the over-length message: the limit text if
	 * fileLengthLimited is set, else the folder text if this is set, else the file text.
	 */
	private boolean folderMode = false; // true: only folder, false: only file
	/**
	 * The maximum total name length, read by both filters each time they run.
	 */
	int maxLength = IntConstants.defaultTimeout;

	public InputFilter[] inputFilters = null;

	public FileNameFilter(Context context){
		this.inputFilters = new InputFilter[2];
		this.context = context;

		this.inputFilters[0] = new InputFilter() {
		    @Override
		    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
				// The room left is maxLength minus the length the text will have once the replaced
				// range dend-dstart is removed. For example, with maxLength 10 and 8 characters
				// where 2 are being replaced, keep = 10 - 6 = 4. A negative value means the text
				// is already over the limit, and the input is accepted as is.
				int keep = maxLength - (dest.length() - (dend - dstart));

				if (keep < 0) {
					return null;
				}

				StringBuilder br = new StringBuilder();
				int inputlength = end - start;

				// An empty insertion, such as a deletion, passes through unchanged.
				if (inputlength <= 0)
					return null;

				// Forbidden characters are skipped. Every other character is appended while br
				// holds fewer than keep characters.
				for (int i = 0; i < inputlength; i++) {
					boolean matched = false;

					switch (source.charAt(i)) {
					case '\\':
					case '/':
					case ':':
					case '*':
						// fall through
					case '?':
					case '<':
					case '>':
					case '|':
					case '"':
					case '\u20A9':
						// Korean won sign
						matched = true;
						break;

					default:
						matched = false;
					}

					if (!matched) {
						// Once keep characters are collected, the length message is shown and the
						// collected prefix replaces the whole insertion, which discards the rest.
						if (br.length() < keep) {
							br.append(source.charAt(i));
						} else {
							if (true == fileLengthLimited) {
								String msg = String
										.format(context.getResources().getString(ResourceIds.StringIds.fm_err_limit_filelength),
												maxLength);
								// makeText is static, so calling it through the still-null field
								// does not throw; the Toast is created once and then reused with
								// setText.
								if (toast == null) {
									toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
								} else {
									toast.setText(msg);
								}
								toast.show();
							} else if ( folderMode == true ) {
								String msg = String.format(
										context.getResources().getString(ResourceIds.StringIds.fm_err_invalid_folder_length),
										maxLength);
								if (toast == null) {
									toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
								} else {
									toast.setText(msg);
								}
								toast.show();
							} else {
								String msg = String.format(
										context.getResources().getString(ResourceIds.StringIds.fm_err_invalid_file_length),
										maxLength);
								if (toast == null) {
									toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
								} else {
									toast.setText(msg);
								}
								toast.show();
							}

							return br.toString();

						}
					}

					// A CR or LF is kept if there is room, and then the filter returns, discarding
					// everything after the first line break.
					if ((source.charAt(i) == '\n') || (source.charAt(i) == '\r')) {
						return br.toString();
					}
				}

				// If anything was dropped, for example typing "a/b" leaving "ab", the invalid-name
				// message is shown and the filtered text replaces the input.
				if (!br.toString().equals(source.toString())) {
					// -9: invalid file name
					String msg = ErrorMessages.getErrorMessage(context, -9);

					if (toast == null) {
						toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
					} else {
						toast.setText(msg);
					}
					toast.show();
					return br.toString();
				}

				// Nothing changed, so the original input is kept.
				return null;
			}
		};

		this.inputFilters[1] = new InputFilter() {
			@Override
			public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Computes the room left the same way as the first filter; a negative value
				// accepts the input unchanged.
				int keep = maxLength - (dest.length() - (dend - dstart));

				if (keep < 0) {
					return null;
				} else if (source.length() > keep) {
					if (true == fileLengthLimited) {
						String msg = String.format(context.getResources().getString(ResourceIds.StringIds.fm_err_limit_filelength),
								maxLength);
						if (toast == null) {
							toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
						} else {
							toast.setText(msg);
						}
						toast.show();
					} else if ( folderMode == true ) {
						String msg = String.format(
								context.getResources().getString(ResourceIds.StringIds.fm_err_invalid_folder_length),
								maxLength);
						if (toast == null) {
							toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
						} else {
							toast.setText(msg);
						}
						toast.show();
					} else {
						String msg = String
								.format(context.getResources().getString(ResourceIds.StringIds.fm_err_invalid_file_length),
										maxLength);
						if (toast == null) {
							toast = toast.makeText(context, msg, toast.LENGTH_SHORT);
						} else {
							toast.setText(msg);
						}
						toast.show();
					}
					return source.subSequence(0, keep);

				} else {
					// The insertion fits, so it is accepted unchanged.
					return null;
				}
			}

		};
	}
}
