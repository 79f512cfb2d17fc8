package com.dalrinex.m.content;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.properties.PropertyManager;

/**
 * DRM/DCF 콘텐츠 처리기의 공통 정보 (설정, 인증 토큰, 단말, 부가 정보)
 */
public class ContentManager {
	protected PropertyManager mProp;
	protected AuthenticatedToken mAuthToken;
	protected Device mDeviceInfo;
	protected String mExtData;

	public ContentManager(PropertyManager prop, AuthenticatedToken authToken, Device deviceInfo, String extData) {
		mProp = prop;
		mAuthToken = authToken;
		mDeviceInfo = deviceInfo;
		mExtData = extData;
	}
}
