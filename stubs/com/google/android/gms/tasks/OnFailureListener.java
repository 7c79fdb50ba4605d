// Stand-in for the Play services Task API as ML Kit returns it (stubs/): a finished result whose listeners
// run on the main thread.
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
