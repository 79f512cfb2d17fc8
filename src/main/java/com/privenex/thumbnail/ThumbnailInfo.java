package com.privenex.thumbnail;

/** The summary of a document kept with its thumbnail: title, author, last editor, pages and words. */
public final class ThumbnailInfo {
    public String title;
    public String author;
    public String modifiedBy;
    public int pageCount;
    public int wordCount;
}
