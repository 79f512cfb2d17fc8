/*
 * List adapter that shows page thumbnails for a PDF strip. An instance comes from obtain, is
 * configured by init with a layout id and four view ids, and is filled through addItem and
 * clearItems. getView inflates or reuses a row and uses a ThumbnailHolder to pick one of two image
 * views and one of eight backgrounds from the portrait flag, the layout id and whether the row is
 * the selected index. Spacing between rows follows the device orientation, not the portrait flag.
 */
package com.privenex.document.pdf;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class PdfThumbnailAdapter extends BaseAdapter
{
	private Context context = null;
	private LayoutInflater inflater = null;
	
	/**
	 * Stored by init but not read by any code here.
	 */
	private long documentHandle = 0;   
	private List<PdfBitmapHolder> items = new ArrayList<PdfBitmapHolder>();
	private int[] viewIds;
	private int layoutResId;
	/**
	 * Package-visible, so code in the same package can set it without going through
	 * setSelectedIndex's notify logic.
	 */
	int selectedIndex = 0;
	private boolean highlightSelected = true;
	
	static final class ThumbnailHolder
	{
		RelativeLayout pageLayout;
		ImageView thumbnailImage;
		TextView pageNumberText;
		ImageView checkImage;
	}
	
	/**
	 * Chooses the thumbnailImage or the checkImage view and the matching drawable set; it is
	 * independent of the device orientation used for margins.
	 */
	boolean portrait = true;
	
	public static PdfThumbnailAdapter obtain( Context context )
	{
		// Reuses the single pooled instance if one is held and clears the slot, so it is handed
		// out only once.
		PdfThumbnailAdapter result = recycledInstance;
		
		if( result == null )
		{
			result = new PdfThumbnailAdapter();
		}
		else
		{
			recycledInstance = null;
		}
		
		result.context = context;
		result.inflater = LayoutInflater.from( context );
		
		return result;
	}
	
	/**
	 * viewIds must hold, in order, the page layout, thumbnail image, page number text and check
	 * image ids used by getView.
	 */
	public void init(long documentHandle, int layoutResId, int[] viewIds)
	{
		this.documentHandle = documentHandle;
		this.viewIds = viewIds;
		this.layoutResId = layoutResId;
	}
	
	@Override
	public Object getItem(int position)
	{
		return this.getPageItem( position );
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}
	
	public PdfBitmapHolder getPageItem(int position)
	{
		if( position < 0 || position >= items.size() )
			return null;
			
		return items.get( position );
	}
	
	public void setSelectedIndex(int index, boolean notify)
	{
		// The list redraws only when notify is true and the index actually changes; otherwise the
		// index is just stored.
		if( notify == true && selectedIndex != index )
		{
			selectedIndex = index;
			notifyDataSetChanged();
		}
		else
		{
			selectedIndex = index;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThumbnailHolder holder = null;
		
		if( convertView == null )
		{
			// Returns null without an inflater or when the layout resource is missing.
			if( inflater == null )
			{
				return null;
			}
			
			try
			{
				convertView = inflater.inflate( layoutResId, null );
			}
			catch (Resources.NotFoundException e)
			{
				return null;
			}
			
			holder = new ThumbnailHolder();
			holder.pageLayout = (RelativeLayout)convertView.findViewById( viewIds[0] );
			holder.thumbnailImage = (ImageView)convertView.findViewById( viewIds[1] );
			holder.pageNumberText = (TextView)convertView.findViewById( viewIds[2] );
			holder.checkImage = (ImageView)convertView.findViewById( viewIds[3] );
			
			convertView.setTag( holder );
			
		}
		else
		{
			// Reused rows carry their ThumbnailHolder in the tag set at inflation.
			holder = (ThumbnailHolder)convertView.getTag();
		}
		
		PdfBitmapHolder pageData = null;
		
		pageData = getPageItem( position );
		
		if( portrait )
		{
			holder.thumbnailImage.setVisibility( View.VISIBLE );
			holder.checkImage.setVisibility( View.GONE );
		}
		else
		{
			holder.thumbnailImage.setVisibility( View.GONE );
			holder.checkImage.setVisibility( View.VISIBLE );
		}
		
		if( position == selectedIndex )
		{
			// The selected row gets an "_s" background, and others get an "_n" one, chosen by
			// layout and portrait flag.
			if( layoutResId == ResourceIds.Layout2.pdf_page_listitem )
			{
				if( portrait )
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_portrait_s );
				else
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_portrait_01_pdf_s );  
			}
			else
			{
				if( portrait )
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_landscape_s );
				else
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_landscape_01_pdf_s );
			}
			highlightSelected = true;
		}
		else
		{
			if( layoutResId == ResourceIds.Layout2.pdf_page_listitem )
			{
				if( portrait )
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_portrait_n );
				else
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_portrait_01_n );
			}
			else
			{
				if( portrait )
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_landscape_n );
				else
					holder.pageLayout.setBackgroundResource( ResourceIds.Drawable2.slide_thumbnail_landscape_01_n );
			}
		}

		// Pages are shown 1-based, so position 0 reads "1".
		holder.pageNumberText.setText( Integer.toString( position + 1 ) );
		
		if( pageData != null )
		{
			if( portrait )
			{
    			if( pageData.bitmap != null )
    			{
    				// The white backing is added only when there is a bitmap; setting a null
    				// bitmap clears the image.
    				holder.thumbnailImage.setBackgroundColor( 0xFFFFFFFF );
    			}
    			
    			holder.thumbnailImage.setImageBitmap( pageData.bitmap );
			}
			else
			{
				if( pageData.bitmap != null )
				{    				
    				holder.checkImage.setBackgroundColor( 0xFFFFFFFF );
				}
				
				holder.checkImage.setImageBitmap( pageData.bitmap );
        
			}
		}
		
		float dpX = 4.83f;
		float dpY = 5.16f;
		
		int marginX = DisplayUtils.dpToPx( context, dpX );
		int marginY = DisplayUtils.dpToPx( context, dpY );
		
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.pageLayout.getLayoutParams();
		
		// The first item gets no leading gap; each later item gets a left margin in a portrait
		// device orientation or a top margin in landscape.
		if( position == 0 )
		{
			int orientation = context.getResources().getConfiguration().orientation;
			if( orientation == Configuration.ORIENTATION_PORTRAIT )
				layoutParams.leftMargin = 0;
			else
				layoutParams.topMargin = 0;
		}
		else
		{
			int orientation = context.getResources().getConfiguration().orientation;
			if( orientation == Configuration.ORIENTATION_PORTRAIT )
				layoutParams.leftMargin = marginX;
			else
				layoutParams.topMargin = marginY;
		}     
		holder.pageLayout.setLayoutParams( layoutParams );                   
		return convertView;
	}
	
	public void clearItems()
	{
		items.clear();
		// clearItems redraws the list, but addItem does not, so callers must notify after adding.
		this.notifyDataSetChanged(); 
	}
	
	public void addItem( PdfBitmapHolder item )
	{
		items.add( item );
	}
	
	private static PdfThumbnailAdapter recycledInstance;
	
}
