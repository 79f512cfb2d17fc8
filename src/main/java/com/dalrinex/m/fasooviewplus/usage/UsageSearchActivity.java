/*
 * Shows the usage logs of one DRM file as a list beside a Google map. onCreate reads the file, the
 * date range and the count from the launching intent and requests the map. onMapReady then starts
 * UsageInquireTask, which fetches the logs off the UI thread and, on success, stores them in items
 * and calls initControls and then init. init binds the list, wires the resize handle, the mode
 * spinner and the sort radio group, and redraws markers from a fresh UsageMapItem, with indexArray
 * linking list positions to marker indexes. Row clicks either open a marker's info window or, in
 * selection mode, add and remove single markers tracked in mMarkersInMap.
 */
package com.dalrinex.m.fasooviewplus.usage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.dcf.NotDRMFileException;
import com.dalrinex.m.drm.DRMFile;
import com.dalrinex.m.drm.DRMFileInitializeException;
import com.dalrinex.m.drm.NotSupportedFED5HeaderVersionException;
import com.dalrinex.m.drm.RevokedDRMFileException;
import com.dalrinex.m.fasooviewplus.DRMFileInfo;
import com.dalrinex.m.fasooviewplus.DalrinexApplication;
import com.dalrinex.m.fasooviewplus.R;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.usage.UnsupportedException;
import com.dalrinex.m.usage.UsageJSONManager;
import com.dalrinex.m.usage.UsageLog;
import com.dalrinex.m.users.UserInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;

public class UsageSearchActivity extends AppCompatActivity implements OnMapReadyCallback {
    private Spinner selectionMode;
    /**
     * True while spinner position 1 is chosen: rows then show checkboxes, and clicks toggle single
     * markers instead of focusing existing ones.
     */
    private boolean isSelectMode;

    private SupportMapFragment mMapFragment;
    private GoogleMap mGoogleMap;
    /**
     * Rebuilt on every init run and fed only logs whose latitude and longitude are both non-zero,
     * in list order, so its indexes are marker indexes and not list positions.
     */
    private UsageMapItem mUsageMapItem;
    /**
     * Set only while null, so it keeps the first located log found by the first init run even
     * after the list is re-sorted.
     */
    private LatLng mMapCenter;
    private LinearLayout.LayoutParams param;

    private int deviceHeight;
    private Button btnPicker;

    /**
     * Null until the inquiry task succeeds; the sort listener reorders this same list in place,
     * and the adapter reads it.
     */
    private ArrayList<UsageLog> items = null;
    private ListView usageList;

    private AuthenticatedToken mAuth;
    private PropertyManager mPropManager;
    private DRMFileInfo drmFileInfo;
    /**
     * Passed unchanged to the task, which parses both with the pattern "yyyyMMdd HH:mm:ss".
     */
    private String search_start, search_end;
    private int search_count;
    private LinearLayout listLayout;

    /**
     * Markers currently on the map, keyed by UsageMapItem index; resetGoogleMap replaces the whole
     * map, and deselecting a row removes single entries.
     */
    public HashMap<Integer, Marker> mMarkersInMap = new HashMap<Integer, Marker>();

    /**
     * Maps each list position to its UsageMapItem index, or to -1 when the log has no usable
     * location; for example, logs located, unlocated, located give [0, -1, 1].
     */
    private int[] indexArray;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("event", "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.usage_layout);
        this.setTitle(R.string.detail_usage_log_view);
        // If the preferences cannot be opened, the toast is shown and onCreate returns before the
        // map is requested, so no fetch ever starts.
        try {
            mPropManager = new PropertyManager(getSharedPreferences("dalrinexMobileDRMPref", Context.MODE_PRIVATE));
        } catch (NotSupportArtModeException e) {
            Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
            return;
        }

        mAuth = ((DalrinexApplication) getApplication()).getAuth();
        drmFileInfo = (DRMFileInfo) getIntent().getSerializableExtra("FILE_INFO");

        // getExtras is dereferenced directly, so the launching intent must carry START_DATE,
        // END_DATE and COUNT as well as FILE_INFO.
        search_start = getIntent().getExtras().getString("START_DATE");
        search_end = getIntent().getExtras().getString("END_DATE");
        search_count = getIntent().getExtras().getInt("COUNT");

        mMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        // The fetch is started from onMapReady rather than here, so mGoogleMap is already set when
        // init later clears the map and adds markers.
        mMapFragment.getMapAsync(this);

        mUsageMapItem = new UsageMapItem(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        deviceHeight = height;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The activity itself is passed as context so the task can show its progress and error
        // dialogs on this screen.
        new UsageInquireTask(this, mAuth, mPropManager, drmFileInfo.getDRMFile(), search_start, search_end, search_count).execute();
    }

    public void onResume() {
        Log.i("event", "onResume");
        super.onResume();
    }

    private void initControls() {
        // Called only on a successful fetch, just before init, which needs both views to be looked
        // up already.
        usageList = (ListView) findViewById(R.id.list_log);
        listLayout = (LinearLayout) findViewById(R.id.list_layout);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        Log.i("event", "init");
        // A new adapter is bound on every call, over the same items list, so rows follow the
        // current sort order and selection mode.
        UsageAdapter adapter = new UsageAdapter(this, items);
        usageList.setAdapter(adapter);

        // Reused by ACTION_MOVE below, which overwrites its height before applying it to the list
        // layout.
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 500);

        // Triggering Map Size Change
        if (btnPicker == null) {
            // Looked up and wired only on the first init run, because init runs again after every
            // sort and every return to normal mode.
            btnPicker = (Button) findViewById(R.id.btnPicker);
            btnPicker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Converts dp to pixels; with a density of 2.0 the handle is 48 px tall while
                    // pressed and 30 px after release.
                    final float scale = getResources().getDisplayMetrics().density;
                    Button picker = (Button) v;

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            picker.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.button_map_size_over), null, null);
                            picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (24 * scale)));
                            // On press, a map collapsed to a non-zero height under 50 px and
                            // hidden is shown again, so the drag can reveal it.
                            if (mMapFragment.getView().getHeight() < 50 && mMapFragment.getView().getHeight() != 0 &&
                                    mMapFragment.getView().getVisibility() == View.INVISIBLE) {
                                mMapFragment.getView().setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            picker.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.button_map_size), null, null);
                            picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (15 * scale)));
                            // On release, a map under 50 px is hidden and the list is set to fill
                            // the layout; otherwise a hidden map is shown again.
                            if (mMapFragment.getView().getHeight() < 50) {
                                listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                mMapFragment.getView().setVisibility(View.INVISIBLE);
                            } else {
                                if (mMapFragment.getView().getVisibility() == View.INVISIBLE) {
                                    mMapFragment.getView().setVisibility(View.VISIBLE);
                                }
                            }
                            Log.i("newHeight", "map view height : " + mMapFragment.getView().getHeight());
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // getY is relative to the handle, so with an 800 px list a finger 100
                            // px above it (y = -100) sets 900 px and 100 px below sets 700 px.
                            int height = (int) event.getY();
                            int newHeight = listLayout.getHeight() - height;
                            param.height = newHeight;
                            listLayout.setLayoutParams(param);
                            break;
                        }
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling also runs and, as a clickable view, it keeps getting the rest of
                    // the gesture.
                    return false;
                }
            });
        }

        if (selectionMode == null) {
            // Set up once, like the handle above, to avoid attaching the listener again on later
            // init runs.
            selectionMode = (Spinner) findViewById(R.id.selection_mode);
            String[] logArray = getResources().getStringArray(R.array.log_type);
            ArrayAdapter<String> adapterStorage = new ArrayAdapter<String>(this, R.layout.spinner_item, logArray);
            adapterStorage.setDropDownViewResource(R.layout.spinner_dropdown_item);
            selectionMode.setAdapter(adapterStorage);

            selectionMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Position 1 clears the map so markers appear only as rows are checked; any
                    // other position leaves selection mode and calls init, which redraws every
                    // marker.
                    if (pos == 1) {
                        isSelectMode = true;
                        mGoogleMap.clear();
                        usageList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    } else {
                        isSelectMode = false;
                        usageList.setChoiceMode(ListView.CHOICE_MODE_NONE);
                        init();
                    }
                    // Rebinds the visible rows so their checkboxes appear or hide to match the new
                    // mode.
                    usageList.invalidateViews();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Clears the map and starts a new marker table before markers are rebuilt below.
        resetGoogleMap();

        if (items != null) { // Show all markers in map.
            indexArray = new int[items.size()];
            mUsageMapItem = new UsageMapItem(this);
            int cnt = 0;
            for (int i = 0; i < items.size(); i++) {
                UsageLog item = items.get(i);
                // Both coordinates must be non-zero; a log at latitude 0.0, longitude 10.0 gets -1
                // here and no marker.
                if ((item.getLatitude() != 0.0d) && (item.getLongitude() != 0.0d)) {
                    if (mMapCenter == null) {
                        mMapCenter = new LatLng(items.get(i).getLatitude(),
                                items.get(i).getLongitude());
                    }
                    // cnt counts only located logs, so it equals the index that addUsage gives
                    // this log in the new UsageMapItem.
                    indexArray[i] = cnt;
                    mUsageMapItem.addUsage(item);
                    cnt = cnt + 1;
                } else {
                    indexArray[i] = -1;
                }
                Log.i("test", String.format("%d - %d / %d, %d", i, indexArray[i], items.size(), indexArray.length));
            }
            // 현재 위치의 MapCenter를 얻어온다.
            if (mMapCenter == null) {
                // With no located log, falls back to the application's stored coordinates under
                // the same non-zero rule.
                double lat = ((DalrinexApplication) getApplication()).getLatitude();
                double lon = ((DalrinexApplication) getApplication()).getLongitude();
                if ((lat != 0.0d) && (lon != 0.0d)) {
                    mMapCenter = new LatLng(lat, lon);
                }
            }

            if (mMapCenter != null) {
                // Zooms to four levels below the maximum, for example 21 gives 17; with no center
                // only the zoom changes and the camera keeps its position.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMapCenter, mGoogleMap.getMaxZoomLevel() - 4));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMaxZoomLevel() - 4));
            }
        }

        // Draws every UsageMapItem entry without opening info windows, keyed by the same indexes
        // indexArray holds.
        printAllMarkersInMap();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_type);
        // Replaces any earlier listener; each choice sorts items in place and calls init, which
        // rebuilds the adapter, markers and indexArray so positions match the new order.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.sort_user:
                        Collections.sort(items, UsageUserComparator);
                        break;
                    case R.id.sort_time:
                        Collections.sort(items, UsageTimeComparator);
                        break;
                    case R.id.sort_type:
                        Collections.sort(items, UsageTypeComparator);
                        break;
                }
                init();
            }
        });
    }

    /**
     * Runs the usage-log request on a background thread behind an indeterminate progress dialog,
     * then hands the list to the activity or shows the error text and closes the screen.
     */
    class UsageInquireTask extends AsyncTask<Void, Void, Boolean> {
        boolean mIsSuccess;
        /**
         * Text shown in the failure dialog; each catch branch below sets it, except the
         * ParseException and FED5 header branches.
         */
        String mErrorCode;

        AuthenticatedToken mAuth = null;
        PropertyManager mProp = null;
        String mStartDate, mEndDate;
        int mCount;
        Context mContext;
        DRMFile mDRMFile;
        ProgressDialog dialog;

        private ArrayList<UsageLog> logs;

        public UsageInquireTask(Context context, AuthenticatedToken auth, PropertyManager prop, DRMFile drmFile,
                                String start, String end, int count) {
            mAuth = auth;
            mProp = prop;
            mStartDate = start;
            mEndDate = end;
            mCount = count;
            mContext = context;
            mDRMFile = drmFile;

            dialog = new ProgressDialog(mContext);
        }

        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.usagelogs_downling));
            dialog.setIndeterminate(true);
            // Cancelling only dismisses the dialog; no cancel listener is set, so the request
            // keeps running and onPostExecute still follows.
            dialog.setCancelable(true);

            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {

            try {
                // A missing token is treated as an expired session: the user is logged out and the
                // task fails with the session message.
                if (mAuth == null) {
                    mErrorCode = getString(R.string.login_session_out);
                    ((DalrinexApplication) getApplication()).logout();
                    return false;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

                UsageJSONManager usageJson = new UsageJSONManager(mAuth, mProp, mDRMFile);
                // Both dates must match the pattern above; a ParseException fails the task without
                // setting a message.
                logs = usageJson.getUsageLogs(sdf.parse(mStartDate), sdf.parse(mEndDate), mCount);

            } catch (JSONException e) {
                mErrorCode = getString(R.string.err_SERVER_RES);

                return false;
            } catch (IOException e) {
                mErrorCode = getString(R.string.err_SERVER_REQ);

                return false;
            } catch (HttpResponseFailException e) {
                String errorReason = e.getErrorReason();
                // Server reasons are matched by prefix: NO_DATA gives the no-items text,
                // INVALID_SESSION also logs out, and anything else is appended in parentheses to
                // the generic usage-log error.
                if (errorReason.startsWith("NO_DATA")) {
                    mErrorCode = getString(R.string.no_usage_item);
                } else if (errorReason.startsWith("INVALID_SESSION")) {
                    mErrorCode = getString(R.string.login_session_out);
                    ((DalrinexApplication) getApplication()).logout();
                } else {
                    mErrorCode = String.format("%s (%s)", getString(R.string.error_in_usage_log), e.getErrorReason());
                }
                return false;
            } catch (ParseException e) {
                return false;
            } catch (DRMFileInitializeException e) {
                // DRM file failures report the exception's class name as the dialog text.
                mErrorCode = "DRMFileInitializeException";
                return false;
            } catch (NotDRMFileException e) {
                mErrorCode = "NotDRMFileException";
                return false;
            } catch (RevokedDRMFileException e) {
                mErrorCode = "RevokedDRMFileException";
                return false;
            } catch (UnsupportedException e) {
                mErrorCode = getString(R.string.file_unsupported_server);
                return false;
            } catch (NotSupportedFED5HeaderVersionException e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            dialog.dismiss();

            // On success the fetched list becomes items, and initControls must run before init; on
            // failure both the OK button and cancelling the alert finish the activity.
            if (success) {
                UsageSearchActivity.this.items = logs;

                initControls();
                init();
            } else {
                // 결과처리
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.detail_usage_log)
                        .setMessage(mErrorCode)
                        .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                finish();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                finish();
                            }
                        }).create();
                dialog.show();
            }
        }

        public boolean getResult() {
            return mIsSuccess;
        }

        /**
         * Null until doInBackground has run getUsageLogs without throwing.
         */
        public ArrayList<UsageLog> getUsageLogs() {
            return logs;
        }
    }

    /**
     * Binds one row per log in the list it was given, which is the activity's items list, so an
     * in-place sort shows after the adapter is rebound.
     */
    class UsageAdapter extends BaseAdapter {
        LayoutInflater mInflater;
        private ArrayList<UsageLog> mItmes;

        public UsageAdapter(Context context, ArrayList<UsageLog> items) {
            mInflater = LayoutInflater.from(context);
            mItmes = items;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows rather than a crash when the list view asks for its
            // size.
            return mItmes == null ? 0 : mItmes.size();
        }

        @Override
        public Object getItem(int position) {
            return mItmes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            UsageViewHolder holder;

            // Inflates and looks up the child views only for new rows; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.usage_list_itme, null);

                holder = new UsageViewHolder();
                holder.mFileName = (TextView) convertView.findViewById(R.id.name);
                holder.mTime = (TextView) convertView.findViewById(R.id.time);
                holder.mType = (TextView) convertView.findViewById(R.id.type);
                holder.mIcon = (ImageView) convertView.findViewById(R.id.icon);
                holder.mCheck = (CheckBox) convertView.findViewById(R.id.usageCheck);

                convertView.setTag(holder);
            } else {
                holder = (UsageViewHolder) convertView.getTag();
            }

            if (isSelectMode) {
                holder.mCheck.setVisibility(View.VISIBLE);
                // The checkbox mirrors the ListView's own checked state, so recycled rows do not
                // carry another row's tick.
                holder.mCheck.setChecked(usageList.isItemChecked(position));
            } else {
                holder.mCheck.setVisibility(View.GONE);
            }

            final UsageLog item = mItmes.get(position);
            UserInfo user = item.getUserInfo();
            holder.mFileName.setText(String.format("%s %s %s", user.getDeptmentName(),
                    user.getUserName(), user.getPositionName()));
            holder.mTime.setText(item.getTime().toLocaleString());
            // Purposes without a label map to 0, leaving only the trailing space; purpose 2, for
            // example, shows the rights_view string.
            holder.mType.setText((getPurposeString(item.getPurpose()) != 0 ? getString(getPurposeString(item.getPurpose())) : "") + " ");
            holder.mIcon.setImageResource(getPurposeIcon(item.getPurpose()));

            final CheckBox checkbox = holder.mCheck;
            // A fresh listener on every bind captures this position and log, so recycled rows act
            // for the log they currently show.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelectMode) {
                        // A log is refused here only when both coordinates are exactly zero.
                        if (item.getLatitude() == 0.0d && item.getLongitude() == 0.0d) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UsageSearchActivity.this, getString(R.string.usage_item_no_location_info), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        } else {
                            // Flips the selection and keeps the checkbox and the ListView's
                            // checked state in step.
                            boolean flag = !usageList.isItemChecked(position);
                            checkbox.setChecked(flag);
                            usageList.setItemChecked(position, flag);

                            // Looks the log up in UsageMapItem to get the marker index used as the
                            // key in mMarkersInMap.
                            int markerIdx = mUsageMapItem.getIndexByUsageLog(item);

                            if (flag) {
                                // Checking adds the marker with its info window open; unchecking
                                // removes it from both the map and mMarkersInMap.
                                if (markerIdx >= 0) {
                                    MarkerOptions marker = mUsageMapItem.get(markerIdx);
                                    printMarkerInMap(markerIdx, marker, true);
                                }
                            } else {
                                Marker removeMarker = mMarkersInMap.remove(markerIdx);
                                if (removeMarker != null) {
                                    removeMarker.remove();
                                }
                            }
                            // Zooms to three levels below the maximum, one step closer than the
                            // initial view, for example 18 when the maximum is 21.
                            mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMaxZoomLevel() - 3));
                        }
                    } else {
                        // In normal mode indexArray says whether this row was drawn; if so, the
                        // stored marker's info window is opened.
                        if (indexArray[position] >= 0) {
                            int idx = mUsageMapItem.getIndexByUsageLog(item);
                            if (idx >= 0) {
                                Marker marker = mMarkersInMap.get(idx);
                                marker.showInfoWindow();
                                mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(mGoogleMap.getMaxZoomLevel() - 3));
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UsageSearchActivity.this, getString(R.string.usage_item_no_location_info), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }
            });

            return convertView;
        }
    }

    class UsageViewHolder {
        TextView mFileName;
        TextView mTime;
        TextView mType;
        ImageView mIcon;
        Button mButton;
        CheckBox mCheck;
    }

    /**
     * Does nothing when there are no located logs; otherwise adds one marker per UsageMapItem
     * entry, keyed by its index.
     */
    public void printAllMarkersInMap() {
        MarkerOptions option = null;

        if (mUsageMapItem == null || mUsageMapItem.size() <= 0) {
            return;
        }

        for (int i = 0; i < mUsageMapItem.size(); i++) {
            option = mUsageMapItem.get(i);
            printMarkerInMap(i, mUsageMapItem.get(i), false);
        }
    }

    /**
     * state true also opens the new marker's info window; either way the marker is stored under
     * idx, replacing any entry already held for that key.
     */
    public void printMarkerInMap(int idx, MarkerOptions option, boolean state) {
        if (state) {
            Marker marker = mGoogleMap.addMarker(option);
            marker.showInfoWindow();

            mMarkersInMap.put(idx, marker);
        } else {
            mMarkersInMap.put(idx, mGoogleMap.addMarker(option));
        }
    }

    /**
     * Clears every marker from the map and swaps in an empty table, so old Marker objects are no
     * longer reachable through mMarkersInMap.
     */
    public void resetGoogleMap() {
        mGoogleMap.clear();
        mMarkersInMap = new HashMap<Integer, Marker>();
    }

    /**
     * Orders logs by user name with String.compareTo, so the order is case-sensitive and
     * locale-independent.
     */
    private static final Comparator<UsageLog> UsageUserComparator = new Comparator<UsageLog>() {
        @Override
        public final int compare(UsageLog a, UsageLog b) {

            return a.getUserInfo().getUserName().compareTo(b.getUserInfo().getUserName());
        }
    };

    /**
     * Orders logs by time, earliest first.
     */
    private static final Comparator<UsageLog> UsageTimeComparator = new Comparator<UsageLog>() {
        @Override
        public final int compare(UsageLog a, UsageLog b) {
            return a.getTime().compareTo(b.getTime());
        }
    };

    /**
     * Orders by purpose code by subtraction: 2 against 12 gives -10, so code 2 sorts before code
     * 12.
     */
    private static final Comparator<UsageLog> UsageTypeComparator = new Comparator<UsageLog>() {
        @Override
        public final int compare(UsageLog a, UsageLog b) {
            return a.getPurpose() - b.getPurpose();
        }
    };

    /**
     * Maps purpose codes 2, 3 and 12 to label string ids and returns 0 for any other code, which
     * getView treats as no label.
     */
    public static int getPurposeString(int aType) {
        switch (aType) {
            case 3:
                return R.string.rights_decrypt;
            case 2:
                return R.string.rights_view;
            case 12:
                return R.string.rights_edit;
        }

        return 0;
    }

    /**
     * Maps the same three purpose codes to row icons and returns 0 for any other code.
     */
    public static int getPurposeIcon(int aType) {
        switch (aType) {
            case 3:
                return R.drawable.log_decrypt;
            case 2:
                return R.drawable.log_view;
            case 12:
                return R.drawable.log_edit;
        }

        return 0;
    }
}
