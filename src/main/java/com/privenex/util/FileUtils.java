package com.privenex.util;

/** The file helpers under the name some callers import: the same helpers as {@link FileUtils2}. */
public final class FileUtils extends FileUtils2 {
	private FileUtils() {
	}
}
