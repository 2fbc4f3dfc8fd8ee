/*
 * Empties cache/tmp of its direct entries. When the directory is missing, listFiles returns null
 * and nothing is done.
 */
package com.dalbelio.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the files of the app's temporary directory (cache/tmp).
	 */
	public static void clearTmpDir(Context context) {
		File[] files = new File(context.getCacheDir(), "tmp").listFiles();
		if (files == null) return;
		for (File file : files) {
			file.delete();
		}
	}
}
