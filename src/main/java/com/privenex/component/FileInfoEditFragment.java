/*
 * Shows document properties for a file being edited, building on the read-only info view it
 * extends. readIntent decides whether the document is new, where it is stored and whether it is
 * plain text, and these flags then steer the other overrides. fillFileInfo pulls summary metadata
 * from the thumbnail cache and the engine, preferring engine values, and for some document types
 * takes counts from the launching intent. showValues and showSize put a "not saved" string where a
 * new document has no value, and add author, title and modified-by rows except for text files.
 */
package com.privenex.component;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.privenex.base.file.FileInfo;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;
import com.privenex.thumbnail.ThumbnailInfo;
import com.privenex.thumbnail.ThumbnailManager;
import com.privenex.util.DisplayUtils;

public class FileInfoEditFragment extends FileInfoViewFragment {
    // set
    private boolean isNewDoc;
    private boolean isTxt;
    private int storageType;                // 파일 저장 위치 (1: 로컬)

    // info row
    private InfoRow modifiedByRow;

    // data
    private String modifiedBy;
    private ThumbnailInfo summary;            // 문서 정보

    @Override
    public void onResume() {
        super.onResume();
        // The not-saved modified value is reapplied on every resume, since a new document has no
        // modification time to show.
        if(isNewDoc) {
            this.modifiedRow.setValue(getString(ResourceIds.StringIds.fm_property_no_save) + nonBreakSpace);
        }
    }

    @Override
    public final void readIntent() {
    	
    	Intent chkIntent;
    	// On tablets the hosting activity's intent is read; otherwise the intent field inherited
    	// from the parent fragment is used.
    	if( DisplayUtils.isTablet(getActivity()) )
    		chkIntent = getActivity().getIntent();
    	else
    		chkIntent = intent;

    	int iIntCmd = chkIntent.getIntExtra("INTCMD", 0);

        // INTCMD values 1, 2 and 3 all mark the document as new; 0, the default when the extra is
        // absent, leaves it as an existing file.
        if( iIntCmd == 2 || iIntCmd == 1 || iIntCmd == 3 )
            isNewDoc = true;

        // Defaults to 1 when the extra is missing, so callers that omit it are treated as local
        // storage.
        storageType = chkIntent.getIntExtra("key_storage_type", 1);

        // The extension is tested only after this call; a null fileInfo or extension leaves isTxt
        // false.
        super.readIntent();

        if( fileInfo != null && fileInfo.extension != null) {
        	// The comparison lowercases first, so "TXT" or "Txt" also count as text.
        	if( fileInfo.extension.toLowerCase().equals("txt") )
        		isTxt = true;
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();

        // The attributes row is hidden for new documents and for any non-local storage; either
        // condition alone is enough.
        if(isNewDoc)
            attributesRow.setVisible(View.GONE);

        if(storageType != 1)
            attributesRow.setVisible(View.GONE);

        // Modified by
        modifiedByRow = new InfoRow(ResourceIds.Id.dv_info_modified_by, ResourceIds.StringIds.fm_property_item_modified_by);

        if(storageType != 1)
            attributesRow.setVisible(View.GONE);

        if(isNewDoc) {
            attributesRow.setVisible(View.GONE);
        }
    }

    @Override
    protected final void fillFileInfo() {
        super.fillFileInfo();

        // 새로 만든 문서는 값 없음
        if(isNewDoc) {
            displayName = getString(ResourceIds.StringIds.fm_property_no_save);
            location = getString(ResourceIds.StringIds.fm_property_no_save);
            attributeResId = 0;
        }

        // Without summary support everything below is skipped and only the parent's values remain.
        if ( !PortingUtil.isSummarySupported() )
            return;

        // Get summary
        if(storageType == 1){

            if(fileInfo != null) {
                ListableFile listFile = new ListableFile(fileInfo.getFullPath());
                ThumbnailManager.getInstance(getActivity().getApplicationContext());
                getActivity().getApplicationContext();
                summary = ThumbnailManager.getThumbnailInfo(listFile);
            }
        } else {
            ThumbnailManager.getInstance(getActivity().getApplicationContext());
            getActivity().getApplicationContext();
            summary = ThumbnailManager.findThumbnailInfo( fileInfo.getFullPath(), fileInfo.memo );
        }

        // With no cached summary the engine data and counts below are skipped as well, so author,
        // title and counts keep their earlier values.
        if(summary == null)
            return;

        EV.SUMMARY_DATA summaryData = EvInterface.getInterface().IGetSummaryData();

        // 엔진의 요약 정보를 우선 사용한다.
        if(!TextUtils.isEmpty(summaryData.szAuthor))
            author = summaryData.szAuthor;
        else if(summary.author != null && summary.author.length() != 0)
            author = summary.author;

        // Title comes only from the cached summary; an empty one leaves the earlier title in
        // place.
        if(summary.title != null && summary.title.length() != 0) {
            title = summary.title;
        }
        
        // 엔진의 요약 정보를 우선 사용한다.
        if(!TextUtils.isEmpty(summaryData.szAuthor))
            modifiedBy = summaryData.szModifiedBy;
        else if(summary.modifiedBy != null && summary.modifiedBy.length() != 0){
            modifiedBy = summary.modifiedBy;
        }
       
        Intent intent= getActivity().getIntent();
        // docType is -1 when the extra is absent, which falls to the default branch.
        docType = intent.getIntExtra("key_current_file_doc_type",-1);

        // For types 1, 2, 3 and 6 the intent supplies counts, with page and word counts falling
        // back to the summary and the rest to 0; e.g. no page extra and summary.pageCount 12 gives
        // pageCount 12.
        switch( docType )
        {
            case 1:
            case 2:
            case 3:
            case 6:
            {
                pageCount       = intent.getIntExtra( "key_current_file_doc_page",summary.pageCount);
                wordCount       = intent.getIntExtra( "key_current_file_doc_words",summary.wordCount);
                charNoSpaceCount= intent.getIntExtra( "key_current_file_doc_char_no_space",0);
                charSpaceCount  = intent.getIntExtra( "key_current_file_doc_char_space",0);
                shortCount      = intent.getIntExtra( "key_current_file_doc_short",0);
                lineCount       = intent.getIntExtra( "key_current_file_doc_line",0);
                selectWordCount = intent.getIntExtra( "key_current_file_doc_select_word",0);
                break;
            }
            default :
            {
                pageCount   = summary.pageCount;
                wordCount   = summary.wordCount;
            }
        }
    }

    @Override
    protected final void loadFile(String filePath) {
        // Existing files are loaded by the parent; a new document gets a FileInfo built from the
        // path's last segment only.
        if (!isNewDoc) {
            super.loadFile(filePath);
        } else {
            // With no slash, lastIndexOf returns -1 and the whole path is kept; "a/b.docx" gives
            // "b.docx".
            String filename = filePath.substring(filePath.lastIndexOf("/")+1);
            // file info
            FileInfo fileInfo = new FileInfo();
            fileInfo.sortAscending = false;
            fileInfo.fileType = 1;

            fileInfo.splitNameAndExtension(filename);
            // Clears the base name the split set, leaving the other split results in place.
            fileInfo.baseName = "";
            this.fileInfo = fileInfo;

            // New documents get a fixed author string, which showValues displays unless the file
            // is text.
            this.author = "User";
        }
    }

    @Override
    protected final void showValues() {
        super.showValues();

        // Overrides the modified value the parent just set, matching what onResume applies.
        if(isNewDoc) {
            modifiedRow.setValue(getString(ResourceIds.StringIds.fm_property_no_save) + nonBreakSpace);
        }

        // The author row appears only with a non-empty author and never for text files; each shown
        // row's title view is added to rowViews.
        if(author != null && author.length() != 0 && !isTxt) {
            authorRow.setVisible(View.VISIBLE);
            authorRow.setValue(author + nonBreakSpace);
            rowViews.add(authorRow.titleView);            
        }
        
        if(!isTxt) {
            titleRow.setVisible(View.VISIBLE);
            
            if(title != null && title.length() != 0)
                titleRow.setValue(title + nonBreakSpace);
            else
                titleRow.setValue(getString(ResourceIds.StringIds.fm_property_empty) + nonBreakSpace);
            
            rowViews.add(titleRow.titleView);

            // TXT타입은 표시 하지 않음
            if( !isPdf && !isTxt ) {
                modifiedByRow.setVisible(View.VISIBLE);

                if(modifiedBy != null && modifiedBy.length() != 0)
                    modifiedByRow.setValue(modifiedBy + nonBreakSpace);
                else
                    modifiedByRow.setValue(getString(ResourceIds.StringIds.fm_property_no_save) + nonBreakSpace);

                rowViews.add(modifiedByRow.titleView);                
            }        	
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void showSize() {
        // A new document has no stored file to measure, so the size row shows the not-saved
        // string.
        if(!isNewDoc) {
            super.showSize();
        } else {
            sizeRow.setValue(getString(ResourceIds.StringIds.fm_property_no_save) + nonBreakSpace);
        }
    }

}
