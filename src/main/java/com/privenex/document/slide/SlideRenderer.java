package com.privenex.document.slide;

/** The slide show's GL renderer under the name the animation editor uses: see {@link SlideShowRenderer}. */
public class SlideRenderer extends SlideShowRenderer {
    public SlideRenderer() {
    }
}
