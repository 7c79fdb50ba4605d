/*
 * Chooses and applies camera settings for the scanner. It reads the display size, picks a preview
 * resolution, then writes preview and picture size, flash, focus mode, focus and metering areas
 * into one Camera.Parameters object, which a single setParameters call applies.
 * initFromCameraParameters must run first, since it fills screenResolution, cameraResolution and
 * displayOrientation, and setDesiredParameters reads them. Static helpers choose sizes, frame-rate
 * ranges, torch and zoom from the lists the camera reports. The instance also records whether
 * continuous focus was chosen, so callers can decide whether to request autofocus themselves.
 */
package app.scan.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.scan.config.FocusModeConfig;

import com.prinonia.xbd.App;
import com.prinonia.xbd.Enum.ScanPreviewMode;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class CameraConfigManager
{
    private static final String TAG = "g";
    /**
     * Shared splitter for the comma-separated lists used for zoom values and for the focus
     * configuration hints.
     */
    private static final Pattern COMMA_PATTERN = Pattern.compile(",");
    private Context context;
    private Point screenResolution;
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatString;
    private int displayOrientation;
    /**
     * Set by setFocusMode and true only when continuous-picture was chosen, so continuous-video
     * still counts as not continuous.
     */
    private boolean continuousFocus = false;

    public CameraConfigManager(Context paramContext)
    {
        this.context = paramContext;
    }

    /**
     * Returns the size whose width/height ratio is nearest the target. On a tie the earlier size
     * is kept because the comparison is strict. The list must be non-empty, since element 0 seeds
     * the search.
     */
    private static Camera.Size findClosestAspectSize(List<Camera.Size> paramList, double paramDouble)
    {
        Camera.Size size1 = paramList.get(0);

        for (Camera.Size size2 : paramList)
        {
            double d1 = size2.width;
            double d2 = size2.height;
            Double.isNaN(d1);
            Double.isNaN(d2);
            d1 = Math.abs(d1 / d2 - paramDouble);

            double d3 = size1.width;
            double d4 = size1.height;
            Double.isNaN(d3);
            Double.isNaN(d4);

            if (d1 < Math.abs(d3 / d4 - paramDouble))
                size1 = size2;
        }

        return size1;
    }

    /**
     * Snaps a zoom given in tenths (25 means 2.5x) to the nearest entry in a comma-separated list
     * of multipliers, and returns the match in tenths as well. Example with 25 and "1.0,2.0,3.0":
     * 1.0 gives 10, which is 15 away and beats 25. Then 2.0 gives 20, which is 5 away and beats
     * 15. Last, 3.0 is 5 away but not strictly closer, so 20 is returned. Any unparsable entry
     * ends the search and returns the input unchanged.
     */
    private static int findClosestZoomValue(CharSequence paramCharSequence, int paramInt)
    {
        String[] arrayOfString = COMMA_PATTERN.split(paramCharSequence);
        int j = arrayOfString.length;

        int closestZoom = 0;
        for (int i1 = 0; i1 < j; i1++)
        {
            double d1;
            try
            {
                d1 = Double.parseDouble(arrayOfString[i1].trim());
            }
            catch (NumberFormatException numberFormatException)
            {
                // 解析失败时保持原来的缩放值
                return paramInt;
            }

            double d = paramInt;
            Double.isNaN(d);

            double diff = d - d1 * 10.0D;

            // Each candidate is compared against the best so far. closestZoom starts at 0, so the
            // first entry must be nearer than the input's own distance from zero.
            if (Math.abs(diff) < Math.abs(paramInt - closestZoom))
            {
                closestZoom = (int) (d1 * 10.0D);
            }
        }

        return closestZoom;
    }

    /**
     * Picks a supported picture size for the requested one. An exact width and height match wins.
     * Otherwise it takes the closest pixel count among sizes whose aspect ratio is within 0.01 of
     * the request, and failing that the first listed size. Returns null for a null or empty list.
     */
    private static Camera.Size findClosestPictureSize(List<Camera.Size> paramList, Camera.Size paramSize)
    {
        if ((paramList == null) || (paramList.isEmpty()))
        {
            return null;
        }

        for (Camera.Size size3 : paramList)
        {
            if ((size3.width == paramSize.width) && (size3.height == paramSize.height))
            {
                return size3;
            }
        }

        double d1 = paramSize.width;
        double d2 = paramSize.height;
        Double.isNaN(d1);
        Double.isNaN(d2);
        d1 = d1 / d2;
        long l1 = Long.MAX_VALUE;
        long l2 = paramSize.width;
        long l3 = paramSize.height;
        l2 *= l3;
        Camera.Size size2 = null;

        for (Camera.Size size1 : paramList)
        {
            double d3 = size1.width;
            d2 = size1.height;
            Double.isNaN(d3);
            Double.isNaN(d2);

            if (Math.abs(d3 / d2 - d1) >= 0.01D)
            {
                continue;
            }
            // Pixel counts are multiplied as long so large sizes cannot overflow int. Example for
            // 1920x1080 (2,073,600 px): 1280x720 differs by 1,152,000 and 3840x2160 by 6,220,800,
            // so 1280x720 is kept.
            l3 = Math.abs(l2 - (long)size1.width * size1.height);
            if (l3 < l1)
            {
                l1 = l3;
                size2 = size1;
            }
        }

        if (size2 == null)
            size2 = paramList.get(0);

        return size2;
    }

    /**
     * Builds one area from the rectangle ScanCameraManager supplies, with weight 1000, the largest
     * weight Camera.Area accepts. The same list serves as both focus and metering areas.
     */
    @TargetApi(14)
    private List<Camera.Area> createFocusAreas()
    {
        return Collections.singletonList(new Camera.Area(ScanCameraManager.peekInstance().getFocusArea(), 1000));
    }

    /**
     * Returns the index of the first camera whose facing is 0, the Camera.CameraInfo value for a
     * back camera. If no camera matches, or there are no cameras, index 0 is returned.
     */
    public static int findBackCamera()
    {
        Camera.CameraInfo info = new Camera.CameraInfo();

        int n = Camera.getNumberOfCameras();

        int m = 0;
        for (int j = 0; j < n; j++)
        {
            Camera.getCameraInfo(j, info);
            if (0 == info.facing)
            {
                m = j;
                break;
            }
        }
        return m;
    }

    /**
     * Chooses a preview size for a view regardless of orientation, by comparing short side to
     * short side and long side to long side. Sizes at or below 640x480 in area are skipped.
     * Example: a 1080x2340 view has ratio 0.4615. A 1920x1080 size has ratio 0.5625, which is
     * 0.101 off and inside the 0.15 limit, so it qualifies with side difference 0 + 420 = 420. Any
     * qualifying size with a smaller sum beats it. Returns null for a null list.
     */
    public static Camera.Size findBestPreviewSize(List<Camera.Size> size_list, int view_width, int view_height) {
        //先判断list是否位空
        if (size_list == null) {
            return null;
        }
        //获取屏幕的设置的size的最大值和最小值
        int screen_min_size = Math.min(view_width, view_height);
        int screen_max_size = Math.max(view_width, view_height);
        //获取屏幕的宽高比例
        double screen_ratio = (double) screen_min_size / (double) screen_max_size;

        //开始对所有的分辨率进行排序
        Camera.Size[] list_arr = size_list.toArray(new Camera.Size[0]);
        // Sizes are sorted by ascending area, and every comparison below is strict. So ties go to
        // the smaller size, and the final fallback is the smallest supported size.
        Arrays.sort(list_arr, new CameraSizeComparator());
        List<Camera.Size> size_res = Arrays.asList(list_arr);

        //定义变量找出最合适的size
        Camera.Size find_size1 = null; //宽高比最接近的分辨率，放在第二位
        Camera.Size find_size2 = null; //短边最接近的分辨率，放在第三位

        Camera.Size find_size3 = null; //宽高比符合且长短边差值之和最小的分辨率，放在第一位

        double min_width_diff = Double.MAX_VALUE;
        double min_ratio_diff = Double.MAX_VALUE;
        double min_heig_diff = Double.MAX_VALUE;
        double min_sum_diff = Integer.MAX_VALUE;
        //采用一一对比的方法寻找
        for (Camera.Size size : size_res) {

            int width = size.width;
            int height = size.height;

            int size_min;
            int size_max;
            if (width > height) {
                size_min = height;
                size_max = width;
            } else {
                size_min = width;
                size_max = height;
            }

            if (size_min * size_max <= 640 * 480) { //清晰度太小的不要
                continue;
            }

            // find_size2 tracks the nearest short side among all sizes above the floor, before the
            // ratio filter, so it can exist even when no ratio matches.
            double width_diff = Math.abs(size_min - screen_min_size);
            if (width_diff < min_width_diff) {
                min_width_diff = width_diff;

                find_size2 = size;
            }

            //计算宽高比例
            double ratio_diff = (double) size_min / (double) size_max - screen_ratio;

            //选出宽高比符合的
            if (Math.abs(ratio_diff) > 0.15) {
                continue;
            }

            double sum_diff = Math.abs(size_min - screen_min_size) + Math.abs(size_max - screen_max_size);

            if (sum_diff < min_sum_diff) {
                min_sum_diff = sum_diff;

                find_size3 = size;
            }

            //记录宽高比最接近的
            double abs = Math.abs(ratio_diff);
            if (abs < min_ratio_diff) {
                min_ratio_diff = abs;

                find_size1 = size;
                continue;
            }

            if (abs == min_ratio_diff) {
                //找差值较少的
                double heig_diff = Math.abs(size_min - screen_min_size);
                if (heig_diff < min_heig_diff) {
                    min_heig_diff = heig_diff;

                    find_size1 = size;
                }
            }
        }

        if (find_size3 != null) {
            return find_size3;
        }

        if (find_size1 != null) {
            return find_size1;
        }

        if (find_size2 != null) {
            return find_size2;
        }

        // Reached only when every size is at or below the 640x480 floor.
        return size_res.get(0);
    }

    /**
     * Uses the 10 to 20 fps window; setPreviewFpsRange accepts only ranges strictly inside it.
     */
    public static void setDefaultPreviewFps(Camera.Parameters paramParameters)
    {
        setPreviewFpsRange(paramParameters, 10, 20);
    }

    /**
     * Camera ranges are in thousandths of a frame per second, hence the * 1000. With 10 and 20, a
     * reported [15000, 15000] qualifies, while [10000, 20000] and [15000, 30000] are skipped. If
     * no range qualifies or none is reported, the parameters are left as they are. The range is
     * written only when it differs from the current one.
     */
    public static void setPreviewFpsRange(Camera.Parameters parameters, int minDesiredFps, int maxDesiredFps)
    {
        List supportedPreviewFpsRanges = parameters.getSupportedPreviewFpsRange();

        String rangesLog = "Supported FPS ranges: " + fpsRangesToString(supportedPreviewFpsRanges);

        if ((supportedPreviewFpsRanges != null) && (!supportedPreviewFpsRanges.isEmpty()))
        {

            int[] desiredFpsRange = null;
            Iterator it = supportedPreviewFpsRanges.iterator();

            // 取第一个严格落在期望区间内的帧率范围
            while (true)
            {
                if (!it.hasNext()) {
                    break;
                }

                int[] desiredFpsRangeItem = (int[])it.next();
                int ii = desiredFpsRangeItem[0];
                int jj = desiredFpsRangeItem[1];

                if ((ii <= minDesiredFps * 1000) || (jj >= maxDesiredFps * 1000))
                {
                    continue;
                }
                desiredFpsRange = desiredFpsRangeItem;
                break;
            }

            if (desiredFpsRange == null)
            {
                return;
            }

            int[] currentFpsRange = new int[2];

            parameters.getPreviewFpsRange(currentFpsRange);
            if (!Arrays.equals(currentFpsRange, desiredFpsRange))
            {
                parameters.setPreviewFpsRange(desiredFpsRange[0], desiredFpsRange[1]);
            }
        }
    }

    /**
     * Writes vendor-specific flash keys: flash-value is 1 for one named model on SDK version 3 and
     * 2 otherwise, and then the flash is forced off.
     */
    private void initFlashValues(Camera.Parameters parameters)
    {
        if (((Build.MODEL.contains("Behold II")) && (ScanCameraManager.SDK_VERSION == 3))) {
            parameters.set("flash-value", 1);
        } else {
            parameters.set("flash-value", 2);
        }

        parameters.set("flash-mode", "off");
    }

    /**
     * Turning the torch on prefers torch, then on; turning it off needs off. If the camera reports
     * no flash modes or lacks the needed one, nothing changes. The mode is set only when it
     * differs from the current one.
     */
    public static void setTorch(Camera.Parameters parameters, boolean torchOn)
    {
        List flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null)
        {
            return;
        }
        String newSetting;
        if (torchOn)
        {
            if (flashModes.contains("torch"))
                newSetting = "torch";
            else if (flashModes.contains("on"))
                newSetting = "on";
            else
                newSetting = null;
        }
        else if (flashModes.contains("off"))
            newSetting = "off";
        else
            newSetting = null;

        if (newSetting == null)
        {
            return;
        }

        String flashMode = parameters.getFlashMode();
        if (!newSetting.equals(flashMode))
        {
            parameters.setFlashMode(newSetting);
        }
    }

    /**
     * Requests a picture size matching the preview point, chosen by findClosestPictureSize.
     * paramCamera is needed only because Camera.Size is an inner class. With an empty list the
     * picture size is left unchanged.
     */
    private static void setPictureSize(Camera.Parameters paramParameters, Point paramPoint, Camera paramCamera)
    {
        Camera.Size size = paramCamera.new Size(paramPoint.x, paramPoint.y);

        List<Camera.Size> localList = paramParameters.getSupportedPictureSizes();
        if (localList.size() > 0)
        {
            size = findClosestPictureSize(localList, size);

            paramParameters.setPictureSize(size.width, size.height);
        }
    }

    /**
     * Falls back to the camera's current preview size when no supported list is reported, and
     * throws if that is missing too. The point's y and x are passed as width and height. The order
     * does not matter, because findBestPreviewSize compares only short and long sides.
     */
    public static Point findBestPreviewResolution(Camera.Parameters paramParameters, Point paramPoint)
    {
        if (paramParameters.getSupportedPreviewSizes() == null)
        {
            Camera.Size size = paramParameters.getPreviewSize();

            if (size == null)
                throw new IllegalStateException("Parameters contained no preview size!");
            return new Point(size.width, size.height);
        }

        Camera.Size size = findBestPreviewSize(paramParameters.getSupportedPreviewSizes(),  paramPoint.y, paramPoint.x);
        return new Point(size.width, size.height);
    }

    /**
     * In photo-frame-only mode the size nearest 1280x720 is taken. Otherwise the best-fit search
     * runs only when the config SCAN_SETBEST_PREVIEW is "1". Every other path, including an empty
     * size list, falls back to the screen size.
     */
    private static Point getBestPreviewResolution(Camera.Parameters paramParameters, Point paramPoint)
    {
        List<Camera.Size> localList = paramParameters.getSupportedPreviewSizes();

        Point localPoint = null;

        if (localList.size() > 0)
        {
            if (ScanCameraManager.peekInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewModeOnlyGetPhotoFrame)//只取图片帧
            {
                int width = 1280;
                int height = 720;

                Camera.Size size = CameraSizeHelper.findClosestSize(localList, width, height); //返回最接近的

                localPoint = new Point(size.width, size.height);
            } else {
                App.getInstance();
                if (App.getConfig("SCAN_SETBEST_PREVIEW","").equals("1"))  //预览最合适的
                {
                    localPoint = findBestPreviewResolution(paramParameters, paramPoint);
                }
                else {
                    localPoint = null;
                }
            }
        }

        // Example of the fallback: a 1083x2340 screen gives 1080x2336, since 1083 >> 3 << 3 = 1080
        // and 2340 >> 3 << 3 = 2336.
        if (localPoint == null)
        {
            // 退回屏幕分辨率，宽高向下取整到8的倍数
            localPoint = new Point(paramPoint.x >> 3 << 3, paramPoint.y >> 3 << 3);

            return localPoint;
        }
        return localPoint;
    }

    /**
     * Works in tenths of zoom. It starts at 25 (2.5x) and lowers that to the camera's maximum zoom
     * times ten, and to taking-picture-zoom-max when that key parses. The value is then snapped to
     * mot-zoom-values and rounded down to a multiple of mot-zoom-step. It is written as a decimal
     * to zoom and, if the max key existed, as tenths to taking-picture-zoom.
     */
    private void setZoom(Camera.Parameters parameters)
    {
        String MAX_ZOOM_KEY = "taking-picture-zoom-max",ZOOM_SUPPORTED = "mot-zoom-values",
                ZOOM_SCALED = "mot-zoom-step",ZOOM_KEY = "zoom",TAKING_PICTURE_ZOOM_KEY = "taking-picture-zoom";


        if (parameters.isZoomSupported())
        {
            int i = 25;
            int maxZoom = parameters.getMaxZoom();
            int maxTenZoom = maxZoom * 10;
            if (i > maxTenZoom)
                i = maxTenZoom;
            String str = parameters.get(MAX_ZOOM_KEY);
            int tenDesiredZoom;
            if (str != null) {
                try {
                    tenDesiredZoom = Integer.parseInt(str);
                    if (i > tenDesiredZoom)
                        i = tenDesiredZoom;
                }
                catch (NumberFormatException localNumberFormatException) {
                    String badZoomLog = "Bad taking-picture-zoom-max: " + str;
                }
            }

            String zoomValues = parameters.get(ZOOM_SUPPORTED);
            int j;

            if (zoomValues != null) {
                j = findClosestZoomValue(zoomValues, i);
                tenDesiredZoom = j;

                i = j;
            }
            else {
                tenDesiredZoom = i;
            }

            String stepString = parameters.get(ZOOM_SCALED);
            if (stepString != null) {
                try {
                    double stepSize = Double.parseDouble(stepString.trim());

                    // The step is in multiplier units, so 0.5 becomes 5 tenths and a desired 23 is
                    // rounded down to 20. Steps that come to 1 tenth or less leave the value as it
                    // is.
                    i = (int) (10.0 * stepSize);
                    if (i > 1)
                        tenDesiredZoom -= tenDesiredZoom % i;

                }
                catch (NumberFormatException localNumberFormatException) {}
            }

            String zoomLog = "tenDesiredZoom: " + tenDesiredZoom;

            // Zoom is written only if the camera reports a positive max zoom or a zoom value list.
            // For example, 20 becomes the string 2.0.
            if ((maxZoom > 0) || (zoomValues != null)) {
                double d = tenDesiredZoom;
                Double.isNaN(d);
                parameters.set(ZOOM_KEY, String.valueOf(d / 10.0D));
            }

            if (str != null)
                parameters.set(TAKING_PICTURE_ZOOM_KEY, tenDesiredZoom);
        }
    }

    /**
     * True when the build fields match App.deviceRules, or when any comma-separated hint
     * occurs in the manufacturer name. An empty configuration uses "samsung,meizu".
     */
    private boolean isAutoFocusBlacklisted(String configuration)
    {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;

        App.getInstance();

        DeviceInfo device = new DeviceInfo(Build.VERSION.RELEASE, manufacturer, brand, Build.MODEL, "");

        if (App.deviceRules.contains(device))
        {
            return true;
        }

        String lowerManufacturer = manufacturer.toLowerCase(Locale.US);
        String lowerBrand = brand.toLowerCase(Locale.US);
        String manufacturerLog = "MANUFACTURER=" + lowerManufacturer;
        String brandLog = "BRAND=" + lowerBrand;

        if (TextUtils.isEmpty(configuration))
            configuration = "samsung,meizu";

        for (String str : COMMA_PATTERN.split(configuration)) {
            String configurationHint = str.toLowerCase(Locale.US);

            // A hint matches as a substring, so each entry covers any manufacturer name that
            // contains it.
            if ((lowerManufacturer.indexOf(configurationHint) >= 0) || (manufacturer.indexOf(configurationHint) >= 0))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Formats each area as rect:weight followed by a space, and returns null for a null list.
     */
    @TargetApi(14)
    private static String areasToString(Iterable<Camera.Area> paramIterable)
    {
        if (paramIterable == null)
        {
            return null;
        }

        StringBuilder localStringBuilder = new StringBuilder();

        for (Camera.Area localArea : paramIterable)
        {
            localStringBuilder.append(localArea.rect).append(':');

            localStringBuilder.append(localArea.weight).append(' ');
        }

        return localStringBuilder.toString();
    }

    /**
     * Produces text such as [[15000, 30000], [30000, 30000]], or [] for a null or empty
     * collection.
     */
    private static String fpsRangesToString(Collection<int[]> paramCollection)
    {
        if ((paramCollection != null) && (!paramCollection.isEmpty()))
        {
            StringBuilder localStringBuilder = new StringBuilder();

            localStringBuilder.append('[');

            Iterator<int[]> localIterator = paramCollection.iterator();
            for (;;)
            {
                if (!localIterator.hasNext())
                    break;
                int[] range = localIterator.next();

                localStringBuilder.append(Arrays.toString(range));
                if (localIterator.hasNext()) {
                    localStringBuilder.append(", ");
                }
            }
            return localStringBuilder.append(']').toString();
        }

        return "[]";
    }

    public Point getScreenResolution()
    {
        return this.screenResolution;
    }

    public int getPreviewFormat()
    {
        return this.previewFormat;
    }

    public String getPreviewFormatString()
    {
        return this.previewFormatString;
    }

    public Point getCameraResolution()
    {
        return this.cameraResolution;
    }

    /**
     * Must run before setDesiredParameters. It records the preview format, the display size in
     * pixels, the chosen preview resolution and the display orientation. The orientation is the
     * back camera's sensor orientation minus the screen rotation. A sensor at 90 gives 90 in the
     * natural rotation and 0 when the screen is turned 90 degrees.
     */
    @SuppressWarnings("deprecation")
    public void initFromCameraParameters(Camera camera)
    {
        Camera.Parameters parameters = camera.getParameters();

        this.previewFormat = parameters.getPreviewFormat();
        this.previewFormatString = parameters.get("preview-format");
        WindowManager manager = (WindowManager)this.context.getSystemService("window");
        Display defaultDisplay = manager.getDefaultDisplay();

        Point point = new Point();
        defaultDisplay.getSize(point);
        this.screenResolution = point;

        this.cameraResolution = getBestPreviewResolution(parameters, this.screenResolution);

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findBackCamera(), info);
        int rotation = defaultDisplay.getRotation();
        int degree = 0;

        switch (rotation)
        {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
        }

        // Adding 360 keeps the value non-negative before the modulo, e.g. 0 - 270 + 360 = 90.
        this.displayOrientation = ((info.orientation - degree + 360) % 360);
    }

    /**
     * Sets one metering area from createFocusAreas when the camera supports any, and otherwise
     * leaves the parameters untouched. Any exception is caught and the method returns normally.
     */
    @TargetApi(14)
    public void setMetering(Camera.Parameters parameters)
    {
        try
        {
            int maxMetering = parameters.getMaxNumMeteringAreas();
            if (maxMetering > 0)
            {

                List meteringAreas = null;
                String oldAreasLog = null, newAreasLog = null;

                oldAreasLog = "Old metering areas: " + areasToString(parameters.getMeteringAreas());

                meteringAreas = createFocusAreas();

                newAreasLog = "Setting metering area to : " + areasToString(meteringAreas);

                parameters.setMeteringAreas(meteringAreas);

            }
        }  catch (Exception e)
        {
            String errorLog = "setMetering failed:" + e.toString();
            return;
        }
    }


    /**
     * Builds one Parameters object, applies size, flash, focus mode and areas to it, then commits
     * them with setParameters; changes to the object have no effect until that last call.
     * onlySetMatrics is the focus configuration passed to setFocusMode. cameraResolution must
     * already be set by initFromCameraParameters.
     */
    public void setDesiredParameters(Camera pCamera, String onlySetMatrics)
    {
        Camera.Parameters parameters = pCamera.getParameters();

        String  s = "Setting preview size: " + this.cameraResolution;
        parameters.setPreviewSize(this.cameraResolution.x, this.cameraResolution.y);


        s = "Setting preview size: " + this.cameraResolution;
        setPictureSize(parameters, this.cameraResolution, pCamera);


        initFlashValues(parameters);

        String autoFocusMode = onlySetMatrics;
        setFocusMode(parameters, autoFocusMode);

        String brand = Build.BRAND;
        String specialBrand = "HUAWEI";
        // For three listed brands, focus and metering areas are set only when the config
        // KDY_SCAN_FOCUS_MODE_SWITCH is "0", which is also its default. All other brands always
        // get them. The brand is compared after upper-casing.
        if (!brand.toUpperCase().equals(specialBrand)
                && !brand.toUpperCase().equals("OPPO")
                && !brand.toUpperCase().equals("HONOR")) {
            setFocusArea(parameters);
            setMetering(parameters);
        } else {
            App.getInstance();
            String cameraSetting = App.getConfig("KDY_SCAN_FOCUS_MODE_SWITCH", "0");
            if (cameraSetting.equals("0")) {
                setFocusArea(parameters);
                setMetering(parameters);
            }

        }


        // Orientation is set on the camera directly, not through the parameters.
        pCamera.setDisplayOrientation(this.displayOrientation);
        pCamera.setParameters(parameters);
    }


    /**
     * Same flow as setMetering, but for focus areas, and limited by getMaxNumFocusAreas.
     */
    @TargetApi(14)
    public void setFocusArea(Camera.Parameters parameters)
    {
        try
        {
            int maxFocus = parameters.getMaxNumFocusAreas();
            if (maxFocus > 0)
            {

                List focusAreas = null;
                String oldAreasLog = null, newAreasLog = null;

                oldAreasLog = "Old focus areas: " + areasToString(parameters.getFocusAreas());

                focusAreas = createFocusAreas();

                newAreasLog = "Setting focus area to : " + areasToString(focusAreas);

                parameters.setFocusAreas(focusAreas);

            }
        }  catch (Exception e)
        {
            String errorLog = "setFocusArea failed:" + e.toString();
            return;
        }
    }



    /**
     * Chooses a focus mode from the supported list. Blacklisted makers, or a FocusModeConfig
     * auto-only setting, get plain auto. Otherwise the order is continuous-picture, then
     * continuous-video, then auto. If that yields nothing, macro and then edof are tried; with
     * none of these the focus mode is left alone.
     */
    @TargetApi(14)
    public void setFocusMode(Camera.Parameters parameters, String autoFocusMode)
    {
        String focusMode = null;

        boolean initialized_temp = isAutoFocusBlacklisted(autoFocusMode);

        List defaultSupportedFocusModes = parameters.getSupportedFocusModes();

        // Reset on each call so the flag reflects the latest choice.
        this.continuousFocus = false;

        if ((initialized_temp) || (FocusModeConfig.isAutoFocusOnly(autoFocusMode)))
        {
            if (defaultSupportedFocusModes.contains("auto"))
            {
                focusMode = "auto";
            }
            else
            {
                focusMode = null;
            }
        }
        else
                if (defaultSupportedFocusModes.contains("continuous-picture"))
                {
                    this.continuousFocus = true;
                    focusMode = "continuous-picture";
                } else {
                    if (defaultSupportedFocusModes.contains("continuous-video")) {
                        focusMode = "continuous-video";
                    } else if (defaultSupportedFocusModes.contains("auto"))
                    {
                        focusMode = "auto";
                    }
                    else focusMode = null;
                }


        if (focusMode == null) {
            if (defaultSupportedFocusModes.contains("macro"))
                focusMode = "macro";
            else if (defaultSupportedFocusModes.contains("edof")) {
                focusMode = "edof";
            }
        }


        if (focusMode == null)
        {
            return;
        }


        // The mode is written only when it differs from the current one.
        String focusModee = parameters.getFocusMode();
       if (!focusMode.equals(focusModee))
       {
           parameters.setFocusMode(focusMode);
       }
       else
       {
            String alreadySetLog = "Focus mode already set to " + focusMode;
       }

    }

    public boolean isContinuousFocus()
    {
        return this.continuousFocus;
    }

    /**
     * Orders sizes by ascending pixel count. Products are taken as long so the difference cannot
     * overflow int, and signum reduces it to -1, 0 or 1.
     */
    public static class CameraSizeComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            return Long.signum((long) lhs.width * lhs.height - ((long) rhs.width * rhs.height));
        }
    }
}
