/*
 * Handles a click on a document object using the hyperlink info that the hyperlink singleton holds
 * as current. For event type 3, navigation links (first, last, next, previous, page) are only
 * recorded with the event logger. Any other link has its scheme prefix lowercased and is opened
 * through the host fragment's activity.
 */
package com.privenex.document.function;

import android.content.Intent;

import java.util.Locale;

import com.privenex.hyperlink.HyperLinkBase;
import com.privenex.hyperlink.HyperLinkBase.HyperLinkInfo;
import com.privenex.hyperlink.HyperLinkBase.HyperLinkType;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.editcontrol.EventLogger.EventType;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.security.SecurityPolicy;

public class ObjectClickHandler implements ActionListener, E.EV_EDIT_CURSOR_MODE, E.EV_EDIT_OBJECT_TYPE  {
	protected DocumentBaseFragment baseFrame = null;
	protected EvInterface evInterface = null;

	protected int objectIndex = 0;
	protected int eventType = 0;
	protected int flags = 0;
	protected HyperLinkInfo currentObject = null;
	protected int editMode = 0;
	
	public ObjectClickHandler(DocumentBaseFragment baseFrame) {
		this.baseFrame = baseFrame;
		this.evInterface = EvInterface.getInterface();
	}
	
	@Override
	public boolean execute(Object...params) {
		// Parameters are positional: object index, event type, then flags, each a boxed Integer;
		// fewer than three, or another type, throws.
		this.objectIndex = (Integer) params[0];
		this.eventType = (Integer) params[1];
		this.flags = (Integer) params[2];

		this.currentObject = HyperLinkBase.getInstance().getCurrentInfo();
		
		// Any other event type only stores the parameters and returns.
		if (eventType == 3) {
			boolean isGoto = false;
			if (currentObject.type == HyperLinkType.GOTO_FIRST) {
				isGoto = true;
			} else if (currentObject.type == HyperLinkType.GOTO_LAST) {
				isGoto = true;
			} else if (currentObject.type == HyperLinkType.GOTO_NEXT) {
				isGoto = true;
			} else if (currentObject.type == HyperLinkType.GOTO_PREVIOUS) {
				isGoto = true;
			} else if (currentObject.type == HyperLinkType.GOTO_PAGE) {
				isGoto = true;
			}

			if (isGoto) {
				if (currentObject.type == HyperLinkType.GOTO_PAGE) {
					// Only a page jump carries a value, the page itself; the other moves log zero.
					EventLogger.getInstance().log(EventType.PAGE, currentObject.value);
				} else if (currentObject.type == HyperLinkType.GOTO_FIRST) {
					EventLogger.getInstance().log(EventType.FIRST, 0);
				} else if (currentObject.type == HyperLinkType.GOTO_LAST) {
					EventLogger.getInstance().log(EventType.LAST, 0);
				} else if (currentObject.type == HyperLinkType.GOTO_NEXT) {
					EventLogger.getInstance().log(EventType.NEXT, 0);
				} else if (currentObject.type == HyperLinkType.GOTO_PREVIOUS) {
					EventLogger.getInstance().log(EventType.PREVIOUS, 0);
				}
			} else {
				String tempUrl = currentObject.url;
				String tUrl = tempUrl.toLowerCase(Locale.ROOT);
				if (tUrl.startsWith("http:")) {
					tempUrl = "http" + tempUrl.substring(4);
				} else if (tUrl.startsWith("https:")) {
					tempUrl = "https" + tempUrl.substring(5);
				} else if (tUrl.startsWith("mailto://")) { 
					tempUrl = "mailto:" + tempUrl.substring(9);
				} else if (tUrl.startsWith("mailto:")) {
					tempUrl = "mailto" + tempUrl.substring(6);
				} else if (tUrl.startsWith("file:")) {
					// Local file links are not opened while blocked by policy.
					if(SecurityPolicy.isFileAccessBlocked() )
					{
						// Returns true as if handled, so a blocked file link is silently ignored.
						return true;
					}
					tempUrl = "file" + tempUrl.substring(4);
				}

				HyperLinkBase.getInstance().open(this.baseFrame.getActivity(), tempUrl);
			}
		}

		// Reports the click as handled for every event type.
		return true;
	}
	
	/**
	 * The listener's lifecycle and intent hooks do nothing here.
	 */
	@Override
	public void start2() {
	}

	@Override
	public void handleIntent(Intent intent) {
	}

}
