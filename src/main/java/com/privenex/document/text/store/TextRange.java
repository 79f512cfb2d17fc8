/*
 * Holds four public integers for a span, its start and end offsets plus a line offset and line
 * count; the no-argument constructor leaves all four at zero.
 */
package com.privenex.document.text.store;

public final class TextRange
{
    public int startOffset;
    public int endOffset;
    public int lineOffset;
    public int lineCount;

    public TextRange()
    {
        startOffset = 0;
        endOffset = 0;
        lineOffset = 0;
        lineCount = 0;
    }

    public TextRange(int startOffset, int endOffset, int lineOffset, int lineCount)
    {
        this.startOffset = 0;
        this.endOffset = 0;
        this.lineOffset = 0;
        this.lineCount = 0;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.lineOffset = lineOffset;
        this.lineCount = lineCount;
    }
}
