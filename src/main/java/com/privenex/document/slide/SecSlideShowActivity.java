package com.privenex.document.slide;

/** The slide show of a slide show file (.pps, .ppsx), opened straight from the file list. */
public class SecSlideShowActivity extends SlideShowActivity {
}
