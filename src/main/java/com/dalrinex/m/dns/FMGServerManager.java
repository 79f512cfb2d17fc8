/*
 * Asks a remote service for the server information tied to a DSD code. It sends a request with a
 * fixed type and version plus the encoded code, checks the reply's result field, and wraps the
 * reply's data object in an FMGServerInfo.
 */
package com.dalrinex.m.dns;

import com.dalrinex.m.Native;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.json.JSONConnection;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FMGServerManager {
	private static final String SERVER_URL  = "https://dns.vendor.example:8080/FMS_FSE_DNS/FMS";
	
	/**
	 * These strings name result codes the service may send back. No code in this class compares
	 * against them, because any result other than success becomes the exception's code.
	 */
	public static final String ERROR_DSDCODE_MISSING = "ERROR_DSDCODE_MISSING";
	public static final String ERROR_INCORRECT_DSDCODE_ENCRYPTION = "ERROR_INCORRECT_DSDCODE_ENCRYPTION";
	public static final String ERROR_WRONG_REQUEST_TYPE = "ERROR_WRONG_REQUEST_TYPE";
	public static final String ERROR_SERVER_ADDRESS_NULL = "ERROR_SERVER_ADDRESS_NULL";
	public static final String ERROR_SERVER_VERSION_NULL = "ERROR_SERVER_VERSION_NULL";
	public static final String ERROR_SERVER_VERSION_UNMATCH = "ERROR_SERVER_VERSION_UNMATCH";
	public static final String ERROR_NO_SERVER_INFO_FOUND = "ERROR_NO_SERVER_INFO_FOUND";
	
	public FMGServerManager() {
		
	}
	public FMGServerInfo requestServerInfo(String dsdCode) throws HttpResponseFailException, IOException, JSONException {
		JSONConnection connection = new JSONConnection(SERVER_URL, 5000);
		connection.addUrlQuery("requestType", "1"); //1==정보 요청
		connection.addUrlQuery("version", "1.0");
		// dsdCode must not be null. Its default-charset bytes go through a native encoder before
		// being sent as the DSDCODE query.
		connection.addUrlQuery("DSDCODE", new String(Native.encodeObfuscate(dsdCode.getBytes())));
		//sync request	
		JSONObject resultJSON =  connection.requestPlain();
		String result ="";
		// A reply with no result field fails with NO_RESULT_DATA instead of being treated as an
		// empty error text.
		if(resultJSON.has("result"))
			result = resultJSON.getString("result");
		else
			throw new HttpResponseFailException("no result code", "NO_RESULT_DATA");
		
		if(!result.equals("success"))
			throw new HttpResponseFailException("server returen error", result);
		
		// A success reply that has no data object makes getJSONObject throw a JSONException.
		FMGServerInfo info = new FMGServerInfo(resultJSON.getJSONObject("data"));
		
		return info;
	}
}
