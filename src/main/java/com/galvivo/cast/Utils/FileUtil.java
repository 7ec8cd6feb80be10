/*
 * Builds paths under external storage and inspects path strings. The launcher icon path is fixed
 * once, when the class loads, from the storage root. Extensions come from string scanning alone,
 * and existence checks go to the file system.
 */
package com.galvivo.cast.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * Computed once at class load. If storage is not mounted at that moment, the root prefix is
     * empty and this path starts at /msi for the life of the process.
     */
    public static final String launcherIconPath = getExternalStoragePath() + "/msi/ic_launcher.png";

    public static String getExternalStoragePath() {
        String result = "";
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            result = Environment.getExternalStorageDirectory().toString();
        }

        return result;
    }

    public static String getFileExtension(String filePath) {
        String extension = "";

		if (filePath !=null) {
			int i = filePath.lastIndexOf(".");
			// The dot must come after the last slash, so "a.b/c" yields "" rather than ".b/c". The
			// result keeps its leading dot, so "x/y.png" gives ".png".
			if ( -1 != i && i > filePath.lastIndexOf("/")) {
				extension = filePath.substring(i);
			}
		}

        return extension;
    }

    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }
}
