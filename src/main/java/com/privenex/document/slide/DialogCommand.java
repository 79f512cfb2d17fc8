package com.privenex.document.slide;

/** The slide show's GL renderer under the name the slide show surface uses: see {@link SlideShowRenderer}. */
public class DialogCommand extends SlideShowRenderer {
    public DialogCommand() {
    }
}
