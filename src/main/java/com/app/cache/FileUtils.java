/*
 * Deletes a file or a whole folder tree, and unpacks a zip stream into a folder. unzip passes each
 * entry name through resolveEntry, which throws when the entry's canonical path falls outside the
 * target folder; that ends the extraction with false.
 */
package com.app.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * 删除文件
     */
    public static void deleteRecursively(String fileName) {
        try {
            File file = new File(fileName);

            if (!file.exists()) {
                return;
            }
            // Children are deleted first, depth first, because File.delete fails on a folder that
            // is not empty.
            if (!file.isFile()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file1 : files) {
                        String name = file1.getAbsolutePath();
                        deleteRecursively(name);
                    }
                }

            }
            // The result of delete is ignored. An exception prints a message and stops only the
            // current branch of the tree.
            file.delete();
        } catch (Exception e) {
            System.out.println("删除文件失败");
        }
    }

    /**
     * 文件解压
     */
    public static boolean unzip(InputStream input, String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        boolean isResult = false;
        try (ZipInputStream zis = new ZipInputStream(input)) {
            ZipEntry entry = zis.getNextEntry();
            // One 4096-byte buffer is reused for all entries. zis.read returns -1 at the end of
            // the current entry, not the end of the whole stream.
            byte[] buffer = new byte[4096];
            while (entry != null) {
                if (entry.isDirectory()) {
                    File file = resolveEntry(dirFile, dirPath, entry.getName());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    entry = zis.getNextEntry();
                    continue;
                }
                File file = resolveEntry(dirFile, dirPath, entry.getName());
                // A file that already exists is not overwritten. The entry is skipped, and
                // getNextEntry moves past its unread bytes.
                if (!file.exists()) {
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        int size;
                        while ((size = zis.read(buffer)) != -1) {
                            fos.write(buffer, 0, size);
                        }
                    }
                }
                entry = zis.getNextEntry();
            }
            // Set only after every entry has been handled. Any exception, a rejected entry
            // included, returns false and leaves the entries already written on disk.
            // try-with-resources closes the input stream either way.
            isResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isResult;
    }

    private static File resolveEntry(File dirFile, String dirPath, String name) throws IOException {
        File file = new File(dirPath + File.separator + name);
        String base = dirFile.getCanonicalPath();
        String target = file.getCanonicalPath();
        // A separator is added before the prefix check so that a base of "/data/out" does not
        // accept "/data/outside/x". The equals test lets an entry that resolves to the base folder
        // itself through.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + name);
        }
        return file;
    }
}
