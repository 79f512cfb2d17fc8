/*
 * Adds, on top of the popup menu adapter, a hover listener that recolours a menu item's text and
 * sets the hovered state of an icon kept in the view's tag while a pointer is over it.
 */
package com.privenex.filemanager.menu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.file.TaskResult;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;

public final class PopupMenuHoverAdapter extends PopupMenuAdapter
{
    public PopupMenuHoverAdapter(Context context, ArrayList<TaskResult> copyItem)
    {
        super( context, copyItem);
    }

    /**
     * Every path returns false, so the hover event is never consumed and the view's own hover
     * handling still runs.
     */
    private View.OnHoverListener hoverListener = new View.OnHoverListener()
    {
        @Override
        public boolean onHover(View view, MotionEvent event)
        {
            // Disabled items keep their current look while hovered.
            if (!view.isEnabled())
            {
                return false;
            }

            // The listener handles a view that is itself a TextView and a view whose tag holds an
            // ImageView; either one may be missing.
            TextView tv = (view instanceof TextView) ? (TextView) view : null;
            ImageView iv = (view.getTag() instanceof ImageView) ? (ImageView) view.getTag() : null;

            // Hover actions other than enter and exit, such as moves, change nothing.
            switch (event.getAction())
            {
                case MotionEvent.ACTION_HOVER_ENTER:
                    if (tv != null)
                        tv.setTextColor(view.getResources().getColor(ResourceIds.Color2.cm_menu_item_name_hovered));
                    if (iv != null)
                        iv.setHovered(true);
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    if (tv != null)
                    {
                        // On exit, the ListItemText1 text gets back one fixed normal colour, while
                        // other texts get the colour state list again, so their state-based
                        // colours work once more.
                        if (view.getId() == ResourceIds.Id.ListItemText1)
                            tv.setTextColor(view.getResources().getColor(ResourceIds.Color2.actionbar_menu_text_color_normal));
                        else
                            tv.setTextColor(view.getResources().getColorStateList(ResourceIds.Color2.actionbar_menu_text_color));
                    }
                    if (iv != null)
                        iv.setHovered(false);
                    break;
            }

            return false;
        }
    };
}
