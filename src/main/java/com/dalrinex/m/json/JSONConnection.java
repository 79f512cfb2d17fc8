/*
 * Sends one POST to a configured URL and returns the reply as text, a JSON object, a JSON array or
 * a success flag. Callers first configure the instance with the setters, addUrlQuery and setQuery,
 * then call one request method; every request method goes through requestString. The JSON query is
 * encoded through Native before sending, and request() decodes the reply through Native, while
 * requestPlain and requestArray parse it unchanged. The encoded body is kept in a field, returned
 * by getLogData, and setLogData supplies text placed in front of the next body.
 */
package com.dalrinex.m.json;

import com.dalrinex.m.Native;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONConnection {
	/**
	 * Used whenever mTimout is zero or negative.
	 */
	static final int DEFAULT_TIMEOUT = 5000;	// 5sec
	public static String KEY_RESULT_CODE = "resultCode";
	private static String JSON_TYPE = "application/json";

	private String mServerUrl;
	private String mQueryString = null;
	private HashMap<String, String> mUrlQuery;
	private int mTimout;
	
	private String obfuscatedQueryString;
	private String resendLogs;
	private String contentType;
	private String mDalrinexJSONType;
	

	/**
	 * A timeout of 0 means requestString falls back to DEFAULT_TIMEOUT.
	 */
	public JSONConnection (String serverUrl) {
		this.mServerUrl = serverUrl;
		this.mTimout = 0;
	}
	
	public JSONConnection (String serverUrl, int timeout) {
		this.mServerUrl = serverUrl;
		this.mTimout = timeout;
	}

	public JSONObject request() throws HttpResponseFailException, IOException, JSONException {
		String responseString = this.requestString();
		// The raw reply is decoded through Native before parsing, unlike requestPlain.
		String responseStringAfterDecrypted = new String(Native.decodeObfuscate(responseString.getBytes()));
		return new JSONObject(responseStringAfterDecrypted);
	}
	
	public JSONObject requestPlain() throws HttpResponseFailException, IOException, JSONException {
		String responseString = this.requestString();
		return new JSONObject(responseString);
	}
	
	public boolean send() throws HttpResponseFailException, IOException, JSONException {
		String responseString = this.requestString();
		// Starts positive so a non-numeric reply counts as success: "OK" gives true, "0" or "-1"
		// gives false.
		int code = 100;
		try {
			code = Integer.parseInt(responseString);
		} catch (NumberFormatException e) {
		}
		if (code > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public JSONArray requestArray() throws HttpResponseFailException, IOException, JSONException {
		String responseString = this.requestString();
		return new JSONArray(responseString);
	}
	
	public void setContentType (String arg) {
		this.contentType = arg;
	}
	
	public void setDalrinexJSONType(String mDalrinexJSONType) {
		this.mDalrinexJSONType = mDalrinexJSONType;
	}
	
	public String requestString() throws HttpResponseFailException, IOException {
		// support query string
		String urlString = mServerUrl;
		// Query pairs are added only when addUrlQuery was called at least once.
		if (mUrlQuery != null) {
			StringBuilder sb = new StringBuilder(urlString);
			sb.append("?");
			sb.append(getUrlQueryString());
			
			urlString = sb.toString();
		}
		
		URL url = new URL(urlString);
		FmgLog.d("FMDRM::JSON Connection", "Connection Url: " + url.toString());

		// ssl connection support
		HttpURLConnection conn;
		if (url.getProtocol().toLowerCase().equals("https")) {
			conn = (HttpsURLConnection) url.openConnection();
		}else{ 
			conn = (HttpURLConnection) url.openConnection();
		}
		
		// For example, new JSONConnection(url, 0) uses 5000 ms for both the connect and the read
		// timeout.
		int timeout = DEFAULT_TIMEOUT;
		if (mTimout > 0) {
			timeout = mTimout;
		}
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);

		conn.setRequestMethod("POST");
		// With a custom content type the FMG-USG type header is also sent, unless
		// setDalrinexJSONType replaces it below, because a later setRequestProperty overwrites the
		// same header.
		if (contentType == null) {
			conn.setRequestProperty("Content-Type", JSON_TYPE);
		}else {
			conn.setRequestProperty("Content-Type", contentType);
			conn.setRequestProperty("X-FASOOJSON-TYPE", "FMG-USG");
		}
		
		if (mDalrinexJSONType != null) {
		    conn.setRequestProperty("X-FASOOJSON-TYPE", mDalrinexJSONType);
		}
		conn.setRequestProperty("X-FASOOJSON-VERSION", "1.0");
		conn.setDoOutput(true);
		
		if (mQueryString != null) {
			// Saved log text from setLogData is put before the newly encoded query, and each
			// encoded query ends with a newline.
			if(resendLogs == null)
			{
				obfuscatedQueryString =  new String(Native.encodeObfuscate(mQueryString.getBytes())) + "\n";
			}
			else{
				obfuscatedQueryString =  resendLogs + new String(Native.encodeObfuscate(mQueryString.getBytes())) + "\n";
			}
		}

		OutputStream os = conn.getOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
		PrintWriter pw = new PrintWriter(osw);
		// The body is written as UTF-8 only when one was built; setQuery is what makes this
		// possible.
		if (obfuscatedQueryString != null) {
			pw.write(obfuscatedQueryString);
		}
		pw.flush();
		pw.close();
		osw.close();
		os.close();

		int response = conn.getResponseCode();
		// Any status other than 200, including other 2xx codes, throws with the numeric code as
		// the message.
		if (response != HttpURLConnection.HTTP_OK) {
			throw new HttpResponseFailException(Integer.toString(response));
		}

		StringBuilder sb = new StringBuilder();
		InputStream is = conn.getInputStream();
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String buff = null;
		// readLine drops line breaks, so a multi-line reply is joined into one line.
		while ((buff = br.readLine()) != null) {
			sb.append(buff);
		}
		br.close();
		isr.close();
		is.close();

		return sb.toString();
	}
	
	public String getLogData() {
		// Returns the full body last built, including any prefix from setLogData.
		return obfuscatedQueryString;
	}
	
	public void setLogData(String resendLogs) {
		this.resendLogs = resendLogs;
	}

	public void addUrlQuery(String key, String value) {
		if (mUrlQuery == null) {
			mUrlQuery = new HashMap<String, String>();
		}
		// A repeated key replaces its earlier value.
		mUrlQuery.put(key, value);
	}

	public void setQuery(final JSONObject json) {
		try {
			// The pretty-printed form is only for the debug log; the compact form below is what is
			// sent.
			FmgLog.d("FMDRM::JSON Connection", "set Query: " + json.toString(4));
		}catch (JSONException e) {
		}
		mQueryString = json.toString();
	}
	
	private synchronized String getUrlQueryString() {
		StringBuffer buffer = new StringBuffer();
		
		// Pairs follow HashMap iteration order, so their order in the URL is not fixed.
		Iterator<String> iter = mUrlQuery.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				// Keys and values are form-encoded, so {"a":"x y"} becomes a=x+y.
				buffer.append(URLEncoder.encode(key, "UTF-8"))
						.append('=')
						.append(URLEncoder.encode(mUrlQuery.get(key), "UTF-8"));
				
				// '&' goes only between pairs, never after the last one.
				if (iter.hasNext()) {
					buffer.append('&');
					
				}
			}catch (UnsupportedEncodingException e) {
				throw new RuntimeException("Broken VM does not support UTF-8");
			}
		}
		return buffer.toString();
	}
}
