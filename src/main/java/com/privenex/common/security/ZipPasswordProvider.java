package com.privenex.common.security;

import android.content.Context;

import com.privenex.base.DebugGuards;

import java.lang.reflect.Method;

/**
 * 암호화 저장 판의 zip 암호: Dooray agent(com.privenex.dooray.DoorayAgent)의 암호화 키.
 * DoorayHelper / SlideShowActivity 와 같은 방식(리플렉션)으로 읽는다. agent 가 없으면 암호는 null.
 */
public final class ZipPasswordProvider {

	private static String password = null;

	public static void init(Context context) {
		password = null;
		try {
			Class<?> agentClass = Class.forName("com.privenex.dooray.DoorayAgent");
			Method getInstance = agentClass.getDeclaredMethod("getInstance", Context.class);
			Object agent = getInstance.invoke(null, context);
			Method getCryptKey = agentClass.getMethod("getCryptKey");
			password = (String) getCryptKey.invoke(agent);
		} catch (Exception e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}
	}

	public static String getPassword() {
		return password;
	}
}
