/*
 * Prepares photos for the real-name, express and takeaway verification uploads and shows review
 * status in the UI. Photos reach the app-specific Pictures/verify folder either from a Base64
 * string or as a copied file. Each gets a timestamped name and is compressed on the IO pool before
 * a callback receives the path. buildRealNameParts, buildExpressParts and buildTakeawayParts turn
 * paths and fields into a multipart list, and the type code 1, 2 or 3 decides which parts go in.
 * clearVerifyDir, reached through release, empties the folder, while setStatusText and
 * setStatusButton map status codes 0, 1 and 2 to a label, a colour and a button state.
 */
package app.util.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinonia.xbd.R;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.util.FileUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ThreadUtils;

/**
 * 实名认证/快递认证/外卖认证通用图片保存工具类
 */
public class VerifyImageUtil {

    /**
     * Subfolder of the external Pictures directory that copyFile, clearVerifyDir and uploadImage
     * all write to or clear.
     */
    public static final String VERIFY_DIR = "verify";
    public static final String VERIFY_JPG_SUFFIX = "/verify.jpg";

    /**
     * Decodes a Base64 image and writes it as a JPEG at quality 100; a null or empty image or path
     * makes the call do nothing.
     */
    public static void saveBase64Image(String base64Image, String filePath) {
        if (TextUtils.isEmpty(base64Image) || TextUtils.isEmpty(filePath)) {
            return;
        }

        // Only this exact prefix is removed; a bare Base64 body passes through unchanged.
        base64Image = base64Image.replace("data:image/png;base64,", "");

        byte[] imageBytes = Base64.decode(base64Image, Base64.DEFAULT);

        // Decoding to a Bitmap first means the file is re-encoded as JPEG whatever the source
        // format was; a null Bitmap means the bytes were not a readable image, and nothing is
        // written.
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        if (bitmap != null) {
            // try-with-resources closes the stream even when compress fails; an IOException is
            // printed and swallowed, so the method still returns normally.
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Failed to decode Base64 to Bitmap.");
        }
    }

    /**
     * 将文件拷贝至verify目录
     * @param context 上下文
     * @param resource 文件
     * @return 文件路径
     */
    public static String copyToVerifyDir(Context context, File resource) {
        // Each call gets a fresh timestamped name, so copies do not overwrite each other as long
        // as the calls fall in different milliseconds.
        String fileName = generateFileName();
        return copyFile(context, resource, fileName);
    }

    public static String copyFile(Context context, File sourceFile, String targetFileName) {
        // The target is <external files>/Pictures/verify; createOrExistsDir makes the folder on
        // first use so that the output stream can open.
        String targetDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + VERIFY_DIR;
        FileUtils.createOrExistsDir(targetDir);
        File targetFile = new File(targetDir, targetFileName);
        try (FileInputStream fis = new FileInputStream(sourceFile);
             FileOutputStream fos = new FileOutputStream(targetFile)) {

            byte[] buffer = new byte[1024];
            int length;
            // Copies 1 KB at a time until read signals the end of the file.
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (IOException e) {
            // On failure the partial target file is deleted and null is returned, so callers must
            // check the result for null.
            e.printStackTrace();
            targetFile.delete();
            return null;
        }
        // The path is built before the copy and is returned only when the copy completed.
        return targetFile.getAbsolutePath();
    }

    /**
     * 生成并返回一个完整的MultipartBody.Part，可指定自定义名称
     *
     * @param sourceFilePath 源文件路径
     * @param formFieldName  表单字段名
     * @param useGeneratedName   是否使用自动生成的文件名，true:  使用自动生成的文件名, false: 使用原始文件名
     * @return MultipartBody.Part
     */
    public static MultipartBody.Part buildImagePart(@NonNull String sourceFilePath, @Nullable String formFieldName, boolean useGeneratedName) {
        // The part is always typed image/jpeg, whatever the file holds; OkHttp reads the file when
        // the body is written, not here.
        File file = new File(sourceFilePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        // 情况1：未指定表单名，创建不带表单名的Part
        if (TextUtils.isEmpty(formFieldName)) {
            // Without a field name, Part.create adds no Content-Disposition header, so the part
            // carries neither a field name nor a filename.
            return MultipartBody.Part.create(requestFile);
        }

        // 情况2：指定表单名，使用自动生成的文件名
        if (useGeneratedName) {
            // A generated name of the form IMG_yyyyMMdd_HHmmss_SSS.jpg replaces the local file
            // name in what the server receives.
            String verifyFileName = generateFileName();
            return MultipartBody.Part.createFormData(formFieldName, verifyFileName, requestFile);
        }

        // 情况3：指定表单名，使用原始文件名
        return MultipartBody.Part.createFormData(formFieldName, getFileName(sourceFilePath), requestFile);
    }

    /**
     * 清空verify目录
     */
    public static void clearVerifyDir(Context context) {
        // Creating the directory first means deleteAllInDir always gets a real folder; only its
        // contents are removed, and the folder itself stays.
        String targetDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + VERIFY_DIR;
        FileUtils.createOrExistsDir(targetDir);
        FileUtils.deleteAllInDir(targetDir);
    }

    /**
     * 动态生成文件名（使用日期格式）
     *
     * @return 如IMG_yyyyMMdd_HHmmss_SSS.jpg
     */
    public static String generateFileName() {
        // The timestamp has millisecond precision, so names sort by creation time and differ only
        // when calls fall in different milliseconds.
        String timeStamp = TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss_SSS");
        return "IMG_" + timeStamp + ".jpg";
    }

    /**
     * Returns the last path segment without any query. Example: "a/b/c.jpg?x=1" loses "?x=1", the
     * last separator is at index 3, and the result is "c.jpg". "a/b/" ends in a separator and
     * gives "", while "c.jpg" comes back unchanged.
     */
    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        //去掉url后面携带的参数
        int end = filePath.lastIndexOf("?");
        if (end >= 0) {
            filePath = filePath.substring(0, end);
        }

        int start = filePath.lastIndexOf(File.separator);
        if (start >= 0) {
            if (start == filePath.length() - 1) {
                return "";
            }
            return filePath.substring(start + 1);
        }

        return filePath;
    }

    /**
     * 根据子目录名和文件名生成文件的绝对路径
     *
     * @param context   上下文
     * @param subDir    子目录名（如"111"），为空则直接存储在Pictures根目录
     * @param fileName  文件名（如"222111.jpg"），为空则自动生成日期文件名
     * @return 完整的绝对路径，如 /storage/emulated/0/Android/data/包名/files/Pictures/111/222111.jpg
     */
    public static String getVerifyFilePath(Context context, String subDir, String fileName) {
        if (context == null) {
            return null;
        }
        // The base is the app-specific external Pictures folder, which needs no storage permission
        // and is removed along with the app.
        String targetDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        if (!TextUtils.isEmpty(subDir)) {
            targetDir += File.separator + subDir;
        }
        // The directory is created here so that callers can open the returned path for writing
        // straight away.
        FileUtils.createOrExistsDir(targetDir);

        // 如果文件名为空，自动生成一个基于日期时间的文件名
        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName();
        }

        if (TextUtils.isEmpty(targetDir)) {
            return null;
        }

        return targetDir + File.separator + fileName;
    }

    /**
     * Shared builder for the three upload forms. File parts come first, then "type", then the
     * fields for that type, and return_type=1 ends every list. Example: buildExpressParts("7",
     * "W123") yields type=2, express_id=7, express_waybill_no=W123 and return_type=1, with no file
     * part. For type 1, empty photo paths and empty fields are left out.
     */
    private static List<MultipartBody.Part> buildParts(int type, @Nullable String idNum, @Nullable String idName, String avatarFilePath, String nationFilePath, String holdFilePath,
                                          String takeawayFilePath, String expressId, String expressWaybillNo) {
        List<MultipartBody.Part> allParts = new ArrayList<>();

        // ========== 文件部分 ==========
        if (type == 1) {
            if (!TextUtils.isEmpty(avatarFilePath)) {
                MultipartBody.Part id_avatar_pic = buildImagePart(avatarFilePath, "id_avatar_pic", false);
                allParts.add(id_avatar_pic);
            }

            if (!TextUtils.isEmpty(nationFilePath)) {
                MultipartBody.Part id_nation_pic = buildImagePart(nationFilePath, "id_nation_pic", false);
                allParts.add(id_nation_pic);
            }

            if (!TextUtils.isEmpty(holdFilePath)) {
                MultipartBody.Part hold_id_pic = buildImagePart(holdFilePath, "hold_id_pic", false);
                allParts.add(hold_id_pic);
            }
        } else if (type == 3) {
            // Type 3 needs a non-empty takeaway path, because this part is added without the
            // emptiness check that type 1 uses.
            MultipartBody.Part takeaway_auth_pic = buildImagePart(takeawayFilePath, "takeaway_auth_pic", false);
            allParts.add(takeaway_auth_pic);
        }

        // ========== 表单字段部分 ==========
        Map<String, Object> formData = new HashMap<>();

        formData.put("type", type);
        MultipartBody.Part part = MultipartBody.Part.createFormData("type", String.valueOf(type));
        allParts.add(part);

        if (type == 1) {
            if (!TextUtils.isEmpty(idNum)) {
                formData.put("id_num", idNum);
                MultipartBody.Part id_num = MultipartBody.Part.createFormData("id_num", idNum);
                allParts.add(id_num);
            }

            if (!TextUtils.isEmpty(idName)) {
                formData.put("id_name", idName);
                MultipartBody.Part id_name = MultipartBody.Part.createFormData("id_name", idName);
                allParts.add(id_name);
            }
        } else if (type == 2) {
            formData.put("express_id", expressId);
            formData.put("express_waybill_no", expressWaybillNo);
            MultipartBody.Part express_id = MultipartBody.Part.createFormData("express_id", expressId);
            allParts.add(express_id);
            MultipartBody.Part waybill_no = MultipartBody.Part.createFormData("express_waybill_no", expressWaybillNo);
            allParts.add(waybill_no);
        }

        MultipartBody.Part return_type = MultipartBody.Part.createFormData("return_type", String.valueOf(1));
        allParts.add(return_type);

        return allParts;
    }

    /**
     * 构建实名认证（type=1）所需的multipart
     *
     * @param idNum                   身份证号
     * @param idName                  身份证名称
     * @param avatarFilePath          身份证头像
     * @param nationFilePath          身份证国徽
     * @param holdFilePath            手持身份证
     * @return                        multipart
     */
    public static List<MultipartBody.Part> buildRealNameParts(String idNum, String idName, String avatarFilePath, String nationFilePath, String holdFilePath) {
        // Real-name form: up to three photos and two text fields, each one added only when it is
        // non-empty.
        return buildParts(1, idNum, idName, avatarFilePath, nationFilePath, holdFilePath, null, null, null);
    }

    public static List<MultipartBody.Part> buildExpressParts(String expressId, String expressWaybillNo) {
        return buildParts(2, null, null, null, null, null, null, expressId, expressWaybillNo);
    }

    public static List<MultipartBody.Part> buildTakeawayParts(String takeawayFilePath) {
        return buildParts(3, null, null, null, null, null, takeawayFilePath, null, null);

    }

    /**
     * Puts a copy of the image into the verify folder, then compresses it on the IO pool and
     * reports the path. The write or copy runs on the calling thread, but processImage and the
     * callback run on a background thread, so any UI work in the callback must be posted back to
     * the main thread.
     */
    public static void uploadImage(@NonNull Context context, String image, boolean isBase64Image, UploadCallback callback) {
        String filePath = VerifyImageUtil.getVerifyFilePath(context, VerifyImageUtil.VERIFY_DIR, VerifyImageUtil.generateFileName());
        if (isBase64Image) {
            // With isBase64Image set, image holds Base64 data that is decoded straight into the
            // file; no data-URI prefix is stripped, unlike in saveBase64Image.
            FileIOUtils.writeFileFromBytesByStream(filePath, EncodeUtils.base64Decode(image));
        } else if (!FileUtils.copy(image, filePath)) {
            // A failed copy deletes whatever partial file was left at the target path.
            FileUtils.delete(filePath);
        }
        ThreadUtils.getIoPool().execute(() -> {
            FileUtils2.processImage(filePath, 0, false);
            if (callback != null) {
                callback.onUploaded(filePath);
            }
        });
    }

    public interface UploadCallback {
        void onUploaded(String filePath);
    }

    // The verification screens call these under other names.

    /**
     * Copies the photo into the verify folder and compresses the copy, as uploadImage does; with
     * removeOriginal the photo itself is deleted once copied.
     */
    public static void compressImage(@NonNull Context context, final String path, final boolean removeOriginal, final UploadCallback callback) {
        // Calls uploadImage in file-copy mode. The original is deleted only when removeOriginal is
        // set and the copy exists, so a failed copy, whose target gets deleted, leaves the source
        // photo in place.
        uploadImage(context, path, false, filePath -> {
            if (removeOriginal && FileUtils.isFileExists(filePath)) {
                new File(path).delete();
            }
            if (callback != null) {
                callback.onUploaded(filePath);
            }
        });
    }

    public static String copyImageFile(Context context, File resource) {
        return copyToVerifyDir(context, resource);
    }

    public static String buildFilePath(Context context, String subDir, String fileName) {
        return getVerifyFilePath(context, subDir, fileName);
    }

    /**
     * Button form of the status display; setStatusText is the label form.
     */
    public static void applySubmitStatus(int verifyStatus, TextView submitTv) {
        setStatusButton(verifyStatus, submitTv);
    }

    /**
     * Deletes the verification photos the screen left in the verify folder.
     */
    public static void release(Context context) {
        clearVerifyDir(context);
    }

    /**
     * 设置状态文本
     * @param verifyStatus 新版认证状态
     *                     0=审核中
     *                     1=审核通过
     *                     2=审核不通过
     */
    public static void setStatusText(Context context, int verifyStatus, TextView textView) {
        // A missing context or view makes the call a no-op, so callers need not check either one
        // first.
        if (context == null || textView == null) {
            return;
        }

        // Colours are looked up from the context's resources on every call.
        int yellowColor = context.getResources().getColor(R.color.status_yellow_DF7000);
        int greenColor = context.getResources().getColor(R.color.status_green_05B687);
        int redColor = context.getResources().getColor(R.color.status_red_E12619);
        int defaultColor = context.getResources().getColor(R.color.gray_8B8B8B);

        // Any code other than 0, 1 or 2 shows 未认证 in grey, including the -1 that the status
        // lookups return when data is missing.
        if (verifyStatus == 0) {
            textView.setText("审核中");
            textView.setTextColor(yellowColor);
        } else if (verifyStatus == 1) {
            textView.setText("审核通过");
            textView.setTextColor(greenColor);
        } else if (verifyStatus == 2) {
            textView.setText("审核不通过");
            textView.setTextColor(redColor);
        } else {
            textView.setText("未认证");
            textView.setTextColor(defaultColor);
        }
    }

    public static void setStatusButton(int verifyStatus, TextView submitTv) {
        if (submitTv == null) {
            return;
        }

        // Only the auditing state disables the button, so it cannot be tapped while a review is
        // pending.
        if (verifyStatus == 0) {
            submitTv.setText("审核中");
            submitTv.setEnabled(false);
        } else if (verifyStatus == 1) {
            submitTv.setText("审核通过");
            submitTv.setEnabled(true);
            submitTv.setSelected(false);
        } else if (verifyStatus == 2) {
            submitTv.setText("审核不通过");
            submitTv.setEnabled(true);
            submitTv.setSelected(true);
        } else {
            submitTv.setText("立即认证");
            submitTv.setEnabled(true);
            submitTv.setSelected(false);
        }
    }
}
