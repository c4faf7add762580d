package com.ixvifen.bcidaas.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class FileUtils {

    public FileUtils(){

    }


    /**
     * 删除文件
     *
     * @param file
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void deleteFile(File file, boolean ignoreFailure) throws IOException {
        // A missing path or a directory is a no-op, not an error.
        if(file.exists() && file.isFile()){
            if(!file.delete() && !ignoreFailure){
                throw new IOException("Unable to delete file.");
            }
        }
    }

    /**
     * 删除文件
     *
     * @param file
     * @param topDirectory  只删除在该目录以内的文件
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void deleteFile(File file, File topDirectory, boolean ignoreFailure) throws IOException {
        // Deletes only when the normalized absolute parent lies within topDirectory, compared by
        // path segments. Otherwise it returns silently. The filesystem root has no parent and
        // throws here.
        if(isWithin(file, topDirectory)){
            deleteFile(file, ignoreFailure);
        }
    }

    /**
     * 清空文件夹内的内容
     *
     * @param directory
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void cleanDirectory(File directory, boolean ignoreFailure) throws IOException {
        removeDirectory(directory, true, ignoreFailure);
    }

    /**
     * 清空文件夹内的内容
     *
     * @param directory
     * @param topDirectory  只删除在该目录以内的文件
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void cleanDirectory(File directory, File topDirectory, boolean ignoreFailure) throws IOException {
        if(isWithin(directory, topDirectory)){
            removeDirectory(directory, true, ignoreFailure);
        }
    }

    /**
     * 删除文件夹内的某个文件夹
     *
     * @param directory
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void deleteDirectory(File directory, boolean ignoreFailure) throws IOException {
        removeDirectory(directory, false, ignoreFailure);
    }

    /**
     * 删除文件夹内的某个文件夹
     *
     * @param directory
     * @param topDirectory  只删除在该目录以内的文件
     * @param ignoreFailure 如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    public static void deleteDirectory(File directory, File topDirectory, boolean ignoreFailure) throws IOException {
        if(isWithin(directory, topDirectory)){
            removeDirectory(directory, false, ignoreFailure);
        }
    }

    private static boolean isWithin(File file, File topDirectory) {
        Path parent = file.toPath().toAbsolutePath().normalize().getParent();
        return parent.startsWith(topDirectory.toPath().toAbsolutePath().normalize());
    }

    /**
     * 删除文件夹
     *
     * @param directory
     * @param keepTopDirectory  true 删除文件夹内的内容   false 删除文件夹
     * @param ignoreFailure     如果删除失败是否抛异常false抛true不抛
     * @throws IOException 当ignoreFailure为false时
     */
    private static void removeDirectory(File directory, boolean keepTopDirectory, boolean ignoreFailure)
            throws IOException {
        // Depth first: children go before their directory, since File.delete fails on a non-empty
        // directory. Subdirectories are always removed; only the top one may be kept.
        if (directory.isDirectory() && directory.exists()) {
            File files[] = directory.listFiles();
            // listFiles returns null on an I/O error. Deleting the directory itself is still
            // attempted afterwards.
            if (null != files) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        removeDirectory(file, false, ignoreFailure);
                    } else {
                        deleteFile(file, ignoreFailure);
                    }
                }
            }

            if(!keepTopDirectory){
                // With ignoreFailure true, failed deletes are skipped silently and the walk
                // continues.
                if(!directory.delete() && !ignoreFailure){
                    throw new IOException("Unable to delete directory.");
                }
            }
        }
    }
}
