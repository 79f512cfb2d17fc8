/*
 * Builds two InputFilters for a text field. The first filter limits the edited text to maxBytes,
 * where each character counts as one unit plus the extra UTF-8 bytes of the whole resulting text;
 * it keeps, trims or rejects each insertion and shows a toast when it trims. The second filter
 * comes from DisplayUtils. Because the first filter reads maxBytes on every call, callers can
 * change it after construction and before installing the filters array on their field.
 */
package com.privenex.common;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.privenex.base.DebugGuards;
import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.R;
import com.privenex.storage.IntConstants;
import com.privenex.util.DisplayUtils;

import java.nio.charset.StandardCharsets;

/**
 * 앱에서 사용하는 문자열 입력시 문자 길이 제한 필터링.
 */
public final class ByteLengthFilter
{
	public InputFilter[] filters;
	public int maxBytes;

	public ByteLengthFilter(final Context context)
	{
		filters = new InputFilter[2];
		maxBytes = IntConstants.defaultTimeout;
		
		filters[0] = new InputFilter()
				{
					@Override
						public CharSequence filter(CharSequence aSource, int aStart, int aEnd, Spanned aDest, int aDstart, int aDend)
						{
					        int addSize = aEnd - aStart;	
					        
							String s1 = aDest.subSequence(0, aDstart).toString() + aSource.subSequence(aStart, aEnd);
							String s2 = s1 + aDest.subSequence(aDend, aDest.length());
							// Counts the UTF-8 bytes beyond one per character in the text as it
							// would look after the edit; for example, "ab가" is 5 bytes minus 3
							// characters, giving 2.
							int s2MaxByte = utf8Length(s2) - s2.length();
					        int destSize = aDest.length() - (aDend - aDstart);
					        
					        // With dest "ab", nothing replaced and maxBytes 10, inserting "가"
					        // leaves 10 - 2 - 2 = 6 ≥ 1, so returning null keeps the input
					        // unchanged.
					        int nAvailable = maxBytes - s2MaxByte - destSize;
					        if(nAvailable <= 0) return "";
					        if(nAvailable >= addSize) return null;
					        
					        
					        ToastManager.instance.showAtBottom(context, String.format(context.getResources().getString(R.string.dm_edittext_maxlength), maxBytes));
					        
					        // The cut is counted in characters, taking the first nAvailable
					        // characters of the insertion.
					        return aSource.subSequence(aStart, aStart + nAvailable);
						}
				};
		
		
		filters[1] = DisplayUtils.getInputFilter();	  
	}

	static int utf8Length(String value) 
	{
		try 
		{
			return value.getBytes(StandardCharsets.UTF_8).length;
		} 
		catch (Exception e) 
		{
			e.getStackTrace();
			DebugGuards.guardStart();
			return 0;
		}
	}
}
