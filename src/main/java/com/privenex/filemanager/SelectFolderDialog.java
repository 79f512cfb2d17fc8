/*
 * Lets the user browse directories, starting from the "path" argument, and hands the chosen folder
 * to a FolderSelectListener. onActivityCreated reads the arguments, wires up the views and fills
 * the shared folderItems list through listFolders, then sizes the window one way for tablets and
 * another for phones. Tapping a row goes into that folder, or up one level for the ".." row, and
 * each move resets currentPath, the header text and the list. The new-folder button opens an
 * AlertDialog that proposes a unique name, checks what is typed, creates the directory and reloads
 * the list. The confirm and select buttons report currentPath to the listener.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.namefilter.FileNameFilter;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.porting.PortingUtil.DeviceType;
import com.privenex.sdk.SdkManager;
import com.privenex.sdk.StateDrawableFactory;
import com.privenex.sdk.Theme;
import com.privenex.util.DisplayUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as both the fragment and the click handler for its own buttons and list rows, so onClick
 * and onItemClick tell callers apart by view id or row position.
 */
public final class SelectFolderDialog extends DialogFragment implements DialogInterface.OnClickListener, View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Callbacks to the host: onFolderChosen comes from the confirm and select buttons,
     * onSelectCancelled from the phone cancel button, and onDialogClosed from onDestroy.
     */
    public interface FolderSelectListener {
        void onDialogClosed();
        void onFolderChosen(String path);
        void onSelectCancelled();
    }

    protected boolean selectable = true;
    /**
     * Filled from the "checkmove" argument; it only picks the tablet select-button icon, and only
     * when saveMode is false.
     */
    protected boolean moveMode = false;

    protected boolean containsFolder = false;
    protected Activity activity;
    protected View rootView;
    protected TextView defaultFolderText;
    protected FolderAdapter adapter;
    protected ListView folderListView;
    /**
     * The single list that backs the adapter; listFolders, onItemClick and the adapter's addItem
     * and clear all change this same instance.
     */
    protected List<FileInfo> folderItems;
    protected FolderSelectListener listener;
    protected ImageButton newFolderButton;
    protected TextView storageText;
    protected ImageButton selectButton;

    /**
     * Opaque ARGB color used for the current-path header text.
     */
    protected final int highlightColor = 0xFF3C7DF0;
    /**
     * Only compared with "txt", ignoring case, in listFolders, where it decides whether the ".."
     * row is hidden at the SDK's configured top folder.
     */
    String extension;
    /**
     * Folder now listed. It is set by listFolders and onItemClick, and read when reporting a
     * choice, when building a new folder path and when proposing a folder name.
     */
    String currentPath = null;

    /**
     * Sets "save" to true, so on tablets the select button shows the done icon; "checkmove" and
     * "containsfolder" are not set and read as false.
     */
    public static SelectFolderDialog newInstance(String path) {
        SelectFolderDialog dialog = new SelectFolderDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putBoolean("save", true);
        dialog.setArguments(args);

        return dialog;

    }

    /**
     * Tablets get a translucent full-screen theme; phones keep the default theme. Both use no
     * frame. The activity is cached here because the adapter, toasts and the new-folder dialog use
     * it later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        if(DisplayUtils.isTablet(getActivity()) == true)
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        else {
            setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        }
        activity = getActivity();
    }

    /**
     * Inflates against a throwaway FrameLayout with attach set to false, so the layout root's
     * parameters are resolved without being added to any parent; the container argument is not
     * used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = LayoutInflater.from(getActivity()).inflate(ResourceIds.Layout2.frame_panel_file_save_select_folder_layout,
                new FrameLayout(getActivity()), false);
        return rootView;
    }

    /**
     * Must be called by the host. The listener is not kept in the arguments, so after the fragment
     * is re-created it is null, and the confirm and cancel buttons then do nothing.
     */
    public void setListener(FolderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here: folderItems must exist before the adapter is built around it, and
     * adapter.currentPath must be set before listFolders, which reads it to decide on the ".."
     * row.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        folderItems = new ArrayList<FileInfo>();
        // With no "path" argument, browsing starts at the external storage directory.
        String path = getArguments().getString("path", StoragePaths.externalStorageDir);
        moveMode = getArguments().getBoolean("checkmove", false);
        containsFolder = getArguments().getBoolean("containsfolder", false);
        // Filled from the "save" argument, which newInstance always sets to true.
        saveMode = getArguments().getBoolean("save",false);

        storageText = (TextView) rootView.findViewById(ResourceIds.Id.storage_text);
        defaultFolderText = (TextView) rootView.findViewById(ResourceIds.Id.default_folder_text);
        newFolderButton = (ImageButton) rootView.findViewById(ResourceIds.Id.new_folder_button);

        if (newFolderButton != null) {
            newFolderButton.setFocusable(true);
        }

        if (newFolderButton != null) {
            newFolderButton.setOnClickListener(this);
        }

        folderListView = (ListView) rootView.findViewById(ResourceIds.Id.select_folder_listview);
        adapter  = new FolderAdapter(activity, folderItems);

        if (folderListView != null) {
            folderListView.setAdapter(adapter);
            folderListView.setOnItemClickListener(this);
        }
        adapter.currentPath = path;
        listFolders(path);
        updatePathText(adapter.currentPath);

        // On tablets the title bar matches the action bar's height, or 48dp when the activity has
        // no action bar.
        if(DisplayUtils.isTablet(getActivity())) {
            int height;
            if(getActivity().getActionBar() == null){
                height = DisplayUtils.dpToPx(getActivity(), 48.0F);
            } else {
                height = getActivity().getActionBar().getHeight();
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            LinearLayout titleHolder = (LinearLayout) rootView.findViewById(ResourceIds.Id.title_holder);
            titleHolder.setLayoutParams(lp);

            selectButton = (ImageButton) rootView.findViewById(ResourceIds.Id.select_button);
            selectButton.setOnClickListener(this);

            if (saveMode){
                selectButton.setBackgroundResource(ResourceIds.Drawable2.actionbar_icon_done_selector);
            } else if(moveMode) {
                selectButton.setBackgroundResource(ResourceIds.Drawable2.cm_title_ico_move_selector);
            }

            // A custom theme replaces the button backgrounds with state drawables. It paints the
            // storage text with the theme's backgroundColor and the title bar with its textColor.
            if(PortingUtil.isCustomThemeEnabled()) {
                StateDrawableFactory stateDrawableFactory = StateDrawableFactory.getInstance();

                newFolderButton.setBackgroundDrawable(stateDrawableFactory.createStateDrawable());
                selectButton.setBackgroundDrawable(stateDrawableFactory.createStateDrawable());

                storageText.setTextColor(Color.parseColor(stateDrawableFactory.theme.backgroundColor));
                titleHolder.setBackgroundColor(Color.parseColor(stateDrawableFactory.theme.textColor));

                // Themes in SECOND mode switch to the white-theme icons for both title buttons.
                if ( stateDrawableFactory.theme.defaultMode == Theme.ThemeMode.SECOND) {
                    newFolderButton.setImageResource(ResourceIds.Drawable2.actionbar_icon_new_folder_selector_whitetheme);
                    selectButton.setImageResource(ResourceIds.Drawable2.cm_title_ico_done_selector_whitetheme);
                }
            }

        }else {
            // Only phone layouts have the cancel and confirm buttons.
            cancelButton = (Button) rootView.findViewById(ResourceIds.Id.bt_cancel_file_save_select_folder);
            confirmButton = (Button) rootView.findViewById(ResourceIds.Id.bt_confirm_file_save_select_folder);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        }

        // Window sizing applies only when the fragment is shown as a dialog, not when it is
        // embedded.
        if (getShowsDialog()) {
            Dialog folderDialog = getDialog();

            // Phone example: display height 1920, action bar dimension 100 and portrait padding
            // 200 give a window height of 1620 in portrait, or 1820 in landscape, where the
            // padding is not subtracted.
            if(DisplayUtils.isTablet(getActivity()) == false) {
                folderDialog.setCanceledOnTouchOutside(true);

                WindowManager.LayoutParams lpDisplay = folderDialog.getWindow().getAttributes();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                int actionbarHeight = getResources().getDimensionPixelSize(ResourceIds.Dimen.sdk_common_preference_dialog_actionbar_height);

                if(getActivity().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    lpDisplay.height = display.getHeight() - actionbarHeight;
                } else {
                    int paddingH = getResources().getDimensionPixelSize(ResourceIds.Dimen.sdk_common_preference_dialog_height_portrait);
                    lpDisplay.height = display.getHeight() - actionbarHeight - paddingH;
                }

                folderDialog.getWindow().setLayout(lpDisplay.width , lpDisplay.height);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The attributes are read again after setLayout, so the list height below is based
                // on the height actually applied.
                lpDisplay = folderDialog.getWindow().getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The list gets the window height minus 137dp, leaving room for the header and
                // buttons; at density 3 a 1620px window leaves about 1209px.
                lp.height = lpDisplay.height - DisplayUtils.dpToPx(getActivity(), 137.0F);
                if(folderListView != null) {
                    folderListView.setLayoutParams(lp);
                }
                folderDialog.getWindow().setGravity(Gravity.CENTER);
            } else {

                // On tablets the list fills its parent in both directions, and the full-screen
                // theme sets the size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                WindowManager.LayoutParams lpDisplay = folderDialog.getWindow().getAttributes();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;


                lpDisplay = folderDialog.getWindow().getAttributes();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

                folderListView.setLayoutParams(lp);
                folderDialog.getWindow().setGravity(Gravity.CENTER);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row positions line up with folderItems, because the adapter serves that same list.
        FileInfo info= folderItems.get(position);

        String path = info.folder;

        // The ".." row stores the current folder, so going up cuts at the last '/':
        // "/sdcard/Docs/Work" becomes "/sdcard/Docs".
        if (info.fileName.equals("..")) {
            int pos = path.lastIndexOf("/");
            path = path.substring(0, pos);
        }

        // An unreadable target shows an error toast and leaves the current listing, path and
        // header unchanged.
        if (null != path && !isReadable(path)) {
            showToast(getString(ResourceIds.StringIds.string_filemanager_web_upload_fail_invalid_path));
            return;
        }

        adapter.currentPath = path;
        currentPath = path;

        // Every device type except SDK shows the new path as a toast.
        if(DeviceType.SDK != PortingUtil.deviceType)
            showToast(path);

        updatePathText(path);
        folderItems.clear();
        listFolders(path);
    }

    /**
     * Rebuilds folderItems for the given path: an optional ".." row first, then each visible
     * subdirectory in the order listChildren returns them. If the path is missing or cannot be
     * listed, the list is left empty.
     */
    final void listFolders(String path) {
        if (adapter == null) {
            adapter = new FolderAdapter(activity, folderItems);
        }
        currentPath = path;
        // Clearing first means a failed listing below shows an empty list rather than the old
        // folder's rows.
        adapter.clear();

        ListableFile f = new ListableFile(path);
        if (!f.exists()) {
            return;
        }

        ListableFile[] allfiles = f.listChildren();

        if (allfiles == null) {
            return;
        }

        // No parent entry for txt files at the folder set in the SDK options
        boolean showFolderUp = true;
        if(DeviceType.SDK == PortingUtil.deviceType && "txt".equalsIgnoreCase(extension)){
            String topFolderPath = SdkManager.getInstance().config.options.topFolderPath;
            if (!TextUtils.isEmpty(topFolderPath) && topFolderPath.equalsIgnoreCase(adapter.currentPath)) {
                showFolderUp = false;
            }
        }

        // No ".." row is offered at a storage root (internal storage, "/mnt/extSdCard" or the
        // detected USB drive), so the user cannot browse above it.
        if (showFolderUp && !isRestrictedPath(adapter.currentPath)) {
            FileInfo parent = new FileInfo();
            parent.folder = adapter.currentPath;
            parent.fileName = "..";
            // Size 0 on the ".." row is never formatted, because getView checks for ".." before it
            // looks at the size.
            parent.size = 0;
            adapter.addItem(parent);
        }

        for (ListableFile file : allfiles) {
            // Skips plain files and entries whose names start with '.'.
            if (file.getName().charAt(0) != '.' && file.isDirectory()) {
                FileInfo item = new FileInfo();
                item.folder = file.getAbsolutePath();
                // The size field holds the folder's last-modified time in milliseconds, which
                // getView turns into date text.
                item.size = file.lastModified();
                item.fileName = file.getName();
                adapter.addItem(item);
            }
        }

        // Only a listing that gets this far refreshes the ListView; the early returns above do
        // not.
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the text after the last '/': "/a/b/c" gives "c", "abc" is returned unchanged, and
     * null or empty input gives null.
     */
    public static String getFileName(String filePath) {
        if (null == filePath || filePath.length() == 0) {
            return null;
        }

        int filePosi = filePath.lastIndexOf('/');
        return (filePosi==-1) ? filePath : filePath.substring(filePosi + 1);
    }

    /**
     * Shows the path in the header in the highlight color; a layout without the header view is
     * skipped.
     */
    private void updatePathText(String path) {
        if (defaultFolderText != null) {
            defaultFolderText.setText(path);
            defaultFolderText.setTextColor(highlightColor);
        }
    }

    /**
     * Adapter over folderItems. addItem and clear change the outer folderItems rather than items;
     * the two match only because both constructors are passed folderItems.
     */
    public final class FolderAdapter extends BaseAdapter {
        /**
         * Read by listFolders for the ".." decisions, and set in onActivityCreated and
         * onItemClick.
         */
        String currentPath;
        private Context context;
        private List<FileInfo> items;

        public FolderAdapter(Context c, List<FileInfo> items) {
            context = c;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the ListView supplies one; otherwise it inflates a row with no
         * parent.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FileInfo entry = (FileInfo) getItem(position);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceIds.Layout2.frame_select_folder_lisitem_layout, null);
            }

            ImageView fileImage= (ImageView)convertView.findViewById(ResourceIds.Id.folder_icon);

            TextView fileName = (TextView) convertView.findViewById(ResourceIds.Id.folder_name);
            TextView modifyDate = (TextView) convertView.findViewById(ResourceIds.Id.folder_modified);
            TextView size = (TextView) convertView.findViewById(ResourceIds.Id.size);

            // Row names are already bare folder names, so getFileName returns them unchanged
            // unless they contain a '/'.
            fileName.setText(getFileName(entry.fileName));


            // The ".." row gets the up-folder icon and empty date and size fields.
            if (entry.fileName.compareTo("..") == 0) {
                modifyDate.setText("");
                fileImage.setImageResource(ResourceIds.Drawable2.ico_file_folder_upper);
                size.setText("");
            } else{

                String date;

                // filePath is used as a cache of the formatted date. The first render formats
                // size, in milliseconds, as the locale date and time on two lines and stores the
                // result, so later renders reuse it.
                if (entry.filePath!= null)
                {
                    date = entry.filePath;
                }else if (entry.size==0)
                {
                    // A time of 0 shows this placeholder instead of the epoch date.
                    date = "----/--/--";
                }else
                {
                    java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
                    java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
                    Date tDatetime= new Date(entry.size);
                    entry.filePath = dateFormat.format(tDatetime) + "\n" + timeFormat.format(tDatetime);
                    date = entry.filePath;
                }

                modifyDate.setText(date);
                fileImage.setImageResource(ResourceIds.Drawable2.ico_file_folder_nosub);
                size.setText("");


            }

            return convertView;
        }

        public void addItem(FileInfo item) {
            folderItems.add(item);
        }

        public void clear() {
            folderItems.clear();
        }
    }

    private Button cancelButton = null;
    private Button confirmButton = null;

    /**
     * Chooses the action by the clicked view's id: the new-folder button, the phone confirm or
     * cancel buttons, or the tablet select button.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.Id.new_folder_button) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getResources().getString(ResourceIds.StringIds.cm_btn_new_folder));

            final ExEditText text = new ExEditText(activity);

            // The folder-mode name filter limits which characters can be typed in the name field.
            FileNameFilter fnameFilter = new FileNameFilter(activity);
            fnameFilter.isFolder = true;

            text.setFilters(fnameFilter.inputFilters);
            text.setInputType(text.getInputType() | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // The suggested name is set before the watcher is attached, so this first setText does
            // not reach newFolderDialog, which is still unassigned at this point.
            text.setText(generateNewFolderName());
            text.addTextChangedListener(new TextWatcher()
            {
                private String previousText = null;

                @Override
                public void	onTextChanged(CharSequence s, int start, int before, int count){
                    if(text.getText().length() <= 0)
                        newFolderDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    else {
                        if(text.getText().toString().equals(" ") || text.getText().toString().equals("  ")){
                            text.setText("");
                            newFolderDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }else if(text.getText().length() > 65) {
                            Toast.makeText(activity, activity.getResources().getString(ResourceIds.StringIds.filemanager_foldername_limit_msg), Toast.LENGTH_SHORT).show(); 

                            text.setText(previousText);
                            text.setSelection(text.getText().length());
                        } else {
                            newFolderDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                            previousText = text.getText().toString();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            });

            builder.setView(text);

            builder.setPositiveButton(getResources().getString(ResourceIds.StringIds.cm_btn_done), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {                
                	
                    // Names with reserved characters, blank names and names starting with '.' show
                    // an error toast and create nothing.
                    if(!SelectFolderDialog.isValidFolderName(text.getText().toString())) {   	
                    	showToast(activity.getResources().getString(ResourceIds.StringIds.string_accountlist_keyboard_error_invalid_char));
                    	return;
                    }
                  
                	String returnFileName = text.getText().toString();

                    // A case-insensitive match against the current rows only shows a toast;
                    // creation still goes on to the exact pathExists check below.
                    int fileCount = folderItems.size();
                    boolean existed=false;
                    
                    for (int i = 0; i < fileCount; ++i) {
                        FileInfo fileInfo = folderItems.get(i);                   
                        // The scan stops at the first null entry.
                        if (fileInfo == null) {
                            break;
                        }
                        if(fileInfo.fileName.compareToIgnoreCase(returnFileName) == 0) {
                        	existed=true;
                        	break;
                        }
                    }  
                    if(existed){
                    	showToast(activity.getResources().getString(ResourceIds.StringIds.filemanager_file_exist_error_msg));
                    }

                    String newName = returnFileName;

                    boolean showErrorMessage = false;
                    boolean created = false;

                    // A name with a '/' after its first char is not created.
                    int isValueNameLength = newName.indexOf("/");
                    // isValidFolderName has already rejected any '/', so indexOf returns -1 here
                    // and this branch runs for every name that got past the check above.
                    if (isValueNameLength <= 0) {
                        // If this filename contains a ' ' char, remove space
                        if (newName.contains(" "))
                            newName = newName.trim();

                        // Example: currentPath "/sdcard/Docs" and the typed " New " give
                        // "/sdcard/Docs/New" after trimming.
                        String newpath = currentPath + "/" + newName;

                        if (pathExists(newpath)) {
                            showErrorMessage = true;
                        } else {
                            ListableFile newDirectoryFile = new ListableFile(newpath);
                            // Only a successful mkdir clears the list; the listFolders call below
                            // reloads it either way.
                            if (newDirectoryFile.mkdir()) {
                                created = true;
                                folderItems.clear();
                            }
                        }

                        if (showErrorMessage) {
                            showToast(activity.getResources().getString(ResourceIds.StringIds.filemanager_file_exist_error_msg));
                        }
                    }
           
                    if (created) {
                        adapter.notifyDataSetChanged();                        
                    } 
                    // Reloading always runs, so the list shows the new folder and keeps the rows
                    // unchanged when nothing was created.
                    listFolders(currentPath);
                   
                }
            });

            builder.setNegativeButton(getResources().getString(ResourceIds.StringIds.cm_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing.
                }
            });

            // Stored in a field so the text watcher can enable or disable its positive button.
            newFolderDialog = builder.create();
            newFolderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                }
            });
            newFolderDialog.show();
        }else if (v.getId() == ResourceIds.Id.bt_confirm_file_save_select_folder) {
            // The phone confirm and cancel buttons report and close only when a listener is set.
            if (listener != null) {
                listener.onFolderChosen(currentPath);
                getDialog().dismiss();
            }
        } else if (v.getId() == ResourceIds.Id.bt_cancel_file_save_select_folder) {
            if (listener != null) {
                listener.onSelectCancelled();
                getDialog().dismiss();
            }
        }  else if (v.getId() == ResourceIds.Id.select_button) {
            if (listener != null) {
                listener.onFolderChosen(currentPath);
            }
            dismiss();
        }
    }

    public static final SparseIntArray resourceIdMap = new SparseIntArray();

    AlertDialog newFolderDialog;

    /**
     * True for the storage roots where the ".." row is hidden.
     */
    private static boolean isRestrictedPath(String path) {
        if (SelectFolderDialog.isInternalStorage(path)) {
            return true;
        }
        if (SelectFolderDialog.isExtSdCard(path)) {
            return true;
        }
        if (SelectFolderDialog.isUsbDrive(path)) {
            return true;
        }
        return false;
    }

    private static boolean isInternalStorage(String path) {
        if (path == null) {
            return false;
        }
        return path.equals(StoragePaths.externalStorageDir);
    }

    private static boolean isExtSdCard(String path) {
        return path != null && path.equals("/mnt/extSdCard");
    }

    private static boolean isUsbDrive(String path) {
        // Scans /mnt on every call, because findUsbDrivePath is not cached.
        return path != null && path.equals(SelectFolderDialog.findUsbDrivePath());
    }

    /**
     * Returns the first existing, readable directory under /mnt whose name contains "UsbDrive". It
     * returns null when /mnt cannot be listed, and "/mnt/UsbDriveA" when nothing qualifies.
     */
    private static String findUsbDrivePath() {
        ListableFile mntFile = new ListableFile("/mnt");

        ListableFile[] allfiles = mntFile.listChildren();

        if (allfiles == null) {
            return null;
        }

        if (allfiles.length > 0) {
            for (ListableFile file : allfiles) {
                if (file.isDirectory() && file.getName().contains("UsbDrive")) {
                    if (SelectFolderDialog.pathExists("/mnt/" + file.getName()) &&
                        SelectFolderDialog.isReadable("/mnt/" + file.getName())) {
                        return "/mnt/" + file.getName();
                    }
                }
            }
        }
        return "/mnt/UsbDriveA";
    }

    static boolean pathExists(String destinationFileName) {
        ListableFile newfile = new ListableFile(destinationFileName);
        return newfile.exists();
    }

    private static boolean isReadable(String path) {
        ListableFile newfile = new ListableFile(path);
        return newfile.canRead();
    }

    /**
     * One Toast is reused, so a new message replaces the text shown instead of queueing another
     * toast.
     */
    Toast toast = null;
    private EditText editText = null;
    /**
     * Filled from the "save" argument; true gives the tablet select button the done icon.
     */
    private boolean saveMode = false;

    /**
     * Does nothing when no activity is cached. A toast already showing is cancelled and then shown
     * again with the new text.
     */
    public void showToast(final String msg){
        if(activity == null){
            return;
        }

        if(toast == null){
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        }else{
            toast.setText(msg);
            if(toast.getView().isShown() == true){
                toast.cancel();
            }
        }
        toast.show();
    }

    /**
     * Checks the trimmed name, so " .hid" becomes ".hid" and is rejected for its leading dot.
     * "a:b" fails on ':' and "   " fails as blank.
     */
    public static boolean isValidFolderName(String name) {
    	
        // Surrounding spaces are ignored.
    	if(name.indexOf(" ") != -1)
    		name = name.trim();
    	
        if (name.indexOf('?') != -1) {
            return false;
        }
        if (name.indexOf('\\') != -1) {
            return false;
        }
        if (name.indexOf('/') != -1) {
            return false;
        }
        if (name.indexOf('"') != -1) {
            return false;
        }
        if (name.indexOf('*') != -1) {
            return false;
        }
        if (name.indexOf('<') != -1) {
            return false;
        }
        if (name.indexOf('>') != -1) {
            return false;
        }
        if (name.indexOf(':') != -1) {
            return false;
        }
        if (name.indexOf('|') != -1) {
            return false;
        }
        if (name.indexOf('\u20a9') != -1) {  // Korean Won currency char is not acceptable in file name.
            return false;
        }
        if (name.trim().length() == 0) {
            return false;
        }
        if (name.startsWith(".")) {
            return false;
        }
        return true;
    }

    /**
     * Proposes a folder name that does not exist on disk. With the label "New folder" in
     * "/sdcard", it tries "/sdcard/New folder", then "New folder(1)" up to "New folder(99)". If
     * all of them exist, it returns the bare label.
     */
    private String generateNewFolderName() {
        String untitledFolderName = (String)activity.getText(ResourceIds.StringIds.cm_btn_new_folder) ;
        String currentPath = this.currentPath;
        String untitledPath;

        // At the root "/", no extra separator is added, which avoids "//New folder".
        if (!currentPath.equals("/")) {
            untitledPath = currentPath + "/" + untitledFolderName;
        } else {
            untitledPath = currentPath + untitledFolderName;
        }

        // Attempt to generate a unique incremented name if the default folder
        // name already exists.

        if (folderItems != null) {
            if (pathExists(untitledPath) == false) {
                return untitledFolderName;
            } else {
            	for (int num = 1; num < 100; ++num) {
                    if (pathExists(untitledPath + "(" + String.valueOf(num) + ")") == false)
                        return untitledFolderName + "(" + String.valueOf(num) + ")";
                }
            }
        } else {
            if (pathExists(untitledPath) == false) {
                return untitledFolderName;
            } else {
            	for (int num = 1; num < 100; ++num) {
                    if (pathExists(untitledPath + "(" + String.valueOf(num) + ")") == false)
                        return untitledFolderName + "(" + String.valueOf(num) + ")";
                }
            }
        }

        return untitledFolderName;
    }

    /**
     * The listener hears about the close before the fragment finishes its own teardown.
     */
    @Override
    public void onDestroy() {
        if (listener != null) {
            listener.onDialogClosed();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
