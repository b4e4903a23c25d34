/*
 * Builds, when the class initialises, an ordered map from native library name to either "DEFAULT"
 * (load by name) or an absolute file path, and loadLibraries loads each entry in put order: prof,
 * audio_process, suplayer, sunet, androidplayer, media_control. When hasArmv7Cpu is true, the -v7a
 * variants of audio_process and suplayer in the app's native library directory are copied into
 * files/v7so under their plain names and loaded from there. A missing variant, a failed copy or a
 * later link failure falls back to loading the plain name.
 */
package com.obbelix.live;

import com.obbelix.util.BaseApplication;
import com.obbelix.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class NativeLibLoader {

    /**
     * Iteration follows put order; putting an existing key again in loadLibraries changes only its
     * value, not its position.
     */
    private static Map<String, String> libraries = new LinkedHashMap<>();

    static {
        libraries.put("prof", "DEFAULT");

        if (com.belvolia.util.NativeLibLoader.hasArmv7Cpu()) {
            String nativeLibsDirPath = BaseApplication.getInstance().getApplicationInfo().nativeLibraryDir;
            String v7SoPath = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + "/v7so";
            File file = new File(v7SoPath);
            // The mkdirs result is not checked; a copy that then fails is caught by the handlers
            // below.
            if (!file.exists()) {
                file.mkdirs();
            }
            // For example, nativeLibraryDir/libaudio_process-v7a.so is copied to
            // files/v7so/libaudio_process.so.
            File v7audioSo = new File(nativeLibsDirPath + "/lib" + "audio_process" + "-v7a" + ".so");
            File audioSo = new File(v7SoPath + "/lib" + "audio_process" + ".so");

            if (v7audioSo.exists()) {
                try {
                    extractLibrary(v7audioSo, audioSo);
                    // The path is recorded only after extractLibrary returns without an exception.
                    NativeLibLoader.libraries.put("audio_process", audioSo.getAbsolutePath());
                } catch (Exception e) {
                    NativeLibLoader.libraries.put("audio_process", "DEFAULT");
                }
            } else {
                NativeLibLoader.libraries.put("audio_process", "DEFAULT");
            }
            File v7androidplayerSo = new File(nativeLibsDirPath + "/lib" + "suplayer" + "-v7a" + ".so");
            File androidplayerSo = new File(v7SoPath + "/lib" + "suplayer" + ".so");

            if (v7androidplayerSo.exists()) {
                try {
                    extractLibrary(v7androidplayerSo, androidplayerSo);
                    NativeLibLoader.libraries.put("suplayer", androidplayerSo.getAbsolutePath());
                } catch (Exception e) {
                    NativeLibLoader.libraries.put("suplayer", "DEFAULT");
                }
            } else {
                NativeLibLoader.libraries.put("suplayer", "DEFAULT");
            }

        } else {
            NativeLibLoader.libraries.put("audio_process", "DEFAULT");
            NativeLibLoader.libraries.put("suplayer", "DEFAULT");
        }

        NativeLibLoader.libraries.put("sunet", "DEFAULT");
        NativeLibLoader.libraries.put("androidplayer", "DEFAULT");
        NativeLibLoader.libraries.put("media_control", "DEFAULT");


    }
    public static void loadLibraries(){
        for (Map.Entry<String, String> entry : libraries.entrySet()) {
            if(entry.getValue().equals("DEFAULT")){
                System.loadLibrary(entry.getKey());
            } else {
                try{
                    System.load(entry.getValue());
                }catch (UnsatisfiedLinkError e){
                    new File(entry.getValue()).delete();
                    System.loadLibrary(entry.getKey());
                    libraries.put(entry.getKey(), "DEFAULT");
                }
            }
        }
    }

    private static void extractLibrary(File libFile, File soFile) throws Exception {
        // A non-zero result from ToastUtil.copyFile counts as failure and triggers a plain stream
        // copy; an exception from that copy propagates to the caller's catch.
        if(ToastUtil.copyFile(libFile.getAbsolutePath(), soFile.getAbsolutePath()) != 0) {
            copyFile(libFile, soFile);
        }
    }

    private static  void  copyFile(File libFile, File soFile) throws IOException {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(new FileInputStream(libFile));
            output = new BufferedOutputStream(new FileOutputStream(soFile));
            byte[] buffer = new byte[4096];
            int len = 0;
            // Copies in 4096-byte chunks until read returns -1; the finally block closes both
            // streams even when the copy fails.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
        } finally {
            ToastUtil.closeQuietly(input);
            ToastUtil.closeQuietly(output);
        }
    }

}
