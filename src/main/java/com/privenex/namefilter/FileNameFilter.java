/*
 * Provides two EditText input filters for file and folder names. The first scans inserted text and
 * cuts it off at a reserved path character, a line break, or the remaining room. The second
 * truncates inserted text to the room left under maxLength. Each rejection shows a bottom toast,
 * and the length message is picked by isFileMode, then isFolder.
 */
package com.privenex.namefilter;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.file.ErrorMessages;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.R;
import com.privenex.storage.IntConstants;

//file명 입력시 필터링 특수문자 ",/,\,:,*,?,<,>,|,₩ 입력되지 않도록
public final class FileNameFilter
{
	Context context;
	public boolean isFolder;
	private boolean isFileMode;

	public InputFilter[] inputFilters = new InputFilter[2];
	
	/**
	 * Upper limit on the field's total length, also shown in the length toasts.
	 */
	int maxLength = IntConstants.defaultTimeout;
	
	public FileNameFilter(Context context) {
		this.context = context;
		
		inputFilters[0] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// calculate left length of EditText so that calculate left length of inputting
				int inputLength = maxLength - (dest.length() - (dend - dstart));
				// Room is the limit minus the text that stays after the replaced span. For
				// example, limit 10 with 8 characters, 2 of them replaced, gives 10 - (8 - 2) = 4.
				// A negative value means the field is already over the limit, and null leaves the
				// input untouched.
				if ( inputLength < 0 )
					return null;
				
				// reject each character in source
				if ( end - start > 0 )
				{
					String acceptedString = "";
					for ( int i=0 ; i<end - start ; i++ )
					{
						boolean isAcceptlChar = true;
						
						char inputChar = source.charAt(i);
						// Reserved characters, including the won sign, end the scan; any other
						// character passes.
						switch( inputChar )
						{
						case '/' : case ':' : case '*' : case '?' : 
						case '"' : case '<' : case '>' : case '|' : case '\\' : 
						case '₩' : 
							isAcceptlChar = false;
							break;
							
						default:
							break;
						}
						
						
						if ( isAcceptlChar == true )
						{
							// check left length of EditText
							if( inputLength <= acceptedString.length() )
							{
								String alertMsg;
								if(isFileMode)
								{
									alertMsg = String.format(context.getResources().getString(R.string.fm_err_limit_filelength), maxLength);
								}
								else if(isFolder)
								{
									alertMsg = String.format(context.getResources().getString(R.string.fm_err_invalid_folder_length), maxLength);
								}
								else
								{
									alertMsg = String.format(context.getResources().getString(R.string.fm_err_invalid_file_length), maxLength);
								}
								
								ToastManager.instance.showAtBottom(context, alertMsg);
								return acceptedString;
							}
							
							// The character is appended before the line-break test, so a break is
							// kept as the last character. For example, "ab\ncd" yields "ab\n".
							acceptedString = acceptedString + source.charAt(i);
							
							if(source.charAt(i) == '\n')
							{
								isAcceptlChar = false;
							}
							else if(source.charAt(i) == '\r')
							{
								isAcceptlChar = false;
							}
							
							// a line break ends the accepted input
							if ( isAcceptlChar == false )
							{
								return acceptedString;
							}
						}
						else
						{
							// Only the prefix before the reserved character is kept, so "a?b"
							// yields "a".
							ToastManager.instance.showAtBottomRes(context, R.string.err_special_character_name);
							return acceptedString;
						}
					} // end of for
					
					// This is reached only when the loop finished. If the collected text still
					// differs from the source, it is returned with a generic error toast.
					if ( acceptedString.equals( source.toString() ) == false )
					{
						String errorMsg = ErrorMessages.getErrorMessage(context, -9);
						ToastManager.instance.showAtBottom(context, errorMsg);
						return acceptedString;
					}
				} // end of if
				
				// Returning null keeps the source exactly as typed.
				return null;
			}
		};
		
		// calculate EditText length and text counter. send toast message when occured error.
		inputFilters[1] = new InputFilter()
		{
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
			{
				// calculate left length of EditText so that calculate left length of inputting
				int inputLength = maxLength - (dest.length() - (dend - dstart));
				if ( inputLength < 0 )
					return null;
				
				// For example, with room 4, pasting "abcdef" is cut to "abcd" after the toast.
				if ( source.length() > inputLength )
				{
					String alertMsg;
					if(isFileMode)
					{
						alertMsg = String.format(context.getResources().getString(R.string.fm_err_limit_filelength), maxLength);
					}
					else if(isFolder)
					{
						alertMsg = String.format(context.getResources().getString(R.string.fm_err_invalid_folder_length), maxLength);
					}
					else
					{
						alertMsg = String.format(context.getResources().getString(R.string.fm_err_invalid_file_length), maxLength);
					}
					
					// send error message
					ToastManager.instance.showAtBottom(context, alertMsg);
				
					// return splited source by maxLength
					return source.subSequence(0, inputLength);
				}
				
				return null;
			}
		};
	}
}
