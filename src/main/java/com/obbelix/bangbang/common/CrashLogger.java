/*
 * Captures uncaught exceptions as log files in the app's log directory and later uploads those
 * files to the server. init stores the application context and installs the shared instance as the
 * default handler, keeping the previous one. It then starts a background scan of files already in
 * the log directory. writeLog names each file after its type, the user id, a key and up to five
 * values, writes a header once when the file is created, then appends each transformed,
 * Base64-encoded entry followed by a split line. uploadLogFile parses those fields back out of the
 * file name into request parameters, so the name format and the parser must stay in step.
 */
package com.obbelix.bangbang.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.Request;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.live.LiveLog;
import com.obbelix.util.AppInfo;
import com.obbelix.util.AsyncExecutor;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class CrashLogger implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was installed before init replaced it; crashes are passed on to it after
     * logging.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashLogger instance;

    /**
     * Set by init and package-visible so LogUploadTask can find the log directory; while it is
     * null, uncaughtException writes no logs.
     */
    static Context appContext;

    private CrashLogger() {
    }

    /**
     * Builds a path whose file name encodes the upload parameters, separated by &: a leading 0,
     * the log type, the user id, the key, then each value. For type 1, user 42, key k and values a
     * and b the name is 0&1&42&k&a&b.log, which uploadLogFile splits back into logType, uid, key,
     * v1 and v2. Equal inputs give the same path, so writeLog appends to the existing file.
     */
    private static String buildLogFilePath(int logType, String logKey,
                                           String[] values) {
        File logDirectory = CacheDirs.getLogDirectory(appContext);
        if (!logDirectory.exists()) {
            logDirectory.mkdirs();
        }
        // A plain file sitting at the directory's path is removed so the directory can be created
        // in its place.
        if (!logDirectory.isDirectory()) {
            logDirectory.delete();
            logDirectory.mkdirs();
        }
        StringBuffer sBuffer = new StringBuffer();
        final String splitString = "&";
        sBuffer.append(0);
        sBuffer.append(splitString);
        sBuffer.append(logType);
        sBuffer.append(splitString);
        sBuffer.append(UserSession.getUserId());
        sBuffer.append(splitString);
        sBuffer.append(logKey);
        if (values != null && values.length != 0) {
            sBuffer.append(splitString);
            for (String v : values) {
                sBuffer.append(v);
                sBuffer.append(splitString);
            }
            // Drops the separator that the loop leaves after the last value.
            sBuffer.deleteCharAt(sBuffer.length() - 1);
        }
        sBuffer.append(".log");
        File logFile = new File(logDirectory, sBuffer.toString());
        return logFile.getPath();
    }
    
    /**
     * Passes the text's bytes through ServerUrlHelper.decryptBytesTimestamped, keyed with the
     * current server time in seconds, and Base64-encodes the result so each entry is written as
     * text; null in gives null out.
     */
    private static String encryptAndEncode(String log) {
    	if (log == null) {
    		return null;
    	}
        byte[] bytes = ServerUrlHelper.decryptBytesTimestamped(TimeUtils.currentServerTime() / 1000, log.getBytes());
    	return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
    
    /**
     * Appends one entry to the file chosen by type, key and values and returns that file's path,
     * or null when log or logKey is null. I/O errors are printed and swallowed, so the path is
     * returned even if nothing was written.
     */
    public static String writeLog(String log, int logType, String logKey,
                                  String[] values) {
        String logPath = null;
        if (log == null || logKey == null) {
            return logPath;
        }
        // Keeps only the leading non-null values, at most five: [a, b, null, c] becomes [a, b],
        // seven values become the first five, and a null first value drops them all. This keeps
        // the file name to at most nine &-separated parts, inside the range uploadLogFile accepts.
        if (values != null && values.length != 0) {
            int maxLength = 5;
            int availLen = 0;
            for (String value : values) {
                if (value == null) {
                    break;
                }
                availLen++;
            }
            if (availLen == 0) {
                values = null;
            } else {
                maxLength = availLen > maxLength ? maxLength : availLen;
                if (maxLength != values.length) {
                    values = Arrays.copyOf(values, maxLength);
                }
            }
        }

        File file = new File(buildLogFilePath(logType, logKey, values));
        FileWriter fileWriter = null;
        try {
            boolean isNew = false;
            if (!file.exists()) {
                file.createNewFile();
                isNew = true;
            }
            // Opens in append mode so earlier entries in a reused file are kept.
            fileWriter = new FileWriter(file, true);
            // The header is written only when this call created the file, so it appears once,
            // before the first entry.
            if (isNew) {
                String logHeader = buildLogHeader(logType, logKey, values);
                fileWriter.write(encryptAndEncode(logHeader));
                fileWriter.write("\r\n");
                fileWriter.write("================log<>split====================");
                fileWriter.write("\r\n");
                fileWriter.flush();
            }
            fileWriter.write(encryptAndEncode(log));
            fileWriter.write("\r\n");
            fileWriter.write("================log<>split====================");
            fileWriter.write("\r\n");
            fileWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        logPath = file.getPath();
        return logPath;
    }

    /**
     * Renders the stack trace, including any causes, exactly as printStackTrace would print it.
     */
    private String stackTraceToString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        printWriter.close();
        String result = stringWriter.toString();
        return result;
    }

    /**
     * Must run before any log is written, since the path and header builders read appContext.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();

        /**
         * get system dealt exception handler
         */
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        /**
         * set current crash handler to config
         */
        Thread.setDefaultUncaughtExceptionHandler(CrashLogger.getInstance());
        /**
         * upload previous pending log file
         */
        uploadPendingLogs();
    }

    /**
     * Uploads one log file with parameters recovered from its name; createTime arrives in
     * milliseconds and is sent in seconds. Missing, non-regular or empty files are skipped and
     * left in place.
     */
    public static void uploadLogFile(String logFilePath, long createTime) {
        File logFile = new File(logFilePath);
        if (!logFile.isFile() || !logFile.exists() || logFile.length() <= 0) {
            return;
        }
        int index = logFilePath.lastIndexOf("/");
        String fileName = logFilePath.substring(index + 1);
        fileName = fileName.replace(".log", "");
        // For 0&1&42&k&a.log this yields [0, 1, 42, k, a]; names with fewer than four or more than
        // ten parts are deleted without being uploaded.
        String[] parts = fileName.split("&");
        if (parts == null || parts.length < 4 || parts.length > 10) {
            logFile.delete();
            return;
        }
        String logType = parts[1];
        String uid = parts[2];
        String key = parts[3];
        HashMap<String, String> params = new HashMap<>();
        params.put("createTime", String.valueOf(createTime / 1000));
        params.put("isSearch", "1");
        if (logType != null) {
            params.put("logType", logType);
        }
        if (uid != null) {
            params.put("uid", uid);
        }
        if (key != null) {
            params.put("key", key);
        }
        // Parts after the key become v1, v2 and so on, matching the v lines written in the header.
        if (parts.length > 4) {
            int length = parts.length - 4;
            for (int i = 0; i < length; i++) {
                String v = parts[i + 4];
                int j = i + 1;
                params.put("v" + j, v);
            }
        }
        Request.a fileBody = new Request.a("file", logFilePath, "text/plain", null);
        // LogUploadCallback deletes the file whether the request returns a response or a
        // VolleyError.
        BBObjectRequest logRequest = new BBObjectRequest(
                ServerUrlHelper.signPath("3000015"), params, fileBody, BBObject.class,
                new LogUploadCallback(logFile));
        ImageLoader.getInstance(appContext).addRequest(logRequest);
    }

    /**
     * Lazily creates the single handler instance; the second null check inside the lock stops two
     * threads from each creating one.
     */
    private static CrashLogger getInstance() {
        if (instance == null) {
            synchronized (CrashLogger.class) {
                if (instance == null) {
                    instance = new CrashLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the key=value lines placed at the top of a new file: type, key (omitted when empty),
     * user id, a platform fixed at 0, version code, creation time from server time, channel,
     * session key as deviceId, model, OS release, then v1 to vn.
     */
    private static String buildLogHeader(int type, String logKey, String[] values) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("logType=").append(type);
        buffer.append("\r\n");

        if (!TextUtils.isEmpty(logKey)) {
            buffer.append("key=").append(logKey);
            buffer.append("\r\n");
        }
        String userId = UserSession.getUserId();

        buffer.append("uid=").append(userId);
        int platform = 0;
        buffer.append("\r\n");
        buffer.append("platform=").append(platform);
        buffer.append("\r\n");
        String version = String.valueOf(AppInfo.getVersionCode(appContext));
        buffer.append("version=").append(version);
        buffer.append("\r\n");
        String createTime = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(createTime);
        String formattedTime = format.format(new Date(TimeUtils.currentServerTime()));
        buffer.append("createTime=").append(formattedTime);
        buffer.append("\r\n");
        String channel = AppInfo.getChannel(appContext);
        buffer.append("channel=").append(channel);
        buffer.append("\r\n");
        String deviceId = ServerUrlHelper.getSessionKey();
        buffer.append("deviceId=").append(deviceId);
        buffer.append("\r\n");
        String model = ToastUtil.getModel();
        buffer.append("model=").append(model);
        buffer.append("\r\n");
        String release = Build.VERSION.RELEASE;
        buffer.append("os=").append(release);
        buffer.append("\r\n");


        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                buffer.append("v" + (i + 1) + "=").append(values[i]);
                buffer.append("\r\n");
            }
        }
        return buffer.toString();
    }

    /**
     * Hands the directory scan to AsyncExecutor rather than running it inside init.
     */
    private static void uploadPendingLogs() {
        AsyncExecutor.execute3(new LogUploadTask());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (appContext != null) {
            String log = stackTraceToString(ex);
            // A millisecond timestamp as key gives each crash its own file name instead of
            // appending to an earlier crash file.
            String logKey = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
                    .format(new Date(System.currentTimeMillis()));
            writeLog(log, 1, logKey, null);

            LiveManager liveManager = LiveManager.getInstance();
            if (liveManager != null) {
                String liveLogKey = liveManager.getLogKey();
                LiveLog liveLog = liveManager.getLiveLog();
                if (liveLog != null) {
                    // The crash key is appended to the live log so the type 2 file can be matched
                    // to the type 1 crash file written just above.
                    StringBuffer buffer = new StringBuffer(liveLog.getLogs());
                    buffer.append("=============== crash log key ========================").append(logKey);
                    writeLog(buffer.toString(), 2, liveLogKey, null);
                }
            }
        }

        // Passes the exception to the handler saved by init; with none saved, the process is ended
        // directly.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            System.exit(0);
        }

    }
}
