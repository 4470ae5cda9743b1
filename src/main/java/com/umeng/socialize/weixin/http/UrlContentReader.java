/*
 * Fetches a URL's body as one string: readUrl opens and connects a URLConnection, and readStream
 * joins every line and trims the result. Any exception is printed and swallowed, leaving the empty
 * default as the return value.
 */
package com.umeng.socialize.weixin.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * 微信Url内容读取
 */
public final class UrlContentReader {
	/**
	 * 打开一个url并读回内容
	 * @param url urL地址
	 * @return url中返回的内容,len = 0表示读取内容失败
	 */
	public static String readUrl(String url) {
		String content = "";
		try {
			//建立一个url对象
			URL contentUrl = new URL(url);
			//打开一个连接实例
			URLConnection connection = contentUrl.openConnection();
			if(connection != null) {
				//连接到资源
				connection.connect();
				//获取输入流
				InputStream in = connection.getInputStream();
				if(in != null)
					content = readStream(in);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return content;
	}
	
	/**
	 * 从一个输入流中读取内容
	 * @param in 输入流
	 * @return 读取到的内容,已去除首尾空白
	 * @throws IOException
	 */
	private static String readStream(InputStream in) throws IOException{
		// Bytes are decoded with the platform default charset, since no charset is given.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		String content = "";
		// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
		while((line = reader.readLine()) != null)
			content += line;
		
		content = content.trim();
		
		return content;
	}
	
	
}
