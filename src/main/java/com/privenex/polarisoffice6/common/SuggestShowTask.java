/*
 * A runnable that loads a SpellSuggestPopup with its pending anchor bounds and suggestions, then
 * shows it. It clears the popup and copies anchorBounds into anchorRect. It uses the anchor view's
 * global visible rect, or a 480x800 fallback when the view is not visible. It copies up to 15
 * pending suggestions and shows the popup only if at least one was copied.
 */
package com.privenex.polarisoffice6.common;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public final class SuggestShowTask implements Runnable {
	
	final SpellSuggestPopup popup;

	public SuggestShowTask(SpellSuggestPopup popup) {
		this.popup = popup;
	}


	@Override
	public final void run() {
		SpellSuggestPopup popup = this.popup;
		popup.clearSuggestions();
		Rect rect = popup.anchorBounds;
		Rect visibleRect = new Rect();
		Point offset = new Point();
		popup.anchorRect.set(rect);
		if (popup.anchorView.getGlobalVisibleRect(visibleRect, offset))
			popup.visibleRect.set(visibleRect);
		else 
			popup.visibleRect.set(0, 0, 480, 800);

		if (popup.pendingSuggestions != null) {
			for (String suggestion : popup.pendingSuggestions) {
				// Suggestions past the fifteenth are skipped while the loop runs on.
				if (popup.suggestionCount != 15) {
					popup.suggestions[popup.suggestionCount] = suggestion;
					popup.suggestionCount++;
				}
			}
		}
		
		if (popup.suggestionCount != 0) {
			popup.showSuggestions();
			popup.scrollView.setVisibility(View.VISIBLE);
		}
	}
}
