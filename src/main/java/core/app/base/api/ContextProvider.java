package core.app.base.api;

import android.content.Context;

/**
 * Hands out the application context to code that has none of its own.
 */
public interface ContextProvider {

    Context getContext();
}
