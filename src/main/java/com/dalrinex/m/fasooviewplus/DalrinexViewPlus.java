package com.dalrinex.m.fasooviewplus;

import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * <p>
 * DalrinexView+ Scheme URL 로 부터 공개문서 파일 다운로드를 위한 정보를 저장하는 클래스
 * </p>
 */
public class DalrinexViewPlus
{
	/**
	 * Reused as the log tag.
	 */
	public final static String SCHEME = "DalrinexViewPlus";
	private final String TAG = SCHEME;

	// 다운로드할 url
	private String mHttpUrl;

	// true인 경우 파일 경로가 같으면 overwrite함
	private boolean mIsOverWrite;

	// true인 경우 다운로드 받은 공개문서 파일을 open할 때 web page에서 삭제함
	private boolean mIsAfterDelete;

	// 인증 타입
	private int mAuthType;

	// 인증 정보
	private String mAuthInfo;

	// 사용자 아이디
	private String mUserId;

	// 오프라인 개인문서 인증을 활성화 할 것인지 지정
	private String mOfflineAuth;

	// FMG url
	private String mFMGUrl;

	// FMG name
	private String mFMGName;

	// FMG InterWorks dsdCode
	private String mDsdCode;

	// realFile : save file / link : save link / none : do not save file / nothing : default(save file)
	private int mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_FILE;

	/**
	 * 생성자
	 * 
	 * @param uri
	 *            DalrinexView+ Scheme URL
	 */
	public DalrinexViewPlus(Uri uri) throws NotFoundParameterException, UnsupportedEncodingException
	{
		Log.i(TAG, "init data");
		// Parameters are read from the encoded path, not the query. Only the leading slash is
		// dropped, e.g. "/url=a&userId=b" becomes "url=a&userId=b".
		String temp = uri.getEncodedPath().replaceFirst("/", "");
		if (!temp.contains("="))
			throw new NotFoundParameterException("no data\n" + uri.toString());

		String[] params = temp.split("&"); // 전달받은 파라미터를 & 기호로 구분

		String httpUrl = null;
		String userId = null;
		String authInfo = null;
		String offlineAuth = null;
		String fmgUrl = null;
		String fmgName = null;
		String fmgPort = null;
		int authType = 0; // 인증 타입
		for (String param : params)
		{
			// Only the text between the first and second '=' is kept. Values must percent-encode
			// '=' and '&', and only url, host and desc are decoded afterwards.
			String[] paramValueArray = param.split("=");
			if (paramValueArray.length < 2)
				continue;
			Log.i("SCHEME", String.format("key: %s", paramValueArray[0]));
			if (paramValueArray[0].equals("url"))
			{
				httpUrl = URLDecoder.decode(paramValueArray[1], "UTF-8");
				Log.i("TAG", httpUrl);
			}
			else if (paramValueArray[0].equals("userId"))
				userId = paramValueArray[1];
			else if (paramValueArray[0].equals("authInfo"))
				authInfo = paramValueArray[1];
			else if (paramValueArray[0].equals("authType"))
				authType = Integer.parseInt(paramValueArray[1]);
			else if (paramValueArray[0].equals("offLineAuth"))
				offlineAuth = paramValueArray[1];
			else if (paramValueArray[0].equals("host"))
				fmgUrl = URLDecoder.decode(paramValueArray[1], "UTF-8");
			else if (paramValueArray[0].equals("desc"))
				fmgName = URLDecoder.decode(paramValueArray[1], "UTF-8");
			else if (paramValueArray[0].equals("port"))
				fmgPort = paramValueArray[1];
			else if (paramValueArray[0].equals("dsdCode"))
				continue;
			else if (paramValueArray[0].equals("overWrite"))
				this.mIsOverWrite = paramValueArray[1].equals("true");
			else if (paramValueArray[0].equals("afterDelete"))
				this.mIsAfterDelete = paramValueArray[1].equals("true");
			else if (paramValueArray[0].equals("saveFile"))
			{
				// Unrecognised saveFile values leave the default DOWNLOAD_SAVE_FILE in place.
				if (paramValueArray[1].equals("realFile"))
					mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_FILE;
				else if (paramValueArray[1].equals("link"))
					mSaveFile = FileOpenActivity.DOWNLOAD_SAVE_LINK;
				else if (paramValueArray[1].equals("none"))
					mSaveFile = FileOpenActivity.DOWNLOAD_READ;
			}
		}

		// url is the only mandatory parameter.
		if (httpUrl == null)
			throw new NotFoundParameterException("no url\n" + uri.toString());
		this.mHttpUrl = httpUrl;

		// Auth fields are stored only when userId is given. Otherwise mAuthType stays 0 and the
		// rest stay null, even if passed.
		if (userId != null)
		{
			if (authInfo == null)
				throw new NotFoundParameterException("no authInfo\n" + uri.toString());
			// authType 0 means it was absent. authType 4 is always rejected.
			if (authType == 0)
				throw new NotFoundParameterException("no authType\n" + uri.toString());
			else if (authType == 4)
				throw new NotFoundParameterException("no dsdCode\n" + uri.toString());

			this.mUserId = userId;
			this.mAuthInfo = authInfo;
			this.mAuthType = authType;
			this.mOfflineAuth = offlineAuth;
		}

		if (fmgUrl != null)
		{
			// A host without a port is rejected.
			if (fmgPort == null)
				throw new NotFoundParameterException("no port\n" + uri.toString());
			this.mFMGUrl = String.format("%s:%s", fmgUrl, fmgPort);
			if (!mFMGUrl.startsWith("http"))
				this.mFMGUrl = "http://" + mFMGUrl;
			this.mFMGName = fmgName;
		}
	}

	/**
	 * http로 다운로드할 url을 가져오는 함수
	 * 
	 * @return
	 */
	public String getHttpUrl()
	{
		return mHttpUrl;
	}

	/**
	 * 인증타입을 가져오는 함수
	 * 
	 * @return
	 */
	public int getAuthType()
	{
		return mAuthType;
	}

	/**
	 * 사용자 아이디를 가져오는 함수
	 * 
	 * @return
	 */
	public String getUserId()
	{
		return mUserId;
	}

	/**
	 * 인증정보를 가져오는 함수
	 * 
	 * @return
	 */
	public String getAuthInfo()
	{
		return mAuthInfo;
	}

	/**
	 * 오프라인 개인문서 인증 활성화 여부를 가져오는 함수
	 * 
	 * @return
	 */
	public String getOfflineAuth()
	{
		return mOfflineAuth;
	}

	/**
	 * FMG URL을 반환하는 함수
	 * 
	 * @return
	 */
	public String getFMGUrl()
	{
		return mFMGUrl;
	}

	/**
	 * FMG 이름을 반환하는 함수
	 * 
	 * @return
	 */
	public String getFMGName()
	{
		return mFMGName;
	}

	/**
	 * dsdcode를 반환하는 함수
	 * 
	 * @return
	 */
	public String getDsdCode()
	{
		return mDsdCode;
	}

	/**
	 * overwrite 여부를 반환하는 함수
	 * 
	 * @return
	 */
	public boolean isOverWrite()
	{
		return this.mIsOverWrite;
	}

	/**
	 * 공개문서 파일 open후 web에서 삭제 여부를 반환하는 함수
	 * 
	 * @return
	 */
	public boolean isAfterDelete()
	{
		return this.mIsAfterDelete;
	}

	/**
	 * 공개문서 보안 처리후 저장 여부 (DOWNLOAD_SAVE_FILE / DOWNLOAD_SAVE_LINK / DOWNLOAD_READ)
	 * 
	 * @return
	 */
	public int getSaveFile()
	{
		return this.mSaveFile;
	}

	/**
	 * get tag
	 * 
	 * @return tag
	 */
	public String getTAG()
	{
		return TAG;
	}
}
