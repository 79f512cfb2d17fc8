/*
 * Lists every configured server as a preference row and lets the user edit a server's address, log
 * in to it and make it the current server, delete a server, or drop a saved auto-login. initScreen
 * builds the rows from the PropertyManager domains, and each row's keys carry its index into
 * serverItems. Editing leads through chained dialogs: the URL dialog writes the new root URL, then
 * the login dialog starts LoginTask, and on success LoginTask starts BootstrapTask, which runs
 * bootstrap and then policy download before saving the login state and switching the current
 * domain. editIndex tells each dialog and task which server is in play. Failures pass a numeric
 * code and an optional reason into notifyError, which picks the error dialog's title and message.
 */
package com.dalrinex.m.fasooviewplus;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenManager;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.authenticate.PasswordEncryptFailException;
import com.dalrinex.m.bootstrap.BootstrapManager;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.CertificateNotYetValidException;
import com.dalrinex.m.crypto.certificate.CertificateSignatureException;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.device.DeviceIdNullException;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.policy.NoWatermarkFileException;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.policy.PolicySignatureException;
import com.dalrinex.m.policy.PolicyXmlException;
import com.dalrinex.m.properties.NoDomainMapException;
import com.dalrinex.m.properties.NotSupportArtModeException;
import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog ids are kept in fields and passed to showDialog. onCreateDialog builds a dialog only the
 * first time an id is shown, so any dialog whose contents depend on state is cleared with
 * removeDialog before it is shown again.
 */
public class ServerPreferenceActivity extends PreferenceActivity implements EventConstants {
	/**
	 * Root screen for the activity. initScreen adds the help item and the category to it. Each
	 * server row inflated later with addPreferencesFromResource is appended to this same screen.
	 */
	private PreferenceScreen mScreen;
	/**
	 * Holds the typed password only while the auto-login box is checked. BootstrapTask later
	 * stores it with the saved login info.
	 */
	protected String mTempPassword;
	/**
	 * Set by the checkbox in the login dialog. It is read when the login is submitted and again
	 * after bootstrap, to decide whether to store credentials.
	 */
	public boolean isCheckedAuthLogin;

	private final int DIALOG_SET_URL=98;
	private final int DIALOG_LOGIN=99;
	private final int DIALOG_DELETE_SERVER=101;

	/**
	 * Ids for the progress, error and confirmation dialogs shown by the tasks and by notifyError.
	 */
	private final int DIALOG_LOGIN_PROGRESS = 1;
	private final int DIALOG_ERROR_MESSAGE = 2;
	private final int DIALOG_CHANGE_OK = 3;
	private final int DIALOG_BOOTSTRAP_PROGRESS = 4;

	/**
	 * Index into serverItems of the server being edited or deleted. editServer and deleteServer
	 * set it, and the URL, login and delete dialogs and BootstrapTask read it, so it must stay
	 * valid until the flow finishes.
	 */
	private int editIndex;
	/**
	 * When true, OK on the error dialog reopens the login dialog instead of closing the activity.
	 * LoginTask sets it for retryable login failures, and BootstrapTask sets it when a saved
	 * auto-login is revoked.
	 */
	public boolean mToRelogin;
	/**
	 * Created on demand by the edit click handler or by LoginTask, then shared by the login,
	 * bootstrap and policy steps.
	 */
	private Device mDevice;
	/**
	 * Token produced by LoginTask. BootstrapTask fills in its policy before it is handed to the
	 * application.
	 */
	public AuthenticatedToken mAuth;
	/**
	 * Extra detail shown in parentheses after the error message. The tasks set it, and it is
	 * passed with the error code to notifyError.
	 */
	public String m_strErrReason;
	private String mUserId;
	/**
	 * Message and title read by the error dialog at the moment it is built.
	 */
	private String m_strErrMsg;
	private String m_strErrTitle;
	private PropertyManager mPropManager = null;
	/**
	 * One entry per domain, in the same order as the rows. The index stored in each row's
	 * preference keys points back into this list.
	 */
	private ArrayList<ServerData> serverItems = null;
	private ServerData editServer = null;
	/**
	 * Cleared in onCreate, so the first onResume after creation does not set WILL_TIMECHEKC as the
	 * result; each later resume does.
	 */
	private boolean didGoBackgroud = true;
	/**
	 * Chooses which confirmation message DIALOG_CHANGE_OK shows.
	 */
	private boolean isOpenFromDocView = false;
	String wmImagePath = null;
	String TAG = "Setting";
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {       		
    	super.onCreate(savedInstanceState);
    	this.didGoBackgroud = false;
    	// The caller may pass a boolean extra to say it opened this screen from the document view.
    	if(getIntent().hasExtra("from_docView")) {
			this.isOpenFromDocView=getIntent().getExtras().getBoolean("from_docView");
		}

    	mScreen = this.getPreferenceManager().createPreferenceScreen(this);
    	// Without a PropertyManager nothing can be listed. The activity shows a toast and returns,
    	// leaving the screen empty.
    	try {
    		this.mPropManager = PropertyManager.getInstance(this.getApplicationContext());
    	} catch (NotSupportArtModeException e) {
    		Toast.makeText(this, getString(R.string.err_NOT_SUPPORT_ART_MODE), Toast.LENGTH_LONG).show();
    		return;
    	}
    	
    	initScreen();
    }

    /**
     * Builds the full list. It is called from onCreate and again after the edit handler calls
     * removeAll, so it starts by re-adding the fixed items.
     */
    private void initScreen() {
    	Preference prefGuide = new Preference(this);
    	prefGuide.setTitle(getString(R.string.server_manage_help));
    	prefGuide.setSummary(getString(R.string.server_manage_help_msg));
    	prefGuide.setSelectable(false);
    	mScreen.addPreference(prefGuide);
    	
    	PreferenceCategory serverListCategory = new PreferenceCategory(this);
    	serverListCategory.setTitle(getString(R.string.server_manage_list));
    	mScreen.addPreference(serverListCategory);
    	
    	// This must be set before the row loop, because addPreferencesFromResource appends the
    	// inflated rows to the screen that is currently set.
    	setPreferenceScreen(mScreen);    	
    	
    	ArrayList<String> domains = mPropManager.getDomains();
    	serverItems = new ArrayList<ServerData>();
    	
    	int index = 0;
    	
    	// The domain of the last recorded login marks which row is the current server.
    	AuthenticatedTokenProperty atp = AuthenticatedTokenProperty.getInstance(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
    	String userDomain = atp.getDomain();
    	
    	for (String domain: domains) {
    		String name = mPropManager.getServerName(domain);
    		String url = mPropManager.getRootUrl(domain);
    		
    		String port = "";
    		String realUrl = url;
    		
    		int firstIndex = url.indexOf(":");
    		int lastIndex = url.lastIndexOf(":");
    		// a second ':' separates a port from the URL
    		if (firstIndex != lastIndex) {
    			realUrl = url.substring(0, lastIndex);
    			port = url.substring(lastIndex+1);
    		}
    		// The list position equals the loop index, which is the value handed to the Add
    		// methods and stored in row keys.
    		serverItems.add(new ServerData(domain, name, realUrl, port));
    		
    		// The current server gets a disabled row with no handlers; every other server gets an
    		// editable row.
    		if (userDomain != null && userDomain.equals(domain)) {
    	    	AddCurrentServerItem(index);
    		} else {
    	    	AddServerItem(index);
    		}
    		index++;
    	}
    }
    
    @Override
    protected void onResume() {
    	// Tells the caller that the activity came back from the background. The flag is set again
    	// so only the initial resume is skipped.
    	if(didGoBackgroud)
			this.setResult(UserSettingActivity.WILL_TIMECHEKC);
    	didGoBackgroud = true;
        super.onResume();
    }

   
    
    /**
     * Adds a read-only row for the logged-in server. The row's keys are renamed after inflation so
     * that the next inflate's findPreference calls find only the new copy and not this one.
     */
    public void AddCurrentServerItem(final int index) {
    	final ServerData data = serverItems.get(index);
	 	
    	this.addPreferencesFromResource(R.layout.server_manage);
    	
    	// findPreference returns the first match. Earlier rows already had their keys renamed, so
    	// these lookups reach the items just inflated.
    	PreferenceScreen pref_item = (PreferenceScreen) findPreference("pref_item");
    	Preference pref_item_edit = findPreference("pref_item_edit");
    	Preference pref_item_delete = findPreference("pref_item_delete");
    	
    	pref_item.setKey(String.format("perf_item_%s", data.getServerName()));

    	pref_item.setTitle(
    		String.format("%s (%s)", data.getServerName(), 
    		getString(R.string.server_manage_logined)));
		
    	// Disabling the nested screen stops the user from opening its edit and delete items for
    	// the current server.
    	pref_item.setSelectable(false);
    	pref_item.setEnabled(false);
		
    	// If a saved auto-login exists, the summary shows the URL, the port and the login's expiry
    	// time. Otherwise it shows the URL, with ":port" added only when a port was split off.
    	LoginInfo loginInfo = LoginPreferences.getInstance(this).getUserInfo(data.getDomain());
    	if(loginInfo!=null){
    		pref_item.setSummary(String.format(getString(R.string.autologin_setting_detail), 
    				data.getUrl(), data.getPort(), new Date(loginInfo.getValidTime()).toLocaleString()));
    	}else{
    		if (data.getPort()=="") {
    			pref_item.setSummary(
    				String.format("%s", data.getUrl()));
    		} else {
    			pref_item.setSummary(
        				String.format("%s:%s", data.getUrl(), data.getPort()));
    		}
    	}
    	
    	// The keys hold the row index as text; the click handlers parse it back with
    	// Integer.parseInt.
    	pref_item_edit.setKey(String.format("%d", index));
    	pref_item_delete.setKey(String.format("%d", index));
    	Preference pref_auto_login = findPreference("perf_auto_login");
    	pref_auto_login.setKey(String.format("%d", index));
    }
    
    /**
     * Adds an editable row for a server that is not current. It wires the edit, delete and
     * auto-login items to this row's index and to the row's ServerData.
     */
    public void AddServerItem(final int index) {
    	final ServerData data = serverItems.get(index);
    	
    	this.addPreferencesFromResource(R.layout.server_manage);
    	
    	final PreferenceScreen pref_item = (PreferenceScreen) findPreference("pref_item");
    	Preference pref_item_edit = findPreference("pref_item_edit");
    	final Preference pref_item_delete = findPreference("pref_item_delete");
    	final Preference pref_auto_login = findPreference("perf_auto_login");
    	
    	pref_item.setKey(String.format("perf_item_%s", data.getServerName()));

    	pref_item.setTitle(data.getServerName());
    	
    	pref_item_edit.setKey(String.format("%d", index));
    	pref_auto_login.setKey(String.format("%d", index));
    	pref_item_delete.setKey(String.format("%d", index));
    	
    	// Editing clears any saved auto-login for the domain, logs the application out, rebuilds
    	// the list and then opens the URL dialog for this index.
    	pref_item_edit.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference pref) {
				try {
					mDevice = new Device(ServerPreferenceActivity.this, mPropManager);
				} catch (DeviceIdNullException e) {
					notifyError(28673, m_strErrReason);
				}
				
				// The key was set to the row index, so this recovers the position in serverItems.
				int index = Integer.parseInt(pref.getKey());
				// Clearing mUserId lets the login dialog prefill from login history instead of
				// from an earlier attempt.
				mUserId = null;
				
				String domain = serverItems.get(index).getDomain();
				removeSaveId(domain);

				((DalrinexApplication)getApplication()).logout();
				
				pref_auto_login.setSelectable(false);
		    	pref_auto_login.setEnabled(false);
		    	pref_auto_login.setSummary("");
				
				// This removes every row before initScreen adds them again; without it the rows
				// would be duplicated.
				mScreen.removeAll();
				
				initScreen();
				
				editServer(index);
			
				return false;
			}
		});
    	
    	pref_item_delete.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference pref) {
				// Stores the index in editIndex through deleteServer before the confirmation
				// dialog reads it.
				int delId = Integer.parseInt(pref.getKey());
				deleteServer(delId);
			
				return false;
			}
		});
    	
    	final LoginPreferences loginPref = LoginPreferences.getInstance(this);
    	
	    final LoginInfo loginInfo = loginPref.getUserInfo(data.getDomain());
	    // With a saved login, the auto-login item becomes a button that asks for confirmation and
	    // then deletes the saved credentials.
	    if(loginInfo!=null){
	    	pref_auto_login.setSelectable(true);
	    	pref_auto_login.setEnabled(true);
	    	pref_auto_login.setSummary(R.string.autologin_setting_delete);
	    	pref_auto_login.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					new Builder(ServerPreferenceActivity.this).setTitle(R.string.autologin_setting_delete)
					.setMessage(R.string.autologin_setting_delete_message)
					.setPositiveButton(R.string.ok, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Removes the saved login, resets the item and summary to the plain
							// URL form, then closes the activity.
							loginPref.removeUserInfo(data.getDomain());
							Toast.makeText(ServerPreferenceActivity.this, 
									getString(R.string.autologin_setting_delete_complete), Toast.LENGTH_SHORT).show();
							pref_auto_login.setSelectable(false);
					    	pref_auto_login.setEnabled(false);
					    	pref_auto_login.setSummary("");
					    	if (data.getPort()=="") {
				    			pref_item.setSummary(
				    				String.format("%s", data.getUrl()));
				    		} else {
				    			pref_item.setSummary(
				        				String.format("%s:%s", data.getUrl(), data.getPort()));
				    		}
							finish();
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.create().show();
					// Returning false leaves default preference click handling in place.
					return false;
				}
			});
	    	// The summary format receives the URL, the port and the expiry date of the saved
	    	// login.
	    	pref_item.setSummary(String.format(getString(R.string.autologin_setting_detail), 
    				data.getUrl(), data.getPort(), new Date(loginInfo.getValidTime()).toLocaleString()));
	    }else{
	    	// Without a saved login, the auto-login item is shown disabled and blank.
	    	pref_auto_login.setSelectable(false);
	    	pref_auto_login.setEnabled(false);
	    	pref_auto_login.setSummary("");
	    	if (data.getPort()=="") {
    			pref_item.setSummary(
    				String.format("%s", data.getUrl()));
    		} else {
    			pref_item.setSummary(
        				String.format("%s:%s", data.getUrl(), data.getPort()));
    		}
	    }
    	
    }
    
    /**
     * DIALOG_SET_URL is removed on every exit path, so each call rebuilds it with the fields of
     * the server at the new editIndex.
     */
    public void editServer(int index) {
		editIndex = index;
		showDialog(DIALOG_SET_URL);
    }
    
    /**
     * The delete dialog may be reused from a cache, which still works because it reads editIndex
     * only when OK is pressed.
     */
    public void deleteServer(int index) {
		editIndex = index;
		showDialog(DIALOG_DELETE_SERVER);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	switch(id) {
    	case DIALOG_SET_URL:
    	{
    		ServerData data = serverItems.get(editIndex);
    		Log.i("DIALOG", data.getServerName()+"EDIT"+editIndex);
    
    		// The URL, name and port fields are prefilled from the row's ServerData, with the port
    		// already split off the stored URL.
    		final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dlg_set_url, null);
    		final EditText urlEdit = (EditText)textEntryView.findViewById(R.id.url_edit);
    		final EditText nameEdit = (EditText)textEntryView.findViewById(R.id.url_name_edit);
    		final EditText portEdit = (EditText)textEntryView.findViewById(R.id.port_edit);
    		
    		urlEdit.setText(data.getUrl());
    		nameEdit.setText(data.getServerName());
    		
    		portEdit.setText(data.getPort());
    		return new AlertDialog.Builder(this)
    			.setIcon(android.R.drawable.ic_dialog_info)
    			.setTitle(getString(R.string.server_manage_edit))
    			.setView(textEntryView)
    			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton) {
    					/* 일단 버튼 클릭시 저장 */		    					
    					EditText urlEdit = (EditText)textEntryView.findViewById(R.id.url_edit);
    					EditText nameEdit = (EditText)textEntryView.findViewById(R.id.url_name_edit);
    					EditText portEdit = (EditText)textEntryView.findViewById(R.id.port_edit);
    					
    					String url = urlEdit.getText().toString();
    					String name = nameEdit.getText().toString();
    					String port = portEdit.getText().toString();
    					Log.i("TAG", url);
    					if (URLUtil.isValidUrl(url) && ! url.equals("http://")) {
	    					// Keeps the old domain together with the new name, URL and port.
	    					editServer = new ServerData(serverItems.get(editIndex).getDomain(), name, url, port);
	    					
	    				// 접속하려는 경우 URL 처리
    	    				String strConn = url;
	    					
	    					if(! port.equals("")) {
    	    					strConn = String.format("%s:%s", url, port);
    	    				}
    	    				// Clears the current domain selection and stores the new name and root
    	    				// URL. The server's domain is read back through getRootDomain after
    	    				// login.
    	    				mPropManager.setDocumentsDomain(null);
    	    				mPropManager.setCurrentRootDomain(null);
    	    				mPropManager.setServerName(name);
    	    				mPropManager.setRootUrl(strConn);
    	    				// Removing the dialog first makes the next URL dialog start fresh, and
    	    				// the login dialog opens next.
    	    				removeDialog(DIALOG_SET_URL);				
    	    				showDialog(DIALOG_LOGIN);
    					} else {
    						Toast.makeText(ServerPreferenceActivity.this, getString(R.string.server_err_message), Toast.LENGTH_LONG).show();
							// Removing and re-showing the dialog rebuilds it from serverItems, so
							// the invalid input is replaced by the stored values.
							removeDialog(DIALOG_SET_URL);
							
							showDialog(DIALOG_SET_URL);
    					}
    				}
    			})
    			.setOnCancelListener(new OnCancelListener() {
    				@Override
    				public void onCancel(DialogInterface dialog) {
    					removeDialog(DIALOG_SET_URL);
    				}
    			})
    			.create();
    	}
    	// The spinner shown while LoginTask runs. It is dismissed in LoginTask's onPostExecute.
    	case DIALOG_LOGIN_PROGRESS:     	
        	ProgressDialog pDlg = new ProgressDialog(this);
        	pDlg.setMessage(getString(R.string.alert_login_progress));
        	pDlg.setIndeterminate(true);
        	pDlg.setCancelable(true);
        	return pDlg;
    	case DIALOG_ERROR_MESSAGE:
    		// Title and message come from m_strErrTitle and m_strErrMsg, which notifyError or
    		// popupError set just before showDialog.
    		return new AlertDialog.Builder(this)
            	.setTitle(m_strErrTitle)
            	.setMessage(m_strErrMsg)
            	.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int whichButton) {
            			// For a retryable error, the flag is reset and the error dialog removed,
            			// then the user gets the login dialog again; otherwise the activity
            			// closes.
            			if (mToRelogin) {
            				mToRelogin = false;
            				removeDialog(DIALOG_ERROR_MESSAGE);
            				showDialog(DIALOG_LOGIN);
            			} else {
							ServerPreferenceActivity.this.finish();
            			}
            		}
            	})
            	.create();
    	case DIALOG_LOGIN:
    	{
			// The login dialog reads editIndex only to look up the login history of the server
			// being edited.
			final View textEntryView = LayoutInflater.from(this).inflate(R.layout.dlg_login, null);
			final EditText usernameEdit = (EditText)textEntryView.findViewById(R.id.username_edit);
			final EditText passwordEdit = (EditText)textEntryView.findViewById(R.id.password_edit);

			// Login history prefills the username, and a username from an earlier attempt in this
			// activity overrides it.
			LoginHistoryPreferences loginHis = new LoginHistoryPreferences(getSharedPreferences("login_info", MODE_PRIVATE));
			String curUserId = loginHis.getUserId(serverItems.get(editIndex).getDomain());
				if (curUserId != null) {
					usernameEdit.setText(curUserId);
					passwordEdit.requestFocus();
				}
		
			if (this.mUserId != null) {
				usernameEdit.setText(this.mUserId);
				passwordEdit.requestFocus();
			}
			
			
			CheckBox autoLogin = ((CheckBox)textEntryView.findViewById(R.id.check_autologin));
			autoLogin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					
					isCheckedAuthLogin = isChecked;
					TextView message = (TextView)textEntryView.findViewById(R.id.message);
					// The note text depends on orientation. Any orientation other than landscape
					// or portrait leaves the layout's default text.
					if(ServerPreferenceActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
						message.setText(getString(R.string.autologin_message_LANDSCAPE));
					}else if(ServerPreferenceActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
						message.setText(getString(R.string.autologin_message_PORTRAIT));
					}
					// The auto-login note is visible only while the box is checked.
					textEntryView.findViewById(R.id.message).setVisibility(isCheckedAuthLogin?View.VISIBLE:View.GONE);
				}
			});
			
			return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.alert_login)
				.setView(textEntryView)
				.setPositiveButton(R.string.alert_login, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText usernameEdit = (EditText)textEntryView.findViewById(R.id.username_edit);
						EditText passwordEdit = (EditText)textEntryView.findViewById(R.id.password_edit);
						
						mUserId = usernameEdit.getText().toString();
						String password = passwordEdit.getText().toString();

						// An empty user id or password shows a toast and rebuilds the dialog. The
						// user id just typed is restored from mUserId.
						if (mUserId.length() == 0 || password.length() == 0) {
							Toast.makeText(ServerPreferenceActivity.this, getString(R.string.login_err_message), Toast.LENGTH_LONG).show();
							removeDialog(DIALOG_LOGIN);
							
							showDialog(DIALOG_LOGIN);
						} else {
							// The password is kept only when auto-login is requested, so
							// BootstrapTask can store it.
							if(isCheckedAuthLogin){
								ServerPreferenceActivity.this.mTempPassword=password;
							}
							
							// The task expects the user id and then the password as its two
							// parameters.
							new LoginTask().execute(mUserId, password);
						}
					}
				})
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						removeDialog(DIALOG_LOGIN);
					}
				})
				.create();
    	}    
    	// Confirms that the server change succeeded. OK returns result 4096 to the caller and
    	// closes the activity.
    	case DIALOG_CHANGE_OK:
    	{
    		String strMessage = null;
    		
    		// The message depends on whether the document view opened this screen.
    		if (this.isOpenFromDocView){
    			strMessage = getString(R.string.server_change_message);
    		} else {
    			strMessage = getString(R.string.server_manage_edit_result);
    		}
    			
    		return new AlertDialog.Builder(this)
    		.setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(R.string.err_category_common)
            .setMessage(strMessage)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		ServerPreferenceActivity.this.setResult(4096);
	        		ServerPreferenceActivity.this.finish();
	        	}
	        }).create();
    	}
    	// The spinner shown while BootstrapTask runs. It is dismissed in BootstrapTask's
    	// onPostExecute.
    	case DIALOG_BOOTSTRAP_PROGRESS:     	
        	ProgressDialog pDlg_Boot = new ProgressDialog(this);
        	pDlg_Boot.setMessage(getString(R.string.alert_bootstrap_progress));
        	pDlg_Boot.setIndeterminate(true);
        	pDlg_Boot.setCancelable(true);
        	return pDlg_Boot;
        // Confirming removes the server's properties, clears the current domain and root URL,
        // deletes the domain's stored certificates and any saved login, then closes the activity.
        case DIALOG_DELETE_SERVER:
        	return new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(getString(R.string.server_manage_delete_dlg_title))
			.setMessage(getString(R.string.server_manage_delete_dlg_msg))
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					ServerData data = serverItems.get(editIndex);
					String domain = data.getDomain();
					mPropManager.deleteServer(domain);
					mPropManager.setCurrentRootDomain(null);
					mPropManager.setRootUrl(null);
	        		KeyStoreManager ksManager = new KeyStoreManager(mPropManager);
	        		ksManager.removeCertificates(domain);
	        		
	        		LoginPreferences loginPref = LoginPreferences.getInstance(ServerPreferenceActivity.this.getApplicationContext());
	        		if(loginPref.getUserInfo(domain) != null) {
	        			loginPref.removeUserInfo(domain);
	        		}
	        		Toast.makeText(ServerPreferenceActivity.this, getString(R.string.server_manage_delete_result), Toast.LENGTH_SHORT).show();
	        		finish();
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.create();
        
    	default:
    		return null;
    	}
    }

	/**
	 * Shows a ready-made title and message, skipping the error-code mapping.
	 */
	public void notifyError(String errCategory, String errMsg) {
		m_strErrMsg = errMsg;
		m_strErrTitle = errCategory;
		showDialog(DIALOG_ERROR_MESSAGE);
	}

	public void notifyError(int evError) {
		notifyError(evError, null);
	}
	
	/**
	 * Maps a code to a message and picks the title from its category. For example, 8196 gives
	 * category 0x2000 = 8192, so the title is the authentication one and the message is the
	 * invalid-password text.
	 */
	public void notifyError(int evError, String reason) {
		String msg = null;
		// the upper four bits of an error code select its category
		int category = 0xf000 & evError;
		
		switch (evError) {
		case 4097:
			popupError(this.getString(R.string.err_NO_PROPERTY_FILE), reason, category);
			break;
		case 4100:
			popupError(this.getString(R.string.err_REVOKED_DRM), reason, category);
			break;
		case 4098:
			popupError(this.getString(R.string.err_CANNOT_ACCESS_DRM_FILE), reason, category);
			break;
		case 4099:
			popupError(this.getString(R.string.err_CANNOT_ACCESS_NORMAL_FILE), reason, category);
			break;
		case 28673:
			popupError(this.getString(R.string.err_DEVICE_ID_NULL), reason, category);
			break;

		case 8193:
			popupError(this.getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 8194:
			popupError(this.getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 8195:
			popupError(this.getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 8196:
			popupError(this.getString(R.string.err_INVALID_PASSWD), reason, category);
			break;
		case 8197:
			popupError(this.getString(R.string.err_INVALID_PASSWD), reason, category);
			break;
		case 8198:
			popupError(this.getString(R.string.err_AUTH_FAIL), reason, category);
			break;
		case 8199:
			popupError(this.getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		
		case 12289:
			popupError(this.getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 12290:
			popupError(this.getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 12291:
			popupError(this.getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 12292:
			popupError(this.getString(R.string.err_POL_FAIL), reason, category);
			break;
		case 12293:
			popupError(this.getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 12294:
			popupError(this.getString(R.string.err_NO_DOMAIN_MAP), reason, category);
			break;
		case 12295:
			popupError(this.getString(R.string.err_POL_VERIFY_FAIL), reason, category);
			break;
		case 12296:
			popupError(this.getString(R.string.err_POL_VERIFY_FAIL), reason, category);
			break;
			
		case 16385:
			popupError(this.getString(R.string.err_MALFORMED_URL), reason, category);
			break;
		case 16386:
			popupError(this.getString(R.string.err_SERVER_REQ), reason, category);
			break;
		case 16387:
			popupError(this.getString(R.string.err_SERVER_RES), reason, category);
			break;
		case 16390:
			popupError(this.getString(R.string.err_CERT_FAIL), reason, category);
			break;
		case 16391:
			popupError(this.getString(R.string.err_DURING_SERVER_CONN), reason, category);
			break;
		case 16392:
			popupError(this.getString(R.string.err_CERT_VERIFY_FAIL), reason, category);
			break;
			
		case 4102:
			popupError(this.getString(R.string.err_NOT_SUPPORT_ART_MODE), reason, category);
			break;
			
		// An unlisted code gets the common message, category 0 and the generic error title, and
		// any reason is dropped.
		default:
			msg = this.getString(R.string.err_COMMON);
			popupError(msg);
		}
		
	}
	
	private void popupError(String errMsg) {
		popupError(errMsg, null, 0);
	}
	
	/**
	 * Category values are the masked upper bits from notifyError, such as 12288 for policy and
	 * 16384 for certificates.
	 */
	private void popupError(String errMsg, String reason, int category) {
		switch (category) {
		case 4096:
			m_strErrTitle = this.getString(R.string.err_category_common);
			break;
		case 12288:
			m_strErrTitle = this.getString(R.string.err_category_policy);
			break;
		case 8192:
			m_strErrTitle = this.getString(R.string.err_category_auth);
			break;
		case 16384:
			m_strErrTitle = this.getString(R.string.err_category_get_certs);
			break;
		case 20480:
			m_strErrTitle = this.getString(R.string.err_category_get_license);
			break;
		case 24576:
			m_strErrTitle = this.getString(R.string.err_category_decrypt_content);
			break;
		case 28672:
			m_strErrTitle = this.getString(R.string.err_category_request_device_info);
			break;
		default:
			m_strErrTitle = this.getString(R.string.alert_error);
		}
		
		// A null or empty reason leaves the message unchanged. Otherwise, for example, "msg" and
		// "404" become "msg (404)".
		if (reason == null || reason.length() == 0) {
			m_strErrMsg = errMsg;
		} else {
			m_strErrMsg = errMsg + " (" + reason + ")";
		}
		
		showDialog(DIALOG_ERROR_MESSAGE);
	}
	
	
	/**
	 * Deletes the saved auto-login for the domain if one exists.
	 */
	public void removeSaveId(String domain){
		LoginPreferences loginPref = LoginPreferences.getInstance(this.getApplicationContext());
    	if (loginPref.getUserInfo(domain) != null) {
    		loginPref.removeUserInfo(domain);
    	}
	}

	/**
	 * Authenticates in the background with the user id and password. It returns true on success;
	 * on failure it leaves an error code in errorCode and sometimes a reason in m_strErrReason.
	 */
	class LoginTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Created when the task is constructed on the UI thread, using the PropertyManager whose
		 * root URL the URL dialog just set.
		 */
		AuthenticatedTokenManager authManager = new AuthenticatedTokenManager(mPropManager);
		int errorCode;
		String offlinePassword=null;

		private LoginTask() {}

		@Override
		protected void onPreExecute() {
			// Resets the retry flag so only this attempt's failure can set it.
			mToRelogin = false;
			showDialog(DIALOG_LOGIN_PROGRESS);
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(String... params) {

			try {
				// Reuses the device from the edit handler if there is one.
				if (mDevice == null) {
					mDevice = new Device(ServerPreferenceActivity.this, mPropManager);
				}
				authManager.setClientType("E");
				mAuth = authManager.doProcess(params[0], params[1], 1, mDevice);
				// The token keeps the entered password as its offline password.
				mAuth.setOfflinePassword(params[1]);
			} catch (ConnectException e) {
				errorCode = 16386;
				return false;
			} catch (MalformedURLException e) {
				errorCode = 8193;
				return false;
			} catch (HttpRequestFailException e) {
				// Request failures, unknown users and wrong passwords set mToRelogin so the error
				// dialog offers the login again.
				mToRelogin = true;
				errorCode = 8194;
				return false;
			} catch (HttpResponseFailException e) {
				String errorReason = e.getErrorReason();
				// A non-200 status is reported as 8195 with the status code as reason. A 200
				// response with no reason is also 8195. NOT_FOUND_USER gives 8196,
				// INVALID_PASSWORD gives 8197, and any other server reason gives 8198 with that
				// reason.
				if (e.getResponseCode() != 200) {
					errorCode = 8195;
					m_strErrReason = String.valueOf(e.getResponseCode());
				} else if (errorReason == null || errorReason.equals("null")) {
					errorCode = 8195;
				} else if (errorReason.startsWith("NOT_FOUND_USER")) {
					mToRelogin = true;	
					errorCode = 8196;
				} else if (errorReason.startsWith("INVALID_PASSWORD")) {
					mToRelogin = true;
					errorCode = 8197;
				} else {
					errorCode = 8198;
					m_strErrReason = e.getErrorReason();
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				errorCode = 8198;
				m_strErrReason = "ENC_PW";
				return false;
			} catch (IOException e) {
				errorCode = 8198;
				m_strErrReason = "IO";
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 8199;
				return false;
			} catch (DeviceIdNullException e) {
				errorCode = 28673;
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The progress dialog is dismissed before either outcome, so an error dialog never
			// opens over it.
			dismissDialog(DIALOG_LOGIN_PROGRESS);
			
			if (Boolean.TRUE.equals(result)) {
				if(offlinePassword!=null){
					mAuth.setOfflinePassword(offlinePassword);
				}
				
				((DalrinexApplication)getApplication()).setAuth(mAuth,mPropManager.getRootDomain());
				// Bootstrap starts only after a successful login, so the two tasks always run one
				// after the other.
				new BootstrapTask().execute();
			} else {
				notifyError(errorCode, m_strErrReason);
			}
		}
	}

	/**
	 * Runs the bootstrap step and then the policy download on the token from LoginTask.
	 * Certificate-stage failures use codes in 0x4000, and policy-stage failures use codes in
	 * 0x3000.
	 */
	class BootstrapTask extends AsyncTask<String, Integer, Boolean> {
		/**
		 * The policy timeout, later stored as the login duration.
		 */
		long loginTimeout = 0;
		int errorCode;

		private BootstrapTask() {}
		
		@Override
		protected void onPreExecute() {
			showDialog(DIALOG_BOOTSTRAP_PROGRESS);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Any failure here returns before the policy step is tried.
				BootstrapManager bootManager = new BootstrapManager(mPropManager, mAuth, mDevice);
				bootManager.doProcess();
			} catch (ConnectException e) {
				errorCode = 16386;
				return false;
			} catch (MalformedURLException e) {
				errorCode = 16385;
				return false;
			} catch (NoSuchAlgorithmException e) {
				errorCode = 16390;
				m_strErrReason = "ALGO";
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 16386;
				return false;
			} catch (HttpResponseFailException e) {
				// A non-200 status gives 16387 with the code as reason, a 200 response with no
				// reason also gives 16387, and a server-supplied reason gives 16390 with that
				// reason.
				if (e.getResponseCode() != 200) {
					errorCode = 16387;
					m_strErrReason = String.valueOf(e.getResponseCode());
				} else {
					if (e.getErrorReason() == null || e.getErrorReason().equals("null")) {
						errorCode = 16387;
					} else {
						errorCode = 16390;
						m_strErrReason = e.getErrorReason();
					}
				}
				return false;
			} catch (PasswordEncryptFailException e) {
				errorCode = 16390;
				m_strErrReason = "ENC_PW";
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 16391;
				return false;
			} catch (CertificateNotYetValidException e) {
				errorCode = 16393;
				m_strErrReason = "NY_CERT";
				return false;
			} catch (CertificateDecodeException e) {
				errorCode = 16390;
				m_strErrReason = "DEC_CERT";
				return false;
			} catch (CertificateSignatureException e) {
				errorCode = 16392;
				return false;
			} catch (IOException e) {
				errorCode = 16390;
				m_strErrReason = "IO";
				return false;
			}

			try {
				// Fetches the policy at the token's revision, then copies the policy, watermark
				// path and timeout out for use after the task.
				PolicyManager policyManager = new PolicyManager(mPropManager, mAuth, mDevice);
				policyManager.doProcess(mAuth.getPolicyRevision(), true);
				mAuth.setPolicy(policyManager.getPolicy());
				wmImagePath = policyManager.getWatermarkImagePath();
				loginTimeout = policyManager.getPolicyTimeout();
			} catch (MalformedURLException e) {
				errorCode = 12289;
				return false;
			} catch (NoDomainMapException e) {
				errorCode = 12294;
				return false;
			} catch (PolicyXmlException e) {
				errorCode = 12292;
				m_strErrReason = "XML";
				return false;
			} catch (HttpRequestFailException e) {
				errorCode = 12290;
				return false;
			} catch (HttpResponseFailException e) {
				// Same split as in the bootstrap step, using the policy codes 12291 and 12292.
				if (e.getResponseCode() != 200) {
					errorCode = 12291;
					m_strErrReason = String.valueOf(e.getResponseCode());
				} else {
					if (e.getErrorReason() == null || e.getErrorReason().equals("null")) {
						errorCode = 12291;
					} else {
						errorCode = 12292;
						m_strErrReason = e.getErrorReason();
					}
				}
				return false;
			} catch (NullQueryValueException e) {
				errorCode = 12293;
				return false;
			} catch (PolicySignatureException e) {
				errorCode = 12295;
				return false;
			} catch (NoWatermarkFileException e) {
				errorCode = 12296;
				return false;
			} catch (IOException e) {
				errorCode = 12292;
				m_strErrReason = "IO";
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissDialog(DIALOG_BOOTSTRAP_PROGRESS);
			
			// The root domain is read again here because the URL dialog cleared the current domain
			// and stored only a new root URL.
			if (result) {
				String domain = mPropManager.getRootDomain();
				LoginPreferences loginPref = LoginPreferences.getInstance(ServerPreferenceActivity.this.getApplicationContext());
				
	    		// If policy allows auto-login, credentials are saved when the box was checked. If
	    		// it does not and a saved login exists, that login is removed, the token dropped
	    		// and an auth error shown whose OK reopens login. Otherwise a checked box only
	    		// brings a toast.
	    		if(mAuth.getPolicy().isAllowAutoLogin()){
	    			
					if(isCheckedAuthLogin){
						loginPref.addUserInfo(domain, mAuth.getUserId(), mTempPassword,
								mAuth.getPolicy().getAutoLoginDuration(), mDevice.getDeviceId());
					}
					
	    		}else{
	    			if(loginPref.getUserInfo(domain)!=null){
	    				loginPref.removeUserInfo(domain);
	    				mAuth = null;
	    				mToRelogin = true;
						notifyError(getString(R.string.err_category_auth),getString(R.string.autologin_change_deny));
						return;
	    			}else{
	    				if(isCheckedAuthLogin){
	    					Toast.makeText(ServerPreferenceActivity.this, getString(R.string.autoLogin_deny), Toast.LENGTH_LONG).show();
	    				}
	    			}
	    		}
				
				
			
				// Records the domain, timeout, server name and URL of this login in the login
				// preference file, which initScreen reads to mark the current row.
				AuthenticatedTokenProperty atp = new AuthenticatedTokenProperty(getSharedPreferences("dalrinexLoginPref", MODE_PRIVATE));
				atp.setDomain(domain);
				atp.setLoginDuration(loginTimeout);
				atp.setServerName(mPropManager.getServerName(domain));
				atp.setServerUrl(mPropManager.getRootUrl(domain));
				
				((DalrinexApplication)getApplication()).setAuth(mAuth, domain);
				
				// 이전 서버 데이터 삭제
				String editDomain = serverItems.get(editIndex).getDomain();
				// If the new URL resolved to a different domain than the edited row, the old entry
				// is deleted so the list does not keep both.
				if (! editDomain .equals(mPropManager.getRootDomain())) {
					FmgLog.i(TAG, "Server information change");
					mPropManager.deleteServer(editDomain);
				}
					
				// 이동처리..
				mPropManager.setCurrentRootDomain(domain);
				
				// Shows the confirmation only after the new domain has been made current.
				showDialog(DIALOG_CHANGE_OK);
			} else {
				notifyError(errorCode, m_strErrReason);
			}
		}
	}
	
	/**
	 * One server row: its domain, display name, URL without port, and port text, which may be
	 * empty.
	 */
	class ServerData {
		private String mDomain;
		private String mServerName;
		private String mPort;
		private String mUrl;
		
		public ServerData(String domain, String serverName, String serverUrl, String serverPort) {
			mDomain = domain;
			// A null name falls back to the domain, so a row always has a title.
			mServerName = (serverName != null) ? serverName : domain;
			mUrl = serverUrl;
			mPort = serverPort;
		}
		
		public String getServerName() {
			return mServerName;
		}
		
		public String getUrl() {
			return mUrl;
		}
		
		public String getPort() {
			return mPort;
		}
		
		public String getDomain() {
			return mDomain;
		}
	}
}
