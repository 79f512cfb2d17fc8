/*
 * Shows a property panel for one file: its icon, name, type, folder, size, modification time and
 * read-only flag, a PDF author, and page and word statistics passed in by the caller for some
 * document type codes. loadInfo runs a fixed pipeline. readIntent pulls the path and counts from
 * an Intent, initTypeMaps builds the extension lookups, fillFileInfo turns the file into icon,
 * label and metadata fields, bindViews wires the row views, showValues fills them, and
 * adjustWidths gives every collected row title one shared width. On tablets, onStart runs this
 * pipeline, an action bar is shown, and any menu command closes the activity; on other devices the
 * Intent comes from setIntent. The steps pass state to each other only through instance fields, so
 * the call order matters.
 */
package com.privenex.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.file.FileInfo;
import com.privenex.common.control.ControlStyles;
import com.privenex.storage.FeatureFlags;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ManagedFragment;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FileInfoViewFragment extends ManagedFragment implements TitleBarController.ActionBarListener {
    // type icons
    interface TypeIcons {
        // document types
        int iconDoc = ResourceIds.Drawable.ico_file_doc;
        /**
         * Template extensions reuse the icon of their base format: dot shares the doc icon and
         * dotx the docx icon. Interface fields are implicitly public static final constants.
         */
        int iconDocx = ResourceIds.Drawable.ico_file_docx;
        int iconDot = ResourceIds.Drawable.ico_file_doc;
        int iconDotx = ResourceIds.Drawable.ico_file_docx;
        int iconDocm = ResourceIds.Drawable.ico_file_docm;
        int iconOdt = ResourceIds.Drawable.ico_file_odt;

        // spreadsheet types
        int iconXls = ResourceIds.Drawable.ico_file_xls;
        int iconXlsx = ResourceIds.Drawable.ico_file_xlsx;
        int iconXlt = ResourceIds.Drawable.ico_file_xls;
        int iconXltx = ResourceIds.Drawable.ico_file_xlsx;
        int iconXlsm = ResourceIds.Drawable.ico_file_xlsm;

        // presentation types
        int iconPpt = ResourceIds.Drawable.ico_file_ppt;
        int iconPptx = ResourceIds.Drawable.ico_file_pptx;
        int iconPot = ResourceIds.Drawable.ico_file_ppt;
        int iconPotx = ResourceIds.Drawable.ico_file_pptx;
        int iconPps = ResourceIds.Drawable.ico_file_pps;
        int iconPpsx = ResourceIds.Drawable.ico_file_pps;
        int iconPptm = ResourceIds.Drawable.ico_file_pptm;

        // text types
        int iconTxt = ResourceIds.Drawable.ico_file_txt;
        int iconAsc = ResourceIds.Drawable.ico_file_txt;

        // others
        int iconHwp = ResourceIds.Drawable.ico_file_hwp;
        int iconPdf = ResourceIds.Drawable.ico_file_pdf;
        int iconCsv = ResourceIds.Drawable.ico_file_csv;
        int iconRtf = ResourceIds.Drawable.ico_file_rtf;

        // generic
        int iconImage = ResourceIds.Drawable.ico_file_image;
        int iconUnknown = ResourceIds.Drawable.ico_file_unknown;
    }

    // type labels
    interface TypeLabels {
        // document types
        int typeDoc = ResourceIds.StringIds.fm_property_type_doc;
        /**
         * Several macro and open formats borrow another label: docm and odt show the docx type
         * text, just as xlsm and pptm reuse the xlsx and pptx labels below.
         */
        int typeDocx =ResourceIds.StringIds.fm_property_type_docx;
        int typeDot = ResourceIds.StringIds.fm_property_type_doc;
        int typeDotx = ResourceIds.StringIds.fm_property_type_docx;
        int typeDocm = ResourceIds.StringIds.fm_property_type_docx;
        int typeOdt = ResourceIds.StringIds.fm_property_type_docx;

        // spreadsheet types
        int typeXls = ResourceIds.StringIds.fm_property_type_xls;
        int typeXlsx = ResourceIds.StringIds.fm_property_type_xlsx;
        int typeXlt = ResourceIds.StringIds.fm_property_type_xls;
        int typeXltx = ResourceIds.StringIds.fm_property_type_xlsx;
        int typeXlsm = ResourceIds.StringIds.fm_property_type_xlsx;

        // presentation types
        int typePpt = ResourceIds.StringIds.fm_property_type_ppt;
        int typePptx = ResourceIds.StringIds.fm_property_type_pptx;
        int typePot = ResourceIds.StringIds.fm_property_type_ppt;
        int typePotx = ResourceIds.StringIds.fm_property_type_pptx;
        int typePps = ResourceIds.StringIds.fm_property_type_pps;
        /**
         * pps and ppsx share one icon but get separate type labels.
         */
        int typePpsx = ResourceIds.StringIds.fm_property_type_ppsx;
        int typePptm = ResourceIds.StringIds.fm_property_type_pptx;

        // text types
        int typeTxt = ResourceIds.StringIds.fm_property_type_text;
        int typeAsc = ResourceIds.StringIds.fm_property_type_text;

        // others
        int typeHwp = ResourceIds.StringIds.fm_property_type_hwp;
        int typePdf = ResourceIds.StringIds.fm_property_type_pdf;
        int typeCsv = ResourceIds.StringIds.fm_property_type_csv;
        int typeRtf = ResourceIds.StringIds.fm_property_type_rtf;

        // generic
        int typeImage = ResourceIds.StringIds.fm_property_type_image;
        int typeUnknown = ResourceIds.StringIds.fm_property_type_unknown;
    }

    /**
     * hh is a 12-hour clock and a adds the AM/PM marker, whose text follows the default locale
     * captured when dateFormat is built.
     */
    private final String datePattern = "yyyy.MM.dd hh:mm a"; // 2010.06.07 오전 8:37
    /**
     * A single U+00A0 no-break space, appended after the file name and after each real value
     * written into a row.
     */
    protected final String nonBreakSpace = (char) 0xA0 + "";
    /**
     * Built once per fragment instance with the default locale at that moment; showValues uses it
     * only to format modifiedTime.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());

    // type mapping
    private HashMap<String, Integer> typeIcons;
    /**
     * Both maps are keyed by lower-case extension without the dot and are filled by initTypeMaps,
     * which must run before fillFileInfo reads them. typeLabels has more keys than typeIcons, so
     * some image extensions get a label but the unknown icon.
     */
    private HashMap<String, Integer> typeLabels;

    // info rows
    public final class InfoRow {
        /**
         * Each row container must hold a title TextView and a value TextView under these two
         * shared ids, so every row layout repeats the same child ids.
         */
        private final int titleId = ResourceIds.Id.title;
        private final int contentId = ResourceIds.Id.content;
        /**
         * Package-visible so bindViews, showValues and adjustWidths can collect title views into
         * rowViews for width alignment.
         */
        TextView titleView;
        private TextView valueView;
        private LinearLayout container;
        private int labelResId;

        /**
         * Looks the container up in the fragment's root view, so a row can only be built after
         * onCreateView has returned a view. The title text is set once here and never changed
         * afterwards.
         */
        InfoRow(int container_layout_id, int labelResId) {
            container = (LinearLayout) getView().findViewById(container_layout_id);
            titleView = (TextView) container.findViewById(titleId);
            valueView = (TextView) container.findViewById(contentId);
            this.labelResId = labelResId;
            titleView.setText(this.labelResId);
        }

        public final void setValue(String value) {
            valueView.setText(value);
        }

        /**
         * Takes a string resource id, not a number to print: showValues passes the
         * fm_property_empty placeholder here, while counts go through setValue as strings.
         */
        public final void setValueRes(int value) {
            valueView.setText(value);
        }

        /**
         * Shows or hides the whole container, title and value together; takes View.VISIBLE,
         * INVISIBLE or GONE.
         */
        public final void setVisible(int visibility) {
            container.setVisibility(visibility);
        }
    }

    // info rows
    private InfoRow typeRow;
    private InfoRow locationRow;
    protected InfoRow sizeRow;
    protected InfoRow modifiedRow;
    protected InfoRow titleRow;
    protected InfoRow authorRow;
    protected InfoRow attributesRow;
    /**
     * Built with either a slides title or a page title depending on docType, and made visible only
     * when showPageInfo is set.
     */
    private InfoRow pageRow;

    // image views
    private ImageView iconView;

    // text views
    private TextView nameView;

    // data
    protected ControlStyles.DocumentType controlMode = ControlStyles.DocumentType.eCOMMON;
    /**
     * Copied from fileInfo by fillFileInfo and read back by showSize and showValues.
     */
    private long fileSize;
    private long modifiedTime;

    /**
     * Drawable and string resource ids chosen from the extension. They stay 0 when no file info
     * was loaded, and showValues treats 0 as nothing to show.
     */
    private int iconResId;
    private int typeResId;
    protected String location;
    protected String displayName;
    protected String author;
    protected String title;
    protected int pageCount;

    protected FileInfo fileInfo;
    /**
     * Stays 0 unless the file is not writable; a value of 0 hides the attributes row.
     */
    protected int attributeResId;
    /**
     * Title views whose widths adjustWidths equalises. loadInfo recreates the list before
     * bindViews, and showValues then extends it with the attributes and author titles.
     */
    protected ArrayList<TextView> rowViews;
    /**
     * Path last passed to loadFile, stored even when that file doesn't exist, so showValues and
     * showSize can check existence again.
     */
    protected String filePath;

    // set
    protected Intent intent = null;
    /**
     * Set by readIntent for type code 5; fillFileInfo then asks EvInterface for the author.
     */
    protected boolean isPdf = false;
    
    /**
     * Created only on tablets, in bindViews.
     */
    protected ActionBarManager actionBar;

    private InfoRow wordsRow;
    protected InfoRow charNoSpaceRow;
    protected InfoRow charSpaceRow;
    protected InfoRow shortRow;
    protected InfoRow lineRow;
    protected InfoRow selectWordRow;

    /**
     * Raw type code from the Intent; -1 when the extra is absent, and unchanged when readIntent
     * returns before reading it.
     */
    protected int docType;
    /**
     * Set to true only in readIntent's switch; bindViews and showValues read these flags to reveal
     * the page and word-statistic rows.
     */
    private boolean showPageInfo;
    private boolean showWordInfo;
    /**
     * These counts arrive precomputed in the Intent, and this class only displays them; a missing
     * extra reads as 0.
     */
    protected int wordCount;
    protected int charNoSpaceCount;
    protected int charSpaceCount;
    protected int shortCount;
    protected int lineCount;
    protected int selectWordCount;
    
    /**
     * Inflates without attaching, leaving the host container to add the view; InfoRow lookups need
     * this view to exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.Layout2.dv_file_info_fragment, container, false);
    }

    /**
     * On tablets the panel fills itself each time the fragment starts. On other devices onStart
     * loads nothing, so loadInfo has to be called separately after setIntent.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        if( DisplayUtils.isTablet(getActivity()) ){
        	loadInfo();
        }
        
        FeatureFlags.allowsEncryption();
    }

    /**
     * The order is required. readIntent sets fileInfo and the show flags; initTypeMaps must come
     * before fillFileInfo's lookups; rowViews must exist before bindViews and showValues add to
     * it; and adjustWidths runs last so it measures the final title set. Calling it again rebuilds
     * the maps, rows and list.
     */
    public final void loadInfo() {
        readIntent();
        initTypeMaps();
        fillFileInfo();
        rowViews = new ArrayList<TextView>();
        bindViews();
        showValues();
        adjustWidths();        
    }
    
    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();
    }

    /** {@inheritDoc} */
    @Override
    public void onStop() {
        // Requests a garbage collection before the normal stop handling.
        System.gc();
        super.onStop();
    }

    /**
     * Tablets read the host activity's Intent, and other devices the one given to setIntent.
     * Without a key_current_file extra it returns before touching docType or any count, so earlier
     * values stay in place.
     */
    public void readIntent() {

    	Intent chkIntent;
    	if( DisplayUtils.isTablet(getActivity()) )
    		chkIntent = getActivity().getIntent();
    	else
    		chkIntent = intent;

        String filePath = chkIntent.getStringExtra("key_current_file");
        if (filePath == null) {
            return;
        }
        // loadFile builds fileInfo from the path; the statistics below are read even if the file
        // turns out to be missing.
        loadFile(filePath);

        docType   = chkIntent.getIntExtra("key_current_file_doc_type",-1);

        pageCount       = chkIntent.getIntExtra( "key_current_file_doc_page",0);
        wordCount       = chkIntent.getIntExtra( "key_current_file_doc_words",0);
        charNoSpaceCount= chkIntent.getIntExtra( "key_current_file_doc_char_no_space",0);
        charSpaceCount  = chkIntent.getIntExtra( "key_current_file_doc_char_space",0);
        shortCount      = chkIntent.getIntExtra( "key_current_file_doc_short",0);
        lineCount       = chkIntent.getIntExtra( "key_current_file_doc_line",0);
        selectWordCount = chkIntent.getIntExtra( "key_current_file_doc_select_word",0);

        // Codes 1, 6 and 7 turn on both the page and word rows, 3 turns on only the page row, and
        // 5 marks the file for the PDF author lookup. Any other code shows neither block.
        switch( docType )
        {
            case 1:
            case 6:
            case 7:
                showWordInfo = true;
                showPageInfo = true;
                break;
            case 3:
                showPageInfo = true;
                break;
            case 5:
                isPdf = true;
                break;
            default:
        }       	
    }

    /**
     * Every row is constructed whether or not it will be shown, since showValues writes to several
     * of them unconditionally. Optional rows are only ever made VISIBLE here, never hidden, so
     * their starting visibility comes from the layout.
     */
    protected void bindViews() {
        iconView = (ImageView) getView().findViewById(ResourceIds.Id.dv_info_icon);
        nameView = (TextView) getView().findViewById(ResourceIds.Id.dv_info_name);

        // search rows
        typeRow = new InfoRow(ResourceIds.Id.dv_info_type, ResourceIds.StringIds.fm_property_item_type);        
        locationRow = new InfoRow(ResourceIds.Id.dv_info_location, ResourceIds.StringIds.fm_property_item_location);        
        sizeRow = new InfoRow(ResourceIds.Id.dv_info_size, ResourceIds.StringIds.dm_size);        
        modifiedRow = new InfoRow(ResourceIds.Id.dv_info_modified, ResourceIds.StringIds.fm_property_item_modified);
        
        // Type code 3 titles the page row with the slides string instead of the page string.
        if( 3 == docType ){
        	pageRow = new InfoRow(ResourceIds.Id.dv_info_page, ResourceIds.StringIds.dm_slides);
        }else{
        	pageRow = new InfoRow(ResourceIds.Id.dv_info_page, ResourceIds.StringIds.fm_property_item_page);
        }
        
        titleRow = new InfoRow(ResourceIds.Id.dv_info_title, ResourceIds.StringIds.fm_property_item_title);
        authorRow = new InfoRow(ResourceIds.Id.dv_info_author, ResourceIds.StringIds.fm_property_item_author);
        wordsRow = new InfoRow(ResourceIds.Id.dv_info_words, ResourceIds.StringIds.fm_property_item_words);
        charNoSpaceRow = new InfoRow(ResourceIds.Id.dv_info_character_no_space, ResourceIds.StringIds.fm_property_item_character_no_space);
        charSpaceRow = new InfoRow(ResourceIds.Id.dv_info_character_space, ResourceIds.StringIds.fm_property_item_character_space);
        shortRow = new InfoRow(ResourceIds.Id.dv_info_short, ResourceIds.StringIds.fm_property_item_short);
        lineRow = new InfoRow(ResourceIds.Id.dv_info_line, ResourceIds.StringIds.fm_property_item_line);
        selectWordRow = new InfoRow(ResourceIds.Id.dv_info_select_word, ResourceIds.StringIds.fm_property_item_select_words);
        
        attributesRow = new InfoRow(ResourceIds.Id.dv_info_attributes, ResourceIds.StringIds.po_menu_item_property);

        // rows whose titles get a common width
        rowViews.add( this.typeRow.titleView );
        rowViews.add( this.locationRow.titleView );
        rowViews.add( this.modifiedRow.titleView );
        rowViews.add( this.sizeRow.titleView );

        // Optional rows join rowViews only when they are made visible, so hidden titles never
        // widen the shared title column.
        if ( showPageInfo )
        {
            pageRow.setVisible( View.VISIBLE );
            rowViews.add( pageRow.titleView );
        }

        if ( showWordInfo )
        {
            this.wordsRow.setVisible( View.VISIBLE );
            this.rowViews.add( this.wordsRow.titleView );

            this.charNoSpaceRow.setVisible( View.VISIBLE );
            this.charSpaceRow.setVisible( View.VISIBLE );
            this.shortRow.setVisible( View.VISIBLE );
            this.lineRow.setVisible( View.VISIBLE );
            this.selectWordRow.setVisible( View.VISIBLE );

            this.rowViews.add( this.charNoSpaceRow.titleView );
            this.rowViews.add( this.charSpaceRow.titleView );
            this.rowViews.add( this.shortRow.titleView );
            this.rowViews.add( this.lineRow.titleView );
            this.rowViews.add( this.selectWordRow.titleView );
        }
        
        // Tablet only: the action bar mode comes from the same type code, and this fragment is
        // registered as its listener, so onMenuCommand receives its commands.
        if( DisplayUtils.isTablet(getActivity()) )
        {
	        controlMode	= ControlStyles.docTypeFromCode(docType);
	        actionBar	= new ActionBarManager( getActivity(), this, ActionBarConstants.ActionBarKind.INFO, controlMode );
	        actionBar.show();
        }
    }

    /**
     * Does nothing when loadFile found no file, which leaves the icon and label ids at their
     * previous values. The extension is lower-cased before lookup, so a name ending in .PDF
     * resolves to the pdf icon and label. An empty or unmapped extension falls back to the unknown
     * entries; tif, for example, gets the image label but the unknown icon.
     */
    protected void fillFileInfo()
    {
        if (this.fileInfo != null) {
            String extension = fileInfo.extension;
            if (extension == null || extension.length() == 0) {
                this.iconResId = TypeIcons.iconUnknown;
            } else if (!this.typeIcons.containsKey(extension.toLowerCase())) {
                this.iconResId = TypeIcons.iconUnknown;
            } else {
                this.iconResId = this.typeIcons.get(extension.toLowerCase());
            }

            if (extension == null || extension.length() == 0) {
                this.typeResId = TypeLabels.typeUnknown;
            } else if (!this.typeLabels.containsKey(extension.toLowerCase())) {
                this.typeResId = TypeLabels.typeUnknown;
            } else {
                this.typeResId = this.typeLabels.get(extension.toLowerCase());
            }

            this.fileSize = fileInfo.size;
            this.modifiedTime = fileInfo.modifiedTime;

            this.displayName = fileInfo.getDisplayName();
            this.location = fileInfo.getNormalizedDirectory();

            // check readonly
            ListableFile file = new ListableFile(fileInfo.getFullPath());
            // Only the read-only case sets attributeResId; a writable file leaves it as it was.
            if (!file.canWrite()) {
                this.attributeResId = ResourceIds.StringIds.fm_property_attr_readonly;
            }

            if (isPdf)
            {
                // The author comes from EvInterface, not from the file at this path. For non-PDF
                // files author stays null, and showValues then leaves the author row as the layout
                // set it.
                this.author = EvInterface.getInterface().IGetPDFAuthor();
            }
        }
    }

    /**
     * Stores the path first, then returns without replacing fileInfo if the file is missing, so
     * any earlier fileInfo survives.
     */
    protected void loadFile(String filePath) {
        this.filePath = filePath;
        final ListableFile file = new ListableFile(filePath);
        if (!file.exists()) {
            return;
        }

        // file info
        FileInfo fileInfo = new FileInfo();
        fileInfo.sortAscending = file.isDirectory();
        fileInfo.fileType = 1;
        fileInfo.directory = file.getParent();

        // Fills the name parts that fillFileInfo later reads through extension and
        // getDisplayName().
        fileInfo.splitNameAndExtension(file.getName());

        // 수정 시간 & 크기 계산
        fileInfo.size =  file.length();
        fileInfo.modifiedTime = file.lastModified();

        // save
        this.fileInfo = fileInfo;
    }

    /**
     * Existence is checked again here rather than taken from loadFile, and if the file is gone,
     * every row that would show file data shows the fm_property_empty placeholder instead. The
     * attributes and author titles are appended to rowViews here, which is why adjustWidths must
     * run after this method.
     */
    protected void showValues() {
        // set the type icon & filename
        boolean isExist;

        if (this.filePath == null) {
            isExist = false;
        } else {
            final ListableFile file = new ListableFile(this.filePath);
            isExist = file.exists();
        }

        // An iconResId of 0 means no file info was loaded, so the icon is left untouched; for a
        // missing file, resource 0 clears the icon.
        if (this.iconResId > 0) {
            if ( isExist == false) {
                iconView.setImageResource(0);
            } else {
                iconView.setImageResource(iconResId);
            }
        }

        if (displayName != null) {
            if (isExist == false) {
                nameView.setText(ResourceIds.StringIds.fm_property_empty);
            } else {
                nameView.setText(displayName + nonBreakSpace);
            }
            
            // Selecting the view lets a marquee-ellipsized name scroll, if the layout uses one.
            nameView.setSelected(true);
        }

        // set type
        if (this.typeResId > 0) {
            // The string is resolved even when the file is missing, though only the existing-file
            // case uses it.
            String type = this.getResources().getString(this.typeResId);
            if (isExist) {
                typeRow.setValue(type);
            } else {
                typeRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
            }
        } else {
            typeRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
        }

        // set directory
        if (this.location == null || this.location.length() == 0)
        {
            // An empty directory falls back to the root path.
            this.location = "/";
        }
        if (isExist == false) {
            locationRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
        } else {
            locationRow.setValue(location + nonBreakSpace);
        }

        showSize();

        // set last modified
        if (isExist == false) {
            modifiedRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
        } else {
            // format receives the long boxed as a Number, which DateFormat treats as milliseconds
            // since the epoch.
            modifiedRow.setValue(dateFormat.format(this.modifiedTime) + nonBreakSpace);
        }

        // attributes
        if (this.attributeResId > 0) {
            attributesRow.setVisible(View.VISIBLE);
            if (isExist == false) {
                attributesRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
            } else {
                attributesRow.setValue(getString(this.attributeResId) + nonBreakSpace);
            }
            // Added after bindViews built rowViews, so the read-only title also gets the shared
            // width.
            rowViews.add(attributesRow.titleView);
        } else {
            attributesRow.setVisible(View.GONE);
        }

        // This method only ever shows the author row, never hides it, and it needs a non-empty
        // string to do so.
        if (this.author != null && this.author.length() != 0) {
            authorRow.setVisible(View.VISIBLE);
            if (isExist == false) {
                authorRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
            } else {
                authorRow.setValue(this.author + nonBreakSpace);
            }
            rowViews.add(authorRow.titleView);
        }

        // Counts are printed as plain decimal integers, so a count of 0 still shows as 0.
        if ( showPageInfo )
        {
            if (isExist == false) {
                pageRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
            } else {
                pageRow.setValue( Integer.toString(pageCount) + nonBreakSpace);
            }
        }

        if ( showWordInfo )
        {
            if (isExist == false) {
                wordsRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
                charNoSpaceRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
                charSpaceRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
                shortRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
                lineRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
                selectWordRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
            } else {
                wordsRow.setValue(Integer.toString( wordCount )             + nonBreakSpace);
                charNoSpaceRow.setValue(Integer.toString(charNoSpaceCount)  + nonBreakSpace);
                charSpaceRow.setValue(Integer.toString(charSpaceCount)      + nonBreakSpace);
                shortRow.setValue(Integer.toString(shortCount)              + nonBreakSpace);
                lineRow.setValue(Integer.toString(lineCount)                + nonBreakSpace);
                selectWordRow.setValue(Integer.toString(selectWordCount)    + nonBreakSpace);
            }

        }
    }
    
    /**
     * Checks existence itself instead of reusing the result from showValues. Unlike the other
     * rows, the formatted size gets no trailing no-break space.
     */
    protected void showSize() {
        // set size
        ListableFile file = new ListableFile(this.filePath);
        if (!file.exists()) {
            sizeRow.setValueRes(ResourceIds.StringIds.fm_property_empty);
        } else {
            sizeRow.setValue(FileUtils.formatFileSize(this.fileSize));
        }
    }

    /**
     * Measures each collected title with its own paint, takes the widest, clamps it between a
     * 78.5dp floor and half the screen width, then adds 15dp. Example on a 1080x1920 px screen
     * where 78.5dp converts to 157 px and 15dp to 30 px: a widest title of 120 becomes 157 + 30 =
     * 187, 300 stays 300 and becomes 330, and 700 is cut to 540 and becomes 570.
     */
    private void adjustWidths() {
        int orient = getResources().getConfiguration().orientation;

        int maxDesired = DisplayUtils.getScreenWidth(getActivity()) / 2;
        int rowMaxDesired = DisplayUtils.getScreenHeight(getActivity()) / 2;
        int textWidth = 0;
        int maxWidth = 0;
        String text;
        TextPaint paint;
        
        for (TextView row : rowViews) {
            row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            text = row.getText().toString();
            paint = row.getPaint();
            // Width comes from the text paint, not from the view's measured size, so view padding
            // is not counted.
            textWidth = (int) paint.measureText(text);
            if (textWidth > maxWidth) {
                maxWidth = textWidth;
            }
        }
        
        int min = DisplayUtils.dipToPx( this, 78.5f );
        // A widest title within half the screen width is used as is, or raised to the floor if
        // smaller; a wider one leaves maxDesired at half the screen width.
        if( maxWidth <= maxDesired )
        {
        	if (maxWidth < min)
       			maxDesired = min;
        	else
           		maxDesired = maxWidth;
        }
        
        // The floor branch is reached only when half the screen width is itself below the floor;
        // then the floor wins unless the widest title also exceeds half the screen height.
        if (maxWidth <= rowMaxDesired && maxDesired < min)
        	maxWidth = min;
        else
        	maxWidth = maxDesired;
        
        maxWidth += DisplayUtils.dipToPx( this, 15f );
        
        DisplayUtils.dipToPx( this, 15f );

        // Every collected title, including the attributes and author titles added by showValues,
        // gets the same final width.
        for (TextView row : rowViews) {
            row.setWidth(maxWidth);
        }
        
        
        LinearLayout layout;
        LinearLayout.LayoutParams params;
        // The icon column's layout params get a width of the final title width plus 12dp.
        layout = (LinearLayout) getView().findViewById( ResourceIds.Id.dv_ll_info_icon );
        params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.width = maxWidth + DisplayUtils.dipToPx( this, 12f );
    }

    /**
     * Builds fresh maps on each call. Keys must be lower case because fillFileInfo lower-cases the
     * extension before lookup. tif, tiff, wmf, emf and wbmp get only a label, so their icon lookup
     * falls back to unknown.
     */
    private void initTypeMaps() {
        this.typeIcons = new HashMap<String, Integer>();
        this.typeLabels = new HashMap<String, Integer>();

        this.typeLabels.put("doc", TypeLabels.typeDoc);
        this.typeIcons.put("doc", TypeIcons.iconDoc);

        this.typeLabels.put("docx", TypeLabels.typeDocx);
        this.typeIcons.put("docx", TypeIcons.iconDocx);

        this.typeLabels.put("dot", TypeLabels.typeDot);
        this.typeIcons.put("dot", TypeIcons.iconDot);

        this.typeLabels.put("dotx", TypeLabels.typeDotx);
        this.typeIcons.put("dotx", TypeIcons.iconDotx);

        this.typeLabels.put("xls", TypeLabels.typeXls);
        this.typeIcons.put("xls", TypeIcons.iconXls);

        this.typeLabels.put("xlsx", TypeLabels.typeXlsx);
        this.typeIcons.put("xlsx", TypeIcons.iconXlsx);

        this.typeLabels.put("xlt", TypeLabels.typeXlt);
        this.typeIcons.put("xlt", TypeIcons.iconXlt);

        this.typeLabels.put("xltx", TypeLabels.typeXltx);
        this.typeIcons.put("xltx", TypeIcons.iconXltx);

        this.typeLabels.put("ppt", TypeLabels.typePpt);
        this.typeIcons.put("ppt", TypeIcons.iconPpt);

        this.typeLabels.put("pptx", TypeLabels.typePptx);
        this.typeIcons.put("pptx", TypeIcons.iconPptx);

        this.typeLabels.put("pot", TypeLabels.typePot);
        this.typeIcons.put("pot", TypeIcons.iconPot);

        this.typeLabels.put("potx", TypeLabels.typePotx);
        this.typeIcons.put("potx", TypeIcons.iconPotx);

        this.typeLabels.put("pps", TypeLabels.typePps);
        this.typeIcons.put("pps", TypeIcons.iconPps);

        this.typeLabels.put("ppsx", TypeLabels.typePpsx);
        this.typeIcons.put("ppsx", TypeIcons.iconPpsx);

        this.typeLabels.put("txt", TypeLabels.typeTxt);
        this.typeIcons.put("txt", TypeIcons.iconTxt);

        this.typeLabels.put("asc", TypeLabels.typeAsc);
        this.typeIcons.put("asc", TypeIcons.iconAsc);

        this.typeLabels.put("hwp", TypeLabels.typeHwp);
        this.typeIcons.put("hwp", TypeIcons.iconHwp);

        this.typeLabels.put("pdf", TypeLabels.typePdf);
        this.typeIcons.put("pdf", TypeIcons.iconPdf);

        this.typeLabels.put("csv", TypeLabels.typeCsv);
        this.typeIcons.put("csv", TypeIcons.iconCsv);

        this.typeLabels.put("rtf", TypeLabels.typeRtf);
        this.typeIcons.put("rtf", TypeIcons.iconRtf);

        // image types
        this.typeLabels.put("jpg", TypeLabels.typeImage);
        this.typeIcons.put("jpg", TypeIcons.iconImage);

        this.typeLabels.put("jpeg", TypeLabels.typeImage);
        this.typeIcons.put("jpeg", TypeIcons.iconImage);

        this.typeLabels.put("bmp", TypeLabels.typeImage);
        this.typeIcons.put("bmp", TypeIcons.iconImage);

        this.typeLabels.put("png", TypeLabels.typeImage);
        this.typeIcons.put("png", TypeIcons.iconImage);

        this.typeLabels.put("tif", TypeLabels.typeImage);
        this.typeLabels.put("tiff", TypeLabels.typeImage);
        this.typeLabels.put("wmf", TypeLabels.typeImage);
        this.typeLabels.put("emf", TypeLabels.typeImage);
        this.typeLabels.put("wbmp", TypeLabels.typeImage);
        
        this.typeLabels.put("odt", TypeLabels.typeOdt);
        this.typeIcons.put("odt", TypeIcons.iconOdt);

        this.typeLabels.put("xlsm", TypeLabels.typeXlsm);
        this.typeIcons.put("xlsm", TypeIcons.iconXlsm);

        this.typeLabels.put("pptm", TypeLabels.typePptm);
        this.typeIcons.put("pptm", TypeIcons.iconPptm);

        this.typeLabels.put("docm", TypeLabels.typeDocm);
        this.typeIcons.put("docm", TypeIcons.iconDocm);
    }

    /**
     * Supplies the Intent that readIntent reads on non-tablet devices, so there it must be set
     * before loadInfo runs.
     */
    public final void setIntent( Intent intent ){
    	this.intent = intent;
    }

    /**
     * On tablets any command id from the action bar closes the host activity; on other devices
     * commands are ignored here.
     */
    @Override
	public final void onMenuCommand(int nLayoutId) {
		if( DisplayUtils.isTablet(getActivity()) )
			getActivity().finish();
	}
}
