/*
 * Static helpers for the office screens, with no instances. Pixel sizes, densities and the tablet
 * test read the resources and configuration of the caller's context. Page sizes are converted
 * between twips, centimetres and inches, and locales and touch tools are mapped to small integer
 * codes for the engine. The only shared mutable state is two timestamps used to ignore repeated
 * clicks and back keys, which init clears. Many public methods just forward to one core method
 * under another name, so a change to a core method changes all of its aliases.
 */
package com.privenex.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.privenex.common.toast.ToastManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileRecord;
import com.privenex.storage.StoragePaths;

import java.util.List;
import java.util.Locale;

/**
 * Screen, unit, locale and input helpers of the office screens.
 * Sizes come from the DisplayMetrics of the context; the device class from its screen configuration.
 */
public final class DisplayUtils {

    /** smallest screen width (dp) from which a device is a tablet */
    public static final int TABLET_MIN_WIDTH_DP = 600;
    /** screen width (dp) from which the layout is wide */
    public static final int WIDE_MIN_WIDTH_DP = 720;

    /** locale types the engine and the screens use */
    public static final int LOCALE_OTHER = 0;
    public static final int LOCALE_KOREAN = 1;
    public static final int LOCALE_JAPANESE = 2;
    /**
     * Chinese is split by region or script in getLocaleType: Taiwan, Hong Kong, Macau or the Hant
     * script give 4, and every other Chinese locale gives 3.
     */
    public static final int LOCALE_CHINESE_SIMPLIFIED = 3;
    public static final int LOCALE_CHINESE_TRADITIONAL = 4;

    /** tool flags handed to the engine with a touch */
    public static final int TOOL_FINGER = 0;
    /**
     * getToolType picks one of these from the MotionEvent tool type; fingers and unknown tools
     * both give 0.
     */
    public static final int TOOL_PEN = 1;
    public static final int TOOL_ERASER = 2;
    public static final int TOOL_MOUSE = 3;

    /** twips per inch and per centimetre */
    private static final float TWIPS_PER_INCH = 1440.0f;
    /**
     * About 566.93 twips per centimetre, so 1 cm is about 567 twips and 1440 twips is 2.54 cm.
     */
    private static final float TWIPS_PER_CM = TWIPS_PER_INCH / 2.54f;

    /** a click or a back key within this time of the previous one is ignored */
    private static final long CLICK_INTERVAL_MS = 600;
    /**
     * One timestamp for the whole process, shared by every screen: isClickAllowed reads it and
     * markClickHandled writes it.
     */
    private static long lastClickTime;
    /**
     * Read and written by isBackAllowed in the same call; resetBackState and init set it back to
     * 0.
     */
    private static long lastBackTime;

    /** What getFileInfo finds out about a content or file address. */
    public static final class FileInfo {
        /**
         * Stays null when neither the content resolver nor the file extension gives a type.
         */
        public String mimeType;
    }

    private DisplayUtils() {
    }

    /**
     * With both times at 0, the next click and the next back key pass, because the current time
     * minus 0 is far above 600 ms.
     */
    public static void init() {
        lastClickTime = 0;
        lastBackTime = 0;
    }

    // ------------------------------------------------------------------
    // dp, sp and px
    // ------------------------------------------------------------------

    private static DisplayMetrics metrics(Context context) {
        // The values follow the configuration of the given context, so an activity and the
        // application context can disagree after a configuration change.
        return context.getResources().getDisplayMetrics();
    }

    public static float dpToPxFloat(Context context, float dp) {
        // For dp this multiplies by the density scale: at density 2.0, 10 dp is 20.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context));
    }

    public static float dpToPxFloat(Fragment fragment, float dp) {
        // The fragment must be attached, because its activity is the context the metrics come
        // from.
        return dpToPxFloat(fragment.getActivity(), dp);
    }

    /** dp to whole pixels, rounded to the nearest (a positive size never becomes 0) */
    public static int dpToPx(Context context, float dp) {
        float px = dpToPxFloat(context, dp);
        int rounded = Math.round(px);
        // A positive size that would round to 0 becomes 1 px. For example, 0.5 dp at density 0.75
        // is 0.375 px, which rounds to 0 and is returned as 1. Zero and negative sizes keep their
        // plain rounding.
        if (rounded == 0 && px > 0)
            return 1;
        return rounded;
    }

    public static int dpToPx(Fragment fragment, float dp) {
        return dpToPx(fragment.getActivity(), dp);
    }

    /**
     * Each int alias below only calls dpToPx, so each keeps its rule that a positive size never
     * rounds to 0.
     */
    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Each float alias only calls dpToPxFloat and returns the unrounded size.
     */
    public static float dpToPxExact(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPixels(Fragment fragment, float dp) {
        return dpToPx(fragment.getActivity(), dp);
    }

    public static float dpToPixelsFloat(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Fragment fragment, float dp) {
        return dpToPx(fragment.getActivity(), dp);
    }

    public static int dipToPixel(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixelInt(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPixelSize(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float toPixels(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static int toPixelsRounded(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // SP uses the scaled density, so the user's font size setting changes the result. It is
        // plainly rounded, with no 1 px minimum.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    /** the pixel size of {@code dp} dp: the density scale times the value */
    public static float getScale(Context context, int dp) {
        // Not rounded: density 3.0 and 4 dp give 12.0.
        return metrics(context).density * dp;
    }

    /** the screen density in dots per inch */
    public static int getDensity(Resources resources) {
        return resources.getDisplayMetrics().densityDpi;
    }

    public static int getDensity(Context context) {
        return metrics(context).densityDpi;
    }

    /**
     * Despite the name, this returns the pixel size of dp (the same as dpToPxFloat), not a
     * density.
     */
    public static float getDensity(Context context, float dp) {
        return dpToPxFloat(context, dp);
    }

    public static float getDensityValue(Context context) {
        // The scale factor against 160 dpi, for example 2.0 on a 320 dpi screen.
        return metrics(context).density;
    }

    public static int getDensityDpi(Context context) {
        return metrics(context).densityDpi;
    }

    public static int getDensityDpi(Resources resources) {
        return resources.getDisplayMetrics().densityDpi;
    }

    public static int getDeviceDpi(Context context) {
        return metrics(context).densityDpi;
    }

    /** width of one outline level column of the sheet */
    public static int getDisplayCellWidth(Context context) {
        // 15 dp, so 30 px at density 2.0 and never less than 1 px.
        return dpToPx(context, 15.0f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenWidth(Fragment fragment) {
        return getScreenWidth(fragment.getActivity());
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Window window) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the top of its visible frame is the height the status bar
        // takes. Before layout, or while full screen, it is 0 and the system dimension is used
        // instead.
        if (frame.top > 0)
            return frame.top;
        Resources resources = window.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimension, and then the height is
        // taken as 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    // ------------------------------------------------------------------
    // page units: the engine counts in twips
    // ------------------------------------------------------------------

    private static float round2(float value) {
        // Rounds half up to two decimals: 1.2345 becomes 123.45, then 123, then 1.23.
        return Math.round(value * 100.0f) / 100.0f;
    }

    /** twips to centimetres, to two decimals */
    public static float toCmUnit(int twips) {
        // 1440 twips / 566.93 gives 2.54 cm. Because the result is rounded, a round trip can
        // drift: 100 twips gives 0.18 cm, and fromCmUnit turns that back into 102 twips.
        return round2(twips / TWIPS_PER_CM);
    }

    /** twips to inches, to two decimals */
    public static float toInchUnit(int twips) {
        // 720 twips give 0.5 inch.
        return round2(twips / TWIPS_PER_INCH);
    }

    public static int fromCmUnit(float cm) {
        return Math.round(cm * TWIPS_PER_CM);
    }

    public static int fromInchUnit(float inch) {
        return Math.round(inch * TWIPS_PER_INCH);
    }

    /** twips to the unit the page dialogs show (centimetres) */
    public static float toDisplayUnit(int twips) {
        // The page dialogs work only in centimetres. Switching them to inches means changing this
        // pair together.
        return toCmUnit(twips);
    }

    /** the page dialogs' unit (centimetres) to twips */
    public static int toPageUnit(float cm) {
        return fromCmUnit(cm);
    }

    // ------------------------------------------------------------------
    // device class and layout
    // ------------------------------------------------------------------

    public static boolean isTablet(Context context) {
        // The smallest width does not change with rotation, so a device stays a tablet or a phone
        // in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    public static boolean isTabletDevice(Context context) {
        return isTablet(context);
    }

    public static boolean isTabletDevice(Fragment fragment) {
        return isTablet(fragment.getActivity());
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isTablet(context);
    }

    /** the page range screen's own layout (a tablet's AllocatePageActivity, not the phone's dialog): it sets up its own action bar */
    public static boolean isPhoneLayout(Context context) {
        // True exactly when isTablet is true, which is the test the existing comment describes.
        return isTablet(context);
    }

    /** phones edit annotations and notes in a dialog */
    public static boolean isCompactLayout(Context context) {
        return !isTablet(context);
    }

    /** tablets show a comment in a popup at its anchor */
    public static boolean isPopupLayout(Context context) {
        return isTablet(context);
    }

    /** phones show a comment in the bottom panel */
    public static boolean isPanelLayout(Context context) {
        return !isTablet(context);
    }

    /** phones hide the edit panel when the document is tapped */
    public static boolean shouldHideEditPanel(Context context) {
        return !isTablet(context);
    }

    public static boolean supportsSplitView(Context context) {
        return isTablet(context);
    }

    public static boolean isWideLayout(Context context) {
        // Unlike isTablet, this uses the current width, so it changes with rotation and with split
        // windows. A 600 × 960 dp tablet is wide in landscape (960 dp) but not in portrait (600
        // dp).
        return context.getResources().getConfiguration().screenWidthDp >= WIDE_MIN_WIDTH_DP;
    }

    public static boolean isWideScreen(Context context) {
        return isWideLayout(context);
    }

    public static boolean isSmallScreen(Context context) {
        return isSmallScreen(context.getResources().getConfiguration());
    }

    public static boolean isSmallScreen() {
        // Reads the system configuration, not the app's, so overrides made in a context are not
        // seen.
        return isSmallScreen(Resources.getSystem().getConfiguration());
    }

    private static boolean isSmallScreen(Configuration configuration) {
        // Only the size bits of screenLayout are compared; the long and layout direction bits are
        // masked off.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** the document runs in a split or free-form window */
    public static boolean isPopupMode(Fragment fragment) {
        Activity activity = fragment.getActivity();
        // The short-circuit means isInMultiWindowMode, which exists from Android 7, is only called
        // on platforms that have it. A detached fragment gives false.
        return activity != null && isMultiWindowSupported() && activity.isInMultiWindowMode();
    }

    public static boolean isDarkTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // An undefined night mode counts as light.
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isRestrictedDevice() {
        return PortingUtil.deviceType == PortingUtil.DeviceType.RESTRICTED;
    }

    // ------------------------------------------------------------------
    // window
    // ------------------------------------------------------------------

    /** Phones show documents full screen in landscape; otherwise the status bar stays. */
    public static void setupWindow(Window window, int orientation) {
        if (window == null)
            return;
        // Only phones in landscape go full screen. A tablet in landscape, or any device in
        // portrait, has the flag cleared, so calling this again after rotation undoes the previous
        // state.
        boolean fullScreen = orientation == Configuration.ORIENTATION_LANDSCAPE && !isTablet(window.getContext());
        if (fullScreen)
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void applyOrientation(Window window, int orientation) {
        setupWindow(window, orientation);
    }

    public static void applyWindowOrientation(Window window, int orientation) {
        setupWindow(window, orientation);
    }

    /** Keeps the current orientation while a long job runs, or frees it again. */
    public static void lockOrientation(Activity activity, boolean lock) {
        if (activity == null)
            return;
        // Unlocking does not restore an earlier orientation request; it sets UNSPECIFIED and lets
        // the system choose.
        activity.setRequestedOrientation(lock ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LOCKED
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static void setSavingState(Activity activity, boolean saving) {
        // One flag drives both steps, so the call with false undoes what the call with true set.
        lockOrientation(activity, saving);
        setKeepScreenOn(activity, saving);
    }

    public static void setKeepScreenOn(Activity activity, boolean on) {
        // Without a window there is nothing to flag, so the call does nothing.
        if (activity == null || activity.getWindow() == null)
            return;
        if (on)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setDisplayOption(Activity activity, boolean on) {
        setKeepScreenOn(activity, on);
    }

    /** Shows or hides the loading state of a long job (the screen stays on and keeps its orientation). */
    public static void showLoading(Activity activity, boolean show) {
        setSavingState(activity, show);
    }

    // ------------------------------------------------------------------
    // locale
    // ------------------------------------------------------------------

    public static int getLocaleType(Locale locale) {
        if (locale == null)
            return LOCALE_OTHER;
        String language = locale.getLanguage();
        // Only the language code decides the type; the country only matters for Chinese. For
        // example, ko_KR and ko give 1.
        if (Locale.KOREAN.getLanguage().equals(language))
            return LOCALE_KOREAN;
        if (Locale.JAPANESE.getLanguage().equals(language))
            return LOCALE_JAPANESE;
        if (Locale.CHINESE.getLanguage().equals(language)) {
            String country = locale.getCountry();
            // zh_HK and zh_TW give 4, zh_CN and a bare zh give 3, and a zh locale with the Hant
            // script gives 4 whatever its country.
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript()))
                return LOCALE_CHINESE_TRADITIONAL;
            return LOCALE_CHINESE_SIMPLIFIED;
        }
        return LOCALE_OTHER;
    }

    public static int getLocaleType(Resources resources) {
        return getLocaleType(resources.getConfiguration().locale);
    }

    /**
     * Every Resources and Locale alias from here down to getDisplayOption only calls
     * getLocaleType.
     */
    public static int getLanguageType(Resources resources) {
        return getLocaleType(resources);
    }

    public static int getLanguageType(Locale locale) {
        return getLocaleType(locale);
    }

    public static int getLanguageTypeForLocale(Locale locale) {
        return getLocaleType(locale);
    }

    public static int getLocaleId(Locale locale) {
        return getLocaleType(locale);
    }

    public static int getLocaleKey(Locale locale) {
        return getLocaleType(locale);
    }

    public static int getLanguageId(Resources resources) {
        return getLocaleType(resources);
    }

    public static int getSystemLocaleType(Resources resources) {
        return getLocaleType(resources);
    }

    /** the locale type the engine opens a document with */
    public static int getScreenType(Resources resources) {
        // This Resources overload returns a locale type, while getScreenType(Context) returns a
        // screen size class. Which one runs depends on the argument type.
        return getLocaleType(resources);
    }

    public static int getScreenState(Resources resources) {
        return getLocaleType(resources);
    }

    public static int getDisplayMode(Resources resources) {
        return getLocaleType(resources);
    }

    public static int getDisplayOption(Resources resources) {
        return getLocaleType(resources);
    }

    /** the screen size class (Configuration.SCREENLAYOUT_SIZE_*) */
    public static int getScreenType(Context context) {
        // Only the size bits are kept, for example SCREENLAYOUT_SIZE_LARGE.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isRtlLocale(Locale locale) {
        if (locale == null)
            return false;
        // The direction comes from the first letter of the language's name in that language. An
        // Arabic name starts with an Arabic letter and a Hebrew name with a Hebrew letter, so both
        // count as right to left.
        byte direction = Character.getDirectionality(locale.getDisplayName(locale).charAt(0));
        return direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static boolean isRightToLeft(Locale locale) {
        return isRtlLocale(locale);
    }

    // ------------------------------------------------------------------
    // touch
    // ------------------------------------------------------------------

    /** The tool of a pointer (index -1: the pointer of the action) as the engine counts it. */
    public static int getToolType(MotionEvent event, int index) {
        // An index of -1 takes the pointer that went down or up in this event. An index past the
        // pointer count falls back to the first pointer instead of throwing.
        int pointer = index < 0 ? event.getActionIndex() : index;
        if (pointer >= event.getPointerCount())
            pointer = 0;
        // Stylus, eraser and mouse each get their own code; every other tool type counts as a
        // finger.
        switch (event.getToolType(pointer)) {
            case MotionEvent.TOOL_TYPE_STYLUS:
                return TOOL_PEN;
            case MotionEvent.TOOL_TYPE_ERASER:
                return TOOL_ERASER;
            case MotionEvent.TOOL_TYPE_MOUSE:
                return TOOL_MOUSE;
            default:
                return TOOL_FINGER;
        }
    }

    public static int getEventFlag(MotionEvent event, int index) {
        // Each of these names only calls getToolType.
        return getToolType(event, index);
    }

    public static int getPenFlag(MotionEvent event, int index) {
        return getToolType(event, index);
    }

    public static int getPointerData(MotionEvent event, int index) {
        return getToolType(event, index);
    }

    public static int getPointerIndex(MotionEvent event, int index) {
        return getToolType(event, index);
    }

    public static int getPointerInfo(MotionEvent event, int index) {
        return getToolType(event, index);
    }

    public static int getTouchFlags(MotionEvent event, int index) {
        return getToolType(event, index);
    }

    /** false when the previous click was less than CLICK_INTERVAL_MS ago */
    public static boolean isClickAllowed() {
        // This only reads the time. The caller must call markClickHandled after acting on a click,
        // or later clicks are never held back.
        return System.currentTimeMillis() - lastClickTime >= CLICK_INTERVAL_MS;
    }

    public static void markClickHandled() {
        lastClickTime = System.currentTimeMillis();
    }

    /** false when the previous back key was less than CLICK_INTERVAL_MS ago; counts this one */
    public static boolean isBackAllowed() {
        long now = System.currentTimeMillis();
        boolean allowed = now - lastBackTime >= CLICK_INTERVAL_MS;
        // The time is stored even when the key is refused, so a steady run of presses keeps being
        // refused. For example, after init, presses at 10000, 10500, 11000 and 11700 ms give
        // allowed, refused, refused (500 ms after the refused one), and allowed.
        lastBackTime = now;
        return allowed;
    }

    public static void resetBackState() {
        // The next back key is then allowed whatever its timing.
        lastBackTime = 0;
    }

    // ------------------------------------------------------------------
    // text input
    // ------------------------------------------------------------------

    /** The text without the characters the engine cannot hold (emoji and other pictographs). */
    public static String filterText(CharSequence source, int start, int end) {
        StringBuilder sb = new StringBuilder(end - start);
        int i = start;
        // The loop walks by code point, so an emoji made of a surrogate pair is tested and skipped
        // as one character.
        while (i < end) {
            int cp = Character.codePointAt(source, i);
            int count = Character.charCount(cp);
            int type = Character.getType(cp);
            // A lone surrogate half reports type SURROGATE and is dropped. Every symbol of type
            // OTHER_SYMBOL above U+2000 is dropped, not only emoji, while symbols up to U+2000
            // such as © are kept.
            boolean pictograph = type == Character.SURROGATE || type == Character.PRIVATE_USE
                    || (type == Character.OTHER_SYMBOL && cp > 0x2000);
            // U+FE0F and U+200D are the selector and joiner that glue emoji sequences; they are
            // dropped with the emoji. For example, "a😀b" becomes "ab".
            if (!pictograph && cp != 0xFE0F && cp != 0x200D)
                sb.appendCodePoint(cp);
            i += count;
        }
        return sb.toString();
    }

    /** An input filter that drops what {@link #filterText} drops. */
    public static InputFilter createInputFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String filtered = filterText(source, start, end);
                // Returning null tells the framework to accept the typed text unchanged, spans
                // included. A returned String carries no spans.
                if (filtered.contentEquals(source.subSequence(start, end)))
                    return null;
                return filtered;
            }
        };
    }

    public static InputFilter getInputFilter() {
        // Each call builds a new filter object.
        return createInputFilter();
    }

    public static InputFilter getTextFilter() {
        return createInputFilter();
    }

    /** Android 6 added the text processing actions to the selection menu. */
    public static boolean hasExtendedTextActions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(View view) {
        hideKeyboard(view);
    }

    /** Clears the text selection of a view (or the edit texts under it). */
    public static void hideSelection(View view) {
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // Moving the start of the selection to its end collapses the selection and leaves the
            // cursor where the selection ended.
            editText.setSelection(editText.getSelectionEnd());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                hideSelection(group.getChildAt(i));
        }
        // Runs for the root view too, so the view must not be null.
        view.setSelected(false);
    }

    // ------------------------------------------------------------------
    // platform
    // ------------------------------------------------------------------

    public static boolean needsRuntimePermission() {
        // Runtime permissions began with Android 6 (API 23).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isRuntimePermissionRequired() {
        return needsRuntimePermission();
    }

    /** storage is a runtime permission on this platform */
    public static boolean hasStoragePermission() {
        return needsRuntimePermission();
    }

    public static boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isMultiWindowEnabled(Activity activity) {
        // This only checks the platform, not whether the activity is in a split window now;
        // isPopupMode checks the current mode.
        return activity != null && isMultiWindowSupported();
    }

    /** Android 10 keeps pictures in the media store, not in plain files. */
    public static boolean isMediaStoreEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean useMediaStoreUri() {
        return isMediaStoreEnabled();
    }

    public static boolean useCheckBoxBackground() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean shouldUseNoTitleTheme() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    /** TextToSpeech lists its languages and speaks with a bundle from Lollipop on. */
    public static boolean isLanguageListSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsAvailableLanguages() {
        return isLanguageListSupported();
    }

    /** no text-to-speech engine is installed */
    public static boolean isTtsUnavailable(Context context) {
        List<ResolveInfo> engines = context.getPackageManager()
                .queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0);
        // The query lists the installed services that handle the text-to-speech engine action; an
        // empty list means none is installed.
        return engines == null || engines.isEmpty();
    }

    public static boolean isTtsRestricted(Context context) {
        return isTtsUnavailable(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network, and that counts as not
        // connected below.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the Wi-Fi type counts here, so a connection over another network type is available
        // but not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package or a null version name both give an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** an auto-saved document waits in the save folder */
    public static boolean canStartRecovery(Context context) {
        String[] names = new ListableFile(StoragePaths.PathConstants.saveDirectory).list();
        // A null list and an empty list both mean there is nothing to recover.
        return names != null && names.length > 0;
    }

    // ------------------------------------------------------------------
    // files
    // ------------------------------------------------------------------

    private static String mimeTypeOf(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // getFileExtensionFromUrl returns an empty string for names with characters it rejects,
        // such as spaces. In that case the text after the last dot is taken, so "My File.DOCX"
        // gives "DOCX".
        if (extension == null || extension.isEmpty()) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        // The extension is lower-cased with the US locale so that the result does not depend on
        // the device language. An extension the map does not know gives null; for example,
        // "/a.b/file" gives "b/file".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
    }

    /** The mime type of a content or file address. */
    public static FileInfo getFileInfo(Context context, String uriString) {
        FileInfo info = new FileInfo();
        if (uriString == null)
            return info;
        Uri uri = Uri.parse(uriString);
        if ("content".equals(uri.getScheme()))
            info.mimeType = context.getContentResolver().getType(uri);
        if (info.mimeType == null)
            info.mimeType = mimeTypeOf(uri.getPath() != null ? uri.getPath() : uriString);
        return info;
    }

    /** A record of a file: its mime type as label, and flags 1 image, 2 audio, 3 video, 0 other. */
    public static FileRecord getFileRecord(Context context, String path) {
        if (path == null)
            return null;
        FileRecord record = new FileRecord(path);
        String mimeType = mimeTypeOf(path);
        record.label = mimeType;
        // Only a null type sets flags to 0 explicitly. A known type that is none of the three,
        // such as a document type, leaves flags as the FileRecord constructor set them.
        if (mimeType == null)
            record.flags = 0;
        else if (mimeType.startsWith("image/"))
            record.flags = 1;
        else if (mimeType.startsWith("audio/"))
            record.flags = 2;
        else if (mimeType.startsWith("video/"))
            record.flags = 3;
        return record;
    }

    /** Opens a file in the app the system picks for its type. */
    public static void openFile(Activity activity, String path) {
        if (activity == null || path == null)
            return;
        ListableFile file = new ListableFile(path);
        Uri uri;
        try {
            // The authority is the package name plus ".fileprovider". A path outside the
            // provider's configured folders throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7 on, a file address in an intent cannot be passed to another app,
                // so the user gets an error toast instead.
                ToastManager.showAtBottomRes(activity, ResourceIds.StringIds.fm_err_unknown);
                return; // a plain file address cannot be handed to another app here
            }
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The type can be null for an unknown extension, and then the system matches on the
        // address alone.
        intent.setDataAndType(uri, mimeTypeOf(path));
        // Lets the receiving app read the content address that FileProvider handed out.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app handles the type, the exception is dropped and the user sees nothing.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app opens this type
        }
    }

    // ------------------------------------------------------------------
    // releasing views
    // ------------------------------------------------------------------

    /** Drops the drawables and children of a view tree so a closed screen frees its bitmaps. */
    public static void unbindDrawables(View view) {
        if (view == null)
            return;
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are released first, so every level of the tree is cleared before its group
            // is emptied.
            for (int i = 0; i < group.getChildCount(); i++)
                unbindDrawables(group.getChildAt(i));
            // AdapterView throws on removeAllViews, so its children are left to its adapter.
            if (!(view instanceof AdapterView))
                group.removeAllViews();
        }
    }

    public static void unbindViews(View view) {
        // Each release alias only calls unbindDrawables.
        unbindDrawables(view);
    }

    public static void releaseView(View view) {
        unbindDrawables(view);
    }

    public static void releaseViews(View view) {
        unbindDrawables(view);
    }

    public static void releaseViewTree(View view) {
        unbindDrawables(view);
    }

    public static void releaseViewResources(View view) {
        unbindDrawables(view);
    }

    public static void recycleViews(View view) {
        unbindDrawables(view);
    }

    public static void removeFromParent(View view) {
        // A null view, or a view whose parent is not a ViewGroup, is left as it is.
        if (view != null && view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
