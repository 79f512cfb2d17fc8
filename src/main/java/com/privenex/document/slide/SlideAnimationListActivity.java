/*
 * Shows the animations of the current slide as a list that can be reordered by drag and drop,
 * opened for editing, or switched into a check-box mode for deleting several at once. Rows are
 * rebuilt from SlideSettingsManager by reading ANIMATION_COUNT and fetching each animation by its
 * 1-based index, after which loadAnimationsFromEngine marks selected ids. Each delete or move is
 * first applied to the adapter's list, then sent to the engine through ISetAnimation with 1-based
 * positions on the current page, and the document is flagged as modified. The listMode field
 * decides what the back key, action bar commands and row clicks do.
 */
package com.privenex.document.slide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privenex.base.CommandActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.docs.state.DocumentEditState;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.e.a.slide.SlideSettingsManager;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

/**
 * Acts as its own key, scroll, action bar and PPT editor listener; it registers itself with the
 * engine in onCreate and again after a child screen returns.
 */
public class SlideAnimationListActivity extends CommandActivity implements View.OnKeyListener, AbsListView.OnScrollListener, TitleBarController.ActionBarListener, E.EV_MOVE_TYPE, E.EV_SLIDE_TEMPLATE_TYPE, EvListener.PptEditorListener {
    
    private final String logTag = "SlideAnimationListActivity";
    
    private EvInterface evInterface = null;
    
    private SlideListAdapter adapter = null;
    private ListView listView = null;
    /**
     * 1 is the normal list and 2 is the check-box selection mode; toggleListMode is the only place
     * that changes it.
     */
    private int listMode = 1;
    
    /**
     * Hidden in mode 1 and shown in mode 2; updateDeleteButtonState enables it only while at least
     * one row is checked.
     */
    private TextView deleteButton = null;
    
    private LinearLayout layout = null;
    
    private SlideShowHelper animationModel = new SlideShowHelper();
    
    /**
     * Number of animations read when the screen is created; onKey uses a local variable of the
     * same name for its own count.
     */
    private int animationCount = 0;
    
    public SlideAnimationListActivity() {
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.slide_animation_list);
        
        deleteButton = (TextView)findViewById(R.id.annot_btn_delete_text);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Captured before anything is removed, so that when every row was checked the
                // screen closes once the rows are gone.
                boolean allChecked = adapter.allChecked();
                SlideListAdapter listAdapter = adapter;
                // The loop below stops once this many checked rows have been removed.
                int checkedCount = listAdapter.countChecked();
                listAdapter.evInterface = EvInterface.getInterface();
                if (listAdapter.items != null) {
                    int i = 0;
                    int deletedCount = 0;
                    int index = 0;
                    // 체크된 항목을 목록과 엔진에서 삭제한다.
                    while (deletedCount < checkedCount) {
                        // index is not advanced after a removal because the next row shifts into
                        // the same slot. Example: rows A, B, C with B and C checked: A is skipped
                        // (index becomes 1), B is removed and the engine gets position 2, then C
                        // shifts to index 1, is removed and the engine again gets position 2,
                        // matching the shifted list.
                        if (listAdapter.items.get(index).flipped) {
                            deletedCount++;
                            listAdapter.removeItem(index);
                            DocumentEditState.markModified();
                            // The first argument 1 goes with removals here, while 2 is sent after
                            // a move; index + 1 turns the list index into the engine's 1-based
                            // position on the current page.
                            listAdapter.evInterface.ISetAnimation(1, EvInterface.getInterface().IGetConfig().nCurPage, index + 1, 0,
                                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                            continue;
                        }
                        index++;
                    }
                    // The rows are refilled from SlideSettingsManager so they reflect the stored
                    // animations after the engine change; the pre-increment yields indices 1
                    // through count.
                    listAdapter.clearItems();
                    int count = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0);
                    while (i < count) {
                        listAdapter.addItem(new AnimationIconResolver(SlideSettingsManager.getInstance().getAnimation(++i)));
                    }
                }
                adapter.notifyDataSetChanged();
                
                // Both refreshes run after the notify, so the button state and the count in the
                // title match the remaining rows.
                updateDeleteButtonState();
                updateActionBarState();
                if (allChecked) {
                    finish();
                }
            }
        });
        
        // Delete is only offered in selection mode, where toggleListMode shows it.
        deleteButton.setVisibility(View.GONE);
        
        layout = (LinearLayout)findViewById(R.id.slideanimationlist_layout);
        
        // actionbar 설정
        actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.SLIDE_ANIMATION_LIST, ControlStyles.DocumentType.eSlide);
        actionBarHelper.initialize();
        
        this.evInterface = EvInterface.getInterface();
        // Registers this activity as the PPT editor listener; the other two listener slots are
        // passed as null.
        this.evInterface.ISetListener(null, this, null);
        
        adapter = new SlideListAdapter(this);
        {
            int resId = R.layout.slide_animation_list_item;
            // Ids of the row root, number, icon, name, move handle and check box inside the row
            // layout set just above.
            int[] viewIds = new int[] {
                    R.id.slide_animation_list_item,
                    R.id.slide_animation_list_number,
                    R.id.slide_animation_list_ico,
                    R.id.slide_animation_list_name,
                    R.id.slide_animation_list_move,
                    R.id.slide_animation_list_check};
            adapter.viewIds = viewIds;
            adapter.layoutRes = resId;
            // The adapter posts to moveHandler, which forwards each message code to the drag list
            // view.
            adapter.handler = moveHandler;
        }
        
        // Same build as reloadAnimationList: one row per stored animation, indices 1 through
        // ANIMATION_COUNT.
        animationCount = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0);
        for (int i = 0; i < animationCount; i++) {
            SlideSettingsManager.AnimationInfo animationInfo = SlideSettingsManager.getInstance().getAnimation(i + 1);
            adapter.addItem(new AnimationIconResolver(animationInfo));
        }
        // engine에 저장된 animation data load
        loadAnimationsFromEngine();
        // The first row starts highlighted.
        adapter.selectedIndex = 0;
        
        // The list is cast to SlideAnimationDragNDropListView here and in several later methods,
        // so the layout must supply that type or a ClassCastException is thrown.
        listView = getListView();
        ((SlideAnimationDragNDropListView)listView).setSlideAnimationDragNDropListener(dragListener);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(this);
        listView.setOnKeyListener(this);
        
        listView.setSelector(R.drawable.panel_item_bg_selector_slide);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row clicks only toggle check marks in selection mode; in mode 1 this listener
                // does nothing.
                if (listMode == 2) {
                    SlideListAdapter listAdapter = adapter;
                    // Guards against a click past the end of the list, e.g. position 3 on a
                    // three-row list where size - 1 is 2.
                    if (listAdapter.items != null && listAdapter.items.size() - 1 >= position) {
                        listAdapter.getItemAt(position).toggleFlipped();
                    }
                    updateDeleteButtonState();
                    adapter.notifyDataSetChanged();
                    updateActionBarState();
                }
            }
        });

    }
    
    /**
     * Walks page numbers 1 through SLIDE_ANIMATION_COUNT, reading ANIMATION_ID with the page
     * number as the second argument of getInt, and marks each positive id as selected in the
     * adapter; zero or negative ids change nothing, and a count of 0 marks nothing.
     */
    private void loadAnimationsFromEngine() {
        int count = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.SLIDE_ANIMATION_COUNT, 0);
        for (int pageNum = 1; pageNum <= count; pageNum++) {
            int animId = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.ANIMATION_ID, pageNum);
            if (animId > 0) {
                adapter.markSelected(animId);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        // Unbinds drawables from the whole view tree before the base class tears down; skipped
        // when onCreate did not get as far as obtaining the list.
        if ( listView != null ) {
            DisplayUtils.unbindDrawables(listView.getRootView());
        }
        super.onDestroy();
    }

    @Override
    public final void onLocaleChanged() {
        // Restores the title text after a locale change.
        setTitle(R.string.dm_slides_list);
    }

    /**
     * Takes a 0-based row position; the stored animation, the engine delete and the editor all use
     * position + 1.
     */
    protected void openAnimationAddScreen(int position) {
        // XXX : 기존에 애니메이션이 존재할 경우 삭제해야 한다.
        SlideSettingsManager.AnimationInfo animationInfo = SlideSettingsManager.getInstance().getAnimation(position + 1);
        // An animation id above zero means a stored effect exists, so it is deleted from the
        // engine before the editor opens.
        if (animationInfo != null && animationInfo.animationId > 0) {
            evInterface.ISetSlideAnimationDelete(position + 1);     // the effect opened, not the first of its shape
        }
        
        Intent intent = new Intent(this, SlideAnimationAddActivity.class);
        // The extras pass edit mode off and the 1-based index; request code 43 routes the result
        // to the parameter-parsing branch of onActivityResult.
        intent.putExtra("CREATE_MODE", false);
        intent.putExtra("ANIMATION_INDEX", position + 1);
        startActivityForResult(intent, 43);
    }
    
    private SlideAnimationDragNDropListView.DragNDropListener dragListener = new SlideAnimationDragNDropListView.DragNDropListener() {

        @Override
        public void onDragStart(int position) {
            // The instanceof test also rejects a null adapter before the highlight moves to the
            // dragged row.
            if(adapter instanceof SlideListAdapter) {
                adapter.selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDragEnd(View view) {
            // Redraws the rows only when a view is passed.
            if(view != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDragDrop(int from, int to) {
            if(adapter instanceof SlideListAdapter) {
                SlideListAdapter listAdapter = adapter;

                // Remove, then insert at to: with rows A, B, C, D and from 0, to 2, removing gives
                // B, C, D and inserting at 2 gives B, C, A, D.
                AnimationIconResolver item = listAdapter.getItemAt(from);
                listAdapter.removeItem(from);
                listAdapter.items.add(to, item);

                listView.invalidateViews();

                DocumentEditState.markModified();
                // Code 2 with from + 1 and to + 1 (1 and 3 in that example) sends the same move to
                // the engine as 1-based positions.
                evInterface.ISetAnimation(
                        2, EvInterface.getInterface().IGetConfig().nCurPage, from + 1, to + 1,
                        0,0,0,0,0,0,0,0,0,0,0);

                // engine에 저장된 animation data load
                reloadAnimationList();
                // After the rebuild the highlight follows the dropped row.
                adapter.selectedIndex = to;
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemTap(int position) {
            // Rows whose icon resolved to the unknown icon only show a toast and do not open the
            // editor.
            if ( adapter.getItemAt(position).iconResId == R.drawable.ico_ani_unknown ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.slide_ani_unknown), Toast.LENGTH_SHORT).show();
            } else {
                openAnimationAddScreen(position);
            }
        }
    };

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity; each
     * message's what value is passed to setMove on the list view.
     */
    private Handler moveHandler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            ((SlideAnimationDragNDropListView)listView).setMove(msg.what);
        }
    };
    
    /**
     * Clears and rebuilds the rows from ANIMATION_COUNT and getAnimation(1..count), then reapplies
     * the selected ids; used after a drop and after a child screen returns.
     */
    private void reloadAnimationList() {
        adapter.clearItems();
        int count = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0);
        for (int i = 0; i < count; i++) {
            SlideSettingsManager.AnimationInfo animationInfo = SlideSettingsManager.getInstance().getAnimation(i + 1);
            adapter.addItem(new AnimationIconResolver(animationInfo));
        }
        // engine에 저장된 animation data load
        loadAnimationsFromEngine();
    }
    
    /**
     * Stops at the first checked row; a null or empty item list leaves the button disabled.
     */
    private void updateDeleteButtonState() {
        boolean anyChecked = false;
        if (adapter.items != null) {
            for (AnimationIconResolver item : adapter.items) {
                if (item.flipped) {
                    anyChecked = true;
                    break;
                }
            }
        }
        if (anyChecked) {
            deleteButton.setEnabled(true);
        } else {
            deleteButton.setEnabled(false);
        }
    }
    
    /**
     * Entering selection mode sets an unchecked icon, a title with a count of 0 and a select-all
     * button, then switches the adapter and drag list to mode 2. Leaving restores the delete icon,
     * the management title and the delete button, hides the delete bar and calls applyToChecked on
     * the adapter.
     */
    private void toggleListMode() {
        if (listMode == 1) {
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ICON, R.drawable.title_ico_uncheck_n);
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.TITLE, String.format(getString(R.string.fm_msg_item_select_plural), 0));
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.BUTTON, R.string.dm_select_all);
            
            listMode = 2;
            adapter.setViewMode(2);
            deleteButton.setVisibility(View.VISIBLE);
            adapter.setViewMode(listMode);
            ((SlideAnimationDragNDropListView)listView).setListManagerMode(listMode);
            
            updateDeleteButtonState();
        } else {
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ICON, R.drawable.title_ico_delete_n);
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.TITLE, getString(R.string.dm_animation_manage_title));
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.BUTTON, R.string.cm_btn_delete);
            
            listMode = 1;
            adapter.setViewMode(1);
            deleteButton.setVisibility(View.GONE);
            adapter.setViewMode(listMode);
            ((SlideAnimationDragNDropListView)listView).setListManagerMode(listMode);
            
            adapter.applyToChecked();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Results other than RESULT_OK leave the list untouched.
        if (resultCode == RESULT_OK) {
            // Request 42 re-registers the listener and resets the slide-show renderer: start, end,
            // interval, repeat and delay to 0, transition type 0x02 and looping on.
            if (requestCode == 42) {
                this.evInterface.ISetListener(null, this, null);
                
                SlideSettingsManager.SlideShowRenderer sr = SlideSettingsManager.getInstance().getRenderer();
                sr.startSlide = 0;
                sr.endSlide = 0;
                sr.interval = 0;
                sr.repeatCount = 0;
                sr.delay = 0;
                sr.transitionType = 0x02;
                sr.loop = true;
                SlideSettingsManager.getInstance().setRenderer(sr);
                
            } else if (requestCode == 43) {
                // The engine listener is set back to this activity before the edited effect is
                // read.
                this.evInterface.ISetListener(null, this, null);
                
                int[] animationParams = data.getIntArrayExtra("animation_effect");
                // The document is flagged as modified even when no valid parameter array came
                // back.
                DocumentEditState.markModified();
                
                // 각 항목에 해당 데이터를 저장한다.
                if ( animationParams != null && animationParams.length == 12 ) {
                    // Only an array of exactly 12 ints is applied; it is written into the record
                    // returned for index 0 and saved from there.
                    SlideSettingsManager.AnimationInfo animInfo = SlideSettingsManager.getInstance().getAnimation(0);
                    
                    animInfo.slot = animationParams[0];
                    // Entries 1 to 4 and 8 to 11 are ordinals used to index each getValues()
                    // array; an ordinal outside that array throws ArrayIndexOutOfBoundsException.
                    animInfo.category = SlideSettingsManager.AnimationCategory.getValues()[animationParams[1]];
                    animInfo.direction = SlideSettingsManager.AnimationDirection.getValues()[animationParams[2]];
                    animInfo.effect = SlideSettingsManager.AnimationEffect.getValues()[animationParams[3]];
                    animInfo.shape = SlideSettingsManager.AnimationShape.getValues()[animationParams[4]];
                    // Entry 6 is the delay and entry 5 the duration, the reverse of the order in
                    // which they are assigned here.
                    animInfo.delay = animationParams[6];
                    animInfo.duration = animationParams[5];
                    animInfo.repeat = animationParams[7];
                    animInfo.speed = SlideSettingsManager.AnimationSpeed.getValues()[animationParams[8]];
                    animInfo.startOption = SlideSettingsManager.AnimationOption.getValues()[animationParams[9]];
                    animInfo.endOption = SlideSettingsManager.AnimationOption.getValues()[animationParams[10]];
                    animInfo.trigger = SlideSettingsManager.AnimationTrigger.getValues()[animationParams[11]];
                    
                    SlideSettingsManager.getInstance().saveAnimation(animInfo, false);

                }
            } else {
                // Other request codes return before the list is rebuilt.
                return;
            }
            
            // engine에 저장된 animation data load
            reloadAnimationList();
            adapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 화면 전환
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any drag in progress is ended before the new configuration is applied.
        if ( listView instanceof SlideAnimationDragNDropListView ) {
            ((SlideAnimationDragNDropListView)listView).endDrag();
        }
        super.onConfigurationChanged(newConfig);
    }
    
    /** Back Press로 종료 */
    @Override
    public void onBackPressed() {
        // In selection mode back only leaves that mode; otherwise the screen closes with RESULT_OK
        // and an empty intent.
        if (listMode == 2) {
            toggleListMode();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
            
            super.onBackPressed();
        }
    }

    @Override
    public final void onMenuCommand(int id) {
        // The id is not inspected: in normal mode any command enters selection mode, and in
        // selection mode it acts as the select-all button.
        if (listMode == 1) {
            toggleListMode();
        } else {
            SlideListAdapter listAdapter = adapter;
            if (listAdapter.items != null) {
                // If every row is already checked the adapter's applyToChecked is called,
                // otherwise each unchecked row is toggled on; with an empty list allChecked stays
                // true.
                boolean allChecked = true;
                for (AnimationIconResolver item : listAdapter.items) {
                    if (!item.flipped) {
                        allChecked = false;
                        break;
                    }
                }
                if(allChecked) {
                    listAdapter.applyToChecked();
                } else if (listAdapter.items != null) {
                    for (AnimationIconResolver item : listAdapter.items) {
                        if (!item.flipped) {
                            item.toggleFlipped();
                        }
                    }
                }
            }

            updateDeleteButtonState();
            adapter.notifyDataSetChanged();
            updateActionBarState();
        }
    }
    
    /** 선택된 항목에 대한 Action Bar 갱신 */
    private void updateActionBarState() {
        // The title shows the checked count; icon and button switch between the deselect-all and
        // select-all forms depending on whether every row is checked.
        actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.TITLE, String.format(getString(R.string.fm_msg_item_select_plural), adapter.countChecked()));
        if (adapter.allChecked()) {
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ICON, R.drawable.title_ico_check_n);
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.BUTTON, R.string.fm_msg_deselect_all);
        } else {
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.ICON, R.drawable.title_ico_uncheck_n);
            actionBarHelper.onActionCommand(ActionBarConstants.ActionBarType.BUTTON, R.string.dm_select_all);
        }
    }
    
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down of forward delete on the list with a selected row is handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            
            switch (keyCode) {
                case KeyEvent.KEYCODE_FORWARD_DEL://삭제
                   
                    if( view == listView && listView.getSelectedItemPosition() != -1) {
                        int index = listView.getSelectedItemPosition();
                        SlideListAdapter listAdapter = adapter;
                        listAdapter.evInterface = EvInterface.getInterface();
                        if (listAdapter.items != null) {
                            // Removes the selected row, sends removal code 1 with its 1-based
                            // position, then rebuilds the rows from the stored count.
                            listAdapter.removeItem(index);
                            DocumentEditState.markModified();
                            listAdapter.evInterface.ISetAnimation(1, EvInterface.getInterface().IGetConfig().nCurPage, index + 1,
                                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                            listAdapter.clearItems();
                            int count = SlideSettingsManager.getInstance().getInt(SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0);
                            for (int i = 0; i < count; i++) {
                                listAdapter.addItem(new AnimationIconResolver(SlideSettingsManager.getInstance().getAnimation(i + 1)));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        int animationCount = SlideSettingsManager.getInstance().getInt(
                                SlideSettingsManager.SettingKey.ANIMATION_COUNT, 0);
                        // Closes the screen once no animations remain.
                        if( animationCount == 0 )
                        {
                            finish();
                        }
                    }
                    break;
            }
        }
        // Always returns false, so the key event still reaches other handlers.
        return false;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }

    /**
     * This screen draws no slide bitmaps, so it returns null.
     */
    @Override
    public Bitmap OnPptGetSlidesBitmap(int nSlideNo, int nWidth, int nHeight,
            int nScaledWidth, boolean bBigThumbnail, String pImagePath) {
        return null;
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bDispCurSlide,
            int nSlideNo, int nLayoutType, int nWidth, int nHeight,
            int nScaledWidth, boolean bBigThumbnail, String pImagePath) {
        return null;
    }
    
    
    /**
     * The slide-show and editor callbacks from here on have empty bodies or return null, and do
     * not touch the list.
     */
    @Override
    public void OnPptSlideShowEffectEnd(int nPage) {
        
    }

    @Override
    public void OnPptSlideShowDrawBitmap() {
        
    }

    @Override
    public Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight) {
        return null;
    }
    
    @Override
    public void OnSpellCheck(String pString, int nStart, int nEnd, int nOffset, int nOffsetWidth, int x, int y, int nStatus, int nCurrentPage) {
        
    }
    
    @Override
    public void OnPptDrawSlidesBitmap(int PageNo, int ObjType) {
        
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int PageNo, int ObjType) {
        
    }

    @Override
    public void OnPptInsertchart(int nType) {
        
    }

    @Override
    @Deprecated
    public void OnPptSlidenoteStart() {
        
    }

    @Override
    @Deprecated
    public Bitmap OnPptGetSlidenoteBitmap(int cx, int cy) {
        return null;
    }

    @Override
    @Deprecated
    public void OnPptOnDrawSlidenote(int nCurPage) {
        
    }

    @Override
    public int[] GetPageList() {
        // Reports an empty page list, consistent with GetPageListCount returning 0.
        return new int[0];
    }

    @Override
    public void OnPptSlideAnimationPreview() {
        
    }

    @Override
    public void OnSpuitColor(int i, long nColorRef) {
        
    }

    @Override
    public int GetPageListCount() {
        return 0;
    }

    @Override
    public void OnPPTMasterFuncEvent(int PageNo, boolean bApply) {
        
    }

    @Override
    public void OnPPTSlideHideCheck(boolean isHide) {
        
    }

    @Override
    @Deprecated
    public void OnPptSlideexInsert() {

    }

    @Override
    @Deprecated
    public void OnPptSlideMoveNext() {

    }

    @Override
    @Deprecated
    public void OnPptSlideMovePrev() {

    }

    @Override
    @Deprecated
    public void OnPptSlideDelete() {

    }

}
