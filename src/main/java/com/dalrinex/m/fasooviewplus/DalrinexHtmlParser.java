/*
 * Reads a whole file from disk into a byte array, decodes it as text and pulls URLs out of it with
 * case-insensitive regular expressions. htmlParser collects the first group of every match of
 * three patterns: a FASOOVIEWPLUS element wrapping an http(s) URL, an anchor href and an iframe
 * src. htmlParserWithAuthInfo matches FASOOVIEWPLUS elements that carry attributes and returns one
 * map per element, holding its inner text under "url" plus any authtype, dsdcode, authurl and
 * othersource values found. Both methods are static and share no state.
 */
package com.dalrinex.m.fasooviewplus;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DalrinexHtmlParser
{
	/**
	 * Returns null when the file is longer than an int can index, because the whole file must fit
	 * in one array. A read failure is rethrown after the stream is closed. Links come out grouped
	 * by pattern, so all FASOOVIEWPLUS links come before all anchor links, and a URL matched twice
	 * is listed twice.
	 */
	public static List<String> htmlParser(String htmlPath) throws IOException
	{
		List<String> linkList = new ArrayList<String>();
		FileInputStream inputStream = null;
		File file = null;

		try
		{
			file = new File(htmlPath);
			long len = file.length();
			if (len > Integer.MAX_VALUE)
				return null;

			inputStream = new FileInputStream(file);

			byte[] bytes = new byte[(int) len];

			// 하이퍼링크 url <a href="http://www.~" > 을 파싱하기 위한 정규표현식으로 작성됨
			Pattern http = Pattern.compile(
					"<FASOOVIEWPLUS>(https?://(\\w*:\\w*@)?[-\\w.]+(:\\d+)?(/([\\w/_.]*(\\?\\S+?)?)?)?)</FASOOVIEWPLUS>",
					Pattern.CASE_INSENSITIVE);
			Pattern ref = Pattern
					.compile(
							"<\\s*a\\s+href=\\s*['|\"](https?://(\\w*:\\w*@)?[-\\w.]+(:\\d+)?(/([\\w/_.]*(\\?\\S+)?)?)?)['|\"]",
							Pattern.CASE_INSENSITIVE);
			Pattern iframe = Pattern
					.compile("<\\s*iframe\\s+src\\s*=\\s*['|\"](https?://(\\w*:\\w*@)?[-\\w.]+(:\\d+)?(/([\\w/_.]*(\\?\\S+)?)?)?)['|\"]",
							Pattern.CASE_INSENSITIVE);
			Pattern[] patterns = new Pattern[] { http, ref, iframe };

			// byte 단위로 짤라서 읽어들임
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop runs until the array is full or
			// the stream reports its end with -1.
			while (offset < bytes.length
					&& (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}

			// A short count means the file ended early, and the partial text is not parsed.
			if (offset < bytes.length)
			{
				inputStream.close();
				throw new IOException("Could not completely read file " + file.getName());
			}

			// Decoded with the platform default charset.
			String str = new String(bytes);
			for (Pattern pattern : patterns)
			{
				Matcher m = pattern.matcher(str);
				while (m.find())
				{
					linkList.add(m.group(1));
				}
			}
		}
		catch (IOException e)
		{
			throw e;
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return linkList;
	}

	/**
	 * Each single-line FASOOVIEWPLUS element with at least one name=value attribute yields a map.
	 * For example, <FASOOVIEWPLUS authtype="2" dsdcode="15">u</FASOOVIEWPLUS> gives {url=u,
	 * authtype=2, dsdcode=15}.
	 */
	public static List<HashMap<String, String>> htmlParserWithAuthInfo(String htmlPath)
			throws IOException
	{
		String TAG = "DalrinexViewPlus";
		HashMap<String, String> mapTagHref = new HashMap<String, String>();
		List<HashMap<String, String>> attributeList = new ArrayList<HashMap<String, String>>();

		File file = new File(htmlPath);
		FileInputStream inputStream = new FileInputStream(file);

		long len = file.length();
		if (len > Integer.MAX_VALUE)
			return null;
		byte[] bytes = new byte[(int) len];

		Pattern tag = Pattern.compile(
				"<FASOOVIEWPLUS\\s+(\\w+=['|\"].*?['|\"])\\s*>(.*?)</FASOOVIEWPLUS>",
				Pattern.CASE_INSENSITIVE);
		Pattern[] tagList = new Pattern[] { tag };

		// authtype accepts exactly one digit, so authtype="12" does not match and that key is left
		// out of the map.
		Pattern authtype = Pattern.compile("(authtype)=['|\"]([\\d])['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern dsdcode = Pattern.compile("(dsdcode)=['|\"]([\\d]+)['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern authurl = Pattern.compile("(authurl)=[\"']+(https?[^>\"']+)[\"']?[^>]*", Pattern.CASE_INSENSITIVE);
		Pattern othersource = Pattern.compile("(othersource)=['|\"]([\\w]+)['|\"]", Pattern.CASE_INSENSITIVE);
		Pattern[] attributeInTagList = new Pattern[] { authtype, dsdcode, authurl, othersource };

		int offset = 0;
		int numRead = 0;
		while (offset < bytes.length
				&& (numRead = inputStream.read(bytes, offset, bytes.length - offset)) >= 0)
		{
			offset += numRead;
		}

		// 파일을 모두 읽을 수 없는 경우 에러 처리
		if (offset < bytes.length)
		{
			throw new IOException("Could not completely read file " + file.getName());
		}

		String str = new String(bytes);

		for (Pattern pattern : tagList)
		{
			Matcher m = pattern.matcher(str);
			while (m.find())
			{
				String attributes = m.group(1);
				String url = m.group(2);
				Log.i(TAG, "attr - " + attributes);
				Log.i(TAG, "url - " + url);
				// 태그마다 별도의 map을 사용한다.
				mapTagHref = new HashMap<String, String>();
				if (url != null && attributes != null)
				{
					mapTagHref.put("url", url);

					Pattern[] patternList = attributeInTagList;

					for (Pattern pattern2 : patternList)
					{
						Matcher m2 = pattern2.matcher(attributes);
						// Only the first occurrence of each attribute is kept. The key is
						// lowercased, so AuthType and authtype land under the same key.
						if (m2.find())
						{
							String key = m2.group(1);
							String value = m2.group(2);

							mapTagHref.put(key.toLowerCase(), value);
						}
					}
				}

				attributeList.add(mapTagHref);
			}
		}
		inputStream.close();

		return attributeList;
	}
}
