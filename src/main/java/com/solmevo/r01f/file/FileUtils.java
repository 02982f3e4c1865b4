package com.solmevo.r01f.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
		// Children are deleted first, because Files.delete fails on a folder that still holds
		// anything. listFiles gives null for a plain file.
		if (children != null) for (File child : children) delete(child);
		// A failure part way leaves everything deleted so far deleted and throws IOException.
		Files.delete(file.toPath());
		return true;
	}
	/**
	 * The paths of the files of a folder (an empty list if there's no such folder)
	 * @param recursive true to take the files of its subfolders too
	 * @param filter the files to take (null: all)
	 */
	public static List<String> readDirFiles(String dirPath,boolean recursive,FileFilter filter) {
		List<String> paths = new ArrayList<String>();
		// listFiles gives null when the path is missing or is not a folder, which ends in the
		// empty list.
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// The filter is only applied to files; subfolders are always entered when
					// recursive.
					if (recursive) paths.addAll(readDirFiles(file.getPath(),true,filter));
				} else if (filter == null || filter.accept(file)) {
					paths.add(file.getPath());
				}
			}
		}
		return paths;
	}
	/**
	 * The lines of a text file (UTF-8)
	 */
	public static List<String> readLinesFromFile(String filePath) {
		try {
			// Text that is not valid UTF-8 also fails with an IOException, so it ends as
			// UncheckedIOException too.
			return Files.readAllLines(new File(filePath).toPath(),StandardCharsets.UTF_8);
		} catch (IOException ioEx) {
			throw new UncheckedIOException(ioEx);
		}
	}
}
