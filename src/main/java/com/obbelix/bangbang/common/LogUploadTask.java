/*
 * Passes every file in the log directory to CrashLogger.uploadLogFile with its last-modified time
 * as creation time; does nothing before init or when the directory is missing.
 */
package com.obbelix.bangbang.common;

import java.io.File;

class LogUploadTask implements Runnable {

    @Override
    public void run() {
        if ( CrashLogger.appContext != null) {
            File logDirectory = CacheDirs.getLogDirectory(CrashLogger.appContext);
            if (!logDirectory.exists() || !logDirectory.isDirectory()) {
                return;
            }
            File[] logFiles = logDirectory.listFiles();
            for (File file : logFiles) {
                CrashLogger.uploadLogFile(file.getPath(), file.lastModified());
            }
        }
    }
}
