/*
 * Static file helpers with no shared state: recursive deletion, saving a Bitmap as JPEG, decoding
 * a Bitmap from BaseAppConstants' file directory, copying with a length check, formatting byte
 * counts, and writing or reading a whole file as a String. delete, saveBitmap, saveStringToFile
 * and getStringFromFile catch their own exceptions. They report failure through "" or null, or not
 * at all, while copyFile throws IOException.
 */
package com.lorbera.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorbera.framework.config.BaseAppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {
    /**
     * 删除文件或者文件夹
     *
     * @param file
     */
    public static void delete(File file) {
        // Deletes children depth first, before their directory, because File.delete fails on a
        // non-empty directory. Return values and exceptions are ignored, so the caller gets no
        // sign of what was removed.
        try {
            if (file.isFile()) {
                file.delete();
                return;
            }

            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                // listFiles returns null when the directory can't be read, which is handled like
                // an empty directory.
                if (childFiles == null || childFiles.length == 0) {
                    file.delete();
                    return;
                }

                for (int i = 0; i < childFiles.length; i++) {
                    delete(childFiles[i]);
                }
                file.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Saves the bitmap as a JPEG file and returns its absolute path, or "" on failure.
     */
    public static String saveBitmap(String filePath, String fileName, Bitmap bm) {

        try {
            File dirFile = new File(filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(dirFile, fileName);
            // Removes any existing file of the same name so the new JPEG replaces it.
            if (myCaptureFile.exists()) {
                myCaptureFile.delete();
            }
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return myCaptureFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap getBitmap(String fileName) {
        // decodeFile returns null when the file is missing or can't be decoded.
        return BitmapFactory.decodeFile(BaseAppConstants.getFileDir() + "/" + fileName);
    }

    public static boolean copyFile(String srcFile, String destFile) throws Exception {

        // Normalises separators, so "a\\b.txt" is opened as "a/b.txt".
        srcFile = srcFile.replace("\\", "/");
        destFile = destFile.replace("\\", "/");

        boolean isok = true;
        File file1 = new File(srcFile);
        File file2 = new File(destFile);
        if (!file1.exists()) {
            throw new IOException("文件复制失败：源文件（" + file1 + "） 不存在");
        } else if (file2.isDirectory()) {
            throw new IOException("文件复制失败：复制路径（" + file2 + "） 错误");
        } else {
            File dir = file2.getParentFile();//父目录
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            if (!file2.exists()) {
                file2.createNewFile();
            }

            FileInputStream fis = new FileInputStream(file1);
            FileOutputStream fos = new FileOutputStream(file2);
            BufferedInputStream bis = new BufferedInputStream(fis);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            int c;
            byte[] bt = new byte[1024];
            // Copies in chunks of at most 1024 bytes; a 2500-byte file can be written as 1024,
            // 1024 and 452.
            while ((c = bis.read(bt)) != -1) {
                bos.write(bt, 0, c);
            }
            // Closing the buffered output first flushes its remaining bytes, which the length
            // comparison below depends on.
            bos.close();
            bis.close();
            fos.close();
            fis.close();

            // Counts the copy as a success when the destination exists and matches the source's
            // length; contents are not compared.
            if (!file2.exists()) {
                isok = false;
            } else {
                if (file1.length() != file2.length()) {
                    isok = false;
                } else {
                    isok = true;
                }
            }
        }
        return isok;
    }

    public static String getFileSizeStr(Long size) {
        if (size == null) {
            return "0B";
        }


        DecimalFormat df = new DecimalFormat("0.00");//格式化
        // Integer division picks the largest unit with a quotient of at least 1, then float
        // division gives two decimals. 1536 gives 1536/1024 = 1, so "1.50KB"; 500 falls through to
        // "500B".
        if (size / (1024 * 1024 * 1024) >= 1) {
            float sizeg = (float) size / (1024 * 1024 * 1024);
            return df.format(sizeg) + "GB";
        }
        if (size / (1024 * 1024) >= 1) {
            float sizem = (float) size / (1024 * 1024);
            return df.format(sizem) + "MB";
        }
        if (size / (1024) >= 1) {
            float sizek = (float) size / (1024);
            return df.format(sizek) + "KB";
        }
        return size + "B";
    }

    public static void saveStringToFile(String filepath, String saveString) {
        FileOutputStream f = null;

        try {
            f = new FileOutputStream(filepath);

            // getBytes uses the platform default charset, and the stream truncates the file rather
            // than appending.
            f.write(saveString.getBytes());

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {

            try {

                if (f != null) {
                    f.close();
                    f = null;
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getStringFromFile(String filePath) {
        FileInputStream in = null;

        try {

            File file = new File(filePath);
            // Reads the whole file into one array sized from its length and decodes it as UTF-8. A
            // missing file has length 0; FileInputStream then throws, the exception is caught, and
            // null is returned.
            byte[] bytes = new byte[Long.valueOf(file.length()).intValue()];
            try {
                in = new FileInputStream(file);
                in.read(bytes);
                String statuesString = new String(bytes, "UTF-8");
                return statuesString;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
            } catch (Exception e) {
            }
        }
        return null;

    }
}
