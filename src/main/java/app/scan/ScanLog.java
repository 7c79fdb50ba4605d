/*
 * Builds a support report and writes it to one file under external storage. The report holds the
 * package name, an uppercase hex MD5 of the first signing certificate, the app key, its expiry,
 * and the last web response and init code. Each write replaces the previous file content with a
 * dated entry. Numeric init and recognition codes are also mapped to short Chinese messages.
 * webResponse and initCode are static state set elsewhere; buildReport leaves each out while it
 * still holds its initial value.
 */
package app.scan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;

import app.camera.scan.KeyInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Calendar;

public class ScanLog {
    public static String webResponse = "";
    /**
     * -100 means no init code has been recorded; buildReport then omits the code and its message.
     */
    public static int initCode = -100;
    /**
     * Computed once when the class loads.
     */
    public static final String logDir = Environment.getExternalStorageDirectory() + "/ExampleLog/";

    /**
     * Returns null when the lookup throws or the package has no signatures.
     */
    private static String getAppSignature(Context context, String pkgName) {
        String sig = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pinfo.signatures;
            if (signatures.length != 0) {
                sig = md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sig;
    }

    private static String md5Hex(byte[] sig) {
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(sig);
            byte[] digest = digester.digest();
            char[] hexDigits = "0123456789ABCDEF".toCharArray();
            StringBuilder sb = new StringBuilder();
            for (byte aDigest : digest) {
                // Each byte becomes two hex digits, high nibble first. Masking after the shift
                // drops sign extension: byte -93 gives (-6 & 0xf) = 10 and 3, so "A3".
                sb.append(hexDigits[(aDigest >> 4) & 0xf]);
                sb.append(hexDigits[aDigest & 0xf]);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Codes not listed return null. Negative and 1xx codes carry overlapping messages, for example
     * -1 and 101.
     */
    public static String getInitMessage(int errCode) {
        String msg = null;
        switch (errCode) {
            case -3:
                msg = "超过时间限制";
                break;
            case -2:
                msg = "包名有误";
                break;
            case -1:
                msg = "AppKEY错误";
                break;
            case 0:
                msg = "初始化成功";
                break;
            case 101:
                msg = "AppKEY错误";
                break;
            case 102:
                msg = "包名有误";
                break;
            case 103:
                msg = "超过时间限制";
                break;
            case 104:
                msg = "达到设备限制";
                break;
            case 201:
                msg = "签名有误";
                break;
            case 202:
                msg = "其他错误";
                break;
            case 203:
                msg = "服务器错误";
                break;
            case 204:
                msg = "网络错误";
                break;
            case 205:
                msg = "包名/签名错误";
                break;
        }
        return msg;
    }

    /**
     * Any code not listed gets the default message.
     */
    public static String getCertMessage(int errCode) {
        String msg;
        switch (errCode) {
            case -6:
                msg = "临时数据错误";
                break;
            case -5:
                msg = "在证件中没有文字内容";
                break;
            case -4:
                msg = "不可识别的证件";
                break;
            case -3:
                msg = "内存分配错误";
                break;
            case -2:
                msg = "队列内存错误";
                break;
            case -1:
                msg = "指针内存错误";
                break;
            default:
                msg = "证件无法识别";
        }
        return msg;
    }

    /**
     * Returns at once when list() is null, which includes plain files.
     */
    public static void deleteRecursive(File dir) {
        if (dir == null || dir.list() == null) {
            return;
        }
        // An empty directory is deleted directly.
        if (dir.isFile() || dir.list().length == 0) {
            dir.delete();
        } else {
            File[] files = dir.listFiles();
            for (int k = 0; k < files.length; k++) {
                // For a child that is a plain file the recursive call returns at once, so the
                // delete on the next line is what removes it.
                deleteRecursive(files[k]);
                files[k].delete();
            }
            if (dir.exists()) {
                dir.delete();
            }
        }
    }

    public static String buildReport(Context ctx, String appkey) {
        StringBuffer sb = new StringBuffer();

        String pkg = ctx.getPackageName();
        String sig = getAppSignature(ctx, pkg);
        sb.append("请将下面日志发送给示例科技技术支持：");
        // When the package or signature is null, the label is written with no value and no line
        // break.
        sb.append("Pkg:" + (pkg == null ? "" : pkg + "\n"));
        sb.append("Sig:" + (sig == null ? "" : sig + "\n"));
        sb.append("Appkey:" + appkey + "\n");
        // The expiry line is added only for keys of at least 26 characters.
        if(appkey.length() >= 26)
        	sb.append("ExpireDate:" + KeyInfo.getExpireDate(appkey) + "\n");
        if (!TextUtils.isEmpty(webResponse))
            sb.append("web response:" + webResponse + "\n");
        if (initCode != -100) {
            sb.append("init code:" + initCode + "\n");
            sb.append("init msg:" + getInitMessage(initCode) + "\n");
        }

        // A write failure is ignored and the report is still returned.
        try {
            writeLog(sb.toString());
        } catch (IOException e) {
        }

        return sb.toString();
    }


    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);// 获取年份
        // Calendar months start at 0, hence the +1; month and day are not zero-padded.
        int m = cal.get(Calendar.MONTH) + 1;// 获取月份
        int d = cal.get(Calendar.DATE);// 获取日
        return y + "-" + m + "-" + d ;
    }
    public static void writeLog(String error) throws IOException {
        FileWriter fw = null;
        File logDirDirectory = new File(logDir);
        if (!logDirDirectory.exists()) {
            logDirDirectory.mkdirs();
        }
        File file = new File(logDir + "ExampleLog.txt");
        if (!file.exists()) {
            file.createNewFile();
        }

        try {
            String log = "时间:"+ getCurrentDate()+"---error:"+ error;
            // Opened with append false, so the file only ever holds the latest entry.
            fw = new FileWriter(file, false);
            fw.write(log + "\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                fw.close();
            }
        }
    }
}
