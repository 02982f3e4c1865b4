package com.solmevo.r01f.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File utilities
 */
public class FileUtils {
	/**
	 * Deletes the file (a folder with all it holds); true if it existed
	 */
	public static boolean delete(File file) throws IOException {
		if (!file.exists()) return false;
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		Files.delete(file.toPath());
		return true;
	}
}
