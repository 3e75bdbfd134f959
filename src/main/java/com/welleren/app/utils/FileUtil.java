/*
 * Turns objects into Base64 text and back through Java serialization, reads a serialized object
 * from a stream, and reads a text asset. The two Base64 methods are inverses: text produced by
 * getSeriString decodes with getObjectFromBytes.
 */
package com.welleren.app.utils;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件与序列化工具
 */
public class FileUtil {

	/**
	 * 对象序列化为 Base64 字符串（存入 SharedPreferences）
	 */
	public static String getSeriString(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		// Closing flushes the object stream into bos before its bytes are taken.
		oos.close();
		// DEFAULT inserts line breaks, and decoding with DEFAULT accepts them.
		return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * getSeriString 的反操作；空串返回 null
	 */
	public static Object getObjectFromBytes(String seriStr) throws IOException, ClassNotFoundException {
		if (seriStr == null || seriStr.length() == 0) {
			return null;
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(seriStr, Base64.DEFAULT)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	/**
	 * 从输入流读取一个序列化对象
	 */
	public static Object readSerObjectFromInStream(InputStream in) throws IOException {
		// Closing ois also closes the caller's stream, and a missing class surfaces as an
		// IOException.
		ObjectInputStream ois = new ObjectInputStream(in);
		try {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}

	/**
	 * 读取 assets 下的文本（JSON）文件；读取失败返回空串
	 */
	public static String getJson(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
			try {
				String line;
				// readLine drops line breaks, so lines are joined without separators; a failure
				// partway through returns the lines read so far.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
