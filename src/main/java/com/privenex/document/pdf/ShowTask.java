/*
 * Runnable that recomputes and shows a link popup menu. After resetting the menu, it stops unless
 * a link URL is set. Otherwise it ensures item id 1 is present, maps the anchor offsets to screen
 * coordinates and shows the menu only when that area overlaps the anchor view's visible area.
 */
package com.privenex.document.pdf;

import android.graphics.Point;
import android.graphics.Rect;

final class ShowTask implements Runnable {
    final PdfLinkPopupMenu menu;
    ShowTask(final PdfLinkPopupMenu menu) {
        this.menu = menu;
    }
    @Override
    public void run() {
        // 현재 보여주는 위치의 Anchor 좌표를 계산
        menu.reset();

        boolean isVisible = false;
        if(menu.linkUrl != null) {

            // Item id 1 is appended only when the count is not already 10 and no existing entry
            // has that id, so it is never added twice.
            if(menu.itemCount != 10) {
                boolean hasItem = false;
                for(int i=0; i<menu.itemCount; i++) {
                    if(menu.itemIds[i] == 1) {
                        hasItem = true;
                        break;
                    }
                }
                if(hasItem == false) {
                    menu.itemIds[menu.itemCount] = 1;
                    menu.itemCount++;
                }
            }

            final int anchorLeft = menu.offsetLeft;
            final int anchorTop = menu.offsetTop;
            final int anchorRight = menu.offsetRight;
            final int anchorBottom = menu.offsetBottom;
            final Rect visibleRect = new Rect();
            final Point topLeft = new Point();
            if(menu.anchorView.getGlobalVisibleRect(visibleRect, topLeft)) {
                menu.anchorRect.left   = anchorLeft   + topLeft.x;
                menu.anchorRect.top    = anchorTop    + topLeft.y;
                menu.anchorRect.right  = anchorRight  + topLeft.x;
                menu.anchorRect.bottom = anchorBottom + topLeft.y;
                menu.visibleRect.set(visibleRect);
                // Strict comparisons mean an anchor that only touches an edge counts as hidden.
                // For example, an anchor spanning x 100 to 200 against a visible left of 200 fails
                // the test.
                isVisible = (menu.anchorRect.right  > visibleRect.left &&
                             menu.anchorRect.left   < visibleRect.right &&
                             menu.anchorRect.top    < visibleRect.bottom &&
                             menu.anchorRect.bottom > visibleRect.top);
            }

            if(isVisible) {
                menu.showMenu();
            }
        }
    }
}
