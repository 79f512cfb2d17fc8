package com.privenex.engine.api.page;

import com.privenex.share.DocTypeHelper;

/**
 * Page background, watermark and page border of a word document.
 * The screens use getSettings/apply, getGradient/setGradient, setColor, setImagePath and setShadow;
 * {@link PageStyleEditor} carries them out on the engine.
 */
public abstract class ApplyManager extends DocTypeHelper {

	/** Watermark kinds as the engine numbers them. */
	public static final class WatermarkType {
		public static final int NONE = 0;
		public static final int IMAGE = 1;
		public static final int TEXT = 2;

		/** the kinds in the order of their index */
		public static int[] values() {
			return new int[] { NONE, IMAGE, TEXT };
		}
	}

	/** Watermark kinds of the watermark screen: a watermark type plus one. */
	public static final class Mode {
		public static final int NONE = WatermarkType.NONE + 1;
		public static final int IMAGE = WatermarkType.IMAGE + 1;
		public static final int TEXT = WatermarkType.TEXT + 1;
	}

	/** What a border or background applies to. */
	public static final class ApplyScope {
		public static final int PAGE = 0;
		public static final int SECTION = 1;
		public static final int TABLE = 2;
		public static final int OUTLINE = 3;
		public static final int TEXT = 4;
		public static final int PARAGRAPH = 5;
	}

	/** How the page is filled. */
	public static final class FillType {
		public static final int NONE = 0;
		public static final int SOLID = 1;
		public static final int GRADIENT = 2;
		public static final int PICTURE = 3;
	}

	public static final class ApplyMode {
		public static final int NONE = FillType.NONE;
		public static final int COLOR = FillType.SOLID;
		public static final int GRADIENT = FillType.GRADIENT;
		public static final int IMAGE = FillType.PICTURE;
	}

	/** The watermark as the engine holds it. */
	public static final class WatermarkInfo {
		public int type;
		public String imagePath;
		public int bitmap;
		public int scale;
		public int textSize;
		public int color;
		public String font;
		public String text;
		public boolean washout;
		public boolean semitransparent;
		public boolean layoutDiagonal;
	}

	/** The watermark as the watermark screen edits it. */
	public static final class Settings {
		public int mode = Mode.NONE;
		public String text;
		public String font;
		public int textSize;
		public int textColor;
		public boolean translucent;
		public boolean textLayout;
		public String imagePath;
		public int imageScale;
		public boolean faintly;
	}

	/** A page border. */
	public static final class BorderInfo {
		public int scope;
		public int borderType;
		public int lineStyle;
		public int widthPrefix;
		public int color;
		public int topSpace;
		public int leftSpace;
		public int rightSpace;
		public int bottomSpace;
		public int offsetFrom;
	}

	/** A gradient as the engine holds it. */
	public static final class GradientInfo {
		public static final int MAX_STOPS = 10;
		public int stopCount;
		public long[] stopColors = new long[MAX_STOPS];
		public int[] stopLocations = new int[MAX_STOPS];
		public int direction;
		public int type;
		public float angle;
	}

	/** A gradient as the background screen edits it. */
	public static final class GradientSpec {
		public int mode;
		public int count;
		public int colorCount;
		public int[] colors = new int[GradientInfo.MAX_STOPS];
		public int[] positions = new int[GradientInfo.MAX_STOPS];
		public int gradientType;
		public int gradientDirection;
		public int direction;
	}

	private static ApplyManager instance;
	/** what the border and background commands apply to */
	private int scope = ApplyScope.PAGE;

	ApplyManager() {
	}

	public static ApplyManager getInstance() {
		if (instance != null)
			return instance;

		synchronized (ApplyManager.class) {
			if (instance == null)
				instance = new PageStyleEditor();
			return instance;
		}
	}

	// ------------------------------------------------------------------
	// carried out on the engine (PageStyleEditor)
	// ------------------------------------------------------------------

	public abstract WatermarkInfo getSectionDocumentInfo();

	public abstract void setWatermark(WatermarkInfo info);

	/** the border of a scope */
	public abstract BorderInfo setPageBreak(int scope);

	public abstract void setWordBorder(BorderInfo borderInfo);

	public abstract void setPageColor(int color);

	public abstract void setGradientColor(GradientInfo info);

	public abstract void setPictureColor(String imagePath);

	public abstract GradientInfo getGradientColor();

	public abstract long getSolidColor();

	/** the page fill (FillType) */
	public abstract int getPaperState();

	// ------------------------------------------------------------------
	// the screens' calls
	// ------------------------------------------------------------------

	/** Sets what the border commands apply to (ApplyScope). */
	public final void register(int applyScope) {
		this.scope = applyScope;
	}

	/** Gives the border of the current scope the shadow mode (its border type). */
	public final void setShadow(int shadowMode) {
		BorderInfo border = setPageBreak(scope);
		border.borderType = shadowMode;
		setWordBorder(border);
	}

	public final Settings getSettings() {
		WatermarkInfo info = getSectionDocumentInfo();
		Settings settings = new Settings();
		settings.mode = info.type + 1;
		settings.text = info.text;
		settings.font = info.font;
		settings.textSize = info.textSize;
		settings.textColor = info.color;
		settings.translucent = info.semitransparent;
		settings.textLayout = info.layoutDiagonal;
		settings.imagePath = info.imagePath;
		settings.imageScale = info.scale;
		settings.faintly = info.washout;
		return settings;
	}

	public final void apply(Settings settings) {
		WatermarkInfo info = getSectionDocumentInfo();
		info.type = settings.mode - 1;
		info.text = settings.text;
		info.font = settings.font;
		info.textSize = settings.textSize;
		info.color = settings.textColor;
		info.semitransparent = settings.translucent;
		info.layoutDiagonal = settings.textLayout;
		info.imagePath = settings.imagePath;
		info.scale = settings.imageScale;
		info.washout = settings.faintly;
		setWatermark(info);
	}

	/** the page fill: ApplyMode.COLOR, GRADIENT or IMAGE (NONE without fill) */
	public final int getScopeType() {
		return getPaperState();
	}

	public final long getColorValue() {
		return getSolidColor();
	}

	public final void setColor(int color) {
		setPageColor(color);
	}

	public final void setImagePath(String imagePath) {
		setPictureColor(imagePath);
	}

	public final GradientSpec getGradient() {
		GradientInfo info = getGradientColor();
		GradientSpec spec = new GradientSpec();
		spec.mode = ApplyMode.GRADIENT;
		spec.count = spec.colorCount = info.stopCount;
		for (int i = 0; i < info.stopCount && i < GradientInfo.MAX_STOPS; i++) {
			spec.colors[i] = (int) info.stopColors[i];
			spec.positions[i] = info.stopLocations[i];
		}
		spec.gradientType = info.type;
		spec.gradientDirection = spec.direction = info.direction;
		return spec;
	}

	public final void setGradient(GradientSpec spec) {
		GradientInfo info = new GradientInfo();
		info.stopCount = Math.min(spec.count > 0 ? spec.count : spec.colorCount, GradientInfo.MAX_STOPS);
		for (int i = 0; i < info.stopCount; i++) {
			info.stopColors[i] = spec.colors[i];
			info.stopLocations[i] = spec.positions[i];
		}
		info.type = spec.gradientType;
		info.direction = spec.gradientDirection != 0 ? spec.gradientDirection : spec.direction;
		setGradientColor(info);
	}
}
