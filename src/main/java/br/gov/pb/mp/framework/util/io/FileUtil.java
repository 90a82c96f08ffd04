package br.gov.pb.mp.framework.util.io;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {

	/**
	 * Regular files of the directory whose names end with one of the extensions, case-insensitive.
	 * Null extensions give every file; a null, missing or unreadable directory gives an empty list.
	 */
	public static List<File> getFilesByExtension(File directory, List<String> extensions) {
		List<File> files = new ArrayList<File>();
		File[] arquivos = (directory == null) ? null : directory.listFiles();
		if (arquivos == null) {
			return files;
		}
		for (File file : arquivos) {
			if (!file.isFile()) {
				continue;
			}
			if (extensions == null) {
				files.add(file);
				continue;
			}
			for (String extension : extensions) {
				if (ResourceUtil.hasExtension(file, extension)) {
					files.add(file);
					break;
				}
			}
		}
		return files;
	}
}
