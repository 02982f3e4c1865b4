package com.solmevo.r01m.datastore;

import java.io.File;
import java.io.FileFilter;

/**
 * The files of the datastore with an extension
 */
public class R01MByExtenssionFilter implements FileFilter {
	private final String _extenssion;

	public R01MByExtenssionFilter(String extenssion) {
		_extenssion = extenssion;
	}
	@Override
	public boolean accept(File file) {
		// The extension is given without the dot and matched case-sensitively; directories never
		// pass. For example, "xml" accepts a.xml but not a.XML.
		return file.isFile() && file.getName().endsWith("." + _extenssion);
	}
}
