/*
 * Provides a Properties map backed by a file, loaded once by getInstance and rewritten in full
 * after every setProperty or put. getInstance creates the file if absent, defaulting to a path on
 * external storage, then loads it. Load errors are printed and leave the map empty or partly
 * filled. write stores an object as Base64 text of its Java serialization under a key, and read
 * turns such a value back into an object.
 */
package com.garderio.photopuzzle.utils;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

public class PropertiesConfig extends Properties {
	private static final long serialVersionUID = 1L;
	/**
	 * Every save overwrites the file at this path with the whole map.
	 */
	String propertyPath = "";

	private PropertiesConfig(String propertyPath) {
		this.propertyPath = propertyPath;
	}

	@SuppressLint("SdCardPath")
	public static PropertiesConfig getInstance() {
		return getInstance("/sdcard/client_config.xml");
	}

	public static PropertiesConfig getInstance(String propertyPath) {
		File file = new File(propertyPath);
		// If creation fails, opening the stream below fails too, and the instance starts empty.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		PropertiesConfig conf = new PropertiesConfig(propertyPath);
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			conf.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			
			e.printStackTrace();
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e1) {
			}
		}
		return conf;

	}

	@Override
	public Object setProperty(String key, String value) {
		Object old = super.setProperty(key, value);

		try {
			OutputStream outputStream = new FileOutputStream(propertyPath);
			// The second argument becomes the comment line at the top of the file. This store
			// overload writes ISO 8859-1 text with Unicode escapes.
			store(outputStream, "utf-8");
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return old;
	}

	/**
	 * Saves like setProperty, but returns the new value instead of the previous one.
	 */
	public Object put(String key, String value) {
		super.put(key, value);
		try {
			OutputStream outputStream;

			outputStream = new FileOutputStream(propertyPath);
			store(outputStream, "utf-8");
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * obj must be Serializable, or writeObject throws NotSerializableException. The Base64 line
	 * breaks are escaped by store and restored by load.
	 */
	public void write(String key, Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		String string = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
		setProperty(key, string);
		// ArrayList entries are only logged, and LogUtil's logging is off.
		ArrayList<?> list = obj instanceof ArrayList ? (ArrayList<?>)obj : new ArrayList<Object>();
		for(int i = 0; i < list.size(); i++){	
			Object o = list.get(i);
			LogUtil.i(getClass().getName(), i + ",put: " + o + "," + o);
		}
	}

	/**
	 * A missing key makes get return null, which leads to the declared NullPointerException. Data
	 * not written by write fails to decode or deserialize.
	 */
	public Object read(String key) throws IOException,
			ClassNotFoundException, NullPointerException {

		String obj = (String)get(key);
		Object retObj = null;
		byte[] base64 = Base64.decode(obj,Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		
		// The file lies on shared storage, so only plain values, collections and the app's own
		// classes are read back.
		ObjectInputStream ois = new ObjectInputStream(bais) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				String name = desc.getName().replaceFirst("^\\[+L?", "");
				if (name.length() > 1 && !name.matches("(java\\.lang|java\\.util|com\\.garderio\\.photopuzzle)\\..*")) {
					throw new InvalidClassException(desc.getName(), "not read from the config");
				}
				return super.resolveClass(desc);
			}
		};
		retObj = ois.readObject();
		ArrayList<?> list = retObj instanceof ArrayList ? (ArrayList<?>)retObj : new ArrayList<Object>();
		for(int i = 0; i < list.size(); i++){	
			Object o = list.get(i);
			LogUtil.i(getClass().getName(), i + ",out: " + o + "," + o);
		}
		return retObj;	
	}
}
