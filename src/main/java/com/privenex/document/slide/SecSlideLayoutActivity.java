package com.privenex.document.slide;

/** The presentation editor opened to pick the new presentation's slide layout (the launcher's command 1). */
public class SecSlideLayoutActivity extends PPTActivity {
}
