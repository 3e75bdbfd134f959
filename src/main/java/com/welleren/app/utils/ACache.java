/*
 * Keeps one shared cache rooted in a subfolder of the app's cache directory and stores each key's
 * value as the raw bytes of its own file. Strings are written as UTF-8 and other values through
 * Java serialization. Both kinds go through the write and read helpers, which lock on the class,
 * so one read or write finishes before another starts.
 */
package com.welleren.app.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：按 key 存取字符串或可序列化对象（应用缓存目录 ACache/ 下，一个 key 一个文件）
 */
public class ACache {

	private static ACache mInstance;
	private final File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		if (!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}

	public static synchronized ACache get(Context context) {
		if (mInstance == null) {
			mInstance = new ACache(new File(context.getCacheDir(), "ACache"));
		}
		return mInstance;
	}

	/**
	 * The file name is the key's hashCode in decimal, so key "a" is stored in a file named 97.
	 */
	private File newFile(String key) {
		return new File(mCacheDir, key.hashCode() + "");
	}

	public void put(String key, String value) {
		try {
			// Write failures are printed and swallowed, so callers cannot tell whether the value
			// was stored.
			write(newFile(key), value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getAsString(String key) {
		byte[] data = read(newFile(key));
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			// Closing the object stream first flushes its buffered data into bos.
			oos.close();
			write(newFile(key), bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a missing file, an I/O error or a class that cannot be loaded; callers cast
	 * the result themselves.
	 */
	public Object getAsObject(String key) {
		byte[] data = read(newFile(key));
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public boolean remove(String key) {
		return newFile(key).delete();
	}

	private static synchronized void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static synchronized byte[] read(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) != -1) {
					bos.write(buf, 0, len);
				}
				return bos.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
