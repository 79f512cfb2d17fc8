/*
 * Tests that saving an animation through SlideEngineAdapter, used as a SlideSettingsManager, hands
 * plain numbers to the engine's add call, and that reading the list back gives the same enum
 * choices. AnimationEngine becomes the static mInterface through install and keeps every added
 * animation in a list. It answers the total count with the list size and the info call with a
 * one-based index. The test fills the info returned for index 0, saves it, checks the stored
 * record field by field, and then reads entry 1 back through the manager.
 */
package com.privenex.e.a.slide;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCompInterfaceMsg;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding an animation to a shape: the editor's choice reaches the engine as its preset, and the list reads it back. */
@RunWith(RobolectricTestRunner.class)
public class SlideAnimationTest {

    /** The engine's animation list of the current slide (the stand-in library keeps none). */
    static final class AnimationEngine extends EvCompInterfaceMsg {
        /**
         * Records in call order; list position 0 holds the first animation added.
         */
        final List<EV.ANIMATION_INFO> animations = new ArrayList<>();

        AnimationEngine(Context context) {
            super(context);
        }

        /**
         * Unlike the bare constructor, install also assigns the static mInterface, so calls that
         * go through that interface reach this list.
         */
        static AnimationEngine install(Context context) {
            AnimationEngine engine = new AnimationEngine(context);
            mInterface = engine;
            return engine;
        }

        /**
         * Copies the numeric arguments into a new ANIMATION_INFO, so the test can compare exactly
         * the numbers the adapter chose for each enum.
         */
        @Override
        public void ISetSlideAnimationAdd(int page, int presetClass, int presetId, int subType, int timing, int duration, int delay,
                int color, int transparency, int scaleX, int scaleY, int angle) {
            EV.ANIMATION_INFO info = Ev.new ANIMATION_INFO();
            info.nPageNum = page;
            info.nPresetClass = presetClass;
            info.nPresetID = presetId;
            info.nSubType = subType;
            info.nTimingType = timing;
            info.nDuration = duration;
            info.nDelay = delay;
            info.nTransparency = transparency;
            info.nScaleX = scaleX;
            info.nScaleY = scaleY;
            info.nAngle = angle;
            animations.add(info);
        }

        @Override
        public EV.ANIMATION_INFO IGetAnimationExtInfo(int index) {
            // The index is one-based: index 1 returns the first record, and index 0 would make the
            // list throw IndexOutOfBoundsException.
            return animations.get(index - 1);
        }

        @Override
        public int IGetAnimationSeqTotalCount() {
            // Equals the number of add calls, so one save gives 1.
            return animations.size();
        }
    }

    @Test
    public void anAnimationAddedToAShapeIsStoredAsTheEnginesPresetAndListedBack() {
        AnimationEngine engine = AnimationEngine.install(RuntimeEnvironment.getApplication());
        SlideSettingsManager manager = new SlideEngineAdapter();

        // what the animation list saves from the editor's result: fly in from the left, after the previous one
        SlideSettingsManager.AnimationInfo fly = manager.getAnimation(0);
        // The info returned for index 0 is filled in here and saved as a new animation. The field
        // names used (slot, category, direction, effect, shape, speed, startOption, endOption,
        // trigger) are the ones the save reads.
        fly.slot = 1;
        fly.category = SlideSettingsManager.AnimationCategory.ENTRANCE;
        fly.direction = SlideSettingsManager.AnimationDirection.FLY_IN;
        fly.effect = SlideSettingsManager.AnimationEffect.FROM_LEFT;
        fly.shape = SlideSettingsManager.Timing.AFTER_PREVIOUS;
        fly.duration = 1000;
        fly.speed = SlideSettingsManager.Transparency.PERCENT_50;
        fly.startOption = SlideSettingsManager.Scale.PERCENT_100;
        fly.endOption = SlideSettingsManager.Scale.PERCENT_150;
        fly.trigger = SlideSettingsManager.Angle.DEGREES_90;
        // After this call the engine list holds exactly one record, read below at list position 0.
        manager.saveAnimation(fly, true);

        EV.ANIMATION_INFO stored = engine.animations.get(0);
        assertEquals(2, stored.nPresetClass);   // entrance
        assertEquals(2, stored.nPresetID);      // fly in
        assertEquals(8, stored.nSubType);       // from the left
        assertEquals(2, stored.nTimingType);    // after the previous
        assertEquals(1000, stored.nDuration);
        // The percentage and angle choices are expected to arrive as their plain numbers: 50, 100,
        // 150 and 90.
        assertEquals(50, stored.nTransparency);
        assertEquals(100, stored.nScaleX);
        assertEquals(150, stored.nScaleY);
        assertEquals(90, stored.nAngle);

        // A single save leaves one record, so the count read through the manager is 1.
        assertEquals(1, manager.getInt(SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0));
        // Read with index 1 to match the engine's one-based lookup. The result is read through
        // effectType, effectDirection, triggerType and rotateType rather than the fields that were
        // written.
        SlideSettingsManager.AnimationInfo listed = manager.getAnimation(1);
        assertEquals(SlideSettingsManager.AnimationCategory.ENTRANCE, listed.category);
        assertEquals(SlideSettingsManager.AnimationDirection.FLY_IN, listed.effectType);
        assertEquals(SlideSettingsManager.AnimationEffect.FROM_LEFT, listed.effectDirection);
        assertEquals(SlideSettingsManager.Timing.AFTER_PREVIOUS, listed.triggerType);
        assertEquals(SlideSettingsManager.Angle.DEGREES_90, listed.rotateType);
    }
}
