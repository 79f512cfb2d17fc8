/*
 * Keeps undo and redo stacks of EditRecord entries tagged with group ids, so one undo or redo step
 * reverses every adjacent record sharing the top group id. recordEdit either merges a new edit
 * into the top record through tryMergeEdit or pushes a new record, clears the redo stack and trims
 * the oldest groups by count and by free memory. undo and redo move records between the stacks,
 * apply each one and flip its inserted flag, so the same record performs the opposite edit next
 * time.
 */
package com.privenex.document.text.store;

import com.privenex.document.text.control.EditCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EditHistory
{
	private EditCtrl editCtrl = null;
    /**
     * When true, recordEdit skips merging and pushes a new record; recordEdit sets it back to
     * false after each push.
     */
    public boolean canMerge = false;
    /**
     * While true, new records reuse the current groupCounter instead of starting a group, so they
     * undo together, and dirty is set to show something was recorded.
     */
    public boolean batching = false;
    /**
     * Cycles through 1 to 10 because nextGroup resets it after 10, so ids repeat and only a
     * contiguous run of one id acts as a group.
     */
    public int groupCounter = 0;
    public boolean dirty = false;
    private List<EditRecord> undoStack;
    private List<EditRecord> redoStack;
    /**
     * Gets one entry per started group; once its size exceeds 10, recordEdit drops the oldest
     * group.
     */
    public List<Integer> groupIds;

    public EditHistory(EditCtrl textEditorView)
    {
    	this.editCtrl = textEditorView;
        undoStack = Collections.synchronizedList(new ArrayList<EditRecord>());
        redoStack = Collections.synchronizedList(new ArrayList<EditRecord>());
        groupIds = Collections.synchronizedList(new ArrayList<Integer>());
    }

    /**
     * canMerge, batching and dirty keep their values.
     */
    public final void clear()
    {
        redoStack.clear();
        undoStack.clear();
        groupIds.clear();
        groupCounter = 0;
    }

    /**
     * Rewrites the top record only if it sits at insertOffset, spanStart is not before its
     * in-paragraph position and its inserted flag is false. For example, text "abcd" with
     * editLength 2 and newString "XY" becomes "abXY" with length 4; if editLength exceeds the
     * length, the text becomes just newString.
     */
    public final void extendLastInsert(int insertOffset, String newString, int spanStart, int editLength)
    {
        if (undoCount() == 0)
            return;
        EditRecord editRecord = undoStack.get(undoCount() - 1);
        if ((insertOffset != editRecord.position) ||
            (spanStart < editRecord.getPosition()) || editRecord.inserted)
            return;
        if (editRecord.length >= editLength)
            editRecord.text = editRecord.text.substring(0, editRecord.length - editLength);
        else
            editRecord.text = "";
        editRecord.text += newString;
        editRecord.length = editRecord.text.length();
    }

    public final void recordEdit(int startOffset, String string, int offset, int count, boolean insert)
    {        
        if (undoCount() != 0 && !canMerge && tryMergeEdit(startOffset, string, offset, count, insert))
            return;

        if (batching)
            dirty = true;
        else
            nextGroup();

        canMerge = false;
        redoStack.clear();

		// The drop in free memory while the record is built estimates its size, and oldest groups
		// are dropped while that estimate exceeds current free memory; the loop stops once the
		// undo stack is empty.
		long freeByte = Runtime.getRuntime().freeMemory();
		EditRecord record = new EditRecord(this.editCtrl, startOffset, string, offset, count, insert, this.groupCounter);
		long usedByte = (freeByte - Runtime.getRuntime().freeMemory());
		
		while (usedByte > Runtime.getRuntime().freeMemory() && undoCount() != 0) {
			dropOldestGroup();
		}
		
        undoStack.add (record);

        // With more than 10 started groups and more than 10 records, one oldest group is dropped
        // per new record.
        if (this.groupIds.size () > 10 && undoCount () > 10)
        	dropOldestGroup();
    }

    private void dropOldestGroup()
    {
    	// Drop oldest group, which might not be group 1 if editing has been
        // going on for a long time.
        int gid = undoStack.get(0).groupId;
        // Because ids repeat, only the leading run with the first record's id is removed.
        while (undoCount() > 0) {
            if (gid == undoStack.get(0).groupId) 
            	undoStack.remove(0);
            else
                break;
        }

        groupIds.remove(0);
    }

    /**
     * Merges only the same kind of edit at the same position. An insertion must end where the top
     * record starts: with the top record at 5, offset 3 and count 2, 3+2=5, so the text is
     * prepended and the record moves to 3. A deletion must start where the top record's span ends,
     * and its text is appended. If the boundary character is a space, newline or tab, the new
     * string must be exactly one of those.
     */
    private boolean tryMergeEdit(int startOffset, String string, int offset, int count, boolean insert)
    {
        EditRecord lastEdit = undoStack.get(undoCount() - 1);
        String text = lastEdit.text;
        
        // Don't intermingle deletion with insertion.
        if (lastEdit.inserted != insert)
            return false;

        if (lastEdit.position != startOffset)
            return false;

        if (insert) {
        	// Insertion.
            String checkWord = text.substring(0, 1);
            if ((checkWord.compareTo(" ") == 0 || checkWord.compareTo("\n") == 0 || checkWord.compareTo("\t") == 0)) {
                if (string.compareTo(" ") != 0 && string.compareTo("\n") != 0 && string.compareTo("\t") != 0)
                    return false;
            }

            // If this insertion isn't becoming part of the last insertion, don't merge.
            if (offset + count != lastEdit.getPosition())
                return false;

            lastEdit.setOffset(offset);
            lastEdit.text = string + text;
        } else {
        	// Deletion
            String checkWord = "";
            if (text.length() > 0)
                checkWord = text.substring(text.length() - 1);

            if ((checkWord.compareTo(" ") == 0 || checkWord.compareTo("\n") == 0 || checkWord.compareTo("\t") == 0)) {
            	if (string.compareTo(" ") != 0 && string.compareTo("\n") != 0 && string.compareTo("\t") != 0)
            		return false;
            }
            if (lastEdit.getPosition() + lastEdit.length != offset)
                return false;
            lastEdit.text = text + string;
        }
        lastEdit.length += count;
        return true;
    }

    private int undoCount()
    {
        return undoStack.toArray().length;
    }

    public final int undo()
    {
        EditRecord record;
        int count = undoCount();
        int last = -1;

        if (count <= 0)
            return -1;

        // Records pushed onto redo end up in reverse order, so redo replays a group in its
        // original order; the return value is the result of the last applyEdit, or -1 when there
        // is nothing to undo.
        int gid = undoStack.get(count - 1).groupId;
        while (count > 0) {
        	if (gid != undoStack.get(count-1).groupId)
                break;
            record = undoStack.get(count-1);
            undoStack.remove(count-1);
            last = record.applyEdit();
            record.inserted = !record.inserted;
            redoStack.add(record);
            count = undoCount();
        }
        return last;
    }

    public final boolean canRedo()
    {
        return (redoStack.toArray().length > 0);
    }

    public final boolean canUndo()
    {
        return (undoStack.toArray().length > 0);
    }

    public final int redo()
    {
        EditRecord record;
        int count = redoStack.toArray().length;
        int last = -1;

        if (count <= 0)
            return -1;

        // Mirrors undo, moving the top group back onto the undo stack.
        int gid = redoStack.get(count - 1).groupId;
        while (count > 0) {
            if (gid != redoStack.get(count-1).groupId)
                break;
            record = redoStack.get(count-1);
            redoStack.remove(count-1);
            last = record.applyEdit();
            record.inserted = !record.inserted;
            undoStack.add(record);
            count = redoStack.toArray().length;
        }
        return last;
    }

    public final void nextGroup()
    {
        groupCounter++;
        groupIds.add(groupCounter);
        // For example, the counter goes from 9 to 10, 10 is recorded, and the reset makes the next
        // group 1.
        if (groupCounter >= 10)
            groupCounter = 0;
    }

}
