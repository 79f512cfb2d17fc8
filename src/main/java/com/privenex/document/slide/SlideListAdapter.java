/*
 * A list adapter that holds AnimationIconResolver entries and binds each one to a row inflated
 * from layoutRes, finding child views through the six ids in viewIds. Each bound row shows a
 * 1-based number, an icon, a description read from a string resource, and either an arrow or a
 * checkbox area depending on viewMode. An item's dirty flag picks the number's background, and its
 * flipped flag drives the checkbox. The bulk helpers test, count or toggle flipped across all
 * items. Callers must set layoutRes and viewIds before the list first asks for a view.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.R;

import java.util.ArrayList;
import java.util.List;

public final class SlideListAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Row data in display order: item p is shown at list position p and labeled p + 1.
     */
    List<AnimationIconResolver> items = new ArrayList<>();
    /**
     * Layout inflated for each new row; it must be set before the first getView.
     */
    int layoutRes;
    int selectedIndex = 0;
    EvInterface evInterface = null;
    private Context context = null;
    /**
     * Needs six ids in this order: root, label, icon, description, arrow, checkbox.
     */
    int[] viewIds;
    Handler handler = null;
    /**
     * 1 shows the per-row arrow and hides the checkbox area; any other value does the reverse.
     */
    private int viewMode = 1;

    public SlideListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    public final void addItem(AnimationIconResolver item) {
        this.items.add(item);
    }

    /**
     * Takes a 1-based position: markSelected(3) marks index 2, the row labeled "3". Position 0
     * throws IndexOutOfBoundsException.
     */
    public final void markSelected(int position) {
        this.items.get(position - 1).dirty = true;
    }

    public final void removeItem(int index) {
        this.items.remove(index);
    }

    public final AnimationIconResolver getItemAt(int position) {
        // Out-of-range positions, including any position on an empty list, yield null instead of
        // throwing.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public final void clearItems() {
        this.items.clear();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View view = convertView;
        // A new row is inflated without a parent, and its child views are cached in an ItemHolder
        // tag so that reused rows skip the findViewById lookups.
        if (view == null) {
            view = this.inflater.inflate(this.layoutRes, null);
            holder = new ItemHolder();
            holder.root = (LinearLayout) view.findViewById(this.viewIds[0]);
            holder.label = (TextView) view.findViewById(this.viewIds[1]);
            holder.icon = (ImageView) view.findViewById(this.viewIds[2]);
            holder.description = (TextView) view.findViewById(this.viewIds[3]);
            holder.arrow = (ImageView) view.findViewById(this.viewIds[4]);
            holder.checkBox = (CheckBox) view.findViewById(this.viewIds[5]);
            holder.checkLayout = (LinearLayout) view.findViewById(R.id.slide_animation_list_check_layout);
            view.setTag(holder);
        } else {
            holder = (ItemHolder) view.getTag();
        }
        AnimationIconResolver drawable = getItemAt(position);
        // Rows whose shapeIconResId is 0 are returned without binding any field.
        if (drawable.shapeIconResId != 0) {
            String description = this.context.getString(drawable.shapeIconResId);
            holder.root.setBackgroundResource(R.drawable.panel_item_bg_selector_slide);
            // The label is 1-based: position 0 shows "1".
            holder.label.setText(String.valueOf(position + 1));
            if (drawable.dirty) {
                holder.label.setBackgroundResource(R.drawable.box_number_s);
            } else {
                holder.label.setBackgroundResource(R.drawable.box_number_n);
            }
            holder.icon.setImageResource(drawable.iconResId);
            holder.description.setText(description);
            // Stores the row position as the arrow's tag, so it can be read from the view alone.
            holder.arrow.setTag(Integer.valueOf(position));
            holder.checkBox.setChecked(drawable.flipped);
            if (this.viewMode == 1) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.checkLayout.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.GONE);
                holder.checkLayout.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    public final void setViewMode(int mode) {
        this.viewMode = mode;
        // Rebinds the visible rows so the arrow or checkbox switch shows at once.
        notifyDataSetChanged();
    }

    /**
     * An empty list returns true, since no item fails the check.
     */
    public final boolean allChecked() {
        if (this.items != null) {
            for (AnimationIconResolver drawable : this.items) {
                if (!drawable.flipped) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Calls toggleFlipped on each item whose flipped is true at the moment the loop reaches it.
     */
    public final void applyToChecked() {
        if (this.items != null) {
            for (AnimationIconResolver drawable : this.items) {
                if (drawable.flipped) {
                    drawable.toggleFlipped();
                }
            }
        }
    }

    public final int countChecked() {
        int count = 0;
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).flipped) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Holds one row's child views, found once when the row is inflated.
     */
    static final class ItemHolder {
        CheckBox checkBox;
        LinearLayout checkLayout;
        TextView description;
        ImageView icon;
        TextView label;
        LinearLayout root;
        ImageView arrow;
    }
}
