/*
 * Lets the user pick one of up to eleven slide layout templates. The choice either starts
 * PPTActivity or is returned to the caller as TEMPLATE_TYPE. initLayout picks a landscape or
 * portrait layout, in its PPT or default form, from the document extension type and the screen
 * shape, and binds the template views; it runs again on orientation changes. A shared touch
 * listener disables the templates when one is pressed and re-enables them when the press ends
 * outside the view or is cancelled. On non-tablet devices with the mode flag off, onCreate skips
 * selection and goes on with a default template.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.office.evengine.EvConstants;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.container.ViewerContainer;
import com.privenex.porting.PortingUtil;
import com.privenex.storage.FileTypes;
import com.privenex.util.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SlideTemplateActivity extends ColorActivity implements EvConstants.EV_SLIDE_TEMPLATE_TYPE {

    /**
     * True only when the launching intent has INTCMD == 1; it decides whether a choice starts
     * PPTActivity or is returned as a result.
     */
    protected boolean launchPpt = false;

    /**
     * Views 03, 05, 08 and 09 stay null unless docExtensionType is 6, so every use of them is
     * guarded by that check.
     */
    private SlideLayoutImageView templateView01 = null;
    private SlideLayoutImageView templateView02 = null;
    private SlideLayoutImageView templateView03 = null;
    private SlideLayoutImageView templateView04 = null;
    private SlideLayoutImageView templateView05 = null;
    private SlideLayoutImageView templateView06 = null;
    private SlideLayoutImageView templateView07 = null;
    private SlideLayoutImageView templateView08 = null;
    private SlideLayoutImageView templateView09 = null;
    private SlideLayoutImageView templateView10 = null;
    private SlideLayoutImageView templateView11 = null;

    /**
     * Read from EV_DOCEXTENSION_TYPE, defaulting to 6 when the extra is missing; 5 selects the
     * _ppt layouts and 6 binds four extra templates.
     */
    private int docExtensionType;
    protected boolean suspended = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 화면 표시 상태를 주기적으로 확인해 pause/resume 을 알린다
        if (PortingUtil.needsPolling()) {
            // The null check keeps a second timer from being scheduled while a task already
            // exists.
            if (mPollTask == null) {
                mPollTask = new TemplateStateTimerTask(this);
                // The first run is after 500 ms and then every 1000 ms; the Timer itself is not
                // kept, so cancelling mPollTask in onDestroy is the only way these runs stop.
                new Timer().schedule(mPollTask, 500, 1 * 1000);
            }
        }

        int type = 0;

        Intent intent = getIntent();
        // A missing INTCMD extra gives -1, which leaves launchPpt false.
        type = intent.getIntExtra("INTCMD", -1);
        if (type == 1) {
            this.launchPpt = true;
        }
        // The layout is built before the shortcut check below, so it is set even when the activity
        // finishes right away.
        initLayout();


        // 템플릿 선택 없이 기본 템플릿으로 바로 진행
        if (!PortingUtil.isTabletDevice() && !FileTypes.FeatureFlags.isEnabledForMode()) {
            // Template 1 is the default, and ALT_TEMPLATE_EDITION devices get 7 instead.
            int templateType = 1;
            if (PortingUtil.deviceType == PortingUtil.DeviceType.ALT_TEMPLATE_EDITION) {
                templateType = 7;
            } else {
                templateType = 1;
            }

            // Without launchPpt the activity finishes without calling setResult, unlike onClick.
            if (launchPpt) {
                Intent cintent = new Intent(this, PPTActivity.class);
                cintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // API 1이상
                cintent.putExtra("INTCMD", 1);
                cintent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
                cintent.putExtra("key_ppt_template", templateType);
                startActivity(cintent);
                // Passing 0 for both animations removes the transition between this screen and the
                // next.
                overridePendingTransition(0, 0);
            }
            finish();
        }

    }

    @Override
    public void onDestroy() {
        // Template 01 is used only to reach the root view whose tree is released; if that id is
        // not found, the release is skipped.
        View root = findViewById(R.id.slide_layout_template01);
        if (root != null)
            DisplayUtils.releaseViewTree(root.getRootView());

        if (PortingUtil.needsPolling() && mPollTask != null) {
            mPollTask.cancel();
        }

        super.onDestroy();
    }

    private TimerTask mPollTask = null;
    boolean wasInBackground = false;
    Handler uiHandler = new Handler();

    @Override
    public final void applyOrientation(int orientation) {
        // initLayout runs before the base orientation handling. setContentView replaces every
        // view, so the templates and listeners must be bound again.
        initLayout();
        super.applyOrientation(orientation);
    }

    private void initLayout() {

        /************************************************
         * INITIALIZE LAYOUT
         ************************************************/
        Intent intent = getIntent();
        docExtensionType = intent.getIntExtra("EV_DOCEXTENSION_TYPE", 6);

        boolean bLandScreen = true;
        // Landscape only when width is at least 1.5 times height: 900x600 dp gives 900 < 900
        // false, so landscape; 800x600 gives 800 < 900, so portrait.
        if (getResources().getConfiguration().screenWidthDp < getResources().getConfiguration().screenHeightDp * 1.5) {
            bLandScreen = false;
        }

        if (docExtensionType == 5) {

            // From API level N the dp ratio decides the layout; on older levels the configuration
            // orientation decides.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (bLandScreen) {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_landscape_ppt);
                } else {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_portrait_ppt);
                }
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_landscape_ppt);
                } else {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_portrait_ppt);

                }
            }

        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (bLandScreen) {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_landscape);
                } else {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_portrait);
                }
            } else {
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_landscape);
                } else {
                    setContentView(com.privenex.polarisoffice6.R.layout.slide_layout_portrait);
                }
            }
        }

        // A new manager is made on each initLayout call so initViews works on the current content
        // view.
        actionBarHelper = new DocumentActionBarManager(this, null, ActionBarConstants.ActionBarKind.Q, ControlStyles.DocumentType.eSlide);
        actionBarHelper.initViews();

        // Each id must resolve to a SlideLayoutImageView; a missing id leaves a null field, and
        // the setOnTouchListener calls below would throw.
        templateView01 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template01);
        templateView02 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template02);
        templateView04 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template04);
        templateView06 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template06);
        templateView07 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template07);
        templateView10 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template10);
        templateView11 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template11);

        templateView01.setOnTouchListener(templateTouchListener);
        templateView02.setOnTouchListener(templateTouchListener);
        templateView04.setOnTouchListener(templateTouchListener);
        templateView06.setOnTouchListener(templateTouchListener);
        templateView07.setOnTouchListener(templateTouchListener);
        templateView10.setOnTouchListener(templateTouchListener);
        templateView11.setOnTouchListener(templateTouchListener);

        if (docExtensionType == 6 ) {

            templateView03 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template03);
            templateView05 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template05);
            templateView08 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template08);
            templateView09 = (SlideLayoutImageView) findViewById(R.id.slide_layout_template09);

            templateView03.setOnTouchListener(templateTouchListener);
            templateView05.setOnTouchListener(templateTouchListener);
            templateView08.setOnTouchListener(templateTouchListener);
            templateView09.setOnTouchListener(templateTouchListener);
        }

        // Focus starts on the first template each time the layout is built.
        templateView01.requestFocus();
    }

    /**
     * The listener always returns false, so the touch still reaches the view's own handling,
     * including clicks.
     */
    private View.OnTouchListener templateTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press disables every bound template so the other templates are off during the
            // press.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                templateView01.setEnable(false);
                templateView02.setEnable(false);
                templateView04.setEnable(false);
                templateView06.setEnable(false);
                templateView07.setEnable(false);
                templateView10.setEnable(false);
                templateView11.setEnable(false);

                if (docExtensionType == 6 ) {
                    templateView03.setEnable(false);
                    templateView05.setEnable(false);
                    templateView08.setEnable(false);
                    templateView09.setEnable(false);
                }
                v.setEnabled(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // For an unscrolled 200x150 view the drawing rect is 0,0 to 200,150, in the same
                // view-relative coordinates as getX/getY. A release at (210, 40) is outside, so
                // all templates are re-enabled, while a release inside leaves them disabled.
                Rect rect = new Rect();
                v.getDrawingRect(rect);
                if (rect.contains((int)event.getX(), (int)event.getY()) == false) {
                    templateView01.setEnable(true);
                    templateView02.setEnable(true);
                    templateView04.setEnable(true);
                    templateView06.setEnable(true);
                    templateView07.setEnable(true);
                    templateView10.setEnable(true);
                    templateView11.setEnable(true);

                    if (docExtensionType == 6 ) {
                        templateView03.setEnable(true);
                        templateView05.setEnable(true);
                        templateView08.setEnable(true);
                        templateView09.setEnable(true);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture always re-enables every bound template.
                templateView01.setEnable(true);
                templateView02.setEnable(true);
                templateView04.setEnable(true);
                templateView06.setEnable(true);
                templateView07.setEnable(true);
                templateView10.setEnable(true);
                templateView11.setEnable(true);

                if (docExtensionType == 6 ) {
                    templateView03.setEnable(true);
                    templateView05.setEnable(true);
                    templateView08.setEnable(true);
                    templateView09.setEnable(true);
                }
            }

            return false;
        }
    };

    public void onClick(View v) {
        // Stays 0 if the id matches none of the eleven templates, and 0 is then passed on as it
        // is.
        int templateType = 0;

        int id = v.getId();

        if (id == R.id.slide_layout_template01)
            templateType = 1;
        else if (id == R.id.slide_layout_template02)
            templateType = 2;
        else if (id == R.id.slide_layout_template03)
            templateType = 3;
        else if (id == R.id.slide_layout_template04)
            templateType = 4;
        else if (id == R.id.slide_layout_template05)
            templateType = 5;
        else if (id == R.id.slide_layout_template06)
            templateType = 6;
        else if (id == R.id.slide_layout_template07)
            templateType = 7;
        else if (id == R.id.slide_layout_template08)
            templateType = 8;
        else if (id == R.id.slide_layout_template09)
            templateType = 9;
        else if (id == R.id.slide_layout_template10)
            templateType = 10;
        else if (id == R.id.slide_layout_template11)
            templateType = 11;

        if (launchPpt) {
            Intent cintent = new Intent(this, PPTActivity.class);
            cintent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            cintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        // API 1이상
            cintent.putExtra("INTCMD", 1);
            // The filename is forwarded unchanged from the incoming intent; it is null if that
            // extra was absent.
            cintent.putExtra("key_filename", getIntent().getStringExtra("key_filename"));
            cintent.putExtra("key_ppt_template", templateType);

            startActivity(cintent);
            overridePendingTransition(0, 0);
        } else {
            Intent intent = getIntent();
            // The result reuses the launching intent with TEMPLATE_TYPE added, so the caller gets
            // its own extras back as well.
            intent.putExtra("TEMPLATE_TYPE", templateType);

            setResult(RESULT_OK, intent);
        }

        // finish runs in both branches, so the activity closes after any choice.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The conditions are checked in order, so ViewerContainer.instance is used only after it
        // is known to be non-null.
        if(FileTypes.FeatureFlags.isEnabledForMode() && ViewerContainer.instance != null && ViewerContainer.instance.getOnFinishOfficeListener() != null) {
            ViewerContainer.instance.getOnFinishOfficeListener();
        }
    }
}
