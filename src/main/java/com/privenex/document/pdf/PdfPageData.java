/*
 * Mutable page record; the constructor zeroes the numbers, empties label and allocates a
 * four-float rect.
 */
package com.privenex.document.pdf;

public final class PdfPageData
{
	public int pageNumber;
	public int flags;
	public int id;
	public long handle;
	public String label;
	public float rect[];
	
	public PdfPageData()
	{
		pageNumber = 0;
		flags = 0;
		id = 0;
		handle = 0;
		label = "";
		rect = new float[4];
	}
}
