/*
 * Shows a PDF in an Android fragment and ties the document engine's callbacks to annotation menus,
 * an annotation text editor, an annotation property panel and a page-thumbnail strip. The engine
 * reports events through the PdfViewerListener and PdfWidgetListener methods registered in
 * updateViews, and releaseResources clears those same listeners. The selected annotation lives in
 * selectedAnnot: OnSetCurrAnnot or OnSelectAnnots fill it, and closing the editor or the property
 * panel clears it after saveAnnotEdit writes text and colors back to the engine. Thumbnails share
 * one PdfThumbnailAdapter, which is shown as a horizontal strip in portrait and a side column in
 * landscape. ThumbnailHandler asks the engine for one missing page at a time; the engine answers
 * through GetThumbnailBitmap and OnDrawThumbnailBitmap, and ThumbnailTimer frees the loader when
 * no answer comes within five seconds. UI steps that must wait go through MessageHandler, which
 * routes to dispatchMessage.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privenex.base.DebugGuards;
import com.privenex.common.ByteLengthFilter;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.DialogType;
import com.privenex.common.event.OfficeRootFrameLayout;
import com.privenex.common.memo.MemoDialog;
import com.privenex.common.dialog2.FileType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NotificationPopup;
import com.privenex.common.widget.WheelButton;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.storage.FeatureFlags;
import com.privenex.storage.PathConstants;
import com.privenex.document.baseframe.ExitException;
import com.privenex.document.baseframe.presenter.DocumentPresenter;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.function.DocumentFunctions;
import com.privenex.document.function.print.PrintController;
import com.privenex.document.slide.HorizontalListView;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.DocTypeInfo;
import com.privenex.office.OfficeArgs;
import com.privenex.office.OfficeConstants;
import com.privenex.office.OfficeDocInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.docview.EvBaseView;
import com.privenex.office.docview.gesture.GestureConstants;
import com.privenex.office.docview.popup.DocPopup;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.touch.OnDispatchTouchListener;
import com.privenex.office.util.OfficeLayoutInflater;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.gesture.InlineContextPopup;
import com.privenex.polarisoffice6.common.gesture.PdfAnnotationMenu;
import com.privenex.polarisoffice6.panel.ColorUtils2;
import com.privenex.polarisoffice6.panel.EditPanelPopup;
import com.privenex.polarisoffice6.panel.kit.CommonPanelColor;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.SoftKeyboard;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the thumbnail lists' scroll and item-selection listeners, the root layout's touch
 * hook and the engine's PDF viewer and widget listeners, so engine callbacks such as OnSingleTap
 * and GetThumbnailBitmap land directly on this fragment.
 */
public class PdfEditorFragment extends EvBaseViewerFragment
							 implements AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, OnDispatchTouchListener,
							 E.EV_MOVE_TYPE, E.EV_PEN_MODE, EvListener.PdfViewerListener, EvListener.PdfWidgetListener
{
	/**
	 * Chooses what onEditCopyCut does with the next copied text: 2 shares it, 3 starts a web
	 * search, 4 opens a wiki page lookup, and any other value hands the copy to docFunction. Each
	 * of the three special cases resets it to 0 before acting.
	 */
	public int copyCutAction;

	/**
	 * These four values are passed to the presentation activity by startPresentation and replaced
	 * from its result extras in onActivityResult, so choices made during one slide show carry into
	 * the next.
	 */
	private int slideshowPointerColor; // slide show settings
	private int markerThickness; 	// slide show settings
	private int markerColor;		// slide show settings
	private int markerType;		// slide show settings

	/**
	 * Set by startPresentation only when reflow text is active; the request 71 result sets view
	 * mode 6 again and clears it.
	 */
	private boolean viewModeReset;	// restore the view mode after a slide show started in reflow mode

	/**
	 * Created in onDocumentReady only when the engine's bookmark page is above zero; dismissed and
	 * dropped in onDestroy.
	 */
	private NotificationPopup docInfoToast;

	/**
	 * Frame around the wide-layout annotation editor; its touch listener passes only down and up
	 * events to annotEditText and consumes every other event.
	 */
	private FrameLayout annotEditFrame;

	private final String tag = "PdfEditorFragment";

	public boolean annotShown = false; // annotation show/hide property
	/**
	 * Holds the value annotShown had before its last change; reflow toggling, menu commands 50 and
	 * 84 and request result 72 use it to restore or compare the shown state.
	 */
	public boolean annotShownPrev = false;

	/**
	 * Used only on compact layouts, where setupAnnotEditor creates it once and reuses it; wide
	 * layouts use annotView and annotEditText instead.
	 */
	public MemoDialog annotEditDialog = null;

	/**
	 * Both flags follow the type of the latest onViewChanged call (26 and 61); while either is
	 * true, ThumbnailHandler postpones loading by re-sending its message every 100 ms.
	 */
	boolean isTextInputEvent = false;
	boolean isPdfEvent = false;
	/**
	 * Last scroll state reported by either thumbnail list; switching to landscape forces it back
	 * to idle.
	 */
	private int scrollState = 0;
	protected ImageButton thumbnailToggleButton = null;

	protected boolean portThumbnailOpen = false; // array filled and panel open

	/**
	 * Set by showPortThumbnails and showLandThumbnails on dual devices and cleared when the toggle
	 * button closes the strip; hideLandThumbnails copies it into portThumbnailOpen on dual
	 * devices.
	 */
	public boolean thumbnailReopenPending = false; // re-open on view show

	/**
	 * Set when opening the strip from the toggle button forces find mode closed.
	 */
	protected boolean findModePending = false; // re-open find mode on view show

	/**
	 * Set by a resize in onUIEvent case 5 that leaves too little room under the view;
	 * hideThumbnailPanel and hideThumbnailButton clear it.
	 */
	protected boolean thumbnailAutoHide = false;

	public boolean thumbnailShown = false; // the menu's thumbnail option is on
	boolean thumbnailRefresh = false; // the next layout pass re-opens the port thumbnails
	boolean pendingThumbnailRelayout = false; // a thumbnail re-layout waits for the next layout pass

	/**
	 * Container in the main layout that holds portThumbnailView; its visibility, not
	 * portThumbnailOpen, decides whether the portrait strip counts as shown for loading and
	 * selection.
	 */
	private LinearLayout portThumbnailLayout = null;
	/**
	 * One adapter for both lists. close sets it to null, which is why callers test it; an
	 * instanceof test is also false for null.
	 */
	PdfThumbnailAdapter thumbnailAdapter = null;
	private View portThumbnailView = null;
	private HorizontalListView portThumbnailList = null;

	/**
	 * Landscape column, added as the first child of docViewLayoutLeft in onActivityCreated.
	 */
	private View landThumbnailView = null;
	private ListView landThumbnailList = null;

	/**
	 * Moves the landscape column in from one parent width to the left over 300 ms.
	 */
	private TranslateAnimation slideInAnimation = null;
	// -1: unknown, 1: pages wider than high, 0: otherwise
	private int thumbnailOrientation = -1;

	/**
	 * Annotation being edited or shown in the property panel, or null when there is none.
	 * OnSetCurrAnnot overwrites an existing instance instead of creating a new one.
	 */
	public PdfAnnotInfo selectedAnnot = null;

	/**
	 * Position of the last single tap, stored by OnSingleTap before the tap menu opens.
	 */
	public int tapX = 0;
	public int tapY = 0;
	/**
	 * Target of the last hyperlink event; the next single tap that reaches the tap-menu logic
	 * clears it.
	 */
	public String hyperLinkTarget = null;
	/**
	 * Set by OnPDFHyperLink so the single-tap event that follows is swallowed once instead of also
	 * opening the tap menu.
	 */
	private Boolean hyperLinkClicked = Boolean.FALSE;

	public View annotView = null;
	private EditText annotEditText = null;

	// Pen Type Dialog defines
	private WheelButton thicknessWheel = null;
	private final int initialPenMode = 1;
	/**
	 * Thickness shown on the wheel, taken from the selected annotation or the wheel, and sent to
	 * the engine cast to int.
	 */
	private float penThickness = 2.0f;
	private CommonPanelColor penColorPanel = null;
	private CommonPanelColor fillColorPanel = null;
	/**
	 * Property panel. While it is visible, a touch outside it (dispatchTouch) or Back closes it
	 * and clears selectedAnnot.
	 */
	private LinearLayout annotPropertyLayout = null;
	/**
	 * Set by the menu commands in onMenuCommand. OnSelectAnnots only acts when it is 9, and
	 * onMenuCommand ends by turning the annotation gesture on only when it is 1.
	 */
	public int annotMode = 0;
	/**
	 * Page mode given to the engine after request 60 or the slide show result; starts at 1,
	 * becomes 2 on dual devices, and resetPageMode turns 2 back into 1.
	 */
	public int pageMode = 1;
	private int defaultPageMode = 1;

	public boolean annotPending = false;

	/**
	 * Checked by OnReceiveAnnot, OnSingleTap, OnSelectAnnots and OnPDFHyperLink. setAnnotListMode
	 * sets it; result 72, a failed request 12 and close clear it.
	 */
	private boolean annotEventsBlocked = false; // ignore annotation events

	public boolean hyperLinkPending = false;
	/**
	 * When true, the next onPrintReady shows export progress instead of printing, then clears it.
	 */
	public boolean exportPending = false;
	/**
	 * Makes the ON_LOAD_COMPLETE checks run for the first load event only.
	 */
	boolean documentLoaded = false;
	/**
	 * Cleared on first load when notes cannot be added or annotations are turned off; it makes the
	 * editor read-only and stops needsSaveOnExit from reporting changes.
	 */
	public boolean annotEditable = true;

	/**
	 * What codes for messageHandler, handled in dispatchMessage. Code 1 is taken by the thickness
	 * wheel, which setHandler registers in showAnnotProperty.
	 */
	private final int msgShowAnnot = 2;
	private final int msgShowPortThumbnail = 3;
	private final int msgShowLandThumbnail = 4;
	private final int msgRelayoutThumbnails = 5;
	private final int msgRefitThumbnails = 6;

	/**
	 * Set on ON_INITIALIZED; onResume sends the annotation show state only after this is true.
	 */
	private boolean engineInitialized = false;
	/**
	 * Export file name stored before a direct save or saveAs started by an export menu command.
	 */
	String pendingSaveName = null;

	/**
	 * onDestroy sets this to null, so callers test it before posting.
	 */
	protected MessageHandler messageHandler = new MessageHandler(this);
	private ThumbnailHandler thumbnailLoader = new ThumbnailHandler();

	/**
	 * Attached to the shared hideAnimation before the portrait strip slides out; the strip becomes
	 * GONE only when the animation ends, so it still reads as VISIBLE while sliding.
	 */
	private Animation.AnimationListener hideSlideListener = new Animation.AnimationListener(){
		@Override
		public final void onAnimationEnd(Animation animation){
			if(portThumbnailLayout != null)
				portThumbnailLayout.setVisibility(View.GONE);
		}
		@Override
		public final void onAnimationRepeat(Animation animation){}
		@Override
		public final void onAnimationStart(Animation animation){}
	};

	/**
	 * The editor reuses the same hideAnimation, which holds one listener at a time, so each user
	 * sets its own listener just before starting it.
	 */
	private Animation.AnimationListener hideAnnotListener = new Animation.AnimationListener(){
		@Override
		public final void onAnimationEnd(Animation animation){
			if(annotView != null)
				annotView.setVisibility(View.GONE);
		}
		@Override
		public final void onAnimationRepeat(Animation animation){}
		@Override
		public final void onAnimationStart(Animation animation){}
	};

	/**
	 * Set in onUIEvent case 12 when a keyboard-sized shrink hides an open portrait strip; reset at
	 * the start of each such event.
	 */
	protected boolean thumbnailHiddenByKeyboard = false;

	//==========================================================================
	// Common UI implementations
	//==========================================================================
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		// The root must be an OfficeRootFrameLayout so that touches reach dispatchTouch through
		// setOnDispatchTouchEvent; any other root is rejected.
		View portLayout = OfficeLayoutInflater.wrap(inflater, this).inflate(ResourceIds.Layout2.main_pdf_stub, container, false);

		if(!(portLayout instanceof OfficeRootFrameLayout))
			throw new IllegalArgumentException("Office Root View is not OfficeRootFrameLayout.");

		((OfficeRootFrameLayout)portLayout).setOnDispatchTouchEvent(this);
		return portLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The base setup may throw ExitException; the fragment then closes and skips all view
		// wiring below.
		try
		{
			super.onActivityCreated(savedInstanceState);
		}
		catch(ExitException e)
		{
			this.close();
			return;
		}

		// Slide show defaults until the first presentation result replaces them.
		slideshowPointerColor = getResources().getColor(ResourceIds.Color2.slideshow_pointer_color01);
		markerThickness = 5;
		markerType = 0;
		markerColor = getResources().getColor(ResourceIds.Color2.marker_color01);
		copyCutAction = 0;

		hideAnimation.setAnimationListener(hideAnnotListener);

		//====================================================================================================
		// Port thumbnail view.
		//====================================================================================================
		LayoutInflater infl = OfficeLayoutInflater.wrap(LayoutInflater.from(getActivity()), this);

		// Inflated without a parent and then added to the page_thumbnail container, so its layout
		// params come from that LinearLayout.
		portThumbnailView = infl.inflate(ResourceIds.Layout2.pdf_page_thumbnail_portrait, null);
		portThumbnailList = (HorizontalListView) portThumbnailView.findViewById(ResourceIds.Id.page_thumbnail_port_list);
		// The instanceof test also skips the listener wiring when the lookup found nothing.
		if(portThumbnailList instanceof HorizontalListView)
		{
			portThumbnailList.setOnItemSelectedListener(this);
	 		portThumbnailList.setOnScrollListener(this);
		}

		portThumbnailLayout = (LinearLayout) findView(ResourceIds.Id.page_thumbnail);
		portThumbnailLayout.addView(portThumbnailView);

		// The strip starts 100 dp tall; msgRefitThumbnails raises it to 126.66 dp once the first
		// thumbnail shows pages that are not wider than high.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)portThumbnailView.getLayoutParams();
		params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params1.height = DisplayUtils.dpToPx(getActivity(), 100.0F);
		portThumbnailLayout.setLayoutParams(params1);

		//====================================================================================================
		// Land thumbnail view.
		//====================================================================================================
		landThumbnailView = infl.inflate(ResourceIds.Layout2.pdf_page_thumbnail_landscape, null);
		landThumbnailList = (ListView) landThumbnailView.findViewById(ResourceIds.Id.page_thumbnail_land_list);
		// Landscape clicks go through ThumbnailClickListener, while the portrait strip reports
		// through onItemSelected.
		landThumbnailList.setOnItemClickListener(new ThumbnailClickListener());
		landThumbnailList.setOnScrollListener(this);
		// With thumbnails unsupported the list stays hidden, and showLandThumbnails also refuses
		// to open the column.
		if(!PortingUtil.isThumbnailSupported())
			landThumbnailList.setVisibility(View.GONE);
		((RelativeLayout) findView(ResourceIds.Id.docViewLayoutLeft)).addView(landThumbnailView, 0);

		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) landThumbnailView.getLayoutParams();
		// The column starts 130 dp wide; the refit can narrow it to 106 dp.
		params2.width = DisplayUtils.dpToPx(this, 130.0F);
		params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
		landThumbnailView.setLayoutParams(params2);

		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0F, Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		slideInAnimation.setDuration(300L);

		thumbnailToggleButton = (ImageButton) findView(ResourceIds.Id.page_thumbnail_open_close_btn);
		if (PortingUtil.isThumbnailSupported()){
			thumbnailToggleButton.setVisibility(View.VISIBLE);
			thumbnailToggleButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public final void onClick(View v) {
					// An open strip is closed with animation, and the dual-device reopen request
					// is dropped.
					if (portThumbnailLayout.getVisibility() == View.VISIBLE) {
						hideThumbnailPanel(true, true);
						thumbnailReopenPending = false;
					} else {
						// Before opening, a copy of the document view's current bitmap is shown in
						// a placeholder ImageView. The copy is taken under bitmapLock so the
						// source cannot be swapped or recycled mid-copy, and a null or recycled
						// source skips the placeholder.
						ImageView annotImageView = (ImageView)findView(ResourceIds.Id.EvBaseView_dummy_imgview);
						Bitmap tempBitmap = null;
						synchronized(evBaseView.bitmapLock){
							Bitmap baseViewBitmap = evBaseView.getPrivateBitmap();
							if(baseViewBitmap != null && !baseViewBitmap.isRecycled())
								tempBitmap = Bitmap.createBitmap(baseViewBitmap);
						}

						if(tempBitmap != null){
							annotImageView.setImageBitmap(tempBitmap);
							annotImageView.setScaleType(ImageView.ScaleType.MATRIX);
							annotImageView.setVisibility(View.VISIBLE);
						}
						final Bitmap bitmap = tempBitmap;

						// Posted so the placeholder is drawn before the strip opens. Find mode is
						// closed first and remembered in findModePending, then the placeholder is
						// hidden and its bitmap recycled.
						messageHandler.post(new Runnable(){
							@Override
							public final void run() {
								if(getActionMode() == OfficeConstants.ActionMode2.FIND) {
									actionBarHelper.closeFindMode();
									findModePending = true;
								}

								showPortThumbnails();
								ImageView annotImageView = (ImageView)findView(ResourceIds.Id.EvBaseView_dummy_imgview);
								if(annotImageView != null){
									annotImageView.setVisibility(View.GONE);
								}
								if(bitmap != null){
									bitmap.recycle();
								}
							}
						});
					}
				}
			});
		} else {
			thumbnailToggleButton.setVisibility(View.GONE);
		}

		// The portrait flag follows thumbnailOrientation, which is still -1 here until the first
		// thumbnail arrives, so it starts false.
		thumbnailAdapter = PdfThumbnailAdapter.obtain(getActivity().getApplicationContext());
		thumbnailAdapter.portrait = (thumbnailOrientation == 1);

		// Runs the orientation logic once so the matching list gets the adapter and the right
		// columns, strips and buttons are shown or hidden.
		onOrientationChanged(getResources().getConfiguration().orientation);

		// Dual devices start in page mode 2; onDocumentReady also sends that mode to the engine.
		if ( PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL) {
			pageMode = 2;
		}
	}

	/**
	 * Builds the annotation editor for the current layout. Compact layouts create one MemoDialog
	 * and show it at the annotation's view bounds right away. Wide layouts inflate the stub once
	 * and set up annotView, its frame and the text field; showAnnotEditor then fills them and
	 * shows them.
	 */
	private void setupAnnotEditor()
	{
		if(DisplayUtils.isCompactLayout(getActivity()))
		{
			if(annotEditDialog == null)
			{
				annotEditDialog = new MemoDialog(this, new MemoDialog.MemoDialogListener() {

					@Override
					public final void onDismiss() {
						hideAnnotEditor(true);
					}

					@Override
					public final void onPrevious() {
					}

					@Override
					public final void onNext() {
					}
				});
			}
			// The compact dialog is still created when nothing is selected; only showing it is
			// skipped.
			if(selectedAnnot == null) {
				return;
			}

			annotEditDialog.show(null, selectedAnnot.text, selectedAnnot.viewBounds.left, selectedAnnot.viewBounds.top, selectedAnnot.viewBounds.right, 0);

			if(!annotEditable)
				annotEditDialog.setEditable(false);
		}
		else
		{
			// A ViewStub is replaced by its content when inflated, so it is found only the first
			// time and later calls skip the inflate.
			ViewStub annotViewStub = (ViewStub) findView(ResourceIds.Id.stub_pdf_annot_view);
			if(annotViewStub != null)
				annotViewStub.inflate();

			annotView = findView(ResourceIds.Id.pdf_annot_view);
			annotEditFrame = (FrameLayout)findView(ResourceIds.Id.editAnnot);
			annotEditFrame.setOnTouchListener( new View.OnTouchListener() {
				@Override
				public final boolean onTouch( View v, MotionEvent event )
				{
					if( event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP )
						return annotEditText.onTouchEvent(event);

					return true;
				}
			} );
			annotEditText = (EditText) findView(ResourceIds.Id.pdf_annot_edittext);
			// Right-to-left locales align the note text to the top right.
			if(DisplayUtils.isRtlLocale(getResources().getConfiguration().locale))
				annotEditText.setGravity(Gravity.TOP|Gravity.RIGHT);
			// Limits the note to 1024 bytes as counted by the filter, not to 1024 characters.
			ByteLengthFilter lengthfilter = new ByteLengthFilter(getActivity());
			lengthfilter.maxBytes = 1024;
			annotEditText.setFilters(lengthfilter.filters);
			if(!annotEditable)
				annotEditText.setFocusable(false);
		}
	}

	/**
	 * Re-sends the annotation show state unless lasso mode is active or an annotation is selected,
	 * rebuilds the thumbnails, and for non-temporary files clears a pending reload flag when
	 * reloading is allowed.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if ( getActionMode() != OfficeConstants.ActionMode2.PDF_LASSO ) {
			if ( selectedAnnot == null ) {
				if ( engineInitialized )
					EvInterface.getInterface().IAnnotationShow(annotShown);
			}
		}

		reloadThumbnails();

		if(FileUtils.isTempFile(docInfo.getFilePath()))
			return;
		DocTypeInfo typeInfo = (DocTypeInfo) docInfo;
		if(typeInfo.needsReload && typeInfo.reloadEnabled)
			typeInfo.needsReload = false;
	}

	/**
	 * Back closes the topmost annotation UI first, in order: the editor, the property panel, then
	 * the document popup, before the base handler runs.
	 */
	@Override
	public final void onBackPressed() {
		if(isActivityFinishing())
			return;

		if(annotEditText != null){
			OfficeUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());
		}

		if(annotView != null && annotView.getVisibility() == View.VISIBLE) {
			hideAnnotEditor(true);
			return;
		} else if(annotPropertyLayout != null && annotPropertyLayout.getVisibility() == View.VISIBLE) {
			annotPropertyLayout.setVisibility(View.GONE);
			selectedAnnot = null;
			sdkInterface.IAnnotationShow(annotShown);
			if(!DisplayUtils.isCompactLayout(getActivity()))
				return;
		}
		if(evBaseView.getGestureProc().getDocPopup().isShowing()){
			evBaseView.getGestureProc().getDocPopup().dismissPopup();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Runs before the base uses docView, docInfo or the helpers; evBaseView and docView end up as
	 * the same view.
	 */
	@Override
	public void prepareDocument() {
		// Set document data model.
		docView = (EvBaseView) findView(ResourceIds.Id.EvBaseView);
		evBaseView = (EvBaseView) docView;

		Activity activity = getActivity();
		new OfficeArgs.Builder(getActivity());
		OfficeArgs args = OfficeArgs.Builder.fromActivity(getActivity());
		docInfo = new DocTypeInfo(activity, args);

		// Create common functions.
		docFunction = new DocumentFunctions(this);
		docCache = new DocumentPresenter(this);
		printController = new PrintController(this);
	}

	@Override
	public void openDocument()
	{
		// Document customize.
		actionBarHelper = new DocumentActionBarManager(this);
	}

	/**
	 * Registers the three engine listeners that releaseResources clears.
	 */
	@Override
	public final void updateViews()
	{
		// Register listeners.
		EvInterface.getInterface().ISetEngineListener( this, this, docFunction );
		EvInterface.getInterface().ISetListener( null, null, this );
		EvInterface.getInterface().ISetPdfWidgetListener( this );
	}

	@Override
	public final void releaseResources()
	{
		// Clear listeners.
		EvInterface.getInterface().ISetEngineListener(null, null, null);
		EvInterface.getInterface().ISetPdfWidgetListener(null);
		EvInterface.getInterface().ISetListener(null, null, null);
	}

	@Override
	public final void onCommand( OfficeConstants.OfficeCommand cmd, int state, int format, int action, int subAction, Object... param )
	{
		switch( cmd )
		{
			// ON_INITIALIZED never reaches the base handler: it either returns after sending the
			// show state or breaks out of the switch.
			case ON_INITIALIZED:
				engineInitialized = true;
				if ( getActionMode() != OfficeConstants.ActionMode2.PDF_LASSO ) {
					if ( selectedAnnot == null ) {
						EvInterface.getInterface().IAnnotationShow(annotShown);
						return;
					}
				}
				break;
			case ON_LOAD_COMPLETE:
				// The body runs once: it warns when printing is not allowed, and on embedded
				// devices shows a toast when the engine reports embedded files in the default
				// office directory.
				if ( documentLoaded == false ) {
					documentLoaded = true;
					if(!sdkInterface.IIsPDFPrintAble())
						showAlertDialog(DialogType.PDF_CANNOT_PRINTING);

					String save_path = PathConstants.getDefaultOfficeDir();

					if ( PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_EMBED && sdkInterface.IIsExtractPDFEmbeddedFiles(save_path) )
					{
						ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.po_msg_not_support_app);
					}

					// Any of these conditions removes the annotation action bar entry and makes
					// annotations read-only.
					if( !sdkInterface.IIsPDFAddnoteAble() || PortingUtil.isAnnotDisabled() || !FeatureFlags.isAnnotationEnabled()) {
						actionBarHelper.update(ActionBarConstants.ActionBarType.ANNOTATION, Boolean.FALSE);
						annotEditable = false;
					}
					if (!PortingUtil.isWidgetSupported() || !FeatureFlags.isAnnotationEnabled()) {
						sdkInterface.ISetPDFWidgetOnOff(false);
					}

					DebugGuards.guardClear();
				}
				return;
			default:
				super.onCommand( cmd, state, format, action, subAction, param );
				break;
		}
	}

	/**
	 * Gestures are off while any pen type is active, or while a dual device shows two pages.
	 */
	@Override
	public final boolean isGestureEnabled() {
		if( EvInterface.getInterface().IGetPenType() != 0 ||
				( PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL && pageMode == 2 ))
			return false;
		return super.isGestureEnabled();
	}

	/**
	 * Four commands set annotMode, 57 toggles reflow, 50 forces annotations on, 84 leaves pen
	 * mode, 81 prints, and 4096 to 4127 export. Every path ends by syncing the gesture's
	 * annotation flag with annotMode.
	 */
	@Override
	public final void onMenuCommand( int command )
	{
		switch ( command )
		{
			case 278:	annotMode = 1;	break;
			case 279:	annotMode = 9;	break;
			case 280:	annotMode = 0;	break;
			case 275:	annotMode = 14;	break;
			case 57:
				// isReflowText is read before TOGGLE_REFLOW runs, so true means reflow is being
				// left and the saved state returns; otherwise the current state is saved and
				// annotations are hidden for reflow.
				if(docFunction.isReflowText) {
					annotShown = annotShownPrev;
				} else {
					annotShownPrev = annotShown;
					annotShown = false;
				}

				sdkInterface.IAnnotationShow(annotShown);
				docFunction.execute(OfficeConstants.FunctionCommand.TOGGLE_REFLOW);
				actionBarHelper.update(ActionBarConstants.ActionBarType.BALLOON);

				// Thumbnails are rebuilt only when annotations had been shown, since only then
				// does their look change.
				if(annotShownPrev) {
					reloadThumbnails();
				}
				break;

			case 50:
				annotShownPrev = annotShown;
				annotShown = true;

				EvInterface.getInterface().IAnnotationShow(annotShown);
				if(annotShownPrev != annotShown) {
					reloadThumbnails();
				}
				break;
			// Restores the state saved before command 50 forced annotations on, turns pen mode off
			// and resets annotMode; thumbnails are rebuilt when annotations end up hidden.
			case 84:
				annotShown = annotShownPrev;
				EvInterface.getInterface().ISetPenMode( 0, true );
				EvInterface.getInterface().IAnnotationShow(annotShown);
				annotMode = 0;
				if(!annotShown)
					reloadThumbnails();
				break;
			case 81:
				{
					PortingUtil.onPrintRequested();
					// Printing is refused with a toast while reflow text is active.
					if(docFunction.isReflowText)
						ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.toastpopup_cannot_print_for_reflow_text);
					else
						printController.showPrintDialog();
				}
				break;

			default:
				// Commands 4096 to 4127 index the configured export file names, so 4098 picks
				// entry 2. When the engine reports the PDF as updated and savable, it is saved
				// directly or after a confirm dialog; otherwise the name is stored and saveAs
				// runs.
				if(PortingUtil.isPdfExportSupported() && command >= 4096 && command < 4128) {
					final String fileName = SdkManager.getInstance().sdkConfig.pdfCreator.getFileNames().get(command - 4096);
					if ( sdkInterface != null && sdkInterface.IPDFUpdated() && sdkInterface.IIsPDFSaveAble() )
					{
						if( SdkManager.getInstance().sdkConfig.pdfCreator.isSaveDirect() ) {
							pendingSaveName = fileName;
							onCommand(OfficeConstants.OfficeCommand.ON_SAVE, 0, 0, 0, 0);
						}
						else {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage(SdkManager.getInstance().sdkConfig.pdfCreator.getSaveMessage());
							builder.setPositiveButton(ResourceIds.StringIds.cm_btn_ok, new SaveFirstClickListener(this, fileName));
							builder.setNegativeButton(ResourceIds.StringIds.cm_btn_no, new SkipSaveClickListener(this, fileName));
							AlertDialog alertDlg = builder.create();
							alertDlg.show();
						}
					}
					else
					{
						pendingSaveName = fileName;
						saveAs();
					}
				}else
					super.onMenuCommand( command );
				break;
		}
		evBaseView.getGestureProc().getAnnotGesture().annotationMode = ( annotMode == 1 );
	}

	/**
	 * Type 2 feeds the frame counter, and types 26 and 61 set the flags that pause thumbnail
	 * loading. The thumbnail selection follows the current page before the base handles the event.
	 */
	@Override
	public final void onViewChanged( int type, int datatype, int posX, int posY, int[] dispRect )
	{
		if( type == 2 && docView.getFPS().enabled )
			docView.getFPS().addFrame( System.currentTimeMillis() );

		isTextInputEvent = type == 26;
		isPdfEvent = type == 61;

		refreshThumbnailSelection();
		super.onViewChanged( type, datatype, posX, posY, dispRect );

		long canDoCommand = EventLogger.getInstance().getCanDoFlags();

		// The edit menu is refreshed when any of the flag bits 1, 2 or 16 is set.
		if (((canDoCommand & 2L) == 2L) ||
				((canDoCommand & 1L) == 1L) ||
				((canDoCommand & 0x10L) != 0L)) {
			actionBarHelper.update(ActionBarConstants.ActionBarType.EDIT_MENU);
		}
	}

	@Override
	public final void onRefresh() {
		super.onRefresh();
	}

	/**
	 * True only when annotations are editable and the engine reports the PDF as changed.
	 */
	@Override
	public final boolean needsSaveOnExit() {
		if(annotEditable && EvInterface.getInterface().IPDFUpdated())
			return true;
		return false;
	}

	/**
	 * Reached from onUIEvent event 48. A, C, F and S act only with Ctrl held, while F1 and F12 act
	 * on their own. Ctrl+S saves only when the engine reports changes, and Ctrl+F goes through
	 * onMenuCommand with command 4.
	 */
	private void handleKeyShortcut(KeyEvent keyEvent) {
		boolean ctrlKey = (keyEvent.getMetaState() & KeyEvent.META_CTRL_ON) != 0;
		int keyCode = keyEvent.getKeyCode();

		switch(keyCode) {
		case KeyEvent.KEYCODE_A:
			if(ctrlKey) {
				sdkInterface.ISelectAll();
			}
			break;

		case KeyEvent.KEYCODE_C:
			if(ctrlKey) {
				sdkInterface.IEditDocument(1, 0, null, 0);
			}
			break;

		case KeyEvent.KEYCODE_F:
			if(ctrlKey)
				onMenuCommand(4);
			break;

		case KeyEvent.KEYCODE_S:
			if(ctrlKey) {
				if(EvInterface.getInterface().IPDFUpdated())
					onCommand(OfficeConstants.OfficeCommand.ON_SAVE, 0, 0, 0, 0);
			}
			break;

		case KeyEvent.KEYCODE_F1:
			docFunction.execute(OfficeConstants.FunctionCommand.SHOW_HELP);
			break;

		case KeyEvent.KEYCODE_F12:
			onCommand(OfficeConstants.OfficeCommand.ON_SAVEAS, 0, 0, 0, 0);
			break;
		}
	}

	/**
	 * Builds the editor if needed and, on wide layouts, sets the note title and hint before the
	 * base handles the key.
	 */
	@Override
	public final void onSearchKey(int direction) {
		if(annotView == null)
			this.setupAnnotEditor();
		if(DisplayUtils.isWideLayout(getActivity().getApplicationContext())) {
			((TextView) findView(ResourceIds.Id.pdf_annot_title)).setText(ResourceIds.StringIds.dm_pdf_note_title);
			annotEditText.setHint(ResourceIds.StringIds.dm_pdf_note_title);
		}

		super.onSearchKey(direction);
	}

	@Override
	public void onEditCopyCut(int pages, int prgpara, int glnstart, String strRef, String strHTML, int nFleLen)
	{
		// Null or empty text becomes a single space, so share, search and lookup never receive an
		// empty string.
		String strTextRef = "";

		if(strRef != null)
			strTextRef = strRef;

		if(strRef != null)
			strTextRef = strRef;

		if(strTextRef.length() == 0)
			strTextRef = " ";

		switch(copyCutAction)
		{
			case 2: // share
				copyCutAction = 0;
				// The chooser lets the user pick the app that receives the text.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				if (null != strTextRef && strTextRef.length() > 0)
					shareIntent.putExtra(Intent.EXTRA_TEXT, strTextRef);
				startActivity(Intent.createChooser(shareIntent, this.getActivity().getApplicationContext().getResources().getString(ResourceIds.StringIds.cm_btn_send)));
				return;
			case 3: // web search
				copyCutAction = 0;
				// If no app can handle a web search, the request is silently dropped.
				Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
				searchIntent.putExtra(SearchManager.QUERY, strTextRef);
				try {
					startActivity(searchIntent);
				} catch (ActivityNotFoundException e) {
					// no application can search the web
				}
				return;
			case 4: // wikipedia
				{
					copyCutAction = 0;
					String wikiUrl = null;
					// The host is built from the locale's language code. URLEncoder writes spaces
					// as '+', which are then turned into %20 for a path; for example "a b" becomes
					// "a+b" and then "a%20b".
					String lang = this.getResources().getConfiguration().locale.getLanguage();
					if(lang == null)
						lang = "en";

					if(strTextRef != null)
					{
						try
						{
							wikiUrl = "http://" + lang + ".wikipedia.org/wiki/" + URLEncoder.encode(strTextRef, "UTF-8");
							wikiUrl = wikiUrl.replaceAll("\\+", "%20");
						}
						catch(UnsupportedEncodingException localUnsupportedEncodingException)
						{
							new Throwable().getStackTrace();
							DebugGuards.guardStart();
						}

						Uri uri = Uri.parse(wikiUrl);
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, uri));
						} catch (ActivityNotFoundException e) {
							// no application can open the link
						}
						return;
					}
				}
				break;
			// Plain copy or cut, with no pending action, goes to the shared document functions.
			default:
				if(docFunction != null)
					docFunction.onEditCopyCut(pages, prgpara, glnstart, strRef, strHTML, nFleLen);
				break;
		}
	}

	/**
	 * Only two-page mode is changed: both the field and the engine go back to 1.
	 */
	public final void resetPageMode()
	{
		if ( pageMode == 2 )
		{
			pageMode = 1;
			sdkInterface.ISetPageMode( 1 );
		}
	}

	/**
	 * While the property panel is open, a touch outside its rectangle closes it, clears the
	 * selection, re-sends the show state and is consumed. The raw event position is tested against
	 * the panel's global rectangle; with useLocalBounds, left and top come from the panel's layout
	 * position instead.
	 */
	@Override
	public final boolean dispatchTouch(MotionEvent ev)
	{
		if(isActivityFinishing())
			return false;

		if(annotPropertyLayout != null && annotPropertyLayout.getVisibility() == View.VISIBLE)
		{
			Rect annotRect = new Rect();
			annotPropertyLayout.getGlobalVisibleRect(annotRect);
			if(FeatureFlags.useLocalBounds())
				annotRect = new Rect(annotPropertyLayout.getLeft(), annotPropertyLayout.getTop(), annotRect.right, annotRect.bottom);
			if(!annotRect.contains((int) ev.getX(), (int) ev.getY()))
			{
				annotPropertyLayout.setVisibility(View.GONE);
				selectedAnnot = null;
				sdkInterface.IAnnotationShow(annotShown);
				return true;
			}
		}
		return super.dispatchTouch(ev);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Successful results are handled by request code. Of the failed ones, only request 12 is
		// handled, to unblock annotation events and optionally restore state.
		if(resultCode == Activity.RESULT_OK)
		{
			switch(requestCode)
			{
				case 60:
					EvInterface.getInterface().ISetPageMode(pageMode);
					break;
				// After the slide show, the engine screen is resized for the current orientation
				// (1 for landscape, 0 otherwise) and the page mode is restored. The settings
				// chosen in the show are taken back, the pen is reset to mode 0, red, transparency
				// 100, view mode 6 is restored if the show started in reflow, and every thumbnail
				// is refreshed.
				case 71: // returned from the slide show
					int screenOrientation = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
					sdkInterface.IChangeScreen(screenOrientation, docView.getWidth(), docView.getHeight(), 0);
					EvInterface.getInterface().ISetPageMode(pageMode);
					if(intent != null)
					{
						int pointerColor = getResources().getColor(ResourceIds.Color2.slideshow_pointer_color01);
						int defaultColor = getResources().getColor(ResourceIds.Color2.marker_color01);
						slideshowPointerColor = intent.getIntExtra("POINTER_COLOR", pointerColor);
						markerThickness = intent.getIntExtra("MARKER_THICKNESS", 5);
						markerColor = intent.getIntExtra("MARKER_COLOR", defaultColor);
						markerType = intent.getIntExtra("MARKER_TYPE", 0);
						annotShown = intent.getBooleanExtra("PEN_SHOW", sdkInterface.IGetPDFAnnotationShow());
					}
					EvInterface.getInterface().ISetPenMode(0, true);
					EvInterface.getInterface().ISetPenColor(Color.RED);
					EvInterface.getInterface().ISetPenTransparency(100);
					if( viewModeReset )
					{
						EvInterface.getInterface().ISetViewMode( 6 );
						viewModeReset = false;
					}
					refreshAllThumbnails();
					break;
				// Starts a slide show over the page range chosen in the returning activity,
				// defaulting both ends to 0.
				case 66:
					startPresentation(intent.getIntExtra("START_PAGE_NUM", 0),
							intent.getIntExtra("LAST_PAGE_NUM", 0));
					break;
				// Leaving the annotation list unblocks events and turns annotations on if they
				// were hidden before; thumbnails are refreshed only when there are unsaved
				// changes.
				case 72: // apply show annot
					setAnnotListMode(false);
					if (!annotShownPrev) {
						annotShown = true;
						annotShownPrev = true;
						sdkInterface.IAnnotationShow(annotShown);
					}
					if ( needsSaveOnExit() )
						refreshAllThumbnails();
					break;
				// In pen option mode the picked color goes only to the pen. Otherwise it is saved
				// as a recent color and applied to the fill panel when the type is 8, or to the
				// pen panel for other types; the selection takes it unless annotMode is 9.
				case 21: // color picker
					int colorType	= intent.getIntExtra("color_type", 0);
					int colorvalue = intent.getIntExtra("color_value", 0);

					PenDrawOptionsView optionsView = (PenDrawOptionsView)findView( ResourceIds.Id.freedraw_pendraw_option );
					if( getActionMode() == OfficeConstants.ActionMode2.PEN_OPTION )
					{
						optionsView.setOtherColor( colorvalue );
						sdkInterface.ISetPenColor( colorvalue );
					}
					else
					{
						optionsView.setOtherColor( colorvalue );
						ColorUtils2.saveRecentColor(getActivity(), colorvalue);
						if( colorType == 8 ) //fill color kit type
						{
							fillColorPanel.refresh();
							fillColorPanel.setColor( colorvalue, true );
							if ( selectedAnnot!=null && annotMode != 9 )
								selectedAnnot.fillColor = colorvalue;
							sdkInterface.ISetFillColor( colorvalue );
						}
						else
						{
							penColorPanel.refresh();
							penColorPanel.setColor( colorvalue, true );
							if ( selectedAnnot!=null && annotMode != 9 )
								selectedAnnot.color = colorvalue;
						}
					}
					break;
				default:
					break;
			}
		}
		else
		{
			// Only request 12 is looked at when the result is not OK.
			if(requestCode == 12)
			{
				annotEventsBlocked = false;
				if(PortingUtil.needsRestoreOnCancel())
					PortingUtil.restoreOnCancel();
			}
		}
	}

	/**
	 * A screen reset or an edit mode change closes the annotation editor and resizes the engine
	 * screen.
	 */
	@Override
	public final void onScreenReset()
	{
		super.onScreenReset();
		hideAnnotEditor(true);
	}

	@Override
	public final void onEditModeChanged(boolean flag) {
		super.onEditModeChanged(flag);
		hideAnnotEditor(true);
	}

	/** while the annotation list is open, the engine's annotation events are ignored */
	public final void setAnnotListMode(boolean listMode)
	{
		annotEventsBlocked = listMode;
	}

	/** opens or closes the annotation editor (find and page move close it first) */
	public final void setAnnotationMode(boolean open, boolean flag)
	{
		if(open)
			showAnnotEditor(flag);
		else
			hideAnnotEditor(flag);
	}

	/**
	 * Flips the shown state while saving the old one, closes the editor when hiding, and rebuilds
	 * thumbnails after the change.
	 */
	public final void toggleAnnotShow()
	{
		annotShownPrev = annotShown;
		annotShown = !annotShown;
		sdkInterface.IAnnotationShow(annotShown);
		if(!annotShown)
			hideAnnotEditor(true);
		if(annotShownPrev != annotShown) {
			reloadThumbnails();
		}
	}

	/**
	 * Expects selectedAnnot to be set already, as OnSetCurrAnnot does. Its page bounds are mapped
	 * into rects to place the menu, and its id is mapped into viewBounds, which the compact editor
	 * uses. With annotMode 14, pen type 14, or pen type 22 on a type 10 annotation, the editor
	 * opens and annotMode resets to 0; otherwise the annotation menu opens.
	 */
	@Override
	public void OnReceiveAnnot()
	{
		if ( annotEventsBlocked )
			return;

		if ( getActionMode() == OfficeConstants.ActionMode2.FIND )
			return;

		int rects[] = new int[4];
		sdkInterface.IPDFMapRectToView(selectedAnnot.pageNum, (int)selectedAnnot.bounds.left, (int)selectedAnnot.bounds.top, (int)selectedAnnot.bounds.right, (int)selectedAnnot.bounds.bottom, selectedAnnot.annotGroup, rects);
		PdfAnnotInfo annot = selectedAnnot;
		int viewRects[] = new int[4];
		sdkInterface.IPDFMapRectToViewEX(annot.annotId, viewRects);
		annot.viewBounds = new Rect(viewRects[0], viewRects[1], viewRects[2], viewRects[3]);
		boolean isAnnotMode = ( this.annotMode == 14
				|| EvInterface.getInterface().IGetPenType() == 14 );
		boolean filledcell = ( EvInterface.getInterface().IGetPenType() == 22
				&& selectedAnnot.annotType == 10 );

		if ( !isAnnotMode && !filledcell )
		{
			((PdfAnnotationMenu)contextPopup).showAnnotMenu(rects[0], rects[1], rects[2], rects[3]);
		}
		else
		{
			this.showAnnotEditor(true);
			this.annotMode = 0;
		}
	}

	@Override
	public void OnSingleTap(int xPos, int yPos)
	{
		if ( annotEventsBlocked )
			return;

		if ( getActionMode() == OfficeConstants.ActionMode2.FIND )
			return;

		// The tap that follows a hyperlink event is consumed once here.
		if (hyperLinkClicked)
		{
			hyperLinkClicked = Boolean.FALSE;
			return;
		}

		if ( hyperLinkTarget != null )
			hyperLinkTarget = null;

		tapX = xPos;
		tapY = yPos;
		// The tap menu's last argument is false only while reflow text is active.
		if (docFunction.isReflowText)
			((PdfAnnotationMenu)contextPopup).showTapMenu(xPos, yPos, false);
		else
			((PdfAnnotationMenu)contextPopup).showTapMenu(xPos, yPos, true);
	}

	/**
	 * Acts only in annotMode 9. When the selection shares a type or isSideOrTopLine is set, a new
	 * PdfAnnotInfo holds the group's bounds, color, thickness and fill for the property panel;
	 * otherwise the selection is cleared. The multi-select menu opens in both cases.
	 */
	@Override
	public void OnSelectAnnots(int annot_left, int annot_top, int annot_right, int annot_bottom, boolean isSideOrTopLine, float maxThickness, boolean sameType, int sameColor, boolean isSameMode, int sameFillColor, boolean isSameFillMode, float i)
	{
		if (annotEventsBlocked)
			return;

		if (getActionMode() == OfficeConstants.ActionMode2.FIND)
			return;

		if (annotMode != 9)
			return;
		if (isSideOrTopLine || sameType) {
			selectedAnnot = new PdfAnnotInfo();
			selectedAnnot.bounds.left = annot_left;
			selectedAnnot.bounds.right = annot_right;
			selectedAnnot.bounds.top = annot_top;
			selectedAnnot.bounds.bottom = annot_bottom;

			selectedAnnot.color = sameColor;
			selectedAnnot.thickness = maxThickness;
			selectedAnnot.fillColor = sameFillColor;
		} else {
			selectedAnnot = null;
		}
		((PdfAnnotationMenu)contextPopup).showMultiSelectMenu(annot_left, annot_top, annot_right, annot_bottom);
	}

	/**
	 * Copies the editor text into the selection: it replaces an existing text that differs, or is
	 * taken as is when the old text is null. Then it writes text and colors to the engine and
	 * refreshes the annotation's page thumbnail.
	 */
	private void saveAnnotEdit()
	{
		if(selectedAnnot == null)
			return;

		if(DisplayUtils.isCompactLayout(getActivity()))
		{
			if(selectedAnnot == null || selectedAnnot.text != null)
			{
				if(selectedAnnot != null && selectedAnnot.text != null && annotEditDialog != null && annotEditDialog.getText().compareTo(selectedAnnot.text) != 0)
					selectedAnnot.text = annotEditDialog.getText();
			}
			else
				selectedAnnot.text = annotEditDialog.getText();
		}
		else
		{
			if(selectedAnnot == null || selectedAnnot.text != null)
			{
				if(selectedAnnot != null && selectedAnnot.text != null && annotEditText != null && annotEditText.getText().toString().compareTo(selectedAnnot.text) != 0)
					selectedAnnot.text = annotEditText.getText().toString();
			}
			else
				selectedAnnot.text = annotEditText.getText().toString();
		}

		sdkInterface.IModifyPDFAnnotation(selectedAnnot.annotId, selectedAnnot.text, selectedAnnot.color, selectedAnnot.fillColor);
		// For annotations other than type 26, the pen gets the color with transparency 0 when
		// fully transparent and 100 otherwise.
		if(selectedAnnot.annotType != 26) {
			if(selectedAnnot.color == Color.TRANSPARENT)
				sdkInterface.ISetPenColor(selectedAnnot.color, 0, 0);
			else
				sdkInterface.ISetPenColor(selectedAnnot.color, 0, 100);
		}

		refreshPage( selectedAnnot.pageNum );
	}

	/**
	 * Runs on the main thread through MessageHandler for every code posted to messageHandler.
	 */
	public final void dispatchMessage(Message msg) {
		switch( msg.what )
		{
			// Edit Thickness
			case	1:
					// Thickness wheel changed: the new value goes to the engine, and the thumbnail
					// of the annotation's page is refreshed, or all thumbnails when there is no
					// selection or its page is 0.
					penThickness = thicknessWheel.getIntData();
					sdkInterface.ISetPenSize( (int)penThickness );
					if ( selectedAnnot != null && selectedAnnot.pageNum != 0 )
					{
						refreshPage( selectedAnnot.pageNum );
					}
					else
						refreshAllThumbnails();
					thicknessWheel.setFloatData( penThickness );
					break;

			case msgShowAnnot:
				if(annotView != null) {
					annotView.startAnimation(showAnimation);
					annotView.setVisibility(View.VISIBLE);
				}
				break;

			case msgShowPortThumbnail :
				// The strip opens only when no action mode bar is shown or that bar is an overlay;
				// the toggle icon and its spoken description switch to the close state.
				if( portThumbnailLayout != null  && (!actionBarHelper.isActionModeShown() || actionBarHelper.isOverlay()))
				{
					portThumbnailLayout.startAnimation(showAnimation);
					portThumbnailLayout.setVisibility(View.VISIBLE);
					portThumbnailOpen = true;

					thumbnailToggleButton.setImageDrawable(getResources().getDrawable(ResourceIds.Drawable2.slidemanage_close_btn_image));
					 // TalkBack
					thumbnailToggleButton.setContentDescription(getString(ResourceIds.StringIds.popup_str_slide_hide));
					portThumbnailView.getParent().requestLayout();
					scrollThumbnailsTo(portThumbnailList);
				}
				break;

			case msgShowLandThumbnail :
				if( landThumbnailView != null )
				{
					landThumbnailView.startAnimation(slideInAnimation);
					landThumbnailView.setVisibility(View.VISIBLE);
					landThumbnailView.getParent().requestLayout();
					scrollThumbnailsTo(landThumbnailList);
				}
				break;
			case msgRelayoutThumbnails:
				refreshThumbnailSelection();
				break;
			case msgRefitThumbnails :
				// Sent once, after the first thumbnail reveals the page shape. The adapter and
				// strip switch to that shape, and pages not wider than high get a 126.66 dp strip
				// and a 106 dp column before the adapter is rebound.
				if( thumbnailAdapter != null )
					thumbnailAdapter.portrait = (thumbnailOrientation == 1);

				portThumbnailList.updateLayout( false, thumbnailOrientation == 1, true );
				if(thumbnailOrientation == 0) {
					LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)portThumbnailView.getLayoutParams();
					params1.width = ViewGroup.LayoutParams.MATCH_PARENT;
					params1.height = DisplayUtils.dpToPx(this, 126.66f);
					portThumbnailView.setLayoutParams(params1);

					RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) landThumbnailView.getLayoutParams();
					params2.width = DisplayUtils.dpToPx(this, 106.0f);
					params2.height = ViewGroup.LayoutParams.MATCH_PARENT;
					landThumbnailView.setLayoutParams(params2);
				}

				setupThumbnailAdapter(false);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the property panel for selectedAnnot, or for no selection. Compact layouts use an
	 * EditPanelPopup and wide layouts an inflated stub. Types 26, 2, 3 and 12 show only a pen
	 * color (panel type 22); types 28, 29, 7 and 10 show pen, fill and thickness (23); others show
	 * pen and thickness (18). Changes come back through wheel message 1 and the two color
	 * callbacks.
	 */
	public final void showAnnotProperty()
	{
		if(DisplayUtils.isCompactLayout(getActivity()))
		{
			EditPanelPopup popup = EditPanelPopup.show(getActivity(), this);
			popup.setLayoutId(ResourceIds.Layout2.pdf_property);
			annotPropertyLayout = (LinearLayout) popup.getContentView().findViewById(ResourceIds.Id.pdf_property_main);
			annotPropertyLayout.setVisibility(View.VISIBLE);
			popup.display();
			View shadow = annotPropertyLayout.findViewById(ResourceIds.Id.bottom_shadow);
			shadow.setVisibility(View.GONE);
		}
		else
		{
			ViewStub property = (ViewStub) findView(ResourceIds.Id.stub_pdf_annot_property);
			if(property != null)
				property.inflate();
			annotPropertyLayout = (LinearLayout) findView(ResourceIds.Id.pdf_annot_property);
			updateAnnotPropertyHeight();
			annotPropertyLayout.setVisibility(View.VISIBLE);
		}
		thicknessWheel = (WheelButton) annotPropertyLayout.findViewById( ResourceIds.Id.ThicknessButton );
		thicknessWheel.setStyleType(ControlStyles.DocumentType.ePDF);
		thicknessWheel.init(getActivity().getApplicationContext(), 4, 22);
		thicknessWheel.setHandler(messageHandler, 1);
		thicknessWheel.refresh();

		penColorPanel = (CommonPanelColor) annotPropertyLayout.findViewById( ResourceIds.Id.ColorSelection );
		penColorPanel.setStyleType(ControlStyles.DocumentType.ePDF);
		if(selectedAnnot != null)
		{
			// Forces full alpha so the panel matches the opaque form it displays.
			penColorPanel.setColor((0xFF000000 | selectedAnnot.color), false );
			penColorPanel.refresh();
		}
		else
			penColorPanel.clearSelection();
		fillColorPanel = (CommonPanelColor) annotPropertyLayout.findViewById( ResourceIds.Id.FillColorSelection );

		fillColorPanel.setStyleType(ControlStyles.DocumentType.ePDF);
		penColorPanel.setFragment(this);
		fillColorPanel.setFragment(this);

		boolean isHighlightAnnotation = (selectedAnnot!= null && ( selectedAnnot.annotType == 26 || selectedAnnot.annotType == 2 || selectedAnnot.annotType == 3 || selectedAnnot.annotType == 12));
		if(isHighlightAnnotation) {
			thicknessWheel.setVisibility(View.GONE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_pen ).setVisibility(View.GONE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_fill ).setVisibility(View.VISIBLE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_annot_thickness ).setVisibility(View.GONE);

			penColorPanel.setType( 22 );
			fillColorPanel.setVisibility( View.GONE);
		}
		else if( selectedAnnot!= null && ( selectedAnnot.annotType == 28 || selectedAnnot.annotType == 29 || selectedAnnot.annotType == 7 || selectedAnnot.annotType == 10 ))
		{
			penThickness = selectedAnnot.thickness;
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_fill ).setVisibility(View.VISIBLE);
			fillColorPanel.setVisibility( View.VISIBLE);
			fillColorPanel.setType( 8 );

			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_pen ).setVisibility(View.VISIBLE);
			thicknessWheel.setVisibility(View.VISIBLE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_annot_thickness ).setVisibility(View.VISIBLE);
			thicknessWheel.setValues( 50, 50, (int)penThickness, -1 );
			penColorPanel.setType( 23 );
		}
		else
		{
			if(selectedAnnot!= null)
				penThickness = selectedAnnot.thickness;
			else
				penThickness = 0;
			thicknessWheel.setVisibility(View.VISIBLE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_pen ).setVisibility(View.VISIBLE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_fill ).setVisibility(View.GONE);
			fillColorPanel.setVisibility( View.GONE);
			annotPropertyLayout.findViewById( ResourceIds.Id.anchor_pdf_annot_thickness ).setVisibility(View.VISIBLE);
			thicknessWheel.setValues( 50, 50, (int)penThickness, -1 );
			penColorPanel.setType( 18 );
		}

		if(selectedAnnot!=null)
		{
			// The stored color is made opaque too, so later comparisons and writes use the same
			// form.
			selectedAnnot.color = ( selectedAnnot.color | 0xFF000000);
			penColorPanel.setColor( selectedAnnot.color, false );
			fillColorPanel.setColor( selectedAnnot.fillColor, false );
		}
		// For types 26, 2, 3 and 12 the annotation itself is changed in the engine. Other types
		// set the pen color with transparency 0 for transparent and 100 otherwise. The thumbnail
		// refreshed is the annotation's page, or the current page when there is no selection or
		// its page is 0.
		penColorPanel.setOnChangeColorHandler( new Handler.Callback() {
			@Override
			public final boolean handleMessage(Message msg) {
				int newColor = penColorPanel.getColor();

				if ( (selectedAnnot != null && (selectedAnnot.annotType == 26 ||
						selectedAnnot.annotType == 2 ||
						selectedAnnot.annotType == 3 ||
						selectedAnnot.annotType == 12)))
				{
					selectedAnnot.color = newColor;
					sdkInterface.IModifyPDFAnnotation(selectedAnnot.annotId, selectedAnnot.text, selectedAnnot.color, selectedAnnot.fillColor);
				}
				else
				{
					if(newColor == Color.TRANSPARENT)
						sdkInterface.ISetPenColor(newColor, 0, 0);
					else
						sdkInterface.ISetPenColor(newColor, 0, 100);
					if ( selectedAnnot != null )
						selectedAnnot.color = newColor;
				}
				if ( selectedAnnot!=null && selectedAnnot.pageNum != 0 )
					refreshPage( selectedAnnot.pageNum );
				else if(sdkInterface != null)
					refreshPage( sdkInterface.IGetConfig().nCurPage );
				return true;
			}
		} );

		// Sets the fill on the selection and the engine, then refreshes the selection's page
		// thumbnail.
		fillColorPanel.setOnChangeColorHandler( new Handler.Callback() {
			@Override
			public final boolean handleMessage(Message msg) {
				int newColor =fillColorPanel.getColor();
				selectedAnnot.fillColor = newColor;
				sdkInterface.ISetFillColor( newColor );
				if ( selectedAnnot!=null )
					refreshPage( selectedAnnot.pageNum );
				else if(sdkInterface != null)
					refreshPage( sdkInterface.IGetConfig().nCurPage );
				return true;
			}
		} );
	}

	/**
	 * Requires selectedAnnot. It closes any document popup; on wide layouts it fills the editor,
	 * shows it through msgShowAnnot and, when asked and editable, focuses it with the keyboard.
	 * Then the engine moves to the annotation in mode 0.
	 */
	public final void showAnnotEditor(boolean bKeyboard)
	{
		if(annotView == null)
			this.setupAnnotEditor();

		DocPopup popup = ((EvBaseView)findView(ResourceIds.Id.EvBaseView)).getGestureProc().getDocPopup();
		if(popup.isShowing())
			popup.dismissPopup();

		if(!DisplayUtils.isCompactLayout(getActivity())) {
			annotEditText.setText(selectedAnnot.text);
			onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

			if(messageHandler!=null)
				messageHandler.sendEmptyMessage(msgShowAnnot);

			if(bKeyboard && annotEditable) {
				annotEditText.requestFocus();
				OfficeUtil.showKeyboard(annotEditFrame, evBaseView);
			}
		}
		sdkInterface.IGotoAnnotation(0, selectedAnnot.annotGroup, selectedAnnot.pageNum, selectedAnnot.annotIndex, selectedAnnot.bounds.left, selectedAnnot.bounds.top, selectedAnnot.bounds.right, selectedAnnot.bounds.bottom, false);
	}

	/**
	 * Saves edits and clears the selection. Compact layouts hide the keyboard 100 ms later from a
	 * Timer thread. Wide layouts act only when the editor is visible: they animate it out, hide
	 * the keyboard and send the engine mode 3, and resize the engine screen to the view when
	 * setReal is true.
	 */
	public final void hideAnnotEditor(boolean setReal)
	{
		if(DisplayUtils.isCompactLayout(getActivity()))
		{
			if(annotEditDialog != null)
			{
				saveAnnotEdit();
				selectedAnnot = null;

				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public final void run() {
						SoftKeyboard.hideKeyboard(getActivity());
					}
				}, 100L);
			}
		}
		else
		{
			if(annotView != null && annotView.getVisibility() == View.VISIBLE)
			{
				saveAnnotEdit();

				hideAnimation.setAnimationListener(hideAnnotListener);
				annotView.startAnimation(hideAnimation);
				selectedAnnot = null;

				SoftKeyboard.hideKeyboard(getActivity());
				sdkInterface.IGotoAnnotation(3, 0, 0, 0, 0.0F, 0.0F, 0.0F, 0.0F, false);

				if(setReal)
				{
					sdkInterface.IChangeScreen(0, findView(ResourceIds.Id.EvBaseView).getWidth(), findView(ResourceIds.Id.EvBaseView).getHeight(), 0);
				}
			}
		}
	}

	@Override
	public void OnPDFHyperLink(String target, int x, int y, int width, int height)
	{
		// The logging call runs even when annotation events are blocked.
		FeatureFlags.logHyperlink();

		if ( annotEventsBlocked )
			return;

		hyperLinkTarget = target;
		hyperLinkClicked = Boolean.TRUE;
		hyperLinkPending = true;
		((PdfAnnotationMenu) contextPopup).showHyperlinkMenu(x, y, width, height);
	}

	/**
	 * Returns 1 for every event; events 3 and 48 do not reach the base handler.
	 */
	@Override
	public final int onUIEvent(int eventType, int oldWidth, int oldHeight, int newWidth, int newHeight, Object data)
	{
		switch(eventType)
		{
			case 3:
				if(annotEditText != null){
					OfficeUtil.hideKeyboard(getActivity(), annotEditText.getWindowToken());
				}
				if(annotView != null && annotView.getVisibility() == View.VISIBLE) {
					// Editor mode 14 closes without resizing the engine screen.
					if(annotMode != 14)
						hideAnnotEditor(true);
					else
						hideAnnotEditor(false);
					return 1;
				}
				break;
			case 5:
				// Skipped when the height changed by exactly the 100 dp strip height. Otherwise,
				// in portrait with the same width, a view bottom closer to the display bottom than
				// button height plus 100 dp marks the strip for auto-hide and refreshes it after
				// 300 ms. For example, a 48 px button plus 300 px gives a 348 px threshold.
				if(newHeight - oldHeight != DisplayUtils.dpToPx(this, 100.0F))
				{
					Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
					Point point = new Point();
					defaultDisplay.getSize(point);
					int screenHeight = point.y;
					int bottom = evBaseView.getBottom();
					int threshold = thumbnailToggleButton.getHeight() + DisplayUtils.dpToPx(this, 100.0F);
					if(orientation == 1 && newWidth == oldWidth && screenHeight - bottom < threshold)
					{
						thumbnailAutoHide = true;
						thumbnailToggleButton.postDelayed(new ThumbnailRefreshRunnable(this), 300L);
					}
				}
				super.onUIEvent(eventType, oldWidth, oldHeight, newWidth, newHeight, data);
				// The strip is re-laid out on the next message, after the base has handled the
				// resize.
				if(portThumbnailLayout.getVisibility() == View.VISIBLE)
				{
					portThumbnailLayout.post(new Runnable() {
						@Override
						public final void run() {
							portThumbnailLayout.requestLayout();
						}
					});
				}
				break;
			case 9:
				if(actionBarHelper != null && evBaseView.getGestureProc().getDocPopup().isShowing())
					evBaseView.getGestureProc().getDocPopup().dismissPopup();
				super.onUIEvent(eventType, oldWidth, oldHeight, newWidth, newHeight, data);
				break;
			case 12:
				thumbnailHiddenByKeyboard = false;
				// In portrait, a width-preserving shrink larger than button height plus 100 dp
				// hides the button and any open strip. Dual devices with a reopen pending bring
				// both back.
				if(orientation == 1)
				{
					// the soft keyboard covers the lower screen
					if(newWidth == oldWidth && newHeight < oldHeight && oldHeight - newHeight > thumbnailToggleButton.getHeight() + DisplayUtils.dpToPx(this, 100.0F))
					{
						hideThumbnailButton();
						DebugGuards.guardReset();
						if(portThumbnailOpen)
						{
							thumbnailHiddenByKeyboard = true;
							hideThumbnailPanel(true, false);
						}
						if(thumbnailReopenPending && PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL)
						{
							showThumbnailButton();
							showPortThumbnails();
						}
					}
					// A width change with little room below the new height shows the button again
					// and reopens a strip that was open.
					if(newWidth != oldWidth)
					{
						Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
						Point point = new Point();
						defaultDisplay.getSize(point);
						int threshold = thumbnailToggleButton.getHeight() + DisplayUtils.dpToPx(this, 100.0F);
						if(point.y - newHeight < threshold)
						{
							showThumbnailButton();
							if(portThumbnailOpen)
								showPortThumbnails();
						}
					}
				}
				super.onUIEvent(eventType, oldWidth, oldHeight, newWidth, newHeight, data);
				break;
			case 48:
				handleKeyShortcut((KeyEvent) data);
				break;
			default:
				super.onUIEvent(eventType, oldWidth, oldHeight, newWidth, newHeight, data);
				break;
		}
		return 1;
	}

	/**
	 * Drops the adapter's items and the adapter itself and unblocks events before the base closes.
	 */
	@Override
	public final void close()
	{
		if(thumbnailAdapter != null)
		{
			thumbnailAdapter.clearItems();
			thumbnailAdapter = null;
		}
		annotEventsBlocked = false;
		super.close();
	}

	/**
	 * Stops queued loads before the handler goes away, nulls messageHandler so later posts are
	 * skipped, and empties the shared annotation list.
	 */
	@Override
	public void onDestroy()
	{
		thumbnailLoader.cancelThumbnailLoads();

		messageHandler = null;

		if(docInfoToast != null)
		{
			docInfoToast.dismiss();
			docInfoToast = null;
		}

		AnnotationManager.getInstance().annotList.clear();
		super.onDestroy();
	}

	/**
	 * Reflow is switched to view mode 6 for the show and restored on return; the request code 71
	 * routes the result back to onActivityResult.
	 */
	public final void startPresentation(int startPage, int lastPage)
	{
		if(docFunction.isReflowText)
		{
			viewModeReset = true;
			EvInterface.getInterface().ISetViewMode(6);
		}

		Intent presentationIntent = new Intent(getActivity(), PdfPresentationActivity.class);
		presentationIntent.putExtra("START_PAGE_NUM", startPage);
		presentationIntent.putExtra("LAST_PAGE_NUM", lastPage);
		presentationIntent.putExtra("POINTER_COLOR", slideshowPointerColor);
		presentationIntent.putExtra("MARKER_THICKNESS", markerThickness);
		presentationIntent.putExtra("MARKER_COLOR", markerColor);
		presentationIntent.putExtra("MARKER_TYPE", markerType);
		presentationIntent.putExtra("SHOW_ANNOTATION", annotShown);

		startActivityForResult(presentationIntent, 71);
	}

	/**
	 * Refetches the wide-layout panel and applies the height for the new orientation.
	 */
	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );

		annotPropertyLayout = (LinearLayout) findView( ResourceIds.Id.pdf_annot_property );
		updateAnnotPropertyHeight();
	}

	/**
	 * Creates the annotation menu once; the casts to PdfAnnotationMenu elsewhere rely on this
	 * type.
	 */
	@Override
	public final InlineContextPopup createPenController(){
		if(contextPopup == null)
			contextPopup = new PdfAnnotationMenu( this,  evBaseView);
		return contextPopup;
	}

	@Override
	public final void onPrintReady( int nCurPage ){
		if(exportPending)
		{
			showProgress(FileType.PDF_EXPORT);
			DisplayUtils.lockOrientation(getActivity(), false);
			exportPending = false;
		}
		else
		{
			printController.print(nCurPage);
		}
	}

	/**
	 * Copies the engine's current annotation into selectedAnnot with the color made opaque; the
	 * fill color is kept as given.
	 */
	@Override
	public void OnSetCurrAnnot(int pageNum, int annotIndex, int annotGroup, int annotType, int bExist, float x, float y, float width, float height, String text, long annotId, int annotColor, float annotThickness, int annotFillColor)
	{
		if(selectedAnnot == null)
			selectedAnnot = new PdfAnnotInfo();

		selectedAnnot.pageNum = pageNum;
		selectedAnnot.annotIndex = annotIndex;
		selectedAnnot.annotGroup = annotGroup;

		selectedAnnot.bounds.left = x;
		selectedAnnot.bounds.right = width;
		selectedAnnot.bounds.top = y;
		selectedAnnot.bounds.bottom = height;

		selectedAnnot.text = text;
		selectedAnnot.annotId = annotId;
		selectedAnnot.annotType = annotType;
		selectedAnnot.color = 0xFF000000 | annotColor;
		selectedAnnot.thickness = annotThickness;
		selectedAnnot.fillColor = annotFillColor;
	}

	@Override
	public void OnPDFCreateAnnotation(long nUniqID, int nType, int rleft, int rtop, int nPage, int nGroup, String sTexts, String sFonts, String sInks, String sSounds, int r, int g, int b, int opaque, float FontSize, int italic, int bold, float left, float top, float right, float bottom)
	{
		refreshPage(nPage);
	}

	/**
	 * Restarts a stalled load 500 ms after the screen change ends.
	 */
	@Override
	public void OnChangeScreenEnd()
	{
		DebugGuards.guardSave();
		if(thumbnailLoader.thumbnailPending)
		{
			thumbnailLoader.thumbnailPending = false;
			thumbnailLoader.scheduleLoad(500);
		}
	}

	@Override
	public void OnPDFMoveAnnotation( long uniqID, float left, float top, float right, float bottom )
	{
		if ( selectedAnnot != null && selectedAnnot.pageNum != 0 )
		{
			refreshPage( selectedAnnot.pageNum );
		}
		else
			refreshAllThumbnails();
	}

	/**
	 * Pops the last entry of the shared list and refreshes its page, unless a selection exists on
	 * page 0; otherwise the selection's page is refreshed.
	 */
	@Override
	public void OnPDFRemoveAnnotation(boolean b) {
		AnnotationManager manager = AnnotationManager.getInstance();
		EV.PDF_ANNOT_ITEM item;
		if(!manager.annotList.isEmpty())
			item = manager.annotList.remove(manager.annotList.size() - 1);
		else
			item = null;

		if(item != null && (selectedAnnot == null || selectedAnnot.pageNum != 0)) {
			refreshPage(item.nPageNum);
			return;
		}
		if(selectedAnnot != null)
			refreshPage(selectedAnnot.pageNum);
	}

	@Override
	public void OnPDFRemoveAnnotations(boolean bDelete, final int[] pageArray) {
		if (pageArray != null)
			refreshPages(pageArray);
	}

	/**
	 * Empties the adapter and refills it with one blank holder per page so every thumbnail
	 * reloads.
	 */
	public final void reloadThumbnails()
	{
		DebugGuards.guardSave();
		if(thumbnailAdapter != null)
			thumbnailAdapter.clearItems();

		setupThumbnailAdapter(true);
	}

	//
	// Adapter and list population.
	//
	private void setupThumbnailAdapter(boolean fillEmptyItems)
	{
		if(thumbnailAdapter instanceof PdfThumbnailAdapter)
		{
			long pDoc = 0;
			if (sdkInterface != null) {
				pDoc = sdkInterface.getJNIInterfaceHandleValue();
			}

			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				thumbnailAdapter.init(pDoc, ResourceIds.Layout2.pdf_page_listitem, new int[] {
						ResourceIds.Id.pdf_page_listitem_view,
						ResourceIds.Id.pdf_page_listitem_image,
						ResourceIds.Id.pdf_page_listitem_pagenum,
						ResourceIds.Id.pdf_page_listitem_image_port });
			}
			else
			{
				thumbnailAdapter.init(pDoc, ResourceIds.Layout2.pdf_page_listitem_land, new int[] {
						ResourceIds.Id.pdf_page_listitem_view,
						ResourceIds.Id.pdf_page_listitem_image,
						ResourceIds.Id.pdf_page_listitem_pagenum,
						ResourceIds.Id.pdf_page_listitem_image_port });
			}

			if (fillEmptyItems) {
				final int totalPages = sdkInterface.IGetConfig().nTotalPages;
				for (int i = 0; i < totalPages; ++i) {
					thumbnailAdapter.addItem(new PdfBitmapHolder());
				}

				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					scrollThumbnailsTo(landThumbnailList);
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
						&& portThumbnailLayout.getVisibility() == View.VISIBLE) {
					scrollThumbnailsTo(portThumbnailList);
				}
			} else {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					if (landThumbnailList instanceof ListView) {
						if (landThumbnailList.getAdapter() == null) {
							landThumbnailList.setAdapter(thumbnailAdapter);
						}
						landThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
					}
				} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (portThumbnailList instanceof HorizontalListView) {
						if (portThumbnailList.getAdapter() == null) {
							portThumbnailList.setAdapter(thumbnailAdapter);
						}
						portThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
					}
				}
				thumbnailAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Selects the current page (engine pages are 1-based, so page 5 is index 4), schedules a load
	 * after 250 ms and rebinds the adapter. The horizontal list is then selected after 250 ms, and
	 * other lists on the next message.
	 */
	private void scrollThumbnailsTo(final AdapterView<ListAdapter> list) {
		if (list == null)
			return;

		if (thumbnailAdapter == null)
			return;

		if (sdkInterface == null)
			return;

		if (messageHandler == null)
			return;

		if (thumbnailAdapter instanceof PdfThumbnailAdapter) {
			thumbnailAdapter.setSelectedIndex(sdkInterface.IGetConfig().nCurPage - 1, false);
			thumbnailLoader.idle = false;
			thumbnailLoader.scheduleLoad(250);
			list.setAdapter(thumbnailAdapter);

			if (list instanceof HorizontalListView) {
				messageHandler.postDelayed(new Runnable() {
					@Override
					public final void run() {
						if (thumbnailAdapter != null) {
							((HorizontalListView) list).setSelectedItem(thumbnailAdapter.selectedIndex);
						}
					}
				}, 250L);
			}
			else {
				messageHandler.post(new Runnable() {
					@Override
					public final void run() {
						if (list != null && thumbnailAdapter != null)
							list.setSelection(thumbnailAdapter.selectedIndex);
					}
				});
			}
		}
	}

	/**
	 * When the selection already matches the current page and that page has no annotations,
	 * nothing happens. Otherwise the selection moves to the current page if needed and a reload
	 * follows after 100 ms; for example, with index 2 selected and page 3 holding annotations,
	 * only the reload runs.
	 */
	private void refreshThumbnailSelection()
	{
		if (thumbnailAdapter instanceof PdfThumbnailAdapter)
		{
			int index = thumbnailAdapter.selectedIndex + 1;
			int curpage = sdkInterface.IGetConfig().nCurPage;
			if (index == curpage) {
				if ( sdkInterface.IHasPDFAnnotsForPage(curpage) == false )
					return;
			} else {
				thumbnailAdapter.setSelectedIndex(curpage - 1, true);

				if (landThumbnailView.getVisibility() == View.VISIBLE)
					landThumbnailList.setSelection(thumbnailAdapter.selectedIndex);
				if (portThumbnailLayout.getVisibility() == View.VISIBLE)
					portThumbnailList.setSelectedItem(thumbnailAdapter.selectedIndex);
			}

			thumbnailLoader.timeout.cancelTimeout();
			thumbnailLoader.thumbnailPending = false;
			thumbnailLoader.scheduleLoad(100);
		}
	}

	//
	// Thumbnail behaviour.
	//
	final AdapterView<ListAdapter> getVisibleThumbnailList()
	{
		if(portThumbnailLayout.getVisibility() == View.VISIBLE)
		{
			return portThumbnailList;
		}
		else if(landThumbnailView.getVisibility() == View.VISIBLE)
		{
			if(landThumbnailList instanceof ListView)
				return landThumbnailList;
		}
		return null;
	}

	@Override
	public void onScroll(AbsListView listView, int firstVisible, int appearCount, int totalCount){}

	/**
	 * When scrolling stops, queued loads are replaced by one that starts immediately.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){
		DebugGuards.guardSave();
		this.scrollState = scrollState;
		if(this.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			thumbnailLoader.cancelThumbnailLoads();

			// start fast
			thumbnailLoader.scheduleLoad(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	/**
	 * Portrait selections move the adapter's highlight and log the 1-based page.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if(thumbnailAdapter instanceof PdfThumbnailAdapter)
		{
			thumbnailAdapter.setSelectedIndex(position, true);
			if(sdkInterface != null)
				EventLogger.getInstance().log(EventLogger.EventType.PAGE_SELECTED, position + 1);
		}
	}

	/**
	 * Returns whether the strip was visible. Without animation it hides at once; with animation it
	 * stays VISIBLE until hideSlideListener runs.
	 */
	public final boolean hideThumbnailPanel( boolean bReset , boolean bAnimation) // bReset: also clear the open flag
	{
		thumbnailAutoHide = false;
		if(portThumbnailLayout.getVisibility() == View.VISIBLE)
		{
			if(bAnimation) {
				hideAnimation.setAnimationListener(hideSlideListener);
				portThumbnailLayout.startAnimation(hideAnimation);
			}
			else
				portThumbnailLayout.setVisibility(View.GONE);
			if(bReset)
				portThumbnailOpen = false;

			thumbnailToggleButton.setImageDrawable(getResources().getDrawable(ResourceIds.Drawable2.slidemanage_open_btn_image));
			 // TalkBack
			thumbnailToggleButton.setContentDescription(getString(ResourceIds.StringIds.slide_ani_menu_out));
			return true;
		}
		return false;
	}

	/**
	 * Cancels queued loads, since the landscape list stops counting as visible once hidden.
	 */
	public final void hideLandThumbnails()
	{
		thumbnailLoader.cancelThumbnailLoads();
		landThumbnailView.setVisibility(View.GONE);
		landThumbnailView.getParent().requestLayout();

		if ( PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL )
			portThumbnailOpen = thumbnailReopenPending;
	}

	/**
	 * Acts only when the strip is GONE; the actual show happens in dispatchMessage.
	 */
	protected final void showPortThumbnails()
	{
		if(PortingUtil.isThumbnailSupported() && portThumbnailLayout.getVisibility() == View.GONE)
		{
			onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

			if(messageHandler != null) {
				messageHandler.sendEmptyMessage(msgShowPortThumbnail);
			}
			if(PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL)
				thumbnailReopenPending = true;
		}
	}

	/**
	 * The column appears 250 ms later through msgShowLandThumbnail.
	 */
	public final void showLandThumbnails()
	{
		if(PortingUtil.isThumbnailSupported() && landThumbnailView.getVisibility() == View.GONE)
		{
			onCommand(OfficeConstants.OfficeCommand.ON_SURFACE_VIEW_BACKGROUND_CHANGED, 0, 0, 0, 0);

			if(messageHandler != null) {
				messageHandler.sendEmptyMessageDelayed(msgShowLandThumbnail, 250L);
			}
			if(PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL)
				thumbnailReopenPending = true;
		}
	}

	private boolean hideThumbnailButton() {
		thumbnailAutoHide = false;
		if(thumbnailToggleButton.getVisibility() == View.VISIBLE) {
			thumbnailToggleButton.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	/**
	 * Returns true whenever the button was hidden, even when unsupported thumbnails keep it
	 * hidden.
	 */
	public final boolean showThumbnailButton() {
		if(thumbnailToggleButton.getVisibility() != View.VISIBLE) {
			if(PortingUtil.isThumbnailSupported())
				thumbnailToggleButton.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	/**
	 * Engine callback for a bitmap to draw a page into. A holder bitmap of the same size is
	 * reused; one of another size is recycled and replaced by a new RGB_565 bitmap. The holder is
	 * marked loaded, and the first call records the page shape, e.g. 200x150 gives 1.
	 */
	@Override
	public Bitmap GetThumbnailBitmap(int page, int width, int height) {
		Bitmap bitmap = null;
		if (width == 0 || height == 0) {
			DebugGuards.guardSave();
			return null;
		}

		DebugGuards.guardSave();
		int index = page - 1;
		PdfBitmapHolder holder = thumbnailAdapter.getPageItem(index);
		Bitmap currentBitmap = (holder == null) ? null : holder.bitmap;

		if (currentBitmap != null && (currentBitmap.getWidth() != width || currentBitmap.getHeight() != height)) {
			try {
				currentBitmap.recycle();
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		} else {
			bitmap = currentBitmap;
		}

		if (bitmap == null)
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

		PdfBitmapHolder target = thumbnailAdapter.getPageItem(index);
		if (target != null) {
			target.loaded = true;
			target.bitmap = bitmap;
		}

		thumbnailAdapter.notifyDataSetChanged();

		if(thumbnailOrientation == -1){
			if (width > height)
				thumbnailOrientation = 1;
			else
				thumbnailOrientation = 0;

			if(messageHandler != null) messageHandler.sendEmptyMessageDelayed(msgRefitThumbnails, 100L);
		}

		return bitmap;
	}

	/**
	 * The draw finished, so the pending flag and timeout are cleared and the next missing
	 * thumbnail is requested after 100 ms.
	 */
	@Override
	public void OnDrawThumbnailBitmap(int nResult)
	{
		thumbnailAdapter.notifyDataSetChanged();
		DebugGuards.guardSave();
		thumbnailLoader.timeout.cancelTimeout();
		thumbnailLoader.thumbnailPending = false;
		thumbnailLoader.scheduleLoad(100);
		DebugGuards.guardSave();
	}

	/**
	 * Portrait hides the column. Landscape shows it on first-load or dual devices, hides the
	 * button and strip without animation, and resets the scroll state.
	 */
	@Override
	public final void onOrientationChanged( int orientation )
	{
		// Update the thumbnail adapter with new orientation.
		setupThumbnailAdapter(false);

		if(orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			hideLandThumbnails();
		}
		else
		{
			if(thumbnailReopenPending && PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL )
				showLandThumbnails();

			scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			hideThumbnailButton();
			DebugGuards.guardReset();
			hideThumbnailPanel(false, false);
			if(loadComplete && PortingUtil.deviceType != PortingUtil.DeviceType.TYPE_DUAL)
				showLandThumbnails();
		}

		super.onOrientationChanged( orientation );
	}

	/**
	 * After the base, it shows a file notice when a bookmark page exists, rebuilds thumbnails and
	 * optionally toggles annotations. 300 ms later, dual devices get page mode 2 with view mode 1,
	 * and others get view mode 4 when the column is visible.
	 */
	@Override
	public final void onDocumentReady()
	{
		super.onDocumentReady();

		if( this.orientation == Configuration.ORIENTATION_LANDSCAPE && PortingUtil.deviceType != PortingUtil.DeviceType.TYPE_DUAL )
			showLandThumbnails();

		viewState = EvInterface.getInterface().IBookmarkInfo().nPage;

		if( viewState > 0 )
		{
			String filePath = getActivity().getIntent().getStringExtra("key_filename");
			int yPos = DisplayUtils.getStatusBarHeight(getActivity().getWindow()) + actionBarHelper.getBarHeight() + getResources().getDimensionPixelSize(ResourceIds.Dimen.common_notification_top_margin);
			docInfoToast = new NotificationPopup(getActivity(), filePath, yPos, getDocInfo().viewType);
			docInfoToast.show();
		}
		docFunction.execute(OfficeConstants.FunctionCommand.VIEW_READY);
		reloadThumbnails();

		if (PortingUtil.isAnnotToggledOnLoad()) {
			toggleAnnotShow();
		}

		if ( PortingUtil.deviceType == PortingUtil.DeviceType.TYPE_DUAL ) {
			new Handler().postDelayed( new Runnable() {
				@Override
				public final void run() {
					sdkInterface.ISetPageMode(2);
					EvInterface.getInterface().ISetViewMode(1);
				}
			}, 300L );
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					if(landThumbnailView.getVisibility() == View.VISIBLE ) {
						EvInterface.getInterface().ISetViewMode( 4 );
					}
				}
			}, 300L);
		}
	}

	/**
	 * The engine could not draw a thumbnail; loading resumes after 500 ms.
	 */
	@Override
	public void OnPDFCantThumbnail()
	{
		DebugGuards.guardSave();
		thumbnailLoader.thumbnailPending = false;
		thumbnailLoader.scheduleLoad(500);
	}

	@Override
	public void OnPDFIdleStatus() {}

	@Override
	public void OnPDFUndoRedoResult(int cmd, final int[] pageArray) {
		if( pageArray != null)
			refreshPages(pageArray);
	}

	/**
	 * Builds 1-based page numbers, for example 3 pages give {1, 2, 3}.
	 */
	private void refreshAllThumbnails()
	{
		if(sdkInterface != null)
		{
			final int totalPages = sdkInterface.IGetConfig().nTotalPages;
			final int pageNums[] = new int[totalPages];

			// page numbers are 1 based
			for (int i=0; i<totalPages; i++)
				pageNums[i] = i + 1;

			refreshPages( pageNums );
		}
	}

	private void refreshPage( final int page )
	{
		int[] pages = new int[1];
		pages[0] = page;
		refreshPages(pages);
	}

	/**
	 * Marks the listed pages unloaded; page numbers outside 1 to the item count are skipped.
	 */
	private static void invalidateThumbnails(final int[] pages, BaseAdapter thumbnailAdapter)
	{
		if( thumbnailAdapter == null || pages == null )
			return;
		for ( int page : pages )
		{
			int index = page - 1;
			if ( index < 0 || index >= thumbnailAdapter.getCount() )
				continue;
			PdfBitmapHolder item = (PdfBitmapHolder)thumbnailAdapter.getItem(index);
			if ( item != null )
				item.loaded = false;
		}
	}

	/**
	 * Invalidated pages reload after 250 ms, with any pending request given up.
	 */
	private void refreshPages(final int[] pages) {
		if( pages == null )
			return;

		if(thumbnailAdapter != null) {
			invalidateThumbnails(pages, thumbnailAdapter);
		}

		thumbnailLoader.thumbnailPending = false;
		thumbnailLoader.scheduleLoad(250);
	}

	@Override
	public void OnWidgetTextAnnotationClicked( String fieldName, long flag) {
		// The text dialog opens only when notes can be added and annotations are not disabled;
		// otherwise a toast explains why.
		if(sdkInterface.IIsPDFAddnoteAble() && !PortingUtil.isAnnotDisabled()){
			PdfAnnotationTextDialog dialog = new PdfAnnotationTextDialog(sdkInterface, flag, fieldName);
			dialog.show(this.getFragmentManager(), getString(ResourceIds.StringIds.dm_text_input));
		}else {
			ToastManager.showAtBottomFragment(this, ResourceIds.StringIds.pdf_cannot_annot_edit);
		}
	}

	@Override
	public void OnWidgetChoiseAnnotationClicked(int pageNum, long flag, int selIdx, boolean isListMenu) {
		PdfListMenuDialog dlg = new PdfListMenuDialog(sdkInterface, pageNum, flag, selIdx);
		dlg.show(this.getFragmentManager(), getString(ResourceIds.StringIds.cm_btn_select));
	}

	/**
	 * 203 dp in landscape, 300 dp in portrait; other orientations keep the current height.
	 */
	private void updateAnnotPropertyHeight() {
		if(annotPropertyLayout!=null){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)annotPropertyLayout.getLayoutParams();
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				params.height = (int)DisplayUtils.dpToPxFloat(this, 203.0F);
				annotPropertyLayout.setLayoutParams(params);
			} else if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
				params.height = (int) DisplayUtils.dpToPxFloat( this, 300.0F );
				annotPropertyLayout.setLayoutParams( params );
			}
		}
	}

	@Override
	public void OnReceiveNextAnnot(int pageNum, int annotIndex, int annotGroup, int annotType, String text, float left, float top, float right, float bottom, long annotId, int color, int fillColor) {}

	@Override
	public void OnReceivePrevAnnot(int pageNum, int annotIndex, int annotGroup, int annotType, String text, float left, float top, float right, float bottom, long annotId, int color, int fillColor) {}

	@Override
	public void OnSetNextAnnot(int pageNum, int annotIndex, int annotGroup, int annotType, float left, float top, float right, float bottom, String text, long annotId, int color, float thickness, int fillColor) {}

	@Override
	public void OnSetPrevAnnot(int pageNum, int annotIndex, int annotGroup, int annotType, float left, float top, float right, float bottom, String text, long annotId, int color, float thickness, int fillColor) {}

	@Override
	public final void onScrollPosition(int first, int second, int third, boolean flag) {}

	//
	// ThumbnailHandler and SDK callback.
	//
	public final class ThumbnailHandler extends Handler {
		/**
		 * Set when no missing thumbnail remains; scrollThumbnailsTo clears it before scheduling.
		 */
		boolean idle = false;
		private boolean stopped = false;
		boolean thumbnailPending = false; // then recheck every interval without scheduling

		/**
		 * Frees the loader when the engine does not answer within 5000 ms.
		 */
		ThumbnailTimer timeout = new ThumbnailTimer();

		/**
		 * Loads at most one thumbnail per message. While touching, text input or PDF events are
		 * active, the message is re-sent every 100 ms; while a request is pending, it is dropped.
		 * Codes 0 and 2 scan visible rows and 1 scans all rows; the first unloaded row gives a
		 * 1-based page, e.g. row 4 gives page 5.
		 */
		@Override
		public final void handleMessage(Message msg){
			// 0: visible items, 2: urgent, 1: catching up on all items
			if(msg.what != 0 && msg.what != 2 && msg.what != 1)
				return;

			if(isActivityFinishing())
				return;

			if(thumbnailPending)
				return;

			final boolean conf =
					thumbnailAdapter != null &&
							evBaseView.getGestureProc().getTouchState() == GestureConstants.TouchState.NONE &&
							!isTextInputEvent &&
							!isPdfEvent;

			if(conf == false){
				Message message = obtainMessage();
				message.what = msg.what;
				sendMessageDelayed(message, 100L);
				return;
			}

			// load thumbnail or stop idling
			int fetchIndex = 0;
			if(msg.what == 0 || msg.what == 2){
				AdapterView<ListAdapter> visibleList = getVisibleThumbnailList();
				if (visibleList != null){
					for (int i = visibleList.getFirstVisiblePosition(); i <= visibleList.getLastVisiblePosition(); i++){
						PdfBitmapHolder item = (PdfBitmapHolder)visibleList.getItemAtPosition(i);
						if (item != null && !item.loaded){
							fetchIndex = i + 1;
							break;
						}
					}
				}
			}
			if(msg.what == 1){
				AdapterView<ListAdapter> visibleList = getVisibleThumbnailList();
				if (visibleList != null){
					final int itemCount = visibleList.getCount();
					for (int i = 0; i < itemCount; i++){
						PdfBitmapHolder item = (PdfBitmapHolder)visibleList.getItemAtPosition(i);
						if (item != null && !item.loaded)
						{
							fetchIndex = i + 1;
							break;
						}
					}
				}
			}

			// Nothing left to load: the timeout is dropped and the loader goes idle.
			if(fetchIndex == 0){
				DebugGuards.guardSave();
				timeout.cancelTimeout();
				idle = true;
				stopped = true;
				return;
			}

			// The pending flag blocks further requests until OnDrawThumbnailBitmap,
			// OnPDFCantThumbnail or the 5000 ms timeout releases it.
			if(fetchIndex != 0){
				thumbnailPending = true;
				DebugGuards.guardSave();
				timeout.handler.removeCallbacks(timeout.timeoutRunnable);
				timeout.handler.postDelayed(timeout.timeoutRunnable, 5000L);

				// Asynchronous thumbnail create will trigger OnDrawThumbnailBitmap()
				sdkInterface.IGetPageThumbnail(0, fetchIndex, DisplayUtils.dpToPx(getActivity(), 212.0F), DisplayUtils.dpToPx(getActivity(), 212.0F), null );
			}
		}

		/**
		 * Replaces any queued load with a single code 0 message after delay ms.
		 */
		public final void scheduleLoad(int delay)
		{
			cancelThumbnailLoads();
			Message msg = obtainMessage();
			msg.what = 0;
			sendMessageDelayed(msg, delay);
		}

		public final void cancelThumbnailLoads(){
			removeMessages(2);
			removeMessages(0);
			removeMessages(1);
		}
	}

	/**
	 * Its Handler is bound to the thread that creates the loader, where timeoutRunnable later
	 * runs.
	 */
	final class ThumbnailTimer {
		private final int timeoutMillis;
		Handler handler;
		Runnable timeoutRunnable;

		private ThumbnailTimer() {
			timeoutMillis = 5000;
			handler = new Handler();
			timeoutRunnable = new Runnable() {
				@Override
				public final void run() {
					// failed to load, allow the next request
					if (thumbnailLoader != null) {
						thumbnailLoader.thumbnailPending = false;
					}
				}
			};
		}

		public final void cancelTimeout() {
			handler.removeCallbacks(timeoutRunnable);
		}
	}

	/**
	 * The weak reference keeps queued messages from holding the fragment; messages for a collected
	 * fragment are dropped.
	 */
	protected static final class MessageHandler extends Handler {
		private final WeakReference<PdfEditorFragment> fragmentRef;

		private MessageHandler(PdfEditorFragment fragment) {
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public final void handleMessage(Message message) {
			PdfEditorFragment fragment = fragmentRef.get();
			if (fragment != null) {
				fragment.dispatchMessage(message);
			}
		}
	}

	/** Annotation Property */
	public final class PdfAnnotInfo
	{
		public int pageNum;				// page number with 1 base value
		public int annotIndex;
		public int annotGroup;
		public String text;
		public long annotId;
		public int annotType;
		public int color;
		public float thickness;
		public int fillColor;
		/**
		 * Page-space rectangle sent back to the engine by IGotoAnnotation and IPDFMapRectToView.
		 */
		public RectF bounds;
		/**
		 * View-space rectangle filled by OnReceiveAnnot; the compact editor uses it for placement.
		 */
		public Rect viewBounds;

		PdfAnnotInfo()
		{
			bounds = new RectF();
			viewBounds = new Rect();
		}
	}

	/**
	 * Landscape clicks move the adapter's highlight and log the 1-based page.
	 */
	final class ThumbnailClickListener implements AdapterView.OnItemClickListener
	{
		private ThumbnailClickListener() {}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if(thumbnailAdapter instanceof PdfThumbnailAdapter)
			{
				thumbnailAdapter.setSelectedIndex(position, true);
				if(sdkInterface != null)
					EventLogger.getInstance().log(EventLogger.EventType.PAGE_SELECTED, position + 1);
			}
		}
	}
}
