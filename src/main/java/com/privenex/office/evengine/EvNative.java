/*
 * Connects the Java UI layer to a native document engine. A static initializer loads the native
 * libraries, and the getInstance overloads create a single instance. The constructor builds the
 * system font list and then begins the engine. Many private callbacks have no Java caller in this
 * class, so they can only be reached through reflection or JNI; each hands its arguments to
 * whichever listener is registered and usually does nothing when that listener is null. Listeners
 * live in instance fields managed by the setters, while the engine interface, the preview
 * interface and the Context are static and shared. The buffer-file methods route reads and writes
 * through the SDK's FileTransferHandler, and closing a read posts a message that reopens the
 * document.
 */
package com.privenex.office.evengine;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.privenex.base.DebugGuards;
import com.privenex.engine.EngineCallbacks;
import com.privenex.office.license.LicenseManager2;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.FileTransferHandler;
import com.privenex.sdk.SdkManager;
import com.privenex.storage.FileTypes;
import com.privenex.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Only one instance exists per class loader: the constructor is private, and both getInstance
 * overloads build an instance only while m_oInstance is still null.
 */
public class EvNative implements E.EV_GUI_EVENT {
	private String LOG_CAT = "EvNative";
	private static EvNative m_oInstance;
	/**
	 * Static, so a later getInstance call replaces the interface for every callback, including
	 * those on the instance that was built earlier.
	 */
	private static EvInterface mInterface;
	private static EvInterfacePrev mInterfacePrev;
	/**
	 * Set only by the Context overload of getInstance, and only when that call creates the
	 * instance. It stays null when the preview overload built the instance first, which disables
	 * the extra-font step and makes OnGetAvailSysMem return 0.
	 */
	private static Context mContext;

	/**
	 * Filled by MakeSystemFontFileNames. It stays null if /system/fonts cannot be listed on the
	 * first build, and a failed listing later leaves the previous array in place.
	 */
	private String[] 								mSystemFontFilePaths = null;
	private EngineCallbacks.BitmapSource 			mMobileViewListener;
	/**
	 * Also overwritten by setSheetListener and setWordListener, so base callbacks such as
	 * OnPrintMode, OnPrintedCount and OnGetResStringID reach whichever of those listeners was
	 * registered last.
	 */
	private EngineCallbacks.BitmapProvider 			mBaseListener;
	private EngineCallbacks.EditorActions 			mSheetListener;
	private EngineCallbacks.ViewActions 			mWordListener;
	private EngineCallbacks.EditEventListener 		mViewListener;
	/**
	 * Never set directly: it is recomputed from the view listener on every registration, and it is
	 * null unless that view listener also implements InputListener.
	 */
	private EngineCallbacks.InputListener 			mEditListener;
	/**
	 * Several callbacks need the DrawCallbacks subtype and test for it with instanceof. A draw
	 * listener that is only a TileProvider receives getTile and fillTileData and nothing else.
	 */
	private EngineCallbacks.TileProvider 			mDrawListener;
	private EvListener.WordEditorListener			mEvWordListener = null;
	private EvListener.PptEditorListener			mEvPptListener = null;
	private EvListener.PdfViewerListener			mEvPdfViewerListener = null;
	private EvListener.PdfAnnotListener				mEvPdfAnnotListener = null;
	private EvListener.PdfWidgetListener			mEvPdfWidgetListener = null;
	private EvListener.PreviewListener				mPvListener = null;
	/**
	 * Asked for bitmaps by GetThumbnailBitmap only when no PDF viewer listener is set, yet always
	 * notified by OnDrawThumbnailBitmap and OnDrawGetPageThumbnail.
	 */
	private EvListener.ThumbnailListener			mEVThumbListener = null;
	private EvListener.ShapeStyleThumbnailListener	mEvShapeThumbListener = null;
	/**
	 * Besides the thumbnail previews chosen by event type, it also answers OnGetCellStyleText;
	 * without it that callback returns null.
	 */
	private EvListener.CellStyleThumbnailListener	mEvCellThumbListener = null;
	/**
	 * Receives OnSaveDoc alongside the view listener. setClearListener does not reset it, so it
	 * stays until SetPrintListener is called again.
	 */
	private EvListener.PrintListener				mPrintListener = null;

	/**
	 * Built by the field initializer on the thread that constructs EvNative. The no-argument
	 * Handler constructor binds to that thread's Looper, so construction must run on a thread that
	 * has one.
	 */
	protected WeakRefSecureOpenHandler mSecureOpenHanlder = new WeakRefSecureOpenHandler( this );
	/**
	 * Reaches EvNative only through a WeakReference, so a message still waiting in the queue does
	 * not keep the wrapper reachable. Once the referent has been collected, the message is dropped
	 * without effect.
	 */
	protected static class WeakRefSecureOpenHandler extends Handler {
		private final WeakReference <EvNative> ref;

		private WeakRefSecureOpenHandler(EvNative a_oClass)
		{
			ref = new WeakReference<EvNative>(a_oClass);
		}
		@Override
		public void handleMessage(Message msg)
		{
			EvNative oClass = ref.get();
			if (oClass != null)
			{
				// Delivered on the Looper thread the handler was bound to, not on the thread that
				// posted the message.
				oClass.evNativeHandleMessage(msg);
			}
		}
	}

	static{
		// When the porting layer reports a library directory, four libraries are loaded by
		// absolute path. Otherwise two are loaded by short name from the app's default native
		// library path.
		String SoPath = PortingUtil.getNativeLibraryPath();
        if(SoPath != null)
        {
            // System.load needs a full file path, so a missing trailing slash is added before the
            // file name is appended; for example "/data/lib" becomes "/data/lib/libcrypto.so".
            if (!SoPath.endsWith( "/" ))
                SoPath += "/";

            // The crypto library is loaded first in both branches, before any of the engine
            // libraries.
            System.load(SoPath + "libcrypto.so");
            System.load(SoPath + "libEX_Engine8.so");
            System.load(SoPath + "libpolarisoffice8.so");
            System.load(SoPath + "libpolarisofficeSDK.so");
        }
        else
        {
          System.loadLibrary("crypto");
          System.loadLibrary("polarisofficeSDK");
        }
	}

	/**
	 * The steps run in a fixed order: store the two interfaces, build the font list, then begin
	 * the native engine. The font step reads mContext, which the Context overload of getInstance
	 * sets before calling this constructor.
	 */
	private EvNative ( EvInterface a_oInterface, EvInterfacePrev a_oInterfacePrv, String a_sDataDir, String a_sLibPath){
		mInterface 		= a_oInterface;
		mInterfacePrev	= a_oInterfacePrv;
		MakeSystemFontFileNames();
		// Begins the engine with the app data directory, a null config path, the NEON probe from
		// getInfo and the native library path. The returned int is discarded.
		IBeginNative(a_sDataDir, null, getInfo(), a_sLibPath);
	}

	/**
	 * Passes the widget text and the native annotation pointer through unchanged; without a PDF
	 * widget listener the event is dropped.
	 */
	@SuppressWarnings("unused")
	private void OnWidgetTextAnnotationClicked(String text, long annotPtr){
		if (mEvPdfWidgetListener != null){
			mEvPdfWidgetListener.OnWidgetTextAnnotationClicked(text, annotPtr);
		}
	}

	/**
	 * Page, annotation pointer, option index and selection flag pass through unchanged; without a
	 * PDF widget listener the event is dropped.
	 */
	@SuppressWarnings("unused")
	private void OnWidgetChoiseAnnotationClicked(int nPage, long annotPtr, int nOption, boolean bSelect){
		if (mEvPdfWidgetListener != null){
			mEvPdfWidgetListener.OnWidgetChoiseAnnotationClicked(nPage, annotPtr, nOption, bSelect);
		}
	}

	/**
	 * Builds mSystemFontFilePaths in priority order: custom fonts when they are configured to come
	 * first, then system fonts chosen by device type, then emoji fonts, then extra fonts from app
	 * storage, then custom fonts when they are not first. Bold-like and emoji files are taken out
	 * of the general pool beforehand so the name filters never pick them. Any extra font whose
	 * path contains DefaultFont is moved to the very front.
	 */
	private void MakeSystemFontFileNames() {
		// Name fragments in priority order. The filter loop walks them in this order, so every
		// file matching an earlier fragment comes before any file that matches only a later one.
		String[] aFilters = { "roboto-regular", "samsung", "sec",
				"notosans", "nanum", "hanumannew", "udgothic-regular",
				"udgothic-italic", "lohit", "thai", "gp", "arab", "mtlmr3m", "droids", "droidnask" };

		List<String> lstCoreFonts = new ArrayList<String>();
		List<String> lstEmojiFont = new ArrayList<String>();

		File directory = new File("/system/fonts/");

		// listFiles returns null when the directory is missing or cannot be read. The method then
		// returns without touching mSystemFontFilePaths.
		File[] files = directory.listFiles();
		if( files == null ){
			DebugGuards.guardLoad();
			return;
		}

		// Copied into an ArrayList because removeAll runs on it later, and a list from
		// Arrays.asList alone is fixed-size.
		List<File> lstFiles = new ArrayList<File>(Arrays.asList(files));
		List<File> listBold = new ArrayList<File>();
		// Size of the largest emoji file seen so far. Starting at 0 means the first emoji file
		// with any content goes to the front.
		long nPreEmojiFontSize = 0;

		for (File file : lstFiles) {
			String strFileName = file.getName().toLowerCase();
			String strFilePath = file.getAbsolutePath();

			// Outside the ALL_FONTS and JISU device types, any name containing "bold", plus two
			// specific regular faces, is set aside. For example "Roboto-Bold.ttf" lowercases to
			// "roboto-bold.ttf" and is excluded.
			if( PortingUtil.deviceType != PortingUtil.DeviceType.ALL_FONTS
			&& PortingUtil.deviceType != PortingUtil.DeviceType.JISU )
			{
				if( strFileName.contains("bold") == true
						|| strFileName.contains("lindseyforsamsung-regular") == true
						|| strFileName.contains("notosansmongolian-regular") == true ){
					listBold.add(file);
					continue;
				}
			}

			// the largest emoji font goes first; all emoji fonts are appended at the end
			if( strFileName.contains("emoji") == true ){
				// Trace with sizes 10, 30, 20 in listing order: 10 goes to the front, giving [10];
				// 30 beats it and goes to the front, giving [30, 10]; 20 does not, so it is
				// appended, giving [30, 10, 20]. Only the first entry is guaranteed to be the
				// largest.
				long nCurEmojiFontSize = file.length();
				if (nPreEmojiFontSize < nCurEmojiFontSize) {
					lstEmojiFont.add(0, strFilePath);
					nPreEmojiFontSize = nCurEmojiFontSize;
				} else {
					lstEmojiFont.add(strFilePath);
				}

				// Emoji files also leave the general pool, so the name filters cannot add them
				// early. They appear only in the emoji group near the end.
				listBold.add(file);
				continue;
			}

			// JISU devices drop both bold and italic files, in addition to the emoji files already
			// handled.
			if( PortingUtil.deviceType == PortingUtil.DeviceType.JISU){
				if( strFileName.contains("bold") == true
				|| strFileName.contains("italic") == true){
					listBold.add(file);
					continue;
				}
			}
		}

		// removeAll relies on File.equals, which compares pathnames, so every set-aside File
		// leaves the pool. The helper list is cleared afterwards.
		if (!listBold.isEmpty()) {
			lstFiles.removeAll(listBold);
			listBold.clear();
		}

		// With customFontsFirst, existing custom font paths lead the list. Empty entries and paths
		// that do not exist on disk are skipped.
		if(SdkManager.getInstance().config.options.customFontsFirst){
			String[] customFonts = PortingUtil.getCustomFontPaths();
			if(customFonts != null){
				for( String fontPath : customFonts ){
					if(TextUtils.isEmpty(fontPath) == false){
						if(new File(fontPath).exists() == true){
							lstCoreFonts.add(fontPath);
						}
					}
				}
			}
		}

		// ALL_FONTS and JISU take every remaining file in directory-listing order, skipping any
		// path already added as a custom font.
		if( PortingUtil.deviceType == PortingUtil.DeviceType.ALL_FONTS
		|| PortingUtil.deviceType == PortingUtil.DeviceType.JISU){
			for( File file : lstFiles ) {
				String strFileName = file.getName().toLowerCase();
				String strFilePath = file.getAbsolutePath();

				if(lstCoreFonts.contains(strFilePath) == false){
					lstCoreFonts.add(strFilePath);
				}
			}
		}else{
			// Other device types keep only files whose name contains one of the fragments, grouped
			// by the fragment's position in aFilters.
			for( int cnt = 0; cnt < aFilters.length; cnt++ ) {
				String strSearch = aFilters[cnt];
				for( File file : lstFiles ) {
					String strFileName = file.getName().toLowerCase();
					String strFilePath = file.getAbsolutePath();

					// The fragment is spliced into a regular expression with the case-insensitive
					// flag. Because these fragments have no metacharacters, the test works as a
					// case-insensitive substring check.
					if( strFileName.matches( "(?i).*"+strSearch+".*" ) == false )
						continue;

					// A file that matches several fragments, such as "notosansthai-regular.ttf"
					// for "notosans" and "thai", is added only at its first match. It therefore
					// sits in the earlier fragment's group.
					if(lstCoreFonts.contains(strFilePath) == false){
						lstCoreFonts.add( strFilePath );
					}
				}
			}
		}

		// Emoji fonts follow all the chosen system fonts, with the largest emoji file first.
		if( lstEmojiFont.isEmpty() == false ){
			lstCoreFonts.addAll(lstEmojiFont);
		}

		// Extra fonts are read only when the porting layer enables them and a Context is known.
		// They come from an "extrafont" folder under the app's external files directory.
		if (PortingUtil.useExtraFonts() && mContext != null) {
			ListableFile extraDirectory = new ListableFile(mContext.getExternalFilesDir(null)+"/extrafont");
			ListableFile[] extraFonts = extraDirectory.listChildren();
			// The folder must exist and have at least one child; a missing or empty folder adds
			// nothing.
			if(extraDirectory.exists() && extraFonts != null && extraFonts.length > 0){
				for (ListableFile file : extraFonts) {
					String strFilePath = file.getAbsolutePath();
					// A path containing "DefaultFont" is inserted at index 0, ahead even of custom
					// fonts placed first. With two such files, the one listed later ends up first.
					if (strFilePath.contains("DefaultFont") == true) {
						lstCoreFonts.add(0, strFilePath);
					}else{
						lstCoreFonts.add(strFilePath);
					}
				}
			}
		}

		// Without customFontsFirst, the same existence checks run here, so custom fonts come last.
		// These additions are not checked against paths already in the list.
		if(SdkManager.getInstance().config.options.customFontsFirst == false) {
			String[] customFonts = PortingUtil.getCustomFontPaths();
			if(customFonts != null){
				for( String fontPath : customFonts ){
					if(TextUtils.isEmpty(fontPath) == false){
						if(new File(fontPath).exists() == true){
							lstCoreFonts.add(fontPath);
						}
					}
				}
			}
		}

		// Copied into a fresh array. When nothing qualifies, the result is a zero-length array,
		// which is distinct from the null left when the font directory cannot be listed.
		int nSize = lstCoreFonts.size();
		mSystemFontFilePaths = new String[nSize];

		for( int cnt = 0; cnt < nSize; cnt++ ) {
			mSystemFontFilePaths[cnt] = lstCoreFonts.get(cnt);
		}

		// On JISU devices, the first path ending in DroidSansFallback.ttf swaps places with index
		// 0; [A, B, F] with F as that file becomes [F, B, A]. The test is case-sensitive and
		// applies to the full path.
		if( PortingUtil.deviceType == PortingUtil.DeviceType.JISU) {
			for( int cnt = 0; cnt < mSystemFontFilePaths.length; cnt++ ) {
				if(mSystemFontFilePaths[cnt].endsWith("DroidSansFallback.ttf")){
					String strPreFilePath = mSystemFontFilePaths[0];
					mSystemFontFilePaths[0] = mSystemFontFilePaths[cnt];
					mSystemFontFilePaths[cnt] = strPreFilePath;
					break;
				}
			}
		}
	}

	/**
	 * Collects the CPU ABI string and the full text of /proc/cpuinfo. The result feeds the bNeon
	 * argument that the constructor passes to IBeginNative.
	 */
	static boolean getInfo() {
		StringBuffer sb = new StringBuffer();
		File file;

		sb.append("abi: ").append(Build.CPU_ABI).append("\n");
		file = new File("/proc/cpuinfo");
		if(file.exists()){
			// A read failure is only printed; whatever was gathered before it is still searched
			// below, so a partial read can produce false.
			try {
				BufferedReader br = new BufferedReader (new FileReader(new File("/proc/cpuinfo")));
			    String line;
				while ((line = br.readLine ()) != null) {
					sb.append(line).append("\n");
			    }
			    br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String str = sb.toString();
		// The match is case-sensitive and not tied to any particular line, so "neon" anywhere in
		// the ABI or cpuinfo text yields true.
		if(str.contains("neon")){
			return true;
		}

		return false;
	}


	/**
	 * On first use, stores the Context and builds the instance from the application's data
	 * directory and native library directory.
	 */
	static EvNative getInstance(EvInterface a_oInterface, Context a_Context) {
		if ( m_oInstance == null){
			mContext = a_Context;
			m_oInstance = new EvNative( a_oInterface, null, a_Context.getApplicationInfo().dataDir, a_Context.getApplicationInfo().nativeLibraryDir );
		}else{
			// Later calls only swap the static engine interface. The Context passed again is
			// ignored, so mContext keeps the first one.
			mInterface = a_oInterface;
		}

		return m_oInstance;
	}

	/**
	 * Preview-side entry point. On first use it builds the instance with a null engine interface
	 * and no Context, so the extra-font step is skipped and mContext stays null. Later calls only
	 * swap the static preview interface.
	 */
	static EvNative getInstance(EvInterfacePrev a_oInterface, String a_sDataDir, String a_sLibPath) {
		if ( m_oInstance == null){
			m_oInstance = new EvNative( null, a_oInterface, a_sDataDir, a_sLibPath );
		}else{
			mInterfacePrev	= a_oInterface;
		}
		return m_oInstance;
	}

	/**
	 * Registers the rendering and view listeners together, replacing any earlier base listener,
	 * including a sheet or word listener.
	 */
	public void setViewListener( EngineCallbacks.BitmapProvider baseListener, EngineCallbacks.TileProvider drawListener, EngineCallbacks.EditEventListener viewListener ) {
		this.mBaseListener = baseListener;
		mDrawListener =  drawListener;
		mViewListener = viewListener;

		// Recomputed on every call, so registering a view listener that is not an InputListener
		// turns off every callback routed through mEditListener.
		if ( viewListener instanceof EngineCallbacks.InputListener ) {
			mEditListener = (EngineCallbacks.InputListener) viewListener;
		} else {
			mEditListener = null;
		}
	}

	/**
	 * Same steps as the EditEventListener overload. Assigning a ModeListener to mViewListener
	 * compiles only because ModeListener is a subtype of EditEventListener, and that is what lets
	 * OnDrawGetPageThumbnail cast it back.
	 */
	public void setViewListener( EngineCallbacks.BitmapProvider baseListener, EngineCallbacks.TileProvider drawListener, EngineCallbacks.ModeListener viewListener ) {
		this.mBaseListener = baseListener;
		mDrawListener =  drawListener;
		mViewListener = viewListener;

		if ( viewListener instanceof EngineCallbacks.InputListener ) {
			mEditListener = (EngineCallbacks.InputListener) viewListener;
		} else {
			mEditListener = null;
		}
	}

	/**
	 * The sheet listener doubles as the base listener, so it receives OnPrintMode, OnPrintedCount,
	 * OnReadEmbedChart and the chart bitmap request in place of any earlier base listener.
	 */
	public void setSheetListener( EngineCallbacks.EditorActions sheetListener, EngineCallbacks.TileProvider drawListener, EngineCallbacks.EditEventListener viewListener ) {
		mSheetListener = sheetListener;
		mBaseListener = sheetListener;
		mDrawListener =  drawListener;
		mViewListener = viewListener;

		if ( viewListener instanceof EngineCallbacks.InputListener ) {
			mEditListener = (EngineCallbacks.InputListener) viewListener;
		} else {
			mEditListener = null;
		}
	}

	/**
	 * The word listener likewise becomes the base listener. mSheetListener is left unchanged, so
	 * sheet callbacks keep reaching an earlier sheet listener until setClearListener runs.
	 */
	public void setWordListener( EngineCallbacks.ViewActions wordListener, EngineCallbacks.TileProvider drawListener, EngineCallbacks.EditEventListener viewListener ) {

		mWordListener = wordListener;
		mBaseListener = wordListener;
		mDrawListener =  drawListener;
		mViewListener = viewListener;

		if ( viewListener instanceof EngineCallbacks.InputListener ) {
			mEditListener = (EngineCallbacks.InputListener) viewListener;
		} else {
			mEditListener = null;
		}
	}

	public void setMobileViewListener( EngineCallbacks.BitmapSource mobileViewListener ) {
		this.mMobileViewListener = mobileViewListener;
	}

	/**
	 * Sets all three editor listeners in one call; passing null for any of them clears it.
	 */
	void SetListener(  EvListener.WordEditorListener wordEditorListener, EvListener.PptEditorListener pptEditorListener, EvListener.PdfViewerListener pdfViewerListener){
		mEvWordListener = wordEditorListener;
		mEvPptListener = pptEditorListener;
		mEvPdfViewerListener = pdfViewerListener;
	}

	void setThumbnailListener( EvListener.ThumbnailListener thumbnailListener){
		mEVThumbListener = thumbnailListener;
	}

	void SetPrintListener( EvListener.PrintListener printListener){
		mPrintListener = printListener;
	}

	void SetPdfAnnotListener(EvListener.PdfAnnotListener pdfAnnotListener) {
		mEvPdfAnnotListener = pdfAnnotListener;
	}

	void SetPdfWidgetListener(EvListener.PdfWidgetListener pdfWidgetListener) {
		mEvPdfWidgetListener = pdfWidgetListener;
	}

	void SetShapeStyleThumbnailListener(EvListener.ShapeStyleThumbnailListener shapeStyleThumbnailListener){
		mEvShapeThumbListener = shapeStyleThumbnailListener;
	}

	void SetCellStyleThumbnailListener(EvListener.CellStyleThumbnailListener cellStyleThumbnailListener){
		mEvCellThumbListener = cellStyleThumbnailListener;
	}

	/**
	 * Clears the mobile-view, word, ppt, PDF viewer, PDF widget, sheet, base, draw, view and edit
	 * listeners. The print, PDF annotation, thumbnail, preview and style-thumbnail listeners
	 * survive and must be reset through their own setters.
	 */
	public void setClearListener() {
		mMobileViewListener = null;
		mEvWordListener		= null;
		mEvPptListener		= null;
		mEvPdfViewerListener= null;
		mEvPdfWidgetListener= null;
		mWordListener		= null;
		mSheetListener		= null;
		mBaseListener		= null;
		mDrawListener 		= null;
		mViewListener 		= null;
		mEditListener 		= null;
	}

	EvListener.WordEditorListener GetEvWListener() { return mEvWordListener; }

	EvListener.PptEditorListener GetEvPListener() { return mEvPptListener; }

	EvListener.PdfViewerListener GetEvPDFListener() { return mEvPdfViewerListener; }

	EvListener.PrintListener GetEvPrintListener() { return mPrintListener; }

	EvListener.PdfAnnotListener GetEvPdfAnnotListener() { return mEvPdfAnnotListener; }

	void SetPreViewListener( EvListener.PreviewListener previewListener ){
		mPvListener = previewListener;
	}

	/**
	 * Asks the draw listener for a tile with the given draw mode and index; without one the engine
	 * receives null.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetBitmap(int nDrawMode, int x, boolean isCapture) {
		FileTypes.FeatureFlags.allowsBookmarks();
		if (mDrawListener != null) {
			return mDrawListener.getTile(nDrawMode, x);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnDrawBitmap( int nTileId, int nDrawMode, int nEditorMode, int nHeight, int nWidth, int[] pixelArray  )
	{
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		if (mEditListener != null){
			mInterface.ISetEditorMode_Editor(nEditorMode);
		}
		// Tile id 0xFFFF (65535) skips fillTileData, so only the state refresh and editor-mode
		// step take effect.
		if (mDrawListener != null && nTileId != 0xFFFF) {
			mDrawListener.fillTileData(nTileId, nDrawMode, nHeight, nWidth, pixelArray);
		}
	}

	/**
	 * Returns the mobile-view listener's bitmap; the view type and parameter are not passed on,
	 * and null is returned when no listener is set.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetBitmapForMobileViewMode(int viewType, int param) {
		if ( mMobileViewListener != null ) {
			return mMobileViewListener.getBitmap();
		}
		return null;
	}

	/**
	 * GetExtBitmap, GetExtHHBitmap and GetExtVHBitmap differ only in the third renderTile
	 * argument, which is 0, 1 and 2 respectively. Each returns null unless the draw listener
	 * implements DrawCallbacks.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetExtBitmap( int x, int y) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderTile(x,y,0);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Bitmap GetExtHHBitmap( int x, int y) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderTile(x,y,1);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Bitmap GetExtVHBitmap( int x, int y) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderTile(x,y,2);
		}
		return null;
	}

	/**
	 * The three block variants call renderThumbnail with the coordinates moved to the end. The
	 * first argument is 0 here, the caller's c in GetBlockBitmap and 2 in GetNBlockBitmap.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetPBlockBitmap( int a, int b ) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderThumbnail(0, a,b);
		}
		return null;
	}

	/**
	 * The third parameter becomes renderThumbnail's first argument; for example (a=5, b=7, c=1)
	 * becomes renderThumbnail(1, 5, 7).
	 */
	@SuppressWarnings("unused")
	private Bitmap GetBlockBitmap( int a, int b, int c ) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderThumbnail(c, a,b);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Bitmap GetNBlockBitmap( int a, int b ) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).renderThumbnail(2, a,b);
		}
		return null;
	}

	/**
	 * Becomes onDrawStart on the draw listener; ReleaseExtBitmap becomes the matching onDrawEnd.
	 * Both are skipped unless the listener implements DrawCallbacks.
	 */
	@SuppressWarnings("unused")
	private void ReleaseScreenBitBlock() {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			((EngineCallbacks.DrawCallbacks)mDrawListener).onDrawStart();
		}
	}

	/**
	 * Becomes onDrawEnd; pairs with the onDrawStart issued by ReleaseScreenBitBlock.
	 */
	@SuppressWarnings("unused")
	private void ReleaseExtBitmap() {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			((EngineCallbacks.DrawCallbacks)mDrawListener).onDrawEnd();
		}
	}

	/**
	 * Packs twelve coordinates into point1 (a,b), point2 (g,h), rect1 (c,d,e,f) and rect2
	 * (i,j,k,l), with rectangles read as left, top, right, bottom. For example a=10, b=20 gives
	 * point1 (10,20). Returns false when the draw listener lacks DrawCallbacks.
	 */
	@SuppressWarnings("unused")
	private boolean UpdateOffsetScreenBitBlock( int drawMode, int a, int b, int c, int d, int e, int f, int g, int h, int i, int j, int k, int l) {
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			Point point1		= new Point(a,b);
			Point point2		= new Point(g,h);
			Rect rect1	= new Rect(c,d,e,f);
			Rect rect2 = new Rect(i,j,k,l);
			return ((EngineCallbacks.DrawCallbacks)mDrawListener).hitTestObject(drawMode, point1, point2, rect1, rect2);
		}
		return false;
	}

	/**
	 * Refreshes the same four state objects as OnDrawBitmap, then reports the layout index through
	 * onCursorMoved.
	 */
	@SuppressWarnings("unused")
	private void OnDrawBlockBitmap( int layoutIndex ) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		if ( mDrawListener instanceof EngineCallbacks.DrawCallbacks ) {
			((EngineCallbacks.DrawCallbacks)mDrawListener).onCursorMoved(layoutIndex);
		}
	}

	/**
	 * Elements 0 to 3 of both arrays are read as left, top, right, bottom, so each array must hold
	 * at least four values. Only the caret state is refreshed here, not the config.
	 */
	@SuppressWarnings("unused")
	private void OnDrawRectBitmap( int nDrawMode, int[] selRect, int[] headerRect) {
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect focusRect = new Rect( selRect[0], selRect[1], selRect[2], selRect[3] );
		Rect headerRect2 = new Rect( headerRect[0], headerRect[1], headerRect[2], headerRect[3] );
		((EngineCallbacks.DrawCallbacks)mDrawListener).drawRegion(nDrawMode, focusRect, headerRect2);
	}

	/**
	 * OnDrawExtBitmap, OnDrawExtHHBitmap and OnDrawExtVHBitmap refresh config and caret, then call
	 * drawRegionAlpha with a last argument of 0, 1 or 2. This matches the numbering of the
	 * GetExt*Bitmap methods.
	 */
	@SuppressWarnings("unused")
	private void OnDrawExtBitmap( int nDrawMode, int[] selRect, int[] headerRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect selRect2 = new Rect( selRect[0], selRect[1], selRect[2], selRect[3] );
		Rect headerRect2 = new Rect( headerRect[0], headerRect[1], headerRect[2], headerRect[3] );
		((EngineCallbacks.DrawCallbacks)mDrawListener).drawRegionAlpha(nDrawMode, selRect2, headerRect2,0);
	}

	@SuppressWarnings("unused")
	private void OnDrawExtHHBitmap( int nDrawMode, int[] selRect, int[] headerRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect selRect2 = new Rect( selRect[0], selRect[1], selRect[2], selRect[3] );
		Rect headerRect2 = new Rect( headerRect[0], headerRect[1], headerRect[2], headerRect[3] );
		((EngineCallbacks.DrawCallbacks)mDrawListener).drawRegionAlpha(nDrawMode, selRect2, headerRect2,1);
	}

	@SuppressWarnings("unused")
	private void OnDrawExtVHBitmap( int nDrawMode, int[] selRect, int[]  headerRect) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());
		Rect selRect2 = new Rect( selRect[0], selRect[1], selRect[2], selRect[3] );
		Rect headerRect2 = new Rect( headerRect[0], headerRect[1], headerRect[2], headerRect[3] );
		((EngineCallbacks.DrawCallbacks)mDrawListener).drawRegionAlpha(nDrawMode, selRect2, headerRect2,2);
	}

	/**
	 * Goes to the base listener, which is the sheet or word listener when one of those was
	 * registered last.
	 */
	@SuppressWarnings("unused")
	private void OnPrintMode( String strTitle ) {
		if ( mBaseListener != null ) {
			mBaseListener.loadSource(strTitle);
		}
	}


	/**
	 * The printed count reaches the base listener through releasePage; without a base listener the
	 * event is dropped.
	 */
	@SuppressWarnings("unused")
	private void OnPrintedCount(int nPrintedCount){
		if ( mBaseListener != null ) {
			mBaseListener.releasePage(nPrintedCount);
		}
	}

	/**
	 * Only width and height reach getBitmap; null is returned without a base listener.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetChartThumbnailBitmap(int nPrintedCount, int nWidth, int nHeight) {
		if ( mBaseListener != null ) {
			return mBaseListener.getBitmap(nWidth, nHeight);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnReadEmbedChart( int pageNo, int x, int y, boolean isDraw ){
		if ( mBaseListener != null ) {
			mBaseListener.setLayerVisible(pageNo, x, y, isDraw);
		}
	}

	/**
	 * Returns whatever getPageName gives for the id, which may itself be null.
	 */
	@SuppressWarnings("unused")
	private String OnGetResStringID(int a_stringId){
		if ( mBaseListener != null ) {
			String str = mBaseListener.getPageName(a_stringId);
			new StringBuilder("[OnGetResStringID] a_stringId : ").append(a_stringId).append(", str : ").append(str);
			DebugGuards.guardSave();
			return str;
		}
		// With no base listener, the engine receives an empty string rather than null.
		return "";
	}

	/**
	 * The error code reaches the view listener through onScroll; this and the other view-listener
	 * callbacks below drop the event when no view listener is set.
	 */
	@SuppressWarnings("unused")
	private void OnLoadFail( int nErrorCode ) {
		if ( mViewListener != null ) {
			mViewListener.onScroll(nErrorCode);
		}
	}

	@SuppressWarnings("unused")
	private void OnCloseDoc() {
		if ( mViewListener != null ) {
			mViewListener.onUndoStateChanged();
		}
	}

	@SuppressWarnings("unused")
	private void OnTerminate() {
		if ( mViewListener != null ) {
			mViewListener.onEditEnd();
		}
	}

	@SuppressWarnings("unused")
	private void OnSearchMode( int nFoundPageNo, int nFoundIndex, int nCurOffset, int nSearchResult ) {
		if ( mViewListener != null ) {
			mViewListener.onRangeChanged(nFoundPageNo, nFoundIndex, nCurOffset, nSearchResult);
		}
	}

	/**
	 * Notify codes go to the view listener. OnCoreNotify2 instead sends its code and data to the
	 * word listener.
	 */
	@SuppressWarnings("unused")
	private void OnCoreNotify( int nNotifyCode ) {
		if ( mViewListener != null )
		{
			mViewListener.onCommandExecuted(nNotifyCode);
		}
	}

	/**
	 * Fills the point-array object obtained from mInterface.EV() with a_pData before handing that
	 * object on. The object is fetched only when a view listener exists.
	 */
	@SuppressWarnings("unused")
	private void OnObjectPoints( int[] a_pData ) {

		if ( mViewListener != null )
		{
			EV.EDITOR_OBJECT_POINTARRAY objectpoinarray = mInterface.EV().getEditorObjectPointArray();
			objectpoinarray.setValue(a_pData);
			mViewListener.onObjectPointsChanged(objectpoinarray);
		}
	}

	@SuppressWarnings("unused")
	private void OnTotalLoadComplete()	{
		if ( mViewListener != null ) {
			mViewListener.onEditBegin();
		}
	}

	/**
	 * The config refresh runs whether or not a view listener is registered; only the page total is
	 * passed on.
	 */
	@SuppressWarnings("unused")
	private void OnLoadComplete( int nTotalPage ) {
		IGetConfig( mInterface.EV().getConfigInfo() );
		if ( mViewListener != null ) {
			mViewListener.onLongPress(nTotalPage);
		}
	}

	/**
	 * Refreshes config, then passes only nMode to the view listener.
	 */
	@SuppressWarnings("unused")
	private void OnPageMove( int nPageNo, int nTotalPage, int nMode ) {
		IGetConfig( mInterface.EV().getConfigInfo() );
		if ( mViewListener != null ){
			mViewListener.onZoom(nMode);
		}
	}

	/**
	 * Works out the representation type and clip text before choosing a receiver. The type starts
	 * as the stored data type, becomes 1 when HTML is present and becomes 2 when an image path is
	 * present.
	 */
	@SuppressWarnings("unused")
	private void OnEditCopyCut(EV.EDIT edit) {
		short primaryKey	=edit.nPrimaryKey;
		short storeFormat	=edit.nDataType;
		short resultType	=edit.nResultType;
		String strText		=edit.pText;
		String clip			=edit.pHTML;
		short repType		=storeFormat;
		// A null or empty HTML string leaves the type as the stored data type; for example
		// nDataType 0 with no HTML and no image stays 0.
		if(edit.pHTML!=null && edit.pHTML.length()>0){
			repType=1;
		}
		// The image check runs last, so it wins: HTML "<b>x</b>" plus image path "/a.png" yields
		// type 2 with the clip replaced by "/a.png".
		if(edit.pImagePath!=null && edit.pImagePath.length()>0){
			clip=edit.pImagePath;
			repType=2;
		}
		int retMode	=edit.nRetMode;
		// The PDF viewer listener takes precedence. The view listener is used only when no PDF
		// listener is set, so at most one of them receives the event.
		if(mEvPdfViewerListener!=null){
			mEvPdfViewerListener.onEditCopyCut(primaryKey, repType, resultType, strText, clip, retMode);
		}else{
			if( mViewListener!= null ) {
				mViewListener.onEditCopyCut(primaryKey, repType, resultType, strText, clip, retMode);
			}
		}
	}
	/**
	 * Signals the view listener first, cast to ModeListener, and then passes the index to the
	 * thumbnail listener; both run when both are set.
	 */
	@SuppressWarnings("unused")
	private void OnDrawGetPageThumbnail(int thumbnailIdx){
		if( mViewListener != null ) {
			((EngineCallbacks.ModeListener) mViewListener).onModeChanged();
		}
		if( mEVThumbListener != null ){
			mEVThumbListener.OnDrawGetPageThumbnail(thumbnailIdx);
		}
	}

	/**
	 * Refreshes config, then notifies the edit listener; the size argument is not passed on.
	 */
	@SuppressWarnings("unused")
	private void OnNewDoc( int a_aLocaleInfo_size ) {
		IGetConfig( mInterface.EV().getConfigInfo() );
		if ( mEditListener != null ) {
			mEditListener.onFocusGained();
		}
	}

	/**
	 * Four of the five values go to onSelectionChanged in the same order; the redo-count-zero flag
	 * is not included.
	 */
	@SuppressWarnings("unused")
	private void OnUndoOrRedo(boolean isUndo ,int redoDepth, int redocount,int undocount,boolean isRedoCountZero) {
		if ( mEditListener != null ) {
			mEditListener.onSelectionChanged(isUndo,redoDepth, redocount, undocount);
		}
	}

	@SuppressWarnings("unused")
	private void OnInsertFreeformShapes() {
		if ( mEditListener != null ) {
			mEditListener.onFocusLost();
		}

	}

	@SuppressWarnings("unused")
	private void OnOLEFormatInfo(int nColor, String strSize) {
		if ( mEditListener != null ) {
			mEditListener.onTextInput(nColor, strSize);
		}
	}

	/**
	 * The engine receives null both when no sheet listener is set and when getCellFormats itself
	 * returns null.
	 */
	@SuppressWarnings("unused")
	private EV.SHEET_CELL_MULTIFORMAT[] OnGetTextFontList() {
		if ( mSheetListener != null ) {
			return mSheetListener.getCellFormats();
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnFlick( int nSheetNum ) {
		if ( mSheetListener != null ) {
			mSheetListener.selectSheet(nSheetNum);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetPartialLoad( int thumbnailIdx ){
		if ( mSheetListener != null ) {
			mSheetListener.setFocusIndex(thumbnailIdx);
		}

	}

	@SuppressWarnings("unused")
	private void OnSheetFunction( int row, int col, int col2 ){
		if ( mSheetListener != null ) {
			mSheetListener.setCellAt(row, col,col2);
		}

	}

	@SuppressWarnings("unused")
	private void OnSheetProtection( int a_pData ){
		if ( mSheetListener != null ) {
			mSheetListener.setPageIndex(a_pData);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetFocus(){
		if ( mSheetListener != null ) {
			mSheetListener.clearSearchResults();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetInputField( int a_x, int a_y )
	{
		if ( mSheetListener != null ) {
			mSheetListener.setScrollPosition(a_x,a_y);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetChart( int nSheetIndex, int nChartCount ){

		if ( mSheetListener != null ) {
			mSheetListener.setCursorPosition(nSheetIndex, nChartCount);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetMemoNavigate( int thumbnailIdx ){
		if ( mSheetListener != null ) {
			mSheetListener.setDisplayMode(thumbnailIdx);
		}
	}

	/**
	 * Returns the sheet listener's selected text, or null without a sheet listener;
	 * OnGetShortDateFormatString follows the same pattern with getFileTitle.
	 */
	@SuppressWarnings("unused")
	private String OnGetFormulaFieldText(){
		if ( mSheetListener != null ) {
			return mSheetListener.getSelectedText();
		}
		return null;

	}

	@SuppressWarnings("unused")
	private String OnGetShortDateFormatString(){
		if ( mSheetListener != null ) {
			return mSheetListener.getFileTitle();
		}
		return null;

	}

	@SuppressWarnings("unused")
	private String OnGetLongDateFormatString(){
		if ( mSheetListener != null ) {
		}
		return null;

	}

	@SuppressWarnings("unused")
	private String OnGetTimeFormatString(){
		if ( mSheetListener != null ) {
		}
		return null;

	}

	@SuppressWarnings("unused")
	private void OnSetFormulaFieldText( String a_str, boolean a_bStr ){
		if ( mSheetListener != null ) {
			mSheetListener.setTitle(a_str);
		}

	}

	@SuppressWarnings("unused")
	private void OnSetRangeInputFieldText( String a_str ){
		if ( mSheetListener != null ) {
			mSheetListener.setFileName(a_str);
		}

	}

	/**
	 * Returns the listener's selection-range array unchanged, or null without a sheet listener.
	 */
	@SuppressWarnings("unused")
	private int[] OnGetFormulaFieldSelection(){

		if ( mSheetListener != null ) {
			return mSheetListener.getSelectionRange();
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnSetFormulaFieldSelection( int nStart, int nEnd ){
		if ( mSheetListener != null ) {
			mSheetListener.setSelection(nStart,nEnd);
		}

	}

	@SuppressWarnings("unused")
	private void OnSetFormulaSelectionEnabled( int a_bEnable ){
		if ( mSheetListener != null ) {
			mSheetListener.setFormulaMode(a_bEnable);
		}

	}

	/**
	 * Returns the sheet index array from getSheetIndexes, or null without a sheet listener.
	 */
	@SuppressWarnings("unused")
	private int[] OnGetSheetScrollIInfo(){
		if ( mSheetListener != null ) {
			return mSheetListener.getSheetIndexes();
		}
		return null;
	}

	/**
	 * The four arrays pass through in the order column start, column end, row start, row end.
	 */
	@SuppressWarnings("unused")
	private void OnSheetAutoFilterContext( int[] a_rColStart, int[] a_rColEnd, int[] a_rRowStart, int[] a_rRowEnd ){
		if ( mSheetListener != null ) {
			mSheetListener.setMergeRegions(a_rColStart,a_rColEnd,a_rRowStart,a_rRowEnd);
		}
	}

	/**
	 * Forwards seven values to applySheetProperties; OnSheetAutoFilterMenuEx feeds the same method
	 * from the fields of a single info object.
	 */
	@SuppressWarnings("unused")
	private void OnSheetAutoFilterMenu(int nHandle, int gRelativeLeft, String[] gRelativeTop, boolean[] a_uiAF, boolean[] a_rMaxStr, int a_IsCellFormatProtected, int[] a_rColStart){
		if ( mSheetListener != null ) {
			mSheetListener.applySheetProperties(nHandle,  gRelativeLeft, gRelativeTop,  a_uiAF,  a_rMaxStr,  a_IsCellFormatProtected,  a_rColStart);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetPivotTableInDocumentPossible(){
		if ( mSheetListener != null ) {
			mSheetListener.closeFind();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetPivotTableInDocument( boolean a_uiFlag, boolean a_bool ){
		if ( mSheetListener != null ) {
			mSheetListener.setEditMode(a_uiFlag,a_bool);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetFormulaRangeRect( int a_rColorCode, int[] a_rRowStart, int[] a_rColStart ){
		if ( mSheetListener != null ) {
			mSheetListener.setCellRanges(a_rColorCode,a_rRowStart,a_rColStart);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetEditBlock() {
		if ( mSheetListener != null ) {
			mSheetListener.nextPage();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDynamicLoading( int a_uiFont ){
		if ( mSheetListener != null ) {
			mSheetListener.setShowGrid(a_uiFont);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetCircularReferenceWarning() {
		if ( mSheetListener != null ) {
			mSheetListener.undo();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetSetHyperLinkResult( int a_nRowStart ) {
		if ( mSheetListener != null ) {
			mSheetListener.setShowHeaders(a_nRowStart);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetGoToCell( int a_nRowStart ) {
		if ( mSheetListener != null ) {
			mSheetListener.setFreezePane(a_nRowStart);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetResizeTable( int a_nRowStart ) {
		if ( mSheetListener != null ) {
			mSheetListener.setViewMode(a_nRowStart);
		}
	}

	@SuppressWarnings("unused")
	private String OnGetSystemTime(int year,int month, double day ){
		if ( mSheetListener != null ) {
		}
		return null;
	}

	@SuppressWarnings("unused")
	private String OnGetSystemDate(int nSeconds,int minutes,int hours){
		if ( mSheetListener != null ) {
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnSetDataRange( String strFilter ){
		if ( mSheetListener != null ) {
			mSheetListener.insertText(strFilter);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetNextCommentSearchFinish(){
		if ( mSheetListener != null ) {
			mSheetListener.refresh();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetPrevCommentSearchFinish(){
		if ( mSheetListener != null ) {
			mSheetListener.redo();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetIncludeCustomXml() {
		if ( mSheetListener != null ) {
			mSheetListener.copySelection();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetFilterCommandResult(int a_nHundreds ) {
		if ( mSheetListener != null ) {
			mSheetListener.setPrintMode(a_nHundreds);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetInsertDeleteCellResult(int a_nHundreds ) {
		if ( mSheetListener != null ) {
			mSheetListener.setZoomMode(a_nHundreds);
		}
	}

	/**
	 * The event only triggers save() on the sheet listener, with no arguments.
	 */
	@SuppressWarnings("unused")
	private void OnSheetPivotFilterMenu(int a_nRowStart, String a_nRowEnd, int a_nScript, String[] a_nScriptRun, boolean[] a_Str, boolean[] a_rRowStart, int a_rRowEnd, int[] a_rColStart  ){
		if ( mSheetListener != null ) {
			mSheetListener.save();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptInsertchart(int nSlideCount){
		if ( mEditListener != null ) {
			mEditListener.onKeyDown(nSlideCount);
		}
	}

	/**
	 * Returns a fixed CJK font name on JISU devices and a fixed Latin font name on all others.
	 */
	@SuppressWarnings("unused")
	String GetDefaultFontName(){
		if( PortingUtil.deviceType == PortingUtil.DeviceType.JISU)
				{
			return "宋体";
		}

		return "Arial";
	}
	/**
	 * Rebuilds the font list on every call before returning it, so the directory is read again
	 * each time. The returned array is the field itself. If the listing fails, the previous array,
	 * or null if there never was one, is returned.
	 */
	@SuppressWarnings("unused")
	String[] GetFontFileList(){
		MakeSystemFontFileNames();
		return mSystemFontFilePaths;
	}

	/**
	 * The engine interface is told first, then any sheet listener's popup is dismissed.
	 */
	@SuppressWarnings("unused")
	private void OnInitComplete(int nFinish){
		mInterface.OnInitComplete(nFinish);
		if ( mSheetListener != null ) {
			mSheetListener.dismissPopup();
		}
	}

	@SuppressWarnings("unused")
	private void OnFinalizeComplete(){
		mInterface.OnFinalizeComplete();
	}

	/**
	 * Calls IReDraw on the engine interface object, not the native IReDraw declared below, and
	 * does nothing before an interface has been set.
	 */
	@SuppressWarnings("unused")
	private void OnFlickingEnd() {
		if (mInterface != null) {
			mInterface.IReDraw();
		}
	}

	/**
	 * Only the string reaches the word listener; the length argument is not passed.
	 */
	@SuppressWarnings("unused")
	private void OnTextToSpeachString(String a_strTTString, int a_strlen){
		if ( mWordListener != null ) {
			mWordListener.setFilePath(a_strTTString);
		}

	}

	/**
	 * Refreshes the same four state objects as OnDrawBitmap, then reuses fillTileData with
	 * nDrawMode in the tile-id slot, nSize as the draw mode, zero height and width, and a
	 * four-element array of zeros.
	 */
	@Deprecated
	public void IDrawExtBitmap( int nDrawMode, int nSize, int nEditorMode ) {
		IGetConfig(mInterface.EV().getConfigInfo());
		IGetScreenPos(mInterface.EV().getScreenInfo());
		IGetScrollInfo_Editor(mInterface.EV().getScrollInfoEditor());
		IGetCaretInfo(mInterface.EV().getCaretInfoEvent());


		if (mEditListener != null){
			mInterface.ISetEditorMode_Editor(nEditorMode);
		}
		// As in OnDrawBitmap, the value 0xFFFF (65535) skips the fill.
		if (mDrawListener != null && nDrawMode != 0xFFFF) {
			mDrawListener.fillTileData(nDrawMode, nSize, 0,0,new int[]{0,0,0,0} );
		}
	}

	/**
	 * Returns the device model string reported by the platform.
	 */
	@SuppressWarnings("unused")
	private String OnGetDeviceInfo(){
		return Build.MODEL;
	}

	/**
	 * Timer start and stop go to the engine interface. The preview counterparts,
	 * OnPreviewTimerStart and OnPreviewTimerStop, use the preview interface instead.
	 */
	@SuppressWarnings("unused")
	private void OnTimerStart(){
		if (mInterface != null) {
			mInterface.OnTimerStart();
		}
	}

	@SuppressWarnings("unused")
	private void OnTimerStop(){
		if (mInterface != null) {
			mInterface.OnTimerStop();
		}
	}

	/**
	 * Both listeners can fire: the view listener gets only the length through onCellTapped, while
	 * the print listener gets the length, the buffer and the resource id.
	 */
	@SuppressWarnings("unused")
	private void OnSaveDoc( int nLength, ByteBuffer text8,byte[] pIndexData, String resId ){
		if( mViewListener != null ) {
			mViewListener.onCellTapped(nLength);
		}

		if (mPrintListener != null){
			mPrintListener.OnSaveDoc(nLength,text8,resId);
		}
	}

	/**
	 * The six arguments pass through in order; null is returned to the engine when no ppt listener
	 * is set.
	 */
	@SuppressWarnings("unused")
	private Bitmap OnPptGetSlidesBitmap(int nWidth, int nHeight, int nMode, int nScreenWidth, boolean bExport, String str) {
		if ( mEvPptListener != null ) {
			return mEvPptListener.OnPptGetSlidesBitmap(nWidth, nHeight,nMode, nScreenWidth, bExport, str);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {
		if ( mEvPptListener != null ) {
			return mEvPptListener.OnPptGetSlidenoteBitmap(nWidth,nHeight);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnPptOnDrawSlidenote( int note ){
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptOnDrawSlidenote(note);
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlidenoteStart() {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlidenoteStart();
		}
	}

	/**
	 * The ppt listener gets a bare notification; the array of inserted pages is not forwarded.
	 * OnPptSlideDelete does the same with its index array.
	 */
	@SuppressWarnings("unused")
	private void OnPptSlideexInsert( int nInsertPage[] ) {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideexInsert();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlideMovePrev() {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideMovePrev();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlideMoveNext() {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideMoveNext();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlideDelete(int nSlideIndex[]) {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideDelete();
		}
	}

	@SuppressWarnings("unused")
	private Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight){

		if ( mEvPptListener != null ) {
			return mEvPptListener.OnPptSlideShowGetBitmap(nWidth, nHeight);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnPptSlideShowDrawBitmap() {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideShowDrawBitmap();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlideShowEffectEnd( int nAnimationId ) {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideShowEffectEnd(nAnimationId);
		}
	}

	@SuppressWarnings("unused")
	private void OnPptSlideAnimationPreview() {
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptSlideAnimationPreview();
		}
	}

	@SuppressWarnings("unused")
	private void OnPptDrawSlidesBitmap(int nDosShowType, int nPageCount){
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptDrawSlidesBitmap(nDosShowType, nPageCount);
		}
	}

	@SuppressWarnings("unused")
	private void OnSpuitColor( int nColorType, long nSpuitColor ){
		if ( mEvPptListener != null ) {
			mEvPptListener.OnSpuitColor(nColorType, nSpuitColor);
		}
	}

	/**
	 * The eight arguments pass through in the same order; null is returned when no ppt listener is
	 * set.
	 */
	@SuppressWarnings("unused")
	private Bitmap OnPptGetMasterLayoutBitmap( boolean bUseThumbnail, int nWidth, int nHeight, int nMode, int nWidth2, int nHeight2, boolean bExport, String str){
		if ( mEvPptListener != null ) {
			return mEvPptListener.OnPptGetMasterLayoutBitmap(bUseThumbnail, nWidth, nHeight, nMode, nWidth2, nHeight2, bExport, str);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnPptDrawMasterLayoutBitmap( int nMode, int nWidth ){
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPptDrawMasterLayoutBitmap(nMode, nWidth);
		}
	}

	@SuppressWarnings("unused")
	private void OnPPTMasterFuncEvent(int nsubType, boolean data){
		if ( mEvPptListener != null ) {
			mEvPptListener.OnPPTMasterFuncEvent(nsubType, data);
		}
	}
	@SuppressWarnings("unused")
	private void OnPaperLayoutMode() {
		if ( mWordListener != null ) {
			mWordListener.showToolbar();
		}
	}

	@SuppressWarnings("unused")
	private void OnRefNote(int nRefNote) {
		if ( mWordListener != null ) {
			mWordListener.setPageNumber(nRefNote);
		}
	}

	/**
	 * Width and height go to the word listener's getPageThumbnail; null is returned when no word
	 * listener is set.
	 */
	@SuppressWarnings("unused")
	private Bitmap OnGetRulerbarBitmap(int nWidth, int nHeight){
		if ( mWordListener != null ) {
			return mWordListener.getPageThumbnail( nWidth, nHeight);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnTrackReviewModeInfo(int reviewMode){
		mWordListener.setOrientation(reviewMode);
	}

	/**
	 * Copies each field out of the annotation item in the listener's parameter order. The
	 * thickness keeps its float value here, unlike in the update and create callbacks.
	 */
	@SuppressWarnings("unused")
	private void OnSetAnnotation(int nStatus, EV.ANNOT_ITEM pAnnotItem) {
		if(mEvPdfViewerListener != null){
			if(pAnnotItem != null){
				int nPage = pAnnotItem.nPageNum;
				int nIndex = pAnnotItem.nIndex;
				int nType = pAnnotItem.nType;
				int nStyle = pAnnotItem.style;
				int nSubType = pAnnotItem.nSubType;
				float left = pAnnotItem.left;
				float top= pAnnotItem.top;
				float right= pAnnotItem.right;
				float bottom= pAnnotItem.bottom;
				String contents= pAnnotItem.pText;
				long pAnnot= pAnnotItem.pAnnot;
				int color = pAnnotItem.color;
				float width	= pAnnotItem.nThickness;
				int fillColor = pAnnotItem.fillColor;
				mEvPdfViewerListener.OnSetCurrAnnot(nPage, nIndex,nType,nStyle,nSubType,left,top,right,bottom,contents,pAnnot,color,width,fillColor);
				// Always follows OnSetCurrAnnot; a null item or a missing PDF viewer listener
				// skips both calls.
				mEvPdfViewerListener.OnReceiveAnnot();
			}
		}
	}

	@SuppressWarnings("unused")
	private void OnPDFSingleTap(int nTouchX, int nTouchY) {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnSingleTap(nTouchX, nTouchY);
		}
	}

	/**
	 * Four int arguments become booleans by comparison with zero before forwarding: nBottom,
	 * nLineType, nAlign and nNegative. For example nAlign 2 gives true and 0 gives false, while
	 * the other values pass unchanged.
	 */
	@SuppressWarnings("unused")
	private void OnPDFSelectAnnots(int nEvent, int nLeft, int nTop, int nRight,
								   int nBottom, float lineWidth, int nLineType,
								   int nLineColor, int nAlign, int nIcon, int nNegative,
								   float opacity) {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnSelectAnnots(nEvent, nLeft, nTop, nRight, nBottom!=0, lineWidth, nLineType!=0,
					nLineColor, nAlign!=0, nIcon, nNegative!=0, opacity);
		}
	}

	@SuppressWarnings("unused")
	private void OnPDFIdleStatus() {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnPDFIdleStatus();
		}
	}
	/**
	 * Calls straight back into the engine through the native ICreatePDFPendraw; no listener is
	 * involved.
	 */
	@SuppressWarnings("unused")
	private void OnPDFPenComplete(){
		ICreatePDFPendraw();
	}


	/**
	 * Copies the item's fields; the thickness is truncated toward zero, so 2.9 becomes 2.
	 */
	@SuppressWarnings("unused")
	private void OnUpdateAnnotation(int nStatus, EV.ANNOT_ITEM pAnnotItem) {
		if(mEvPdfViewerListener != null && pAnnotItem != null){
			int nPage = pAnnotItem.nPageNum;
			int nIndex = pAnnotItem.nIndex;
			int nType = pAnnotItem.nType;
			int nStyle = pAnnotItem.style;
			String contents= pAnnotItem.pText;
			float left = pAnnotItem.left;
			float top= pAnnotItem.top;
			float right= pAnnotItem.right;
			float bottom= pAnnotItem.bottom;
			long pAnnot= pAnnotItem.pAnnot;
			int color = pAnnotItem.color;
			int width	= (int)pAnnotItem.nThickness;

			// Status 1 goes to OnReceivePrevAnnot and 2 to OnReceiveNextAnnot. Any other status
			// does nothing.
			if ( nStatus == 1 )
			{
				mEvPdfViewerListener.OnReceivePrevAnnot(nPage, nIndex,nType,nStyle,contents,left,top,right,bottom,pAnnot,color,width);
			}
			else if ( nStatus == 2 )
			{
				mEvPdfViewerListener.OnReceiveNextAnnot(nPage, nIndex,nType,nStyle,contents,left,top,right,bottom,pAnnot,color,width);
			}
		}
	}

	/**
	 * Collects twenty-one values from the item and passes them in the listener's parameter order;
	 * nothing happens for a null item or a missing listener.
	 */
	@SuppressWarnings("unused")
	private void OnPDFCreateAnnotation(int nStatus, EV.ANNOT_ITEM pAnnotItem) {
		if(mEvPdfViewerListener != null && pAnnotItem != null){
			long pAnnot = pAnnotItem.pAnnot;
			int nIndex = pAnnotItem.nIndex;
			int nType = pAnnotItem.nType;
			int nSubType = pAnnotItem.nSubType;
			int nPage = pAnnotItem.nPageNum;
			int date = pAnnotItem.time;
			String contents= pAnnotItem.pText;
			String szContents = pAnnotItem.szContents;
			String szAuthor = pAnnotItem.szAuthor;
			String szSubject = pAnnotItem.szSubject;
			int style = pAnnotItem.style;
			int color = pAnnotItem.color;
			int fillColor = pAnnotItem.fillColor;
			// The thickness is truncated to int while the opacity stays a float.
			int width = (int)pAnnotItem.nThickness;
			float opacity = pAnnotItem.opacity;
			int nPosX= pAnnotItem.nPosX;
			int nPosY = pAnnotItem.nPosY;
			float left = pAnnotItem.left;
			float top= pAnnotItem.top;
			float right= pAnnotItem.right;
			float bottom= pAnnotItem.bottom;
			mEvPdfViewerListener.OnPDFCreateAnnotation(pAnnot, nIndex, nType, nSubType, nPage,
					date, contents, szContents, szAuthor, szSubject, style, color, fillColor,
					width, opacity, nPosX, nPosY,
					left, top, right, bottom);
		}
	}

	@SuppressWarnings("unused")
	private void OnPDFMoveAnnotation( long pAnnot, float left, float top, float right, float bottom) {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnPDFMoveAnnotation(pAnnot,left,top,right,bottom);
		}
	}

	/**
	 * Returns 0 when no ppt listener is set; GetPageList returns null in the same case.
	 */
	@SuppressWarnings("unused")
	private int GetPageListCount(){
		if (mEvPptListener != null){
			return mEvPptListener.GetPageListCount();
		}
		return 0;
	}

	@SuppressWarnings("unused")
	private int[] GetPageList(){
		if (mEvPptListener != null){
			return mEvPptListener.GetPageList();
		}
		return null;
	}

	/**
	 * Reports available system memory in bytes, read from ActivityManager.MemoryInfo.availMem.
	 */
	@SuppressWarnings("unused")
	private long GetAvailableMemorySizes()
	{
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		return memoryInfo.availMem;
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotation(boolean result) {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnPDFRemoveAnnotation(result);
		}
	}

	@SuppressWarnings("unused")
	private void OnPDFHyperLink(String pText, int x1, int y1, int x2, int y2) {
		mEvPdfViewerListener.OnPDFHyperLink(pText, x1, y1, x2, y2);
	}

	@SuppressWarnings("unused")
	private int OnPDFAnnotationCount(int nPageNum) {
		return mEvPdfAnnotListener.OnPDFAnnotationCount(nPageNum);
	}

	@SuppressWarnings("unused")
	private boolean OnGetPDFOutputWithAnnotation() {
		return FileTypes.FeatureFlags.isBookmarkForced();
	}

	@SuppressWarnings("unused")
	private void OnPDFCantThumbnail() {
		mEvPdfViewerListener.OnPDFCantThumbnail();
	}

	@SuppressWarnings("unused")
	private void OnPDFUndoRedoResult(int nMode, int[] undoIndex) {
		mEvPdfViewerListener.OnPDFUndoRedoResult(nMode, undoIndex);
	}

	/**
	 * Returns the preview listener's bitmap for the given size, or null when no preview listener
	 * is set.
	 */
	@SuppressWarnings("unused")
	private Bitmap OnGetPreviewBitmap(int nWidth, int nHeight){
		if ( mPvListener != null ) {
			return mPvListener.OnGetPreviewBitmap(nWidth, nHeight);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private void OnDrawPreviewBitmap(){
		if ( mPvListener != null ) {
			mPvListener.OnDrawPreviewBitmap();
		}
	}

	/**
	 * Preview timer callbacks go to the static preview interface rather than mInterface.
	 */
	@SuppressWarnings("unused")
	private void OnPreviewTimerStart(){
		if (mInterfacePrev != null) {
			mInterfacePrev.OnTimerStart();
		}
	}

	@SuppressWarnings("unused")
	private void OnPreviewTimerStop(){
		if (mInterfacePrev != null) {
			mInterfacePrev.OnTimerStop();
		}
	}

	/**
	 * The exit code passes to the preview listener unchanged.
	 */
	@SuppressWarnings("unused")
	private void OnExitPreviewMode(int code){
		if (mPvListener!=null){
			mPvListener.OnExitPreviewMode(code);
		}
	}

	/**
	 * Only type 0 produces a value; every other type returns null.
	 */
	@SuppressWarnings("unused")
	private String OnGetString( int type ){
		String strRet	=null;
		switch(type)
		{
		case 0:
			// With a custom clipboard path, the suffix "-no sub" is appended, so a configured
			// "/data/clip" yields "/data/clip-no sub". Otherwise a fixed path on external storage
			// is returned.
			if(PortingUtil.useCustomClipboardPath())
			{
				strRet	= SdkManager.getInstance().config.options.clipboardPath + "-no sub";
			}
			else
			{
				strRet	="/sdcard/.clipboard";
			}
			break;
		default:
			break;
		}
		return strRet;
	}

	/**
	 * Changes permissions on the named path through FileUtils.setPermissions, passing three true
	 * flags and a recursion flag.
	 */
	@SuppressWarnings("unused")
	private void OnPermission(String pFileName, int nMode, int bRecursive) {
		new StringBuilder("[OnPermission] path : ").append(pFileName).append(", nMode : ").append(nMode).append(", bRecursive : ").append(bRecursive);
		DebugGuards.guardSave();
		ListableFile f = new ListableFile(pFileName);
		// Any non-zero bRecursive counts as true, so for example 2 also requests a recursive
		// change.
		boolean isLoop = (bRecursive!=0)?true:false;

		// Exceptions from the permission change are caught, so the callback always returns
		// normally.
		try {
			FileUtils.setPermissions(f, true, true, true, isLoop);
		} catch (Exception e) {
			new Throwable().getStackTrace();
			DebugGuards.guardStart();
		}
	}

	@SuppressWarnings("unused")
	private Bitmap OnGetThumbnailPreviewBitmap( int nEventType, int nThumbnailIdx, int nWidth, int nHeight)
	{
		new StringBuilder("[OnGetThumbnailPreviewBitmap] nEventType : ").append(nEventType).append(", nThumbnailIdx : ").append(nThumbnailIdx).append(", nWidth : ").append(nWidth).append(", nHeight : ").append(nHeight);
		DebugGuards.guardSave();
		// event 15 is served by the cell style listener, events 1, 2 and 4 by the shape style listener
		if(nEventType == 15){
			if( mEvCellThumbListener != null ){
				return mEvCellThumbListener.OnGetThumbnailPreviewBitmap(nEventType, nThumbnailIdx, nWidth, nHeight);
			}
		}
		else if(  nEventType == 1
				|| nEventType == 2
				|| nEventType == 4 ){
			if( mEvShapeThumbListener != null ){
				return mEvShapeThumbListener.OnGetThumbnailPreviewBitmap(nEventType, nThumbnailIdx, nWidth, nHeight);
			}
		}
		// Reached for event types other than 15, 1, 2 and 4, and also when the matching listener
		// is not set.
		return null;
	}

	@SuppressWarnings("unused")
	private void OnPPTSlideHideCheck( boolean a_bHide ){
		mEvPptListener.OnPPTSlideHideCheck(a_bHide);
	}

	@SuppressWarnings("unused")
	private void OnSheetInsertTableRowCol(int nStart) {
		if( mSheetListener != null ){
			mSheetListener.setFindOption(nStart);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDeleteTableRowCol(int a_nRow) {
		if( mSheetListener != null ){
			mSheetListener.gotoPage(a_nRow);
		}
	}

	/**
	 * The PDF viewer listener is preferred; the thumbnail listener is asked only when no PDF
	 * listener is set.
	 */
	@SuppressWarnings("unused")
	private Bitmap GetThumbnailBitmap( int drawMode, int i, int b) {
		if( mEvPdfViewerListener != null ){
			return mEvPdfViewerListener.GetThumbnailBitmap(drawMode, i, b);
		}
		else if( mEVThumbListener != null ){
			return mEVThumbListener.GetThumbnailBitmap(drawMode, i, b);
		}

		return null;
	}

	/**
	 * Unlike GetThumbnailBitmap, this notifies both listeners when both are set.
	 */
	@SuppressWarnings("unused")
	private void OnDrawThumbnailBitmap( int b ) {
		if( mEvPdfViewerListener != null ){
			mEvPdfViewerListener.OnDrawThumbnailBitmap(b);
		}

		if( mEVThumbListener != null ){
			mEVThumbListener.OnDrawThumbnailBitmap(b);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetTableTotalsRowMenu( int[] pAlignment, int a_rColEnd ) {
		if( mSheetListener != null ){
			mSheetListener.setSizes(pAlignment, a_rColEnd);
		}
	}

	/**
	 * The notify code and its data go to the word listener's setViewport; the event is dropped
	 * without a word listener.
	 */
	@SuppressWarnings("unused")
	private void OnCoreNotify2( int a_notifyCode2, int a_data ){
		new StringBuilder("[OnCoreNotify2] a_notifyCode2 : ").append(a_notifyCode2).append(", a_data : ").append(a_data);
		DebugGuards.guardReset();
		if( mWordListener != null ){
			mWordListener.setViewport(a_notifyCode2, a_data);
		}
	}

	@SuppressWarnings("unused")
	private void OnChangeScreenEnd() {
		if( mEvPdfViewerListener != null ){
			mEvPdfViewerListener.OnChangeScreenEnd();
		}
	}

	/**
	 * Unpacks the menu info into the same seven-argument applySheetProperties that
	 * OnSheetAutoFilterMenu uses.
	 */
	@SuppressWarnings("unused")
	private void OnSheetAutoFilterMenuEx( EV.SHEET_AUTOFILTER_MENU_INFO autoFilterMenuInfo ) {
		if( mSheetListener != null ){
			mSheetListener.applySheetProperties(autoFilterMenuInfo.nHandleId, autoFilterMenuInfo.nFocusIndex, autoFilterMenuInfo.aItemTitle, autoFilterMenuInfo.aIsFixedInfo, autoFilterMenuInfo.aIsCheckedInfo, autoFilterMenuInfo.nItemCount, autoFilterMenuInfo.aCellPositionInfo);
		}
	}

	/**
	 * Both listeners may receive the event: the word listener gets eight values without the anchor
	 * position, and the ppt listener gets all nine.
	 */
	@SuppressWarnings("unused")
	private void OnSpellCheck(String strOld, int nBound, int nBound2, int nStart, int nStart2, int nLast2, int nReserved, int nEditB, int anchorNPos) {
		if (mWordListener!=null){
			mWordListener.setPageInfo(strOld,nBound,nBound2,nStart,nStart2,nLast2,nReserved,nEditB);
		}
		if (mEvPptListener != null){
			mEvPptListener.OnSpellCheck(strOld,nBound,nBound2,nStart,nStart2,nLast2,nReserved,nEditB,anchorNPos);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDataValidationMenu( String[] pString, int[] pAlignment, int a_rColEnd ) {
		if( mSheetListener != null ){
			mSheetListener.setSheetTabs(pString,pAlignment, a_rColEnd);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDataValidationError( short a_aChange, String a_rowStartDisplay, String a_rowEndDisplay) {
		if( mSheetListener != null ){
			mSheetListener.close();
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDataValidationAnswerError( int nHundreds ) {
		if( mSheetListener != null ){
			mSheetListener.setDisplayUnit(nHundreds);
		}
	}

	@SuppressWarnings("unused")
	private void OnSheetDataRangeInputRect( int a_rRowStart, int[] a_rRowEnd, int[] a_rColStart ) {
		if( mSheetListener != null ){
			mSheetListener.setPageBreaks(a_rRowStart,a_rRowEnd,a_rColStart);
		}
	}

	/**
	 * Returns the handler's prepare result for a READ transfer, or 0 when no FileTransferHandler
	 * is configured.
	 */
	public int OpenBufferFile(String path) {
		FileTransferHandler handler = SdkManager.getInstance().config.fileTransferHandler;
		return handler != null ? handler.prepareFileTransfer(FileTransferHandler.Mode.READ, path) : 0;
	}

	/**
	 * Returns the handler's bytes for the path, or null when no handler is configured.
	 */
	public byte[] ReadBufferFile(String path) {
		FileTransferHandler handler = SdkManager.getInstance().config.fileTransferHandler;
		return handler != null ? handler.readFileData(path) : null;
	}

	/**
	 * The export-PDF flag is set on the handler before the SAVE transfer is prepared. Nothing
	 * happens without a handler.
	 */
	public void CreateBufferFile(String path, int nSize, boolean bExportPdf) {
		FileTransferHandler handler = SdkManager.getInstance().config.fileTransferHandler;
		if (handler != null) {
			handler.IsExportPdf(bExportPdf);
			handler.prepareFileTransfer(FileTransferHandler.Mode.SAVE, path);
		}
	}

	/**
	 * Reports data.length as the number of bytes written, whether or not a handler is configured.
	 */
	public int WriteBufferFile(String path, byte[] data, boolean bAppend) {
		FileTransferHandler handler = SdkManager.getInstance().config.fileTransferHandler;
		if (handler != null) {
			handler.saveFileData(path, data, bAppend);
		}
		return data.length;
	}

	/**
	 * Runs on the handler's Looper thread after a read transfer closes. It reopens the document
	 * through the native IOpen with a null path, but only when the interface's open parameters are
	 * not null.
	 */
	public void evNativeHandleMessage(Message msg) {
		if (mInterface.Ev.open != null) {
			IOpen(mInterface.Ev.getOpen(), null);
		}
	}

	/**
	 * Closing a read ends the READ transfer and then posts an empty message, so the reopen happens
	 * later on the handler's thread rather than inside this call. Closing a save only ends the
	 * SAVE transfer.
	 */
	public void CloseBufferFile(String path, boolean bRead) {
		FileTransferHandler handler = SdkManager.getInstance().config.fileTransferHandler;
		if (handler != null) {
			// Without a handler neither branch runs, so no transfer is ended and no reopen is
			// posted.
			if (bRead) {
				handler.endFileTransfer(FileTransferHandler.Mode.READ, path);
				mSecureOpenHanlder.sendEmptyMessage(0);
				return;
			}
			handler.endFileTransfer(FileTransferHandler.Mode.SAVE, path);
		}
	}

	/**
	 * Returns the literal "dummy" only when licensing is disabled and no license info is
	 * configured. If either condition fails, the value comes from LicenseManager2.getLicense(),
	 * called after getInstance().
	 */
	@SuppressWarnings("unused")
	private String OnGetLicense() {
		String strLicense;
		if (!PortingUtil.isLicenseEnabled() && SdkManager.getInstance().config.options.licenseInfo == null) {
			strLicense = "dummy";
		} else {
			LicenseManager2.getInstance();
			strLicense = LicenseManager2.getLicense();
		}
		return strLicense;
	}

	/**
	 * A null CID becomes an empty string, so the engine never receives null from this callback.
	 */
	@SuppressWarnings("unused")
	private String OnGetCID() {
		LicenseManager2.getInstance();
		String strCid = LicenseManager2.getCid();
		if (strCid == null) {
			return "";
		}
		return strCid;
	}

	@SuppressWarnings("unused")
	private String OnGetProductName() {
		return TextUtils.isEmpty("Sample Docs Suite") ? "" : "Sample Docs Suite";
	}

	@SuppressWarnings("unused")
	private boolean GetShowDocumentContentInfoCropMarks() {
		return PortingUtil.isShowCropMarks();
	}

	@SuppressWarnings("unused")
	private boolean GetShowDocumentContentInfoCRMarks() {
		return PortingUtil.isShowCRMarks();
	}

	@SuppressWarnings("unused")
	private void OnPDFRemoveAnnotations(boolean result, int[] indexes) {
		if(mEvPdfViewerListener != null){
			mEvPdfViewerListener.OnPDFRemoveAnnotations(result, indexes);
		}
	}

	@SuppressWarnings("unused")
	private String OnGetCellStyleText(int nIndex) {
		if( mEvCellThumbListener != null ){
			return mEvCellThumbListener.OnGetCellStyleText(nIndex);
		}
		return null;
	}

	@SuppressWarnings("unused")
	private String[] OnGetHanjaFontName() {
		return new String[]{"DroidSansFallback", "MotoyaLMaru", "DroidSansFallback", "DroidSansFallback"};
	}

	/**
	 * Returns available system memory in bytes from ActivityManager.
	 */
	@SuppressWarnings("unused")
	private long OnGetAvailSysMem() {
		DebugGuards.guardSave();
		long availMem;
		// When no Context has been set, as on the preview-only getInstance path, the result is 0
		// instead of a memory query.
		if (mContext != null) {
			ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(memoryInfo);
			availMem = memoryInfo.availMem;
		} else {
			availMem = 0L;
		}
		DebugGuards.guardReset();
		return availMem;
	}

	/**
	 * True only for the JISU device type.
	 */
	@SuppressWarnings("unused")
	private boolean OnIsJISUApp() {
		DebugGuards.guardSave();
		return (PortingUtil.deviceType == PortingUtil.DeviceType.JISU)?true:false;
	}

	@Deprecated
	private Bitmap GetPageThumbnailBitmap( int a_uiWritingMode, int a_rColorCode, int a_rRowEnd){
		return null;
	}

	@SuppressWarnings("unused")
	private Bitmap GetPreviewStyleBitmap( int a_nReserved, int a_aDirectionStr, int a_rRowEnd ){
		return null;
	}

	@Deprecated
	private Bitmap GetPrintBitmap(int nWidth, int nHeight){
		return null;
	}

	@SuppressWarnings("unused")
	private int GetSheetWarningCheckUI(int nType) {
		return 1;
	}

	@SuppressWarnings("unused")
	private int GetShowDocumentContentInfo() {
		return 0;
	}

	/**
	 * Called once, from the constructor, with the font list already built; its int result is
	 * discarded there.
	 */
	private native int IBeginNative(String dataDir, String configPath, boolean bNeon, String libPath);

	@Deprecated
	private void OnBFinalDrawBitmap( int a_rTop ) {}

	@Deprecated
	private void OnBookMarkEditorMode() {}

	private void OnChartModifyInfo(int nType, int nValue) {}

	private void OnCollaborationControlStatus(int nStatus) {}

	private void OnCollaborationRequestContent(int nType, String userId, String content) {}

	private void OnDrawBitmapForMobileViewMode() {}

	private void OnDrawCollaborationCoworkersSelection() {}

	@Deprecated
	private void OnDrawGetChartThumbnail( int nThumbnailIdx) {}

	@Deprecated
	private void OnDrawGetPreviewStyle( int a_rValue, int a_pMinMax, String a_rMax ) {}

	@Deprecated
	private void OnDrawPreviewStyleEnd() {}

	@Deprecated
	private void OnEditOrViewMode( int a_rLeft, int a_rTop ) {}

	private int OnEventMacroRunEvent(int nEvent, String macroName) {
		return 0;
	}

	@Deprecated
	private void OnGetMouseHoveringType( int a_nArgs, int a_rRowEnd, int a_rRowEnd2, int a_nColCount, int a_nRowStart, int a_nRowEnd2 ) {}

	private void OnGetThumbnailPreview() {}

	@Deprecated
	private void OnHidAction( int nColCount ) {}

	@Deprecated
	private void OnIMEInsertMode() {}

	@Deprecated
	private void OnInsertTableMode() {}

	private void OnModifiedDoc() {}

	private void OnPDFGotoLocation(int nPage) {}

	private void OnPPTSlideSection(int nSection, int nPage) {}

	private void OnPPTSlideVideoInfo(int nLeft, int nTop, int nRight, int nBottom, String path, int nState) {}

	private void OnParaString(String a_rSheetTabListPointer, int a_rTop) {}

	private Bitmap OnPptSlideGetVideoThumbnailBitmap(int nWidth, int nHeight) {
		return null;
	}

	private void OnPptSlideVideoThumbnail(int nIndex, int nCount) {}

	@Deprecated
	private void OnPrintCompleted(int nUpdateObjCount ) {}

	@Deprecated
	private void OnProgress(int nAllocatedTextbox, int nAllocatedObj ) {}

	@Deprecated
	private void OnProgressStart(int nPageCount) {}

	private void OnReceiveCollaborationCmd(String cmd, int nType, int nResult) {}

	@Deprecated
	private void OnRenewBookmarkList() {}

	private void OnResultCollaborationCmd(String cmd, int nType, int nResult, int nCount, boolean bSuccess) {}

	@Deprecated
	private void OnSeekListResult( int a_nRowEnd, int a_rRowEnd, String a_rBottom, int a_rFound, int a_rBottom2 ) {}

	private void OnSetNameBoxText(String text) {}

	private void OnSetSheetScrollIInfo( int a_nHundreds, int a_nRowStart, int a_nRowEnd, int a_nCurFindRow, int a_nFindCount ) {}

	@Deprecated
	private void OnSetSparkGroupEnable( boolean a_bPossibleInclude, boolean a_bAddDataRange ) {}

	private void OnSheetAllCommentDisplay(int a_rRowEnd) {}

	@Deprecated
	private void OnSheetAllFindStart(int a_rRowEnd) {}

	@Deprecated
	private void OnSheetApplyDefinedName( int a_rRowEnd ) {}

	@Deprecated
	private void OnSheetAutoFilterIndexCellRect(int[] a_rColStart) {}

	private void OnSheetAutoFilterStartStateCallBack(int a_rRowEnd) {}

	private void OnSheetAutoFilterStatusChanged(int a_rRowEnd) {}

	@Deprecated
	private void OnSheetCellMoveCommandResult(int a_rRowEnd) {}

	private void OnSheetCommentDisplay(int a_rRowEnd) {}

	private void OnSheetCommonErrors( String a_rSheetTabListPointer ) {}

	private void OnSheetDataValidationDropDownInput(int a_rRowEnd) {}

	private void OnSheetDataValidationSetPaint( boolean a_bool ) {}

	private void OnSheetDeleteAll(int a_rRowEnd) {}

	private void OnSheetDeleteContent(int a_rRowEnd) {}

	@Deprecated
	private void OnSheetDeleteDefinedName( int a_rRowEnd ) {}

	@Deprecated
	private void OnSheetDeleteDuplicatedTableRow(int a_rRowEnd) {}

	private void OnSheetDeleteFormat( int a_rRowEnd ) {}

	private void OnSheetEdit(int a_rRowEnd, int a_rRowEnd2) {}

	@Deprecated
	private void OnSheetEditDefinedName( int a_rRowEnd ) {}

	@Deprecated
	private void OnSheetErrorCheck( int a_rCol, int a_rRow, int a_rCol2, int a_rRow2, int a_rCol3, String a_nScriptRun ) {}

	private void OnSheetGetHiddenRowColList(EV.SHEET_ROW_COL_HIDDEN_STATE a_rTop) {}

	private void OnSheetHyperlinkTooltip( int[] a_rColStart, String a_ptr ) {}

	private void OnSheetInsertTable( int a_rRowEnd ) {}

	@Deprecated
	private void OnSheetMakeSelectionDefinedName( int a_rRowEnd ) {}

	@Deprecated
	private void OnSheetNewDefinedName( int a_rRowEnd ) {}

	private void OnSheetOperationState( int a_aDirection, int a_rValue ) {}

	@Deprecated
	private void OnSheetPasteDefinedName( int a_rRowEnd ) {}

	private void OnSheetPressAutoFilterButton(int a_rRowEnd) {}

	@Deprecated
	private void OnSheetPrintArea(int a_rRowEnd) {}

	private void OnSheetSetAlignmentEx(int a_rRowEnd) {}

	private void OnSheetSetCellFormat() {}

	@Deprecated
	private void OnSheetSetTableInfo(int a_rRowEnd) {}

	private void OnSheetSort(int a_rRowEnd) {}

	private void OnSheetSparkLineResult(int a_rRowEnd) {}

	private void OnSheetStatusBarFuncData(String a_rSheetTabListPointer, int a_rTop, int a_rLeft, String a_nScriptRun, String a_ptr, String a_ptr2) {}

	private void OnSheetTableTotalsRow(int nResult) {}

	private void OnSheetWorkbookProtection(int a_rRowEnd) {}

	private void OnShowKeypad() {}

	private void OnSyncCollaborationCmdListComplete(int nResult, int nCount) {}

	private void OnTableTTSInfo(int nRow, int nCol, int[] cellInfo) {}

	@Deprecated
	private void OnWordCellDeleteMode() {}

	@Deprecated
	private void OnWordCellInsertMode() {}

	@Deprecated
	private void OnWordMemoViewMode(String text, int nLength) {}

	@Deprecated
	private void OnWordMultiSelectCellMode() {}

	@Deprecated
	private void OnWordOneSelectCellMode() {}

	int GetDefaultFontSize() {
		return 11;
	}

	@Deprecated
	native void IAddThemeColorSet(EV.THEMECOLOR_SCHEME scheme);

	native void IAllocMemoryFile(String path);

	native void IAnnotationShow(boolean bShow);

	native void IApplyBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	native void IApplyBookMark();

	@Deprecated
	native void IApplySpuitColor(int nColorType, long nColor, boolean bApply, boolean bFill);

	native boolean IAutoCorrectionOptionSetting(EV.AUTO_CORRECTION_OPTION option, boolean bSet);

	@Deprecated
	native void IBookMarkOnOff(int nOnOff);

	native void IBookmarkEditor(int nCmd, String name);

	native void IBookmarkInfo(EV.BOOKMARK_INFO bookmarkInfo);

	native int IBrGetFlag(int nFlag);

	@Deprecated
	native void IBreakTextboxLink();

	native void IBulletNumbering(int nType, int nIndex, boolean bApply, int nLevel, int nStart, long nColor, int nSize);

	native boolean ICanCellDelete();

	native int ICanExtendSortRange();

	native void ICancel();

	native void ICaretMark(int nType, int nDirection);

	native void ICaretMove(int nType, int nX, int nY);

	@Deprecated
	native void ICaretShow(int nShow);

	native void ICellEdit(int nCmd, int nRow, int nCol);

	native void ICellEqualWidthHeight(int nType);

	native void ICellInsertDelete(int nType, int nCount);

	native void ICellMergeSeparate(int nType, int nRow, int nCol);

	native void ICellStyle(int nStyle);

	native void IChangeCase(int nType);

	@Deprecated
	native void IChangeDisplay(int nDisplay);

	@Deprecated
	native void IChangeListLevel(int nLevel);

	native void IChangeScreen(int nDocType, int nWidth, int nHeight, int nScreenWidth, int nScreenHeight, int nRotate, int nMode, int nReserved);

	@Deprecated
	native void IChangeSelectionRangeById(int nStartId, int nEndId);

	native void IChangeViewMode(int nViewMode, int nWidth, int nHeight, int nZoom, int nPage, int nOption);

	native void ICharInput();

	native void ICharInsert(int nType, int nChar, int nLength, String text, int nOption);

	native void IChartAxesModify(EV.CHART_AXES axes);

	native void IChartAxisLayoutModify(boolean bXAxis, EV.CHART_AXISLAYOUT axisLayout);

	native void IChartCategoryFilterModify(int nCount, int[] filters);

	native void IChartCreateModify(EV.CHART_CREATE_MODIFY chart, boolean bCreate, boolean bApply);

	native void IChartDataBorderModify();

	native void IChartDataLabelModify(EV.CHART_DATALABEL dataLabel);

	native void IChartDataRangeEnd();

	native void IChartDataRangeModify(boolean bModify);

	native void IChartDataTableModify(char[] data);

	@Deprecated
	native void IChartDatatableInfo(char[] data);

	native void IChartDropLineModify(int nType);

	native void IChartElementSelection(EV.CHART_ELEMENT_SELECTION selection);

	native void IChartErrorBarInfoModify(EV.CHART_ERRORBAR_DETAIL_INFO errorBarInfo, boolean bApply);

	native void IChartErrorBarModify(int nType, int nValue);

	native void IChartFontModify(EV.CHART_FONT chartFont);

	@Deprecated
	native void IChartGetAxesLayoutInfo(boolean bXAxis, EV.CHART_AXES_LAYOUT_INFO layoutInfo);

	native void IChartLayoutTypeModify(int nType);

	native void IChartLegendModify(int nPosition);

	native void IChartPlotVisModify(boolean bVisible);

	native void IChartResetStyle();

	native void IChartRowColChange();

	native void IChartSeriesFilterModify(int nIndex, boolean bChecked, int nCount);

	@Deprecated
	native void IChartSetAxesLayoutInfo(boolean bXAxis, EV.CHART_AXES_LAYOUT_INFO layoutInfo);

	@Deprecated
	native void IChartStyleInfo(int nStyle, int nColor);

	native void IChartStyleModify(boolean bApply, EV.CHART_STYLE chartStyle);

	native void IChartThemeColorModify(int nColor);

	native void IChartThumbnail(int nWidth, int nHeight);

	native void IChartTitleModify(EV.CHART_TITLE chartTitle);

	native int ICheckLicense(String license);

	native int ICheckPaperLayoutPreset(EV.PAPER_LAYOUT_PRESET preset);

	native int ICheckSelectionBeforeDataValidation();

	native void IClearAllFormat();

	native void IClearFrameSet();

	native void IClose();

	native void ICloseMFile(long hFile);

	native boolean IConvertMemoryToFile(String path);

	@Deprecated
	native void IConvertToRangeFromTable(int nIndex);

	native void ICreatePDFAnnotation(int nType);

	/**
	 * Besides being available to the package, this is called by the OnPDFPenComplete callback as
	 * soon as the pen input completes.
	 */
	native void ICreatePDFPendraw();

	native void ICreatePDFStickyNote(int nX, int nY);

	@Deprecated
	native void ICreateStyle(String name, String baseName, int nType, int nFontSize, int nFontColor, int nAlign, int nIndent, int nSpacing, double lineSpace, int nNextStyle,
			int nOption);

	native void ICreateTable(int nRow, int nCol, int nColor, int nStyle, boolean bApply);

	native int ICryptoSaveAs(String path, String password, String modifyPassword, String format);

	native void IDefineSheetColorSet(int nIndex, int nColor1, int nColor2, int nColor3, int nColor4);

	native void IDeleteBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	native int IDeleteCustomizeColorSet(int nIndex);

	@Deprecated
	native void IDeleteDuplicatedTableRow(int nMode, int nCount, int[] columns);

	native void IDeleteInterfaceHandle(long handle);

	native void IDeletePenDataForFreeDraw();

	native void IDeletePenDataForSlideShow();

	@Deprecated
	native boolean IDeleteStyleItem(int nIndex);

	native void IDeleteTableRowCol(int nType, int nIndex);

	native boolean IDocumentModified();

	native void IEditDocument(int nCmd, int nPos, String text, short nType, boolean bUndo, boolean bRedo, short nFlag, int nOption);

	native void IEditPageRedrawBitmap();

	native int IExistPenData(int nPage, boolean bCurrent);

	native int IExistPenDataForSlideShow(int nPage);

	native int IExistPenDataForViewTogether();

	native void IExitPreview();

	native void IExportPDF(String path, int nPageCount, int[] pages, int nWidth, int nHeight, boolean bAnnotation, int nOption);

	@Deprecated
	native void IFieldFormulaCmdData(EV.FIELD_FORMULA_CMD formulaCmd);

	native void IFinalize();

	@Deprecated
	native void IFindWordNext(int nDirection);

	@Deprecated
	native void IFindWordNextByPos(int nX, int nY);

	@Deprecated
	native void IFindWordStart(int nX, int nY);

	@Deprecated
	native void IFindWordStop();

	native void IFlick(int nVelocityX, int nVelocityY);

	native String IFrameToImageFile(String path, String format);

	native void IFreeMemoryFile();

	@Deprecated
	native void IGet3DRotationValueInfo(EV.ROTATION3D_VALUE_INFO rotationInfo);

	native String IGetActiveCellText();

	@Deprecated
	native boolean IGetAllfindListValue(EV.SHEET_ALLFINDLIST_VALUE findValue, int nIndex);

	native int IGetAllocatedMemorySize();

	@Deprecated
	native String IGetAltTextDescr();

	@Deprecated
	native String IGetAltTextTitle();

	native void IGetAnimationInfo(int nSlide, int nIndex, EV.ANIMATION_INFO animationInfo);

	native int IGetAnimationSeqCount();

	native int IGetAnimationSeqTotalCount(int nSlide);

	native int IGetApplyCellCount();

	@Deprecated
	native String IGetAudioPath(boolean bTemp);

	@Deprecated
	native String[] IGetAutoText();

	@Deprecated
	native int[] IGetAvailableTextBorderLineWidth(int nType);

	native int IGetBWPCellStatusInfo();

	@Deprecated
	native int IGetBWPChartStyle();

	native void IGetBWPGrapAttrInfo(EV.BWP_GRAP_ATTR_INFO grapAttrInfo);

	native void IGetBWPOpInfo(EV.BWP_OP_INFO opInfo);

	native int IGetBWPProtectStatusInfo();

	native void IGetBWPSplitCellMaxNum(EV.BWP_SPLITCELL_MAXNUM splitCellMaxNum);

	native int IGetBookClipCount(EV.BOOK_CLIP bookClip);

	native void IGetBookClipName(int nIndex, EV.BOOK_CLIP bookClip);

	native int IGetBookmarkCount_Editor();

	@Deprecated
	native String[] IGetBookmarkInfo();

	native String IGetBookmarkInfo_Editor(int nIndex);

	@Deprecated
	native void IGetBookmarkLabel(int nIndex, EV.BOOKMARK_LABEL bookmarkLabel);

	native void IGetBorderProperty(EV.GUI_BORDER_EVENT borderEvent);

	native void IGetBulletText(EV.BULLET_STATE bulletState);

	native void IGetBulletType(EV.BULLET_TYPE bulletType);

	@Deprecated
	native boolean IGetBwpChart(EV.BWP_CHART bwpChart);

	native String IGetCaretAfterString(int nLength);

	native String IGetCaretBeforeString(int nLength);

	/**
	 * Together with IGetConfig, IGetScreenPos and IGetScrollInfo_Editor, this is called by the
	 * draw callbacks with objects obtained from mInterface.EV() before a listener is notified.
	 */
	native void IGetCaretInfo(EV.CARET_INFO caretInfo);

	native void IGetCaretPos(EV.CARET_POS caretPos);

	native void IGetCellInfo(EV.SHEET_CELL_INFO cellInfo);

	native int IGetCellMarkRectInfo(short[] rects, int nCount);

	native void IGetCellProperty(EV.CELL_PROPERTY cellProperty);

	@Deprecated
	native int[] IGetCellSizeRibbon();

	native void IGetCellStyleInfo(EV.SHEET_CELL_STYLE_INFO cellStyleInfo);

	native int IGetCellType();

	native boolean IGetChangesContentInfo(EV.WORD_CHANGES_DATA changesData, int nIndex);

	native boolean IGetChartAxesInfo(EV.CHART_AXES axes);

	native boolean IGetChartAxisLayoutInfo(boolean bXAxis, EV.CHART_AXISLAYOUT axisLayout);

	@Deprecated
	native int IGetChartCategoryCount();

	@Deprecated
	native boolean IGetChartCategoryFilter(int nCount, EV.CHART_CATEGORY_FILTER_INFO[] filters);

	native boolean IGetChartCategoryFilterInfo(int nCount, EV.CHART_CATEGORY_FILTER_INFO[] filters);

	native boolean IGetChartDataInfo(EV.CHART_DATA chartData, boolean bAll);

	native boolean IGetChartDataLabelnfo(EV.CHART_DATALABEL dataLabel);

	native boolean IGetChartDataTableInfo(EV.CHART_TABLE chartTable);

	@Deprecated
	native void IGetChartDatatableInfo(EV.GUI_SHEET_CHART_DATATABLEINFO_EVENT datatableInfo);

	native int IGetChartEffectInfo();

	@Deprecated
	native int IGetChartErrorBar();

	@Deprecated
	native boolean IGetChartErrorBarInfo(int nType, int nIndex, EV.CHART_ERRORBAR_DETAIL_INFO errorBarInfo);

	native int IGetChartErrorBarTypeInfo();

	native void IGetChartFontInfo(EV.CHART_FONT chartFont);

	@Deprecated
	native void IGetChartInfo(EV.GUI_SHEET_CHART_EVENT chartEvent);

	@Deprecated
	native int IGetChartSelectionElementListCount();

	@Deprecated
	native void IGetChartSelectionElementListInfo(EV.CHART_SELECT[] selections);

	@Deprecated
	native int IGetChartSeriesCount();

	@Deprecated
	native boolean IGetChartSeriesFilter(int nCount, EV.CHART_SERIES_FILTER_INFO[] filters);

	native boolean IGetChartSeriesFilterInfo(int nCount, EV.CHART_SERIES_FILTER_INFO[] filters);

	native int IGetChartStyleInfo();

	native boolean IGetChartStyleListInfo(EV.CHART_STYLE_LIST_INFO styleListInfo);

	native boolean IGetChartTitleInfo(EV.CHART_TITLE chartTitle);

	@Deprecated
	native int IGetClipBoardDataType();

	native int IGetCollaborationCoworkersSelectionInfo(EV.CLBSHEET_SELECTION[] selections);

	native int IGetCollaborationMode();

	native int IGetColumn();

	@Deprecated
	native void IGetColumnInfo(EV.PAPER_INFO paperInfo);

	native String IGetCommentText();

	native String IGetCommentTextAtPos(int nX, int nY);

	native int IGetCompatibilityModeVersion();

	/**
	 * Called by most of the draw and page callbacks before they notify a listener, and by
	 * OnNewDoc, OnLoadComplete and OnPageMove.
	 */
	native void IGetConfig(EV.CONFIG_INFO configInfo);

	native boolean IGetCroppingMode();

	native int IGetCurFrameCaptionFormatType(String label);

	@Deprecated
	native String IGetCurFrameCaptionNumber(String label, int nFormat);

	native boolean IGetCurrentPosInfo(EV.CURRENT_CHAR_POS_INFO posInfo);

	@Deprecated
	native int IGetCurrentSelectedObjectCount();

	@Deprecated
	native void IGetCurrentSelectedObjectIndex(int[] indexes);

	native int IGetCurrentSheetIndex();

	native boolean IGetCurrentTableMaxRowColInfo_Editor(int[] rowCol);

	@Deprecated
	native int IGetCustomizeColorCount();

	native int IGetDataValidationFormulaCheck(String formula1, String formula2, short nType, short nOperator);

	native void IGetDataValidationInfo(EV.SHEET_DATAVALIDATION_INFO validationInfo, boolean bCurrent);

	@Deprecated
	native String IGetDateTimeString(int nType, int nFormat);

	@Deprecated
	native int IGetDefinedNameCount(short nSheet);

	@Deprecated
	native void IGetDefinedNameInfo(EV.SHEET_DEFINED_NAMES[] definedNames, short nSheet);

	@Deprecated
	native int IGetDocFontNameCount();

	@Deprecated
	native String[] IGetDocFontNameList();

	native int IGetDocType();

	native int IGetDocumentOpenMode();

	native byte[] IGetDocumentPassword(boolean bWrite);

	native void IGetDrawCellLineProperty(EV.DRAW_CELLLINE cellLine);

	native void IGetDualViewPosForSlideShow(int nX, int nY, EV.DUALVIEW_POS dualViewPos);

	@Deprecated
	native boolean IGetEditProhibit();

	native long IGetEditStauts();

	@Deprecated
	native boolean IGetEditSymbolShowStateInfo(EV.SHOW_EDIT_SYMBOL_INFO symbolInfo);

	native int IGetEditorMode();

	@Deprecated
	native int IGetEnabledDefinedNameFunc();

	@Deprecated
	native void IGetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO encloseCharInfo);

	native String IGetEncryptedData();

	native void IGetFirstCommentText();

	@Deprecated
	native boolean IGetFitText(EV.FIT_TEXT_DATA fitTextData);

	native void IGetFontAttInfo(EV.FONT_INFO fontInfo);

	native int IGetFontStyle();

	native void IGetFormatInfo(EV.SHEET_FORMAT_INFO formatInfo, boolean bCurrent);

	native void IGetFrameAnimationInfo(int nIndex, EV.ANIMATION_OBJECT animationObject);

	native int IGetFrameAnimation_Count();

	@Deprecated
	native int IGetFrameBwMode();

	native void IGetFrameDetectionArea(EV.FRAME_DETECTION_AREA detectionArea);

	native Rect[] IGetFramePosition(int nType);

	native int IGetFrmaeAnimation_Index(int nPage, int nX, int nY);

	@Deprecated
	native String[] IGetGotocellList();

	native void IGetGradientDrawColorInfo(EV.DRAW_GRADIENTCOLOR_INFO gradientInfo);

	@Deprecated
	native int IGetGrayMode();

	native void IGetGuides(EV.GUIDES_INFO guidesInfo);

	native int IGetHWPHeaderFooterTypeMask();

	@Deprecated
	native void IGetHeaderFooter(EV.HEADER_FOOTER headerFooter);

	@Deprecated
	native void IGetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT headerFooterEdit);

	@Deprecated
	native void IGetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION headerFooterNavigation);

	native void IGetHeaderFooterOption(EV.HEADER_FOOTER_OPTION headerFooterOption);

	@Deprecated
	native void IGetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION headerFooterPosition);

	native void IGetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE headerFooterTemplate);

	@Deprecated
	native int IGetHeadingCount();

	@Deprecated
	native String IGetHeadingList(int nIndex);

	@Deprecated
	native int IGetHiddenSheetCount();

	native boolean IGetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink, boolean bAtPos, int nX, int nY);

	@Deprecated
	native void IGetImgToPDF(String[] imagePaths, String pdfPath);

	native int IGetInfraPenDrawMode();

	native long IGetInterfaceHandleValue();

	native void IGetInvalidRect(EV.INVALID_DRAW_INFO invalidDrawInfo);

	native boolean IGetIsSlideHide(int nPage);

	native boolean IGetIsValidateScreenSlides();

	native void IGetLastCommentText();

	@Deprecated
	native int IGetLastOpenPageNumInfo();

	native int IGetLengthMFile(long hFile);

	@Deprecated
	native void IGetLineNumber(EV.PAPER_INFO paperInfo);

	@Deprecated
	native int IGetLineSpaceUnitChange(int nLineSpace);

	native void IGetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO bookmarkInfo);

	native int IGetLowVisionPageFrameIndex();

	native int IGetLowVisionPageFrameTotalCount();

	native byte[] IGetMFileData(String name);

	@Deprecated
	native boolean[] IGetMakeSelectionDefinedNameCheck();

	native String IGetMarkString();

	native void IGetMasterSlideImage(int nWidth, int nHeight);

	native void IGetMediaInfo(EV.MEDIA_INFO mediaInfo);

	@Deprecated
	native int IGetMemoAuthorCount();

	@Deprecated
	native String IGetMemoAuthorList(int nIndex);

	native int[] IGetMemoIDArray();

	native void IGetMultiSelectPointInfo(int nCount, int[] points);

	native void IGetNextBitmapForMobileView(int nDirection);

	native void IGetNextCommentText();

	native int IGetNumberOfVideosInCurrentPage();

	@Deprecated
	native String IGetOLEFramePath(int nX, int nY);

	@Deprecated
	native int IGetObjectCount();

	@Deprecated
	native void IGetObjectList(EV.OBJECT_LISTS[] objectLists);

	native void IGetObjectMarkRectInfo(short[] rects, int nCount);

	@Deprecated
	native boolean IGetObjectPointInfo(int nX, int nY, int[] points);

	native int IGetObjectType(int nX, int nY);

	@Deprecated
	native boolean IGetOultineLayoutInfo(EV.OUTLINEMODE_LAYOUT_INFO layoutInfo);

	native void IGetOutlineGroupInfo(EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE rowFullLine,
			EV.SHEET_OUTLINE_GRP_RENDERING_FULL_LINE colFullLine, EV.SHEET_OUTLINE_GRP_RENDERING_DOT rowDot,
			EV.SHEET_OUTLINE_GRP_RENDERING_DOT colDot);

	native int IGetPDFAnnotCountForSlide(int nPage);

	native void IGetPDFAnnotationCount();

	native void IGetPDFAnnotationListItem(int nIndex, EV.PDF_ANNOT_ITEM annotItem);

	native boolean IGetPDFAnnotationShow();

	native String IGetPDFAuthor();

	native int IGetPDFBookmarkCount(long pItem);

	native void IGetPDFBookmarkList(long pItem, int nCount, EV.PDF_BOOKMARK_LIST_ITEM[] items);

	native String IGetPDFListWidgetString(long pAnnot, int nIndex);

	native String IGetPDFText(int nPage);

	native String IGetPDFTitle();

	@Deprecated
	native boolean IGetPPTChartBorder(int nIndex);

	@Deprecated
	native boolean IGetPPTCurrentLayoutPageBGHide();

	@Deprecated
	native int IGetPPTFooter(boolean bApplyAll, EV.SLIDE_FOOTER slideFooter);

	@Deprecated
	native int IGetPPTHandoutInfo(int nType);

	native int IGetPPTLayoutCount(int nMaster);

	@Deprecated
	native int IGetPPTLayoutPageElement();

	native int IGetPPTLayoutPageInfo(int nMaster, int nLayout, int nWidth, int nHeight);

	@Deprecated
	native boolean IGetPPTManagerScreenSize(int nWidth, int nHeight, EV.MANAGER_PPT_SIZE pptSize);

	native int IGetPPTMasterCount();

	native String IGetPPTMasterLayoutName(int nMaster, int nLayout);

	native int IGetPPTMasterPageElement();

	native int IGetPPTMasterPageInfo(int nMaster, int nWidth, int nHeight);

	native void IGetPPTPaperInfo(EV.PAPER_INFO paperInfo);

	native void IGetPPTScrollInfo_Editor(EV.PPT_SCROLLINFO_EDITOR scrollInfo);

	native void IGetPageColor(EV.SHAPE_FILL shapeFill, EV.SHAPE_PICTURE_CORRECTION pictureCorrection);

	@Deprecated
	native int IGetPageDisplayCount();

	native void IGetPageDisplayInfo(EV.PAGE_DISPLAY_INFO[] displayInfos);

	native void IGetPageThumbnail(int nPage, int nWidth, int nHeight, int nType, String path, boolean bAnnotation);

	@Deprecated
	native void IGetPageToBitmap(int nPage, int nWidth, int nHeight);

	native void IGetPaperInfo(EV.PAPER_INFO paperInfo);

	@Deprecated
	native boolean IGetParaAsianInfo(EV.PARAASIAN_INFO paraAsianInfo);

	native boolean IGetParaAttInfo(EV.PARAATT_INFO paraAttInfo);

	native void IGetParaString(int nIndex);

	@Deprecated
	native boolean IGetParaTabInfo(EV.PARATAB_INFO paraTabInfo);

	native int IGetPenType();

	@Deprecated
	native void IGetPgnumFormat(EV.PGNUM_FORMAT_INFO pgnumFormat);

	@Deprecated
	native void IGetPictureCompressionInfo(EV.SHAPE_PICTURE_COMPRESSION pictureCompression);

	native int IGetPolygonAnnotInfo(short[] points, int nCount);

	@Deprecated
	native boolean IGetPossibleAddToPrintArea();

	@Deprecated
	native int IGetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN textBoxColumn);

	native void IGetPrevCommentText();

	@Deprecated
	native void IGetPreviewStyle(int nType, int nWidth, int nHeight, boolean bApply);

	native void IGetProperties(EV.PROPERTIES properties);

	native String IGetReadingString();

	@Deprecated
	native void IGetRefNote(int nType, EV.NoteInfo noteInfo);

	native int IGetRefNoteStatus();

	native boolean IGetReviewerInfo(int nIndex, EV.WORD_REVIEWER_INFO reviewerInfo);

	@Deprecated
	native int IGetRulerFlag();

	native void IGetRulerbarImage(int nWidth, int nHeight);

	native void IGetRulerbarPgInfo(EV.RULERBAR_PAGE_INFO rulerbarPageInfo);

	native void IGetScreenPos(EV.SCREEN_INFO screenInfo);

	native void IGetScrollInfo_Editor(EV.SCROLLINFO_EDITOR scrollInfo);

	native byte[] IGetSecretKey(int nType);

	native int IGetSectionDocumentInfo();

	native void IGetSectionInfo(EV.SECTION_INFO sectionInfo);

	native Bitmap IGetSelectedFrameBitmap();

	@Deprecated
	native String IGetSelectionAbsoluteRange();

	@Deprecated
	native String IGetSelectionRange();

	native String IGetSeparateMarkString_Editor();

	native void IGetShape3DFormatInfo(EV.SHAPE_3D_FORMAT format3D);

	native void IGetShape3DRotationInfo(EV.SHAPE_3D_ROTATION rotation3D);

	native void IGetShapeArtisticEffectInfo(EV.SHAPE_ARTISTIC_EFFECT artisticEffect);

	@Deprecated
	native void IGetShapeCroppingInfo(EV.SHAPE_CROPPING cropping);

	@Deprecated
	native void IGetShapeEditInfo(EV.SHAPE_EDIT shapeEdit);

	@Deprecated
	native void IGetShapeEffect(EV.SHAPE_EFFECT shapeEffect);

	native void IGetShapeFillInfo(EV.SHAPE_FILL shapeFill);

	native void IGetShapeGlowInfo(EV.SHAPE_GLOW shapeGlow);

	native void IGetShapeLineColorInfo(EV.SHAPE_LINE_COLOR lineColor);

	native void IGetShapeLineStyleInfo(EV.SHAPE_LINE_STYLE lineStyle);

	native void IGetShapeLocationInfo(EV.SHAPE_LOCATION location);

	native void IGetShapePictureColorInfo(EV.SHAPE_PICTURE_COLOR pictureColor);

	native void IGetShapePictureCorrectionInfo(EV.SHAPE_PICTURE_CORRECTION pictureCorrection);

	native void IGetShapeQuickStyleInfo(int nIndex, EV.SHAPE_QUICK_STYLE quickStyle);

	native void IGetShapeReflectionInfo(EV.SHAPE_REFLECTION reflection);

	native void IGetShapeShadowInfo(EV.SHAPE_SHADOW shadow);

	native void IGetShapeSizeInfo(EV.SHAPE_SIZE shapeSize);

	native void IGetShapeSoftEdgeInfo(EV.SHAPE_SOFTEDGE softEdge);

	native int IGetShapeStyleNum();

	native void IGetShapeTextBoxInfo(EV.SHAPE_TEXTBOX textBox);

	native String IGetSheetCellReadingString(String cellName);

	native int IGetSheetCount();

	native int IGetSheetCustomFormatCodeCount();

	native String[] IGetSheetCustomFormatCodeList();

	native int IGetSheetDateFormatCodeCount(int nLocale, int nType);

	native String[] IGetSheetDateFormatCodeList(int nLocale, int nType);

	native int IGetSheetDefaultCustomFormatCodeCount();

	native void IGetSheetEditCF(EV.SHEET_EDIT_CFS_INFO editCfsInfo);

	@Deprecated
	native int IGetSheetEditorMode();

	@Deprecated
	native int IGetSheetFormatCodeCount();

	@Deprecated
	native String[] IGetSheetFormatCodeList();

	@Deprecated
	native String[] IGetSheetHeaderCellText(int nIndex, boolean bRow, boolean bAll);

	native void IGetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink);

	native boolean IGetSheetHyperLinkInfoAtPos(int nX, int nY, EV.HYPER_LINK_EDITOR hyperLink);

	native void IGetSheetInfo(EV.SHEET_INFO sheetInfo, int nIndex);

	native String[] IGetSheetNameList(boolean bHidden, boolean bAll);

	native String IGetSheetNextCellReadingString(boolean bNext);

	native void IGetSheetProtection(EV.SHEET_PROTECT_OPTION protectOption);

	native void IGetSheetScrollInfo_Editor(EV.SHEET_SCROLLINFO_EDITOR scrollInfo);

	native String IGetSheetSheetRangeInputInitialValue(int nType);

	native int IGetSheetTextboxRectInfo(int[] rect);

	native int IGetSheetTimeFormatCodeCount(int nLocale);

	native String[] IGetSheetTimeFormatCodeList(int nLocale);

	native void IGetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION workbookProtection);

	native void IGetSlideAnimationInfo(int nIndex, EV.SLIDE_ANIMATION_INFO animationInfo);

	native int IGetSlideAnimationList_Count();

	native void IGetSlideAreaForSlideShow(Rect rect);

	@Deprecated
	native int IGetSlideCustomShow(int nIndex, EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	@Deprecated
	native int IGetSlideCustomShowCount();

	@Deprecated
	native int IGetSlideDistinctFontCount();

	@Deprecated
	native String[] IGetSlideDistinctFontNames();

	@Deprecated
	native int IGetSlideFirstPageNum();

	native int IGetSlideFrameAnimation_Count();

	native int IGetSlideFrmaeAnimation_Index(int nIndex);

	@Deprecated
	native int IGetSlideLastViewMode();

	native int IGetSlideLayout(int nPage);

	native String IGetSlideNoteString(int nPage);

	@Deprecated
	native String IGetSlideOutlineString(int nPage);

	@Deprecated
	native int IGetSlideSection(int nIndex, EV.SLIDE_SECTION slideSection);

	native void IGetSlideShowEffect(int nPage, EV.SLIDE_TRANSITION_INFO transitionInfo);

	native int IGetSlideShowPlay(int nPage, int nType);

	native void IGetSlideShowSetting(EV.SLIDE_SHOW_SETTING showSetting);

	native String IGetSlideShowVideoInfo(int nX, int nY, Rect rect, EV.MEDIA_INFO mediaInfo, boolean bPlay);

	native int IGetSlideVideoInfo(int nX, int nY, boolean bPlay);

	native int IGetSortRange(EV.RANGE range, int nType);

	native int IGetSpellPos(int nX, int nY, int nStart, int nEnd, int nPage, int nOption);

	@Deprecated
	native void IGetSpuitColor(int nX, int nY, int nType);

	@Deprecated
	native String IGetStrPrintAreaSelection();

	native int IGetStyleTypeIndex();

	native void IGetSummaryData(EV.SUMMARY_DATA summaryData);

	native int IGetSystemFontCount();

	native String[] IGetSystemFontNames();

	native boolean IGetTableAtt(EV.TABLE_ATT tableAtt);

	native int IGetTableCntInSelection();

	native void IGetTableGuides(EV.TABLE_GUIDES tableGuides);

	native boolean IGetTableInfo(EV.TABLE_INFO tableInfo);

	native void IGetTableStyleInfo(EV.TABLE_STYLE_INFO tableStyleInfo);

	native boolean IGetTempDocModified_Editor();

	native int IGetTempDocModified_PDF();

	@Deprecated
	native void IGetTextBorderLine(EV.TEXT_BORDER_LINE_INFO borderLineInfo);

	native void IGetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA textEffect);

	@Deprecated
	native boolean IGetTextFlowInfo(EV.TEXT_FLOW textFlow);

	native String IGetTextForSlideTTS(int nPage);

	native int IGetTextMarkRectInfo(short[] rects, int nCount);

	native void IGetTextToSpeachString(int nType);

	native int IGetTextWrapType();

	@Deprecated
	native boolean IGetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP textWrap);

	@Deprecated
	native boolean IGetTextboxLinkState();

	@Deprecated
	native int IGetThemeBgStyleId();

	@Deprecated
	native void IGetThemeColorPalette(EV.THEME_COLOR_PALETTE colorPalette);

	@Deprecated
	native boolean IGetThemeColorScheme(EV.THEMECOLOR_SCHEME scheme);

	@Deprecated
	native void IGetThemeColorSet(EV.THEMECOLOR_SCHEME scheme, int nIndex);

	@Deprecated
	native int IGetThemeCount();

	@Deprecated
	native void IGetThemeData(EV.THEME_DATA themeData);

	native int IGetThemeFormat();

	native int IGetTopRedoDataInfo();

	native int IGetTopUndoDataInfo();

	native int IGetTotalReviewerNameCount();

	@Deprecated
	native void IGetTouchInfo(EV.TOUCH_INFO touchInfo);

	@Deprecated
	native void IGetTouchInfoEX(EV.TOUCH_INFO touchInfo);

	native String IGetTouchString(int nX, int nY);

	native void IGetTrackChangesModeInfo(EV.WORD_CHANGES_TRACK_MODE trackMode);

	native int IGetTrackMarkupShowState(int nType);

	native int IGetUseFontCount();

	native String[] IGetUseFontNames();

	native void IGetVideoFilePathAndFrame(int nIndex);

	native String IGetVideoPath(boolean bTemp);

	native void IGetVideoRect(Rect rect);

	native void IGetVideoThumbnailInCurrentPage(int nIndex, int nWidth, int nHeight);

	native int IGetViewOption();

	native int IGetViewTogetherMode();

	native boolean IGetWatermark(EV.WATERMARK watermark);

	native boolean IGetWordBorder(int nType, EV.WORDBORDER wordBorder);

	native boolean IGetWordCountStatistics(boolean bSelection, EV.WORD_COUNT_STATISTICS statistics);

	native void IGetWordShadingInfo(int nType, EV.WORD_SHADING_INFO shadingInfo);

	native String IGetWrongSpell(int nX, int nY);

	native void IGotoAnnotation(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, boolean bSelect);

	native void IGotoPDFBookmark(long pItem);

	native void IHIDAction(int nAction, int nKey, int nX, int nY, int nModifier, int nRepeat, boolean bDown);

	native boolean IHasCurSheetComments();

	native boolean IHasDocComments();

	native boolean IHasPDFAnnots();

	@Deprecated
	native boolean IHasPDFAnnotsForPage(int nPage);

	native boolean IHasPDFText();

	native boolean IHasPathAnimation();

	@Deprecated
	native void IHyperLink(int nType, int nX, int nY);

	@Deprecated
	native void IHyperLinkEnd();

	native void IImageInsert(String path, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace, boolean bFit, int nX, int nY, String name);

	@Deprecated
	native void IIncDecFontSize(int nDelta);

	native void IIndentation(int nType);

	native void IInfraPenAllErase(int nPage, boolean bAll);

	/**
	 * Returns a long; ISetInterfaceHandle and IDeleteInterfaceHandle each take a long handle
	 * parameter.
	 */
	native long IInitInterfaceHandle();

	native boolean IInitLineFeedForLowVision();

	native void IInitialize(int nWidth, int nHeight, int nMargin, int nDpi, int nBackgroundColor, int nLocale, int nViewMode, int nOption);

	native void IInputChar(int nChar);

	@Deprecated
	native void IInsertCaption(String label, String text, boolean bAbove, boolean bExcludeLabel, int nFormat);

	native void IInsertShape(int nShape);

	native void IInsertShapeStyle(int nShape, int nStyle, String text);

	@Deprecated
	native void IInsertSmartArt(EV.SMARTART_INFO smartArtInfo);

	@Deprecated
	native void IInsertSmartArtChild();

	native void IInsertString(String text, int nPos, int nLength);

	native void IInsertTable(String text, boolean bHeader, int nStyle);

	native void IInsertTableRowCol(int nType, int nCount);

	native void IInsertTextBox(boolean bVertical, boolean bApply);

	@Deprecated
	native void IInsertWordArt(int nStyle, String text);

	native boolean IIsAllCommentsDisplayed();

	native boolean IIsComplexColumn();

	@Deprecated
	native boolean IIsContainSmartArt();

	native int IIsContinuePageView_Editor();

	@Deprecated
	native boolean IIsEnableReGroup();

	@Deprecated
	native boolean IIsEnableResetPageBG();

	@Deprecated
	native boolean IIsEnableResetThemeBgStyle();

	native int IIsEnableScreenCapture();

	@Deprecated
	native boolean IIsExistAutoTOC();

	@Deprecated
	native boolean IIsExistComment();

	native boolean IIsExtractPDFEmbeddedFiles(String path);

	@Deprecated
	native boolean IIsHanEngConv();

	native int IIsInsertBookmark_Editor();

	native int IIsItalicAttr();

	native int IIsLastSlideShow(boolean bForward);

	native boolean IIsMasterLayoutPageModified(int nMaster, int nLayout);

	native boolean IIsNextEffect();

	native boolean IIsNoneEffect(int nPage, int nType);

	native boolean IIsPDFAddnoteAble();

	@Deprecated
	native boolean IIsPDFCopyAble();

	native boolean IIsPDFPrintAble();

	native boolean IIsPDFSaveAble();

	native boolean IIsPPTMasterMode();

	native boolean IIsPathAnimationHide();

	native int IIsPenDataForFreeDraw();

	native int IIsPenDataForSlideShow(int nPage);

	native boolean IIsPossibleToDeleteRow();

	native boolean IIsSheetHiddenCell(String cellName);

	@Deprecated
	native boolean IIsSheetShowGrid();

	@Deprecated
	native boolean IIsSheetShowHeader();

	@Deprecated
	native boolean IIsShowEditSymbolState();

	native int IIsSlideAnimation(int nPage);

	native boolean IIsSlideShow();

	native boolean IIsSlideShowing();

	native int IIsSlideVideo(int nX, int nY);

	native int IIsStartOfSentence_Editor();

	@Deprecated
	native boolean IIsSupportTextToSpeach(int nType);

	@Deprecated
	native boolean IIsUsedLayoutPage(int nMaster, int nLayout);

	native boolean IIsWaiting();

	native boolean IIsWaitingStatus();

	native boolean ILineFeedForLowVision(int nDirection);

	@Deprecated
	native void ILoadCustomizeColorThumbnailPreview(EV.CUSTOM_THEME_COLOR_THUMBNAIL colorThumbnail);

	native void ILoadMFileData(String name);

	native void ILoadThumbnailPreview(EV.THUMBNAIL_DATA thumbnailData);

	native void ILowVisionDeleteEmptyLine(boolean bDelete);

	native String ILowVisionGetCaretString(int nType);

	native int ILowVisionGetCaretStringInTheTable(EV.TABLETTSINFO tableTtsInfo);

	native String ILowVisionGetMarkString(int nType);

	native boolean ILowVisionLastPositionOperate(int nType);

	native int ILowVisionMoveCaret(int nType, boolean bForward, int nUnit);

	native int ILowVisionMoveCaretToIndex(int nType, int nIndex, int nOffset);

	native int ILowVisionMoveFrame(int nDirection);

	native void ILowVisionMoveFrameToIndex(int nIndex);

	native void IMediaInsert(String path, Bitmap bitmap, int nWidth, int nHeight, boolean bReplace, String mediaPath, boolean bVideo, boolean bFit);

	native boolean IMemoCommand(int nCmd, EV.MEMO_CMD_DATA memoCmdData);

	native void IModifyPDFAnnotation(long pAnnot, String text, int nColor, float thickness, int nOpacity);

	native void IModifyPDFTextWidgetAnnotation(String text, int nIndex);

	native void IMovePage(int nFrom, int nTo);

	native void IMoveToClientLocation(String location);

	@Deprecated
	native void INewBullet(int nType, int nChar, EV.FONT_ATT fontAtt);

	native void INewDocument(EV.NEW_DOC newDoc, String path);

	@Deprecated
	native void INewImageBullet(String path, Bitmap bitmap, int nSize);

	@Deprecated
	native void INewMultiNumbering(EV.MULTILEVEL_INFO multiLevelInfo);

	@Deprecated
	native void INewNumbering(int nType, int nStart, EV.FONT_ATT fontAtt);

	@Deprecated
	native void INewPhotoAlbum(String title, String subTitle, EV.PHOTO_ALBUM_PICTURE[] pictures, int nCount, int nLayout);

	native void INoMarginView();

	native void INumberingSetValue(boolean bContinue, boolean bRestart, boolean bApply, int nValue);

	/**
	 * Called by evNativeHandleMessage with a null path once a read transfer has closed.
	 */
	native void IOpen(EV.OPEN open, String path);

	native void IOpenEx(EV.OPEN_EX openEx);

	/**
	 * Returns a long; ICloseMFile, IGetLengthMFile, IReadMFile, ISeekMFile, ITellMFile,
	 * ITruncateMFile and IWriteMFile each take a long hFile parameter.
	 */
	native long IOpenMFile(String name, String mode);

	native void IPDFApplySlideAnnot();

	native long IPDFBmkCmd(int nCmd, long pItem, EV.PDF_BOOKMARK_LIST_ITEM bookmarkItem, long pParent);

	native boolean IPDFGetExtBitmap(EV.TOUCH_INFO touchInfo);

	native void IPDFMapRectToView(int nPage, int left, int top, int right, int bottom, int nType, int[] rect);

	native void IPDFMapRectToViewEX(long pAnnot, int[] rect);

	native void IPDFSaveAnnot();

	native boolean IPDFUpdated();

	native boolean IPageModified(int nPage);

	native void IParagraphAlign(int nAlign);

	native void IPivotScreen(int nRotate, int nWidth, int nHeight);

	native void IPopupOffset(int nType, int nX, int nY, int nWidth, int nHeight);

	native void IRangeInputStart(short nType);

	native void IRangeInputStartSetRange(short nType, String range);

	native void IRangeInputStop();

	/**
	 * Distinct from the engine interface's IReDraw, which OnFlickingEnd calls.
	 */
	native void IReDraw();

	native int IReadMFile(long hFile, byte[] buffer);

	native void IRedoUndo(int nType);

	native void IReleaseLowVisionColorMode();

	native void IReleaseMFileManager();

	@Deprecated
	native void IRemoveAllBookMark();

	native void IRemoveAllPDFAnnotation();

	native void IRemoveAllPDFAnnotationForSlide(int nPage);

	@Deprecated
	native void IRemoveBookMark(String name);

	native void IRemoveMFile(String name);

	native void IRemovePDFAnnotation(long pAnnot);

	native void IRemovePDFAnnotations(long[] annots, int nCount);

	@Deprecated
	native void IRemovePgnumField();

	native void IReplaceString(String text);

	native void IReplaceWrongSpell(String wrongWord, String replaceWord);

	@Deprecated
	native void IResetPageBg();

	@Deprecated
	native void IResetThemeBgStyle();

	native void IResizeTable(int nType, String range);

	native void IRotateFrame(int nAngle);

	@Deprecated
	native void IRotatePage(int nPage, int nAngle);

	@Deprecated
	native void ISPLRelForceLock();

	native void ISPLSetForceLock();

	@Deprecated
	native void ISaveAsImageFile(int nPage, int nWidth, int nHeight, String path, String format);

	@Deprecated
	native void ISaveAsImageFileForPage(int nPage, String path, String name, String format);

	native void ISaveBookMark();

	native void ISaveDocument(String path, int nOption);

	native void ISaveMFile(String name, boolean bAll);

	@Deprecated
	native void ISaveThumbnailAt(int nPage, int nX, int nY, int nWidth, int nHeight, String path, int nFormat);

	native void IScroll(int nType, int nX, int nY, int nVelocityX, int nVelocityY);

	native void IScrollAndFitToWidth(int nX, int nY, int nWidth);

	native void ISearchStart(String text, boolean bMatchCase, boolean bWholeWord, boolean bForward, boolean bHighlight, boolean bAll, int nX, int nY,
			int nOption);

	native void ISearchStop();

	@Deprecated
	native int ISeeetSetFitPageScale(int nWidth, int nHeight);

	native void ISeeetSetFitUserScale(int nScale);

	native int ISeekMFile(long hFile, int nOffset, int nOrigin);

	native void ISeekStart(int nType, int nX, int nY, String text, int nStart, int nEnd, int nPage, int nIndex, int nLength, int nOption);

	native void ISelectAll();

	native void ISelectAnimationMode(boolean bSelect);

	native void ISendCollaborationCmd(String cmd);

	@Deprecated
	native void ISetAltText(String title, String description);

	native void ISetAnimation(int nIndex, EV.ANIMATION_INFO animationInfo);

	native void ISetAppInfo(Context context, boolean bTablet, int nDpi, int nOption);

	@Deprecated
	native boolean ISetAutoCorrection(EV.AUTO_CORRECTION_OPTION option);

	@Deprecated
	native void ISetAutoText(EV.AUTO_TEXT_INFO[] autoTexts);

	native void ISetAutofilterButtonConfiguration(String normalPath, String selectedPath);

	native void ISetAutofilterButtonConfigurationEx(String[] paths);

	@Deprecated
	native int ISetBlockByParaIndex(int nStartPara, int nStartOffset, int nEndPara, int nEndOffset);

	@Deprecated
	native int ISetBookClip(EV.BOOK_CLIP bookClip);

	@Deprecated
	native void ISetBookmarkLabel(EV.BOOKMARK_LABEL bookmarkLabel, int nIndex);

	native void ISetBorder(int nType, int nStyle, int nColor, int nWidth, int nLeft, int nTop, int nRight, int nBottom, int nInsideH, int nInsideV, int nDiagonalDown,
			int nDiagonalUp, boolean bApply);

	@Deprecated
	native void ISetBwpDefaultFont(String fontName);

	@Deprecated
	native void ISetCellFormatProtect(boolean bLock, boolean bHidden);

	native void ISetCellProperty(int nType, int nColor, int nWidth, int nHeight, int nAlign, int nVAlign, int nOption, boolean bApply, boolean bAll);

	@Deprecated
	native void ISetChartCategoryFilter(int nCount, int[] filters);

	@Deprecated
	native void ISetChartColorChange(int nType, int nColor);

	@Deprecated
	native void ISetChartElementSelection(short nElement, int nSeries, int nPoint);

	@Deprecated
	native void ISetChartErrorBar(int nType, int nValue);

	@Deprecated
	native void ISetChartErrorBarInfo(EV.CHART_ERRORBAR_DETAIL_INFO errorBarInfo, boolean bApply);

	@Deprecated
	native void ISetChartLayout(int nLayout);

	@Deprecated
	native void ISetChartLineType(int nType);

	@Deprecated
	native void ISetChartResetStyle();

	@Deprecated
	native void ISetChartSeriesFilter(int nIndex, boolean bChecked, int nCount);

	native void ISetClearAllPen();

	native void ISetCollaborationCoworkersInfoList(EV.COLLABORATION_COWORKER[] coworkers);

	native void ISetCollaborationMode(int nMode, String userId, String userName, String docId, int nColor, int nOption);

	native void ISetColors(int nType, int nColor, int nOption);

	native void ISetColumn(int nCount, int nSpacing, boolean bEqual, boolean bLine, int[] widths, int[] spacings);

	native void ISetCommentPos(int nPos);

	native void ISetCompBackColor(int nBackColor, int nTextColor, int nLineColor, int nSelectColor, long nMarkColor, long nCaretColor, int nGuideColor, int nHighlightColor, int nOption);

	@Deprecated
	native void ISetCreateLinkMode();

	native void ISetCroppingMode(int nMode, int nType);

	native int ISetDataValidation(EV.SHEET_DATAVALIDATION_INFO validationInfo);

	native boolean ISetDocAuthor(String author);

	native void ISetDocumentOpenMode(int nMode);

	native void ISetDocumentPassword(byte[] readPassword, byte[] writePassword);

	native void ISetDrawCellLineProperty(int nType, int nStyle, int nColor, int nWidth, boolean bApply);

	@Deprecated
	native void ISetEditProhibit(boolean bProhibit);

	@Deprecated
	native void ISetEncloseCharInfo(EV.ENCLOSE_CHAR_INFO encloseCharInfo);

	@Deprecated
	native void ISetFieldNumpage(int nType, int nFormat);

	@Deprecated
	native void ISetFieldTime(int nType, boolean bAutoUpdate, int nFormat);

	native void ISetFillColor(int nColor);

	native void ISetFindModeChange(int nMode);

	@Deprecated
	native void ISetFitText(EV.FIT_TEXT_DATA fitTextData);

	native void ISetFontAttribute(EV.FONT_INFO fontInfo);

	native void ISetFontStyle(int nStyle, boolean bApply);

	native void ISetForceDocumentModified(boolean bModified);

	native void ISetFormCopyPaste(int nType);

	@Deprecated
	native void ISetFrameBwMode(int nMode);

	native void ISetFrameDetectionArea(EV.FRAME_DETECTION_AREA detectionArea);

	native void ISetFrameGroup(int nType);

	native void ISetGestureEvent(EV.GESTURE_EVENT gestureEvent);

	@Deprecated
	native void ISetGrayMode(int nMode);

	native void ISetGuides(boolean bGridLine, boolean bGuideLine, boolean bRuler, boolean bSnapToGrid, boolean bSnapToObject, boolean bSmartGuide, boolean bDrawingGuide,
			boolean bApply, int nGridSpacing);

	@Deprecated
	native void ISetHanEngConv();

	@Deprecated
	native void ISetHeaderFooter(EV.HEADER_FOOTER headerFooter);

	native void ISetHeaderFooterEdit(EV.HEADER_FOOTER_EDIT headerFooterEdit);

	native void ISetHeaderFooterNavigation(EV.HEADER_FOOTER_NAVIGATION headerFooterNavigation);

	native void ISetHeaderFooterOption(EV.HEADER_FOOTER_OPTION headerFooterOption);

	native void ISetHeaderFooterPosition(EV.HEADER_FOOTER_POSITION headerFooterPosition);

	native void ISetHeaderFooterTemplate(EV.HEADER_FOOTER_TEMPLATE headerFooterTemplate);

	native void ISetHeapSize(int nSize);

	native void ISetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink);

	native void ISetImageEffect(int nType, int nBrightness, int nContrast, int nSaturation, int nSharpness, int nTransparency, boolean bApply);

	native void ISetInfraPenDrawMode(int nMode);

	native void ISetInfraPenShow(int nPage, int nShow);

	native void ISetInsertPlaceHolderType(int nType, int nX, int nY, int nWidth, int nHeight);

	native boolean ISetInterfaceHandle(long handle);

	@Deprecated
	native void ISetLineNumber(int nType, int nStart, int nDistance, int nInterval, int nRestart);

	native void ISetLineShape(int nType, int nStyle, int nColor, int nWidth);

	native void ISetLineSpace(int nLineSpace);

	native void ISetLocale(int nLocale);

	native int ISetLowVisionBookMark(EV.LOWVISIONBOOKMARK_INFO bookmarkInfo);

	native void ISetLowVisionColorMode(int nTextColor, int nBackgroundColor);

	native void ISetMarginForMarkingIndicator(int nWidth, int nHeight);

	native void ISetMarkingByPen(int nX, int nY, int nWidth, int nHeight, boolean bApply);

	native void ISetMasterLayoutFunc(int nCmd, int nIndex, String name, boolean bApply, boolean bAll);

	native void ISetMasterLayoutMode();

	@Deprecated
	native int ISetMasterPreserve(int nMaster, boolean bPreserve);

	native void ISetMediaInfo(EV.MEDIA_INFO mediaInfo);

	native void ISetMemoIconSize(int nSize);

	native void ISetMemoView(int nMode, int nX, int nY);

	native void ISetMobileViewMode();

	@Deprecated
	native void ISetModeStatus(int nStatus);

	@Deprecated
	native void ISetMouseHoveringPosition(int nX, int nY);

	@Deprecated
	native void ISetMouseInfo(int nX, int nY);

	native void ISetMultiObjectAlign(int nAlign, int nType);

	native void ISetMultiSelect(int nMode);

	native void ISetObjDelete();

	native void ISetObjPos(int nPos);

	native void ISetObjResize(int nWidth, int nHeight);

	native void ISetObjTextEdit();

	native void ISetObjectAttribute(int nType, int nFillColor, int nLineColor, int nLineWidth, int nLineStyle, int nArrowStart, int nArrowEnd, int nTransparency, int nShadow, int nOption,
			boolean bApply);

	@Deprecated
	native void ISetObjectSelectionMode();

	@Deprecated
	native void ISetObjectShowHide(EV.OBJECT_SHOWHIDE showHide);

	@Deprecated
	native void ISetOultineLayoutInfo(int nType, int nLeft, int nTop, int nRight, int nBottom);

	@Deprecated
	native void ISetPDFAnnotationMoveable(boolean bMoveable);

	native boolean ISetPDFBgColor(int nColor);

	native int ISetPDFListWidgetAnnotation(long pAnnot, int nIndex);

	@Deprecated
	native void ISetPDFOnlyViewMode(int nMode);

	native void ISetPDFSelectionRange(int nPage, int nStart, int nEnd);

	native void ISetPDFWidgetOnOff(boolean bOn);

	@Deprecated
	native void ISetPPTChartEffect(int nEffect);

	@Deprecated
	native void ISetPPTChartShowHideData(boolean bShow);

	@Deprecated
	native void ISetPPTFooter(EV.SLIDE_FOOTER slideFooter);

	@Deprecated
	native void ISetPPTHandout(int nType, int nOption);

	@Deprecated
	native void ISetPPTPaperInfo(int nType, int nWidth, int nHeight, int nOrientation, int nStartNum);

	native void ISetPPTSlideGLSync(boolean bSync);

	native void ISetPageBreakEvent(int nEvent);

	native void ISetPageColor(EV.SHAPE_FILL shapeFill, EV.SHAPE_PICTURE_CORRECTION pictureCorrection, boolean bApplyAll);

	@Deprecated
	native void ISetPageMap(int nType, int nX, int nY, int nWidth, int nHeight, int nPage);

	native void ISetPageMode(int nMode);

	native void ISetPaperInfo(int nType, EV.PAPER_INFO paperInfo);

	@Deprecated
	native void ISetParaAsianInfo(EV.PARAASIAN_INFO paraAsianInfo);

	native void ISetParaAttribute(EV.PARAATT_INFO paraAttInfo);

	@Deprecated
	native void ISetParaTab(EV.PARATAB_INFO paraTabInfo);

	native void ISetPathAnimationHide(boolean bHide, int nIndex);

	native void ISetPenColor(int nColorType, int nColor, int nOption);

	native void ISetPenMode(int nMode, boolean bApply);

	native void ISetPenPosition(int[] xs, int[] ys, int[] times, int[] pressures, int nCount);

	native void ISetPenSize(int nSize);

	native void ISetPenTransparency(int nTransparency);

	@Deprecated
	native int ISetPgnumFormat(EV.PGNUM_FORMAT_INFO pgnumFormat);

	native void ISetPictureRestore(short nType);

	@Deprecated
	native int ISetPptTextBoxColumn(EV.PPTTEXT_BOX_COLUMN textBoxColumn);

	native void ISetPreview(int nWidth, int nHeight, int nPage, String path, int nType, boolean bAnnotation, ByteBuffer buffer, boolean bUseBuffer, String password);

	native void ISetPreviewTimerCB();

	@Deprecated
	native void ISetPrint(int nType, int nStart, int nEnd, String path, int nOption);

	native void ISetPrintEx(EV.PRINT_INFO printInfo);

	native void ISetPrintMode();

	native void ISetPrintWaterMarkForView(boolean bShow, String text, int nColor, int nSize, int nAngle, int nTransparency);

	native void ISetProperties(EV.PROPERTIES properties);

	native void ISetReadingHighlight(String text, int nStart, int nLength, int nColor, int nPage, int nOption);

	native void ISetRefNote(int nType, int nPosition, int nFormat, int nStart, short nRestart);

	native void ISetReplace(String findText, int nMatchCase, int nWholeWord, int nDirection, String replaceText, int nReplaceAll, int nX, int nY, int nOption);

	native int ISetResetUndoData();

	native boolean ISetReviewerShowState(int[] reviewers, int nCount);

	native void ISetRevisionState(int nType, int nIndex);

	@Deprecated
	native int ISetRulerFlag(boolean bShow);

	@Deprecated
	native void ISetScaleMark(boolean bShow, int nScale);

	native void ISetScreenMode(int nMode);

	native void ISetShadowStyle(int nStyle);

	@Deprecated
	native void ISetShapeEffect(int nType, int nColor, int nTransparency, int nSize, int nBlur, int nAngle, int nDistance, int nOffsetX, int nOffsetY, int nOption,
			boolean bApply);

	native void ISetShapeProperty(int nType, boolean bApply, EV.SHAPE_PROPERTY shapeProperty);

	native void ISetShapeStyle(int nStyle);

	native void ISetShapeStyleNum(int nStyleNum);

	native void ISetSheetAllCommentDisplay();

	native void ISetSheetCommentDisplay();

	native void ISetSheetEditCF(EV.SHEET_EDIT_CFS_INFO editCfsInfo);

	native void ISetSheetHeaderResizeSelectRange(int nStartRow, int nStartCol, int nEndRow, int nEndCol);

	native void ISetSheetHyperLinkInfo(EV.HYPER_LINK_EDITOR hyperLink);

	native void ISetSheetIndicatorDraw(boolean bDraw);

	native void ISetSheetProtection(EV.SHEET_PROTECT_OPTION protectOption);

	native void ISetSheetScreenFirstSelection();

	native void ISetSheetWorkbookProtection(EV.WORK_BOOK_PROTECTION workbookProtection);

	native void ISetShowEditSymbolState(boolean bShow, EV.SHOW_EDIT_SYMBOL_INFO symbolInfo);

	native void ISetSlideAnimation(int nIndex, EV.SLIDE_ANIMATION_INFO animationInfo);

	native void ISetSlideAnimationAdd(int nIndex, EV.SLIDE_ANIMATION_INFO animationInfo);

	native void ISetSlideAnimationDelete(int nIndex);

	native void ISetSlideAnimationFrameSelect(int nIndex);

	native void ISetSlideAnimationMove(int nFrom, int nTo);

	native void ISetSlideAnimationPreview(EV.SLIDE_ANIMATION_INFO animationInfo);

	@Deprecated
	native int ISetSlideCustomShow(EV.SLIDE_CUSTOM_SHOW_INFO customShowInfo);

	@Deprecated
	native void ISetSlideFirstPageNum(int nPageNum);

	native void ISetSlideHide(int nPage, boolean bHide);

	@Deprecated
	native void ISetSlideLayoutReset(int nPage);

	@Deprecated
	native void ISetSlideOutlineMode(boolean bOutline);

	@Deprecated
	native void ISetSlideSectionAdd();

	@Deprecated
	native void ISetSlideSectionDelete(int nIndex);

	@Deprecated
	native void ISetSlideSectionDeleteAll();

	@Deprecated
	native void ISetSlideSectionDeleteAllSlide(int nIndex);

	@Deprecated
	native void ISetSlideSectionMove(int nIndex);

	@Deprecated
	native void ISetSlideSectionName(String name);

	@Deprecated
	native void ISetSlideSectionNext();

	@Deprecated
	native void ISetSlideSectionPrev();

	native void ISetSlideShowEffect(int nPage, EV.SLIDE_TRANSITION_INFO transitionInfo);

	native void ISetSlideShowSetting(EV.SLIDE_SHOW_SETTING showSetting);

	native void ISetSortRange(EV.RANGE range);

	@Deprecated
	native void ISetSpuitMode(boolean bOn, int nType);

	native void ISetSummaryData(int nType, String title, String subject, String author, boolean bApply);

	native boolean ISetTableAtt(EV.TABLE_ATT tableAtt);

	native void ISetTableInfo(int nType, String name, int nStyle, int nOption);

	@Deprecated
	native void ISetTableOfContents(int nType, int nLevel, boolean bPageNum);

	native void ISetTableProperty(int nType, int nColor, int nWidth, int nHeight, int nAlign, int nStyle, int nOption, boolean bApply);

	native void ISetTableSelection(int nRow, int nCol);

	native void ISetTableStyleInfo(int nStyle, int nColor, int nOption);

	native void ISetTdeskFlag(boolean bEnable, boolean bEdit, boolean bSave, boolean bPrint, boolean bShare);

	native void ISetTemplateShape(int nType, int nShape);

	@Deprecated
	native void ISetTextBorderLine(int nType, int nStyle, int nWidth, long nColor);

	@Deprecated
	native void ISetTextEffectInfo(int nType, EV.TEXT_EFFECT_DATA textEffect);

	native void ISetTextFlow(int nType, int nDirection, int nOption);

	native void ISetTextWrapType(int nType);

	@Deprecated
	native void ISetTextWrapTypeWithDistanceFromText(EV.TEXT_WRAP textWrap);

	@Deprecated
	native void ISetTextboxLayoutProperties(boolean bAutoFit, boolean bWrap, boolean bVertical, float left, float top, float right, float bottom);

	@Deprecated
	native void ISetThemeBgStyle(int nStyle);

	@Deprecated
	native boolean ISetThemeColorScheme(EV.THEMECOLOR_SCHEME scheme);

	@Deprecated
	native void ISetThemeData(EV.THEME_DATA themeData);

	@Deprecated
	native void ISetThemeFormat(int nFormat);

	native void ISetTrackChangesMode(boolean bOn, int nMode);

	native void ISetTrackMarkupShowState(boolean bShow, int nType);

	native void ISetTransitionSettingMode(boolean bOn);

	@Deprecated
	native void ISetTrasparentColorMode();

	native void ISetViewMode(int nMode);

	native void ISetViewTogether(int nMode, int nOption);

	native boolean ISetWatermark(EV.WATERMARK watermark);

	native void ISetWebMode();

	native boolean ISetWordBorder(EV.WORDBORDER wordBorder);

	native void ISetWordShadingInfo(EV.WORD_SHADING_INFO shadingInfo);

	native void ISetZipPassword(String path, String password);

	native void ISetZoom(int nType, int nScale, int nX, int nY, int nWidth, int nHeight, int nMinScale, int nMaxScale, int nPage, int nRotate, int nOption);

	native void IShapeInsertEx(int nShape, int nLeft, int nTop, int nRight, int nBottom, int nStyle, int nOption);

	@Deprecated
	native void ISheetApplyDefinedName(EV.SELECTED_DEFINED_NAMES[] definedNames, int nCount, boolean bIgnoreRelative, boolean bUseRowCol, boolean bOmitCol,
			boolean bOmitRow, boolean bOverride);

	@Deprecated
	native void ISheetAutoFilterEnable(int nEnable);

	native void ISheetBorder(EV.SHEET_FORMAT_INFO formatInfo);

	@Deprecated
	native void ISheetBorderDirectDraw(short nType);

	@Deprecated
	native void ISheetBorderPreset(short nPreset, int nStyle, int nColor, int nOption);

	native void ISheetCalculateNow(boolean bAll);

	native void ISheetClear(int nType);

	@Deprecated
	native void ISheetConfirmToApplyMoveCell(boolean bApply);

	@Deprecated
	native void ISheetCreatePivotTableDatas(EV.SHEET_PIVOTTABLE_INFO pivotTableInfo);

	native void ISheetDataValidationAnswerError(short nAnswer);

	native void ISheetDataValidationDropDownInput(String text);

	native void ISheetDataValidationSetPaint(boolean bPaint);

	native void ISheetDeleteCommentText();

	@Deprecated
	native void ISheetDeleteDefinedName(EV.SELECTED_DEFINED_NAMES[] definedNames, EV.SELECTED_USE_RANGES[] useRanges, int nCount);

	@Deprecated
	native int ISheetDeleteFormatCode(int nIndex);

	@Deprecated
	native void ISheetDeletePivotTableInterfaceHandle(int handle);

	native void ISheetDrawFormulaRange(boolean bDraw, boolean bEdit);

	native void ISheetEdit(int nCmd, String text, int nRow, int nCol, int nStart, int nEnd, int nOption);

	@Deprecated
	native void ISheetEditDefinedName(String oldName, String name, String range, String scope, String comment);

	@Deprecated
	native void ISheetEditSparkLine(EV.SHEET_SPARKLINE_INFO sparkLineInfo);

	native void ISheetEditSparkLineColor(EV.SHEET_SPARKLINE_COLOR_INFO sparkLineColorInfo);

	native void ISheetErrorCheck(boolean bCheck, boolean bAll);

	@Deprecated
	native void ISheetErrorCheckIgnoreError();

	@Deprecated
	native void ISheetErrorCheckResume(int nRow, int nCol);

	@Deprecated
	native void ISheetFillCell(EV.SHEET_FILLCELL_INFO fillCellInfo);

	native void ISheetFilter();

	native void ISheetFilterCommand(int nCmd, int nIndex, boolean bChecked, String[] items, int nCount);

	native boolean ISheetFilterIsRunning();

	native boolean ISheetFilterStateIsChangedByCommand();

	native void ISheetFindReplace(String findText, String replaceText, EV.SHEET_FORMAT_INFO findFormat, EV.SHEET_REPLACE_FORMAT_INFO replaceFormat,
			int nOption);

	native void ISheetFixFrame();

	native void ISheetFocus();

	native void ISheetFormat(EV.SHEET_FORMAT sheetFormat);

	native void ISheetFunction(int nFunction);

	@Deprecated
	native void ISheetGetBorderDirectDrawColor(EV.COLOR_INFO colorInfo);

	@Deprecated
	native long ISheetGetBorderDirectDrawStyle();

	@Deprecated
	native int ISheetGetBorderDirectDrawType();

	@Deprecated
	native void ISheetGetCalculationMode(EV.SHEET_CALCULATION_MODE calculationMode);

	@Deprecated
	native int ISheetGetCellMultiFormatCount();

	@Deprecated
	native void ISheetGetCellMultiFormatList(EV.SHEET_CELL_MULTIFORMAT[] multiFormats);

	native int ISheetGetColumnDefaultWidth();

	@Deprecated
	native String ISheetGetDefaultFont();

	@Deprecated
	native void ISheetGetFillCellInfo(EV.SHEET_FILLCELL_INFO fillCellInfo);

	native void ISheetGetHiddenRowColList(boolean bRow);

	@Deprecated
	native int ISheetGetPivotFieldCount(int handle, int nType);

	@Deprecated
	native String[] ISheetGetPivotFieldNames(int handle);

	@Deprecated
	native String[] ISheetGetPivotFields(int handle, int nType);

	@Deprecated
	native String ISheetGetPivotTableAtts(int handle, String name, int nType, String value);

	@Deprecated
	native int ISheetGetPosition(String cellName);

	@Deprecated
	native int ISheetGetPrintOption();

	native int ISheetGetPrintTotalPage(int nType);

	@Deprecated
	native int ISheetGetProtectedRangeCount();

	@Deprecated
	native void ISheetGetProtectedRangeInfo(EV.PROTECTED_RANGES[] protectedRanges);

	@Deprecated
	native void ISheetGetRangeCopyState(EV.RANGE_COPY_STATE copyState);

	@Deprecated
	native boolean ISheetGetSortKeyInfo(short[] sortKeys);

	native boolean ISheetGetSortKeyInfoExtend(EV.SORTING_INFO sortingInfo);

	native boolean ISheetGetSparkLineColorInfo(EV.SHEET_SPARKLINE_COLOR_INFO sparkLineColorInfo);

	@Deprecated
	native boolean ISheetGetSparkLineInfo(EV.SHEET_SPARKLINE_INFO sparkLineInfo);

	@Deprecated
	native long ISheetGetTabColor();

	@Deprecated
	native int[] ISheetGetTabColorList();

	native String ISheetGetTextBoxText();

	@Deprecated
	native void ISheetGoToCell(String cellName, boolean bSelect);

	@Deprecated
	native void ISheetGoToCellOption(int nType, boolean bNumbers, boolean bText, boolean bLogicals, boolean bErrors, boolean bFormulas, boolean bBlanks);

	@Deprecated
	native void ISheetHideShow(int nType, int nShow);

	native void ISheetHideShowOutlineGroup(int nType, int nLevel, int nIndex, boolean bShow, boolean bAll);

	native void ISheetHideShowRowColList(boolean bRow, EV.SHEET_ROW_COL_HIDDEN_STATE hiddenState);

	native void ISheetHyperLinkRun();

	native void ISheetInputField(int nType, int nOption);

	native void ISheetInsertCell(int nType, int nCount);

	native void ISheetInsertColumns(int nIndex, int nCount, int nOption);

	native void ISheetInsertCommentText(String text);

	@Deprecated
	native void ISheetInsertProtectedRange(EV.PROTECTED_RANGES[] protectedRanges);

	native void ISheetInsertRows(int nIndex, int nCount, int nOption);

	native boolean ISheetIsClipboardData();

	native boolean ISheetIsExistFilterState();

	native boolean ISheetIsObjClicked();

	native boolean ISheetIsSameObjSelected();

	native boolean ISheetIsTextBox();

	native boolean ISheetIsWholeCols();

	native boolean ISheetIsWholeRows();

	@Deprecated
	native void ISheetMakePivotFieldItems(int handle);

	@Deprecated
	native void ISheetMakePivotTable(int handle);

	@Deprecated
	native void ISheetMakeSelectionDefinedName(boolean bTop, boolean bLeft, boolean bBottom, boolean bRight);

	native void ISheetMerge(int nType);

	@Deprecated
	native void ISheetNewDefinedName(String name, String range, String scope, String comment, boolean bApply);

	native void ISheetOpenViewModeChange(int nMode, int nWidth, int nHeight, int nX, int nY, int nOption);

	@Deprecated
	native void ISheetPageBreak();

	@Deprecated
	native void ISheetPasteDefinedName(String name, boolean bAll);

	@Deprecated
	native void ISheetPivotFilterFixedItemCommand(int nCmd, String item);

	native void ISheetPivotItemFilterCommand(int nCount, boolean[] checked);

	@Deprecated
	native void ISheetPressAutoFilterButton(int nX, int nY);

	@Deprecated
	native void ISheetPrintArea(boolean bSet, boolean bAdd, boolean bClear, String range);

	native void ISheetRemoveHyperlink(short nType);

	native void ISheetRowColumnSelect(boolean bRow);

	native void ISheetSelectedRowColHighlight(boolean bHighlight);

	native void ISheetSetAlignment(int nHorizontal, int nVertical, int nIndent, int nOption);

	native void ISheetSetAlignmentEx(EV.SHEET_ALIGNMENT alignment, boolean bApply);

	native void ISheetSetAutoFormula(int nFormula);

	@Deprecated
	native void ISheetSetBorderDirectDrawColor(EV.COLOR_INFO colorInfo);

	@Deprecated
	native void ISheetSetBorderDirectDrawStyle(long nStyle);

	@Deprecated
	native void ISheetSetCalculationMode(EV.SHEET_CALCULATION_MODE calculationMode);

	native void ISheetSetCellFormat(EV.SHEET_CELL_FORMAT cellFormat);

	@Deprecated
	native int[] ISheetSetCellSize(int nType, int nStart, int nEnd, int nSize, boolean bApply);

	native void ISheetSetColor(int nType, int nColor, int nOption);

	native void ISheetSetColumnDefaultWidth(int nWidth);

	@Deprecated
	native void ISheetSetDefaultFont(String fontName, int nSize, boolean bApply);

	@Deprecated
	native void ISheetSetFitAuto(boolean bFit);

	native void ISheetSetFormulaRangeColor(int[] colors);

	native void ISheetSetMoveActiveCell(int nDirection);

	@Deprecated
	native void ISheetSetPageOrder(short nOrder);

	@Deprecated
	native void ISheetSetPivotFieldCount(int handle, int nType, int nCount);

	@Deprecated
	native void ISheetSetPivotFields(int handle, int nType, int nIndex, int nValue);

	@Deprecated
	native void ISheetSetPivotTableAtts(int handle, String name, int nType, String value, String format);

	@Deprecated
	native void ISheetSetPrintOption(int nOption);

	native void ISheetSetRowColSize(int nType, int nIndex, int nSize);

	native void ISheetSetSelectionRange(String range);

	@Deprecated
	native boolean ISheetSetSortFindList(int nIndex);

	@Deprecated
	native void ISheetSetTabColor(int nSheet, int nColor, int nOption);

	native void ISheetSetTextboxEditMode(int nMode);

	native void ISheetSetTextboxText(String text, int nLength);

	@Deprecated
	native void ISheetShowGrid(boolean bShow);

	@Deprecated
	native void ISheetShowHeader(boolean bShow);

	native void ISheetShowHideRowCol(int nType, int nIndex, int nShow);

	@Deprecated
	native void ISheetShrinkFit(int nFit);

	@Deprecated
	native void ISheetSort(int nType, int nKey, int nOrder, int nOption);

	@Deprecated
	native void ISheetSortExtend(EV.SORTING_INFO sortingInfo);

	native void ISheetTableTotalsRow(int nType);

	@Deprecated
	native void ISheetTextDirection(int nDirection, int nAngle);

	native void ISheetWrap(int nWrap);

	@Deprecated
	native void IShowDocContent(boolean bShow, boolean bAll);

	@Deprecated
	native void ISlideDeleteAllObject();

	@Deprecated
	native void ISlideFromOutline(String outline);

	native void ISlideManage(int nCmd, EV.PPTSLIDE_INSDEL slideInsDel);

	native void ISlideNote(int nCmd, int nPage, int nOption);

	native void ISlideNoteInput(int nPage, String note, int nLength);

	native void ISlideObjInsert(int nType, int nX, int nY);

	native void ISlideObjStart(int nType, int nX, int nY);

	native void ISlideObjStartEx(int nType, int nShape, float rate, int nOption);

	@Deprecated
	native void ISlideReplaceFont(String oldFont, String newFont);

	native void ISlideShowContinue();

	native void ISlideShowEnd(int nWidth, int nHeight, int nX, int nY, int nPage, int nColor, boolean bPen, boolean bLoop, int nOption);

	native void ISlideShowHideCheck();

	native void ISlideShowPlay(int nPage, int nType, int nEffect, boolean bPlay);

	native void ISlideShowStart(int nWidth, int nHeight, int nX, int nY, int nPage, int nColor, boolean bPen, boolean bLoop, int nOption);

	native void ISpellCheckReset();

	native void ISpellCheckScreen(boolean bCheck);

	native int ISpellCheckWrong(String word, int nStart, int nEnd, int nPara, int nOffset, int nLength, int nX, int nY, int nOption);

	native int ISpellCheckWrongList(String[] words, int[] starts, int[] ends, int[] paras, int[] offsets, int[] lengths, int[] xs, int[] ys,
			int nCount, int nOption);

	native void IStopFlicking();

	native void IStopSlideEffect(int nType);

	native void ISyncCollaborationCmdList(String[] cmds);

	@Deprecated
	native void ITableAlign(int nAlign);

	native void ITablePenCmd(int nCmd, boolean bApply, int nStyle, int nColor, int nWidth, int nX, int nY, int nOption);

	@Deprecated
	native void ITablePenCmdGet(int nCmd, EV.TABLE_PEN_CMD tablePenCmd);

	@Deprecated
	native void ITablePenCmdSet(EV.TABLE_PEN_CMD tablePenCmd);

	native int ITellMFile(long hFile);

	@Deprecated
	native void IThreadSuspend(int nSuspend);

	@Deprecated
	native void IThumbnail(int nPage, int nWidth, int nHeight, int nType, int nOption);

	native void ITimer();

	native void ITransferFromMFile(long hDest, long hSrc, int nOffset, int nLength);

	native void ITransferToMFile(long hSrc, int nOffset, int nLength, long hDest);

	native void ITruncateMFile(long hFile, int nLength);

	native void IUpdateCollaborationContent(EV.COLLABORATION_CONTENT[] contents);

	@Deprecated
	native boolean IWordConCurrent(EV.ConCurInfo conCurInfo, int nType);

	@Deprecated
	native boolean IWordDropCap(EV.DROPCAPINFO dropCapInfo, int nType);

	@Deprecated
	native void IWordGoTo(int nType, int nValue, String name);

	/**
	 * Takes an explicit length along with the buffer, whereas IReadMFile takes only the buffer.
	 */
	native int IWriteMFile(long hFile, byte[] buffer, int nLength);

	@Deprecated
	native void IZoomInOut(int nType, int nScale);

	@Deprecated
	native boolean IsFragmentMemoyPageFlag();

	native boolean IsLassoViewMode_Editor();

	native int IsPenDrawFrameShow();

	native int IsWebMode();

	native void setTempFolder(String path, long nSize);
}
