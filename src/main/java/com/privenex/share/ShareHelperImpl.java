/*
 * Hands document content to other Android apps through intents: a captured frame image, selected
 * text, web and Wikipedia searches, and SMS, dialing, mail and contact actions. Each override
 * builds an intent and starts it on the given Context. The image path first has evInterface write
 * the current frame as a PNG file, then exposes that file through a FileProvider URI. The SMS,
 * dial, mail and contact methods expect text shaped like scheme:value and use the second
 * colon-separated piece.
 */
package com.privenex.share;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.privenex.base.DebugGuards;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.StoragePaths;
import com.privenex.util.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ShareHelperImpl extends ShareHelper {

	@Override
	public final void shareImage(Context context)
	{
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("image/*");
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		String strCaptureFolder = PortingUtil.getCaptureFolderPath();

		// Used only as a fallback when the capture folder path is null or empty.
		String strAppFolder = FileUtils.resolveStoragePath(StoragePaths.PathConstants.imageShareDirectory, StoragePaths.PathConstants.imageShareDirName, StoragePaths.PathConstants.imageShareDirectory, context);
		if(TextUtils.isEmpty(strCaptureFolder))
			strCaptureFolder = strAppFolder;
		
		// With neither folder available, the share stops here and no chooser is shown.
		if(strCaptureFolder == null) {
			DebugGuards.guardLoad();
			return;
		}
		
		// The engine writes the frame into the folder and returns the new file path, or null when
		// it could not.
		String strCaptureFile = evInterface.IFrameToImageFile(strCaptureFolder, "png");
		if(strCaptureFile == null) {
			DebugGuards.guardLoad();
			return;
		}
		
		ListableFile jsfile = new ListableFile(strCaptureFile);
		if(jsfile.exists() == false) {
			DebugGuards.guardLoad();
			return;
		}
		// The authority is the package name plus ".fileprovider", so it must match a provider the
		// app declares; the read-URI flag set above lets the receiving app open this URI.
		Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName()+".fileprovider", jsfile);
		i.putExtra(Intent.EXTRA_STREAM, uriForFile);
		context.startActivity(Intent.createChooser(i, context.getResources().getString(ResourceIds.StringIds.cm_btn_send)));
		
	}
	
	@Override
	public final void openWebSearch(Context context,String selectionText)
	{
		String strSelectionText=selectionText;
		
		// A null or empty selection becomes a single space, so the query extra is always set.
		if( (selectionText == null) || (selectionText.length() == 0) )
		{
			strSelectionText = " ";
		}
		
		Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
		i.putExtra(SearchManager.QUERY, strSelectionText);
		
		context.startActivity(i);
	}
	
	@Override
	public final void openWikipedia(Context _context, String _word)
	{
		// Language code of the current configuration locale, such as "ko"; "en" is used only if it
		// comes back null.
		String locale= _context.getResources().getConfiguration().locale.getLanguage(); 
		if(locale == null)
			locale = "en";
		
		String selectionText = _word;		
		
		if(selectionText != null)
		{
			String strURL = buildWikipediaUrl(selectionText, locale);
			
			Uri uri = Uri.parse(strURL);		
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			_context.startActivity(i);
		}
	}
	
	private static String buildWikipediaUrl(String nWord, String langCode) {
	     
	    try {
	          return (("http://" + langCode + ".wikipedia.org/" + "wiki/" + URLEncoder.encode(nWord, "UTF-8")).replaceAll("\\+", "%20"));
	    }
	    catch(UnsupportedEncodingException ex){
	    	ex.getStackTrace();
	    	DebugGuards.guardStart();
	    }
	    return null;
	}
	
	@Override
	public final void shareText(Context context, String text)
	{
		
		Intent i;
		String shareMsg = null;
		String strText = text;
		
		i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);		

		// Empty or null text leaves EXTRA_TEXT unset, but the chooser is still started.
		if( (strText != null) && (strText.length() > 0) )
		{
			shareMsg = strText;
		
			i.putExtra(Intent.EXTRA_TEXT, shareMsg);
		}
		
		context.startActivity(Intent.createChooser(i, context.getResources().getString(ResourceIds.StringIds.cm_btn_send)));
		
		
	}
	
	@Override
	public final void sendSms(Context context, String text)
	{
		Intent i;
		String strText[];
		String strNumber = text;		
		
		// Text must contain at least one colon; "sms:12345" yields "12345", which follows
		// "smsto:".
		strText = strNumber.split(":");
		strNumber = strText[1];
		
		i =new Intent(Intent.ACTION_SENDTO);
		
		i.setData(Uri.parse("smsto:" + strNumber));
		
		context.startActivity(i);
		
	}
	
	@Override
	public final void dialPhone(Context context, String text)
	{
		Intent i;
		String strText[];
		String strNumber = text;
		
		strText = strNumber.split(":");
		strNumber = strText[1];
		
		i =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strNumber));
		context.startActivity(i);
	}
	
	@Override
	public final void sendEmail(Context context, String text) {

		Intent i;
		String strText[];
		String strNumber = text;
		
		// Unlike the SMS, dial and contact methods, any exception here, including text without a
		// colon, is caught and only triggers guardStart.
		try {
			strText = strNumber.split(":");
			strNumber = strText[1];
			
			i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + strNumber));			
			context.startActivity(i);
		} catch(Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}
	}	

	@Override
	public final void addContact(Context context, String text) {
		

		Intent i;
		String strText[];
		String strNumber = text;
		
		strText = strNumber.split(":");
		strNumber = strText[1];
		
		// Opens the contact insert screen with the parsed number prefilled as its phone field.
		i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		Bundle bundle = new Bundle();
		bundle.putString(ContactsContract.Intents.Insert.PHONE, strNumber);
		i.putExtras(bundle);		
		
		context.startActivity(i);	
	}
	
	@Override
	public final String getSpellSuggestion(int sectionIndex, int offset)
	{
		// Section index and offset go straight to the engine, whose suggestion string is returned.
		return evInterface.IGetWrongSpell(sectionIndex, offset);
	}
	
}
