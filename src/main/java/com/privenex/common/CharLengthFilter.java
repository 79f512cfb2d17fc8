/*
 * Builds a one-entry InputFilter array that first runs inserted text through
 * DisplayUtils.filterText and then limits the field to maxLength characters. When an insertion
 * would overflow, it shows a toast and truncates the insertion. maxLength is read on each edit, so
 * assigning the public field after construction affects later input.
 */
package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.R;
import com.privenex.storage.IntConstants;
import com.privenex.util.DisplayUtils;

public final class CharLengthFilter 
{
	public InputFilter[] filters;	// 문자열 길이제한을 위한 객체
	public int maxLength;
	Context context;
	
	public CharLengthFilter(final Context context)
	{
        this.context = context;
        filters = new InputFilter[1];	// Filter를 1개 추가 생성.
		maxLength = IntConstants.defaultTimeout;
		
		filters[0] = new InputFilter()
				{
					@Override
					public CharSequence filter(CharSequence aSource, int aStart, int aEnd, Spanned aDest, int aDstart, int aDend)
					{
						// Deletions arrive as an empty source and are always let through.
						if(aSource.length() == 0) 
							return aSource;
			            
						String strFinal = DisplayUtils.filterText(aSource, aStart, aEnd);
						
						// If filterText changed anything, its result replaces the insertion and
						// the length check is skipped for this edit.
						if(!aSource.toString().equals(strFinal)) 
							return strFinal;

						// Room left after removing the replaced span. For example, maxLength 10, a
						// field of 8 characters and 2 of them being replaced gives keep = 10 - (8
						// - 2) = 4, so a 5-character paste is cut to 4.
						int keep = maxLength - (aDest.length() - (aDend - aDstart));
						if(keep < 0) 
							return null;	
						if(aSource.length() > keep)
						{
							ToastManager.instance.showAtBottom(CharLengthFilter.this.context, String.format(CharLengthFilter.this.context.getResources().getString(R.string.dm_edittext_maxlength), maxLength));
							return aSource.subSequence(0, keep);
						}
						return null;
					}
				};	
	}
}
