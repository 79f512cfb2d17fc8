/*
 * List row for one PDF annotation, built by createItemView from an engine annotation item. The
 * factory inflates the row, picks an icon from nStyle, fills the date, page and text fields, and
 * stores a copy of the item's fields in a PdfPageData. The checkbox, text and indicator views
 * carry the row as their tag, and the indicator and checkbox share one click listener, so a click
 * can reach the row and rebuild the item through getData.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout
{
	public static View headerView = null;
	public static View footerView = null;

	private View itemView = null;
	private PdfPageData annotData = null;
	private Activity activity = null;
	private CheckBox selectBtn = null;
	private PdfAnnotListClickListener listener = new PdfAnnotListClickListener();

	public PdfAnnotListItemView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}

	public PdfAnnotListClickListener getListener()
	{
		return this.listener;
	}

	public void setItemView( View itemView )
	{
		this.itemView = itemView;
	}

	public View getItemView()
	{
		return this.itemView;
	}

	public void setActivity( Activity activity )
	{
		this.activity = activity;
	}

	public Activity getActivity()
	{
		return this.activity;
	}

	/**
	 * Requires a prior setData call; otherwise annotData is null and the first field read throws a
	 * NullPointerException.
	 */
	public EV.PDF_ANNOT_ITEM getData()
	{
		PdfPageData pageData = this.annotData;

		EV.PDF_ANNOT_ITEM item = EvInterface.getInterface().EV().getPdfAnnotationListItem();

		// Fields map crosswise (nPageNum to id, nIndex to flags, nType to pageNumber), the exact
		// inverse of setData, so a round trip restores the original values.
		item.nPageNum		= pageData.id;
		item.nIndex			= pageData.flags;
		item.nType			= pageData.pageNumber;
		item.pText			= pageData.label;
		item.AnnotItem		= pageData.handle;

		item.rect[0]		= pageData.rect[0];
		item.rect[1]		= pageData.rect[1];
		item.rect[2]		= pageData.rect[2];
		item.rect[3]		= pageData.rect[3];

		return item;
	}

	public void setData( EV.PDF_ANNOT_ITEM item )
	{
		if( this.annotData == null )
			this.annotData = new PdfPageData();

		PdfPageData data = this.annotData;

		data.id			= item.nPageNum;
		data.flags		= item.nIndex;
		data.pageNumber	= item.nType;
		data.label		= item.pText;
		data.handle		= item.AnnotItem;

		// A fresh array each time keeps the stored rect separate from the item's array; item.rect
		// must hold at least four entries.
		data.rect =  new float[4];
		System.arraycopy( item.rect, 0, data.rect, 0, 4 );
	}

	public void setSelectBtn( CheckBox selectBtn )
	{
		this.selectBtn = selectBtn;
	}

	public CheckBox getSelectBtn()
	{
		return this.selectBtn;
	}

	public static PdfAnnotListItemView createItemView(Context context,
			int childViewResId, EV.PDF_ANNOT_ITEM item,
			Activity activity )
	{
		// A zero resource id means there is no layout to inflate, so no row is made.
		if( childViewResId == 0 )
			return null;

		// The layout's root element must be a PdfAnnotListItemView for this cast to succeed.
		PdfAnnotListItemView newView = (PdfAnnotListItemView) View.inflate(context, childViewResId, null);
		TextView		text = (TextView)newView.findViewById(ResourceIds.Id.annot_item_text);
		ImageView iconView = (ImageView)newView.findViewById(ResourceIds.Id.annot_icon);

		// icon by annotation style
		switch(item.nStyle){
		case 26:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_sticky);
			break;
		case 27:
			if(item.nSubType!=0)
				iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_arrow);
			else
				iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_line);
			break;
		case 7:
			if(item.nSubType!=0)
				iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_cloud);
			else
				iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_polygon);

			break;
		case 28:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_rectangle);
			break;
		case 29:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_oval);
			break;
		case 10:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_textbox);
			break;
		case 13:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_stamp);
			break;
		case 2:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_highlight);
			break;
		case 3:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_underline);
			break;
		case 15:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_draw);
			break;
		case 12:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_strikethrough);
			break;
		case 8:
			iconView.setImageResource(ResourceIds.Drawable2.ico_pdf_connect);
			break;
		}

		Calendar calendar = Calendar.getInstance();

		// nTime is in seconds; the long literal keeps the multiplication out of int range, since
		// any value above 2,147,483 seconds would overflow as an int product.
		calendar.setTimeInMillis(item.nTime*1000L);
		SimpleDateFormat iFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String editText = iFormat.format(calendar.getTime());
		TextView timeField = (TextView)newView.findViewById(ResourceIds.Id.annot_item_time);
		timeField.setText( editText );

		TextView pageField = (TextView)newView.findViewById(ResourceIds.Id.annot_item_page);

		String sInfo = context.getResources().getString(ResourceIds.StringIds.dm_annot_list_info_page);
		// The page number is placed directly before the resource text with no separator, for
		// example 3 followed by the string.
		pageField.setText(item.nPageNum + sInfo);

		newView.setSelectBtn((CheckBox)newView.findViewById(ResourceIds.Id.annot_check));

		// tag the clickable views with this item so the click listener can find it
		newView.findViewById(ResourceIds.Id.annot_check).setTag(newView);
		newView.setItemView(text);
		// Storing the data here lets the click listener later rebuild the item through getData.
		newView.setData(item);
		text.setTag(newView);

		newView.findViewById(ResourceIds.Id.annot_item_indicator).setTag( newView );

		text.setText(item.pText);

		// Both clickable views share this row's single listener instance.
		newView.findViewById(ResourceIds.Id.annot_item_indicator).setOnClickListener(newView.getListener());
		newView.findViewById(ResourceIds.Id.annot_check).setOnClickListener(newView.getListener());
		newView.setActivity(activity);

		return newView;
	}

	/**
	 * @return layout resource id
	 */
	protected int getLayoutId()
	{
		// createItemView takes its layout id as a parameter and does not call this method.
		return ResourceIds.Layout2.annot_list_item_view;
	}
}
