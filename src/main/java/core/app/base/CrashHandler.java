package core.app.base;

/**
 * Hands uncaught exceptions to a CrashListener (save, handle), then to the handler that was in
 * place before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final CrashListener listener;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(CrashListener listener, Thread.UncaughtExceptionHandler previous) {
        this.listener = listener;
        this.previous = previous;
    }

    public static void install(CrashListener listener) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            current = ((CrashHandler) current).previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(listener, current));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            listener.saveError(e);
            listener.handleError(e);
            listener.handleUncaught(t, e);
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
