/*
 * Records md5 digests of patched files and keeps them in the "files" property of patch_ver.info
 * inside a patch directory, guarded by a file lock on info_ver.lock. Callers add absolute names
 * and names relative to the patch directory, then call refreshMd5s to hash each named file.
 * rewriteWithLock encodes both maps as "name:md5" pairs joined by commas, puts ";" between the two
 * maps, and reads the file back to confirm the write. loadWithLock parses that property into a new
 * instance and derives dirNames from the relative keys. Reading and writing are each tried at most
 * twice.
 */
package com.galdetix.magician.loader.shareutil;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.galdetix.magician.loader.TinkerRuntimeException;
import com.galdetix.magician.loader.api.MagicianLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Holds the md5 records of patched files, which are stored as the "files" property
 * of patch_ver.info in the patch directory.
 */
public class SharePatchVersionInfo {
    private static final String TAG = "Magician.SharePatchVersionInfo";

    /**
     * fileNames holds absolute paths and relativeNames holds paths under the patch directory; the
     * add methods skip duplicates and keep insertion order. refreshMd5s never reads fileList.
     */
    protected List<String> fileNames    = new ArrayList<>(1);
    protected List<String> relativeNames  = new ArrayList<>(1);
    protected List<File>   fileList     = new ArrayList<>(1);

    /**
     * These stay null until refreshMd5s or the two-map constructor sets them.
     */
    public HashMap<String, String> fileMd5Map = null;
    public HashMap<String, String> relativeMd5Map = null;

    /**
     * Only readVersionInfo sets dirNames and rawInfo, so instances built here in memory leave them
     * at their defaults.
     */
    public ArrayList<String> dirNames = null;
    public String rawInfo;

    public SharePatchVersionInfo() {}

    /**
     * Only the two name lists are emptied; fileList and both md5 maps keep their contents.
     */
    public void clear() {
        fileNames.clear();
        relativeNames.clear();
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void addFile(File file) {
        // contains is a linear scan, so each add costs time proportional to the list size.
        if (!fileList.contains(file)) {
            fileList.add(file);
        }
    }

    public void addFileName(String absFileName) {
        if (!fileNames.contains(absFileName)) {
            fileNames.add(absFileName);
        }
    }

    public void addRelativeName(String relName) {
        if (!relativeNames.contains(relName)) {
            relativeNames.add(relName);
        }
    }

    /**
     * Both maps are replaced, not merged. If a relative file is missing, fileMd5Map has already
     * been replaced when the exception is thrown.
     */
    public void refreshMd5s(File patchDir) {
        fileMd5Map = buildMd5Map(fileNames, null);
        relativeMd5Map = buildMd5Map(relativeNames, patchDir);
    }

    /**
     * Keys are kept exactly as given, so absolute and relative entries stay apart. A null patchDir
     * makes each name resolve as its own path.
     */
    private HashMap<String, String> buildMd5Map(@NonNull List<String> fileNames, File patchDir) {
        HashMap<String, String> md5Map = new HashMap<>();
        for (String filePath : fileNames) {
            File libFile;
            if (patchDir == null) {
                libFile = new File(filePath);
            } else {
                libFile = new File(patchDir, filePath);
            }
            if (!libFile.exists()) {
                MagicianLog.e(TAG, "getFileMd5Map file not exists : " + filePath);
                throw new TinkerRuntimeException("Target file does not exist!");
            }
            String libFileMd5 = SharePatchFileUtil.getLocalFileMd5(libFile);
            md5Map.put(filePath, libFileMd5);
        }
        return md5Map;
    }

    /**
     * The maps are stored by reference, so the caller and this instance see each other's later
     * changes.
     */
    public SharePatchVersionInfo(HashMap<String, String> fileMd5Map, HashMap<String, String> relativeMd5Map) {
        this.fileMd5Map = fileMd5Map;
        this.relativeMd5Map = relativeMd5Map;
    }

    public static SharePatchVersionInfo loadWithLock(@NonNull File patchDir) {
        return loadWithLock((Intent) null, patchDir);
    }

    /**
     * if it does not have version info, return null
     */
    public static SharePatchVersionInfo loadWithLock(Intent resultIntent, @NonNull File patchDir) {
        // A missing file sets status -1 and an unparseable file sets -2; success adds no extra.
        // Any exception, including failure to get the lock, is rethrown as TinkerRuntimeException.
        // The lock is closed in finally, even on the early return.
        SharePatchInfoLock infoLock = null;
        SharePatchVersionInfo patchVersionInfo = null;
        try {
            infoLock = SharePatchInfoLock.getFileLock(new File(patchDir, "info_ver.lock"));

            File versionFile = new File(patchDir, "patch_ver.info");
            if (!versionFile.exists()) {
                if (resultIntent != null) {
                    resultIntent.putExtra("intent_patch_version_file_op_status", -1);
                }
                return null;
            } else {
                patchVersionInfo = readVersionInfo(versionFile);
            }

            if (resultIntent != null && patchVersionInfo == null) {
                resultIntent.putExtra("intent_patch_version_file_op_status", -2);
            }
        } catch (Exception e) {
            throw new TinkerRuntimeException("Read patch version info file failed", e);
        } finally {
            if (infoLock != null) {
                try {
                    infoLock.close();
                } catch (IOException e) {
                    MagicianLog.i(TAG, "releaseInfoLock error", e);
                }
            }
        }

        return patchVersionInfo;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * From API 21 on this returns Arrays.asList, a fixed-size list, so callers cannot add to it.
     */
    public static List<String> getSupportedAbis() {
        List<String> supportedAbis = new ArrayList<>(2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportedAbis = Arrays.asList(Build.SUPPORTED_ABIS);
        } else {
            supportedAbis.add(Build.CPU_ABI);
            supportedAbis.add(Build.CPU_ABI2);
        }

        return supportedAbis;
    }

    /**
     * Unlike loadWithLock, every exception here is logged and turned into false.
     */
    public static boolean rewriteWithLock(@NonNull SharePatchVersionInfo patchVersionInfo, @NonNull File patchDir) {
        boolean result;

        SharePatchInfoLock infoLock = null;
        try {
            infoLock = SharePatchInfoLock.getFileLock(new File(patchDir, "info_ver.lock"));

            File versionFile = new File(patchDir, "patch_ver.info");
            // With fileMd5Map {"/d/a.so": m1} and relativeMd5Map {"lib/b.so": m2}, this gives
            // "/d/a.so:m1;lib/b.so:m2". A name containing ":", "," or ";" would not survive
            // parsing.
            String info = encodeMd5Map(patchVersionInfo.fileMd5Map) + ";" + encodeMd5Map(patchVersionInfo.relativeMd5Map);
            MagicianLog.e("Magician.SharePatchVersionInfo", "rewriteVersionInfoFileWithLock : start rewriteVersionInfoFile : " + info);
            result = rewriteVersionInfoFile(versionFile, info);
        } catch (Exception e) {
            MagicianLog.printErrStackTrace(TAG, e);
            return false;
        } finally {
            if (infoLock != null) {
                try {
                    infoLock.close();
                } catch (IOException e) {
                    MagicianLog.i(TAG, "releaseInfoLock error", e);
                }
            }
        }
        return result;
    }

    /**
     * Parsing is all-or-nothing. "a:m1,b" has two tokens but one valid entry, so an empty map is
     * returned. "a:m1,a:m2" has one key for two tokens and is also rejected.
     */
    private static HashMap<String, String> parseMd5Map(@NonNull String fileMd5s) {
        HashMap<String, String> md5Map = new HashMap<>();
        if (TextUtils.isEmpty(fileMd5s)) {
            return md5Map;
        }
        final String TOKEN_1 = ",";
        final String TOKEN_2 = ":";
        final String[] dexInfoOptTokens = fileMd5s.split(TOKEN_1);
        for (String dexInfoOpt : dexInfoOptTokens) {
            String[] dexInfoTokens = dexInfoOpt.split(TOKEN_2);
            if (dexInfoTokens.length == 2 &&
                    SharePatchFileUtil.checkIfMd5Valid(dexInfoTokens[1])) {
                md5Map.put(dexInfoTokens[0], dexInfoTokens[1]);
            }
        }
        if (md5Map.size() != dexInfoOptTokens.length) {
            return new HashMap<>();
        }
        return md5Map;
    }

    /**
     * HashMap iteration order decides the order of entries, and an empty map encodes to "".
     */
    private static String encodeMd5Map(@NonNull HashMap<String, String> fileMd5Map) {
        final StringBuilder sb = new StringBuilder();
        Set<String> fileMd5Keys = fileMd5Map.keySet();
        for (String key : fileMd5Keys) {
            sb.append(key).append(":").append(fileMd5Map.get(key)).append(",");
        }
        // This strips the trailing comma left after the last pair.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * @param versionFile to write version string
     * @param targetInfo  the version string
     * @return whether it write success
     */
    private static boolean rewriteVersionInfoFile(File versionFile, String targetInfo) {
        // An empty fileMd5Map still yields ";", which passes this check. readVersionInfo then
        // rejects the result, so such a write never verifies and the file is deleted.
        if (versionFile == null || TextUtils.isEmpty(targetInfo)) {
            return false;
        }
        File parent = versionFile.getParentFile();
        if (!parent.exists()) {
            boolean mkSuccess = parent.mkdirs();
            if (!mkSuccess) {
                MagicianLog.e("Magician.SharePatchVersionInfo", "rewriteVersionInfoFile : mkdirs fail : " + versionFile.getPath());
                return false;
            }
        }
        boolean isWriteInfoSuccessful = false;
        // Each attempt overwrites the file, reads it back and compares. On a mismatch the file is
        // deleted, so a bad write does not remain for later loads.
        for (int i = 0; i < 2 && !isWriteInfoSuccessful; i++) {
            Properties newProperties = new Properties();
            newProperties.put("files", targetInfo);

            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(versionFile, false);
                newProperties.store(outputStream, "add new version info files");
            } catch (Exception e) {
                MagicianLog.printErrStackTrace(TAG, e);
            } finally {
                SharePatchFileUtil.closeQuietly(outputStream);
            }

            SharePatchVersionInfo rawInfo = readVersionInfo(versionFile);
            // The check compares the raw property string, not the parsed maps.
            isWriteInfoSuccessful = (rawInfo != null && targetInfo.equals(rawInfo.rawInfo));
            MagicianLog.e(TAG, "rewriteVersionInfoFile : isWriteInfoSuccessful : "
                    + isWriteInfoSuccessful + " info : " + targetInfo
                    + " rawInfo:" + (rawInfo == null ? "null" : rawInfo.rawInfo));

            if (!isWriteInfoSuccessful) {
                versionFile.delete();
            }
        }
        return isWriteInfoSuccessful;
    }

    /**
     * The first ";" token fills fileMd5Map and the second fills relativeMd5Map. Exceptions are
     * logged and swallowed, leaving the maps as far as they were filled.
     */
    private static void parseVersionInfo(@NonNull String info,
            @NonNull HashMap<String, String> fileMd5Map,
            @NonNull HashMap<String, String> relativeMd5Map) {
        try {
            final String TOKEN_1 = ";";
            final String[] md5Tokens = info.split(TOKEN_1);
            int index = 0;
            if (md5Tokens.length >= 1) {
                fileMd5Map.clear();
                fileMd5Map.putAll(parseMd5Map(md5Tokens[index++]));
            }
            if (md5Tokens.length >= 2) {
                relativeMd5Map.clear();
                relativeMd5Map.putAll(parseMd5Map(md5Tokens[index]));
            }
        } catch (Exception e) {
            MagicianLog.printErrStackTrace(TAG, e);
        }
    }

    /**
     * The result is null when the "files" property is missing or empty, or when fileMd5Map is
     * empty after both attempts. An empty relativeMd5Map is accepted.
     */
    private static SharePatchVersionInfo readVersionInfo(File versionFile) {
        if (versionFile == null) {
            return null;
        }
        HashMap<String, String> fileMd5Map = new HashMap<>();
        HashMap<String, String> relativeMd5Map = new HashMap<>();
        final int retry = 2;
        int i = 0;
        boolean hasParsed = false;
        String fileInfo = null;
        while (i < retry && !hasParsed) {
            i++;
            Properties properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(versionFile);
                properties.load(fis);
                fileInfo = properties.getProperty("files");
            } catch (IOException e) {
                MagicianLog.e(TAG, "read property failed, e:" + e);
            } finally {
                SharePatchFileUtil.closeQuietly(fis);
            }

            // An empty or unreadable property spends one attempt without parsing.
            if (TextUtils.isEmpty(fileInfo)) {
                continue;
            }
            parseVersionInfo(fileInfo, fileMd5Map, relativeMd5Map);
            // An empty fileMd5Map counts as corruption, so the loop reads the file once more.
            if (fileMd5Map.isEmpty()) {
                MagicianLog.w(TAG, "path version info file  corrupted:" + versionFile
                        .getAbsolutePath());
            } else {
                hasParsed = true;
            }
        }
        if (hasParsed) {
            SharePatchVersionInfo result = new SharePatchVersionInfo(fileMd5Map, relativeMd5Map);
            result.dirNames = extractDirNames(relativeMd5Map);
            result.rawInfo = fileInfo;
            return result;
        } else {
            return null;
        }
    }

    /**
     * With "/" as separator, "lib/armeabi/libfoo.so" has its first slash at 3 and last at 11,
     * giving "armeabi". "a/b/c/d" gives "b/c". "lib/x.so" has one slash and is skipped.
     */
    private static ArrayList<String> extractDirNames(@NonNull HashMap<String, String> relativeMd5Map) {
        ArrayList<String> dirNames = new ArrayList<>();
        for (String key : relativeMd5Map.keySet()) {
            int firstSlash = key.indexOf(File.separator);
            int lastSlash = key.lastIndexOf(File.separator);
            if (firstSlash != -1 && lastSlash != -1 && lastSlash > firstSlash) {
                String dirName = key.substring(firstSlash + 1, lastSlash);
                if (!dirNames.contains(dirName)) {
                    dirNames.add(dirName);
                }
            }
        }
        return dirNames;
    }

}
