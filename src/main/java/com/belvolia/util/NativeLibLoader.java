/*
 * Installs and loads a native library that is packaged inside an asset archive. The constructor
 * reads a colon-separated config asset into the name and path fields, which every later step
 * shares. loadNativeLib copies the archive into the app's files directory unless an identical copy
 * (by MD5) is already there. It then takes the library entry that matches the CPU, rewrites the
 * library file only when its hash differs, and loads it by absolute path.
 */
package com.belvolia.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

public class NativeLibLoader {

    private Context context;
    String assetName, dirName, archiveName, libName, archivePath, libPath;

    public NativeLibLoader(Context ctx) {

        context = ctx;

        try {
            AssetManager amgr = context.getAssets();
            InputStream in = amgr.open("obbelix/obbelix.cfg");
            byte[] buffer = new byte[512];
            // One read of at most 512 bytes is taken as the whole config. For example,
            // "a.zip:lib:b.zip:libx.so" gives archivePath "lib/b.zip" and libPath "lib/libx.so".
            int len = in.read(buffer);
            String msg = new String(buffer, 0, len);
            in.close();
            // Config: asset name, directory, archive name and library name separated by ':'
            String[] infos = msg.split(":");

            assetName = infos[0];
            dirName = infos[1];
            archiveName = infos[2];
            libName = infos[3];

            archivePath = dirName + "/" + archiveName;
            libPath = dirName + "/" + libName;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the entry is absent or reading throws an IOException. extractLib relies on
     * that null to fall back to the armeabi entry. The declared entry size only presizes the
     * output buffer.
     */
    private byte[] readEntry(ZipFile zipfile, String entryName) {
        byte[] data = null;
        ZipEntry zre = zipfile.getEntry(entryName);
        if (zre != null) {
            try {
                InputStream in = zipfile.getInputStream(zre);
                ByteArrayOutputStream out = new ByteArrayOutputStream((int) zre.getSize());
                byte[] buffer = new byte[4096];
                int bytes = 0;
                while ((bytes = in.read(buffer)) > 0) {
                    out.write(buffer, 0, bytes);
                }
                in.close();
                data = out.toByteArray();
            } catch (IOException e) {
            }
        }
        return data;
    }

    // Scans /proc/cpuinfo for a processor line that reports ARMv7
    public static boolean hasArmv7Cpu() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lowercasing lets a reported "ARMv7" match. A line without ':' makes tokens[1]
                // throw, and the catch turns that into false.
                line = line.toLowerCase();
                if (line.contains("processor")) {
                    String[] tokens = line.split(":");
                    if (tokens[0].contains("processor") && tokens[1].contains("armv7")) {
                        return true;
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private void copyAssetIfChanged() throws Exception {
        File file = new File(context.getFilesDir(), archivePath);
        // Recopies when the target is missing, is not a regular file, or hashes differently from
        // the asset. The whole directory is deleted first, so a stale extracted library goes with
        // the old archive.
        if (!file.exists() || !file.isFile() || !FileHasher.hashFile(file).equals(FileHasher.hashStream(context.getAssets().open(assetName)))) {
            FileUtils.deleteDirectory(new File(context.getFilesDir(), dirName));
            new File(file.getParent()).mkdirs();
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            InputStream in = context.getAssets().open(assetName);
            byte[] buffer = new byte[1024];
            int bytes = 0;
            while ((bytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytes);
            }
            out.close();
            in.close();
        }
    }

    private void extractLib() throws Exception {
        ZipFile zipfile = new ZipFile(new File(context.getFilesDir(), archivePath));
        File libfile = new File(context.getFilesDir(), libPath);

        byte[] zipped = null;

        // ARMv7 devices try the v7 entry first. If it is missing, or on any other CPU, the armeabi
        // entry is read.
        if (hasArmv7Cpu()) {
            zipped = readEntry(zipfile, "armeabi-v7a/libimeval.so");
        }

        if (zipped == null) {
            zipped = readEntry(zipfile, "armeabi/libimeval.so");
        }
        zipfile.close();

        // An existing library with an identical hash is kept as is. A directory at that path is
        // removed so the file can be written.
        if (libfile.exists()) {
            if (libfile.isFile()) {
                if (FileHasher.hashFile(libfile).equals(FileHasher.hashBytes(zipped))) {
                    return;
                }
            } else {
                FileUtils.deleteDirectory(libfile);
            }
        }

        libfile.createNewFile();
        FileUtils.writeByteArrayToFile(libfile, zipped);
    }

    public void loadNativeLib() {
        try {
            copyAssetIfChanged();
            extractLib();
            // System.load needs an absolute path, so it is built from the files directory. Any
            // exception in the three steps is swallowed, so callers cannot tell whether loading
            // succeeded.
            System.load(context.getFilesDir() + "/" + libPath);
        } catch (Exception ex) {
        }
    }
}
