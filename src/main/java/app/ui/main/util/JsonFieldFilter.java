package app.ui.main.util;

import app.common.FieldFilter;

/**
 * Which fields a Gson exclusion strategy leaves out (FieldFilter.isExcluded).
 */
public class JsonFieldFilter {

    private JsonFieldFilter() {
    }

    public static boolean isExcluded(String name) {
        return FieldFilter.isExcluded(name);
    }
}
