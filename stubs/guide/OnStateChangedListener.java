// Stand-in for the guide overlay library of the app (unidentified, not served): hears the overlay's state.
package guide;

import android.view.View;

public interface OnStateChangedListener {

    void onShow();

    void onHighLightClick(View view);

    void onDismiss();
}
