/*
 * Callback contract reporting whether one autofocus attempt succeeded or failed.
 */
package app.scan.camera;

public abstract interface AutoFocusCallback
{
    public abstract void onAutoFocus(boolean paramBoolean);
}
