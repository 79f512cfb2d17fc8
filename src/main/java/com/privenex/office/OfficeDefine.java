package com.privenex.office;

/** The office definitions under their other name: the same modes and commands as {@link OfficeConstants}. */
public final class OfficeDefine extends OfficeConstants {

	/**
	 * No instances: only its constants and those inherited from OfficeConstants are used.
	 */
	private OfficeDefine() {
	}

	/** Notices a document function shows before saving. */
	public static final class DocFunction {
		public static final int PPT_SAVE_NOTICE = 1;
		public static final int SAVE_AS_NOTICE = 2;
	}
}
