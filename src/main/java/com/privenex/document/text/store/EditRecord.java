/*
 * Holds one edit's text, length and offset and applies it through EditCtrl, inserting or deleting
 * according to the inserted flag, which EditHistory flips after each application.
 */
package com.privenex.document.text.store;

import com.privenex.document.text.control.EditCtrl;

public final class EditRecord
{
    /**
     * Starts as the caller's start offset; applyEdit overwrites it with the paragraph index, which
     * setOffset then uses.
     */
    int position;
    String text = "";
    private int offset = 0;
    int length = 0;
    boolean inserted = true;
    int groupId = 0;
    private EditCtrl editCtrl = null;

    
    public EditRecord(EditCtrl editCtrl, int position, String text, int offset, int length, boolean inserted, int groupId)
    {
        this.position = position;
        this.editCtrl = editCtrl;
        this.text = text;
        this.offset = offset;
        this.length = length;
        this.inserted = inserted;
        this.groupId = groupId;
    }
    
    public final int applyEdit()
    {
        int paragraph = editCtrl.getOffsetInParagraph(offset);
        position = editCtrl.getParagraphIndex(offset);
        editCtrl.loadParagraph(position);
        if (inserted) {
        	editCtrl.insertText(position, paragraph, text);
            paragraph += length;
        } else {	
            // Handles a deletion that runs past the paragraph end: offset 3, paragraph length 10
            // and length 12 delete 3 to 10, leaving 5, then delete 3 to 8.
            int remaining = this.length;
            int range = editCtrl.getParagraphLength(position);
            if (paragraph != range) {
                while (paragraph + remaining > range) {
                    remaining -= range - paragraph;
                    editCtrl.deleteText(position, paragraph, range);
                }
            }
            editCtrl.deleteText(position, paragraph, remaining + paragraph);
        }
        // For an insertion this is the in-paragraph offset just after the inserted text.
        return paragraph;
    }

    public final int getPosition()
    {
        return editCtrl.getOffsetInParagraph(offset);
    }

    public final void setOffset(int offset)
    {
        this.offset = offset + editCtrl.getParagraphStart(position);
    }
}
