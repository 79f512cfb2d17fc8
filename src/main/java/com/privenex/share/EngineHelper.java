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

	/* Final Methods */
	@Override
	public final int getDocumentType() {
		return super.getDocumentType();
	}
}
