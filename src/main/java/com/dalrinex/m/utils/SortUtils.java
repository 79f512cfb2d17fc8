/*
 * Sorts lists of file names in place by title, by last-modified time or by extension, in ascending
 * or descending order, and maps stored integer codes back to the mode and direction enums. Each
 * sort method changes the caller's list and also returns it. Only modified-time sorting reads the
 * parent directory. Extension sorting groups names by extension first, then orders each group with
 * the ascending title sort.
 */
package com.dalrinex.m.utils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtils {
	/**
	 * Each constant's code is what getSortMode maps back, so these numbers must stay in step with
	 * that switch.
	 */
	public enum SortMode {
		TITLE(0), MODIFIED_DATE(1), FORMAT(2);
		
		private int value;
		SortMode(int value) {
			this.value = value;
		}
		
		public final int getValue() {
		      return this.value;
		}
	}
	
	public enum SortWay {
		ASCENDING(0), DESCENDING(1);
		
		private int value;
		
		SortWay(int value) {
			this.value = value;
		}
		
		public final int getValue() {
		      return this.value;
		}
	}
	
	/**
	 * Any code other than 0, 1 or 2 falls back to TITLE rather than failing.
	 */
	public static SortMode getSortMode(int value) {
		SortMode sortMode;
		
		switch (value) {
		case 0:
			sortMode = SortMode.TITLE;
			break;
		case 1:
			sortMode = SortMode.MODIFIED_DATE;
			break;
		case 2:
			sortMode = SortMode.FORMAT;
			break;
		default:
			sortMode = SortMode.TITLE;
			break;
		}
		
		return sortMode;
	}
	
	public static SortWay getSortWay(int value) {
		SortWay sortWay;
		
		switch (value) {
		case 0:
			sortWay = SortWay.ASCENDING;
			break;
		case 1:
			sortWay = SortWay.DESCENDING;
			break;
		default:
			sortWay = SortWay.ASCENDING;
			break;
		}
		
		return sortWay;
	}
	
	/** 
	 * @return sorted by descending order
	 */
	public static ArrayList<String> sortFileListByDesc(SortMode mode, String parent, ArrayList<String> list) {
		switch(mode) {
			case TITLE:
				// Collator compares by the default locale's rules; reversing the ascending result
				// gives descending order.
				Collator collator = Collator.getInstance();
				Collections.sort(list, collator);
				Collections.reverse(list);
				break;
			case MODIFIED_DATE:
				ArrayList<File> files = new ArrayList<File>(); 
				for (String filePath : list) {
					// Each name is joined to parent with a slash so its timestamp can be read;
					// File.lastModified gives 0 for an unreadable file, so it sorts as oldest.
					String fullPath = parent + "/" + filePath;					
					
					File file = new File(fullPath);
					files.add(file);
				}
				
				Collections.sort(files, new Comparator<File>() {
					public final int compare(File file1, File file2) {
						// Newer files come first; equal times return 0 and keep their prior order,
						// since Collections.sort is stable.
						if(file1.lastModified() > file2.lastModified()) {
							return -1;
						}else if (file1.lastModified() < file2.lastModified()) {
							return 1;
						}else {
							return 0;
						}
					}
				});
				
				// File.getName yields only the last path segment of each joined path.
				list.clear();
				for (File file : files) {
					list.add(file.getName());
				}
				break;
			case FORMAT:
				Collections.sort(list, new Comparator<String>() {  
		            public final int compare(String fileA, String fileB) {
		            	String extA = FileUtils.getFileExtension(fileA);
		            	String extB = FileUtils.getFileExtension(fileB);
		            	
		            	// true when the name has no extension
		            	boolean isExtA = extA == "" ? true : false;
		            	boolean isExtB = extB == "" ? true : false;
		            	
		            	// Names whose flags match are ordered by extension with compareTo negated,
		            	// so "txt" precedes "doc"; otherwise the name whose flag is true goes
		            	// first.
		            	if(isExtA == isExtB) {
		            		int value = extA.compareTo(extB);
		            		if (value > 0) {
		            			return -1;
		            		} else if (value < 0) {
		            			return 1;
		            		}
		            		return value;
		            	} else if (isExtA) {
		            		return -1;
		            	} else {
		            		return 1;
		            	}
		            }
		        });
				
				// An empty list has no first extension to read, so grouping is skipped.
				if (list.isEmpty()) {
					break;
				}
				
				// indexes where a new extension group begins, plus the list end
				String prevExt = FileUtils.getFileExtension(list.get(0));
				ArrayList<Integer> boundaries = new ArrayList<Integer>();
				for (int i = 1; i < list.size(); i++) {
					String ext = FileUtils.getFileExtension(list.get(i));
					if (!prevExt.equals(ext)) {
						boundaries.add(i);
						prevExt = ext;
					}
				}
				// The loop never records list.size(), so the end is appended; sorted a.txt, b.txt,
				// c.doc give boundaries [2], then [2, 3].
				if (boundaries.size() == 0) {
					boundaries.add(list.size());
				} else if (list.size() != boundaries.get(boundaries.size() - 1)) {
					boundaries.add(list.size());
				}
				
				// sort each extension group by title
				ArrayList<String> sorted = new ArrayList<String>();
				int start = 0;
				// Each pass copies indexes start to end-1 into a group, giving [0, 2) and [2, 3)
				// in that example.
				for (int i = 0; i < boundaries.size(); i++) {
					int end = boundaries.get(i);
					ArrayList<String> group = new ArrayList<String>();
					for (; start < end; start++) {
						group.add(list.get(start));
					}
					// Every group uses the ascending title sort; parent is null because TITLE mode
					// never reads it.
					sortFileListByAsce(SortMode.TITLE, null, group);
					sorted.addAll(group);
					start = boundaries.get(i);
				}
				
				list.clear();
				list.addAll(sorted);
				break;
			default:
				break;
		}
		
		return list;
	}
	
	/** 
	 * @return sorted by ascending order
	 */
	public static ArrayList<String> sortFileListByAsce(SortMode mode, String parent, ArrayList<String> list) {
		switch(mode) {
			case TITLE:
				Collator collator = Collator.getInstance();
				Collections.sort(list, collator);
				break;
			case MODIFIED_DATE:
				ArrayList<File> files = new ArrayList<File>(); 
				for (String filePath : list) {
					// As in the descending method, names are resolved against parent, and ties
					// keep their prior order.
					String fullPath = parent + "/" + filePath;					
					
					File file = new File(fullPath);
					files.add(file);
				}
				
				Collections.sort(files, new Comparator<File>() {
					public final int compare(File file1, File file2) {
						if(file1.lastModified() > file2.lastModified()) {
							return 1;
						}else if (file1.lastModified() < file2.lastModified()) {
							return -1;
						}else {
							return 0;
						}
					}
				});
				
				list.clear();
				for (File file : files) {
					list.add(file.getName());
				}
				break;
			case FORMAT:
				Collections.sort(list, new Comparator<String>() {  
		            public final int compare(String fileA, String fileB) {
		            	String extA = FileUtils.getFileExtension(fileA);
		            	String extB = FileUtils.getFileExtension(fileB);
		            	
		            	// true when the name has no extension
		            	boolean isExtA = extA == "" ? true : false;
		            	boolean isExtB = extB == "" ? true : false;
		            	
		            	// compareTo is used as is, so "doc" precedes "txt"; a true flag still
		            	// sorts first in both directions.
		            	if(isExtA == isExtB) {
		            		return extA.compareTo(extB);
		            	} else if (isExtA) {
		            		return -1;
		            	} else {
		            		return 1;
		            	}
		            }
		        });
				
				if (list.isEmpty()) {
					break;
				}
				
				// indexes where a new extension group begins, plus the list end
				String prevExt = FileUtils.getFileExtension(list.get(0));
				ArrayList<Integer> boundaries = new ArrayList<Integer>();
				for (int i = 1; i < list.size(); i++) {
					String ext = FileUtils.getFileExtension(list.get(i));
					if (!prevExt.equals(ext)) {
						boundaries.add(i);
						prevExt = ext;
					}
				}
				// Boundary building and per-group title sorting match the descending method.
				if (boundaries.size() == 0) {
					boundaries.add(list.size());
				} else if (list.size() != boundaries.get(boundaries.size() - 1)) {
					boundaries.add(list.size());
				}
				
				// sort each extension group by title
				ArrayList<String> sorted = new ArrayList<String>();
				int start = 0;
				for (int i = 0; i < boundaries.size(); i++) {
					int end = boundaries.get(i);
					ArrayList<String> group = new ArrayList<String>();
					for (; start < end; start++) {
						group.add(list.get(start));
					}
					sortFileListByAsce(SortMode.TITLE, null, group);
					sorted.addAll(group);
					start = boundaries.get(i);
				}
				
				list.clear();
				list.addAll(sorted);
				break;
			default:
				break;
		}
		
		return list;
	}
	
	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz", a name without a dot gives "",
	 * and one ending in a dot gives ".".
	 */
	private String getFileExtension(String fileName) {
		String ret = "";
		int idx = fileName.lastIndexOf('.');
		if (idx >= 0) {
			ret = fileName.substring(idx);
			if (ret.length() > 1)
				ret = ret.substring(1);
		}
		return ret;
	}
}
