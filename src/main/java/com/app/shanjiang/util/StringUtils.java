/*
 * String helpers: reading a stream or an asset file into text, turning bytes into a String, and
 * normalising strings. getValue treats null, "", "null" and "NULL" as blank, and isEmpty builds on
 * it. sortList sorts an array in place, ignoring case.
 */
package com.app.shanjiang.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {
	public static final int BUFFER_SIZE = 4096;

	/**
	 * 流转为字符串
	 *
	 * @param stream 数据输入流
	 * @return 流为null时返回null，否则返回已读取的字符串
	 */
	public static String stream2String(InputStream stream) {
		if (stream == null) {
			return null;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] buff = new byte[BUFFER_SIZE];
			int len = 0;

			try {
				// Reads in 4096-byte chunks until read returns 0 or -1.
				while ((len = stream.read(buff)) > 0) {
					baos.write(buff, 0, len);
				}

				stream.close();
			} catch (Exception e) {
				// On an error only a debug log is written. The bytes read so far are still
				// returned, and the stream is left unclosed.
				Log.d("StringUtils", new Throwable().getStackTrace()[0].toString() + " Exception ");
			}

			// Decodes with the platform default charset.
			return baos.toString();
		}
	}

	public static String bytes2String(byte[] bytes) {
		return new String(bytes);
	}

	public static String getValue(String str){
		String s;
		if(str==null){
			s = "";
		}else{
			// Only these three exact spellings count as blank. Other strings are trimmed, so "  "
			// becomes "" and isEmpty returns true for it.
			if("".equals(str)||"null".equals(str)||"NULL".equals(str)){
				s = "";
			}else{
				s=str.trim();
			}
		}
		return s;
	}
	public static boolean isEmpty(String str){
		return "".equals(getValue(str));
	}

	/**
	 * 忽略大小写排序
	 */
	public static String[] sortList(String[] astr){

		// A bubble sort that floats the smallest remaining item down to index i on each pass. It
		// changes the passed array and returns that same array.
		int len = astr.length;

		for (int i = 0; i < len; i++) {

			for (int j = len - 1; j > i; j--) {
				if (astr[j].compareToIgnoreCase(astr[j-1]) < 0) {
					String temp = astr[j];
					astr[j] = astr[j-1];
					astr[j-1] = temp;
				}
			}

		}
		return astr;
	}

	/**获取Assets里Json文件内容
	 *
	 * @param context Context
	 * @param fileName Json名称
	 */
	public static String getAssetsJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			AssetManager assetManager = context.getAssets();
			// readLine drops line breaks, so the lines are joined with no separator. On an
			// IOException, whatever was read so far is returned.
			BufferedReader bf = new BufferedReader(new InputStreamReader(
					assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
}
