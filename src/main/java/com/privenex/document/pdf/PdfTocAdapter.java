/*
 * Shows a PDF bookmark tree as a flat list in which items holds the visible rows depth first, each
 * with its level. Tapping a row icon expands it by fetching its children from the engine and
 * inserting them right after it, or collapses it by removing the deeper rows that follow. In item,
 * selected marks an expanded row and collapsed holds the check box state. The constructor sets
 * neither items nor layoutId, yet getCount and getView read both. Whether check boxes and move
 * icons appear depends on displayMode and on editable.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;
import java.util.List;

public final class PdfTocAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    List<PdfBookmarkItem> items;

    int layoutId;
    int dragPosition = 0;

    //리스트 표시 모드.
    private int displayMode = 1;

    //편집모드인지...
    private boolean editable = false;

    static final class ViewHolder {
        LinearLayout rootLayout;
        ImageView icon;
        TextView text;
        ImageView moveIcon;
        CheckBox checkBox;
        LinearLayout checkLayout;
    }

    /**
     * Constructor
     * @param context context
     */
    public PdfTocAdapter( Context context ) {
        inflater = LayoutInflater.from( context );

        // Computed once here, so later changes in the engine's save or add-note ability are not
        // seen until a new adapter is made.
        editable = EvInterface.getInterface().IIsPDFAddnoteAble() && EvInterface.getInterface().IIsPDFSaveAble() && !PortingUtil.isBookmarkEditDisabled();

    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem( int position ) {
        return getItemAt( position );
    }

    public final PdfBookmarkItem getItemAt( int position ) {
        // Out-of-range positions give null instead of throwing, and getItem inherits this.
        if( position < 0 || position >= items.size() ) {
            return null;
        }
        return items.get( position );
    }

    public final void clearItems() {
        items.clear();
    }

    @Override
    public final long getItemId( int position ) {
        // The id is just the position, so a row's id changes whenever rows above it are inserted
        // or removed.
        return position;
    }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent ) {
        View view = convertView;
        ViewHolder holder = null;

        if( view == null ) {
            view = inflater.inflate( layoutId, null );

            holder = new ViewHolder();
            holder.rootLayout = (LinearLayout)view.findViewById( ResourceIds.Id.toc_item_layout );
            holder.icon = (ImageView)view.findViewById( ResourceIds.Id.toc_item_icon );
            holder.text = (TextView)view.findViewById( ResourceIds.Id.toc_item_text );
            holder.moveIcon = (ImageView)view.findViewById( ResourceIds.Id.toc_item_list_move );
            holder.checkBox = (CheckBox)view.findViewById( ResourceIds.Id.toc_item_check );
            holder.checkLayout = (LinearLayout)view.findViewById( ResourceIds.Id.toc_item_check_layout );

            view.setTag( holder );
        }
        else {
            holder = (ViewHolder)view.getTag();
        }

        final PdfBookmarkItem item = items.get( position );


        //아이콘 이미지 처리
        holder.icon.setVisibility( View.VISIBLE );
        // The visibility reset above is needed because a recycled view may come from a leaf row
        // whose icon was made INVISIBLE. INVISIBLE rather than GONE keeps the icon's space, so
        // leaf titles line up with parent titles.
        if( item.hasChildren && !item.selected ) { // 자식이 있는데 접혀있어요. '+' 버튼 표시.
            holder.icon.setImageResource( ResourceIds.Drawable2.toc_btn_opened_n );

        }
        else if( item.hasChildren && item.selected ) { // 자식이 있고 펼쳐 졌어요. '-' 버튼 표시.
            holder.icon.setImageResource( ResourceIds.Drawable2.toc_btn_closed_n );

        }
        else if( !item.hasChildren ) { // 자식이 없어요. '-' 버튼 가림.
            holder.icon.setImageResource( ResourceIds.Drawable2.toc_btn_opened_n );
            holder.icon.setVisibility( View.INVISIBLE );
        }

        // 계층(level)에 따라 들여쓰기. 레벨 0 부터 시작함.
        final int level = item.level;
        // Left padding grows by 30 per level: level 0 gives 30 and level 2 gives 90. Right padding
        // is forced to 0.
        holder.rootLayout.setPadding( ( level + 1 ) * 30, 
                                      holder.rootLayout.getPaddingTop(),
                                      0, holder.rootLayout.getPaddingBottom() );

        holder.text.setText( item.title );

        //접힘과 펼침 처리
        holder.icon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if( item.selected ) { //현재 펼쳐있으면 접는다.

                    item.selected = false;
                
                    // The scan stops at the first row whose level is not deeper than this one. So
                    // for this row at index 3 with level 1, rows 4 and 5 at levels 2 and 3 are
                    // removed and row 6 at level 1 stays. Grandchildren are removed along with
                    // children.
                    int start = items.indexOf( item );
                    List<PdfBookmarkItem> removeItems = new ArrayList<PdfBookmarkItem>();
                    for( int i = start + 1; i < items.size(); ++i ) {
                        if( item.level >= items.get( i ).level ) {
                            break;
                        }
                        removeItems.add( items.get( i ) );
                    }
                    items.removeAll( removeItems );
                }
                else { //현재 접혀있으면 펼친다..

                    item.selected = true;
                    
                    final int childLevel = item.level + 1;
                    final int itemIndex = items.indexOf( item ); //Current item index
                    
                    // The array is filled with empty entries from the engine, and
                    // IGetPDFBookmarkList then fills them from index 0 for this row's handle.
                    final int commang = EvInterface.getInterface().IGetPDFBookmarkCount( item.handle );
                    final EV.PDF_BOOKMARK_LIST_ITEM[] commangItems = new EV.PDF_BOOKMARK_LIST_ITEM[commang];
                    for( int i = 0; i < commang; i++ ) {
                        commangItems[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
                    }
                    EvInterface.getInterface().IGetPDFBookmarkList( item.handle, 0, commangItems );

                    //반드시 뒤에서 부터만 처리해야 한다.
                    for( int i = commang - 1; i >= 0; --i ) {
                        if( commangItems[i] == null )
                            continue;

                        PdfBookmarkItem child = new PdfBookmarkItem( commangItems[i] );
                        child.level = childLevel;
                        child.selected = false;
                        items.add( itemIndex + 1, child );
                    }
                }

                // Either branch changes items, so the list must be redrawn.
                notifyDataSetChanged();
            }
        } );

        holder.checkBox.setChecked( item.collapsed );

        // Mode 1 with editing allowed shows the check box and move icon and returns early with
        // checkLayout hidden. Every other case hides the move icon and shows checkLayout.
        if( displayMode == 1 ) {
            
            //Edit가 가능하면 여기처리
            if( editable ) {
                holder.text.setEnabled( true );
                holder.checkBox.setVisibility( View.VISIBLE );
                holder.moveIcon.setVisibility( View.VISIBLE );

                holder.checkLayout.setVisibility( View.GONE );
                return view;
            }
            else {
                holder.text.setEnabled( false );
                holder.checkBox.setVisibility( View.GONE );
            }
            
        }

        holder.moveIcon.setVisibility( View.GONE );
        holder.checkLayout.setVisibility( View.VISIBLE );

        return view;
    }

    /**
     * @brief 모드 변경(목록 or 삭제 모드)
     * @param displayMode change Display Mode
     */
    public final void setDisplayMode( int displayMode ) {
        // Changing the mode redraws every row, because the layout choice in getView depends on it.
        this.displayMode = displayMode;
        this.notifyDataSetChanged();
    }

    /**
     * 재귀함수 사용
     * childHandle 이 commang 아래에 있는지 검사한다.
     * @param commang  커맨드
     * @param childHandle child handle
     * @return if child exist?
     */
    final boolean hasBookmarkDescendant( long commang, long childHandle ) {

        // This is a depth-first search. It first checks the direct children of commang, then
        // recurses into each child in turn. A handle with no children returns false, and the
        // engine is queried again at every level.
        final int count = EvInterface.getInterface().IGetPDFBookmarkCount( commang );
        EV.PDF_BOOKMARK_LIST_ITEM[] CommangItems = new EV.PDF_BOOKMARK_LIST_ITEM[count];
        for( int i = 0; i < count; i++ ) {
            CommangItems[i] = EvInterface.getInterface().EV().getPdfBookmarkListItem();
        }
        EvInterface.getInterface().IGetPDFBookmarkList( commang, 0, CommangItems );

        //현재 레벨에서 있는지 검사.
        for( int i = 0; i < count; i++ ) {
            if( CommangItems[i].item == childHandle ) {
                return true;
            }
        }

        //현재 레벨에서 없으면 하위 쪽에 있는지 확인
        for( int i = 0; i < count; i++ ) {
            if( hasBookmarkDescendant( CommangItems[i].item, childHandle ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * 체크된 아이템의 체크를 해제한다.
     */
    public final void resetCheckedItems() {
        // Only rows currently in items are visited, and toggle is called just on those whose
        // collapsed flag is set.
        if( items != null ) {
            for( PdfBookmarkItem item : items ) {
                if( item.collapsed )
                    item.toggle();
            }
        }
    }

    /**
     * 선택된 아아템 갯수
     * @return count
     */
    public final int countCheckedItems() {
        // Counts the collapsed flags of the visible rows only, and returns 0 when items is null.
        int count = 0;
        if( items != null ) {
            for( int i = 0; i < items.size(); ++i ) {
                if( items.get( i ).collapsed ) {
                    ++count;
                }
            }
        }
        return count;
    }

}
