/*
 * Runs licence registration against a remote server and keeps the results on the device: the CID
 * in shared preferences and the granted key in a file under the app's files directory. A single
 * instance, created by initInstance, holds the context, session cookie, auth header and current
 * request type that all steps share. getColorLineNoneLand shows a progress dialog, reads the
 * engine's encrypted serial and starts a worker thread. That thread runs three requests in fixed
 * order: a GET for a base code, a GET for authentication, then an XML POST for the licence key.
 * Each response goes through handleResponse and ResponseParser. The final code reaches
 * resultHandler2 as a 2002 message, and failures also show toasts.
 */
package com.privenex.office.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.privenex.base.DebugGuards;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ThrottledInputStream;
import com.privenex.porting.ThrottledOutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LicenseManager2 implements EvListener.LicenseKeyListener {
    /**
     * Used as both the connect and read timeout of every request, in milliseconds.
     */
    private final int timeoutMillis;
    private final String prefName;
    private final String prefKeyCid;
    /**
     * Suffix appended to every CID the activity builds, and stripped again when the activity
     * pre-fills its field from a stored CID.
     */
    public final String emptyCid;
    /**
     * Hex SHA-256 of the base code from step 0; sent as the Infra-Auth header in steps 1 and 2.
     */
    private String authHeader;
    /**
     * Which step is running: 0 base code, 1 authentication, 2 licence key. It is set before each
     * request and read afterwards by sendGet, handleResponse and the error toasts, so it must not
     * change while a step is in progress.
     */
    private int requestType;
    /**
     * Set-Cookie value captured in step 0 and sent back in steps 1 and 2.
     */
    private String sessionCookie;
    /**
     * Static and replaced on every initInstance call, so dialogs, toasts and preferences use the
     * most recently passed context.
     */
    private static Context appContext;
    private ProgressDialog progressDialog3;
    private static LicenseManager2 instance;
    private EvInterface evInterface;
    /**
     * Read from the engine at the start of each run and also set by the OnGetEncryptedData
     * callback; step 2 fails with 10002 while it is null.
     */
    private String encryptedSerial;
    public Handler resultHandler2;
    /**
     * Last non-empty resultMessage from a server error; it is not cleared between attempts.
     */
    public String errorMessage;
    /**
     * Set by the constructor, so the static key-file helpers need an instance to have been created
     * first.
     */
    private static String licenseDirPath;
    private static String licenseKeyPath;

    /**
     * Needs appContext to be set already, because it reads the files directory; initInstance sets
     * it before construction. Creates the licence directory if it doesn't exist.
     */
    private LicenseManager2() {
        this.timeoutMillis = 10000;
        this.prefName = "pref:forLicense";
        this.prefKeyCid = "PREF_KEY_AUTO_CID";
        this.emptyCid = "00-0000-0000-000000000000";
        this.authHeader = null;
        this.requestType = 0;
        this.sessionCookie = null;
        this.evInterface = null;
        this.encryptedSerial = null;
        this.resultHandler2 = null;
        this.errorMessage = null;

        this.evInterface = EvInterface.getInterface();

        licenseDirPath = appContext.getFilesDir().getPath() + "/license/";
        licenseKeyPath = licenseDirPath + "licensekey.dat";

        ListableFile licenseDir = new ListableFile( licenseDirPath );
        if( !licenseDir.exists() ) {
            licenseDir.mkdir();
        }
    }

    /**
     * appContext is replaced on each call, even when the singleton already exists, while the first
     * instance and its file paths stay.
     */
    public static LicenseManager2 initInstance( Context ctx ) {
        appContext = ctx;
        synchronized( LicenseManager2.class ) {
            if( instance == null ) {
                instance = new LicenseManager2();
            }
            return instance;
        }
    }

    /**
     * Same lazy creation as initInstance but without taking a context, so it only works once
     * appContext has been set.
     */
    public static LicenseManager2 createMediaFilter() {
        synchronized( LicenseManager2.class ) {
            if( instance == null ) {
                instance = new LicenseManager2();
            }
            return instance;
        }
    }

    /** the licence manager, as the engine asks for it (null before initInstance gave it a context) */
    public static LicenseManager2 getInstance() {
        return appContext == null ? instance : createMediaFilter();
    }

    /** the licence key stored when the licence server granted one; null without one */
    public static String getLicense() {
        return licenseKeyPath == null ? null : getColorPressedPanel();
    }

    /** the customer id stored for the licence server */
    public static String getCid() {
        return appContext == null ? null : getColorNone();
    }

    public static boolean isInstanceCreated() {
        return instance != null;
    }

    /**
     * Static methods can't read the instance fields prefName and prefKeyCid, so the same names
     * appear here as literals and must be kept in step with the constructor. apply() writes
     * asynchronously.
     */
    public static void saveCid( String cid ) {
        SharedPreferences prefs = appContext.getSharedPreferences( "pref:forLicense", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString( "PREF_KEY_AUTO_CID", cid );
        editor.apply();
    }

    /**
     * Returns null when no CID has been saved.
     */
    public static String getColorNone() {
        SharedPreferences prefs = appContext.getSharedPreferences( "pref:forLicense", Context.MODE_PRIVATE );
        return prefs.getString( "PREF_KEY_AUTO_CID", null );
    }

    private void showProgressDialog() {
        // Built on appContext, which must be able to show a window, as the activity passed to
        // initInstance can.
        progressDialog3 = new ProgressDialog( appContext );
        progressDialog3.setTitle( appContext.getString( ResourceIds.StringIds.str_license_progress_dialog ) );
        progressDialog3.setMessage( appContext.getString( ResourceIds.StringIds.license_checking ) );
        progressDialog3.show();
    }

    // 0:network not connect, 1:mobile, 2:wifi, 3:other network
    public static int getColorLineNone() {
        // Type names are compared ignoring case. An active network that isn't connected counts as
        // 0, the same as having none.
        ConnectivityManager connectivityManager = (ConnectivityManager)appContext.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();

        if( activeNet == null ) {
            return 0;
        }
        if( activeNet.isConnected() ) {
            int networkType = 3;
            String typeName = activeNet.getTypeName();
            if( typeName.equalsIgnoreCase( "mobile" ) ) {
                networkType = 1;
            } else if( typeName.equalsIgnoreCase( "wifi" ) ) {
                networkType = 2;
            }
            return networkType;
        }
        return 0;
    }

    /**
     * Does nothing unless resultHandler2 is set, since every result and toast is routed through
     * it. The serial is read on the calling thread before the worker starts.
     */
    public final void getColorLineNoneLand() {
        if( resultHandler2 == null ) {
            return;
        }
        showProgressDialog();

        encryptedSerial = evInterface.IGetEncryptedData();

        new Thread( new Runnable() {
            @Override
            public final void run() {
                // step goes up by one after each successful case, with a 100 ms pause between
                // requests. Steps 0 and 1 report any failure as 10002, while step 2 forwards the
                // server or internal code it got.
                int step = 0;
                while( true ) {
                    switch( step ) {
                        case 0:
                            // get base_code
                            if( requestBaseCode() != 10001 ) {
                                getColorOutlinePanel();
                                sendResult( 10002 );
                                return;
                            }
                            break;
                        case 1:
                            // authentication
                            if( requestAuth() != 10001 ) {
                                getColorOutlinePanel();
                                sendResult( 10002 );
                                return;
                            }
                            break;
                        case 2:
                            // request license key
                            int result = getColorPressedOption();
                            if( result != 10001 ) {
                                getColorOutlinePanel();
                                sendResult( result );
                                return;
                            }
                            // On success, handleResponse has already sent the engine's check
                            // result, so only the dialog is closed here.
                            getColorOutlinePanel();
                            return;
                        default:
                            break;
                    }

                    try {
                        Thread.sleep( 100L );
                    } catch( InterruptedException e ) {
                        e.printStackTrace();
                    }
                    ++step;
                }
            }
        } ).start();
    }

    /**
     * Delivered on the handler's thread; LicenseCheckActivity.resultHandler acts on the 2002 code.
     */
    private void sendResult( int resultCode ) {
        Message msg = new Message();
        msg.what = 2002;
        msg.arg1 = resultCode;
        resultHandler2.sendMessage( msg );
    }

    /**
     * Sets requestType first, so sendGet picks the base-code URL and stores the session cookie.
     * Any exception, including one from parsing, becomes 10002.
     */
    private int requestBaseCode() {
        requestType = 0;
        try {
            return sendGet();
        } catch( Exception ex ) {
            ex.printStackTrace();
            return 10002;
        }
    }

    /**
     * With requestType 1, sendGet picks the authentication URL and sends the cookie, the auth
     * header and the NewAuth header. Any exception becomes 10002.
     */
    private int requestAuth() {
        requestType = 1;
        try {
            return sendGet();
        } catch( Exception ex ) {
            ex.printStackTrace();
            return 10002;
        }
    }

    /**
     * Posts the encrypted serial and an empty email address. Returns 10001 when handleResponse
     * accepted a licence key; otherwise it returns a server code or 10002.
     */
    protected final int getColorPressedOption() {
        if( encryptedSerial == null ) {
            return 10002;
        }
        requestType = 2;
        try {
            Hashtable<String, String> deviceInfo = new Hashtable<>();
            deviceInfo.put( "serialKey", encryptedSerial );
            deviceInfo.put( "email_address", "" );

            String xmlBody = buildDeviceInfoXml( deviceInfo );
            String response = postXml( xmlBody );
            return handleResponse( response );
        } catch( Exception ex ) {
            ex.printStackTrace();
            return 10002;
        }
    }

    /**
     * Each key and value is URL-encoded before it goes into its element, so an '@' in a value
     * becomes %40, and an empty value gives an empty element. Elements follow the Hashtable's
     * enumeration order, which need not match insertion order.
     */
    private static String buildDeviceInfoXml( Hashtable<String, String> params ) throws UnsupportedEncodingException {
        StringBuilder xml = new StringBuilder();
        Enumeration<String> keys = params.keys();

        xml.append( "<deviceinfo>" );
        while( keys.hasMoreElements() ) {
            String key = keys.nextElement();
            xml.append( "<" );
            xml.append( URLEncoder.encode( key, "UTF-8" ) );
            xml.append( ">" );
            xml.append( URLEncoder.encode( params.get( key ), "UTF-8" ) );
            xml.append( "</" );
            xml.append( URLEncoder.encode( key, "UTF-8" ) );
            xml.append( ">" );
        }
        xml.append( "</deviceinfo>" );

        return xml.toString();
    }

    /**
     * Sends xmlBody to the registration URL with the auth header and session cookie from the
     * earlier steps, and returns the whole response body as text.
     */
    private String postXml( String xmlBody ) throws Exception {
        StringBuilder sb = new StringBuilder();
        HttpURLConnection conn = null;
        char[] buf = new char[4096];
        try {
            String urlString = LicenseUrls.getRegistUrl();
            URL url = new URL( urlString );
            if( url.getProtocol().toLowerCase().equals( "https" ) ) {
                conn = (HttpsURLConnection)url.openConnection();
            } else {
                conn = (HttpURLConnection)url.openConnection();
            }
            conn.setReadTimeout( timeoutMillis );
            conn.setConnectTimeout( timeoutMillis );
            conn.setDoOutput( true );
            conn.setUseCaches( false );
            conn.setRequestMethod( "POST" );
            conn.setDoInput( true );
            conn.setRequestProperty( "Content-type", "application/xml" );
            conn.setRequestProperty( "Accept", "application/xml" );
            conn.setRequestProperty( "Infra-Auth", authHeader );

            String cookies = sessionCookie;
            // The cookie is sent only when it is non-null and sorts at or after "JSESSIONID" in
            // String.compareTo order.
            if( cookies != null && cookies.compareTo( "JSESSIONID" ) >= 0 ) {
                conn.setRequestProperty( "Cookie", cookies );
            }

            PrintWriter out = new PrintWriter( new OutputStreamWriter( conn.getOutputStream(), StandardCharsets.UTF_8 ) );
            out.write( xmlBody );
            out.flush();
            out.close();

            // A status other than 200 becomes an exception that the catch below handles, so it is
            // reported the same way as a network failure.
            if( conn.getResponseCode() != 200 ) {
                throw new Exception();
            } else {
                BufferedReader reader = new BufferedReader( new InputStreamReader( conn.getInputStream(), StandardCharsets.UTF_8 ) );
                while( true ) {
                    int charsRead = reader.read( buf );
                    if( -1 == charsRead ) {
                        break;
                    }
                    sb.append( buf, 0, charsRead );
                }
                reader.close();
            }
        } catch( Exception ex ) {
            // The toast is posted through the handler because this code runs on the worker thread;
            // it shows the request type and the exception class. The exception is then rethrown
            // with ex.toString() as its message.
            resultHandler2.post( new Runnable() {
                public final void run() {
                    Toast.makeText( appContext, "req:" + requestType + "\n[" + ex.getClass().getName() + "]", Toast.LENGTH_LONG ).show();
                }
            } );
            throw new Exception( ex.toString() );
        } finally {
            // Runs on success and failure alike, so the connection is released either way.
            if( conn != null ) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Handles steps 0 and 1 only. With any other requestType the URL stays null, new URL throws,
     * and the caller turns that into 10002.
     */
    private int sendGet() throws Exception {
        HttpURLConnection conn = null;
        char[] buf = new char[4096];
        String responseXml;

        try {
            StringBuilder sb = new StringBuilder();
            String urlString = null;

            if( requestType == 0 ) {
                urlString = LicenseUrls.getBaseCodeUrl();
            } else if( requestType == 1 ) {
                urlString = LicenseUrls.getAuthUrl();
            }

            URL url = new URL( urlString );
            if( url.getProtocol().toLowerCase().equals( "https" ) ) {
                conn = (HttpsURLConnection)url.openConnection();
            } else {
                conn = (HttpURLConnection)url.openConnection();
            }
            conn.setReadTimeout( timeoutMillis );
            conn.setConnectTimeout( timeoutMillis );
            conn.setUseCaches( false );
            conn.setRequestMethod( "GET" );
            conn.setDoInput( true );
            conn.setRequestProperty( "Accept", "application/xml" );

            if( requestType == 0 ) {
                // Reading a header makes the connection send the request, which is why nothing
                // more is set on a step-0 connection after this point.
                sessionCookie = conn.getHeaderField( "Set-Cookie" );
            }

            if( requestType == 1 ) {
                String cookies = sessionCookie;
                if( cookies != null && cookies.compareTo( "JSESSIONID" ) >= 0 ) {
                    conn.setRequestProperty( "Cookie", cookies );
                }
                conn.setRequestProperty( "Infra-Auth", authHeader );
                conn.setRequestProperty( "NewAuth", "true" );
            }

            if( conn.getResponseCode() != 200 ) {
                throw new Exception();
            } else {
                BufferedReader reader = new BufferedReader( new InputStreamReader( conn.getInputStream(), StandardCharsets.UTF_8 ) );
                while( true ) {
                    int charsRead = reader.read( buf );
                    if( -1 == charsRead ) {
                        break;
                    }
                    sb.append( buf, 0, charsRead );
                }
                reader.close();
            }

            responseXml = sb.toString();

        } catch( Exception ex ) {
            resultHandler2.post( new Runnable() {
                public final void run() {
                    Toast.makeText( appContext, "req:" + requestType + "\n[" + ex.getClass().getName() + "]", Toast.LENGTH_LONG ).show();
                }
            } );
            throw new Exception( ex.toString() );
        } finally {
            if( conn != null ) {
                conn.disconnect();
            }
        }
        // Parsing happens outside the try block, so a parse failure reaches requestBaseCode or
        // requestAuth, which turn it into 10002.
        return handleResponse( responseXml );
    }

    /**
     * Returns 10001 when the server's result is 1000 and the step's data is valid. Any other
     * server result is returned as it is, and an empty body or empty result gives 10002.
     */
    private int handleResponse( String xml ) {
        if( xml != null && !xml.equals( "" ) ) {
            ResponseParser parser = new ResponseParser();
            ResponseParser.ParsedResponse parsed = parser.parse( xml );

            if( TextUtils.isEmpty( parsed.result ) ) {
                return 10002;
            }

            // A result tag that never appeared keeps its "no data" default, which Integer.valueOf
            // rejects with NumberFormatException; the calling step turns that into 10002.
            int resultCode = Integer.valueOf( parsed.result );
            if( resultCode == 1000 ) {
                // Step 0 turns the base code into the Infra-Auth value used by the next two steps;
                // a base code that isn't exactly 32 characters long fails the step.
                if( requestType == 0 ) {
                    // save authentication header
                    authHeader = sha256Hex( parsed.baseCode );
                    if( parsed.baseCode.length() != 32 ) {
                        return 10002;
                    }
                }
                if( requestType == 2 ) {
                    if( TextUtils.isEmpty( parsed.licenseKey ) ) {
                        return 10002;
                    }
                    // The engine checks the key and its code goes to the activity at once. The
                    // stored copy gets a "licenseKey_" prefix, which getColorPressedPanel strips
                    // when reading.
                    int licenseResult = evInterface.ICheckLicense( parsed.licenseKey );
                    saveLicenseKey( "licenseKey_" + parsed.licenseKey );
                    sendResult( licenseResult );
                }
                return 10001;

            } else {
                // A non-1000 code shows a toast and is returned unchanged, and the worker thread
                // then forwards it to the activity.
                resultHandler2.post( new Runnable() {
                    public final void run() {
                        Toast.makeText( appContext, "errorCode : " + resultCode, Toast.LENGTH_LONG ).show();
                    }
                } );

                if( !TextUtils.isEmpty( parsed.resultMessage ) ) {
                    errorMessage = parsed.resultMessage;
                }
                return resultCode;
            }
        }
        return 10002;
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as lower-case hex, two digits per byte and 64
     * characters in all.
     */
    private static String sha256Hex( String input ) {
        StringBuffer sb = null;
        try {
            MessageDigest md = MessageDigest.getInstance( "SHA-256" );
            byte[] hash = md.digest( input.getBytes( StandardCharsets.UTF_8 ) );
            sb = new StringBuffer();
            for( byte b : hash ) {
                // Masking with 0xff turns a negative byte into 0..255 before formatting; a byte of
                // 10 gives "a", which is padded to "0a".
                String hex = Integer.toHexString( b & 0xff );
                if( hex.length() == 1 ) {
                    sb.append( '0' );
                }
                sb.append( hex );
            }
        } catch( Exception ex ) {
            ex.getStackTrace();
            DebugGuards.callerTrace();
        }
        return sb.toString();
    }

    @Override
    public void OnGetEncryptedData( String encSerial ) {
        // Engine callback; replaces the serial read in getColorLineNoneLand with the one the
        // engine delivers.
        encryptedSerial = encSerial;
    }

    /**
     * Replaces any earlier key file. A write error is only logged and isn't reported to the
     * caller.
     */
    private static void saveLicenseKey( String data ) {
        ListableFile file = new ListableFile( licenseKeyPath );
        if( file.exists() ) {
            file.delete();
        }
        try {
            ThrottledOutputStream out = new ThrottledOutputStream( file );
            out.write( data.getBytes() );
            out.flush();
            out.close();

        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text after the first underscore: for the key AB_CD the file holds
     * licenseKey_AB_CD, and cutting at the first "_" gives back AB_CD. Returns null when the file
     * is missing or the read fails.
     */
    public static String getColorPressedPanel() {
        ListableFile file = new ListableFile( licenseKeyPath );
        if( !file.exists() ) {
            return null;
        }
        // The buffer is sized from the file length and filled by a single read.
        byte[] buf = new byte[(int)file.length()];

        try {
            ThrottledInputStream in = new ThrottledInputStream( file );
            if( in.read( buf ) == -1 ) {
                return null;
            }
            in.close();

        } catch( Exception ex ) {
            ex.printStackTrace();
            return null;
        }

        String storedData = new String( buf );
        String licenseKey = storedData.substring( storedData.indexOf( "_" ) + 1 );
        return licenseKey;
    }

    /**
     * Returns 0 without calling the engine when no key is stored; otherwise returns the engine's
     * check result for the stored key.
     */
    public static int checkStoredLicense() {
        String key = getColorPressedPanel();
        if( key != null ) {
            return EvInterface.getInterface().ICheckLicense( key );
        }
        return 0;
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public final void getColorOutlinePanel() {
        if( progressDialog3 != null && progressDialog3.isShowing() ) {
            progressDialog3.dismiss();
        }
    }

    /**
     * Picks five known elements out of a server response by tag name, wherever they appear, and
     * skips every other tag.
     */
    public final class ResponseParser {
        private final String tagResult = "result";
        private final String tagResultMessage = "resultMessage";
        private final String tagBaseCode = "baseCode";
        private final String tagLicenseKey = "licenseKey";
        private final String tagServiceCode = "serviceCode";

        /**
         * Returns null when the XML can't be parsed.
         */
        public final ParsedResponse parse( String xml ) {
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware( true );
                XmlPullParser parser = factory.newPullParser();
                parser.setInput( new ByteArrayInputStream( xml.getBytes( StandardCharsets.UTF_8 ) ), "utf-8" );

                int eventType = parser.getEventType();
                ParsedResponse parsed = new ParsedResponse();

                while( eventType != XmlPullParser.END_DOCUMENT ) {
                    if( eventType == XmlPullParser.START_TAG ) {
                        String tagName = parser.getName();
                        // When the tag has no text, the event just reached is handled without advancing
                        switch( tagName ) {
                            case tagResult:
                                // After a matching start tag the parser moves ahead once. When
                                // that event is text, its value is stored and the switch ends, so
                                // the outer next() moves on.
                                if( XmlPullParser.TEXT == parser.next() ) {
                                    parsed.result = parser.getText();
                                    break;
                                }
                                continue;
                            case tagResultMessage:
                                if( XmlPullParser.TEXT == parser.next() ) {
                                    parsed.resultMessage = parser.getText();
                                    break;
                                }
                                continue;
                            case tagBaseCode:
                                if( XmlPullParser.TEXT == parser.next() ) {
                                    parsed.baseCode = parser.getText();
                                    break;
                                }
                                continue;
                            case tagLicenseKey:
                                if( XmlPullParser.TEXT == parser.next() ) {
                                    parsed.licenseKey = parser.getText();
                                    break;
                                }
                                continue;
                            case tagServiceCode:
                                if( XmlPullParser.TEXT == parser.next() ) {
                                    parsed.serviceCode = parser.getText();
                                    break;
                                }
                                continue;
                            default:
                                break;
                        }
                    }
                    eventType = parser.next();
                }
                return parsed;

            } catch( Exception ex ) {
                ex.getStackTrace();
                DebugGuards.callerTrace();
            }
            return null;
        }

        public final class ParsedResponse {
            public String resultMessage;
            /**
             * These defaults stay in place for tags the response didn't contain; resultMessage
             * alone starts as null.
             */
            public String baseCode = "no data";
            public String licenseKey = " no data";
            public String result = "no data";
            public String serviceCode = "no data";
        }
    }
}
