/*
 * Supplies the rows of a slide thumbnail list, backed by an in-memory list of SlideItem, and draws
 * either plain slide rows or a slide-and-master tree depending on useSlideLayout. Callers get an
 * instance from obtain, which hands back the one recycled instance if there is one. They must then
 * call setLayoutInfo before the list asks for views, because getView inflates layoutResId and
 * finds child views through itemResIds. selectedPosition is shared by the editing methods (insert,
 * remove, move, setSelected) and getView, which uses it to choose the selected or normal
 * background drawable. Most mutators then call notifyDataSetChanged so the list rebinds, and
 * several follow it with DebugGuards.guardSave.
 */
package com.privenex.document.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public final class SlideDragNDropAdapter extends BaseAdapter {
    private final String logTag;

    private Context context;
    private LayoutInflater inflater;
    private long sourceId;
    private int layoutResId;
    /**
     * View ids that getView reads by index. In slide mode, indices 0 to 3 are container,
     * thumbnail, page number and hidden mark. In master mode, indices 0 to 4 are slide layout,
     * master layout, master thumbnail, master hidden mark and page number, so the array needs at
     * least four or five entries.
     */
    private int[] itemResIds;

    /**
     * Cached child views, stored as the row's tag so a recycled row skips findViewById. Only the
     * fields for the mode active when the row was inflated are filled; the others stay null.
     */
    static final class ViewHolder {
        RelativeLayout container;
        ImageView thumbnail;
        ImageView hiddenMark;
        TextView pageNumberText;
        ImageView animationIcon;

        // Master use
        RelativeLayout slideLayout;
        RelativeLayout masterLayout;
        ImageView masterThumbnail;
        ImageView masterHiddenMark;
        LinearLayout masterSubLayout;

        ImageView treeLineHide;
    }

    /**
     * Adapter positions are indices into this list. In slide mode the displayed page number is
     * index plus one.
     */
    public List<SlideItem> items;
    /**
     * Can become -1 when removeSelected deletes the only remaining item.
     */
    public int selectedPosition;
    /**
     * Only ever set to true in this class: by the constructor and when getView binds the selected
     * row.
     */
    boolean highlightSelected;
    public SlideShowHelper marks;

    /*
     * If useSlideLayout is true(default), draws the normal slide layout. If
     * false, draws master layout FIXME This boolean flag is confusing and too
     * bad. Polish me.
     */
    boolean useSlideLayout;
    /**
     * Chooses between the base drawables and the "_01" variants. Whether the portrait or landscape
     * drawable family is used depends on layoutResId, not on this flag.
     */
    boolean landscape;

    /**
     * Private, so instances come only from obtain. A recycled instance keeps its items, selection
     * and flags, because only context and inflater are reset.
     */
    private SlideDragNDropAdapter() {
        this.logTag = "SlideDragNDropAdapter";
        this.context = null;
        this.inflater = null;
        this.sourceId = 0;
        this.items = new ArrayList<SlideItem>();
        this.selectedPosition = 0;
        this.highlightSelected = true;
        this.marks = new SlideShowHelper();
        this.useSlideLayout = true;
        this.landscape = true;
    }

    // added for master...
    public void setItemMode(int index, boolean isSlide, int pageNumber) {
        // An out-of-range index is ignored. pageNumber is stored only for slide rows, so a master
        // row keeps whatever number it had before.
        final SlideItem item = getItemAt(index);
        if (item != null) {
            item.isSlide = isSlide;
            if (isSlide)
                item.pageNumber = pageNumber;
        }
    }

    /**
     * Single-slot pool. recycle overwrites any instance already held, and obtain empties the slot,
     * so two obtain calls with no recycle in between return the pooled instance and then a new
     * one.
     */
    private static SlideDragNDropAdapter recycled = null;

    public static SlideDragNDropAdapter obtain(Context context) {
        SlideDragNDropAdapter adapter;
        if (recycled == null) {
            adapter = new SlideDragNDropAdapter();
        } else {
            adapter = recycled;
            recycled = null;
        }

        // Context and inflater are replaced on every obtain, so a reused adapter inflates with the
        // caller's current context.
        adapter.context = context;
        adapter.inflater = LayoutInflater.from(context);
        return adapter;
    }

    /**
     * Stores the adapter as is, without clearing its items or selection.
     */
    public static void recycle(SlideDragNDropAdapter adapter) {
        recycled = adapter;
    }

    /**
     * Must run before the first getView, which uses layoutResId and itemResIds without checks.
     */
    public void setLayoutInfo(long sourceId, int layoutResId, int[] itemResIds) {
        this.sourceId = sourceId;
        this.itemResIds = itemResIds;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null for any index outside 0..size-1 instead of throwing. getItem, getSlideItem,
     * getThumbnail and setItemData all rely on this bounds check.
     */
    public SlideItem getItemAt(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    public SlideItem getSlideItem(int position) {
        return getItemAt(position);
    }

    public Bitmap getThumbnail(int position) {
        SlideItem item = getItemAt(position);
        if (item == null) {
            return null;
        }
        return item.thumbnail;
    }

    /**
     * An out-of-range position is silently ignored. No notify is sent, so the new thumbnail
     * appears only when the row is next bound.
     */
    public void setItemData(int position, Boolean checked, Bitmap thumbnail, boolean hiddenMarkShown) {
        SlideItem item = getItemAt(position);
        if (item == null) {
            return;
        }
        item.checked = checked;
        item.thumbnail = thumbnail;
        item.hiddenMarkShown = hiddenMarkShown;
    }

    /**
     * Notifies and calls guardSave only for an open page whose position actually changed.
     * Otherwise the selection is updated quietly and visible rows keep their old highlight until
     * the next rebind.
     */
    public void setSelected(int position, boolean isOpenPage) {
        if (isOpenPage == true) {
            if (this.selectedPosition != position) {
                this.selectedPosition = position;
                notifyDataSetChanged();
                DebugGuards.guardSave();
            }
        }

        this.selectedPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated with no parent. The holder is built for the mode in effect now, so a change
            // to useSlideLayout after rows exist needs freshly inflated rows.
            convertView = inflater.inflate(this.layoutResId, null);
            viewHolder = new ViewHolder();

            if (useSlideLayout) {
                // Slide use only
                viewHolder.container = (RelativeLayout) convertView.findViewById(itemResIds[0]);
                viewHolder.thumbnail = (ImageView) convertView.findViewById(itemResIds[1]);
                viewHolder.pageNumberText = (TextView) convertView.findViewById(itemResIds[2]);
                viewHolder.hiddenMark = (ImageView) convertView.findViewById(itemResIds[3]);
                viewHolder.animationIcon = (ImageView) convertView.findViewById(ResourceIds.Id.slide_listitem_animation);
            } else {
                // Master use only
                viewHolder.slideLayout = (RelativeLayout) convertView.findViewById(itemResIds[0]);
                viewHolder.masterLayout = (RelativeLayout) convertView.findViewById(itemResIds[1]);
                viewHolder.masterThumbnail = (ImageView) convertView.findViewById(itemResIds[2]);
                viewHolder.masterHiddenMark = (ImageView) convertView.findViewById(itemResIds[3]);
                viewHolder.pageNumberText = (TextView) convertView.findViewById(itemResIds[4]);
                viewHolder.masterSubLayout = (LinearLayout) convertView
                        .findViewById(ResourceIds.Id.slide_listitem_master_sub_layout);
                viewHolder.treeLineHide = (ImageView) convertView.findViewById(ResourceIds.Id.tree_line_hide);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // May be null. The slide branch checks for this before binding the thumbnail and icons.
        SlideItem item = getItemAt(position);

        if (useSlideLayout) {
            /************************************************************
             * FOR USE AT SLIDE MODE
             *************************************************************/
            if (position == selectedPosition) {
                // 넓이가 다를 때... 세로모드용이랑 가로모드용 다른 리소스를 사용한다.
                if (layoutResId == ResourceIds.Layout2.slide_listitem
                        || layoutResId == ResourceIds.Layout2.slide_listitem_paper_port) {
                    // Selected background. A slide_listitem or paper-portrait layout uses the
                    // portrait drawables, and the landscape flag picks the base or "_01" variant.
                    // For example, slide_listitem with landscape false gives
                    // slide_thumbnail_portrait_01_s.
                    if (landscape)
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_s);
                    else
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_01_s);
                } else {
                    if (landscape)
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_s);
                    else
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_01_s);
                }

                this.highlightSelected = true;
            } else {
                // 넓이가 다를 때... 세로모드용이랑 가로모드용 다른 리소스를 사용한다.
                if (layoutResId == ResourceIds.Layout2.slide_listitem
                        || layoutResId == ResourceIds.Layout2.slide_listitem_paper_port) {
                    // Same layout and orientation choice as above, using the normal ("_n")
                    // drawables for unselected rows.
                    if (landscape)
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_n);
                    else
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_01_n);
                } else {
                    if (landscape)
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_n);
                    else
                        viewHolder.container
                                .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_01_n);
                }
            }

            // Derived from position, not from the item. Position 0 shows "1", and the text is set
            // even when the item is null.
            viewHolder.pageNumberText.setText(Integer.toString(position + 1));

            if (item != null) {
                viewHolder.thumbnail.setImageBitmap(item.thumbnail);
                viewHolder.hiddenMark.setVisibility(item.hiddenMarkShown ? View.VISIBLE : View.INVISIBLE);
            }

            // Both flags are recomputed on every bind. A row with no thumbnail gets both set to
            // false, which hides the animation icon, and the engine is queried only when a
            // thumbnail exists.
            if (item != null) {
                if (item.thumbnail == null) {
                    item.bookmarked = false;
                } else {
                    // 슬라이드 번호 position 은 0 부터 시작하므로, 1 을 더해주어야 함.
                    if (SlideShowHelper.hasEffect(position + 1)) {
                        item.bookmarked = true;
                    } else {
                        item.bookmarked = false;
                    }
                }

                if (item.thumbnail == null) {
                    item.hasAnimation = false;
                } else {
                    // 슬라이드 번호 position 은 0 부터 시작하므로, 1 을 더해주어야 함.
                    if (EvInterface.getInterface().IIsSlideAnimation(position + 1) != 0) {
                        // The engine returns nonzero when the 1-based slide has animation. For
                        // example, position 3 queries slide 4.
                        item.hasAnimation = true;
                    } else {
                        item.hasAnimation = false;
                    }
                }

                // The same icon stands for either an effect or an animation. It is GONE only when
                // neither flag is set.
                if (!item.bookmarked && !item.hasAnimation) {
                    viewHolder.animationIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.animationIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            /************************************************************
             * FOR USE AT MASTER MODE
             *************************************************************/
            // slide 가 visible 이면 master 는 hide
            if (item.isSlide) {
                // A slide row shows its slide layout and hides the master layout; a master row
                // does the reverse.
                viewHolder.slideLayout.setVisibility(View.VISIBLE);
                viewHolder.masterLayout.setVisibility(View.GONE);
            } else {
                viewHolder.slideLayout.setVisibility(View.GONE);
                viewHolder.masterLayout.setVisibility(View.VISIBLE);
            }

            // 제일 밑 슬라이드 의 트리라인은 hide 한다
            if (position == getCount() - 1) {
                // The last row, for example position 4 of 5, has its tree line made invisible.
                viewHolder.treeLineHide.setVisibility(View.INVISIBLE);
            }

            // Selected background in master mode. Slide rows set it on slideLayout, while master
            // rows set it on masterSubLayout with the "mastersub" drawables. slidemaster_listitem
            // layouts get the portrait family, with landscape choosing the base or "_01" variant.
            if (position == selectedPosition) {
                // 넓이가 다를 때... 세로모드용이랑 가로모드용 다른 리소스를 사용한다.
                if (layoutResId == ResourceIds.Layout2.slidemaster_listitem
                        || layoutResId == ResourceIds.Layout2.slidemaster_listitem_paper_port) {
                    if (item.isSlide) {
                        if (landscape)
                            viewHolder.slideLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_s);
                        else
                            viewHolder.slideLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_01_s);
                    } else {
                        if (landscape)
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_portrait_s);
                        else
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_portrait_01_s);
                    }
                } else {
                    if (item.isSlide) {
                        if (landscape)
                            viewHolder.slideLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_s);
                        else
                            viewHolder.slideLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_01_s);
                    } else {
                        if (landscape)
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_s);
                        else
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_01_s);
                    }
                }

                // Records that the selected row was drawn with its highlight.
                this.highlightSelected = true;
            } else {
                // 넓이가 다를 때... 세로모드용이랑 가로모드용 다른 리소스를 사용한다.
                if (layoutResId == ResourceIds.Layout2.slidemaster_listitem
                        || layoutResId == ResourceIds.Layout2.slidemaster_listitem_paper_port) {
                    // Same choice for unselected rows, using the "_n" drawables.
                    if (item.isSlide) {
                        if (landscape)
                            viewHolder.slideLayout.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_n);
                        else
                            viewHolder.slideLayout.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_portrait_01_n);
                    } else {
                        if (landscape)
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_portrait_n);
                        else
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_portrait_01_n);
                    }

                } else {
                    if (item.isSlide) {
                        if (landscape)
                            viewHolder.slideLayout.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_n);
                        else
                            viewHolder.slideLayout.setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_landscape_01_n);
                    } else {
                        if (landscape)
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_n);
                        else
                            viewHolder.masterSubLayout
                                    .setBackgroundResource(ResourceIds.Drawable2.slide_thumbnail_mastersub_landscape_01_n);
                    }
                }
            }

            // Slide rows take their number from item.pageNumber, as set by setItemMode, not from
            // position. For a master row the bitmap goes into the masterHiddenMark view.
            if (item != null) {
                if (item.isSlide) {
                    viewHolder.masterThumbnail.setImageBitmap(item.thumbnail);
                    viewHolder.pageNumberText.setText(Integer.toString(item.pageNumber));
                } else
                    viewHolder.masterHiddenMark.setImageBitmap(item.thumbnail);
            }
        }

        return convertView;
    }

    /**
     * Appends at the end and notifies, without calling guardSave.
     */
    public void addItem(SlideItem newItem) {
        items.add(newItem);
        notifyDataSetChanged();
    }

    /**
     * Inserts a blank item just after the selection and leaves selectedPosition unchanged. With
     * selectedPosition 2 the new item lands at index 3. selectedPosition + 1 must not exceed the
     * list size, or ArrayList.add throws.
     */
    public void insertAfterSelected() {
        items.add(selectedPosition + 1, new SlideItem());
        notifyDataSetChanged();
        DebugGuards.guardSave();
    }

    public int insertAfterSelectedIndex() {
        items.add(selectedPosition + 1, new SlideItem());
        notifyDataSetChanged();
        DebugGuards.guardSave();

        // Returns the selection index, which is the item before the new one. For selectedPosition
        // 2 it returns 2, and the new item is at 3.
        return selectedPosition;
    }

    /**
     * Returns the removed index, or -1 if the selection is out of range. The selection stays at
     * the same index unless the last item was removed. For example, with three items and index 2
     * selected, it removes index 2, moves the selection to 1 and returns 2.
     */
    public int removeSelected() {
        if (selectedPosition < 0 || selectedPosition >= items.size())
            return -1;

        int pos = selectedPosition;
        items.remove(selectedPosition);
        if (pos >= items.size()) {
            selectedPosition = pos - 1;
        }
        notifyDataSetChanged();
        DebugGuards.guardSave();

        return pos;
    }

    public void moveItem(int srcPos, int dstPos) {
        // TODO: implement error validation

        SlideItem item = getItemAt(srcPos);
        // Removing before adding means dstPos is an index into the shortened list. For example,
        // [A,B,C] moving 0 to 2 gives [B,C,A], and the selection follows the item to dstPos.
        items.remove(srcPos);
        items.add(dstPos, item);
        selectedPosition = dstPos;

        notifyDataSetChanged();
        DebugGuards.guardSave();
    }

    /**
     * Notifies but skips guardSave, unlike clearSafely.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Casts context to Activity, so obtain must have been given an Activity. While it is
     * finishing, the items are still cleared but no notify or guardSave happens.
     */
    public void clearSafely() {
        items.clear();

        if (!((Activity) context).isFinishing()) {
            notifyDataSetChanged();
            DebugGuards.guardSave();
        }
    }

    /**
     * Unchecks every item without notifying, so visible rows change only when they are next bound.
     */
    public void clearChecked() {
        if (items != null) {
            for (SlideItem item : items) {
                item.checked = false;
            }
        }
    }
}
