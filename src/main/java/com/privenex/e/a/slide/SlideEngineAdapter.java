/*
 * Implements the slide settings operations by delegation: animation and slide-show calls go to a
 * SlideAnimationController, per-page effect info to a SlideNoteStore, and slide notes and effect
 * queries straight to the inherited evInterface. Both helpers are created once in the constructor
 * and used for the adapter's whole life.
 */
package com.privenex.e.a.slide;

import com.privenex.storage.FeatureFlags;
import com.privenex.office.evengine.EvConstants;

final class SlideEngineAdapter extends SlideSettingsManager implements EvConstants
{
    private SlideAnimationController slideEffect;
    private SlideNoteStore slideNote;
    
    SlideEngineAdapter()
    {
        slideEffect = new SlideAnimationController();
        slideNote   = new SlideNoteStore();
    }
    
    @Override
    public final void applyAnimation(AnimationInfo animInfo, boolean isUseCurrentValue)
    {
        slideEffect.applyAnimation(animInfo, isUseCurrentValue);
    }

    @Override
    public final void setAnimation(AnimationInfo animInfo)
    {
        slideEffect.setAnimation(animInfo);
    }

    @Override
    public final AnimationInfo getAnimationInfo(int nEffectHandle)
    {
        // Handle 0 returns a new default AnimationInfo without asking the controller; any other
        // handle fills a fresh AnimationInfo through readAnimationInfo.
        if ( nEffectHandle == 0 )
            return new AnimationInfo();
       
        FeatureFlags.allowsExport();
        
        return slideEffect.readAnimationInfo(nEffectHandle, new AnimationInfo());
        
    }
    
    @Override
    public final void startSlideShow(SlideShowRenderer slideShow)
    {
        slideEffect.startSlideShow(slideShow);
    }

    @Override
    public final void endSlideShow(SlideShowRenderer slideShow)
    {
        slideEffect.endSlideShow(slideShow);
    }
    
    @Override
    public final SlideShowRenderer createSlideShowRenderer()
    {
        // Each call returns a new renderer; the adapter keeps no reference to it.
        return new SlideShowRenderer();
    }

    @Override
    public final void playSlideShow(int nTotalPage, int nCurPage, boolean isFirstViewMode)
    {
        slideEffect.playSlideShow(nTotalPage, nCurPage,isFirstViewMode);
    }

    @Override
    public final void playSlideShowAsync(int nTotalPage, int nToPage, int nTotalEffectCount, boolean b)
    {
        slideEffect.playSlideShowAsync(nTotalPage, nToPage, nTotalEffectCount, b);
    }

    @Override
    public final void stopSlideEffect(int nTotalPage)
    {
        slideEffect.stopSlideEffect(nTotalPage);
    }

    @Override
    public final boolean isSlideShowing(boolean isRewind)
    {
        return slideEffect.isSlideShowing(isRewind);
    }

    @Override
    public final void continueSlideShow()
    {
        slideEffect.continueSlideShow();
    }

    @Override
    public final int getAnimationCount(int nPage, int nAnimationIndex)
    {
        return slideEffect.getAnimationCount(nPage, nAnimationIndex);
    }

    @Override
    public final void selectAnimationFrame(int idx)
    {
        slideEffect.selectAnimationFrame(idx);
    }
    
    @Override
    public final SlideEffectInfo getEffectInfo(int nPage)
    {
        // A new SlideEffectInfo is handed to readEffectInfo on every call.
        return slideNote.readEffectInfo(nPage, new SlideEffectInfo());
    }

    @Override
    public final void setEffectInfo(int nPage, SlideEffectInfo effectInfo)
    {
        slideNote.writeEffectInfo(nPage, effectInfo);
    }

    @Override
    public final void setSlideNote(String note)
    {
        // The note always goes to the current page from IGetConfig; a null or empty note is sent
        // as "" with length 1, any other as the note with its length, e.g. "abc" with 3.
        if ( note == null || note.equals("") == true )
            evInterface.ISlideNoteInput(evInterface.IGetConfig().nCurPage, "", 1);
        else
            evInterface.ISlideNoteInput(evInterface.IGetConfig().nCurPage, note, note.length());
    }

    @Override
    public final String getSlideNote(int nPage)
    {
        // page 0 means the current page
        if ( nPage == 0 )
            nPage = evInterface.IGetConfig().nCurPage;
        
        return evInterface.IGetSlideNoteString_Editor(nPage);
    }

    @Override
    public final boolean isNoneEffect(int nCurEffect, int nBuildDirection)
    {
        // nCurEffect is 1-based: 1 selects values()[0], while 0 or a value past the constant count
        // throws ArrayIndexOutOfBoundsException.
        SlideEngineAdapter.EffectKind eEffect = EffectKind.values()[nCurEffect - 1];
        int nEvEffectNum = 0;
        
        // ENTRANCE through MEDIA map to 1 through 5 in that order, and any other constant maps to
        // 0 before the engine query.
        switch( eEffect )
        {
            case ENTRANCE:
                nEvEffectNum = 1;
                break;              
            case EMPHASIS:
                nEvEffectNum = 2;
                break;
            case EXIT:
                nEvEffectNum = 3;
                break;
            case MOTION_PATH:
                nEvEffectNum = 4;
                break;
            case MEDIA:
                nEvEffectNum = 5;
                break;
            default:
                nEvEffectNum = 0;
                break;
        }
        
        return evInterface.IIsNoneEffect(nEvEffectNum, nBuildDirection);
    }
    
    @Override
    public final boolean isNextEffect()
    {
        return evInterface.IIsNextEffect();
    }

}
