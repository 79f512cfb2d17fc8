/*
 * Shows a grid of page thumbnails for the open document and jumps to a page when one is tapped.
 * onCreate registers the activity as the engine's thumbnail listener and asks for page 1. The
 * engine then either fills a bitmap from GetThumbnailBitmap and reports it drawn, or reports a
 * page number whose PNG is read from the thumbnail folder. Each report adds a bitmap to the list
 * the adapter shows and posts message 0, whose handler asks for the following page. Pages
 * therefore load one at a time until the last page, a tap, a memory failure or a two-finger spread
 * stops the chain.
 */
package com.privenex.porting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.FileUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ThumbnailListActivity extends ManagedActivity implements View.OnTouchListener, EvListener.ThumbnailListener {
	Activity hostActivity;
	String fileName;
	String thumbnailDir;
	private final int initialValue = 0;
	boolean outOfMemory;
	private ThumbnailHandler handler = new ThumbnailHandler();
	GridView pageGrid;
	/**
	 * Shared with the adapter, which reads it directly. Bitmaps are appended in the order the
	 * engine reports them and are recycled in onDestroy.
	 */
	ArrayList<Bitmap> thumbnails;
	Bitmap pageBitmap;
	/**
	 * 1-based number of the page most recently requested; the handler compares it with totalPages
	 * to decide whether to continue.
	 */
	int requestPage;
	int totalPages;
	boolean pageSelected;
	boolean windowAttached;
	boolean useFileCache;
	boolean fileReadable;
	/**
	 * 0 when no finger is down, 1 while a single finger is tracked, 2 once a second pointer has
	 * gone down.
	 */
	int touchMode = 0;
	int downX = 0;
	int moveX = 0;
	int downY = 0;
	int moveY = 0;
	float prevDistance = 1.0f;
	float currentDistance = 1.0f;
	private ThumbnailAdapter thumbAdapter = null;

	final class ThumbnailHandler extends Handler {
		private ThumbnailHandler() {
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				new StringBuilder("[ThumbnailHandler] mRequestPage : ").append(requestPage);
				DebugGuards.guardLoad();
				// With 3 pages: requestPage 1 asks for page 2 and becomes 2, then asks for page 3
				// and becomes 3. After that, 3 < 3 fails and the chain stops.
				if (requestPage < totalPages) {
					requestThumbnail(requestPage + 1);
					requestPage++;
					return;
				}
				cancelPendingRequest();
			default:
				return;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = this;
		EvInterface.getInterface().ISetThumbnailListener(this);
		useFileCache = false;
		fileReadable = false;
		outOfMemory = false;
		windowAttached = false;
		setContentView(ResourceIds.Layout2.zoom_thumbnail_pagelist);
		pageGrid = (GridView) findViewById(ResourceIds.Id.zoom_pagelist_grid);
		pageGrid.setOnItemClickListener(this.itemClickListener);
		thumbnails = new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			fileName = intent.getStringExtra("filename");
		}
		if (fileName == null) {
			// With no file name, the folder is named from the engine handle address plus the page
			// count.
			thumbnailDir = FileUtils.createDirForId(this, EvInterface.getInterface().IInitInterfaceHandleAddress() + EvInterface.getInterface().IGetConfig().nTotalPages);
		} else {
			fileReadable = FileUtils.dirExists(this, fileName);
			thumbnailDir = FileUtils.createDirForName(this, fileName);
		}
		totalPages = EvInterface.getInterface().IGetConfig().nTotalPages;
		requestPage = 1;
		requestThumbnail(requestPage);
		thumbAdapter = new ThumbnailAdapter(this, thumbnails);
		pageGrid.setAdapter(thumbAdapter);
		pageGrid.setOnTouchListener(this);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		windowAttached = true;
	}

	/**
	 * Converts 212 dp to pixels using unit 1, which is COMPLEX_UNIT_DIP; at a density of 2.0 this
	 * gives 424, used for both thumbnail width and height.
	 */
	private static int dpToPixels(Context context) {
		return Math.round(TypedValue.applyDimension(1, 212.0f, context
				.getResources().getDisplayMetrics()));
	}

	@Override
	public Bitmap GetThumbnailBitmap(int nPageNum, int nWidth, int nHeight) {
		new StringBuilder("[GetThumbnailBitmap] nPageNum : ").append(nPageNum)
				.append(", w : ").append(nWidth).append(", h : ")
				.append(nHeight);
		DebugGuards.guardLoad();
		try {
			// A non-positive size releases any bitmap still held and hands the engine null. An
			// allocation failure sets outOfMemory, which stops the request chain at the next draw
			// report.
			if (nWidth <= 0 || nHeight <= 0) {
				if (pageBitmap != null) {
					pageBitmap.recycle();
				}
				pageBitmap = null;
			} else {
				pageBitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.RGB_565);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			outOfMemory = true;
			pageBitmap = null;
		}
		return pageBitmap;
	}

	@Override
	public void OnDrawThumbnailBitmap(int nResult) {
		// Ownership of the drawn bitmap passes to the list. Clearing the field keeps the recycle
		// branch above from reaching a bitmap the grid now shows.
		if (pageBitmap != null) {
			thumbnails.add(pageBitmap);
		}
		pageBitmap = null;
		if (pageSelected || outOfMemory) {
			cancelPendingRequest();
		} else if (requestPage < totalPages) {
			// The adapter is notified only once the window is attached; on the last page it is
			// notified without queuing another request.
			if (windowAttached) {
				thumbAdapter.notifyDataSetChanged();
			}
			cancelPendingRequest();
			requestNextPage();
		} else if (windowAttached) {
			thumbAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnDrawGetPageThumbnail(int nResult) {
		// Builds thumb_img plus a three-digit page number, so page 7 loads thumb_img007.png. If
		// the file is missing or unreadable, the decode yields null and nothing is added.
		Bitmap bmpThumb = BitmapFactory.decodeFile((thumbnailDir + "/")
				+ ("thumb_img" + String.format(Locale.getDefault(), "%03d",
						new Object[] { Integer.valueOf(nResult) }) + ".png"));
		if (bmpThumb != null) {
			thumbnails.add(bmpThumb);
		}
		if (pageSelected || outOfMemory) {
			cancelPendingRequest();
		} else if (requestPage < totalPages) {
			if (windowAttached) {
				thumbAdapter.notifyDataSetChanged();
			}
			cancelPendingRequest();
			requestNextPage();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Masking with 255 keeps the action code: 0 down, 1 up, 2 move, and 5 and 6 an extra
		// pointer going down or up.
		switch (event.getAction() & 255) {
		case 0:
			downX = (int) event.getX();
			downY = (int) event.getY();
			touchMode = 1;
			break;
		case 1:
		case 6:
			touchMode = 0;
			break;
		case 2:
			if (touchMode == 1) {
				moveX = (int) event.getX();
				moveY = (int) event.getY();
				// Moving a single finger more than 20 px only shifts the anchor point and has no
				// other effect.
				if (Math.abs(moveX - downX) > 20
						|| Math.abs(moveY - downY) > 20) {
					downX = moveX;
					downY = moveY;
				}
				break;
			}
			if (touchMode == 2) {
				currentDistance = pointerDistance(event);
				// Spreading two fingers more than 20 px beyond the last recorded distance closes
				// the list. Pinching in by more than 20 px only resets the reference distance.
				if (currentDistance - prevDistance > 20.0f) {
					prevDistance = currentDistance;
					finish();
					break;
				} else if (prevDistance - currentDistance > 20.0f) {
					prevDistance = currentDistance;
				}
			}
			break;
		case 5:
			touchMode = 2;
			currentDistance = pointerDistance(event);
			prevDistance = pointerDistance(event);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	private static float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((double) ((x * x) + (y * y)));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		// Queued messages are removed first so no further page is requested while the bitmaps are
		// being recycled.
		cancelPendingRequest();
		if (thumbnails != null) {
			for (Bitmap bmp : thumbnails) {
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			thumbnails.clear();
		}
		System.gc();
		super.onDestroy();
	}

	private void showMemoryError() {
		// Waits 1000 ms, then shows a long toast (duration 1) and closes the activity.
		new Handler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				cancelPendingRequest();
				Toast.makeText(
						hostActivity,
						hostActivity.getResources().getString(
								ResourceIds.StringIds.cm_not_enough_memory), 1).show();
				finish();
			}
		}, 1000);
	}
	private void requestThumbnail(int nPageNum) {
		DebugGuards.guardLoad();
		// After a tap no more pages are requested. When useFileCache and fileReadable are both
		// set, the cached PNG is loaded through OnDrawGetPageThumbnail. Otherwise the engine
		// renders the page, with the cache flag passed as 1 or 0.
		if (pageSelected) {
			return;
		}
		if (outOfMemory) {
			showMemoryError();
		} else if (useFileCache && fileReadable) {
			OnDrawGetPageThumbnail(nPageNum);
		} else {
			EvInterface.getInterface().IGetPageThumbnail(useFileCache ? 1 : 0,
					nPageNum, dpToPixels(this), dpToPixels(this),
					thumbnailDir);
		}
	}

	private void requestNextPage() {
		DebugGuards.guardLoad();
		// Removing queued messages first keeps at most one message 0 waiting, so each page is
		// requested once.
		cancelPendingRequest();
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	private void cancelPendingRequest() {
		DebugGuards.guardLoad();
		handler.removeMessages(0);
	}

	final class ThumbnailAdapter extends BaseAdapter {
		LayoutInflater inflater;
		private Context context;
		private ArrayList<Bitmap> bitmaps;

		public ThumbnailAdapter(Context context, ArrayList<Bitmap> items) {
			inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			this.context = context;
			bitmaps = items;
		}

		@Override
		public final int getCount() {
			return bitmaps.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						ResourceIds.Layout2.zoom_thumbnail_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(ResourceIds.Id.thumbnail_image);
				holder.pageNumber = (TextView) convertView
						.findViewById(ResourceIds.Id.thumbnail_pagenumber);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels each cell with its position plus one, the same number the click listener
			// passes to IMovePage.
			holder.image.setImageBitmap(bitmaps.get(position));
			holder.pageNumber.setText(Integer
					.toString(position + 1));
			return convertView;
		}
		public final class ViewHolder {
			public ImageView image;
			public TextView pageNumber;
		}
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// pageSelected is set before cancelling, so an engine callback that still arrives
			// stops the chain instead of requesting another page.
			pageSelected = true;
			cancelPendingRequest();
			EvInterface.getInterface().IMovePage(6, position + 1);
			finish();
		}
	};
}
