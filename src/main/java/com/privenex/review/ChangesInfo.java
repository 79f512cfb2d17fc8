package com.privenex.review;

/** one tracked change of a word document: what changed, who changed it, and how (ReviewBase.ChangeType) */
public class ChangesInfo {
	public String content;
	public String author;
	public int type = ReviewBase.ChangeType.NONE;
}
