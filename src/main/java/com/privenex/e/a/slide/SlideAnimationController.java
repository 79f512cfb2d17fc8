/*
 * Translates slide-animation settings between the app-side constants in SlideSettingsManager and
 * the integer codes the engine behind evInterface accepts and returns, and forwards slide-show
 * playback calls to that engine. Writing (applyAnimation, setAnimation) runs each field of an
 * AnimationInfo through a private map* helper, which indexes a SlideAnimationSwitchMaps table and
 * switches on the result. Reading (readAnimationInfo) walks the same codes the other way: category
 * first, then direction from the category and preset ID, then effect from the direction and sub
 * type. The two paths must stay in step, or a written animation will read back with a different
 * direction or effect.
 */
package com.privenex.e.a.slide;

import com.privenex.storage.FileTypes;
import com.privenex.share.DocTypeHelper;
import com.privenex.office.evengine.EV;

/**
 * Holds no state of its own: every engine call goes through the inherited evInterface field, and
 * all mapping helpers are static.
 */
final class SlideAnimationController extends DocTypeHelper {

    /**
     * Converts every field before any engine call, so an out-of-range constant throws from a map*
     * helper and nothing is sent. With addMode true the converted values go to
     * ISetSlideAnimationAdd, otherwise to ISetSlideAnimation, in the same argument order.
     */
    public final void applyAnimation(SlideSettingsManager.AnimationInfo animInfo, boolean addMode) {
        FileTypes.FeatureFlags.allowsAnnotation();
        int iPage = animInfo.pageNum;
        // The preset ID depends on category, direction and effect together, because one direction
        // can produce different IDs (for example 42 or 47, chosen by UP or DOWN).
        int preset_gr = mapPresetGroup(animInfo.category);
        int preset_id = mapPresetId(animInfo.category, animInfo.direction, animInfo.effect);
        int preset_sub = mapPresetSubtype(animInfo.category, animInfo.effect);
        int timing_type = mapTimingType(animInfo.timing);
        int duration = animInfo.duration;
        int delay = animInfo.delay;
        int trans = mapTransparency(animInfo.transparency);
        int scalx = mapScaleValue(animInfo.scaleX);
        int scaly = mapScaleValue(animInfo.scaleY);
        int angle = mapAngle(animInfo.angle);
        // The cast narrows color to int, so only what fits in an int reaches the engine.
        int color = (int) animInfo.color;
        // Choosing between the two engine calls is the only effect of addMode.
        if (addMode) {
            this.evInterface.ISetSlideAnimationAdd(iPage, preset_gr, preset_id, preset_sub, timing_type, duration, delay, color, trans, scalx, scaly, angle);
        } else {
            this.evInterface.ISetSlideAnimation(iPage, preset_gr, preset_id, preset_sub, timing_type, duration, delay, color, trans, scalx, scaly, angle);
        }
    }

    /**
     * Does the same conversion as applyAnimation but sends it through ISetAnimation, with the
     * fixed leading arguments 4, 0 and 0 placed around the page number.
     */
    public final void setAnimation(SlideSettingsManager.AnimationInfo animInfo) {
        FileTypes.FeatureFlags.allowsAnnotation();
        int iPage = animInfo.pageNum;
        int preset_gr = mapPresetGroup(animInfo.category);
        int preset_id = mapPresetId(animInfo.category, animInfo.direction, animInfo.effect);
        int preset_sub = mapPresetSubtype(animInfo.category, animInfo.effect);
        int timing_type = mapTimingType(animInfo.timing);
        int duration = animInfo.duration;
        int delay = animInfo.delay;
        int trans = mapTransparency(animInfo.transparency);
        int scalx = mapScaleValue(animInfo.scaleX);
        int scaly = mapScaleValue(animInfo.scaleY);
        int angle = mapAngle(animInfo.angle);
        int color = (int) animInfo.color;
        this.evInterface.ISetAnimation(4, iPage, 0, 0, preset_gr, preset_id, preset_sub, timing_type, duration, delay, color, trans, scalx, scaly, angle);
    }

    // Reads the engine's animation info at the given index into out.
    public final SlideSettingsManager.AnimationInfo readAnimationInfo(int index, SlideSettingsManager.AnimationInfo out) {
        FileTypes.FeatureFlags.allowsAnnotation();
        // All later fields come from this single snapshot, so a change the engine makes after this
        // call is not reflected in out.
        EV.ANIMATION_INFO info = this.evInterface.IGetAnimationExtInfo(index);
        // An nPresetClass outside 0..6 falls through the switch and leaves this default, so
        // out.category is always one of the seven PRESET_CLASS constants.
        int category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_0;
        switch (info.nPresetClass) {
            case 0:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_0;
                break;
            case 1:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_1;
                break;
            case 2:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_2;
                break;
            case 3:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_3;
                break;
            case 4:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_4;
                break;
            case 5:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_5;
                break;
            case 6:
                category = SlideSettingsManager.AnimationCategory.PRESET_CLASS_6;
                break;
            default:
                break;
        }
        out.category = category;
        int preset = info.nPresetID;
        int direction = SlideSettingsManager.AnimationDirection.NONE;
        // The direction comes from the category group and the raw preset ID together. The same ID
        // means different things in different groups: 8 is DIAMOND in groups 1 and 3 but SPIN in
        // group 2. A group with no case here leaves direction at NONE.
        switch (SlideAnimationSwitchMaps.categoryMap[out.category - 1]) {
            case 1:
                switch (preset) {
                    case 1:
                        direction = SlideSettingsManager.AnimationDirection.APPEAR;
                        break;
                    case 2:
                        direction = SlideSettingsManager.AnimationDirection.FLY_IN;
                        break;
                    case 4:
                        direction = SlideSettingsManager.AnimationDirection.BOX;
                        break;
                    case 6:
                        direction = SlideSettingsManager.AnimationDirection.CIRCLE;
                        break;
                    case 8:
                        direction = SlideSettingsManager.AnimationDirection.DIAMOND;
                        break;
                    case 10:
                        direction = SlideSettingsManager.AnimationDirection.FADE;
                        break;
                    case 13:
                        direction = SlideSettingsManager.AnimationDirection.PLUS;
                        break;
                    case 14:
                        direction = SlideSettingsManager.AnimationDirection.RANDOM_BARS;
                        break;
                    case 16:
                        direction = SlideSettingsManager.AnimationDirection.SPLIT;
                        break;
                    case 19:
                        direction = SlideSettingsManager.AnimationDirection.SWIVEL;
                        break;
                    case 21:
                        direction = SlideSettingsManager.AnimationDirection.WHEEL;
                        break;
                    case 22:
                        direction = SlideSettingsManager.AnimationDirection.WIPE;
                        break;
                    case 26:
                        direction = SlideSettingsManager.AnimationDirection.BOUNCE;
                        break;
                    // Both float presets give FLOAT_IN. Whether the float goes up or down survives
                    // only in the preset ID, which the effect step below reads again.
                    case 42:
                    case 47:
                        direction = SlideSettingsManager.AnimationDirection.FLOAT_IN;
                        break;
                    case 43:
                        direction = SlideSettingsManager.AnimationDirection.SPIN;
                        break;
                    // Presets 53 and 54 both read as ZOOM, but mapPresetId writes ZOOM only as 53,
                    // so an engine preset of 54 comes back as 53 after a read-and-write round
                    // trip.
                    case 53:
                    case 54:
                        direction = SlideSettingsManager.AnimationDirection.ZOOM;
                        break;
                    case 56:
                        direction = SlideSettingsManager.AnimationDirection.BOUNCE;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (preset) {
                    case 1:
                        direction = SlideSettingsManager.AnimationDirection.FILL_COLOR;
                        break;
                    case 6:
                        direction = SlideSettingsManager.AnimationDirection.GROW_SHRINK;
                        break;
                    case 7:
                        direction = SlideSettingsManager.AnimationDirection.LINE_COLOR;
                        break;
                    case 8:
                        direction = SlideSettingsManager.AnimationDirection.SPIN;
                        break;
                    case 9:
                        direction = SlideSettingsManager.AnimationDirection.TRANSPARENCY;
                        break;
                    case 19:
                        direction = SlideSettingsManager.AnimationDirection.OBJECT_COLOR;
                        break;
                    case 21:
                        direction = SlideSettingsManager.AnimationDirection.COMPLEMENTARY_COLOR;
                        break;
                    case 24:
                        direction = SlideSettingsManager.AnimationDirection.DARKEN;
                        break;
                    case 25:
                        direction = SlideSettingsManager.AnimationDirection.DESATURATE;
                        break;
                    case 26:
                        direction = SlideSettingsManager.AnimationDirection.PULSE;
                        break;
                    case 27:
                        direction = SlideSettingsManager.AnimationDirection.COLOR_PULSE;
                        break;
                    case 30:
                        direction = SlideSettingsManager.AnimationDirection.LIGHTEN;
                        break;
                    case 32:
                        direction = SlideSettingsManager.AnimationDirection.TEETER;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (preset) {
                    case 1:
                        direction = SlideSettingsManager.AnimationDirection.DISAPPEAR;
                        break;
                    case 2:
                        direction = SlideSettingsManager.AnimationDirection.FLY_OUT;
                        break;
                    case 4:
                        direction = SlideSettingsManager.AnimationDirection.BOX;
                        break;
                    case 6:
                        direction = SlideSettingsManager.AnimationDirection.CIRCLE;
                        break;
                    case 8:
                        direction = SlideSettingsManager.AnimationDirection.DIAMOND;
                        break;
                    case 10:
                        direction = SlideSettingsManager.AnimationDirection.FADE;
                        break;
                    case 13:
                        direction = SlideSettingsManager.AnimationDirection.PLUS;
                        break;
                    case 14:
                        direction = SlideSettingsManager.AnimationDirection.RANDOM_BARS;
                        break;
                    case 16:
                        direction = SlideSettingsManager.AnimationDirection.SPLIT;
                        break;
                    case 21:
                        direction = SlideSettingsManager.AnimationDirection.WHEEL;
                        break;
                    case 22:
                        direction = SlideSettingsManager.AnimationDirection.WIPE;
                        break;
                    case 26:
                        direction = SlideSettingsManager.AnimationDirection.BOUNCE;
                        break;
                    case 31:
                        direction = SlideSettingsManager.AnimationDirection.SHRINK_AND_TURN;
                        break;
                    case 42:
                    case 47:
                        direction = SlideSettingsManager.AnimationDirection.FLOAT_OUT;
                        break;
                    case 45:
                        direction = SlideSettingsManager.AnimationDirection.SPIN;
                        break;
                    case 53:
                        direction = SlideSettingsManager.AnimationDirection.ZOOM;
                        break;
                    case 56:
                        direction = SlideSettingsManager.AnimationDirection.BOUNCE;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        out.direction = direction;
        // presetId is read again here because the direction alone cannot tell the two float
        // presets apart.
        int presetId = info.nPresetID;
        int current_direction = out.direction;
        int sub_preset = info.nSubType;
        int effect = SlideSettingsManager.AnimationEffect.NONE;
        // The effect is decoded from the direction just stored in out together with the engine sub
        // type. Sub-type codes are reused across direction groups: 16 is IN under groups 7–10, but
        // under group 14 it is ZOOM_OBJECT_CENTER.
        switch (SlideAnimationSwitchMaps.directionMap[current_direction - 1]) {
            case 3:
            case 6:
            case 30:
                // These sub types act as bit flags: 1 top, 2 right, 4 bottom, 8 left. Combinations
                // give corners, so 3 = 1+2 is FROM_TOP_RIGHT and 12 = 4+8 is FROM_BOTTOM_LEFT.
                // mapPresetSubtype writes the same numbers back.
                switch (sub_preset) {
                    case 1:
                        effect = SlideSettingsManager.AnimationEffect.FROM_TOP;
                        break;
                    case 2:
                        effect = SlideSettingsManager.AnimationEffect.FROM_RIGHT;
                        break;
                    case 3:
                        effect = SlideSettingsManager.AnimationEffect.FROM_TOP_RIGHT;
                        break;
                    case 4:
                        effect = SlideSettingsManager.AnimationEffect.FROM_BOTTOM;
                        break;
                    case 6:
                        effect = SlideSettingsManager.AnimationEffect.FROM_BOTTOM_RIGHT;
                        break;
                    case 8:
                        effect = SlideSettingsManager.AnimationEffect.FROM_LEFT;
                        break;
                    case 9:
                        effect = SlideSettingsManager.AnimationEffect.FROM_TOP_LEFT;
                        break;
                    case 12:
                        effect = SlideSettingsManager.AnimationEffect.FROM_BOTTOM_LEFT;
                        break;
                    default:
                        break;
                }
                break;
            case 4:
            case 31:
                // An explicit sub type of 17 or 18 takes priority over the preset ID. Any other
                // sub type falls back to the preset check below.
                switch (sub_preset) {
                    case 17:
                        effect = SlideSettingsManager.AnimationEffect.UP;
                        break;
                    case 18:
                        effect = SlideSettingsManager.AnimationEffect.DOWN;
                        break;
                    default:
                        // No sub type given: the preset itself tells the float direction
                        if (presetId == 42) {
                            effect = SlideSettingsManager.AnimationEffect.UP;
                        } else if (presetId == 47) {
                            effect = SlideSettingsManager.AnimationEffect.DOWN;
                        }
                        break;
                }
                break;
            case 5:
                // mapPresetSubtype produces these four codes (21, 26, 37, 42) for the split
                // effects. Any other sub type leaves the effect at NONE.
                if (sub_preset == 21) {
                    effect = SlideSettingsManager.AnimationEffect.HORIZONTAL_IN;
                } else if (sub_preset == 26) {
                    effect = SlideSettingsManager.AnimationEffect.VERTICAL_IN;
                } else if (sub_preset == 37) {
                    effect = SlideSettingsManager.AnimationEffect.HORIZONTAL_OUT;
                } else if (sub_preset == 42) {
                    effect = SlideSettingsManager.AnimationEffect.VERTICAL_OUT;
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
                // Only 16 and 32 are recognised in these groups. mapPresetSubtype writes IN and
                // OUT as exactly these values.
                if (sub_preset == 16) {
                    effect = SlideSettingsManager.AnimationEffect.IN;
                } else if (sub_preset == 32) {
                    effect = SlideSettingsManager.AnimationEffect.OUT;
                }
                break;
            case 11:
                // The spoke counts 1, 2, 3, 4 and 8 are stored as the sub type itself.
                switch (sub_preset) {
                    case 1:
                        effect = SlideSettingsManager.AnimationEffect.SPOKES_1;
                        break;
                    case 2:
                        effect = SlideSettingsManager.AnimationEffect.SPOKES_2;
                        break;
                    case 3:
                        effect = SlideSettingsManager.AnimationEffect.SPOKES_3;
                        break;
                    case 4:
                        effect = SlideSettingsManager.AnimationEffect.SPOKES_4;
                        break;
                    case 8:
                        effect = SlideSettingsManager.AnimationEffect.SPOKES_8;
                        break;
                    default:
                        break;
                }
                break;
            case 12:
                // The bars orientation is coded as 5 for vertical and 10 for horizontal, the same
                // values mapPresetSubtype writes.
                if (sub_preset == 5) {
                    effect = SlideSettingsManager.AnimationEffect.VERTICAL_BARS;
                } else if (sub_preset == 10) {
                    effect = SlideSettingsManager.AnimationEffect.HORIZONTAL_BARS;
                }
                break;
            case 14:
                // Two sub types map to each zoom effect because the writer picks 16 or 528 for
                // PRESET_CLASS_2 and 32 or 544 for PRESET_CLASS_3. The category is therefore lost
                // in this step but kept in out.category.
                if (sub_preset == 16 || sub_preset == 32) {
                    effect = SlideSettingsManager.AnimationEffect.ZOOM_OBJECT_CENTER;
                } else if (sub_preset == 528 || sub_preset == 544) {
                    effect = SlideSettingsManager.AnimationEffect.ZOOM_SLIDE_CENTER;
                }
                break;
            default:
                break;
        }
        out.effect = effect;
        out.pageNum = info.nPageNum;
        // Engine timing codes 0, 1 and 2 are the same values mapTimingType produces. Any other
        // code reads as ON_CLICK.
        int timing = SlideSettingsManager.Timing.ON_CLICK;
        switch (info.nTimingType) {
            case 0:
                timing = SlideSettingsManager.Timing.ON_CLICK;
                break;
            case 1:
                timing = SlideSettingsManager.Timing.WITH_PREVIOUS;
                break;
            case 2:
                timing = SlideSettingsManager.Timing.AFTER_PREVIOUS;
                break;
            default:
                break;
        }
        out.timing = timing;
        out.duration = info.nDuration;
        out.delay = info.nDelay;
        // Only the exact steps 0, 25, 50, 75 and 100 are recognised. A value such as 30 reads as
        // PERCENT_0, not the nearest step.
        int trans = SlideSettingsManager.Transparency.PERCENT_0;
        switch (info.nTransparency) {
            case 0:
                trans = SlideSettingsManager.Transparency.PERCENT_0;
                break;
            case 25:
                trans = SlideSettingsManager.Transparency.PERCENT_25;
                break;
            case 50:
                trans = SlideSettingsManager.Transparency.PERCENT_50;
                break;
            case 75:
                trans = SlideSettingsManager.Transparency.PERCENT_75;
                break;
            case 100:
                trans = SlideSettingsManager.Transparency.PERCENT_100;
                break;
            default:
                break;
        }
        out.transparency = trans;
        // Scale decoding uses the same exact-match rule through mapScaleConstant, so an unlisted
        // engine value reads as PERCENT_0.
        out.scaleX = mapScaleConstant(info.nScaleX);
        out.scaleY = mapScaleConstant(info.nScaleY);
        // Only multiples of 90 up to ±180, plus ±360 and ±720, are recognised. For example, 270 or
        // 45 reads back as DEGREES_0.
        int angle = SlideSettingsManager.Angle.DEGREES_0;
        switch (info.nAngle) {
            case -720:
                angle = SlideSettingsManager.Angle.DEGREES_MINUS_720;
                break;
            case -360:
                angle = SlideSettingsManager.Angle.DEGREES_MINUS_360;
                break;
            case -180:
                angle = SlideSettingsManager.Angle.DEGREES_MINUS_180;
                break;
            case -90:
                angle = SlideSettingsManager.Angle.DEGREES_MINUS_90;
                break;
            case 0:
                angle = SlideSettingsManager.Angle.DEGREES_0;
                break;
            case 90:
                angle = SlideSettingsManager.Angle.DEGREES_90;
                break;
            case 180:
                angle = SlideSettingsManager.Angle.DEGREES_180;
                break;
            case 360:
                angle = SlideSettingsManager.Angle.DEGREES_360;
                break;
            case 720:
                angle = SlideSettingsManager.Angle.DEGREES_720;
                break;
            default:
                break;
        }
        out.angle = angle;
        out.color = info.nColorinfo.nColor;
        out.order = info.nOrder;
        out.frameType = info.nFrameType;
        out.frameId = info.nFrameID;
        // Every field of out has been overwritten from the engine snapshot before linkNames runs.
        // The caller gets whatever linkNames returns.
        return out.linkNames();
    }

    /**
     * The caller's constant is looked up at arg - 1 in timingMap, so arg must be at least 1 and
     * inside the table, or an ArrayIndexOutOfBoundsException is thrown. Table value 2 becomes
     * engine code 1 and 3 becomes 2. Anything else becomes 0, which readAnimationInfo reads as
     * ON_CLICK.
     */
    private static int mapTimingType(int arg) {
        switch (SlideAnimationSwitchMaps.timingMap[arg - 1]) {
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The table result is turned into a percentage: 2→25, 3→50, 4→75, 5→100, and anything else 0.
     * These are the only values readAnimationInfo maps back to a Transparency constant.
     */
    private static int mapTransparency(int arg) {
        switch (SlideAnimationSwitchMaps.transparencyMap[arg - 1]) {
            case 2:
                return 25;
            case 3:
                return 50;
            case 4:
                return 75;
            case 5:
                return 100;
            default:
                return 0;
        }
    }

    /**
     * The table result becomes a percentage from the set 0, 25, 50, 100, 150 and 400, the same set
     * mapScaleConstant decodes. The arg - 1 index has the same range rule as the other helpers.
     */
    private static int mapScaleValue(int arg) {
        switch (SlideAnimationSwitchMaps.scaleMap[arg - 1]) {
            case 2:
                return 25;
            case 3:
                return 50;
            case 4:
                return 100;
            case 5:
                return 150;
            case 6:
                return 400;
            default:
                return 0;
        }
    }

    /**
     * Works on raw engine percentages, not on a table index, so any int is accepted. An unlisted
     * value falls to PERCENT_0.
     */
    private static int mapScaleConstant(int arg) {
        switch (arg) {
            case 0:
                return SlideSettingsManager.Scale.PERCENT_0;
            case 25:
                return SlideSettingsManager.Scale.PERCENT_25;
            case 50:
                return SlideSettingsManager.Scale.PERCENT_50;
            case 100:
                return SlideSettingsManager.Scale.PERCENT_100;
            case 150:
                return SlideSettingsManager.Scale.PERCENT_150;
            case 400:
                return SlideSettingsManager.Scale.PERCENT_400;
            default:
                return SlideSettingsManager.Scale.PERCENT_0;
        }
    }

    /**
     * Table results 2–5 give positive angles and 6–9 their negatives. For example, 3 gives 180 and
     * 7 gives -180. Anything else is 0, and the nine outputs are exactly the angles
     * readAnimationInfo decodes.
     */
    private static int mapAngle(int angle) {
        switch (SlideAnimationSwitchMaps.angleMap[angle - 1]) {
            case 2:
                return 90;
            case 3:
                return 180;
            case 4:
                return 360;
            case 5:
                return 720;
            case 6:
                return -90;
            case 7:
                return -180;
            case 8:
                return -360;
            case 9:
                return -720;
            default:
                return 0;
        }
    }

    /**
     * Passes the renderer's size, offset, page, draw type and redraw flag unchanged. endSlideShow
     * sends the same seven fields in the same order.
     */
    public final void startSlideShow(SlideSettingsManager.SlideShowRenderer renderer) {
        this.evInterface.ISlideShowStart(renderer.width, renderer.height, renderer.offsetX, renderer.offsetY, renderer.page, renderer.drawType, renderer.redraw);
    }

    public final void endSlideShow(SlideSettingsManager.SlideShowRenderer renderer) {
        this.evInterface.ISlideShowEnd(renderer.width, renderer.height, renderer.offsetX, renderer.offsetY, renderer.page, renderer.drawType, renderer.redraw);
    }

    /**
     * The third engine argument is always -1 here. Only page, direction and stepOut come from the
     * caller.
     */
    public final void playSlideShow(int iPage, int dir, boolean stepOut) {
        this.evInterface.ISlideShowPlay(iPage, dir, -1, stepOut);
    }

    public final void playSlideShowAsync(int dir, int start_frame, int end_frame, boolean sizeZoom) {
        this.evInterface.ISlideShowPlayAsync(dir, start_frame, end_frame, sizeZoom);
    }

    /**
     * Converts the caller's mode through stopModeMap to one of 0, -1, -2 or -3 before stopping.
     * Table values other than 2–4 send 0.
     */
    public final void stopSlideEffect(int arg) {
        int stop;
        switch (SlideAnimationSwitchMaps.stopModeMap[arg - 1]) {
            case 2:
                stop = -1;
                break;
            case 3:
                stop = -2;
                break;
            case 4:
                stop = -3;
                break;
            default:
                stop = 0;
                break;
        }
        this.evInterface.IStopSlideEffect(stop);
    }

    /**
     * playMode picks between two different engine queries, IIsSlideShowing when true and
     * IIsSlideShow when false. They are not combined.
     */
    public final boolean isSlideShowing(boolean playMode) {
        if (playMode) {
            return this.evInterface.IIsSlideShowing();
        }
        return this.evInterface.IIsSlideShow();
    }

    public final void continueSlideShow() {
        this.evInterface.ISlideShowContinue();
    }

    /**
     * The count's source depends on the type's table value. Case 1 gives the total sequence count
     * and case 2 the frame animation count. Case 3 calls the engine's frame-animation index lookup
     * with the given index for the current page. Any other value returns 0 without an engine call.
     */
    public final int getAnimationCount(int type, int index) {
        FileTypes.FeatureFlags.allowsAnnotation();
        switch (SlideAnimationSwitchMaps.countTypeMap[type - 1]) {
            case 1:
                return this.evInterface.IGetAnimationSeqTotalCount();
            case 2:
                return this.evInterface.IGetFrameAnimation_Count();
            case 3:
                // The page is read from the engine config on every call, so the result follows
                // whatever page is current at that moment.
                int page = this.evInterface.IGetConfig().nCurPage;
                return this.evInterface.IGetFrmaeAnimation_Index(page, 0, index);
            default:
                return 0;
        }
    }

    /**
     * The argument is forwarded unchanged to the engine's frame selection.
     */
    public final void selectAnimationFrame(int page) {
        this.evInterface.ISetSlideAnimationFrameSelect(page);
    }

    // Maps category, direction and effect to the engine's preset ID.
    private static int mapPresetId(int category, int direction, int effect) {
        // The category group picks which direction table applies. Within a group, the number
        // returned must match the preset case readAnimationInfo uses for the same group. For
        // example, group 1 FADE is written as 10 and preset 10 reads back as FADE in that group.
        switch (SlideAnimationSwitchMaps.categoryMap[category - 1]) {
            case 1:
                switch (SlideAnimationSwitchMaps.directionMap[direction - 1]) {
                    case 1:
                        return 1;
                    case 2:
                        return 10;
                    case 3:
                        return 2;
                    case 4:
                        // For float directions the effect picks the preset: UP gives 42 and DOWN
                        // gives 47. Any other effect gives 0, which readAnimationInfo does not
                        // decode as a float.
                        if (effect == SlideSettingsManager.AnimationEffect.UP) {
                            return 42;
                        }
                        if (effect != SlideSettingsManager.AnimationEffect.DOWN) {
                            return 0;
                        }
                        return 47;
                    case 5:
                        return 16;
                    case 6:
                        return 22;
                    case 7:
                        return 6;
                    case 8:
                        return 4;
                    case 9:
                        return 8;
                    case 10:
                        return 13;
                    case 11:
                        return 21;
                    case 12:
                        return 14;
                    case 13:
                        return 19;
                    case 14:
                        return 53;
                    case 15:
                        return 43;
                    case 16:
                        return 26;
                    default:
                        return 0;
                }
            case 2:
                switch (SlideAnimationSwitchMaps.directionMap[direction - 1]) {
                    // Group 2 uses different preset numbers from groups 1 and 3: the same
                    // direction-table value 15 gives 8 here but 43 in group 1 and 45 in group 3.
                    // This matches the SPIN cases in readAnimationInfo.
                    case 15:
                        return 8;
                    case 17:
                        return 26;
                    case 18:
                        return 27;
                    case 19:
                        return 32;
                    case 20:
                        return 6;
                    case 21:
                        return 25;
                    case 22:
                        return 24;
                    case 23:
                        return 30;
                    case 24:
                        return 9;
                    case 25:
                        return 19;
                    case 26:
                        return 21;
                    case 27:
                        return 7;
                    case 28:
                        return 1;
                    default:
                        return 0;
                }
            case 3:
                switch (SlideAnimationSwitchMaps.directionMap[direction - 1]) {
                    case 2:
                        return 10;
                    case 5:
                        return 16;
                    case 6:
                        return 22;
                    case 7:
                        return 6;
                    case 8:
                        return 4;
                    case 9:
                        return 8;
                    case 10:
                        return 13;
                    case 11:
                        return 21;
                    case 12:
                        return 14;
                    case 14:
                        return 53;
                    case 15:
                        return 45;
                    case 16:
                        return 26;
                    case 29:
                        return 1;
                    case 30:
                        return 2;
                    case 31:
                        // Same up/down rule as the group-1 float case. The 42 and 47 results are
                        // what the readAnimationInfo fallback on presetId relies on when the sub
                        // type is neither 17 nor 18.
                        if (effect == SlideSettingsManager.AnimationEffect.UP) {
                            return 42;
                        }
                        if (effect != SlideSettingsManager.AnimationEffect.DOWN) {
                            return 0;
                        }
                        return 47;
                    case 32:
                        return 31;
                    default:
                        return 0;
                }
            case 4:
                switch (SlideAnimationSwitchMaps.directionMap[direction - 1]) {
                    case 33:
                        return 0;
                    case 34:
                        return 0;
                    case 35:
                        return 0;
                    case 36:
                        return 0;
                    case 37:
                        return 0;
                    default:
                        return 0;
                }
            default:
                return 0;
        }
    }

    // Maps the effect to the engine's preset sub type.
    private static int mapPresetSubtype(int category, int effect) {
        // The sub type mostly depends only on the effect, with one code per effect. The corner
        // codes are sums of edge codes: FROM_TOP_RIGHT uses 3, the sum of top 1 and right 2. Zoom
        // effects also depend on the category.
        switch (SlideAnimationSwitchMaps.effectMap[effect - 1]) {
            case 1:
                return 0;
            case 2:
                return 4;
            case 3:
                return 8;
            case 4:
                return 2;
            case 5:
            // Table values 5 and 18 both yield 1, so two different effects share one engine sub
            // type. On reading, readAnimationInfo tells them apart only through the direction
            // group.
            case 18:
                return 1;
            case 6:
                return 12;
            case 7:
                return 6;
            case 8:
                return 9;
            case 9:
                return 3;
            case 10:
                return 17;
            case 11:
                return 18;
            case 12:
                return 26;
            case 13:
                return 42;
            case 14:
                return 21;
            case 15:
                return 37;
            case 16:
                return 16;
            case 17:
                return 32;
            case 19:
                return 2;
            case 20:
                return 3;
            case 21:
                return 4;
            case 22:
                return 8;
            case 23:
                return 5;
            case 24:
                return 10;
            case 25:
                // Zoom codes carry the category: PRESET_CLASS_2 gives 16, PRESET_CLASS_3 gives 32,
                // and any other category gives 0. readAnimationInfo accepts 16 and 32 alike as
                // ZOOM_OBJECT_CENTER.
                if (category == SlideSettingsManager.AnimationCategory.PRESET_CLASS_2) {
                    return 16;
                }
                if (category != SlideSettingsManager.AnimationCategory.PRESET_CLASS_3) {
                    return 0;
                }
                return 32;
            case 26:
                if (category == SlideSettingsManager.AnimationCategory.PRESET_CLASS_2) {
                    return 528;
                }
                if (category != SlideSettingsManager.AnimationCategory.PRESET_CLASS_3) {
                    return 0;
                }
                return 544;
            default:
                return 0;
        }
    }

    /**
     * Turns the category's table value into the engine preset-class number. Values 5 and any
     * unlisted value both give 0. The reading path instead takes nPresetClass 0–6 directly as
     * PRESET_CLASS_0–6, so the two directions do not use the same table.
     */
    private static int mapPresetGroup(int category) {
        switch (SlideAnimationSwitchMaps.categoryMap[category - 1]) {
            case 1:
                return 2;
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 5;
            case 5:
                return 0;
            case 6:
                return 4;
            case 7:
                return 6;
            default:
                return 0;
        }
    }
}
