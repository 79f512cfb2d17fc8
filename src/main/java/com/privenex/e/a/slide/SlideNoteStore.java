/*
 * Converts between a slide's engine transition record and SlideEffectInfo, shifting the engine's
 * 0-based effect and option numbers to 1-based and back.
 */
package com.privenex.e.a.slide;

import com.privenex.office.evengine.EV;
import com.privenex.share.DocTypeHelper;

// Reads and writes a slide's transition in the engine (EV.SLIDE_TRANSITION_INFO).
final class SlideNoteStore extends DocTypeHelper {

    SlideNoteStore() {
    }

    final SlideSettingsManager.SlideEffectInfo readEffectInfo(int page, SlideSettingsManager.SlideEffectInfo out) {
        EV.SLIDE_TRANSITION_INFO info = evInterface.IGetSlideShowEffect(page);
        out.effectType = info.nEffectType + 1;
        out.optionType = info.nGLTransEffect + 1;
        out.savedOptionPart = info.nSpeed;
        out.effectEnabled = info.bAdvClick;
        // Auto-advance counts as enabled only for a positive time, so a stored 0 or a negative
        // time reads as disabled.
        out.advanceTimeEnabled = info.nAutoTime > 0 ? 1 : 0;
        out.advanceTimeMillis = info.nAutoTime;
        return out;
    }

    final void writeEffectInfo(int page, SlideSettingsManager.SlideEffectInfo effectInfo) {
        // the transition time is not part of the effect info: keep the slide's own
        int transTime = evInterface.IGetSlideShowEffect(page).nTransTime;
        // A disabled advance is written as time 0, so any millis kept in effectInfo are dropped.
        int autoTime = effectInfo.advanceTimeEnabled != 0 ? effectInfo.advanceTimeMillis : 0;
        evInterface.ISetSlideShowEffect(page, effectInfo.effectType - 1, transTime, autoTime,
                effectInfo.savedOptionPart, effectInfo.effectEnabled, effectInfo.optionType - 1);
    }
}
