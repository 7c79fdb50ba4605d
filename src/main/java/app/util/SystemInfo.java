/*
 * Reads device storage and memory figures through StatFs and ActivityManager and formats byte
 * counts for display with Formatter. Every public method queries the system afresh on each call
 * and keeps no state. The two private methods compute the total size of the external storage
 * partition.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 手机系统 存储和内存的信息
 */
public class SystemInfo {

    @Deprecated
    private String formatStorageSize(Context context){
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        // 获取分区的大小
        long blockSizeLong = statFs.getBlockSizeLong();
        long blockCountLong = statFs.getBlockCountLong();
        // Total bytes are block size times block count; for example, 4096-byte blocks times
        // 1000000 blocks gives 4096000000 bytes. Both factors are long, so the product is computed
        // in long.
        long totalBytes = blockSizeLong * blockCountLong;
        return Formatter.formatFileSize(context,totalBytes);
    }

    @Deprecated
    private String formatStorageSizeLegacy(Context context){
        String path = Environment.getExternalStorageDirectory().getPath();
        StatFs statFs = new StatFs(path);
        // 获取分区的大小
        long blockSizeLong = statFs.getBlockSizeLong();
        long blockCountLong = statFs.getBlockCountLong();
        long totalBytes = blockSizeLong * blockCountLong;
        return Formatter.formatFileSize(context,totalBytes);
    }

    public static int getRunningProcessCount(Context context) {
        // Counts the entries ActivityManager reports for running app processes.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        return processInfos.size();
    }


    public static String formatTotalMemory(Context context) {
        // 获取Android手机内总内存 ， 这个方法只能用在SDK版本16及其以上版本
        // 判断手机版本是否大于等于16

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 创建ActivityManager 的对象 调用方法getService（）
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //调用方法  getMemoryInfo  方法
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            //获取总内存内存
            activityManager.getMemoryInfo(info);

            // totalMem is a byte count and needs API 16, which the branch condition checks.
            return Formatter.formatFileSize(context, info.totalMem);
        } else {
            // Below API 16, only the first line of /proc/meminfo is read and every digit in it is
            // kept, so "MemTotal: 2048000 kB" yields 2048000.
            File file = new File("/proc/meminfo");

            try (FileInputStream fi = new FileInputStream(file)) {
                InputStreamReader inputStreamReader = new InputStreamReader(fi);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String readLine = br.readLine();

                StringBuffer sb = new StringBuffer();
                for (char c : readLine.toCharArray()) {
                    if (c >= '0' && c <= '9') {
                        sb.append(c);
                    }
                }
                Integer integer = Integer.valueOf(sb.toString());
                // The number is taken as kilobytes: 2048000 * 1024L gives 2097152000 bytes,
                // computed in long. A read or parse error, such as a number beyond int range,
                // lands in the catch, and the method returns "".
                return Formatter.formatFileSize(context, integer * 1024L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public final static int BYTES_PER_MB = 1024 * 1024;

    /**
     * 获取可用内存
     * @param context 上下文对象
     *
     */
    public static long getAvailableMemoryMb(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Long division rounds down to whole megabytes: 1572864000 bytes available gives 1500.
        return memoryInfo.availMem / BYTES_PER_MB;
    }

    /**
     * 格式化显示可用内存
     * @param context 上下文对象
     */
    public static String formatAvailableMemory(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo=new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Uses the same figure as getAvailableMemoryMb, but formats the full byte count with units
        // instead of truncating it to megabytes.
        return Formatter.formatFileSize(context,memoryInfo.availMem);
    }


}
