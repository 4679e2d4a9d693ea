/*
 * Persists app data in private internal files through a Context. The saved search-query list is
 * stored with Java object serialization, and a system-parameters string is stored as raw bytes.
 * Each public getter or setter pairs a fixed file name with one of four private read/write
 * helpers. Failures are printed and swallowed, so reads fall back to an empty list or an empty
 * string, and a failed write leaves no sign to the caller.
 */
package com.quatenia.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class FileStorage {
	
	private Context context;
	
	public FileStorage(Context context) {
		this.context = context;
	}
	
	private void writeText(String path, String content) {
		
		try {
			
			FileOutputStream fos = context.openFileOutput(path, Context.MODE_PRIVATE);
			// getBytes here and new String in readText both use the platform default charset, so
			// writer and reader must share it.
			fos.write(content.getBytes());
			fos.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * With a null context the write is skipped entirely.
	 */
	private void writeList(String path, ArrayList list) {
		
		if (context != null) {
			try {
				
				FileOutputStream fos = context.openFileOutput(path, Context.MODE_PRIVATE);
				ObjectOutputStream os = new ObjectOutputStream(fos);
				// Every element must be Serializable, or writeObject throws
				// NotSerializableException, which the IOException branch catches.
				os.writeObject(list);
				// Closing the object stream flushes its buffer into the file, then closes it.
				os.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private ArrayList readList(String path) {
		
		ArrayList result = new ArrayList();
		
		if (context != null) {
			// Try-with-resources closes the file; on any listed failure the empty list created
			// above is returned instead.
			try (FileInputStream fis = context.openFileInput(path)) {
				
				ObjectInputStream is = new ObjectInputStream(fis);
				result = (ArrayList) is.readObject();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			
		}
		
		return result;
	}
	
	private String readText(String path) {
		
		try (FileInputStream fis = context.openFileInput(path)) {
			
			// available() is taken as the whole file size, and a single read is expected to fill
			// the buffer.
			byte[] buffer = new byte[fis.available()];
			
			if (fis.read(buffer) != -1) {
				return new String(buffer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached after any exception, such as a missing file, so callers receive an empty string.
		return "";
		
	}
	
	public ArrayList getSearchQueries() {
		return readList("com.quatenia.storage.SEARCH_QUERY_FILE_NAME");
	}
	
	public void setSystemParameters(String content) {
		writeText("com.quatenia.storage.SYSTEM_PARAMETERS", content);
	}
	
	public void setSearchQueries(ArrayList queries) {
		writeList("com.quatenia.storage.SEARCH_QUERY_FILE_NAME", queries);
	}
	
	public String getSystemParameters() {
		return readText("com.quatenia.storage.SYSTEM_PARAMETERS");
	}

}
