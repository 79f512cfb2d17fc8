package com.dalrinex.m.http;

/**
 * 
 * HttpData is wrapper class of request and url value.  
 * <p>
 * 
 */
public class HttpData
{
	/** server url information */
	private String mUrl;
	/** query data */
	private String mReqQuery;	//query container
	
	
	public HttpData()
	{
		
	}
	
	public HttpData(String url, String reqQuery)
	{
		mUrl = url; 		mReqQuery = reqQuery;
	}
	
	public String getUrl()
	{
		return mUrl;
	}
	
	public String getRequest()
	{
		return mReqQuery;
	}
	
	public void setUrl(String url)
	{
		mUrl = url;
	}
	
	public void setRequest(String request)
	{
		mReqQuery = request;
	}
}
