package com.solmevo.r01m.services.bzd;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import com.solmevo.r01f.businessdelegate.BzdConfigException;
import com.solmevo.r01m.context.R01MUserContext;
import com.solmevo.r01m.exceptions.R01MDataStoreException;
import com.solmevo.r01m.objects.datastore.R01MDataStoreItem;

/**
 * The files of the work areas of the datastore (a work area path is its folder)
 */
public class R01MRawDataManagerBzd {
	/**
	 * The file of the path relative to the work area
	 */
	public static File getFile(String workAreaPath,String relativePath) {
		// A leading slash in relativePath is kept under workAreaPath, so "/c1" resolves inside the
		// work area.
		return new File(workAreaPath,relativePath);
	}
	/**
	 * The files (and folders, with no filter) of a folder of a work area (none if there's no such folder)
	 * @param recursive true to take the contents of its subfolders too
	 * @param filter the items to take (null: all)
	 */
	public R01MDataStoreItem[] doGetFolderContents(R01MUserContext userContext,String workAreaPath,String folderPath,boolean recursive,
												   FileFilter filter,Object itemTypes) throws R01MDataStoreException, BzdConfigException {
		List<R01MDataStoreItem> items = new ArrayList<R01MDataStoreItem>();
		File[] files = getFile(workAreaPath,folderPath).listFiles();
		// listFiles gives null for a missing or unreadable folder, which yields an empty result.
		for (File file : files != null ? files : new File[0]) {
			// Example: folderPath "/c1" and file a.xml give "/c1/a.xml". A trailing slash on
			// folderPath is not doubled.
			String path = folderPath + (folderPath.endsWith("/") ? "" : "/") + file.getName();
			if (filter == null || filter.accept(file)) items.add(new R01MDataStoreItem(file.getName(),path));
			// Subfolders are walked even when the filter rejects them, so their matching contents
			// still appear. Each folder comes before its own contents.
			if (recursive && file.isDirectory()) {
				for (R01MDataStoreItem item : doGetFolderContents(userContext,workAreaPath,path,true,filter,itemTypes)) items.add(item);
			}
		}
		return items.toArray(new R01MDataStoreItem[items.size()]);
	}
}
