package core.app.base;

/**
 * What the app does with an uncaught exception; see CrashHandler.
 */
public abstract class CrashListener {

    public abstract void saveError(Throwable t);

    public abstract void handleError(Throwable t);

    public abstract void handleUncaught(Thread t, Throwable e);

    public abstract void handleRestart();
}
