/*
 * Gives one shared object through which callers drive the presentation engine's animations, slide
 * transitions, slide show playing and notes. getInstance builds a SlideEngineAdapter, and builds
 * another whenever EvInterface.getInterface() returns an object other than the held instance's
 * evInterface. The abstract methods do the work; each public final method only forwards to one of
 * them, some after converting their argument in place. AnimationInfo keeps one animation under
 * three sets of field names that linkNames, fromEditorNames and fromListNames copy between, and
 * ConfigRenderer.resolve folds the renderer's alias fields before startSlideShow or endSlideShow
 * sees them. Nested classes hold 1-based int codes, each listed by an array that sequence builds.
 */
package com.privenex.e.a.slide;

import com.privenex.office.evengine.EvInterface;
import com.privenex.share.DocTypeHelper;

/**
 * Slide show and animation settings of the presentation engine: animations of the objects
 * on a slide, slide transitions, the slide show renderer's parameters and slide notes.
 * Callers name the same calls in several ways; the aliases below hand each on to the one call
 * that does the work.
 */
public abstract class SlideSettingsManager extends DocTypeHelper {
    /**
     * The shared instance, read without the lock on the fast path of getInstance; it is only ever
     * replaced there, never set back to null.
     */
    private static SlideSettingsManager instance;

    /**
     * Reached from saveAnimation after fromListNames has run on the object; addMode is passed
     * through as given.
     */
    public abstract void applyAnimation(AnimationInfo animInfo, boolean addMode);

    /**
     * Reached from applyAnimationInfo after fromEditorNames has filled the engine fields from the
     * editor fields.
     */
    public abstract void setAnimation(AnimationInfo animInfo);

    public abstract AnimationInfo getAnimationInfo(int index);

    /**
     * Every alias that takes a ConfigRenderer and starts the show ends here, after resolve has
     * folded the callers' alias fields into the primary ones.
     */
    public abstract void startSlideShow(SlideShowRenderer renderer);

    /**
     * commitRenderer, drawFrame and setUpdateData end here, likewise after resolve.
     */
    public abstract void endSlideShow(SlideShowRenderer renderer);

    /**
     * createRenderer, getRenderer, getRenderParams and getUpdateData all return whatever this
     * returns; none of them reads or fills a parameter itself.
     */
    public abstract SlideShowRenderer createSlideShowRenderer();

    /**
     * Eight aliases forward here with their three arguments unchanged; SlideMoveType names play
     * types 1 (PREV), 2 (NEXT) and 5 (JUMP).
     */
    public abstract void playSlideShow(int playType, int page, boolean stepOut);

    public abstract void playSlideShowAsync(int playType, int page, int effect, boolean pagePlay);

    /**
     * slideEvent takes SlideEvent codes; stop and stopPlayback pass SlideEvent.STOP, which is 1.
     */
    public abstract void stopSlideEffect(int slideEvent);

    public abstract boolean isSlideShowing(boolean playing);

    public abstract void continueSlideShow();

    /**
     * settingKey takes a SettingKey code: 1 ANIMATION_COUNT, 2 SLIDE_ANIMATION_COUNT, 3
     * ANIMATION_ID; getInt forwards here unchanged.
     */
    public abstract int getAnimationCount(int settingKey, int index);

    public abstract void selectAnimationFrame(int frameId);

    public abstract SlideEffectInfo getEffectInfo(int page);

    public abstract void setEffectInfo(int page, SlideEffectInfo effectInfo);

    public abstract void setSlideNote(String note);

    public abstract String getSlideNote(int page);

    /**
     * checkMove and isPageReady forward here; moveType takes SlideMoveType codes.
     */
    public abstract boolean isNoneEffect(int moveType, int page);

    public abstract boolean isNextEffect();

    /**
     * Double-checked creation: the outer test skips the lock once a matching instance exists, and
     * the inner test, run under the class lock, keeps a thread that waited on the lock from
     * building yet another adapter after the first thread has replaced it. The comparison is by
     * reference, so any other EvInterface object, even an equal one, causes a rebuild.
     */
    public static SlideSettingsManager getInstance() {
        if (instance == null || instance.evInterface != EvInterface.getInterface()) {
            synchronized (SlideSettingsManager.class) {
                if (instance == null || instance.evInterface != EvInterface.getInterface()) {
                    // Replaces the held instance; a caller that kept a reference to the previous
                    // one still talks to that old object, so fetching through getInstance each
                    // time is what picks up a new interface.
                    instance = new SlideEngineAdapter();
                }
            }
        }
        return instance;
    }

    // ----- animations -----

    public final AnimationInfo getAnimation(int index) {
        // Same call as getAnimationInfo; index is passed on as is.
        return getAnimationInfo(index);
    }

    public final int getInt(int settingKey, int index) {
        // Returns whatever getAnimationCount gives for the SettingKey code, so with settingKey 3
        // (ANIMATION_ID) it gives that key's answer rather than a count.
        return getAnimationCount(settingKey, index);
    }

    /** Sets the animation that the animation editor made (its own names) on the selected object. */
    public final void applyAnimationInfo(AnimationInfo animInfo) {
        // fromEditorNames writes the editor fields into the engine fields of this same object and
        // returns it, so the caller's AnimationInfo is changed in place before setAnimation sees
        // it; duration, delay, order, frameType and frameId are left as they were.
        setAnimation(animInfo.fromEditorNames());
    }

    /** Stores the animation that the animation list got back from the editor (the list's names). */
    public final void saveAnimation(AnimationInfo animInfo, boolean addMode) {
        // fromListNames copies only slot, shape, repeat, speed, startOption, endOption and trigger
        // into engine fields, so category, direction and effect reach applyAnimation as they
        // already stood on the object.
        applyAnimation(animInfo.fromListNames(), addMode);
    }

    // ----- slide show renderer -----

    public final SlideShowRenderer createRenderer() {
        // createRenderer, getRenderer, getRenderParams and getUpdateData are four names for this
        // same call.
        return createSlideShowRenderer();
    }

    public final SlideShowRenderer getRenderer() {
        return createSlideShowRenderer();
    }

    public final SlideShowRenderer getRenderParams() {
        return createSlideShowRenderer();
    }

    public final SlideShowRenderer getUpdateData() {
        return createSlideShowRenderer();
    }

    public final void applySettings(ConfigRenderer renderer) {
        // resolve changes the renderer in place: it adds the alias fields into width, height,
        // page, offsetX, offsetY and drawType, ORs the boolean aliases into redraw, zeros every
        // alias, then returns the same object cast to SlideShowRenderer.
        startSlideShow(renderer.resolve());
    }

    public final void start(ConfigRenderer renderer) {
        // Same path as applySettings: resolve, then startSlideShow.
        startSlideShow(renderer.resolve());
    }

    public final void applyRenderParams(ConfigRenderer renderer) {
        // Same path as applySettings: resolve, then startSlideShow.
        startSlideShow(renderer.resolve());
    }

    public final void applyRenderer(ConfigRenderer renderer) {
        // Same path as applySettings: resolve, then startSlideShow.
        startSlideShow(renderer.resolve());
    }

    public final void setRenderer(ConfigRenderer renderer) {
        // Like applySettings, starts the show with the resolved renderer; no field of this class
        // keeps the renderer afterwards.
        startSlideShow(renderer.resolve());
    }

    public final void commitRenderer(ConfigRenderer renderer) {
        // Goes to endSlideShow, not startSlideShow, after the same resolve; the start and end
        // aliases differ only in which abstract call they reach.
        endSlideShow(renderer.resolve());
    }

    public final void drawFrame(ConfigRenderer renderer) {
        // Reaches endSlideShow with the resolved renderer, exactly as commitRenderer does.
        endSlideShow(renderer.resolve());
    }

    public final void setUpdateData(ConfigRenderer renderer) {
        // Reaches endSlideShow with the resolved renderer, exactly as commitRenderer does.
        endSlideShow(renderer.resolve());
    }

    // ----- playing -----

    public final void sendEvent(int playType, int page, boolean stepOut) {
        // sendEvent, movePage, navigate, flickSlideShow, runSlideShowButton, setPlayState,
        // notifyPage and updateTransition all pass their three arguments straight to
        // playSlideShow, so they differ only in name.
        playSlideShow(playType, page, stepOut);
    }

    public final void movePage(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void navigate(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void flickSlideShow(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void runSlideShowButton(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void setPlayState(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void notifyPage(int playType, int page, boolean stepOut) {
        playSlideShow(playType, page, stepOut);
    }

    public final void updateTransition(int playType, int page, boolean stepOut) {
        // Moves the show through playSlideShow like the other play aliases; no SlideEffectInfo is
        // read or written here.
        playSlideShow(playType, page, stepOut);
    }

    public final void sendEventWithFlag(int playType, int page, int effect, boolean pagePlay) {
        // The only route to playSlideShowAsync; effect and pagePlay pass through unchanged.
        playSlideShowAsync(playType, page, effect, pagePlay);
    }

    public final void postEvent(int slideEvent) {
        // postEvent, fireEvent and notifyEvent hand any SlideEvent code to stopSlideEffect, so
        // postEvent(SlideEvent.EVENT_NEXT), which is 2, also goes through stopSlideEffect.
        stopSlideEffect(slideEvent);
    }

    public final void fireEvent(int slideEvent) {
        stopSlideEffect(slideEvent);
    }

    public final void notifyEvent(int slideEvent) {
        stopSlideEffect(slideEvent);
    }

    public final void stop() {
        // SlideEvent.STOP is 1, the same value as EVENT_STOP and EVENT_0, so stop() makes the same
        // call as postEvent(1).
        stopSlideEffect(SlideEvent.STOP);
    }

    public final void stopPlayback() {
        stopSlideEffect(SlideEvent.STOP);
    }

    public final void prepare() {
        // The no-argument prepare continues the show; prepare(boolean) further down only asks
        // isSlideShowing, so which overload a caller picks changes the engine call made.
        continueSlideShow();
    }

    public final void startEffect() {
        continueSlideShow();
    }

    public final boolean hasPendingEvent(boolean playing) {
        // hasPendingEvent, isReady, prepare(boolean) and load all return isSlideShowing(playing)
        // and do nothing else.
        return isSlideShowing(playing);
    }

    public final boolean isReady(boolean playing) {
        return isSlideShowing(playing);
    }

    public final boolean prepare(boolean playing) {
        // Overloads prepare(); with a boolean argument it only queries isSlideShowing and
        // continues nothing.
        return isSlideShowing(playing);
    }

    public final boolean load(boolean playing) {
        return isSlideShowing(playing);
    }

    /** Whether moving that way (SlideMoveType) from the page goes without a transition effect. */
    public final boolean checkMove(int moveType, int page) {
        return isNoneEffect(moveType, page);
    }

    public final boolean isPageReady(int moveType, int page) {
        // Gives the same answer as checkMove; a true result means isNoneEffect holds for that move
        // from that page.
        return isNoneEffect(moveType, page);
    }

    static int[] sequence(int count) {
        // Builds {1, 2, ..., count}, e.g. sequence(3) gives {1, 2, 3}; count 0 gives an empty
        // array and a negative count throws NegativeArraySizeException. Each constant class passes
        // the number of distinct values it defines, so its ALL lists every value in ascending
        // order.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // i + 1 makes the list 1-based, matching the constants, whose lowest value is 1 in
            // every class.
            values[i] = i + 1;
        }
        return values;
    }

    // ----- data -----

    /** One animation of an object on a slide. */
    public static class AnimationInfo {
        // as the engine has them
        public int pageNum;
        /**
         * The engine fields' codes are all 1-based, so NONE, ON_CLICK, PERCENT_0 and DEGREES_0 are
         * each 1 and a new object's codes are never 0; duration, delay, color, order and the frame
         * fields start at 0.
         */
        public int category = AnimationCategory.NONE;
        public int direction = AnimationDirection.NONE;
        public int effect = AnimationEffect.NONE;
        public int timing = Timing.ON_CLICK;
        public int duration;
        public int delay;
        public int transparency = Transparency.PERCENT_0;
        public int scaleX = Scale.PERCENT_0;
        public int scaleY = Scale.PERCENT_0;
        public int angle = Angle.DEGREES_0;
        /**
         * A long, while the list's repeat that holds the same value is an int; linkNames narrows
         * it and fromListNames widens it back, so only the low 32 bits survive that round trip,
         * e.g. 0x1_0000_0005L comes back as 5.
         */
        public long color;
        public int order;
        public int frameType;
        /**
         * Copied to animationId by linkNames, but neither fromEditorNames nor fromListNames reads
         * animationId back.
         */
        public int frameId;
        // as the animation editor names them
        public int page;
        /**
         * Editor fields start at the same 1-based defaults as the engine fields they mirror, so
         * fromEditorNames on a fresh object leaves category, direction, effect, timing,
         * transparency, scaleX, scaleY and angle at 1.
         */
        public int presetType = AnimationCategory.NONE;
        public int animationType = AnimationDirection.NONE;
        public int effectDirection = AnimationEffect.NONE;
        /**
         * Copied straight into timing, so TriggerType and Timing share numbers: TRIGGER_0 and
         * ON_CLICK are both 1.
         */
        public int triggerType = TriggerType.TRIGGER_0;
        public long colorValue;
        /**
         * Copied straight into transparency: OPACITY_4 (5) lands as PERCENT_100 (5).
         */
        public int opacityType = OpacityType.OPACITY_0;
        /**
         * Copied straight into scaleX: SCALE_3 (4) lands as Scale.PERCENT_100 (4).
         */
        public int scaleXType = ScaleType.SCALE_0;
        public int scaleYType = ScaleType.SCALE_0;
        /**
         * Copied straight into angle: ROTATE_5 (6) lands as DEGREES_MINUS_90 (6).
         */
        public int rotateType = RotateType.ROTATE_0;
        /**
         * masterType, backgroundType, initialType, nextType, flowType and variant take part in no
         * conversion: linkNames, fromEditorNames and fromListNames neither read nor write them, so
         * they keep their defaults unless a caller sets them.
         */
        public int masterType = AnimationDirectionType.DEFAULT;
        public int backgroundType = AnimationTransition.DEFAULT;
        public int initialType = AnimationStyle.DEFAULT;
        /**
         * Filled from direction by linkNames, like animationType, but fromEditorNames reads only
         * animationType back into direction.
         */
        public int effectType = AnimationDirection.NONE;
        public int nextType = AnimationOption.DEFAULT;
        public int flowType = AnimationMotionType.DEFAULT;
        public int variant = AnimationVariant.FIRST;
        // as the animation list names them
        public int animationId;
        public int slot;
        public int shape;
        public int repeat;
        public int speed;
        public int startOption;
        public int endOption;
        public int trigger;
        public int typeIndex;
        public int shapeKind;
        public int subType;

        public AnimationInfo() {
        }

        /** Copies what was read from the engine to the names the editor and the list read. */
        final AnimationInfo linkNames() {
            // Chained assignments run right to left: slot gets pageNum first, then page gets slot,
            // so both end equal to pageNum.
            page = slot = pageNum;
            presetType = category;
            // direction fills two editor fields and no list field; effect fills effectDirection
            // and the list's subType.
            animationType = effectType = direction;
            effectDirection = subType = effect;
            triggerType = shape = timing;
            colorValue = color;
            // The cast keeps only the low 32 bits of color, while colorValue above keeps the whole
            // long.
            repeat = (int) color;
            // Each of these four engine values goes to one editor field and one list field, e.g.
            // scaleX to scaleXType and startOption, so a later change to one copy reaches the
            // engine only through the from method that reads that copy.
            opacityType = speed = transparency;
            scaleXType = startOption = scaleX;
            scaleYType = endOption = scaleY;
            rotateType = trigger = angle;
            // order, frameType and frameId get list copies only, and neither from method reads
            // typeIndex, shapeKind or animationId back.
            typeIndex = order;
            shapeKind = frameType;
            animationId = frameId;
            // Returns the same object, not a copy, so the caller's reference sees every field
            // written above.
            return this;
        }

        final AnimationInfo fromEditorNames() {
            // Reverses the editor half of linkNames for ten fields; the list fields are not
            // refreshed here, so after an edit they still hold the values from the last linkNames.
            pageNum = page;
            category = presetType;
            direction = animationType;
            effect = effectDirection;
            timing = triggerType;
            // colorValue is a long, so the full color comes back on this path, unlike the list
            // path through repeat.
            color = colorValue;
            transparency = opacityType;
            scaleX = scaleXType;
            scaleY = scaleYType;
            angle = rotateType;
            return this;
        }

        final AnimationInfo fromListNames() {
            // Reads seven list fields; no list field feeds category, direction or effect, so they
            // keep whatever the object already held.
            pageNum = slot;
            timing = shape;
            // repeat is widened with sign extension: repeat -1 gives color -1L, not 0xFFFFFFFFL.
            color = repeat;
            transparency = speed;
            scaleX = startOption;
            scaleY = endOption;
            angle = trigger;
            return this;
        }
    }

    /**
     * Parameters of the slide show renderer: its size, the page, the offset, the draw option and
     * whether to redraw. Callers fill them under their own names; resolve() gathers them.
     */
    public static class ConfigRenderer {
        /**
         * Primary fields; resolve keeps what a caller set here and adds the alias values on top,
         * so a value set under both names counts twice, e.g. width 1080 plus screenWidth 1080
         * resolves to 2160.
         */
        public int width;
        public int height;
        public int page;
        public int offsetX;
        public int offsetY;
        public int drawType;
        public boolean redraw;
        // the same under the callers' other names
        public int screenWidth, startSlide;
        public int screenHeight, endSlide;
        public int currentPage, startPage, interval, originX;
        public int transition, repeatCount, externalWidth, originY;
        public int effect, delay, externalHeight, scrollX;
        public int mode, zoom, playType, transitionType, playMode, scrollY;
        public boolean enabled, loop, loopPlay, fitToScreen;

        /**
         * Package-private, as is RenderParams's constructor, so outside this package only
         * SlideShowRenderer, whose constructor is public, can be created; the cast in resolve
         * holds for those objects.
         */
        ConfigRenderer() {
        }

        /**
         * Folds the aliases into the primary fields and zeros every alias, so a second resolve
         * adds nothing: currentPage 3 with page 0 gives page 3, and a repeat call leaves it 3. The
         * sums are plain int additions and wrap on overflow.
         */
        final SlideShowRenderer resolve() {
            // each value to the argument it means; the second screen's size, the show's slide range, interval,
            // repeat count, delay, transition and effect have none in the engine's start and end calls
            width += screenWidth;
            height += screenHeight;
            // Sums both start-page aliases: currentPage 2 and startPage 2 give page 4, not 2.
            page += currentPage + startPage;
            offsetX += originX + scrollX;
            offsetY += originY + scrollY;
            // The sum of five codes, e.g. mode 1 and zoom 2 give 3, so drawType equals one
            // caller's code only when the other four are 0.
            drawType += mode + zoom + playType + transitionType + playMode;
            // Non-short-circuit OR: redraw ends true if it or any alias flag was true, and is
            // never turned false here.
            redraw |= enabled | loop | loopPlay | fitToScreen;
            // Zeroing also covers the aliases that feed nothing, so startSlide, endSlide,
            // interval, transition, repeatCount, externalWidth, externalHeight, effect and delay
            // are gone once resolve returns.
            screenWidth = startSlide = screenHeight = endSlide = 0;
            currentPage = startPage = interval = originX = 0;
            transition = repeatCount = externalWidth = originY = 0;
            effect = delay = externalHeight = scrollX = 0;
            mode = zoom = playType = transitionType = playMode = scrollY = 0;
            enabled = loop = loopPlay = fitToScreen = false;
            // A cast, not a conversion: an object created as plain ConfigRenderer or RenderParams
            // throws ClassCastException here, and the returned renderer is this same object.
            return (SlideShowRenderer) this;
        }
    }

    /**
     * Sits between ConfigRenderer and SlideShowRenderer and adds no fields; its package-private
     * constructor keeps outside code from creating it directly.
     */
    public static class RenderParams extends ConfigRenderer {
        RenderParams() {
        }
    }

    /**
     * The one type in this chain with a public constructor, so it is what outside callers create
     * and pass wherever a ConfigRenderer is taken.
     */
    public static class SlideShowRenderer extends RenderParams {
        public SlideShowRenderer() {
        }
    }

    /** Transition of one slide. */
    public static class SlideEffectInfo {
        /**
         * Takes EffectType codes and starts at NONE, 1; optionType starts at OPTION_01, which is
         * 2, the same value as OPTION_1 rather than OPTION_0.
         */
        public int effectType = EffectType.NONE;
        public int optionType = OptionType.OPTION_01;
        public int effectEnabled;
        public int savedOptionPart;
        public int advanceTimeMillis;
        public int advanceTimeEnabled;

        public SlideEffectInfo() {
        }
    }

    /** The engine's kinds of effect, in the order of its numbers (1 to 5). */
    protected enum EffectKind {
        /**
         * ordinal() runs 0 to 4 in this order, so the engine's number is ordinal() + 1, e.g. EXIT
         * gives 3.
         */
        ENTRANCE, EMPHASIS, EXIT, MOTION_PATH, MEDIA
    }

    /** How the slide show moves: the engine's play types. */
    public static final class SlideMoveType {
        /**
         * Codes 3 and 4 have no name here, and PageState.READY reuses 5.
         */
        public static final int PREV = 1;
        public static final int NEXT = 2;
        public static final int JUMP = 5;

        private SlideMoveType() {
        }
    }

    public static final class PageState {
        /**
         * The same number as SlideMoveType.JUMP, so a READY value cannot be told apart from a jump
         * by its value alone.
         */
        public static final int READY = SlideMoveType.JUMP;

        private PageState() {
        }
    }

    /** Engine preset class of an animation (PRESET_CLASS_n is the engine's class n). */
    public static final class AnimationCategory {
        /**
         * The single-letter constants hold the values and every other name below aliases one of
         * them, so PRESET_CLASS_n is n + 1, e.g. PRESET_CLASS_2 is 3.
         */
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int PRESET_CLASS_0 = a;
        public static final int PRESET_CLASS_1 = b;
        public static final int PRESET_CLASS_2 = c;
        public static final int PRESET_CLASS_3 = d;
        public static final int PRESET_CLASS_4 = e;
        public static final int PRESET_CLASS_5 = f;
        public static final int PRESET_CLASS_6 = g;
        /**
         * NONE, DEFAULT and PRESET_CLASS_0 share 1; ENTRANCE and APPEAL share 3; MOTION_PATH and
         * ROUTE share 6; 5 and 7 have only their PRESET_CLASS names.
         */
        public static final int NONE = a;
        public static final int DEFAULT = a;
        public static final int EMPHASIS = b;
        public static final int ENTRANCE = c;
        public static final int APPEAL = c;
        public static final int EXIT = d;
        public static final int MOTION_PATH = f;
        public static final int ROUTE = f;
        /**
         * values(), getValues() and getAll() each return a fresh clone of this array, so a caller
         * writing into the result leaves ALL unchanged.
         */
        private static final int[] ALL = sequence(7);

        private AnimationCategory() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }

        public static int[] getAll() {
            return ALL.clone();
        }
    }

    /** Animation kind: entrance, emphasis and exit effects, motion paths and shapes. */
    public static final class AnimationDirection {
        /**
         * Letters a to z then A to T hold 1 to 46, and DIRECTION_n is n + 1.
         */
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        public static final int j = 10;
        public static final int k = 11;
        public static final int l = 12;
        public static final int m = 13;
        public static final int n = 14;
        public static final int o = 15;
        public static final int p = 16;
        public static final int q = 17;
        public static final int r = 18;
        public static final int s = 19;
        public static final int t = 20;
        public static final int u = 21;
        public static final int v = 22;
        public static final int w = 23;
        public static final int x = 24;
        public static final int y = 25;
        public static final int z = 26;
        public static final int A = 27;
        public static final int B = 28;
        public static final int C = 29;
        public static final int D = 30;
        public static final int E = 31;
        public static final int F = 32;
        public static final int G = 33;
        public static final int H = 34;
        public static final int I = 35;
        public static final int J = 36;
        public static final int K = 37;
        public static final int L = 38;
        public static final int M = 39;
        public static final int N = 40;
        public static final int O = 41;
        public static final int P = 42;
        public static final int Q = 43;
        public static final int R = 44;
        public static final int S = 45;
        public static final int T = 46;
        public static final int DIRECTION_0 = a;
        public static final int DIRECTION_1 = b;
        public static final int DIRECTION_2 = c;
        public static final int DIRECTION_3 = d;
        public static final int DIRECTION_4 = e;
        public static final int DIRECTION_5 = f;
        public static final int DIRECTION_6 = g;
        public static final int DIRECTION_7 = h;
        public static final int DIRECTION_8 = i;
        public static final int DIRECTION_9 = j;
        public static final int DIRECTION_10 = k;
        public static final int DIRECTION_11 = l;
        public static final int DIRECTION_12 = m;
        public static final int DIRECTION_13 = n;
        public static final int DIRECTION_14 = o;
        public static final int DIRECTION_15 = p;
        public static final int DIRECTION_16 = q;
        public static final int DIRECTION_17 = r;
        public static final int DIRECTION_18 = s;
        public static final int DIRECTION_19 = t;
        public static final int DIRECTION_20 = u;
        public static final int DIRECTION_21 = v;
        public static final int DIRECTION_22 = w;
        public static final int DIRECTION_23 = x;
        public static final int DIRECTION_24 = y;
        public static final int DIRECTION_25 = z;
        public static final int DIRECTION_26 = A;
        public static final int DIRECTION_27 = B;
        public static final int DIRECTION_28 = C;
        public static final int DIRECTION_29 = D;
        public static final int DIRECTION_30 = E;
        public static final int DIRECTION_31 = F;
        public static final int DIRECTION_32 = G;
        public static final int DIRECTION_33 = H;
        public static final int DIRECTION_34 = I;
        public static final int DIRECTION_35 = J;
        public static final int DIRECTION_36 = K;
        public static final int DIRECTION_37 = L;
        public static final int DIRECTION_38 = M;
        public static final int DIRECTION_39 = N;
        public static final int DIRECTION_40 = O;
        public static final int DIRECTION_41 = P;
        public static final int DIRECTION_42 = Q;
        public static final int DIRECTION_43 = R;
        public static final int DIRECTION_44 = S;
        public static final int DIRECTION_45 = T;
        /**
         * Named kinds cover 1 to 25 (NONE to FILL_COLOR), 33 to 36 (DISAPPEAR to SHRINK_AND_TURN)
         * and 43 to 46 (CIRCLE to PLUS); 26 to 32 and 37 to 42 have only their DIRECTION_n and
         * letter names.
         */
        public static final int NONE = a;
        public static final int DEFAULT = a;
        public static final int APPEAR = b;
        public static final int FADE = c;
        public static final int FLY_IN = d;
        public static final int FLOAT_IN = e;
        public static final int SPLIT = f;
        public static final int WIPE = g;
        public static final int WHEEL = h;
        public static final int RANDOM_BARS = i;
        public static final int SWIVEL = j;
        public static final int ZOOM = k;
        public static final int SPIN = l;
        public static final int BOUNCE = m;
        public static final int PULSE = n;
        public static final int COLOR_PULSE = o;
        public static final int TEETER = p;
        public static final int GROW_SHRINK = q;
        public static final int DESATURATE = r;
        public static final int DARKEN = s;
        public static final int LIGHTEN = t;
        public static final int TRANSPARENCY = u;
        public static final int OBJECT_COLOR = v;
        public static final int COMPLEMENTARY_COLOR = w;
        public static final int LINE_COLOR = x;
        public static final int FILL_COLOR = y;
        public static final int DISAPPEAR = G;
        public static final int FLY_OUT = H;
        public static final int FLOAT_OUT = I;
        public static final int SHRINK_AND_TURN = J;
        public static final int CIRCLE = Q;
        public static final int BOX = R;
        public static final int DIAMOND = S;
        public static final int PLUS = T;
        /**
         * 46 values, 1 up to T.
         */
        private static final int[] ALL = sequence(46);

        private AnimationDirection() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }

        public static int[] getAll() {
            return ALL.clone();
        }
    }

    /** Effect option (direction, spokes, ...) of an animation. */
    public static final class AnimationEffect {
        /**
         * Letters a to z then A to H hold 1 to 34, and EFFECT_n is n + 1.
         */
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        public static final int j = 10;
        public static final int k = 11;
        public static final int l = 12;
        public static final int m = 13;
        public static final int n = 14;
        public static final int o = 15;
        public static final int p = 16;
        public static final int q = 17;
        public static final int r = 18;
        public static final int s = 19;
        public static final int t = 20;
        public static final int u = 21;
        public static final int v = 22;
        public static final int w = 23;
        public static final int x = 24;
        public static final int y = 25;
        public static final int z = 26;
        public static final int A = 27;
        public static final int B = 28;
        public static final int C = 29;
        public static final int D = 30;
        public static final int E = 31;
        public static final int F = 32;
        public static final int G = 33;
        public static final int H = 34;
        public static final int EFFECT_0 = a;
        public static final int EFFECT_1 = b;
        public static final int EFFECT_2 = c;
        public static final int EFFECT_3 = d;
        public static final int EFFECT_4 = e;
        public static final int EFFECT_5 = f;
        public static final int EFFECT_6 = g;
        public static final int EFFECT_7 = h;
        public static final int EFFECT_8 = i;
        public static final int EFFECT_9 = j;
        public static final int EFFECT_10 = k;
        public static final int EFFECT_11 = l;
        public static final int EFFECT_12 = m;
        public static final int EFFECT_13 = n;
        public static final int EFFECT_14 = o;
        public static final int EFFECT_15 = p;
        public static final int EFFECT_16 = q;
        public static final int EFFECT_17 = r;
        public static final int EFFECT_18 = s;
        public static final int EFFECT_19 = t;
        public static final int EFFECT_20 = u;
        public static final int EFFECT_21 = v;
        public static final int EFFECT_22 = w;
        public static final int EFFECT_23 = x;
        public static final int EFFECT_24 = y;
        public static final int EFFECT_25 = z;
        public static final int EFFECT_26 = A;
        public static final int EFFECT_27 = B;
        public static final int EFFECT_28 = C;
        public static final int EFFECT_29 = D;
        public static final int EFFECT_30 = E;
        public static final int EFFECT_31 = F;
        public static final int EFFECT_32 = G;
        public static final int EFFECT_33 = H;
        /**
         * First naming: FROM_ directions at 2 to 9, then UP at 18 through ZOOM_SLIDE_CENTER at 34;
         * 10 to 17 have no name in this set.
         */
        public static final int NONE = a;
        public static final int DEFAULT = a;
        public static final int FROM_BOTTOM = b;
        public static final int FROM_LEFT = c;
        public static final int FROM_RIGHT = d;
        public static final int FROM_TOP = e;
        public static final int FROM_BOTTOM_LEFT = f;
        public static final int FROM_BOTTOM_RIGHT = g;
        public static final int FROM_TOP_LEFT = h;
        public static final int FROM_TOP_RIGHT = i;
        public static final int UP = r;
        public static final int DOWN = s;
        public static final int VERTICAL_BARS = t;
        public static final int HORIZONTAL_BARS = u;
        public static final int IN = v;
        public static final int OUT = w;
        public static final int VERTICAL_IN = x;
        public static final int VERTICAL_OUT = y;
        public static final int HORIZONTAL_IN = z;
        public static final int HORIZONTAL_OUT = A;
        public static final int SPOKES_1 = B;
        public static final int SPOKES_2 = C;
        public static final int SPOKES_3 = D;
        public static final int SPOKES_4 = E;
        public static final int SPOKES_8 = F;
        public static final int ZOOM_OBJECT_CENTER = G;
        public static final int ZOOM_SLIDE_CENTER = H;
        /**
         * A second naming over the same numbers, so many values carry two names, e.g. FLY_1 and
         * FROM_BOTTOM are both 2, PAIRED_FLY_1 and UP both 18, WHEEL_5 and SPOKES_8 both 32; a
         * Java switch on these ints can take only one of each pair as a case label.
         */
        public static final int FLY_1 = b;
        public static final int FLY_2 = c;
        public static final int FLY_3 = d;
        public static final int FLY_4 = e;
        public static final int FLY_5 = f;
        public static final int FLY_6 = g;
        public static final int FLY_7 = h;
        public static final int FLY_8 = i;
        /**
         * FLY_ALT_1 to FLY_ALT_8 (10 to 17) are the only descriptive names for those values.
         */
        public static final int FLY_ALT_1 = j;
        public static final int FLY_ALT_2 = k;
        public static final int FLY_ALT_3 = l;
        public static final int FLY_ALT_4 = m;
        public static final int FLY_ALT_5 = n;
        public static final int FLY_ALT_6 = o;
        public static final int FLY_ALT_7 = p;
        public static final int FLY_ALT_8 = q;
        public static final int PAIRED_FLY_1 = r;
        public static final int PAIRED_FLY_2 = s;
        public static final int RANDOM_BAR_1 = t;
        public static final int RANDOM_BAR_2 = u;
        public static final int SHAPE_1 = v;
        public static final int SHAPE_2 = w;
        public static final int SPLIT_1 = x;
        public static final int SPLIT_2 = y;
        public static final int SPLIT_3 = z;
        public static final int SPLIT_4 = A;
        public static final int WHEEL_1 = B;
        public static final int WHEEL_2 = C;
        public static final int WHEEL_3 = D;
        public static final int WHEEL_4 = E;
        public static final int WHEEL_5 = F;
        public static final int ZOOM_1 = G;
        public static final int ZOOM_2 = H;
        /**
         * 34 values, 1 up to H.
         */
        private static final int[] ALL = sequence(34);

        private AnimationEffect() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }

        public static int[] getAll() {
            return ALL.clone();
        }
    }

    /**
     * Letters a to z then A to Q hold 1 to 43, and DIRECTION_TYPE_n is n + 1; DEFAULT, 1, is the
     * masterType default, and values() is the only list accessor.
     */
    public static final class AnimationDirectionType {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        public static final int j = 10;
        public static final int k = 11;
        public static final int l = 12;
        public static final int m = 13;
        public static final int n = 14;
        public static final int o = 15;
        public static final int p = 16;
        public static final int q = 17;
        public static final int r = 18;
        public static final int s = 19;
        public static final int t = 20;
        public static final int u = 21;
        public static final int v = 22;
        public static final int w = 23;
        public static final int x = 24;
        public static final int y = 25;
        public static final int z = 26;
        public static final int A = 27;
        public static final int B = 28;
        public static final int C = 29;
        public static final int D = 30;
        public static final int E = 31;
        public static final int F = 32;
        public static final int G = 33;
        public static final int H = 34;
        public static final int I = 35;
        public static final int J = 36;
        public static final int K = 37;
        public static final int L = 38;
        public static final int M = 39;
        public static final int N = 40;
        public static final int O = 41;
        public static final int P = 42;
        public static final int Q = 43;
        public static final int DIRECTION_TYPE_0 = a;
        public static final int DIRECTION_TYPE_1 = b;
        public static final int DIRECTION_TYPE_2 = c;
        public static final int DIRECTION_TYPE_3 = d;
        public static final int DIRECTION_TYPE_4 = e;
        public static final int DIRECTION_TYPE_5 = f;
        public static final int DIRECTION_TYPE_6 = g;
        public static final int DIRECTION_TYPE_7 = h;
        public static final int DIRECTION_TYPE_8 = i;
        public static final int DIRECTION_TYPE_9 = j;
        public static final int DIRECTION_TYPE_10 = k;
        public static final int DIRECTION_TYPE_11 = l;
        public static final int DIRECTION_TYPE_12 = m;
        public static final int DIRECTION_TYPE_13 = n;
        public static final int DIRECTION_TYPE_14 = o;
        public static final int DIRECTION_TYPE_15 = p;
        public static final int DIRECTION_TYPE_16 = q;
        public static final int DIRECTION_TYPE_17 = r;
        public static final int DIRECTION_TYPE_18 = s;
        public static final int DIRECTION_TYPE_19 = t;
        public static final int DIRECTION_TYPE_20 = u;
        public static final int DIRECTION_TYPE_21 = v;
        public static final int DIRECTION_TYPE_22 = w;
        public static final int DIRECTION_TYPE_23 = x;
        public static final int DIRECTION_TYPE_24 = y;
        public static final int DIRECTION_TYPE_25 = z;
        public static final int DIRECTION_TYPE_26 = A;
        public static final int DIRECTION_TYPE_27 = B;
        public static final int DIRECTION_TYPE_28 = C;
        public static final int DIRECTION_TYPE_29 = D;
        public static final int DIRECTION_TYPE_30 = E;
        public static final int DIRECTION_TYPE_31 = F;
        public static final int DIRECTION_TYPE_32 = G;
        public static final int DIRECTION_TYPE_33 = H;
        public static final int DIRECTION_TYPE_34 = I;
        public static final int DIRECTION_TYPE_35 = J;
        public static final int DIRECTION_TYPE_36 = K;
        public static final int DIRECTION_TYPE_37 = L;
        public static final int DIRECTION_TYPE_38 = M;
        public static final int DIRECTION_TYPE_39 = N;
        public static final int DIRECTION_TYPE_40 = O;
        public static final int DIRECTION_TYPE_41 = P;
        public static final int DIRECTION_TYPE_42 = Q;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(43);

        private AnimationDirectionType() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Letters a to z then A hold 1 to 27, and TRANSITION_n is n + 1; DEFAULT, 1, is the
     * backgroundType default.
     */
    public static final class AnimationTransition {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        public static final int j = 10;
        public static final int k = 11;
        public static final int l = 12;
        public static final int m = 13;
        public static final int n = 14;
        public static final int o = 15;
        public static final int p = 16;
        public static final int q = 17;
        public static final int r = 18;
        public static final int s = 19;
        public static final int t = 20;
        public static final int u = 21;
        public static final int v = 22;
        public static final int w = 23;
        public static final int x = 24;
        public static final int y = 25;
        public static final int z = 26;
        public static final int A = 27;
        public static final int TRANSITION_0 = a;
        public static final int TRANSITION_1 = b;
        public static final int TRANSITION_2 = c;
        public static final int TRANSITION_3 = d;
        public static final int TRANSITION_4 = e;
        public static final int TRANSITION_5 = f;
        public static final int TRANSITION_6 = g;
        public static final int TRANSITION_7 = h;
        public static final int TRANSITION_8 = i;
        public static final int TRANSITION_9 = j;
        public static final int TRANSITION_10 = k;
        public static final int TRANSITION_11 = l;
        public static final int TRANSITION_12 = m;
        public static final int TRANSITION_13 = n;
        public static final int TRANSITION_14 = o;
        public static final int TRANSITION_15 = p;
        public static final int TRANSITION_16 = q;
        public static final int TRANSITION_17 = r;
        public static final int TRANSITION_18 = s;
        public static final int TRANSITION_19 = t;
        public static final int TRANSITION_20 = u;
        public static final int TRANSITION_21 = v;
        public static final int TRANSITION_22 = w;
        public static final int TRANSITION_23 = x;
        public static final int TRANSITION_24 = y;
        public static final int TRANSITION_25 = z;
        public static final int TRANSITION_26 = A;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(27);

        private AnimationTransition() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * STYLE_n is n + 1 over 1 to 5; DEFAULT, 1, is the initialType default.
     */
    public static final class AnimationStyle {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int STYLE_0 = a;
        public static final int STYLE_1 = b;
        public static final int STYLE_2 = c;
        public static final int STYLE_3 = d;
        public static final int STYLE_4 = e;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(5);

        private AnimationStyle() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * MODE_n is n + 1 over 1 to 6 with DEFAULT at 1; no AnimationInfo field takes its default from
     * this class.
     */
    public static final class AnimationMode {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int MODE_0 = a;
        public static final int MODE_1 = b;
        public static final int MODE_2 = c;
        public static final int MODE_3 = d;
        public static final int MODE_4 = e;
        public static final int MODE_5 = f;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(6);

        private AnimationMode() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * OPTION_n is n + 1 over 1 to 6; DEFAULT, 1, is the nextType default, and values() and
     * getValues() return equal fresh copies.
     */
    public static final class AnimationOption {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int OPTION_0 = a;
        public static final int OPTION_1 = b;
        public static final int OPTION_2 = c;
        public static final int OPTION_3 = d;
        public static final int OPTION_4 = e;
        public static final int OPTION_5 = f;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(6);

        private AnimationOption() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }
    }

    /**
     * MOTION_n is n + 1 over 1 to 8; DEFAULT, 1, is the flowType default.
     */
    public static final class AnimationMotionType {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int MOTION_0 = a;
        public static final int MOTION_1 = b;
        public static final int MOTION_2 = c;
        public static final int MOTION_3 = d;
        public static final int MOTION_4 = e;
        public static final int MOTION_5 = f;
        public static final int MOTION_6 = g;
        public static final int MOTION_7 = h;
        public static final int DEFAULT = a;
        private static final int[] ALL = sequence(8);

        private AnimationMotionType() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Nine codes, 1 to 9, under single-letter names only; values() and getValues() return equal
     * fresh copies.
     */
    public static final class AnimationTrigger {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        private static final int[] ALL = sequence(9);

        private AnimationTrigger() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }
    }

    /**
     * Codes 1 to 5 under single-letter names; values() is the only list accessor.
     */
    public static final class AnimationRepeat {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        private static final int[] ALL = sequence(5);

        private AnimationRepeat() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Codes 1 to 9; values() and getValues() return equal fresh copies.
     */
    public static final class AnimationSpeed {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int e = 5;
        public static final int f = 6;
        public static final int g = 7;
        public static final int h = 8;
        public static final int i = 9;
        private static final int[] ALL = sequence(9);

        private AnimationSpeed() {
        }

        public static int[] values() {
            return ALL.clone();
        }

        public static int[] getValues() {
            return ALL.clone();
        }
    }

    /**
     * Three codes, 1 to 3, listed by values().
     */
    public static final class AnimationOrder {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        private static final int[] ALL = sequence(3);

        private AnimationOrder() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Three codes, 1 to 3, listed by values().
     */
    public static final class AnimationAfter {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        private static final int[] ALL = sequence(3);

        private AnimationAfter() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * Three codes, 1 to 3; getValues() is its only list accessor and there is no values().
     */
    public static final class AnimationShape {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        private static final int[] ALL = sequence(3);

        private AnimationShape() {
        }

        public static int[] getValues() {
            return ALL.clone();
        }
    }

    /**
     * FIRST, SECOND and THIRD are 1, 2 and 3, FIRST being the variant default; this class has no
     * accessor for ALL.
     */
    public static final class AnimationVariant {
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int FIRST = a;
        public static final int SECOND = b;
        public static final int THIRD = c;
        private static final int[] ALL = sequence(3);

        private AnimationVariant() {
        }
    }

    /** What stopSlideEffect stops: the running effect, or it steps to the next or previous one. */
    public static final class SlideEvent {
        /**
         * a to d hold 1 to 4 and EVENT_n is n + 1; STOP and EVENT_STOP are 1, EVENT_NEXT 2,
         * EVENT_PREV 3, and 4 has only EVENT_3 and d.
         */
        public static final int a = 1;
        public static final int b = 2;
        public static final int c = 3;
        public static final int d = 4;
        public static final int EVENT_0 = a;
        public static final int EVENT_1 = b;
        public static final int EVENT_2 = c;
        public static final int EVENT_3 = d;
        public static final int STOP = a;
        public static final int EVENT_STOP = a;
        public static final int EVENT_NEXT = b;
        public static final int EVENT_PREV = c;
        private static final int[] ALL = sequence(4);

        private SlideEvent() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /**
     * ON_CLICK, WITH_PREVIOUS and AFTER_PREVIOUS are 1, 2 and 3; ON_CLICK is the timing default
     * and equals TriggerType.TRIGGER_0.
     */
    public static final class Timing {
        public static final int ON_CLICK = 1;
        public static final int WITH_PREVIOUS = 2;
        public static final int AFTER_PREVIOUS = 3;
        private static final int[] ALL = sequence(3);

        private Timing() {
        }
    }

    /**
     * Editor codes copied as is into timing, so TRIGGER_1 (2) reads as WITH_PREVIOUS (2) once
     * fromEditorNames has run.
     */
    public static final class TriggerType {
        public static final int TRIGGER_0 = 1;
        public static final int TRIGGER_1 = 2;
        public static final int TRIGGER_2 = 3;
        private static final int[] ALL = sequence(3);

        private TriggerType() {
        }

        public static int[] getAll() {
            return ALL.clone();
        }
    }

    /**
     * Five steps, 1 to 5, from PERCENT_0 to PERCENT_100; the list's speed field carries the same
     * value.
     */
    public static final class Transparency {
        public static final int PERCENT_0 = 1;
        public static final int PERCENT_25 = 2;
        public static final int PERCENT_50 = 3;
        public static final int PERCENT_75 = 4;
        public static final int PERCENT_100 = 5;
        private static final int[] ALL = sequence(5);

        private Transparency() {
        }
    }

    /**
     * Editor mirror of Transparency with the same numbers, e.g. OPACITY_2 and PERCENT_50 are both
     * 3.
     */
    public static final class OpacityType {
        public static final int OPACITY_0 = 1;
        public static final int OPACITY_1 = 2;
        public static final int OPACITY_2 = 3;
        public static final int OPACITY_3 = 4;
        public static final int OPACITY_4 = 5;
        private static final int[] ALL = sequence(5);

        private OpacityType() {
        }
    }

    /**
     * Six steps; PERCENT_100 is 4, while the default is PERCENT_0, 1.
     */
    public static final class Scale {
        public static final int PERCENT_0 = 1;
        public static final int PERCENT_25 = 2;
        public static final int PERCENT_50 = 3;
        public static final int PERCENT_100 = 4;
        public static final int PERCENT_150 = 5;
        public static final int PERCENT_400 = 6;
        private static final int[] ALL = sequence(6);

        private Scale() {
        }
    }

    /**
     * Same numbers as Scale and copied into scaleX and scaleY: SCALE_5 (6) is PERCENT_400 (6).
     */
    public static final class ScaleType {
        public static final int SCALE_0 = 1;
        public static final int SCALE_1 = 2;
        public static final int SCALE_2 = 3;
        public static final int SCALE_3 = 4;
        public static final int SCALE_4 = 5;
        public static final int SCALE_5 = 6;
        private static final int[] ALL = sequence(6);

        private ScaleType() {
        }
    }

    /**
     * Positive turns are 2 to 5 and negative turns 6 to 9; DEGREES_0, 1, is the default.
     */
    public static final class Angle {
        public static final int DEGREES_0 = 1;
        public static final int DEGREES_90 = 2;
        public static final int DEGREES_180 = 3;
        public static final int DEGREES_360 = 4;
        public static final int DEGREES_720 = 5;
        public static final int DEGREES_MINUS_90 = 6;
        public static final int DEGREES_MINUS_180 = 7;
        public static final int DEGREES_MINUS_360 = 8;
        public static final int DEGREES_MINUS_720 = 9;
        private static final int[] ALL = sequence(9);

        private Angle() {
        }
    }

    /**
     * ROTATE_n equals Angle's value n + 1 once copied into angle, e.g. ROTATE_8 (9) is
     * DEGREES_MINUS_720 (9).
     */
    public static final class RotateType {
        public static final int ROTATE_0 = 1;
        public static final int ROTATE_1 = 2;
        public static final int ROTATE_2 = 3;
        public static final int ROTATE_3 = 4;
        public static final int ROTATE_4 = 5;
        public static final int ROTATE_5 = 6;
        public static final int ROTATE_6 = 7;
        public static final int ROTATE_7 = 8;
        public static final int ROTATE_8 = 9;
        private static final int[] ALL = sequence(9);

        private RotateType() {
        }
    }

    /** What getAnimationCount counts. */
    public static final class SettingKey {
        /**
         * Passed unchanged by getInt to getAnimationCount as its settingKey.
         */
        public static final int ANIMATION_COUNT = 1;
        public static final int SLIDE_ANIMATION_COUNT = 2;
        public static final int ANIMATION_ID = 3;
        private static final int[] ALL = sequence(3);

        private SettingKey() {
        }
    }

    /** Slide transition (EFFECT_n is the engine's transition n, 0 being none). */
    public static final class EffectType {
        /**
         * EFFECT_n is n + 1, so EFFECT_0 and NONE are both 1 and SPECIAL is EFFECT_46, 47.
         */
        public static final int EFFECT_0 = 1;
        public static final int EFFECT_1 = 2;
        public static final int EFFECT_2 = 3;
        public static final int EFFECT_3 = 4;
        public static final int EFFECT_4 = 5;
        public static final int EFFECT_5 = 6;
        public static final int EFFECT_6 = 7;
        public static final int EFFECT_7 = 8;
        public static final int EFFECT_8 = 9;
        public static final int EFFECT_9 = 10;
        public static final int EFFECT_10 = 11;
        public static final int EFFECT_11 = 12;
        public static final int EFFECT_12 = 13;
        public static final int EFFECT_13 = 14;
        public static final int EFFECT_14 = 15;
        public static final int EFFECT_15 = 16;
        public static final int EFFECT_16 = 17;
        public static final int EFFECT_17 = 18;
        public static final int EFFECT_18 = 19;
        public static final int EFFECT_19 = 20;
        public static final int EFFECT_20 = 21;
        public static final int EFFECT_21 = 22;
        public static final int EFFECT_22 = 23;
        public static final int EFFECT_23 = 24;
        public static final int EFFECT_24 = 25;
        public static final int EFFECT_25 = 26;
        public static final int EFFECT_26 = 27;
        public static final int EFFECT_27 = 28;
        public static final int EFFECT_28 = 29;
        public static final int EFFECT_29 = 30;
        public static final int EFFECT_30 = 31;
        public static final int EFFECT_31 = 32;
        public static final int EFFECT_32 = 33;
        public static final int EFFECT_33 = 34;
        public static final int EFFECT_34 = 35;
        public static final int EFFECT_35 = 36;
        public static final int EFFECT_36 = 37;
        public static final int EFFECT_37 = 38;
        public static final int EFFECT_38 = 39;
        public static final int EFFECT_39 = 40;
        public static final int EFFECT_40 = 41;
        public static final int EFFECT_41 = 42;
        public static final int EFFECT_42 = 43;
        public static final int EFFECT_43 = 44;
        public static final int EFFECT_44 = 45;
        public static final int EFFECT_45 = 46;
        public static final int EFFECT_46 = 47;
        /**
         * A second naming of the same 47 values: NONE 1, SUBTLE_02 to SUBTLE_12 at 2 to 12,
         * EXCITING_01 to EXCITING_27 at 13 to 39, DYNAMIC_01 to DYNAMIC_07 at 40 to 46 and SPECIAL
         * at 47.
         */
        public static final int NONE = 1;
        public static final int SUBTLE_02 = 2;
        public static final int SUBTLE_03 = 3;
        public static final int SUBTLE_04 = 4;
        public static final int SUBTLE_05 = 5;
        public static final int SUBTLE_06 = 6;
        public static final int SUBTLE_07 = 7;
        public static final int SUBTLE_08 = 8;
        public static final int SUBTLE_09 = 9;
        public static final int SUBTLE_10 = 10;
        public static final int SUBTLE_11 = 11;
        public static final int SUBTLE_12 = 12;
        public static final int EXCITING_01 = 13;
        public static final int EXCITING_02 = 14;
        public static final int EXCITING_03 = 15;
        public static final int EXCITING_04 = 16;
        public static final int EXCITING_05 = 17;
        public static final int EXCITING_06 = 18;
        public static final int EXCITING_07 = 19;
        public static final int EXCITING_08 = 20;
        public static final int EXCITING_09 = 21;
        public static final int EXCITING_10 = 22;
        public static final int EXCITING_11 = 23;
        public static final int EXCITING_12 = 24;
        public static final int EXCITING_13 = 25;
        public static final int EXCITING_14 = 26;
        public static final int EXCITING_15 = 27;
        public static final int EXCITING_16 = 28;
        public static final int EXCITING_17 = 29;
        public static final int EXCITING_18 = 30;
        public static final int EXCITING_19 = 31;
        public static final int EXCITING_20 = 32;
        public static final int EXCITING_21 = 33;
        public static final int EXCITING_22 = 34;
        public static final int EXCITING_23 = 35;
        public static final int EXCITING_24 = 36;
        public static final int EXCITING_25 = 37;
        public static final int EXCITING_26 = 38;
        public static final int EXCITING_27 = 39;
        public static final int DYNAMIC_01 = 40;
        public static final int DYNAMIC_02 = 41;
        public static final int DYNAMIC_03 = 42;
        public static final int DYNAMIC_04 = 43;
        public static final int DYNAMIC_05 = 44;
        public static final int DYNAMIC_06 = 45;
        public static final int DYNAMIC_07 = 46;
        public static final int SPECIAL = 47;
        private static final int[] ALL = sequence(47);

        private EffectType() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }

    /** Option (direction, ...) of a slide transition. */
    public static final class OptionType {
        /**
         * OPTION_n is n + 1 over 1 to 51.
         */
        public static final int OPTION_0 = 1;
        public static final int OPTION_1 = 2;
        public static final int OPTION_2 = 3;
        public static final int OPTION_3 = 4;
        public static final int OPTION_4 = 5;
        public static final int OPTION_5 = 6;
        public static final int OPTION_6 = 7;
        public static final int OPTION_7 = 8;
        public static final int OPTION_8 = 9;
        public static final int OPTION_9 = 10;
        public static final int OPTION_10 = 11;
        public static final int OPTION_11 = 12;
        public static final int OPTION_12 = 13;
        public static final int OPTION_13 = 14;
        public static final int OPTION_14 = 15;
        public static final int OPTION_15 = 16;
        public static final int OPTION_16 = 17;
        public static final int OPTION_17 = 18;
        public static final int OPTION_18 = 19;
        public static final int OPTION_19 = 20;
        public static final int OPTION_20 = 21;
        public static final int OPTION_21 = 22;
        public static final int OPTION_22 = 23;
        public static final int OPTION_23 = 24;
        public static final int OPTION_24 = 25;
        public static final int OPTION_25 = 26;
        public static final int OPTION_26 = 27;
        public static final int OPTION_27 = 28;
        public static final int OPTION_28 = 29;
        public static final int OPTION_29 = 30;
        public static final int OPTION_30 = 31;
        public static final int OPTION_31 = 32;
        public static final int OPTION_32 = 33;
        public static final int OPTION_33 = 34;
        public static final int OPTION_34 = 35;
        public static final int OPTION_35 = 36;
        public static final int OPTION_36 = 37;
        public static final int OPTION_37 = 38;
        public static final int OPTION_38 = 39;
        public static final int OPTION_39 = 40;
        public static final int OPTION_40 = 41;
        public static final int OPTION_41 = 42;
        public static final int OPTION_42 = 43;
        public static final int OPTION_43 = 44;
        public static final int OPTION_44 = 45;
        public static final int OPTION_45 = 46;
        public static final int OPTION_46 = 47;
        public static final int OPTION_47 = 48;
        public static final int OPTION_48 = 49;
        public static final int OPTION_49 = 50;
        public static final int OPTION_50 = 51;
        /**
         * Two-digit names repeat the one-digit ones: OPTION_01 is 2 like OPTION_1, not 1 like
         * OPTION_0, and OPTION_09 is 10 like OPTION_9; SlideEffectInfo starts at OPTION_01.
         */
        public static final int OPTION_01 = 2;
        public static final int OPTION_02 = 3;
        public static final int OPTION_03 = 4;
        public static final int OPTION_04 = 5;
        public static final int OPTION_05 = 6;
        public static final int OPTION_06 = 7;
        public static final int OPTION_07 = 8;
        public static final int OPTION_08 = 9;
        public static final int OPTION_09 = 10;
        /**
         * 51 values, 1 up to OPTION_50.
         */
        private static final int[] ALL = sequence(51);

        private OptionType() {
        }

        public static int[] values() {
            return ALL.clone();
        }
    }
}
