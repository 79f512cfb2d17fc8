/*
 * Keeps the Android system clipboard, reached through ClipboardWrapper, in step with a file-backed
 * office clipboard under clipboardDir that holds "text", "html" and "imgpath" slots. A copy writes
 * the slots and puts plain text on the system clip. A paste reads the slots and compares the
 * system clip text with the "text" slot to choose between replaying the app's own copy and pasting
 * plain text through EventLogger. The static clipboardDir is set by the constructor, so the static
 * methods need an instance to have been built first.
 */
package com.privenex.document.function.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.privenex.base.DebugGuards;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocInfo;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.StoragePaths.PathConstants;
import com.privenex.util.FileUtils;

public final class ClipboardHelper {
	protected DocInfo editor;
	protected Activity activity;
	public ClipboardWrapper clipboard;

	/**
	 * When a system clip change arrives with internalCopy false, the listener clears lastCopied.
	 * Example: copyToClipboard sets both true and then calls setClip, so the listener sees
	 * internalCopy true, keeps lastCopied and resets internalCopy. A later change made elsewhere
	 * finds internalCopy false and clears lastCopied.
	 */
	boolean internalCopy, lastCopied;
	public boolean pasteImageFlag = false;
	public boolean copyImageFlag = false;

	/**
	 * Static, so every constructor overwrites the one value used by all instances and by the
	 * static methods; it is null until a constructor runs.
	 */
	protected static  String clipboardDir;
	/**
	 * Set together with copiedText only in copyToClipboard, and only when sync is enabled;
	 * setClipText compares its argument against this value.
	 */
	private String mbCopiedData = null;
	private String clipData;
	private String copiedText;

	public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

	public ClipboardHelper(Activity activity, DocInfo editor) {
		this.activity = activity;
		clipboardDir = PathConstants.getClipboardDir(false);
		this.editor = editor;
		this.editor.clipboardPath = PathConstants.getClipboardDir(false);
		// Creates or repairs the clipboard directory before any BrClipboard is opened on it.
		prepareClipDir();
		 clipboard = ClipboardWrapper.getInstance(this.activity);

		clipChangedListener =  new ClipboardManager.OnPrimaryClipChangedListener() {

			@Override
			public void onPrimaryClipChanged() {
				if (!internalCopy) {
					lastCopied = false;
				}
				internalCopy = false;
			}
		};
		clipboard.systemClipboard.addPrimaryClipChangedListener( clipChangedListener );
	}
	
	 public boolean hasClipText() {
		 if( clipboard != null && clipboard.hasText() == true )
			 return true;
		 
		return false;
	 }

	/**
	 * If the argument equals the data saved by the last synced copy, the saved plain text goes on
	 * the clip instead. Example: copying text "abc" with data "<b>abc</b>" and then calling
	 * setClipText("<b>abc</b>") puts "abc" on the clip. A null argument passes a null clip to
	 * setClip.
	 */
	public void setClipText(String copiedText) {
		 
		if(null == clipboard ) {
			return;
		}

		ClipData clip = null;
		if (copiedText != null) {
			DebugGuards.guardLoad();
		}

		if (mbCopiedData != null) {
			DebugGuards.guardLoad();
		}

		if (copiedText != null) {
			if (copiedText.equals(mbCopiedData)) {
				clip = ClipData.newPlainText("", this.copiedText);
			} else {
				clip = ClipData.newPlainText("", copiedText);
			}
		}
		clipboard.setClip(clip);
	}

	
    /**
     * Returns true only when the system clip has text and that text exactly equals the office
     * "text" slot; a missing slot or an empty system clip gives false.
     */
    public boolean isSameAsOfficeClipboard() {
		BrClipboard officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("get", "");
                
		byte[] btext = officeClipboard.getSlot("text");
                
		officeClipboard.commit();
		
		boolean ret = false;
		
		if (clipboard != null && clipboard.hasText() && null != clipboard.getText()) {
			DebugGuards.guardLoad();
			
			String clpText= clipboard.getText().toString();
			DebugGuards.guardLoad();
			
			if (btext != null) {
				DebugGuards.guardLoad();
			}

			// Decoding with the platform default charset matches the getBytes() call that wrote
			// the slot in copyToClipboard.
			ret = (btext != null) && (clpText.compareTo(new String(	btext)) == 0);
		} else {
			DebugGuards.guardLoad();
		}
		
		
		return ret;
	}
	
	/**
	 * Copies the office "text" slot onto the system clip; does nothing when the slot is absent.
	 */
	public void syncFromOfficeClipboard() {
		BrClipboard officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("get", "");
		
		byte[] btext = officeClipboard.getSlot("text");
        
		officeClipboard.commit();
		
		if( btext != null ) {
			setClipText(new String(btext));
		}
	}
	
	/**
	 * Opens the office clipboard for writing and commits with no slots put, the same sequence
	 * pasteFromClipboard ends with.
	 */
	public static void clearOfficeClipboard() {
		BrClipboard officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("set","");
		officeClipboard.beginUpdate();
		officeClipboard.commit();
	}
	
	
	/**
	 * app 1, 2 and 3 choose the source tag, and any other value leaves it empty. copyType 1 stores
	 * sData as html, 2 stores it as an image path, and any other value stores only the text.
	 */
	public void copyToClipboard(int app, int copyType, int selpage, String sText, String sData) {
        String sApp="";
		BrClipboard officeClipboard; 
		
		if (PortingUtil.isExternalClipboard()) {
			ClipboardManager manager = (ClipboardManager) SdkManager.getInstance().config.clipboardProvider.getManager();
			setSystemClipboard(manager);
		}
		
		// Set before the selpage check, so a call with selpage <= 0 still marks the copy as the
		// app's own without writing any slot.
		lastCopied = true;
		
		if( selpage <= 0 ) {
			return;
		}			

		// Must be set before setClip below so the change listener keeps lastCopied true.
		internalCopy = true;
		
		if (app == 1) sApp = "po_word";
		if (app == 2) sApp = "po_sheet";
		if (app == 3) sApp = "po_slide";
		
		prepareClipDir();
		officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("set",sApp);

		if (sText != null && sText.length() > 0) {
			officeClipboard.putSlot("text", sText.getBytes());
		}
		if( sData != null && sData.length() > 0 )  {
			if ( copyType == 1) {
				officeClipboard.putSlot("html", sData.getBytes());
			} else if (copyType == 2) {
				officeClipboard.putSlot("imgpath", sData.getBytes());
			}
		}
		officeClipboard.commit();

		// The system clip may then hold provider text while the "text" slot still holds sText, so
		// a later paste compares against the slot value.
		if( PortingUtil.useOfficeClipText() == true )
			sText = SdkManager.getInstance().config.clipTextProvider.getCopyText();
		
		ClipData clip = ClipData.newPlainText( "", sText );
		clipboard.setClip( clip );
		
		// Text and html copies pass sText to the paste flag, image copies pass the sData path, and
		// any other copyType leaves both flags untouched.
		if( PortingUtil.needsPasteFlag() == true ) {
			if ( copyType == 0 ||
				 copyType == 1 ) {
					copyImageFlag = false;
					PortingUtil.setPasteFlag ( true , copyType , false , sText );
			} else if ( copyType == 2 ) {
					copyImageFlag = true;
					PortingUtil.setPasteFlag ( true , copyType , false , sData );
			}
		}
		
		if( PortingUtil.isSyncEnabled() ) {
			copiedText = sText;
			mbCopiedData = sData;

			if( !TextUtils.isEmpty( sData ) ) {
				// The image directory is extracted from sData but the result is not used.
				String imagePath = null;
				int start = sData.indexOf("///");
				if( start < 0 )
					start = sData.indexOf("/");
				int end = sData.indexOf(".jpg");
				if( end < 0 )
					end = sData.indexOf(".png");
				if( start >= 0 && end >= 0 && start <= end )
					imagePath = sData.substring(start, end);
				if( imagePath != null )
					imagePath.substring(0, imagePath.lastIndexOf("/")).replace("///", "/");
			}
			
			if( app == 0 ) {
				SdkManager.getInstance();
				return;
			}
			if( sData == null ) {
				SdkManager.getInstance();
				return;
			}
			SdkManager.getInstance();
		}
	}


	/**
	 * Always returns true. The office clipboard is read first, and is emptied only when the system
	 * text does not match its "text" slot.
	 */
	public boolean pasteFromClipboard( int docType, int opType ) {

		boolean isExistClipData = true;
		String cText=null;
		
		if( PortingUtil.isExternalClipboard() == true ) {
			ClipboardManager manager = (ClipboardManager)SdkManager.getInstance().config.clipboardProvider.getManager();
			setSystemClipboard( manager );
		}

		prepareClipDir();
		BrClipboard officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("get", "");
		
        
		byte[] html = officeClipboard.getSlot("html");
		byte[] imgpath = officeClipboard.getSlot("imgpath");
		byte[] text = officeClipboard.getSlot("text");
        officeClipboard.getText();
        
		officeClipboard.commit();

		int imgtype = 0;
                
        String shtml= "";
        String simgpath= "";
        String stext= "";

        if ( text != null ) {
        	stext = new String( text );
        	DebugGuards.guardSave();
        }

		// The image path slot is checked last, so when both html and imgpath exist, imgtype ends
		// up as 2.
		if ( html != null ) {
        	shtml = new String ( html );
        	DebugGuards.guardSave();
        	imgtype = 1;
        }

        if ( imgpath != null ) {
        	simgpath = new String ( imgpath );
        	DebugGuards.guardSave();
        	imgtype = 2;
        }

        if( PortingUtil.needsPasteFlag() == true )  {
			if ( imgtype == 2 ) {
				pasteImageFlag = true;
				PortingUtil.setPasteFlag ( false, imgtype , true, simgpath );
			} else {
				pasteImageFlag = false;
				PortingUtil.setPasteFlag ( false, imgtype , true, getClipText() );
			}
		}

		cText = getClipText();
		if( PortingUtil.needsPasteFlag() == true )
			PortingUtil.notifyPasteDone( cText );
		
		DebugGuards.guardSave();

		if( PortingUtil.useOfficeClipText() == true )
			cText = SdkManager.getInstance().config.clipTextProvider.getPasteText();
		
		// For docType other than 2, isExistClipData turns false when the last log entry lacks bit
		// 0x1000000. Having no entry leaves it true.
		if ( docType != 2 )   {
            EventLogger.LogEntry curEntry = EventLogger.getInstance().getLastLogEntry();
            if( (curEntry != null) && ((curEntry.flags & 0x1000000) == 0) ) {
                isExistClipData = false;
            }
        }

		DebugGuards.guardSave();

		// A match means the system clip still holds this app's copy. If the copy is still marked
		// as ours and clip data exists, the paste is replayed with null and mode 0. Otherwise the
		// stored slots are pasted, preferring image, then html, then text. This branch returns
		// before the clearing at the end, so the slots survive for repeated pastes.
		if (cText != null && cText.compareTo( stext ) == 0 ) {
            if( lastCopied == true && isExistClipData == true) {
    	    	switch( opType ) {
    	    	case 3:
    	    		EventLogger.getInstance().pasteSpecial( null, 0 );	break;
    	    	case 4:
    	    		EventLogger.getInstance().pasteNumberingStyle( null, 0 );	break;
    	    	case 6:
    	    		EventLogger.getInstance().pasteSwap( null, 0 );	break;
    	    	default:
    	    		EventLogger.getInstance().paste( null, 0 );	break;
    	    	}
            	
            } else {
    			if ( docType == 2 ) {
    	    		switch( opType ) {
    			    case 3:
    	    			EventLogger.getInstance().pasteSpecial( stext, 1 );	break;
    			    case 4:
    	    			EventLogger.getInstance().pasteNumberingStyle( stext, 1 );	break;
    			    case 6:
    	    			EventLogger.getInstance().pasteSwap( stext, 1 );	break;
    			    default:
    			    	// In docType 2 only the default opType considers image and html. Types 3,
    			    	// 4 and 6 always paste the text slot.
    			    	if (simgpath.length() > 0) {
    			    		EventLogger.getInstance().pasteImage(simgpath);
    			    	} else if (shtml.length() > 0) {
    			    		EventLogger.getInstance().pasteHtml(shtml);
    			    	} else {
    			    		EventLogger.getInstance().paste( stext, 1 );
    			    	}
    			    	break;
    				}
    			} else {
    				if (simgpath.length() > 0) 
    				{
    					EventLogger.getInstance().pasteImage(simgpath);
    				}
    				else if (shtml.length() > 0) 
    				{
    					EventLogger.getInstance().pasteHtml(shtml);
    				} else {									
    					EventLogger.getInstance().paste( stext, 1 );
    				}							                    				
    			} 
            }
            
            return true;
		}
				
		// In internal copy-paste mode cText is pasted as it is, without comparison against the
		// slots.
		if( PortingUtil.isInternalCopyPaste() == true )  {

			switch ( opType ) {
				case 3:
					EventLogger.getInstance().pasteSpecial( cText, 1 );	break;
				case 4:
					EventLogger.getInstance().pasteNumberingStyle( cText, 1 );	break;
				case 6:
					EventLogger.getInstance().pasteSwap( cText, 1 );	break;
				default:
					EventLogger.getInstance().paste(cText, 1);	break;
			}		
		}
		else if( cText != null )  {
			if( cText.compareTo( stext ) != 0 ) {
				if(isExistClipData == true) {
					switch( opType ) {					
					case 3:
						EventLogger.getInstance().pasteSpecial( cText, 1 );	break;
					case 4:
						EventLogger.getInstance().pasteNumberingStyle( cText, 1 );	break;
					case 6:
						EventLogger.getInstance().pasteSwap( cText, 1 );	break;
					default:
						EventLogger.getInstance().paste( cText, 1 );	break;
					}
				}
				else {
					// Mode 0 is used when the last log entry showed no clip data.
					EventLogger.getInstance().paste( cText, 0 );
				}
			}
		}

		// Clipboard의 내용을 지운다.
		prepareClipDir();
		// Reached only when the system text did not match the office slot; the Korean comment
		// above notes that this clears the clipboard contents.
		officeClipboard = new BrClipboard(clipboardDir);
		officeClipboard.start("set","");
		officeClipboard.beginUpdate();
		officeClipboard.commit();

		return true;
	}
	
	 /**
	  * Returns true when at least one of the html, image path or text slots is non-empty.
	  */
	 public static boolean hasOfficeClipData() {
        BrClipboard officeClipboard = new BrClipboard(clipboardDir);
        officeClipboard.start("get","");

        byte[] html = officeClipboard.getSlot("html");
        byte[] imgpath = officeClipboard.getSlot("imgpath");
        byte[] text = officeClipboard.getSlot("text");
        officeClipboard.getText();
        
        officeClipboard.commit();

        String shtml="";
        String simgpath="";
        String stext="";

        if ( html != null ) {
            shtml = new String ( html );
        }
        
        if ( imgpath != null ) {
            simgpath = new String ( imgpath );
        }
        
        if ( text != null ) {
            stext = new String( text );
        }
        
        if (shtml.length() != 0 || simgpath.length() != 0 || stext.length() != 0) {
        	return true;
        }
        
        return false;
    }
	
	/**
	 * Uses the SDK custom data directory when it is enabled, otherwise clipboardDir. An existing
	 * directory just gets its permissions set, a plain file in its place is deleted and recreated
	 * as a directory, and a missing one is created. If delete or mkdir fails nothing more is done,
	 * and permission errors are swallowed.
	 */
	private static void prepareClipDir() {
		ListableFile clipboard;

		if ( PortingUtil.useCustomDataDir() == true ) {
			clipboard = new ListableFile( SdkManager.getInstance().config.paths.customDataDir );
		} else {
			clipboard = new ListableFile(clipboardDir);
		}

		if (clipboard.exists() == true) {
			if (clipboard.isDirectory() == true) {
 				try {
 					FileUtils.setPermissions(clipboard, true, true, true, false);
 				} catch (Exception e) {
 					new Throwable().getStackTrace();
 					DebugGuards.guardStart();
 				}
			} else if ( (clipboard.delete() == true) && (clipboard.mkdir() == true) ) {
 				try {
 					FileUtils.setPermissions(clipboard, true, true, true, false);
 				} catch (Exception e) {
 					new Throwable().getStackTrace();
 					DebugGuards.guardStart();
 				}
			}

		} else if (clipboard.mkdir() == true) {

				try {
 					FileUtils.setPermissions(clipboard, true, true, true, false);
 				} catch (Exception e) {
 					new Throwable().getStackTrace();
 					DebugGuards.guardStart();
 				}
		}
	}

	/**
	 * Reads only the first clip item and returns "" rather than null when there is no clip, no
	 * item or no text.
	 */
	public final String getClipText() {
		String str = ""; //nullpointer exception 방지
		CharSequence clipData = null;
		ClipData copiedData = null;
		
		copiedData =  clipboard.getClip();
		
		DebugGuards.guardSave();

		if( copiedData != null && copiedData.getItemCount() > 0 ) {
			ClipData.Item item = copiedData.getItemAt(0);
			
			if ( item != null ){
				clipData = item.getText();
				
				if ( clipData != null) {
					str = clipData.toString();
				}
			}
		}
		
		DebugGuards.guardSave();

		return str;
	}
	
	/**
	 * A null wrapper makes this a no-op.
	 */
	private void setSystemClipboard(ClipboardManager manager) {
		if(clipboard != null)
			clipboard.setSystemManager(manager);
	} 

}
