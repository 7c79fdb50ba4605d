/*
 * Integer keys for the view types whose recycled-view counts are capped.
 */
package app.imageviewer;

public class ViewTypes {
    public static final int VIEW_TYPE_PAGE = 1000;
    public static final int VIEW_TYPE_THUMBNAIL = 2000;
}
