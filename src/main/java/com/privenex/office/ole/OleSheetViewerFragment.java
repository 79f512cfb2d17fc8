/*
 * Sheet viewer for OLE content that defers engine screen-change requests until the next tile fill,
 * builds the sheet tab manager when loading completes and shows its tab layout, and releases the
 * tab views on destroy. Event 70 only stores its mode and coordinates, and fillTileData applies
 * them before passing on to the superclass.
 */
package com.privenex.office.ole;

import android.view.View;

import com.privenex.office.evengine.EvInterface;

public class OleSheetViewerFragment extends OleViewerFragment
{
    private SheetTabManager sheetTabs = null;
    
    private boolean pendingScreenChange = false;
    private int screenX = 0;
    private int screenY = 0;
    private int screenMode = 0;
    
    @Override
    public final void fillTileData(int nType, int nEventType, int nSubType, int nResult, int[] arrValue)
    {
        if( nType == 2 ||
            nType == 3 ||
            getDocInfo().getType() == 1)
        {
            // Cleared for tile types 2 or 3, or when the document info type is 1.
            docView.firstDocDrawForSheet = false;
        }
        
        // 보류된 화면 전환 요청을 처리
        if (pendingScreenChange)
        {
            // Reset before the call so each stored request runs once; several events before one
            // fill collapse into the last one.
            pendingScreenChange = false;
            EvInterface.getInterface().IChangeScreen(screenMode, screenX, screenY, 0);
        }
        super.fillTileData(nType, nEventType, nSubType, nResult, arrValue);
    }
    
    @Override
    public final int onEvent(int nType, int nSubType, int lParam1, int lParam2, int lParam3, Object lParam4)
    {
        switch (nType)
        {
            case 70:
                // 화면 전환은 다음 뷰 이벤트에서 수행
                pendingScreenChange = true;
                screenMode = nSubType;
                screenX = lParam1;
                screenY = lParam2;
                // Returns 1 without calling super, so the superclass never receives type 70.
                return 1;
        }
        
        return super.onEvent(nType, nSubType, lParam1, lParam2, lParam3, lParam4);
    }
    
    @Override
    public void onDestroy() 
    {
        if ( sheetTabs != null)
        {
            if( sheetTabs.tabs != null )
            {
                if( sheetTabs.tabs.size() > 0)
                {
                    sheetTabs.tabs.clear();
                }
                
                // References are nulled after cleanup so the tab views are not retained past
                // destroy.
                sheetTabs.tabs = null;
            }
            
            if( sheetTabs.tabLayout != null )
            {
                sheetTabs.tabLayout.destroyDrawingCache();
            }
            sheetTabs.tabLayout = null;
            
            if( sheetTabs.sheetTabScroll != null )
            {
                sheetTabs.sheetTabScroll.destroyDrawingCache();
            }
            sheetTabs.sheetTabScroll = null;
            
            if( sheetTabs.sheetTabContainer != null )
            {
                sheetTabs.sheetTabContainer.destroyDrawingCache();
            }
            sheetTabs.sheetTabContainer = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public final void onLoadComplete()
    {
        // 1. 로딩 완료 후 탭 리스트를 실제 생성하는 부분 (보통 1회)
        if( sheetTabs == null )
        {
            // Built only on the first completion; later completions reuse the same manager.
            sheetTabs = new SheetTabManager(this);
        }

        // 2. sheetTab의 Layout이 Visible이 아닌 경우 Visible처리한다.
        SheetTabManager sheetTabsTemp = sheetTabs;
        if( sheetTabsTemp.tabLayout.getVisibility() != View.VISIBLE )
        {
            sheetTabsTemp.tabLayout.setVisibility( View.VISIBLE );    
        }
    }
    
}
