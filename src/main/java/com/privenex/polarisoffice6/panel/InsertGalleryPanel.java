/*
 * Lists insert sources in a ListView: photo gallery, camera capture and, only for documents whose
 * docType is 3, video recording. initialize builds the items with getContentList, binds them
 * through GalleryAdapter and registers the panel itself as the click listener. A tap creates the
 * matching insert function for the document frame and executes it. It then hides the panel through
 * the edit function's panel manager and passes the same function to setFunction. On tablets the
 * rows share the list's measured height evenly; on other devices each row has a fixed dimension.
 */
package com.privenex.polarisoffice6.panel;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.function.DocEditFunction;
import com.privenex.document.function.DocFunction;
import com.privenex.document.function.insert.GalleryInsertFunction;
import com.privenex.document.function.insert.ImageCaptureFunction;
import com.privenex.document.function.insert.VideoCaptureFunction;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public final class InsertGalleryPanel extends BasePanel2 implements AdapterView.OnItemClickListener
{
    protected enum InsertType {
    	/**
    	 * Each constant's string value matches its name, so toString gives the same text as
    	 * name().
    	 */
    	GALLERY("GALLERY"), IMAGE_CAPTURE("IMAGE_CAPTURE"), VIDEO_CAPTURE("VIDEO_CAPTURE");
    	String value;
    	InsertType(String value) {
    		this.value = value;
    	}
    	@Override
    	public final String toString() {
    		return this.value;
    	}	
    };
    protected ListView galleryList;
    /**
     * Holds the function created by the latest tap; onItemClick executes it and then registers it
     * with the edit function.
     */
    protected DocFunction insertFunction;
    protected final class GalleryItem {
        InsertType type;
        int iconResId;
        String label;
    	
        public GalleryItem( InsertType type, int iconResId, String label )
        {
        	this.type = type;
        	this.iconResId = iconResId;
        	this.label = label;
        }
    }
    
    final class GalleryAdapter extends ArrayAdapter< GalleryItem >
    {
    	/**
    	 * Kept as a separate reference so getView can read both the row count and each item from
    	 * the same list passed to the constructor.
    	 */
    	private ArrayList< GalleryItem > items;
		private int layoutResId;

    	public GalleryAdapter( Context context, int textViewResId, ArrayList< GalleryItem > items )
    	{
    		super( context, textViewResId, items );
			this.items = items;
			this.layoutResId = textViewResId;
    	}
    	
		@NonNull
		@Override
    	public final View getView( int position, View convertView, @NonNull android.view.ViewGroup parent )
    	{
			// A recycled row is reused as is; only a newly inflated row gets the selector
			// background, because a recycled row already has it.
			View view = convertView;
			if( view == null )
			{
				LayoutInflater vi = ( LayoutInflater )getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
				view = vi.inflate( this.layoutResId, null );
				view.setBackgroundResource( ControlStyles.getPanelItemBgSelectorRes( documentType ) );
			}
			
			if( DisplayUtils.isTablet( getContext() ) )
			{
				// The parent's measured height is split evenly across the rows so they fill the
				// list. For example, 600 px with three items gives 200 px rows, and integer
				// division means 601 px also gives 200 px. items is never empty here, because
				// getContentList always adds two entries. While the parent is unmeasured (height
				// 0), the row keeps its current layout params.
				int contentHeight = 0;
				if( parent != null ) {
					contentHeight = parent.getMeasuredHeight();
				}
	
				if( contentHeight != 0 ) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ( contentHeight / items.size() ) );
					view.setLayoutParams( params );
				}
			}
			else
			{
				Resources res = getContext().getResources();
				int itemHeight = res.getDimensionPixelSize( ResourceIds.Dimen.dialog_common_gallery_picker_item_height );
				view.setLayoutParams( new AbsListView.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, itemHeight ) );
			}

    		// The icon and label are set on every call, so a recycled row shows the item for its
    		// new position.
    		GalleryItem item = items.get( position );
    		if( item != null )
    		{
				ImageView image = ( ImageView )view.findViewById( ResourceIds.Id.insert_gallery_item_image );
				TextView label = ( TextView )view.findViewById( ResourceIds.Id.insert_gallery_item_text );
				
				image.setImageResource( item.iconResId );
				label.setText( item.label );
    		}
    		
    		return view;
    	}
    }
    
    /**
     * The gallery and camera entries always come first, in that order; the video entry is appended
     * only when docType is 3, so the list holds two or three items.
     */
    protected final ArrayList<GalleryItem> getContentList() {
    	ArrayList<GalleryItem> itemList = new ArrayList<GalleryItem>();

    	GalleryItem photo_gallery = new GalleryItem( InsertType.GALLERY, ResourceIds.Drawable2.popover_ico_image, getResources().getString(ResourceIds.StringIds.dm_insert_gallery));
    	GalleryItem camera = new GalleryItem( InsertType.IMAGE_CAPTURE, ResourceIds.Drawable2.popover_ico_camera, getResources().getString(ResourceIds.StringIds.dm_camera));
    	GalleryItem video_recording = new GalleryItem( InsertType.VIDEO_CAPTURE, ResourceIds.Drawable2.popover_ico_video, getResources().getString(ResourceIds.StringIds.dm_recording_video));

    	itemList.add( photo_gallery );
    	itemList.add( camera );
    	if(docFrame.getDocInfo().docType==3)
    		itemList.add( video_recording );
    	
		return itemList;
    }
    
    @Override
	protected final void initialize()
    {
    	super.initialize();

    	// The row count, and so each tablet row's height, is fixed by the list built here at
    	// initialization.
    	GalleryAdapter adapter = new GalleryAdapter( getContext(), ResourceIds.Layout2.frame_insert_gallery_item, getContentList() );
    	galleryList = ( ListView )rootView.findViewById( ResourceIds.Id.listview_insert_gallery );
    	galleryList.setAdapter( adapter );
    	galleryList.setOnItemClickListener( this );

		galleryList.setVerticalScrollBarEnabled( false );
	}
    
    @Override
    public final void release()
    {
        super.release();
    }

	/**
	 * Each of the three InsertType values creates a new function bound to docFrame and executes it
	 * at once, before the panel is hidden. The cast requires docFrame.docFunction to be a
	 * DocEditFunction.
	 */
	@Override
	public final void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		GalleryItem item = ( GalleryItem )parent.getItemAtPosition(position);
		
    	if(item.type.equals(InsertType.IMAGE_CAPTURE)) {
			insertFunction = new ImageCaptureFunction(docFrame);
			insertFunction.execute(Boolean.FALSE);
		}
    	else if(item.type.equals(InsertType.VIDEO_CAPTURE)) {
			insertFunction = new VideoCaptureFunction(docFrame);
			insertFunction.execute(Boolean.FALSE, Boolean.TRUE);		
		}
    	else if(item.type.equals(InsertType.GALLERY)) {
			insertFunction = new GalleryInsertFunction(docFrame);
			insertFunction.execute(Boolean.FALSE, Boolean.TRUE);
		}
    		
    	((DocEditFunction)docFrame.docFunction).panelManager.hidePanel();
    	((DocEditFunction)docFrame.docFunction).setFunction(insertFunction);
	}

    protected InsertGalleryPanel()
    {
        super(null, 0);
    }

}
