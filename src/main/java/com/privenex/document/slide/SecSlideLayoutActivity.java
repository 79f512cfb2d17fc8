package com.privenex.document.slide;

/** The slide layout chooser the launcher opens for a new presentation (its command 1): the chosen layout goes to PPTActivity. */
public class SecSlideLayoutActivity extends SlideTemplateActivity {
}
