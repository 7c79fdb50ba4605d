package lib.xbd.core.util;

import app.util.AppUtils;

/**
 * AppUtils under the name the third-party scan screen uses (PhotoUtils.photoUri is
 * AppUtils.photoUri).
 */
public class PhotoUtils extends AppUtils {
}
