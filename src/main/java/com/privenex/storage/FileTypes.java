/*
 * Answers build- and device-dependent capability questions: which file extensions are supported,
 * which MIME type a few media extensions map to, and a set of feature switches grouped in the
 * nested FeatureFlags class. Most answers come directly from PortingUtil queries or fixed
 * constants, so they reflect device state at each call rather than cached values. Two static
 * booleans, forcedEnabled and fallbackEnabled, are shared mutable state read by isBookmarkForced
 * and isEnabledForMode; until something assigns them they are false. checkUsLocale also reads, and
 * under a license condition overwrites, a stored preference.
 */
package com.privenex.storage;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.privenex.common.preferences.AppPreferences;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.SdkManager;

import static com.privenex.porting.PortingUtil.DeviceType.*;

import java.util.Locale;

public abstract class FileTypes
{
	/**
	 * These three path constants re-export the values held in StoragePaths.PathConstants so
	 * callers can reach them through FileTypes.
	 */
	public static final String tempDirectory = StoragePaths.PathConstants.tempDirectory;
	public static final String bookmarkPath = StoragePaths.PathConstants.bookmarkPath;
	public static final String printDirectory = StoragePaths.PathConstants.printDirectory;

	// utilities
	public static boolean isSupportedDocExtension(String extension) {
		// Matching is case-insensitive, so "DOTX" passes; a null extension throws a
		// NullPointerException from equalsIgnoreCase before any list check.
		String[] supportedExtensions = {"dot", "dotx", "xlt", "xltx", "pot", "potx", "pps", "ppsx", "csv", "rtf", "asc", "xlsm",
											"pptm", "docm"};

		// Returns on the first match, so the hwp rule below is only reached for extensions outside
		// this list.
		for (String ext_item : supportedExtensions) {
			if (extension.equalsIgnoreCase(ext_item)) {
				return true;
			}
		}

		// hwp는 한도 값이 설정된 경우에만 지원
		return FeatureFlags.getPrimaryLimit() > 0 && extension.equalsIgnoreCase("hwp");
	}

	/**
	 * Builds the content URI for the "external" volume of MediaStore.Files, the table covering all
	 * indexed files on that volume.
	 */
	public static Uri getExternalFilesUri() {
		return MediaStore.Files.getContentUri("external");
	}

	public static String getMimeTypeForExtension(String extension) {
		// The two arrays are parallel: the MIME type at index i belongs to the extension at index
		// i, so adding an entry means adding to both at the same position.
		String[] requiredExtensions = {"mp2","aac","mkv","flv","snb","3gp"};
		String[] requiredMimeTypes = {"audio/mpeg", "audio/x-aac", "video/mkv", "video/flv", "application/snb", "video/3gp"};

		// The bound works out to requiredExtensions.length; for "MKV" the match at index 2 returns
		// "video/mkv", while an unlisted extension falls through to null.
		for(int i = 0; i < Math.min(requiredExtensions.length, Math.max(requiredExtensions.length,requiredExtensions.length)); i++) {
			if(extension.equalsIgnoreCase(requiredExtensions[i])) {
				return requiredMimeTypes[i];
			}
		}
		return null;
	}

	/** the flags of this build, for callers that hold them as an object */
	public static final FeatureFlags instance = new FeatureFlags();
	/**
	 * Refers to the same FeatureFlags object as instance, so either name can be used.
	 */
	public static final FeatureFlags current = instance;

	public static int getStorageFlag() {
		// Yields 0x8 when PortingUtil reports no external storage and 0x0 otherwise.
		return PortingUtil.hasExternalStorage() == false ? 0x8 : 0x0;
	}

	public static class FeatureFlags {
		public static boolean forcedEnabled;

		public static boolean fallbackEnabled;

		/**
		 * Conditional device types defer to fallbackEnabled, unrestricted types are always
		 * enabled, and every other device type is disabled.
		 */
		public static boolean isEnabledForMode() {
			switch (PortingUtil.deviceType) {
				case CONDITIONAL_PRIMARY:
				case CONDITIONAL_SECONDARY:
					return fallbackEnabled;
				case UNRESTRICTED_PRIMARY:
				case UNRESTRICTED_SECONDARY:
					return true;
				default:
					return false;
			}
		}

		public static boolean isSpecialEdition() {
			return PortingUtil.isSpecialEditionDevice();
		}

		public static boolean isRestricted() {
			return !PortingUtil.isFullVersion();
		}

		public static int getPrimaryLimit() {
			return PortingUtil.getMaxPrimaryItems();
		}

		public static int getSecondaryLimit() {
			return PortingUtil.getMaxSecondaryItems();
		}

		public static boolean isCloudEnabled() {
			return PortingUtil.isCloudSupported();
		}

		public static boolean isShareEnabled() {
			return PortingUtil.isShareSupported();
		}

		public static boolean isPrintEnabled() {
			return PortingUtil.supportsPrint();
		}

		/** 태블릿 레이아웃 사용 여부 (API 레벨 19 이상에서만) */
		public static boolean isTabletLayout() {
			// Both conditions must hold: a tablet below API 19 still gets the non-tablet layout.
			return PortingUtil.isTabletDevice() && isApi19OrLater();
		}
		
		public static boolean isApi19OrLater() {
			// KITKAT is API level 19.
			return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
		}

		public static boolean isNotReadOnly() {
			return !PortingUtil.isReadOnlyDevice();
		}

		public static boolean isBookmarkForced() {
			return FeatureFlags.forcedEnabled;
		}

		public static boolean checkUsLocale(Context c) {
			// Compares only the country part of the configured locale, so any language with
			// country "US" counts as US.
			String deviceCountry = c.getResources().getConfiguration().locale.getCountry();
			boolean isUs =  deviceCountry.equals(Locale.US.getCountry());
			// When the license check is on and the device type is not JISU, the SDK setting is
			// written to preference 136 first, so the read below returns that setting instead of
			// the locale result; otherwise the locale result is only the default used when the
			// preference has never been stored.
			if(PortingUtil.enableLicenseCheck && PortingUtil.deviceType != PortingUtil.DeviceType.JISU) {
				AppPreferences.getInstance().setBoolean(c, 136, SdkManager.getInstance().config.settings.localeCheckEnabled);
			}
			return AppPreferences.getInstance().getBoolean(c, 136, isUs);
		}

		public static boolean isEditableLegacyFormat(String currentExt) {
			// Despite the name, the result is true only for formats outside doc/xls/ppt whose
			// protect status has neither bit 0x04 nor bit 0x20 set and where PortingUtil allows
			// editing; for example a status of 0x24 gives false, and 0x01 leaves the decision to
			// isDocumentEditable.
			boolean isEdit = false;
			boolean isLegacyFormat = isLegacyOfficeFormat(currentExt);
			if(isLegacyFormat == false)
			{
				int ret = EvInterface.getInterface().IGetBWPProtectStatusInfo();
				boolean isProtected = ((ret & 0x04) == 0x04) || ((ret & 0x20) == 0x20) ;
				if(isProtected == false)
				{
					isEdit = PortingUtil.isDocumentEditable();
				}
			}
			return isEdit;
		}

		public static boolean isLegacyOfficeFormat(String ext) {
			// TextUtils.equals is case-sensitive and null-tolerant, so "DOC" and null both return
			// false.
			return TextUtils.equals(ext, "doc") || TextUtils.equals(ext, "xls") || TextUtils.equals(ext, "ppt");
		}

		/** Annotation */
		public static boolean allowsAnnotation() {
			return true;
		}

		/** 코멘트 기능 지원여부. */
		public static boolean allowsComments() {
			return false;
		}

		/** export. */
		public static boolean allowsExport() {
			return false;
		}

		public static boolean allowsEditing() {
			return true;
		}

		/** 매크로 실행여부. */
		public static boolean allowsMacros() {
			return false;
		}

		/** 암호화 실행여부. */
		public static boolean allowsEncryption() {
			return false;
		}

		/** 문서 확대/축소. */
		public static boolean allowsZoom() {
			return true;
		}

		/** open password prompt. */
		public static boolean allowsPasswordPrompt() {
			return true;
		}
		
		/** Save As/Auto Save. */
		public static boolean allowsAutoSave() {
			return true;
		}

		/** Screen Rotation. */
		public static boolean allowsRotation() {
			return true;
		}

		/** Search. */
		public static boolean allowsSearch() {
			return true;
		}

		/** Highlight */
		public static boolean allowsHighlight() {
			return true;
		}

		/** Bookmark */
		public static boolean allowsBookmarks() {
			return true;
		}

		/** Page Number */
		public static boolean allowsPageNumbers() {
			return true;
		}

		/** Thumbnail */
		public static boolean allowsThumbnails() {
			return true;
		}

		/** Outline */
		public static boolean allowsOutline() {
			return true;
		}

		/** Spell Check */
		public static boolean allowsSpellCheck() {
			return true;
		}

		/** Fill Form */
		public static boolean allowsFormFill() {
			return true;
		}

		public static boolean isAnnotationEnabled() {
			// Delegates to allowsAnnotation, so both always agree.
			return allowsAnnotation();
		}

		public static boolean isIntentPrintSupported() {
			// Delegates to isPrintEnabled, so intent-based printing follows the same device check.
			return isPrintEnabled();
		}

		public static boolean isFingerActionMode() {
			return false;
		}

		public static boolean useLocalBounds() {
			return false;
		}

		public static boolean isNetworkSettingHidden() {
			return PortingUtil.isOfflineMode();
		}

		// trace points: debug builds log here
		public static void updateFlags() {
		}

		public static void check() {
		}

		public static void refresh() {
		}

		public static void reset() {
		}

		public static void cleanUp() {
		}

		public static void clearCache() {
		}

		public static void releaseCache() {
		}

		public static void onTileRequest() {
		}

		public static void traceDraw() {
		}

		public static void logHyperlink() {
		}
	}
}
