package app.verify.auth.face.callback;

import android.util.Pair;

/**
 * Result of a face verification: on failure errorCode holds the code and its text, on success
 * its second value is the verification token.
 */
public interface AuthCallback {

    void onResult(boolean success, String msg, Pair<Integer, String> errorCode);
}
