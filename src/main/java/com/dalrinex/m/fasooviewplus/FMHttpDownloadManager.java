/*
 * Downloads an HTTP resource through a URLConnection and can resume it with byte-range requests,
 * counting the bytes consumed. open and seek set the target offset and call
 * connectionAndInputStream. That method builds an encoded URL, sends a Range header starting at
 * lastDownloadOffset, takes the size and filename from the response headers, and opens the stream
 * that read and readFully consume. If the server sends no Content-Range, the offset is reset to
 * zero and the download is marked not seekable.
 */
package com.dalrinex.m.fasooviewplus;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FMHttpDownloadManager {

    public static final int 	DEFAULT_TIMEOUT 			= 30000;
    private int 					timeOut 				= DEFAULT_TIMEOUT;
    private long 				totalURLFileSize 		    = 0;
    private URLConnection urlConnection 		= null;
    private InputStream inputStream 			= null;
    private long 				lastDownloadOffset 		    = 0;
    private String mFilename;
    private String URL;
    private boolean mIsSeekable =true;
    private String mLoginInfoQuery = null; 

	public FMHttpDownloadManager() {}
	
  	public void open(String url) throws IOException {
  		URL 		= url;
  		mIsSeekable = true;
  		connectionAndInputStream();  		
  	}
	public int readFully(byte [] buffer) throws IOException {
		return download(buffer);
	}
	
	public int read(byte [] buffer) throws IOException {
		int readLength = -1;
		try {
			readLength = inputStream.read(buffer);
			if(readLength > 0 ) lastDownloadOffset += readLength;
			
		} catch(IOException ex) {
			if(ex.getMessage() != null) {
				// A chunked-transfer parse failure with this message counts as end of stream. Any
				// other IOException is rethrown.
				if(ex.getMessage().startsWith("Expected a hex chunk size")) {
					return -1;
				}				
			}
			throw ex;
		}catch(Exception ex) {
			Log.i("http File", "error message : "+ex.getMessage());
		}
		
		return readLength; 		
	}
	
	public String getFilename(){
  		return this.mFilename;
  	}
	
    public boolean isCompleted() {
    	// When the content length is unknown the stored size is negative, so this stays false
    	// while the offset is non-negative.
    	return (totalURLFileSize == lastDownloadOffset);    	
    }
    
    public long getDownloadSize() {
    	return lastDownloadOffset;
    }

    public boolean seek(long offset) throws IOException {
    	// The offset must be set before reconnecting because the Range header is built from it. A
    	// false result means the server ignored the range and the offset went back to 0.
    	this.lastDownloadOffset = offset;
    	if(this.inputStream != null && this.totalURLFileSize > 0) this.inputStream.close();
    	return connectionAndInputStream();    	
    }
    
    public void close() throws IOException {
    	
    	try {
    		if(this.inputStream!=null && this.totalURLFileSize >0) inputStream.close();
    		this.inputStream = null;    	
    	} catch(Exception ex) {
    		this.inputStream = null;
    		Log.e("http", "DO NOTHING");
    		}
    }
    
    public void setTimeOut(int timeout) {
    	timeOut = timeout;
    }
    
    public long getSize() {
    	return totalURLFileSize;
    }
    
    private boolean connectionAndInputStream() throws IOException {
    	// getUrl
    	URL realURL = null;
    	// Decoding leaves the URL unchanged only when it has no percent escapes. Only such
    	// unencoded URLs get their path encoded below.
    	String decodingURL = urlDecoding(URL);
    	String temp = URL;
    	if(mLoginInfoQuery != null) {
    		temp += mLoginInfoQuery;
    	}
    	
    	// URL not yet encoded: encode the path part before connecting
    	if(decodingURL.equalsIgnoreCase(URL)) {    
	    	URL file = new URL(temp);
			String host = file.getHost();
			int port = file.getPort();
			String encodeFile = "";
			if(file.getFile().contains("http://")) {
				encodeFile = file.getFile();
			} else {
				if(file.getFile().indexOf('?') < 0) {
					// URLEncoder does form encoding, so "+" becomes %20 and %2F goes back to "/"
					// to keep the path separators. For example, "/a b/c.pdf" becomes
					// "%2Fa+b%2Fc.pdf" and then "/a%20b/c.pdf".
					encodeFile = URLEncoder.encode(file.getFile().substring(0,file.getFile().length()), "UTF-8");   
					encodeFile = encodeFile.replace("+", "%20").replace("%2F", "/");
				} else {
					encodeFile = URLEncoder.encode(file.getFile().substring(0,file.getFile().indexOf('?')), "UTF-8");
					encodeFile = encodeFile.replace("+", "%20").replace("%2F", "/");
					// The query string, including any appended login query, is kept verbatim.
					encodeFile += file.getFile().substring(file.getFile().indexOf('?'),file.getFile().length());
				}
			}              	
			String protocol = file.getProtocol();
			realURL = new URL(protocol , host, port, encodeFile);
    	} else {
    		realURL = new URL(temp);
    	}
	    Log.i("URL", "Connection URL : "+URL);
		// connection 	    
    	urlConnection = realURL.openConnection();
    	urlConnection.setUseCaches(false);
    	mIsSeekable = true;
    	// range setting    
    	urlConnection.setRequestProperty("Range", "bytes="+lastDownloadOffset+"-");
    	urlConnection.setConnectTimeout(timeOut);
    	urlConnection.setReadTimeout(timeOut);
    	
    	// connection TO Network        		  			    

    	urlConnection.connect();
    	Log.i("type", "content type : "+ urlConnection.getContentType());

    	// no content-range: server ignored the range request
    	if(urlConnection.getHeaderField("content-range") == null) {
    		lastDownloadOffset = 0;
    		mIsSeekable = false;        		
    	}
    	// The total is the resume offset plus the remaining length. For example, offset 1000 with
    	// a Content-Length of 4000 gives 5000. An unknown length (-1) is stored as is.
    	totalURLFileSize = urlConnection.getContentLength() < 0 ? urlConnection.getContentLength() : lastDownloadOffset + urlConnection.getContentLength();
    	String contentDisposition = urlConnection.getHeaderField("content-disposition");
    	if(contentDisposition != null && contentDisposition.contains("filename")) {
    		// Captures the name after "filename=", with an optional opening quote, up to the next
    		// quote, caret or semicolon.
    		Pattern p = Pattern.compile("filename=\"?(.[^\"^;]*)");
    		Matcher m = p.matcher(contentDisposition);
    		if(m.find()){
        		mFilename = urlDecoding(m.group(1));    			
    		}
    	}
    	
    	// The fallback is the last path segment of the decoded URL. Once a name is set, later
    	// reconnects skip this step.
    	if(mFilename == null) {
    		String[] temps = urlDecoding(URL).split("/");
    		mFilename = urlDecoding(temps[temps.length-1]);
    	}
    	
    	inputStream = urlConnection.getInputStream();            
    	return mIsSeekable;    	
    }

	private int download(byte [] buffer) throws IOException {
		int 		bufferLength 		= buffer.length;
		int 		downloadLength 		= 0;
	    int 		readLength 			= 0;

	    // Fills the buffer until it is full or the stream ends. Once full, the requested length is
	    // zero, read returns 0, and the loop stops.
	    Arrays.fill(buffer,(byte)0);
	    
	    while(true) {
	    	readLength = inputStream.read(buffer, downloadLength, bufferLength - downloadLength);
	    	
	    	if(readLength > 0) {
	    		if(downloadLength < bufferLength) {
	    			downloadLength += readLength;
	    		}
	    	}else { break; }
	    }
	    
	    // Returns -1 only when the stream ended before any byte was read.
	    if(readLength == -1 && downloadLength == 0) {
	    	return readLength;
	    }
    			  
	    lastDownloadOffset += downloadLength;
		return downloadLength;
	}

	public void setLoginInfoQuery(String mLoginInfoQuery) {
		this.mLoginInfoQuery = mLoginInfoQuery;
	}
	
	public boolean isEnableInputStream() {
		// Returns true when no stream is open.
		if(inputStream == null) return true;
		return false;
	}
	
	public String urlDecoding(String url) throws UnsupportedEncodingException {
		String decodeUrl;
		try {
			decodeUrl = URLDecoder.decode(url, "UTF-8"); 
		} catch(IllegalArgumentException e) {
			// Malformed escapes such as a lone "%" make decode throw. Encoding and then decoding
			// returns the input unchanged.
			decodeUrl = URLDecoder.decode(URLEncoder.encode(url, "UTF-8"), "UTF-8"); 
		}
		return decodeUrl;
	}
}
