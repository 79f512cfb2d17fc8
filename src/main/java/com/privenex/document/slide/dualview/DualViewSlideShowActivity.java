/*
 * An Android activity that presents slides on an external display while the device screen shows
 * the slide, a pointer layer, speaker notes and drawing tools. onCreate registers the activity
 * with the shared EvInterface engine, starts the presentation through DualViewManager's
 * controller, and reads pointer, marker and pen options from the launch intent; when the
 * key_pps_file extra is set it also opens that file in the engine itself. The engine then calls
 * back into getTile/fillTileData to draw on the device surface and into
 * OnPptSlideShowGetBitmap/OnPptSlideShowDrawBitmap to draw on the external surface. setMode is a
 * small state machine that decides which toolbars show (via ModeVisibilityTable) and which
 * gestures apply. finishWithResult writes the tool options back into the launch intent as the
 * activity result.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.SlideShowSurfaceView;
import com.privenex.engine.EngineCallbacks;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.storage.FileTypes;
import com.privenex.storage.StoragePaths;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;
import com.privenex.util.ToastUtils;

/**
 * Among the engine and editor callbacks below, most are empty or return null, zero or an empty
 * array; the ones that do work are onEditBegin, getTile, fillTileData, OnPptSlideShowGetBitmap and
 * OnPptSlideShowDrawBitmap.
 */
public class DualViewSlideShowActivity extends ColorActivity implements EngineCallbacks.TileProvider, EngineCallbacks.ModeListener, E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, EvListener.PptEditorListener{

    private DualViewManager dualViewManager;
    /**
     * Added to the engine's nCurPage in updateNoteText to form the page index used for notes; it
     * stays 0 in this class.
     */
    protected int pageOffset = 0;

    /**
     * The engine singleton, taken from EvInterface.getInterface() in onCreate.
     */
    protected EvInterface           evInterface = null;
    private SlideShowExternalGestureHandler modeController  = null;
    private RelativeLayout          slideContainer = null;
    /**
     * Surface on the external display; onDualViewChanged replaces it whenever the controller
     * supplies a new one.
     */
    protected SlideShowExternalSurfaceView  externalSurfaceView = null;
    private SlideShowSurfaceView    slideSurfaceView = null;
    private PointerDrawView         pointerDrawView     = null;
    private ImageView               pagePrevButton  = null;
    private ImageView               pageNextButton  = null;
    private LinearLayout            modeOptionLayout        = null;
    private ImageView               slideModeButton = null;
    private ImageView               pointerModeButton   = null;
    private ImageView               markerModeButton    = null;
    private FrameLayout             inkViewContainer = null;
    private ImageView               inkModeButton    = null;
    private ImageView               inkOnOffButton   = null;
    private LinearLayout            pointerOptionLayout     = null;
    private MarkerColorImageView    pointerColorButton1 = null;
    private MarkerColorImageView    pointerColorButton2 = null;
    private MarkerColorImageView    pointerColorButton3 = null;
    private MarkerColorImageView    pointerColorButton4 = null;
    private MarkerColorImageView    pointerColorButton5 = null;
    private PenDrawOptionsView               markerOptionView       = null;
    private MarkerModeImageView     markerModeView   = null;
    private ImageView               settingsButton  = null;
    private ImageView               eraseAllButton  = null;
    private ImageView               eraserButton    = null;
    private ImageView               controllerPreviousButton    = null;
    private ImageView               controllerNextButton    = null;
    private ImageView               noteCloseButton = null;
    protected LinearLayout          noteLayout  = null;
    private EditText                noteEditText    = null;
    private AlertDialog             confirmDialog = null;

    /**
     * Pointer color; it is compared against the five palette buttons to pick the selected button
     * and the pointer icon.
     */
    private int                     pointerColor    = 0;
    /**
     * Starts at 0 so that the setMode(1) call in onCreate is not skipped by setMode's same-mode
     * check.
     */
    private int                     currentMode = 0;
    /**
     * Page whose note is currently shown; getTile compares it with the engine page to decide when
     * the note text must be refreshed.
     */
    protected int                   currentPage = 0;
    private int                     startPage   = 0;
    private String                  noteText        = null;
    private String                  ppsFilePath = null;
    private boolean                 ppsFileOpened   = false;
    /**
     * Gates getTile and fillTileData; it stays false until onSurfaceChanged (non-pps path) or
     * handler message 1 (pps path) fills in the renderer.
     */
    private boolean                 bitmapEnabled   = false;

    /**
     * onResume reconnects the external surface only while this is false.
     */
    protected boolean                   paused      = false;
    private boolean                 inkOn      = true;

    /**
     * Taken from the INTCMD extra (default -1) and passed unchanged to the color picker.
     */
    private int                     intCmd  = 0;
    /**
     * Passed to IOpen when this activity opens a pps file itself.
     */
    private final int initialState = 1;

    /**
     * Runs UI work on the main thread: 1 fills in the renderer for the pps path, 2 refreshes the
     * note text, 3 discards slide-show pen data and finishes, 4 opens the note panel.
     */
    Handler screenHandler = new Handler () {
        @Override
        public final void handleMessage(Message msg) {
            switch ( msg.what ) {
            // Sent by onEditBegin only when a pps file was opened here; it sets up the renderer
            // from the full device display size, which onSurfaceChanged does from the surface size
            // in the other path.
            case 1:{
                bitmapEnabled = true;
                Point size = new Point();
                WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getSize(size);
                SlideSettingsManager.SlideShowRenderer renderer = SlideSettingsManager.getInstance().getRenderer();
                renderer.screenWidth       = size.x;
                renderer.screenHeight      = size.y;
                renderer.startPage         = startPage;
                renderer.externalWidth     = externalSurfaceView.getWidth();
                renderer.externalHeight    = externalSurfaceView.getHeight();
                renderer.playMode          = 0;
                renderer.loopPlay          = false;
                SlideSettingsManager.getInstance().setRenderer(renderer);
                break;
            }
            case 2: {
                updateNoteText();
                break;
            }
            case 3: {
                // Pen data is deleted before finishWithResult, so in this case the caller receives
                // no slide-show strokes.
                evInterface.IDeletePenDataForSlideShow();
                finishWithResult();
                break;
            }
            // Posted 300 ms after onCreate so the note panel starts open with the current page's
            // note.
            case 4: {
                noteLayout.setVisibility(View.VISIBLE);
                updateNoteText();
            }
            }
        }
    };

    /**
     * Picks the mode button image for the mode being entered. In pointer modes the icon follows
     * pointerColor: a match with button 3 gives the green icon, for example, while button 1's
     * color or any color matching no button gives the red one. In modes 4 to 6 the icon is tinted
     * with the marker color, and mode 7 leaves the icon as it was.
     */
    private void updateModeIcon(int mode) {
        switch(mode) {
        case 1:
            markerModeView.setMarker(false);
            markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_general_n);
            break;
        case 2:
        case 3:
            markerModeView.setMarker(false);
            if(pointerColor == pointerColorButton2.getColor())
                markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_pointer_yellow_n);
            else if(pointerColor == pointerColorButton3.getColor())
                markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_pointer_green_n);
            else if(pointerColor == pointerColorButton4.getColor())
                markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_pointer_blue_n);
            else if(pointerColor == pointerColorButton5.getColor())
                markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_pointer_violet_n);
            else
                markerModeView.setImageResource(ResourceIds.Drawable2.show_ico_pointer_red_n);
            break;
        case 4:
        case 5:
        case 6:
            markerModeView.setColor(markerOptionView.getColor());
            markerModeView.setImageResource(ResourceIds.Drawable2.slideshow_pen_selector);
            break;
        }
    }

    /**
     * Sends the marker panel settings to the engine. The size is scaled by 72/10 with integer
     * division, so thickness 10 becomes 72 and thickness 3 becomes 21 (21.6 truncated). Only types
     * 0, 1 and 3 choose an engine pen mode; any other type leaves the previous pen mode in place,
     * but size, color and transparency are still applied.
     */
    private void applyPenSettings() {
        int thickness = (markerOptionView.getThickness() * 72 / 10);

        // Paired with ISetInfraPenDrawMode(0) in finishWithResult.
        evInterface.ISetInfraPenDrawMode(1);

        switch(markerOptionView.getType()) {
        case 0:
            evInterface.ISetPenMode(2, true);
            break;
        case 1:
            evInterface.ISetPenMode(5, true);
            break;
        case 3:
            evInterface.ISetPenMode(8, true);
            break;
        }
        evInterface.ISetPenSize(thickness);
        evInterface.ISetPenColor(markerOptionView.getColor());
        evInterface.ISetPenTransparency(markerOptionView.getTransparency());
    }

    // 모드: 1 슬라이드, 2 포인터, 3 포인터 설정, 4 펜, 5 펜 설정, 6 지우개, 7 모드 선택
    private void setMode(int mode) {

        if (currentMode == mode)  // 현재와 동일한 모드 설정은 무시한다.
            return;

        // Both toggle highlights are cleared first; only modes 3, 5 and 6 set one again below.
        settingsButton.setSelected(false);
        eraserButton.setSelected(false);

        updateModeIcon(mode);

        // Entries read below: 0 mode icon, 1 settings, 2 eraser and erase-all, 4 mode picker bar,
        // 5 pointer colors, 6 marker options. Modes with no case here (such as 1) get
        // defaultVisibility.
        int visibilities[] = ModeVisibilityTable.defaultVisibility;
        switch ( mode )
        {
        // Pointer mode pushes pointerColor to both the on-device pointer view and the external
        // surface, so the two pointers match.
        case 2:
            visibilities = ModeVisibilityTable.slideModeVisibility;
            pointerDrawView.setColor(pointerColor);
            externalSurfaceView.setColor(pointerColor);
            break;

        case 3:
            visibilities = ModeVisibilityTable.pointerModeVisibility;
            settingsButton.setSelected(true);
            break;

        // Entering pen mode turns ink display on if it is off, so new strokes are visible.
        case 4:
            visibilities = ModeVisibilityTable.penModeVisibility;
            applyPenSettings();
            if ( evInterface.IsPenDrawFrameShow() == false )
                evInterface.ISetInfraPenShow(true);
            break;

        case 5:
            visibilities = ModeVisibilityTable.highlightModeVisibility;
            settingsButton.setSelected(true);
            break;

        case 6:
            visibilities = ModeVisibilityTable.eraserModeVisibility;
            eraserButton.setSelected(true);
            evInterface.ISetPenMode(10, true);
            break;

        // Mode picker: the button of the mode being left is highlighted, and onBackPressed reads
        // these highlights to return to it. Leaving mode 6 highlights the pen button, and leaving
        // mode 3 or 5 highlights none.
        case 7:
            visibilities = ModeVisibilityTable.inkModeVisibility;
            slideModeButton.setSelected(false);
            pointerModeButton.setSelected(false);
            markerModeButton.setSelected(false);
            if (currentMode == 1) {
                slideModeButton.setSelected(true);
            } else if (currentMode == 2) {
                pointerModeButton.setSelected(true);
            } else if (currentMode == 4 || currentMode == 6) {
                markerModeButton.setSelected(true);
            }
            break;
        default:
            break;
        }

        // Updated before the gesture handler is told, and before the pointer visibility check
        // below reads it.
        currentMode = mode;
        modeController.setGestureMode(currentMode);

        markerModeView.setVisibility(visibilities[0]);
        settingsButton.setVisibility(visibilities[1]);
        eraseAllButton.setVisibility(visibilities[2]);
        eraserButton.setVisibility(visibilities[2]);
        modeOptionLayout.setVisibility(visibilities[4]);
        pointerOptionLayout.setVisibility(visibilities[5]);
        markerOptionView.setVisibility(visibilities[6]);

        // Mode 7 falls through both branches, so the pointer layer keeps its state while the
        // picker is open.
        if (currentMode == 2 || currentMode == 3) {
            pointerDrawView.setVisibility(View.VISIBLE);
            externalSurfaceView.setPointerMode(true);
        } else if (currentMode != 7) {
            pointerDrawView.setVisibility(View.GONE);
            externalSurfaceView.setPointerMode(false);
        }
    }

    /**
     * Routes a click by comparing the view with the stored buttons. The settings button opens the
     * settings mode of pointer (2→3) or pen (4→5) and returns from eraser to pen (6→4); in any
     * other mode it does nothing.
     */
    public void onClickMode(View v) {
        if (v == markerModeView) {
            setMode(7);
            return;
        }
        else if (v == settingsButton) {
            if (currentMode == 2) {
                setMode(3);
            } else if(currentMode == 4) {
                setMode(5);
            } else if (currentMode == 6) {
                setMode(4);
            }
            return;
        }
        else if (v == eraserButton) {
            setMode(6);
            return;
        }
        else if (v == slideModeButton) {
            setMode(1);
            return;
        }
        else if (v == pointerModeButton) {
            setMode(2);
            return;
        }
        else if (v == markerModeButton) {
            setMode(4);
            return;
        }
        else if (v == inkModeButton) {
            // The ink state is read back from the engine after the request, so inkOn and the icon
            // follow what the engine reports rather than what was asked for. The pen mode button
            // is disabled while ink is hidden.
            boolean enabled = !inkOn;
            if (EvInterface.getInterface().IsPenDrawFrameShow() != enabled) {
                evInterface.ISetInfraPenShow(enabled);
            }
            inkOn = evInterface.IsPenDrawFrameShow();

            if (inkOn) {
                inkOnOffButton.setImageResource(ResourceIds.Drawable2.slideshow_mode_btn_inkon_selector);
            } else {
                inkOnOffButton.setImageResource(ResourceIds.Drawable2.slideshow_mode_btn_inkoff_selector);
            }
            markerModeButton.setEnabled(inkOn);
        }
    }

    public void onClickEraserAll(View v) {
        evInterface.IInfraPenAllErase(false);
    }

    /**
     * Turns the page, then opens the mode picker.
     */
    public void onClickPage(View v) {
        if (v == pagePrevButton) {
            // The first movePage argument is 1 for the previous button and 2 for the next button,
            // the same as in onClickController.
            SlideSettingsManager.getInstance().movePage(1, 1, false);
        }
        else if (v == pageNextButton) {
            SlideSettingsManager.getInstance().movePage(2, 1, false);
        }
        setMode(7);
        if (currentMode == 2) {
            pointerDrawView.requestRedraw();
            if (externalSurfaceView.pointerMode) {
                externalSurfaceView.handler.sendEmptyMessage(3);
            }
        }

    }

    /**
     * Returns the first palette button, in order 1 to 5, whose color equals pointerColor, or null
     * when none matches.
     */
    private MarkerColorImageView getSelectedColorView() {
        if (pointerColor == pointerColorButton1.getColor())
            return pointerColorButton1;
        else if (pointerColor == pointerColorButton2.getColor())
            return pointerColorButton2;
        else if (pointerColor == pointerColorButton3.getColor())
            return pointerColorButton3;
        else if (pointerColor == pointerColorButton4.getColor())
            return pointerColorButton4;
        else if (pointerColor == pointerColorButton5.getColor())
            return pointerColorButton5;
        else
            return null;
    }

    /**
     * The old selection is looked up before pointerColor changes, because getSelectedColorView
     * matches against pointerColor. setMode(2) then sends the new color to the pointer views and
     * closes the color popup.
     */
    public void onClickColor(View v) {
        MarkerColorImageView button = getSelectedColorView();
        pointerColor = ((MarkerColorImageView)v).getColor();
        setMode(2);
        button.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Opens the color picker seeded with the current marker color; request code 21 is matched in
     * onActivityResult.
     */
    public void onClickColorPicker(View v) {
        Intent intent = new Intent(this, ColorPickerActivity.class);
        intent.putExtra("color_value", markerOptionView.getColor());
        intent.putExtra("INTCMD", intCmd);
        intent.putExtra("style_type", ControlStyles.DocumentType.eSlide.value);
        startActivityForResult(intent, 21);
    }

    /**
     * Turns the page without changing the mode, unlike onClickPage.
     */
    public void onClickController(View v) {
        if (v == controllerPreviousButton)
            SlideSettingsManager.getInstance().movePage(1, 1, false);
        else if (v == controllerNextButton)
            SlideSettingsManager.getInstance().movePage(2, 1, false);
    }

    /**
     * View.setBackground needs API level 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public void onClickNote(View v) {
        if (noteLayout.getVisibility() == View.VISIBLE) {
            noteLayout.setVisibility(View.GONE);
            noteCloseButton.setBackground(getResources().getDrawable(ResourceIds.Drawable2.slideshow_controller_open_selector));
        } else {
            noteLayout.setVisibility(View.VISIBLE);
            noteCloseButton.setBackground(getResources().getDrawable(ResourceIds.Drawable2.slideshow_controller_close_selector));
            updateNoteText();
        }
    }

    /**
     * Stores the shown page in currentPage, which getTile compares with the engine page to detect
     * a page change.
     */
    protected final void updateNoteText() {
        currentPage = evInterface.IGetConfig().nCurPage + pageOffset;
        noteText = SlideSettingsManager.getInstance().getSlideNote(currentPage);
        noteEditText.setText(noteText);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 21 is handled; if the color extra is missing,
        // marker_color01 is used.
        if (resultCode == RESULT_OK && requestCode == 21) {
            int color = data.getIntExtra("color_value", getResources().getColor(ResourceIds.Color2.marker_color01));
            markerOptionView.setOtherColor(color);
        }
    }

    /**
     * While the pointer color panel (mode 3) or the marker options (mode 5) are showing, a
     * touch-down outside the panel returns to the base mode (3→2, 5→4). That down event is
     * consumed, so it does not also reach the slide or the buttons underneath. The pointer panel
     * is checked first.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
             View popup = null;
             if (pointerOptionLayout.getVisibility() == View.VISIBLE)
                 popup = pointerOptionLayout;
             else if (markerOptionView.getVisibility() == View.VISIBLE)
                 popup = markerOptionView;

            if (popup != null) {
                Rect frame = new Rect();
                popup.getGlobalVisibleRect(frame);
                if (!frame.contains((int)ev.getX(),(int) ev.getY())) {
                    if (currentMode == 3) {
                        setMode(2);
                    } else if (currentMode == 5) {
                        setMode(4);
                    }
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calls that read views or extras below must stay after the early finish when no external
        // surface exists.
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.Layout2.slide_show_external_display);

        evInterface = EvInterface.getInterface();
        // Registers for engine callbacks (tiles and mode) and for editor callbacks; onResume
        // registers the editor listener again.
        EvInterface.getInterface().ISetEngineListener(null, this, null);
        EvInterface.getInterface().ISetListener(null, this, null);

        dualViewManager = new DualViewManager(this);
        // When the display changes, a new surface is attached, redrawn, and the engine screen is
        // resized to the device surface. A null surface means the external display went off, so
        // pen data is discarded and the activity finishes with its result.
        dualViewManager.controller.setCallback(new ExternalDisplayController.OnDualViewChangeListener() {

            @Override
            public final void onDualViewChanged() {

                if (dualViewManager.controller.getSurfaceView() != null) {
                    externalSurfaceView = dualViewManager.controller.getSurfaceView();
                    externalSurfaceView.setEvInterface(evInterface);
                    externalSurfaceView.setConnected(true);
                    externalSurfaceView.drawFrame();
                    evInterface.IChangeScreen(1, slideSurfaceView.getWidth(), slideSurfaceView.getHeight(), 0);
                    slideSurfaceView.drawBitmapToSurface();
                } else { // External Display가 꺼진 경우
                    evInterface.IDeletePenDataForSlideShow();
                    finishWithResult();
                }
            }
        });
        // If no external surface exists after showPresentation, the activity finishes before any
        // view lookup, leaving those fields null.
        dualViewManager.controller.showPresentation();
        externalSurfaceView = dualViewManager.controller.getSurfaceView();
        if (externalSurfaceView == null) {
            finish();
            return;
        }

        slideContainer = (RelativeLayout)findViewById(ResourceIds.Id.slide_show_slide);
        slideSurfaceView = (SlideShowSurfaceView) findViewById(ResourceIds.Id.slide_show_image);
        pointerDrawView = (PointerDrawView) findViewById(ResourceIds.Id.slide_show_pointer_draw);
        pagePrevButton = (ImageView) findViewById(ResourceIds.Id.slide_show_page_prev);
        pageNextButton = (ImageView) findViewById(ResourceIds.Id.slide_show_page_next);
        modeOptionLayout = (LinearLayout) findViewById(ResourceIds.Id.slide_show_mode_option);
        slideModeButton = (ImageView) findViewById(ResourceIds.Id.slide_show_mode_slide);
        pointerModeButton = (ImageView) findViewById(ResourceIds.Id.slide_show_mode_pointer);
        markerModeButton = (ImageView) findViewById(ResourceIds.Id.slide_show_mode_marker);
        inkViewContainer = (FrameLayout) findViewById(ResourceIds.Id.broadcast_mode_ink_view);
        inkModeButton = (ImageView) findViewById(ResourceIds.Id.slide_show_mode_ink);
        inkOnOffButton = (ImageView) findViewById(ResourceIds.Id.slide_show_mode_ink_onoff);
        // Long-pressing a mode button shows a tooltip anchored in slideContainer; returning true
        // keeps the long press from also counting as a click.
        slideModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, slideModeButton, ResourceIds.StringIds.string_free_drawing_scroll_mode, Boolean.TRUE);
                return true;
            }
        });
        markerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, markerModeButton, ResourceIds.StringIds.freedraw_mode_pen, Boolean.TRUE);
                return true;
            }
        });
        pointerModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, pointerModeButton, ResourceIds.StringIds.string_free_drawing_pointer, Boolean.TRUE);
                return true;
            }
        });
        inkModeButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, inkModeButton, ResourceIds.StringIds.slide_show_tooltip_ink_onoff, Boolean.TRUE);
                return true;
            }
        });
        controllerPreviousButton = (ImageView) findViewById(ResourceIds.Id.slide_show_controller_previous);
        controllerNextButton = (ImageView) findViewById(ResourceIds.Id.slide_show_controller_next);
        noteCloseButton = (ImageView) findViewById(ResourceIds.Id.slide_show_note_close);
        settingsButton = (ImageView) findViewById(ResourceIds.Id.slide_show_settings);
        markerModeView = (MarkerModeImageView) findViewById(ResourceIds.Id.slide_show_mode);
        eraseAllButton = (ImageView) findViewById(ResourceIds.Id.slide_show_eraserall);
        eraserButton = (ImageView) findViewById(ResourceIds.Id.slide_show_eraser);
        // These four controls share longClickListener, whose text depends on the control and, for
        // settings, on the mode.
        markerModeView.setOnLongClickListener(longClickListener);
        settingsButton.setOnLongClickListener(longClickListener);
        eraserButton.setOnLongClickListener(longClickListener);
        eraseAllButton.setOnLongClickListener(longClickListener);
        noteLayout = (LinearLayout) findViewById(ResourceIds.Id.slide_show_note);
        noteEditText = (EditText) findViewById(ResourceIds.Id.slide_show_note_edittext);
        // The gesture handler gets the device slide surface, the pointer layer and the external
        // surface; modeListener implements no methods.
        modeController = new SlideShowExternalGestureHandler(this, modeListener, slideSurfaceView, pointerDrawView, externalSurfaceView);

        slideSurfaceView.setSlideShowSurfaceViewListener(surfaceListener);

        Intent i = getIntent();
        Bundle b = getIntent().getExtras();
        // START_PAGE_NUM defaults to 0 and is later copied into renderer.startPage.
        startPage = getIntent().getIntExtra("START_PAGE_NUM", 0);

        pointerOptionLayout = (LinearLayout) findViewById(ResourceIds.Id.slide_show_pointer_option);
        pointerColorButton1 = (MarkerColorImageView) findViewById(ResourceIds.Id.slide_show_pointer_color01);
        pointerColorButton2 = (MarkerColorImageView) findViewById(ResourceIds.Id.slide_show_pointer_color02);
        pointerColorButton3 = (MarkerColorImageView) findViewById(ResourceIds.Id.slide_show_pointer_color03);
        pointerColorButton4 = (MarkerColorImageView) findViewById(ResourceIds.Id.slide_show_pointer_color04);
        pointerColorButton5 = (MarkerColorImageView) findViewById(ResourceIds.Id.slide_show_pointer_color05);
        // Palette colors are applied before POINTER_COLOR is read, because getSelectedColorView
        // matches by these colors.
        pointerColorButton1.applyColor(getResources().getColor(ResourceIds.Color2.slideshow_pointer_color01));
        pointerColorButton2.applyColor(getResources().getColor(ResourceIds.Color2.slideshow_pointer_color02));
        pointerColorButton3.applyColor(getResources().getColor(ResourceIds.Color2.slideshow_pointer_color03));
        pointerColorButton4.applyColor(getResources().getColor(ResourceIds.Color2.slideshow_pointer_color04));
        pointerColorButton5.applyColor(getResources().getColor(ResourceIds.Color2.slideshow_pointer_color05));
        pointerColor = getIntent().getExtras().getInt("POINTER_COLOR", getResources().getColor(ResourceIds.Color2.slideshow_pointer_color01));
        getSelectedColorView().setSelected(true);

        markerOptionView = (PenDrawOptionsView) findViewById(ResourceIds.Id.slide_show_marker_option);
        markerOptionView.setStyleType(ControlStyles.DocumentType.eSlide);
        b = getIntent().getExtras();
        // Marker defaults when an extra is absent: type 0, thickness 10, color marker_color01.
        int markerType = b.getInt("MARKER_TYPE", 0);
        int markerThickness = b.getInt("MARKER_THICKNESS", 10);
        int markerColor = b.getInt("MARKER_COLOR", getResources().getColor(ResourceIds.Color2.marker_color01));
        markerOptionView.setMarkerOptions(markerType, markerThickness, markerColor);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the marker options panel 44 dp below the top of its RelativeLayout parent.
        layoutParam.topMargin = DisplayUtils.dipToPx(this , 44.0F);
        markerOptionView.setLayoutParams(layoutParam);
        b = getIntent().getExtras();
        // Per-tool thicknesses for types 0, 1 and 3, the same types applyPenSettings maps to pen
        // modes; defaults are 5, 31 and 5.
        int penThickness = b.getInt("PEN_THICKNESS", 5);
        markerOptionView.setThickness(0, penThickness);
        int highThickness = b.getInt("HIGHLIGHT_THICKNESS", 31);
        markerOptionView.setThickness(1, highThickness);
        int rulerThickness = b.getInt("RULER_THICKNESS", 5);
        markerOptionView.setThickness(3, rulerThickness);

        // Runs only after every view that setMode touches has been found; currentMode is still 0
        // here, so the call is not skipped.
        setMode(1);

        ViewGroup.LayoutParams layoutParams = externalSurfaceView.getLayoutParams();
        // The external surface is sized from the WIDTH and HEIGHT extras, which default to 0.
        layoutParams.width = b.getInt("WIDTH", 0);
        layoutParams.height = b.getInt("HEIGHT", 0);
        externalSurfaceView.setLayoutParams(layoutParams);
        externalSurfaceView.setEvInterface(evInterface);
        externalSurfaceView.setConnected(true);
        intCmd = getIntent().getIntExtra("INTCMD", -1);

        // The device display size is used to initialize and open a pps file below.
        Point size = new Point();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);

        // pps 파일 프리젠테이션 시작
        ppsFileOpened = i.getBooleanExtra("key_pps_file", false);
        if(ppsFileOpened) {
            // pps 모드에서는 마커 버튼을 숨기고 포인터 버튼을 마커 버튼 크기로 맞춘다.
            ViewGroup.LayoutParams recvPrarm = pointerModeButton.getLayoutParams();
            ViewGroup.LayoutParams destParam = markerModeButton.getLayoutParams();
            recvPrarm.width = destParam.width;
            recvPrarm.height = destParam.height;

            pointerModeButton.setLayoutParams(recvPrarm);
            pointerModeButton.setBackgroundResource(ResourceIds.Drawable2.slideshow_mode_select_right_selector);
            markerModeButton.setVisibility(View.GONE);

            // In pps mode this activity opens the document itself, instead of drawing a document
            // the caller already opened.
            int displayOption = DisplayUtils.getDisplayOption(getResources());
            ppsFilePath = i.getStringExtra("key_pps_file_path");

            // The temp directory is resolved by falling back in order: FileTypes.tempDirectory
            // when non-empty, tempDirName, PathConstants.tempDirectory, and finally baseDir. The
            // bookmark directory below follows the same chain.
            String tempPath = null;
            if (FileTypes.tempDirectory.length() > 0)
                tempPath = FileUtils.resolvePath(FileTypes.tempDirectory, true, this);

            if (tempPath == null) {
                tempPath = FileUtils.resolvePath(StoragePaths.PathConstants.tempDirName, false, this);
                if (tempPath == null) {
                    tempPath = FileUtils.resolvePath(StoragePaths.PathConstants.tempDirectory, true, this);
                    if (tempPath == null) {
                        tempPath = StoragePaths.PathConstants.baseDir;
                    }
                }
            }
            final String tempDirName = FileUtils.normalizePath(tempPath);

            String bookmarkPath = null;
            if (FileTypes.bookmarkPath.length() > 0)
                bookmarkPath = FileUtils.resolvePath(FileTypes.bookmarkPath, true, this);
            if (bookmarkPath == null) {
                bookmarkPath = FileUtils.resolvePath(StoragePaths.PathConstants.bookmarkDirName, false, this);
                if (bookmarkPath == null) {
                    bookmarkPath = FileUtils.resolvePath(StoragePaths.PathConstants.bookmarkPath, true, this);
                    if (bookmarkPath == null) {
                        bookmarkPath = StoragePaths.PathConstants.baseDir;
                    }
                }
            }
            final String bookmarkDirName = FileUtils.normalizePath(bookmarkPath);
            // A native interface handle is created only when none exists yet; it is stored and
            // then registered with the engine, and onResume registers it again.
            long infHandle = evInterface.getNativeInterfaceHandle();
            if(infHandle == 0) {
                infHandle = evInterface.IInitInterfaceHandleAddress();
                evInterface.setNativeInterfaceHandle(infHandle);
                evInterface.SetInterfaceHandleAddress(evInterface.getNativeInterfaceHandle());
            }
            evInterface.IInitialize(size.x, size.y, 200);
            evInterface.IOpen(ppsFilePath, size.x, size.y, 32, displayOption,
                  initialState, tempDirName, bookmarkDirName);
        }

        /*
         * 펜데이터 Show/Hidden 설정
         */
        boolean state = i.getBooleanExtra("PEN_SHOW", i.getBooleanExtra("PEN_SHOW", false));
        // Initial ink visibility comes from PEN_SHOW, defaulting to hidden.
        evInterface.ISetInfraPenShow(state);
       // Handler message 4 opens the note panel after 300 ms.
       screenHandler.sendEmptyMessageDelayed(4, 300L);
    }

    /**
     * Settings shows a tooltip only in modes 2 and 4, both using the same string; every long press
     * is consumed, even when no tooltip shows.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v == settingsButton) {
                switch (currentMode) {
                case 2:
                    ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, settingsButton, ResourceIds.StringIds.slide_show_tooltip_pen_setting, Boolean.TRUE);
                    break;
                case 4:
                    ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, settingsButton, ResourceIds.StringIds.slide_show_tooltip_pen_setting, Boolean.TRUE);
                    break;
                }
            } else if (v == markerModeView) {
                if (v != null) {
                    ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, markerModeView, ResourceIds.StringIds.slide_show_tooltip_change_mode, Boolean.TRUE);
                }
            } else if (v == eraserButton) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, eraserButton, ResourceIds.StringIds.cm_action_bar_pendraw_erase, Boolean.TRUE);
            } else if (v == eraseAllButton) {
                ToastUtils.showTooltip(DualViewSlideShowActivity.this, slideContainer, eraseAllButton, ResourceIds.StringIds.cm_action_bar_pendraw_eraseall, Boolean.TRUE);
            }
            return true;
        }
    };

    /**
     * Disconnecting the external surface makes OnPptSlideShowDrawBitmap skip drawing until
     * onResume connects it again.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (dualViewManager != null) {
            dualViewManager.controller.stopListening();
            dualViewManager.controller.stopPresentation();
        }
        if (externalSurfaceView != null) {
            externalSurfaceView.setConnected(false);
        }
    }

    /**
     * Resumes the presentation and listening in the reverse order of onPause, and points the
     * engine back at this activity's native handle and listener.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dualViewManager != null) {
            dualViewManager.controller.resumePresentation();
            dualViewManager.controller.startListening();
        }
        if(ppsFileOpened) {
            evInterface.SetInterfaceHandleAddress(evInterface.getNativeInterfaceHandle());
        }
        evInterface.ISetListener(null, this, null);
        if (externalSurfaceView != null) {
            if (paused == false)
                externalSurfaceView.setConnected(true);
        }
    }

    /**
     * When this activity opened a pps file, the engine is torn down in the order
     * DeleteOpenedFileList, IClose, IFinalize; the presentation is hidden in every case.
     */
    @Override
    public void onDestroy() {
        if (slideSurfaceView != null)
            slideSurfaceView.setOnTouchListener(null);
        if(ppsFileOpened) {
            evInterface.DeleteOpenedFileList(ppsFilePath);
            evInterface.IClose();
            evInterface.IFinalize();
        }

        dualViewManager.controller.hidePresentation();

        super.onDestroy();
    }

    /**
     * Back works in priority order: close the note panel; from the picker, return to the
     * highlighted mode; from a settings mode, return to its base mode. Otherwise the activity
     * exits, asking first through dialog 37 if slide-show pen data exists.
     */
    @Override
    public void onBackPressed() {
        if (noteLayout.getVisibility() == View.VISIBLE) {
            onClickNote(noteCloseButton);
            return;
        }

        switch (currentMode) {
        case 7:
            {
                // Checked in the order eraser, slide, pointer, pen; if none is highlighted, back
                // only returns and the picker stays open.
                if (eraserButton.isSelected())
                    setMode(6);
                else if (slideModeButton.isSelected())
                    setMode(1);
                else if (pointerModeButton.isSelected())
                    setMode(2);
                else if (markerModeButton.isSelected())
                    setMode(4);
                return;
            }
        case 3:
            setMode(2);
            return;
        case 5:
            setMode(4);
            return;
        default:
            break;
        }

        if (evInterface.IIsPenDataForSlideShow() == 0) {
            finishWithResult();
        } else {
            showDialog(37);
        }
    }

    /**
     * Resets the engine pen state, then stores the current tool options under the same keys
     * onCreate reads, so a later launch with this intent restores them.
     */
    public final void finishWithResult() {
        evInterface.ISetPenMode(0, false);
        evInterface.ISetInfraPenDrawMode(0);
        Intent intent = getIntent();
        intent.putExtra("POINTER_COLOR", pointerColor);
        intent.putExtra("MARKER_TYPE", markerOptionView.getType());
        intent.putExtra("MARKER_THICKNESS", markerOptionView.getThickness());
        intent.putExtra("MARKER_COLOR", markerOptionView.getColor());
        intent.putExtra("PEN_THICKNESS", markerOptionView.getPencleThickness());
        intent.putExtra("HIGHLIGHT_THICKNESS", markerOptionView.getHighlighterThickness());
        intent.putExtra("RULER_THICKNESS", markerOptionView.getRulerThickness());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Removing dialog 37 here makes the next showDialog(37) call onCreateDialog again.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        if (id == 37) removeDialog(id);
    }

    /**
     * Dialog 37 asks whether to keep the slide-show drawings: Yes finishes keeping the pen data,
     * No deletes it and then finishes. A touch outside the dialog does not close it.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch ( id ) {
        case 37:
            confirmDialog = new CustomAlertDialog.CustomAlertBuilder(
                    this, CustomAlertDialog.getDialogStyle())
                    .setMessageText(getString(ResourceIds.StringIds.dm_slide_show_draw_conform))
                    .setPositiveButton(ResourceIds.StringIds.cm_btn_yes, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            finishWithResult();
                            return;
                        }
                    })
                    .setNegativeButton(ResourceIds.StringIds.cm_btn_no, new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            evInterface.IDeletePenDataForSlideShow();
                            finishWithResult();
                            return;
                        }
                    }).show();
            confirmDialog.setCanceledOnTouchOutside(false);
            return confirmDialog;
        }
        return super.onCreateDialog(id, args);
    }

    /**
     * In the non-pps path the first surface change enables bitmaps, resizes the engine and fills
     * in the renderer with the surface size; in pps mode this is left to handler message 1.
     */
    private SlideShowSurfaceView.SlideShowSurfaceListener surfaceListener = new SlideShowSurfaceView.SlideShowSurfaceListener() {
        @Override
        public final void onSurfaceChanged(int width, int height) {
            if (ppsFileOpened == false) {
                bitmapEnabled = true;
                evInterface.IChangeScreen(1, width, height, 0);
                SlideSettingsManager.SlideShowRenderer renderer = SlideSettingsManager.getInstance().getRenderer();
                renderer.screenWidth       = width;
                renderer.screenHeight      = height;
                renderer.startPage         = startPage;
                renderer.externalWidth     = externalSurfaceView.getWidth();
                renderer.externalHeight    = externalSurfaceView.getHeight();
                renderer.playMode          = 0;
                renderer.loopPlay          = false;
                SlideSettingsManager.getInstance().setRenderer(renderer);
            }
        }

        // A later size change only resizes the engine screen and leaves the renderer as it is.
        @Override
        public final void onSurfaceSizeUpdated(int width, int height) {
            evInterface.IChangeScreen(1, width, height, 0);
        }
    };

    private SlideShowExternalGestureHandler.Listener modeListener = new SlideShowExternalGestureHandler.Listener() {
    };

    @Override
    @Deprecated
    public final void onCommandExecuted(int value) {}

    /**
     * In pps mode the renderer setup is posted to the UI thread through handler message 1.
     */
    @Override
    public final void onEditBegin() {
        if(ppsFileOpened)
            screenHandler.sendEmptyMessage(1);
    }

    @Override
    @Deprecated
    public final void onEditEnd() {}

    @Override @Deprecated
    public final void onUndoStateChanged() {}

    @Override @Deprecated
    public final void onObjectPointsChanged(final EV.EDITOR_OBJECT_POINTARRAY obeject) {}

    @Override @Deprecated
    public final void onRangeChanged(int a, int b, int c, int d) {}

    @Override @Deprecated
    public void onEditCopyCut(int a, int b, int c, String d, String e, int f) {}

    @Override @Deprecated
    public final void onCellTapped(int value) {}

    @Override @Deprecated
    public final void onLongPress(int value) {}

    @Override @Deprecated
    public final void onScroll(int value) {}

    @Override @Deprecated
    public final void onZoom(int value) {}

    @Override @Deprecated
    public final void onModeChanged() {}

    /**
     * Besides giving the engine a bitmap, this posts message 2 when the note panel is open and the
     * engine has moved to another page. For example, a note shown for page 3 while the engine is
     * on page 4 triggers updateNoteText, which sets currentPage to 4. It returns null until
     * bitmapEnabled is set.
     */
    @Override
    public final Bitmap getTile(int width, int height) {
        if(noteLayout.getVisibility() == View.VISIBLE){
            if(currentPage != evInterface.IGetConfig().nCurPage){
                screenHandler.sendEmptyMessage(2);
            }
        }
        if (bitmapEnabled) {
            return slideSurfaceView.obtainBitmap(width, height);
        } else
            return null;

    }

    /**
     * The engine arguments are ignored; the device surface simply redraws from its bitmap.
     */
    @Override
    public final void fillTileData(int s0, int s1, int s2, int s3, int[] page) {
        if (bitmapEnabled)
            slideSurfaceView.drawBitmapToSurface();
    }

    @Override
    public void OnSpuitColor(int nColor, long z) {}

    @Override
    public void OnPptSlideDelete() {}

    @Override
    public void OnPptInsertchart(int type) {}

    @Override
    public void OnPptSlideMoveNext() {}

    @Override
    public void OnPptSlideMovePrev() {}

    @Override
    public void OnPptOnDrawSlidenote(int id) {}

    @Override
    public void OnPptSlideShowEffectEnd(int id) {}

    @Override
    public void OnPptSlidenoteStart() {}

    @Override
    public void OnPptSlideexInsert() {}

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int width, int height) { return null; }

    @Override
    public void OnPptSlideAnimationPreview() {}

    /**
     * The external surface supplies the back buffer the engine renders the slide show into, at the
     * size the engine asks for.
     */
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
        return externalSurfaceView.createBackBuffer(width, height);
    }

    /**
     * Draws only while the external surface is connected, which onPause and onResume toggle.
     */
    @Override
    public void OnPptSlideShowDrawBitmap() {
        if(externalSurfaceView.getConnected()) {
            externalSurfaceView.drawFrame();
        }
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean paintmode, int layout, int width, int height, int top,
            int left, boolean background, String name) {
        return null;
    }

    @Override
    public int[] GetPageList() {
        return new int[0];
    }

    @Override
    public int GetPageListCount() { return 0; }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int width, int height) {}

    @Override
    public void OnPptDrawSlidesBitmap(int width, int height) {}

    @Override
    public Bitmap OnPptGetSlidesBitmap(int layout, int width, int height, int top, boolean background, String name) {
        return null;
    }

    @Override
    public void OnSpellCheck(String word, int type, int option, int delete, int insert, int replace,
            int inserted, int deleted, int changed) {}

    @Override
    public void OnPPTSlideHideCheck(boolean AddMode) {}

    @Override
    public void OnPPTMasterFuncEvent(int Mode, boolean State) {}

    /**
     * Each row has seven entries holding View.VISIBLE (0) or View.GONE (8), read at the indexes
     * listed in setMode. setMode maps mode 2 to slideModeVisibility, 3 to pointer, 4 to pen, 5 to
     * highlight, 6 to eraser and 7 to ink; any other mode gets defaultVisibility. For example,
     * mode 5 shows the marker options because highlightModeVisibility has 0 at index 6.
     */
    public static final class ModeVisibilityTable {
        public static final int defaultVisibility[]        = {0, 8, 8, 8, 8, 8, 8};   // for setMode
        public static final int slideModeVisibility[]      = {0, 0, 8, 0, 8, 8, 8};
        public static final int pointerModeVisibility[]    = {0, 0, 8, 0, 8, 0, 8};
        public static final int penModeVisibility[]        = {0, 0, 0, 0, 8, 8, 8};
        public static final int highlightModeVisibility[]  = {0, 0, 0, 0, 8, 8, 0};
        public static final int eraserModeVisibility[]      = {0, 0, 0, 0, 8, 8, 8};
        public static final int inkModeVisibility[]        = {8, 8, 8, 8, 0, 8, 8};
    }

}
