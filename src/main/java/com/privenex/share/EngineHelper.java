package com.privenex.share;

/**
 * 编辑器逻辑相关的处理类
 */
public abstract class EngineHelper extends DocTypeHelper{

	EngineHelper() {};

	private static EngineHelper sInstance;

	public static EngineHelper getInstance(){
		if(null == sInstance){
			synchronized (EngineHelper.class) {
				if(null == sInstance){
					sInstance = new DefaultEngineHelper();
				}
			}
		}
		return sInstance;
	}

	/* 파일 이름(확장자)으로 보는 문서 타입 코드 */
	public static int getDocumentType(String filePath) {
		return getDocTypeByExtension(filePath);
	}

	public static int getDocumentTypeFor(String filePath) {
		return getDocTypeByExtension(filePath);
	}

	/** OLE 개체로 열 문서의 타입 코드 (0: 열 수 없음) */
	public static int getOleAppType(String fileName) {
		return getDocTypeByExtension(fileName);
	}

	/* Final Methods */
	@Override
	public final int getDocumentType() {
		return super.getDocumentType();
	}
}
