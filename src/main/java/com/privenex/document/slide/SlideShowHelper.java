/*
 * Static queries on the engine interface about one slide's show settings (effect, hidden state,
 * advance on click) and about the media (loop flag, network video path). It also keeps a
 * per-instance tally of how often each slide number appears. recordSlides writes to the tally and
 * getHitCount reads it back.
 */
package com.privenex.document.slide;

import android.webkit.URLUtil;

import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;

public final class SlideShowHelper {
    public SlideShowHelper.SlideHitTracker tracker = new SlideHitTracker();

    /**
     * Any nonzero effect type counts as an effect.
     */
    public static boolean hasEffect(int position) {
        return EvInterface.getInterface().IGetSlideShowEffect(position).nEffectType != 0;
    }

    /** Whether the slide (from 1) plays in the slide show: it is not hidden. */
    public static boolean isSlideVisible(int position) {
        return !EvInterface.getInterface().IGetIsSlideHide(position);
    }

    public static boolean isAdvanceOnClick(int position) {
        // Only a value of exactly 1 counts as advancing on click.
        return EvInterface.getInterface().IGetSlideShowEffect(position).bAdvClick == 1;
    }

    public static boolean isLoop() {
        return EvInterface.getInterface().IGetMediaInfo().bLoop;
    }

    public static boolean isVideoNetworkUrl() {
        // The path variant to read comes from the option in PortingUtil.
        boolean videoPathOption = PortingUtil.getVideoPathOption();
        String videoPath = EvInterface.getInterface().IGetVideoPath(videoPathOption);
        return URLUtil.isNetworkUrl(videoPath);
    }

    public static boolean isNetworkUrl(String videoPath) {
        return videoPath != null && URLUtil.isNetworkUrl(videoPath);
    }

    /**
     * Counts each positive slide number in slides and skips zero and negatives. A linear scan
     * finds the entry, a new number is appended with count 1, and a repeat increments its entry.
     * For example, {3, 5, 3, 0} leaves slide 3 with 2 and slide 5 with 1.
     */
    public final void recordSlides(int[] slides) {
        int count = slides.length;
        int i = 0;
        while (i < count) {
            int slide = slides[i];
            if (slide > 0) {
                SlideShowHelper.SlideHitTracker tracker = this.tracker;
                int j = 0;
                while (true) {
                    if (j >= tracker.hits.size()) {
                        // SlideHit is an inner class, so it must be created through the tracker
                        // instance.
                        SlideShowHelper.SlideHitTracker.SlideHit hit = tracker.new SlideHit();
                        hit.slideIndex = slide;
                        hit.increment();
                        tracker.hits.add(hit);
                        break;
                    } else if (tracker.hits.get(j).slideIndex == slide) {
                        tracker.hits.get(j).increment();
                        break;
                    } else {
                        j++;
                    }
                }
            }
            i++;
        }
    }

    public final class SlideHitTracker {
        public ArrayList<SlideShowHelper.SlideHitTracker.SlideHit> hits = new ArrayList<>();

        SlideHitTracker() {
        }

        /**
         * slide is a position in hits, whose entries are in first-seen order, not a slide number.
         * Positions at or past the size return 0, so after the example above getHitCount(0) is 2
         * and getHitCount(2) is 0.
         */
        public final int getHitCount(int slide) {
            if (hits == null || hits.size() <= slide) {
                return 0;
            }
            return hits.get(slide).hitCount;
        }

        public final class SlideHit {
            int hitCount = 0;
            public int slideIndex = 0;

            private SlideHit() {
            }

            public final void increment() {
                hitCount++;
            }
        }
    }
}
