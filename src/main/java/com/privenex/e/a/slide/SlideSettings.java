/*
 * Declares the slide, master and layout operations the presentation screens call, and hands out a
 * single implementation: a SlideControl created on the first getInstance call. The final methods
 * give the same operations under other names. setCurrentPage and setCurrentSlide both reach
 * moveToPage, while insertMaster and insertLayout reach addMaster and addLayout. setFlags is the
 * only method here that calls the engine directly, unpacking a bitmask into ISetTdeskFlag's five
 * arguments.
 */
package com.privenex.e.a.slide;

import com.privenex.share.DocTypeHelper;

/** Slide management of the presentation engine: copy, cut, paste, move, hide slides; masters and layouts. */
public abstract class SlideSettings extends DocTypeHelper {
    private static SlideSettings instance;

    public abstract void copySlide(int pageNumber);

    public abstract void cutSlide(int pageNumber);

    public abstract void insertSlide();

    public abstract void moveSlideBefore(int srcPage, int dstPage);

    public abstract void moveSlideAfter(int srcPage, int dstPage);

    public abstract void setSlideHidden(int page, boolean hide);

    public abstract void moveToPage(int page);

    public abstract void moveToLastPage();

    public abstract void copySlides(int sourceStart, int sourceEnd, int target);

    public abstract void cutSlides(int sourceStart, int sourceEnd, int target);

    public abstract void pasteSlides(int sourceStart, int sourceEnd, int target);

    public abstract void addMaster();

    public abstract void addLayout();

    public abstract void removeLayout();

    public abstract void applyLayout(int layoutKind);

    public abstract boolean isFlagSet();

    public abstract void deleteSlide();

    public abstract boolean isLayoutUnused(int layoutKind, int setValue);

    /**
     * Checks instance again inside the lock, so two threads that both pass the first check still
     * create only one SlideControl.
     */
    public static SlideSettings getInstance() {
        if (instance == null) {
            synchronized (SlideSettings.class) {
                if (instance == null) {
                    instance = new SlideControl();
                }
            }
        }
        return instance;
    }

    public final void setCurrentPage(int page) {
        moveToPage(page);
    }

    public final void setCurrentSlide(int page) {
        moveToPage(page);
    }

    public final void insertMaster() {
        addMaster();
    }

    public final void insertLayout() {
        addLayout();
    }

    /** Sets the editor's object flags (bits 1, 2, 4, 8, 16, in the engine's order). */
    public final void setFlags(int flags) {
        // Each bit becomes one boolean argument. For example, flags 5 (bits 1 and 4) passes true,
        // false, true, false, false, and bits above 16 are ignored.
        evInterface.ISetTdeskFlag((flags & 1) != 0, (flags & 2) != 0, (flags & 4) != 0, (flags & 8) != 0, (flags & 16) != 0);
    }

    /** Slide commands of ISlideManage (the engine's number is the constant less one). */
    public static final class SlideCommand {
        /**
         * COPY is passed to the engine as 0 and MOVE_AFTER as 4.
         */
        public static final int COPY = 1;
        public static final int CUT = 2;
        public static final int PASTE = 3;
        public static final int MOVE_BEFORE = 4;
        public static final int MOVE_AFTER = 5;

        private SlideCommand() {
        }
    }

    public static final class SlideTarget {
        public static final int CLIPBOARD = 1;
        public static final int POSITION = 2;

        private SlideTarget() {
        }
    }

    /** Commands of ISetMasterLayoutFunc (the engine's number is the constant less one). */
    public static final class MasterLayoutCommand {
        /**
         * ADD_MASTER reaches the engine as 0 and APPLY_LAYOUT as 3.
         */
        public static final int ADD_MASTER = 1;
        public static final int ADD_LAYOUT = 2;
        public static final int REMOVE_LAYOUT = 3;
        public static final int APPLY_LAYOUT = 4;

        private MasterLayoutCommand() {
        }
    }
}
