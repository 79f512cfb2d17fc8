package com.dalrinex.m.http;

import android.util.Log;

import net.iharder.Base64;
import com.dalrinex.m.util.DrmSettings;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.net.ssl.SSLHandshakeException;

/** This Class is Abstract Layer of Http Communication.  */
public class HttpManager {
	static final int DEFAULT_TIMEOUT = 30 * 1000; // millisecond. 30 Second.

	/** Query element */
	protected static final String DOMAIN_CODE_NAME = "domainCode";
	protected static final String DEVICE_ID_NAME = "deviceId";
	protected static final String USER_ID_NAME = "userId";
	protected static final String AUTH_TOKEN_NAME = "authToken";
	public static final String VERSION_NAME = "version";
	protected static final String REQUEST_TYPE_NAME = "requestType";
	protected static final String REVISION_NAME = "revision";
	protected static final String NONCE_NAME = "nonce";
	protected static final String KEK_NAME = "KEK";
	protected static final String CERT_NAME = "cert";
	protected static final String PASSWORD_NAME = "password";
	protected static final String RESULT_CODE_NAME = "resultCode";
	protected static final String RESULT_NOTI_URL = "notiURL";
	protected static final String RESULT_STORE_APP_ID = "storeAppID";
	protected static final String RESULT_STORE_PACKAGE_NAME = "storePackageName";
	
	
	/** application server host */
	private URL mServerUrl = null;
	/** query string class */
	private QueryString mQuery = new QueryString();
	/** locale information */
	private String mLocale;

	/** JSESSION ID information */
	private String jSessionId;
	
	/**
	 * HttpManager constructor
	 */
	protected HttpManager() {}

	/**
	 * HttpManager constructor
	 * @param urlString request url
	 * 
	 * @throws MalformedURLException
	 *             Invalid url.
	 */
	protected HttpManager(String urlString) throws MalformedURLException {
		FmgLog.i("url info",String.valueOf(urlString));
		this.mServerUrl = new URL(urlString);
	}

	/**
	 * Server url for requesting.
	 * 
	 * @param urlString url for saving 
	 * 
	 * @throws MalformedURLException
	 *             Invalid url.
	 */
	protected void setServerUrl(String urlString) throws MalformedURLException {
		this.mServerUrl = new URL(urlString);
	}

	/**
	 * Add query to Http Request.
	 * 
	 * @param key
	 *            Query key.
	 * @param value
	 *            Query value.
	 * @throws NullQueryValueException
	 *             If query key has no value.
	 */
	protected void addQuery(String key, String value)
			throws NullQueryValueException {
		if (value != null && value.length() > 0) {
			mQuery.add(key, value);
		} else {
			throw new NullQueryValueException("Query key, " + key + ", has no value");
		}
	}

	/**
	 * Add query to Http Request, skipping null or empty values.
	 * 
	 * @param key
	 *            Query key.
	 * @param value
	 *            Query value.
	 */
	protected void addQueryWithoutNullCheck(String key, String value) {
		try {
			addQuery(key, value);
		} catch (NullQueryValueException e) {
			// empty values are simply not added
		}
	}

	/**
	 * Add query to Http Request.
	 * 
	 * @param key
	 *            Query key.
	 * @param value
	 *            Query value byte array.
	 * @throws IOException
	 *             If Base64 encoding fails.
	 * @throws NullQueryValueException
	 *             If query key has no value.
	 */
	protected void addQuery(String key, byte[] value)
			throws NullQueryValueException, IOException {
		if (value != null) {
			mQuery.add(key, Base64.encodeBytes(value, 0));
		} else {
			throw new NullQueryValueException("Query key, " + key + ", has no value");
		}
	}

	/**
	 * Return encoded full query string.
	 * 
	 * @return full query
	 */
	protected String getFullQuery() {
		return mQuery.toString();
	}

	/**
	 * Clear query contained.
	 */
	protected void clearQuery() {
		mQuery.clear();
	}
	
	
	
	public void setLocale( String locale ) {
		mLocale = locale;
	}

	/**
	 * Send request and get response data from server.
	 * 
	 * @param bCookieEnabled
	 *            whether the session cookie is sent and stored.
	 * @return response data.
	 * @throws HttpRequestFailException
	 *             Http communication fail
	 * @throws HttpResponseFailException
	 *             Server response fail
	 */
	protected byte[] request(boolean bCookieEnabled) 
		throws HttpRequestFailException, HttpResponseFailException, SSLHandshakeException {
		HttpURLConnection con = null;
		
		try {
			con = (HttpURLConnection)mServerUrl.openConnection();
			
			FmgLog.i("Server URL", "url: " + mServerUrl);
			if (bCookieEnabled && jSessionId != null) {
				con.setRequestProperty("Cookie", jSessionId);
			}

			con.setConnectTimeout(DrmSettings.CONNECT_TIMEOUT);
			con.setReadTimeout(DrmSettings.READ_TIMEOUT);

			if (mLocale != null) {
				con.setRequestProperty("Accept-Language", mLocale);
			}

			con.setDoOutput(true); // for post empty

			OutputStreamWriter wr;
			wr = new OutputStreamWriter(con.getOutputStream(), "ASCII");
			String sendString = mQuery.toString();
			mQuery.clear();
			wr.write(sendString);
			FmgLog.d("FMDRM::" + this.toString(), "Request Query length is :" + sendString.length());
			wr.flush();
			wr.close();
			
		} catch (SSLHandshakeException e) {
			if (con != null) {
				con.disconnect();
			}
			
			FmgLog.d("FMDRM::" + this.toString(), "Exception(Handshake) :" + e.getMessage());
			Log.d("DalrinexViewPlus", "Exception(Handshake url) :" + mServerUrl.toString() );
			throw e;
		} catch (IOException e) {
			if (con != null) {
				con.disconnect();
			}
			
			FmgLog.d("FMDRM::" + this.toString(), "Exception :" + e.getMessage());
			Log.d("DalrinexViewPlus", "Exception(url) :" + mServerUrl.toString() );
			throw new HttpRequestFailException(e);
		} catch (IllegalArgumentException e) {
			if (con != null) {
				con.disconnect();
			}

			throw new HttpRequestFailException(e);
		}

		try {
			int responseCode = con.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				// Read response data.
				InputStream is = con.getInputStream();
				InputStream in = new BufferedInputStream(is);
			    ByteArrayOutputStream out = new ByteArrayOutputStream();
			    int read = 0;
			    byte buf[] = new byte[1024 * 8];
			    while (true) {
			        read = in.read(buf);
			        if (read == -1)
			            break;
			        out.write(buf, 0, read);
			    }
			    byte[] recv = out.toByteArray();
			    out.close();
			    in.close();

				if (recv == null || recv.length == 0) {
					throw new HttpResponseFailException("Server response is NULL.");
				}

				if (bCookieEnabled) {
					// Store session.
					retrieveSession(con);
				}
				
				FmgLog.printAll("FMDRM::" + this.toString(), "Response data length is :" + recv.length);

				is.close();
				con.disconnect();

				return recv;
			} else {
				throw new HttpResponseFailException("Server response code : " + responseCode, responseCode);
			}
		} catch (IOException e) {
			FmgLog.d("FMDRM::" + this.toString(), "Exception :" + e.getMessage());
			e.printStackTrace();
			throw new HttpRequestFailException(e);
		}
	}
	
	private void retrieveSession(HttpURLConnection con) {
		FmgLog.i("HttpManager", "session: " + con.getHeaderFields().keySet().toString());
		// prefer the cookie carrying the server session id
		final String JAVA_SERVER_SESSION_ID_KEY = "FEDSESSIONID";
		String sessionKey = "";
		
        Map<String, List<String>> map;
        String key;
        if (con != null) {
            map = con.getHeaderFields();
            for (String k : map.keySet()) {
                key = k;
                if (key == null) {
                    continue;
                }
                if (key.equalsIgnoreCase("set-cookie")) {
                    List<String> vals = map.get(key);
                    for (String val : vals) {
                        if (val.contains(JAVA_SERVER_SESSION_ID_KEY)) {
                            sessionKey = val;
                        }
                    }
                }
            }
            
            if(sessionKey.equals("")) { // otherwise take the cookie part of a Set-Cookie header
            	 String key2;
                 for (int i = 1; (key2 = con.getHeaderFieldKey(i)) != null; i++) {
                     if (key2.equalsIgnoreCase("set-cookie")) {
                         String key3 = con.getHeaderField(key2);
                         Log.i("key",String.valueOf(key2));
                         int end = key3.indexOf(";");
                         sessionKey = end >= 0 ? key3.substring(0, end) : key3;
                     }
                 }
                     
            }
        }
		
		FmgLog.d("FMDRM::" + this.toString(), "Received JSessionID length is :" + sessionKey.length());
		jSessionId = sessionKey;
	}

	/**
	 * Set query value of domain code.
	 * 
	 * @param domainCode
	 *            value of domainCode parameter.
	 * @throws NullQueryValueException
	 *             If domainCode is null or empty.
	 */
	public void setDomainCode( String domainCode ) throws NullQueryValueException {
		addQuery( DOMAIN_CODE_NAME, domainCode );
	}

	/**
	 * Set query value of device Id
	 * 
	 * @param deviceId
	 *            value of deviceId parameter.
	 * @throws NullQueryValueException
	 *             If deviceId is null or empty.
	 */
	public void setDeviceId( String deviceId ) throws NullQueryValueException {
		addQuery( DEVICE_ID_NAME, deviceId );
	}

	/**
	 * Set query value of userId.
	 * 
	 * @param userId
	 *            value of userId parameter.
	 * @throws NullQueryValueException
	 *             If userId is null or empty.
	 */
	public void setUserId(String userId) throws NullQueryValueException {
		addQuery(USER_ID_NAME, userId);
	}

	/**
	 * Set query value of authToken.
	 * 
	 * @param authToken
	 *            value of authToken parameter.
	 * @throws NullQueryValueException
	 *             If authToken is null or empty.
	 */
	public void setAuthToken(String authToken) throws NullQueryValueException {
		addQuery(AUTH_TOKEN_NAME, authToken);
	}

	/**
	 * Set protocol version.
	 * 
	 * @param version
	 *            Version value of integer type.
	 * @throws NullQueryValueException
	 *             If version value is empty.
	 */
	public void setVersion(int version) throws NullQueryValueException {
		addQuery(VERSION_NAME, Float.toString(version));
	}

	/**
	 * Set protocol version.
	 * 
	 * @param version
	 *            Version string.
	 * @throws NullQueryValueException
	 *             If version string is null or empty.
	 */
	public void setVersion(String version) throws NullQueryValueException {
		addQuery(VERSION_NAME, version);
	}

	/**
	 * Set request type.
	 * 
	 * @param requestType
	 *            Request type value of integer type.
	 * @throws NullQueryValueException
	 *             If requestType value is empty.
	 */
	public void setRequestType(int requestType) throws NullQueryValueException {
		addQuery(REQUEST_TYPE_NAME, Integer.toString(requestType));
	}
	
	public void setRevision(long revision) throws NullQueryValueException {
		addQuery(REVISION_NAME, Long.toString(revision));
	}

	public class QueryString {
		private Map< String, String > mMap = new LinkedHashMap< String, String >();

		public QueryString() {
		}

		public QueryString( String query ) {
			decode( query );
		}

		/**
		 * Clear query map.
		 */
		public synchronized void clear() {
			mMap.clear();
		}

		/**
		 * Add query key and query value.
		 * 
		 * @param key
		 *            Query key.
		 * @param value
		 *            Query value.
		 */
		public synchronized void add( String key, String value ) {
			mMap.put( key, value );
		}

		/**
		 * Get query string.
		 * 
		 * @return Encode query string.
		 */
		private synchronized String encode() {
			StringBuffer encodedQueries = new StringBuffer();

			Iterator< String > itr = mMap.keySet().iterator();

			try {
				while ( itr.hasNext() ) {
					String key = itr.next();
					encodedQueries.append( URLEncoder.encode( key, "UTF-8" ) );
					encodedQueries.append( '=' );
					encodedQueries.append( URLEncoder.encode( mMap.get( key ), "UTF-8" ) );
					if ( itr.hasNext() ) {
						encodedQueries.append( '&' );
					}
				}
			} catch ( UnsupportedEncodingException e ) {
				throw new RuntimeException("Broken VM does not support UTF-8");
			}

			return encodedQueries.toString();
		}

		/**
		 * Decode query string.
		 * 
		 * @param query
		 *            Query string.
		 */
		public void decode( String query ) {
			query = query.trim().replaceAll( "\r\n", "" );
			StringTokenizer token = new StringTokenizer( query, "&" );

			mMap.clear();

			while ( token.hasMoreTokens() ) {
				String queryKeyVale = token.nextToken();
				int index = queryKeyVale.indexOf( "=" );
				// Pair: Key = Value
				mMap.put( queryKeyVale.substring( 0, index ), queryKeyVale.substring( index + 1 ) );
			}
		}

		/**
		 * Return query string
		 * 
		 * @return Query string.
		 */
		public String getQuery() {
			return encode();
		}

		/**
		 * Return query string
		 * 
		 * @return Query string.
		 */
		@Override
		public String toString() {
			return encode();
		}

		/**
		 * Return value of key.
		 * 
		 * @param key
		 *            Query key.
		 * @return Query value of query key.
		 */
		public String getValue( String key ) {
			return mMap.get( key );
		}

	}

}
