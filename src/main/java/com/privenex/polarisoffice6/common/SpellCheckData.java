package com.privenex.polarisoffice6.common;

/** Words handed to the spell checker and where they stand in the document. */
public final class SpellCheckData {

	private SpellCheckData() {
	}

	/** a word, its character range and its box on the page */
	public static final class WordInfo {
		public String word;
		public int begin;
		public int end;
		public int pageIndex;
		public int x0;
		public int y0;
		public int x1;
		public int y1;

		public WordInfo(String word, int begin, int end, int pageIndex, int x0, int y0, int x1, int y1) {
			this.word = word;
			this.begin = begin;
			this.end = end;
			this.pageIndex = pageIndex;
			this.x0 = x0;
			this.y0 = y0;
			this.x1 = x1;
			this.y1 = y1;
		}
	}
}
