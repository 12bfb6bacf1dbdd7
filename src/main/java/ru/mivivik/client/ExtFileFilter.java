package ru.mivivik.client;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files whose name ends with the given extension, such as ".srl".
 */
public class ExtFileFilter implements FileFilter {

	private String ext;

	public ExtFileFilter(String ext) {
		this.ext = ext;
	}

	public boolean accept(File file) {
		return file.getName().endsWith(ext);
	}
}
