/*
 * Lists directory contents as ListableFile objects rather than plain File, so children keep this
 * type and can be listed the same way in turn. Each result is rebuilt from the child's absolute
 * path, and both listing forms return null whenever the underlying File listing does.
 */
package com.privenex.porting;

import java.io.File;
import java.io.FileFilter;

public final class ListableFile extends BaseFile
{
	public ListableFile(final String s) {
		super(s);
	}
	
	public ListableFile(final String s, final String s2) {
		super(s, s2);
	}
	
	public ListableFile(final ListableFile file, final String s) {
		super(file, s);
	}
	
	/**
	 * Returns null, not an empty array, when File.listFiles fails or the path is not a directory;
	 * an empty directory gives a zero-length array.
	 */
	public final ListableFile[] listChildren() {
		final File[] listFiles = super.listFiles();
		if (listFiles == null) {
			return null;
		}
		final ListableFile[] array = new ListableFile[listFiles.length];
		for (int i = 0; i < listFiles.length; ++i) {
			array[i] = new ListableFile(listFiles[i].getAbsolutePath());
		}
		return array;
	}
	
	@Override
	public final File[] listFiles() {
		// Routing the no-argument platform call through listChildren means callers that treat this
		// object as a File still get ListableFile elements.
		return this.listChildren();
	}
	
	@Override
	public final File[] listFiles(final FileFilter fileFilter) {
		// File applies the filter to the original children before they are wrapped, so the filter
		// sees plain File objects.
		final File[] listFiles = super.listFiles(fileFilter);
		if (listFiles == null) {
			return null;
		}
		final ListableFile[] array = new ListableFile[listFiles.length];
		for (int i = 0; i < listFiles.length; ++i) {
			array[i] = new ListableFile(listFiles[i].getAbsolutePath());
		}
		return array;
	}

	public final ListableFile[] listEntries() {
		return this.listChildren();
	}
}
