/*
 * Shows a text-editor preferences screen with six font-size choices and a list of character
 * encodings, then hands the chosen values back to the caller. onCreate reads the starting values
 * from the launching Intent, builds the views through initViews, attaches click handlers, and only
 * then applies the font size and encoding, because both setters use the view list and adapter that
 * initViews creates. Font taps and list taps update the fontSize and encoding fields. The Done
 * button packs the fontSize, theme and encoding fields into the result Intent and finishes.
 * EncodingAdapter reads the outer encoding field to draw the check mark on the selected row.
 */
package com.privenex.document.text.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.privenex.app.AppState;
import com.privenex.base.ColorActivity;
import com.privenex.common.dialog.CustomAlertDialog;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;
import com.privenex.util.ToastUtils;
import com.privenex.util.charset.CharsetDetector;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreferencesActivity extends ColorActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Stores the raw size passed to setFontSize, so it may differ from the six supported values if
     * the Intent supplied another number.
     */
    public int fontSize;
    private int theme;
    /**
     * Row position in the encoding list, where 0 is the auto-detect row and later rows are
     * supported charset names.
     */
    private int encoding;

    private PreferencesActivity activityRef;
    private LinearLayout actionBar;
    private LinearLayout divider;
    private ImageView doneButton;
    private TextView titleText;
    private TextView fontSizeLabel;
    private TextView encodingLabel;
    private ListView encodingList;

    private EncodingAdapter encodingAdapter;
    private TextView fontSizeText1;
    private TextView fontSizeText2;
    private TextView fontSizeText3;
    private TextView fontSizeText4;
    private TextView fontSizeText5;
    private TextView fontSizeText6;
    private ArrayList<TextView> fontSizeViews;
    private ColorStateList textColorSelector;
    /**
     * Set to 1 when the longer screen side exceeds 800 pixels, otherwise 0.
     */
    private int screenSizeClass;

    // Auto Detect 항목의 다음 index, UTF-8이 없는 경우를 대비해서 보험으로 넣어둠
    private int utf8Position = 0;

    /**
     * Comes from the "changed" Intent extra; when true, tapping an encoding shows a notice instead
     * of changing the selection.
     */
    private boolean changed = false;
    /**
     * Holds the dialog while it is showing; onLocaleChanged checks it to rebuild the dialog, and
     * the OK handler clears it.
     */
    private AlertDialog encodingDialog = null;

    /**
     * Long-pressing Done shows its label as a toast above the button; activityRef is assigned at
     * the end of onCreate, before any long press can happen.
     */
    View.OnLongClickListener doneLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == ResourceIds.Id.btnDone) {
                ToastUtils.showToastAboveView(activityRef, doneButton, ResourceIds.StringIds.cm_btn_done);
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.INSTANCE.onActivityCreated();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceIds.Layout2.te_preferences);

        int tabSize = 800;
        int[] screenSize = {0, 0};
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        screenSize[0] = outMetrics.widthPixels;
        screenSize[1] = outMetrics.heightPixels;

        // Takes the larger of width and height, so orientation does not matter; for example,
        // 1280x720 gives 1280 > 800, which yields class 1.
        if (((screenSize[0] > screenSize[1]) ? screenSize[0] : screenSize[1]) > tabSize) {
            screenSizeClass = 1;
        } else {
            screenSizeClass = 0;
        }

        // Views must exist before setFontSize and setEncodingIndex run below, since those setters
        // use fontSizeViews and encodingAdapter.
        initViews();
        setListeners();

        Intent intent = getIntent();
        changed = intent.getBooleanExtra("changed", false);
        // Defaults to 10, which maps to the third font view.
        setFontSize(intent.getIntExtra("FontSize", 10));

        if (intent.getStringExtra("UTF-8") != null) { // UTF-8이 지원되는 경우
            // Any non-null "UTF-8" extra overrides the "Encoding" index and selects the row found
            // for UTF-8, or row 0 (auto-detect) if no name matched.
            setEncodingIndex(utf8Position);
        } else {
            setEncodingIndex(intent.getIntExtra("Encoding", 0));
        }

        activityRef = this;
    }

    private Handler handler = new Handler();
    private Runnable configChangeRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Removing then reposting means a burst of configuration changes leaves only one pending
        // run, 400 ms after the last change.
        handler.removeCallbacks(configChangeRunnable);
        handler.postDelayed(configChangeRunnable, 400);

        // Rebuilds the adapter and re-fetches views; listeners set earlier stay attached because
        // findViewById returns the same view objects.
        initViews();
    }

    @Override
    public final void applyOrientation(int orientation) {
        super.applyOrientation(orientation);

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) actionBar
                    .getLayoutParams();
            // The action bar is 48dp tall in portrait and 40dp in any other orientation.
            layoutParams.height = (int) DisplayUtils.dpToPx(this, 48);
            actionBar.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) actionBar
                    .getLayoutParams();
            layoutParams.height = (int) DisplayUtils.dpToPx(this, 40);
            actionBar.setLayoutParams(layoutParams);
        }

    }

    @Override
    public final void onLocaleChanged(int localeIndex) {

        if (titleText != null) {
            titleText.setText(this.getResources().getString(ResourceIds.StringIds.te_preferences));
        }
        if (fontSizeLabel != null) {
            fontSizeLabel.setText(this.getResources().getString(ResourceIds.StringIds.dm_font_size));
        }
        if (encodingLabel != null) {
            encodingLabel.setText(this.getResources().getString(ResourceIds.StringIds.string_texteditor_pref_encoding));
        }
        // A showing dialog is dismissed and rebuilt so its title and message are shown in the new
        // locale.
        if (encodingDialog != null) {
            encodingDialog.dismiss();
            showEncodingDialog();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    private void initViews() {
        //layout
        actionBar = (LinearLayout)findViewById(ResourceIds.Id.llActionBar);
        divider = (LinearLayout)findViewById(ResourceIds.Id.llDivider);

        //button
        doneButton = (ImageView)findViewById(ResourceIds.Id.btnDone);

        //textview
        titleText = (TextView)findViewById(ResourceIds.Id.tvTitle);
        fontSizeLabel = (TextView)findViewById(ResourceIds.Id.tv_te_Preference_fontsize);
        encodingLabel = (TextView)findViewById(ResourceIds.Id.tv_te_preferences_Encoding);

        //listview
        encodingList = (ListView)findViewById(ResourceIds.Id.lvEncoding);

        //textview
        fontSizeText1 = (TextView)findViewById(ResourceIds.Id.tv_fontsize1);
        fontSizeText2 = (TextView)findViewById(ResourceIds.Id.tv_fontsize2);
        fontSizeText3 = (TextView)findViewById(ResourceIds.Id.tv_fontsize3);
        fontSizeText4 = (TextView)findViewById(ResourceIds.Id.tv_fontsize4);
        fontSizeText5 = (TextView)findViewById(ResourceIds.Id.tv_fontsize5);
        fontSizeText6 = (TextView)findViewById(ResourceIds.Id.tv_fontsize6);

        // add contentdescription
        doneButton.setContentDescription(getString(ResourceIds.StringIds.cm_btn_done));

        doneButton.setOnLongClickListener(doneLongClickListener);

        //group
        fontSizeViews = new ArrayList<TextView>();
        fontSizeViews.add(fontSizeText1);
        fontSizeViews.add(fontSizeText2);
        fontSizeViews.add(fontSizeText3);
        fontSizeViews.add(fontSizeText4);
        fontSizeViews.add(fontSizeText5);
        fontSizeViews.add(fontSizeText6);

        // On tablets only the labels change; taps still call setFontSize with 8 through 16 in
        // onClick.
        if (PortingUtil.isTabletDevice()) {
            fontSizeText1.setText("12");
            fontSizeText2.setText("13");
            fontSizeText3.setText("14");
            fontSizeText4.setText("16");
            fontSizeText5.setText("18");
            fontSizeText6.setText("20");
        }

        String[] charsetNames = CharsetDetector.getEncodingNames();
        ArrayList<String> list = new ArrayList<String>();

        // Only names the runtime's Charset supports are listed, so the list can be shorter than
        // the detector's full set.
        for (int i = 0; i < charsetNames.length; i++)
            if (Charset.isSupported(charsetNames[i])) {
                list.add(charsetNames[i]);
                if (charsetNames[i].toLowerCase().contains("utf-8")) {
                    // Uses the index in the full name array plus one for the auto-detect row; if
                    // several names contain utf-8, the last one wins.
                    utf8Position = i + 1;
                }
            }

        String[] strArray = new String[list.size() + 1];

        // Row 0 is always the auto-detect entry, so every charset name is shifted down by one
        // position.
        strArray[0] = getString(ResourceIds.StringIds.string_text_editor_encoding_auto_detect);
        for (int i = 1; i < strArray.length; i++) {
            strArray[i] = list.get(i - 1);
        }

        encodingAdapter = new EncodingAdapter(this, strArray);
        encodingList.setAdapter(encodingAdapter);
        encodingList.setDividerHeight(0);
        encodingList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Loaded here but not applied in the shown code.
        textColorSelector = getResources().getColorStateList(ResourceIds.Color2.btn_selection_tcolor_selector);

        //color
        if (PortingUtil.isThemeSupported()) {
            // Runs only when theming is supported; Color.parseColor throws
            // IllegalArgumentException if a theme string cannot be parsed.
            applyThemeColors();
        }

    }

    private void setListeners() {
        //button
        doneButton.setOnClickListener(this);

        //textview
        for (int i = 0; i < fontSizeViews.size(); i++) {
            fontSizeViews.get(i).setOnClickListener(this);
        }

        //listview
        encodingList.setOnItemClickListener(this);
    }

    /**
     * Maps a point size to one of six view slots (8→0, 9→1, 10→2, 12→3, 14→4, 16→5) and highlights
     * only that slot. An unlisted size such as 11 leaves index at 0, so the first view is
     * highlighted while fontSize still holds 11.
     */
    public final void setFontSize(int size) {
        int index = 0;

        switch (size) {
            case 8:
                index = 0;
                break;
            case 9:
                index = 1;
                break;
            case 10:
                index = 2;
                break;
            case 12:
                index = 3;
                break;
            case 14:
                index = 4;
                break;
            case 16:
                index = 5;
                break;
        }
        fontSize = size;

        for (int i = 0; i < fontSizeViews.size(); i++) {
            if (i == index) {
                fontSizeViews.get(i).setSelected(true);
            } else {
                fontSizeViews.get(i).setSelected(false);
            }
        }
    }

    private void setEncodingIndex(int encoding) {
        this.encoding = encoding;
        // Redraws the list so getView moves the check mark to the new position.
        encodingAdapter.notifyDataSetChanged();
    }

    private void showEncodingDialog() {

        // Each call builds a new dialog and replaces the field; tapping OK clears the field so
        // onLocaleChanged stops rebuilding it.
        encodingDialog = new CustomAlertDialog.CustomAlertBuilder(this, CustomAlertDialog.getDialogStyle())
                                    .setTitleText(this.getResources().getString(ResourceIds.StringIds.te_changeencoding))
                                    .setMessage(ResourceIds.StringIds.te_changeencodingmsg)
                                    .setPositiveButton(getText(ResourceIds.StringIds.cm_btn_ok), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            encodingDialog = null;
                                        }
                                    }).show();
        // Stops the dialog from closing on an outside touch, which would leave encodingDialog
        // non-null without the OK handler running.
        encodingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceIds.Id.btnDone) {
            Intent intent = new Intent();
            // The theme field is never assigned in the shown code, so its default value of 0 is
            // returned.
            intent.putExtra("FontSize", fontSize);
            intent.putExtra("Theme", theme);
            intent.putExtra("Encoding", encoding);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (id == ResourceIds.Id.tv_fontsize1) {
            setFontSize(8);
        } else if (id == ResourceIds.Id.tv_fontsize2) {
            setFontSize(9);
        } else if (id == ResourceIds.Id.tv_fontsize3) {
            setFontSize(10);
        } else if (id == ResourceIds.Id.tv_fontsize4) {
            setFontSize(12);
        } else if (id == ResourceIds.Id.tv_fontsize5) {
            setFontSize(14);
        } else if (id == ResourceIds.Id.tv_fontsize6) {
            setFontSize(16);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // mode is set to 0 in the adapter constructor and nowhere else in the shown code, so this
        // branch always runs.
        int mode = ((EncodingAdapter)((ListView) l).getAdapter()).mode;

        if (mode == 0) {
            if (changed) {
                showEncodingDialog();
            } else {
                // The position is stored as-is, so 0 means auto-detect and position n means the
                // (n-1)th supported charset.
                setEncodingIndex(position);
            }
        }
    }

    private void applyThemeColors() {
        StateDrawableFactory instance = StateDrawableFactory.getInstance();
        doneButton.setBackground(instance.createStateDrawable());
        // The title text takes the theme's backgroundColor and the action bar takes its textColor.
        titleText.setTextColor(Color.parseColor(instance.theme.backgroundColor));
        actionBar.setBackgroundColor(Color.parseColor(instance.theme.textColor));
        // The SECOND theme mode swaps in the white-theme done icon; other modes keep the layout's
        // icon.
        if (instance.theme.defaultMode == Theme.ThemeMode.SECOND) {
            doneButton.setImageResource(ResourceIds.Drawable2.cm_title_ico_done_selector_whitetheme);
        }
    }

    /**
     * Draws each encoding row with a check icon and a top, middle or bottom background, using the
     * outer encoding field to decide which row is checked.
     */
    final class EncodingAdapter extends ArrayAdapter<String> {

        final class ViewHolder {

            TextView textView;
            ImageView checkIcon;

            private ViewHolder() {
            }
        }

        int mode;
        private final int defaultMode = 0;
        private int rightPadding;

        public EncodingAdapter(Context context, String[] encWrapper) {
            super(context, android.R.layout.simple_list_item_1, encWrapper);
            mode = 0;
            // Right padding of 42.88dp is given to the checked row's text so it leaves room for
            // the check icon.
            rightPadding = DisplayUtils.dpToPxInt(getContext(), 42.88f);
        }

        @Override
        @NonNull
        public final View getView(int position, View convertView,
                                  @NonNull ViewGroup parent) {

            ViewHolder haViewHolder;
            // Inflates a row only when there is no recycled view; a recycled row reuses the
            // ViewHolder stored in its tag to skip repeated findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.Layout2.te_encodinglist_row, null);
                haViewHolder = new ViewHolder();
                haViewHolder.textView = (TextView)convertView.findViewById(ResourceIds.Id.tvEncodingItem);
                haViewHolder.checkIcon = (ImageView)convertView.findViewById(ResourceIds.Id.ivCheckIcon);

                convertView.setTag(haViewHolder);
            } else {
                haViewHolder = (ViewHolder)convertView.getTag();
            }

            String wrapper = (String)getItem(position);
            haViewHolder.textView.setText(wrapper);
            if (mode == defaultMode) {
                // Selected state drives both the text color and whether the check icon is shown.
                haViewHolder.textView.setSelected(position == encoding);

                if (haViewHolder.textView.isSelected()) {
                    haViewHolder.checkIcon.setSelected(true);
                    haViewHolder.textView.setPadding(0, 0, rightPadding, 0);
                }
            }

            // Recycled rows may still carry an old checked icon, so any row that is not the
            // current encoding is explicitly cleared.
            if (position != encoding) {
                haViewHolder.checkIcon.setSelected(false);
            }

            int count = getCount();
            int topPosition = 0;
            int bottomPosition = count - 1;

            // With a single row, position 0 is both top and bottom, and the top selector is used.
            if (position == topPosition) {
                convertView.setBackgroundResource(ResourceIds.Drawable2.cm_selection_list_top_selector);
            } else if (position == bottomPosition) {
                convertView.setBackgroundResource(ResourceIds.Drawable2.cm_selection_list_bottom_selector);
            } else {
                convertView.setBackgroundResource(ResourceIds.Drawable2.cm_selection_list_middle_selector);
            }

            return convertView;
        }
    }
}
