/*
 * Shows the details of one protected file, received as the serializable "FILE_INFO" extra: its
 * type, name, domain, creation time, user info, rights and license, plus a usage-log search.
 * onCreate fills the preference screen and wires the period and count lists, whose listeners write
 * search_start, search_end and search_count. onResume then uses the application's auth token and
 * the file's license state to decide which rights and usage controls are enabled, and seeds a
 * default search window. Clicking the usage entry hands those three values to UsageSearchActivity.
 * Getting or deleting a license finishes this screen and starts a new one with the same file info.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.fasooviewplus.usage.UsageSearchActivity;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A preference screen whose entries come from R.layout.file_info. Each field is looked up by key
 * in onCreate, and onResume reads those fields.
 */
public class FileInfoActivity extends PreferenceActivity {

	PreferenceCategory categoryUserInfo;
	Preference time;
	Preference name;
	Preference domain;
	Preference type;
	Preference ownerName;
	Preference ownerGroup;
	Preference creatorName;
	Preference creatorGroup;
	CheckBoxPreference read;
	CheckBoxPreference edit;
	CheckBoxPreference decrypt;
	/**
	 * Pattern for search_start and search_end, e.g. "yyyyMMdd 09:30:00". It is fixed width with
	 * zero padding, so comparing two such strings as text orders them in time.
	 */
	SimpleDateFormat usageDateFormat;
	Preference manage;
	Preference usage;
	ListPreference duration;
	ListPreference pref_list_count;
	PropertyManager mPropManager;
	/**
	 * The search window and row count sent to UsageSearchActivity. They stay null and 0 until a
	 * list listener or onResume sets them.
	 */
	private String search_end;
	private String search_start;
	private int search_count;

	/**
	 * Request code passed to startActivityForResult for the license request and matched in
	 * onActivityResult.
	 */
	private final static int ACTIVITY_GET_LICENSE = 1;
	private DRMFileInfo drmFileInfo = null;
	AuthenticatedToken mAuth;
	private String mUserID = null;
	/**
	 * Set only when PropertyManager cannot be created. onResume checks it and stops early, because
	 * onCreate returned before the rights preferences were looked up.
	 */
	String mErrorMsg = null;

	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.drm_info_title);

		Intent intent = getIntent();
		// Every later step dereferences this object, so the caller must put a DRMFileInfo under
		// "FILE_INFO".
		drmFileInfo = (DRMFileInfo) intent.getSerializableExtra("FILE_INFO");

		addPreferencesFromResource(R.layout.file_info);

		usageDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

		type = findPreference("secure_document_type");

		domain = findPreference("secureInfo_domain");
		domain.setSummary(drmFileInfo.getDomainCode());

		name = findPreference("secureInfo_name");
		name.setSummary(drmFileInfo.getName());

		time = findPreference("secureInfo_time");
		time.setSummary(drmFileInfo.getFileMakeTime().toLocaleString());

		// On NotSupportArtModeException the screen shows a toast and returns. The rights,
		// user-info, list and usage setup below are then skipped, and their fields stay null.
		try {
			mPropManager = PropertyManager.getInstance(getApplicationContext());
		} catch (NotSupportArtModeException e1) {
			e1.printStackTrace();
			mErrorMsg = getString(R.string.err_NOT_SUPPORT_ART_MODE);
			Toast.makeText(this, mErrorMsg, Toast.LENGTH_SHORT).show();
			return;
		}

		read = (CheckBoxPreference) findPreference("secureInfo_rights_read");
		edit = (CheckBoxPreference) findPreference("secureInfo_rights_edit");
		decrypt = (CheckBoxPreference) findPreference("secureInfo_rights_decrypt");
		manage = findPreference("secureInfo_rights_manage");

		ownerName = findPreference("userinfo_owner_name");
		ownerGroup = findPreference("userinfo_owner_group");
		creatorName= findPreference("userinfo_creator_name");
		creatorGroup = findPreference("userinfo_creator_group");
		categoryUserInfo = (PreferenceCategory) findPreference("detail_user_info");

		// Type 2 removes the whole user-info category. Type 3 relabels the owner entry as sender,
		// shows the issuer email and drops the other three entries. Type 1 fills all four names
		// and groups. Any other value leaves these summaries unset.
		if(drmFileInfo.getType()==2){
			type.setSummary(getString(R.string.FSD));
			getPreferenceScreen().removePreference(categoryUserInfo);
		}else if(drmFileInfo.getType()==3){
			type.setSummary(getString(R.string.FSE));
			ownerName.setTitle(R.string.fse_sender);
			ownerName.setSummary(drmFileInfo.getIssuerEmail());
			categoryUserInfo.removePreference(ownerGroup);
			categoryUserInfo.removePreference(creatorName);
			categoryUserInfo.removePreference(creatorGroup);
		}else if( drmFileInfo.getType() == 1 ){ 	 //FSN
			type.setSummary(getString(R.string.FSN));
			ownerName.setSummary(drmFileInfo.getOwnerName());
			ownerGroup.setSummary(drmFileInfo.getOwnerGroup());
			creatorName.setSummary(drmFileInfo.getCreatorName());
			creatorGroup.setSummary(drmFileInfo.getCreatorGroup());
		}

		duration = (ListPreference) findPreference("secureInfo_duration");
		// A value of "-1" opens a custom date-range dialog. Any other value is a number of days
		// back from now. Both branches return false, so the list never stores newValue itself; the
		// code sets the selected index explicitly.
		duration.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
	   		public boolean onPreferenceChange(Preference preference, Object newValue) {
	   			final String durationValue = (String)newValue;
	   			int day = Integer.parseInt(durationValue);
	   			if( day == -1 ) {
	   				LayoutInflater factory = LayoutInflater.from(FileInfoActivity.this);
	   				View textEntryView = factory.inflate(R.layout.dialog_input_search_date, null);

	   				// Each of the four fields opens a picker when it gains focus. The first flag
	   				// chooses date or time, and the second only chooses the dialog title.
	   				final TextView dateStart = 	(TextView)textEntryView.findViewById(R.id.input_date_start);
	   				dateStart.setOnFocusChangeListener(new OnFocusChangeListener() {
	   					public void onFocusChange(View view, boolean hasFocus) {
	   						if( hasFocus ){
	   							showDateTimePicker(true, true , dateStart);
	   						}
	   					}
	   				});

	   				final TextView dateEnd = 	(TextView)textEntryView.findViewById(R.id.input_date_end);
	   				dateEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
	   					public void onFocusChange(View view, boolean hasFocus) {
	   						if( hasFocus ){
	   							showDateTimePicker(true, false , dateEnd);
	   						}
	   					}
	   				});

	   				final TextView timeStart = 	(TextView)textEntryView.findViewById(R.id.input_time_start);
	   				timeStart.setOnFocusChangeListener(new OnFocusChangeListener() {
	   					public void onFocusChange(View view, boolean hasFocus) {
	   						if( hasFocus ){
	   							showDateTimePicker(false, true , timeStart);
	   						}
	   					}
	   				});

	   				final TextView timeEnd = 	(TextView)textEntryView.findViewById(R.id.input_time_end);
	   				timeEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
	   					public void onFocusChange(View view, boolean hasFocus) {
	   						if( hasFocus ){
	   							showDateTimePicker(false, false , timeEnd);
	   						}
	   					}
	   				});

	   				SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
	   				SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");

	   				Date start;
	   				Date end;
	   				// Prefills the dialog from the current window. If a string cannot be parsed,
	   				// the current moment is used instead.
	   				try {
	   					start = usageDateFormat.parse(search_start);
	   				} catch (ParseException e) {
	   					start = new Date();
	   				}
	   				try {
	   					end = usageDateFormat.parse(search_end);
	   				} catch (ParseException e) {
	   					end = new Date();
	   				}
	   				// Written as yyyy-MM-dd and HH:mm:ss because showDateTimePicker reads these
	   				// texts by fixed character positions.
	   				dateStart.setText(date.format(start));
	   				timeStart.setText(time.format(start));
	   				dateEnd.setText(date.format(end));
	   				timeEnd.setText(time.format(end));

	   				new AlertDialog.Builder(FileInfoActivity.this)
	   				.setTitle(getString(R.string.usage_period))
	   				.setView(textEntryView)
	   				.setMessage(getString(R.string.usage_search_period_message))
	   				.setPositiveButton(getString(R.string.ok),
	   						new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int whichButton) {
	   						// Turns the fields back into the usageDateFormat shape. For example,
	   						// date text yyyy-MM-dd loses its dashes and "09:30:00" is appended
	   						// after a space.
	   						String endDate = dateEnd.getText().toString().replace("-", "") + " " + timeEnd.getText().toString();
	   						String startDate = dateStart.getText().toString().replace("-", "")
	   								+ " " + timeStart.getText().toString();
	   						// This text comparison is valid because both strings have the same
	   						// fixed layout. A start equal to or later than the end is rejected
	   						// with a toast, and the window stays unchanged.
	   						if(startDate.compareTo(endDate) >= 0){
	   							Toast.makeText(FileInfoActivity.this, getString(R.string.date_before_start), Toast.LENGTH_SHORT).show();
	   						}else{
	   							search_end = endDate;
	   							search_start = startDate;
	   							duration.setSummary(String.format("%s ~ %s", search_start, search_end));
	   							// Marks the list's last entry as selected, while the summary shows
	   							// the chosen range instead of an entry label.
	   							duration.setValueIndex(duration.getEntryValues().length - 1);
	   						}
	   					}
	   				})
	   				.setNegativeButton(getString(R.string.cancel),
	   						new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int whichButton) {
	   						Toast.makeText(FileInfoActivity.this, getString(R.string.cancel_message), Toast.LENGTH_SHORT).show();
	   					}
	   				}).show();

	   				// The window changes only if the dialog's OK check passes, so returning false
	   				// here keeps the list unchanged for now.
	   				return false;
	   			} else {
	   		        // Preset branch. For "7", the end is now and the start is seven calendar days
	   		        // earlier at the same clock time, both formatted with usageDateFormat.
	   		        Date today = new Date();
	   		        search_end = usageDateFormat.format(today);
	   		        /* calculate start day */
	   		        Calendar cal = Calendar.getInstance();
	   		        cal.setTime(today);
	   		        cal.add(Calendar.DATE, -day);
	   		        search_start = usageDateFormat.format(cal.getTime());

	   	   			// The summary shows the entry label that matches the picked value, and the
	   	   			// index is set by hand because the listener returns false.
	   	   			int index = duration.findIndexOfValue(durationValue);
	   	   			duration.setSummary(duration.getEntries()[index]);
	   	   			duration.setValueIndex(index);
	   	   			return false;
	   			}
	   		}
		});

		// Selects the second entry at startup. Setting the index in code does not call the change
		// listener, so the window itself is seeded in onResume.
		duration.setValueIndex(1);

		pref_list_count = (ListPreference) findPreference("secureInfo_count");
		pref_list_count.setOnPreferenceChangeListener(new OnPreferenceChangeListener(){
	   		public boolean onPreferenceChange(Preference preference, Object newValue) {
	   			final String countValue = (String)newValue;
	   			int count = Integer.parseInt(countValue);
	   			// "-1" asks for a custom count. Any other value is used directly as search_count.
	   			if( count == -1 ) {
	   				LayoutInflater factory = LayoutInflater.from(FileInfoActivity.this);
	   				View textEntryView = factory.inflate(R.layout.dialog_input_search_count, null);
	   				final TextView number = 	(TextView)textEntryView.findViewById(R.id.input_txt_number);
	   				new AlertDialog.Builder(FileInfoActivity.this)
	   				.setTitle(getString(R.string.usage_number))
	   				.setView(textEntryView)
	   				.setMessage(getString(R.string.usage_search_number_message))
	   				.setPositiveButton(getString(R.string.ok),
	   						new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int whichButton) {
	   						// input starts at 0, so non-numeric text fails the range check below.
	   						// Only 1 to 200 is accepted: "0" and "250" both show the error toast
	   						// and leave search_count unchanged.
	   						int input = 0;
	   						try{
	   							input = Integer.parseInt(number.getText().toString());
	   						}catch(NumberFormatException e){
	   							Log.d("Dalrinex View", "error parse usage number : " + e.getMessage());
	   						}
	   						if(input <=0 || input > 200){
	   							String error = String.format(getString(R.string.error_input_count), 200);
	   							Toast.makeText(FileInfoActivity.this, error , Toast.LENGTH_SHORT).show();
	   							return;
	   						}
	   						String summary = String.format(getString(R.string.usage_number_unit), input);
	   						pref_list_count.setSummary(summary);
	   						// As with the period list, the last entry is selected and the summary
	   						// shows the typed number.
	   						pref_list_count.setValueIndex(pref_list_count.getEntryValues().length - 1);
	   						search_count = input;
	   					}
	   				})
	   				.setNegativeButton(getString(R.string.cancel),
	   						new DialogInterface.OnClickListener() {
	   					public void onClick(DialogInterface dialog, int whichButton) {
	   						Toast.makeText(FileInfoActivity.this, getString(R.string.cancel_message), Toast.LENGTH_SHORT).show();
	   					}
	   				}).show();
	   				return false;
	   			} else {
	   				int index = pref_list_count.findIndexOfValue(countValue);
	   				pref_list_count.setSummary(pref_list_count.getEntries()[index]);
	   				pref_list_count.setValueIndex(index);
	   				search_count = count;
	   				return false;
	   			}
	   		}
		});

		pref_list_count.setValueIndex(1);

		// Hands the current window and count to the search screen along with the file info, so
		// their values at click time are what it receives.
		usage = findPreference("secureInfo_view_usage");
		usage.setOnPreferenceClickListener(new OnPreferenceClickListener() {
	  		public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(FileInfoActivity.this, UsageSearchActivity.class);
				intent.putExtra("FILE_INFO", drmFileInfo);
				intent.putExtra("START_DATE",search_start);
				intent.putExtra("END_DATE", search_end);
				intent.putExtra("COUNT", search_count);
				startActivity(intent);
	  			return false;
	  		}
		});

  	}

	/**
	 * Runs after onCreate and again after every return to this screen, so the enabled state and
	 * the listeners are rebuilt from the current auth and license each time.
	 */
	protected void onResume() {
		super.onResume();

		if( mErrorMsg != null ) {
			return; 	//Do not resume...
		}

		mAuth = ((DalrinexApplication)getApplication()).getAuth();
		if(mAuth != null){
			mUserID = mAuth.getUserId();
		}

			// Without an auth token, a user id or a license, all three rights boxes are cleared
			// and disabled. The manage entry then launches Bootstraper for a result with the file
			// path, and the usage controls are disabled.
			if(mAuth == null || mUserID == null || !drmFileInfo.hasLicense(this)) {
				read.setEnabled(false);
				read.setChecked(false);
				edit.setEnabled(false);
				edit.setChecked(false);
				decrypt.setEnabled(false);
				decrypt.setChecked(false);
				manage.setTitle(getString(R.string.detail_license_issue));
				manage.setSummary(getString(R.string.license_usage_message));
				manage.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(FileInfoActivity.this, Bootstraper.class);
						intent.putExtra("key_filename",(drmFileInfo.getPath()));
						intent.putExtra("bootstrap_type", 1);
						intent.putExtra("from_filelist", true);
						startActivityForResult(intent, ACTIVITY_GET_LICENSE);
						return false;
					}
				});
				usage.setEnabled(false);
				duration.setEnabled(false);
				pref_list_count.setEnabled(false);
			} else {
				// The license's rights are read once here so the click listeners below can put
				// each box back to its license value.
				boolean isRead = drmFileInfo.isRead();
				boolean isWrite = drmFileInfo.isWrite();
				boolean isDecrypt = drmFileInfo.isDecrypt();

				read.setEnabled(true);
				read.setSelectable(true);
				read.setChecked(drmFileInfo.isRead());
				// Returning true marks the click as handled. The box shows the license right only,
				// and the click opens LicenseDetailsActivity with type extra 2.
				read.setOnPreferenceClickListener(new OnPreferenceClickListener(){
	            	public boolean onPreferenceClick(Preference preference) {
						// restore the checkbox state; clicking only opens the details
						((CheckBoxPreference)preference).setChecked(isRead);

							Intent intent = new Intent(FileInfoActivity.this, LicenseDetailsActivity.class);
							intent.putExtra("type", 2);
							intent.putExtra("FILE_INFO", drmFileInfo);
							startActivity(intent);
						return true;
					}
				});

				edit.setEnabled(true);
				edit.setChecked(isWrite);
				edit.setSelectable(true);
				// Same pattern for the edit right, opening the details screen with type extra 12.
				edit.setOnPreferenceClickListener(new OnPreferenceClickListener(){
					public boolean onPreferenceClick(Preference preference) {
						((CheckBoxPreference)preference).setChecked(isWrite);

							Intent intent = new Intent(FileInfoActivity.this, LicenseDetailsActivity.class);
							intent.putExtra("type", 12);
							intent.putExtra("FILE_INFO", drmFileInfo);
							startActivity(intent);
						return true;
					}
				});
				decrypt.setEnabled(true);
				decrypt.setChecked(isDecrypt);
				decrypt.setSelectable(true);
				// Same pattern for the decrypt right, with type extra 3.
				decrypt.setOnPreferenceClickListener(new OnPreferenceClickListener(){
					public boolean onPreferenceClick(Preference preference) {
						((CheckBoxPreference)preference).setChecked(isDecrypt);

							Intent intent = new Intent(FileInfoActivity.this, LicenseDetailsActivity.class);
							intent.putExtra("type", 3);
							intent.putExtra("FILE_INFO", drmFileInfo);
							startActivity(intent);
						return true;
					}
				});
				manage.setTitle(getString(R.string.detail_license_delete));
				// After confirmation, the license is deleted for mUserID. The screen then finishes
				// and restarts itself with the same file info, so the new instance is built fresh
				// and ends up in the no-license branch if hasLicense now returns false.
				manage.setOnPreferenceClickListener(new OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						new AlertDialog.Builder(FileInfoActivity.this)
						.setTitle(getString(R.string.detail_license_delete))
						.setMessage(getString(R.string.detail_license_delete_question))
						.setPositiveButton(getString(R.string.ok),
				                new DialogInterface.OnClickListener() {
				                    public void onClick(DialogInterface dialog, int whichButton) {
				                    	drmFileInfo.deleteLicense(mUserID, FileInfoActivity.this);
				                    	Toast.makeText(FileInfoActivity.this, getString(R.string.detail_license_delete_success), Toast.LENGTH_SHORT).show();
				                    	finish();
				                    	Intent intent = new Intent(FileInfoActivity.this, FileInfoActivity.class);
				                    	intent.putExtra("FILE_INFO", drmFileInfo);
										startActivity(intent);
				                    }
				                })
				                .setNegativeButton(getString(R.string.cancel),
				                            new DialogInterface.OnClickListener() {
				                            public void onClick(DialogInterface dialog, int whichButton) {
				                            	Toast.makeText(FileInfoActivity.this, getString(R.string.cancel_message), Toast.LENGTH_SHORT).show();
				                            }
				                }).show();
						return false;
					}
				});
				// Only the exact string "off-line" selects the offline message; any other license
				// type shows the online one.
				String loginfo = this.getString(drmFileInfo.getLicenseType().equals("off-line") ? R.string.has_offline_license : R.string.has_online_license);
				manage.setSummary(loginfo);
				// Usage search is enabled only when the license version is at least 1.2 and the
				// auth policy turns on logging. Otherwise the summary explains why, and all three
				// usage controls are disabled.
				if(drmFileInfo.getLicenseVerison()<1.2 || !mAuth.getPolicy().isUseLogging()){
					usage.setSummary(getString(R.string.file_unsupported_server));
					usage.setEnabled(false);
					duration.setEnabled(false);
					pref_list_count.setEnabled(false);
				}else{
					usage.setEnabled(true);
					duration.setEnabled(true);
					pref_list_count.setEnabled(true);
					// Defaults are seeded only while search_start is null, so a window chosen
					// through a list survives later resumes. The default is the last 7 days with
					// 10 rows.
					if( search_start == null ) {
			        Date today = new Date();
			        search_end = usageDateFormat.format(today);
			        /* calculate start day */
			        Calendar cal = Calendar.getInstance();
			        cal.setTime(today);
			        cal.add(Calendar.DATE, -7);
			        search_start = usageDateFormat.format(cal.getTime());
			        search_count = 10;
					}
				}
			}
	}

	@SuppressWarnings("deprecation")
	private void showDateTimePicker(boolean bDate, boolean bStart, final TextView txtViewTitle) {
		View textEntryView;

		if( bDate ){
			textEntryView = new DatePicker(FileInfoActivity.this);
		}
		else{
			textEntryView = new TimePicker(FileInfoActivity.this);
		}

		final View pickerView = textEntryView;

		// set start current time
		if( pickerView.getClass() == TimePicker.class ){
			String time = txtViewTitle.getText().toString();
			int hour = Integer.parseInt(time.substring(0,2));
			int minute= Integer.parseInt(time.substring(3,5));

			((TimePicker) pickerView).setCurrentHour(hour);
			((TimePicker) pickerView).setCurrentMinute(minute);
		}
		else {
			String date = txtViewTitle.getText().toString();
			int year = Integer.parseInt(date.substring(0,4));
			// DatePicker months count from 0, so "…-03-…" becomes 2 here, and 1 is added back when
			// the result is written.
			int month = Integer.parseInt(date.substring(5,7)) -1;
			int day = Integer.parseInt(date.substring(8,10));
			((DatePicker) pickerView).updateDate(year, month, day);
		}
		String title;
		if( bStart )
			title = getString(R.string.usage_search_start);
		else
			title = getString(R.string.usage_search_end);

		new AlertDialog.Builder(FileInfoActivity.this)
		.setTitle(title)
		.setView(textEntryView)
		.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if( pickerView.getClass() == TimePicker.class ){
					int hour = ((TimePicker) pickerView).getCurrentHour();
					int minute = ((TimePicker) pickerView).getCurrentMinute();

					// Seconds are always written as 00. Picking 14:05 gives "14:05:00", which
					// keeps the HH:mm:ss layout the period dialog concatenates.
					txtViewTitle.setText(String.format("%02d:%02d:00", hour, minute));
				}
				else{
					int year = ((DatePicker) pickerView).getYear();
					int month = ((DatePicker) pickerView).getMonth() +1;
					int day = ((DatePicker) pickerView).getDayOfMonth();

					// Zero-padded to yyyy-MM-dd so the period dialog can strip the dashes and
					// compare the result as text.
					txtViewTitle.setText(String.format("%04d-%02d-%02d", year, month, day));
				}
			}
		})
		.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Toast.makeText(FileInfoActivity.this, getString(R.string.cancel_message), Toast.LENGTH_SHORT).show();
			}
		}).show();
	}




	/**
	 * Only the license request is handled. Result code 10001 shows a success toast and restarts
	 * this screen with the same file info. Any other result leaves the screen as is, and onResume
	 * re-checks the license on return.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if( requestCode == ACTIVITY_GET_LICENSE ) {
			if( resultCode == 10001 ) {		//success & update
				Toast.makeText(FileInfoActivity.this, getString(R.string.detail_license_success), Toast.LENGTH_SHORT).show();
           	 	finish();
           	 	Intent intent = new Intent(FileInfoActivity.this, FileInfoActivity.class);
           	 	intent.putExtra("FILE_INFO", drmFileInfo);
				startActivity(intent);

			}
		}
	}

}
