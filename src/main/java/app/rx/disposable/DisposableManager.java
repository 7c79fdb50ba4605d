/*
 * Process-wide registry mapping tags of any type to RxJava Disposables, so work can be stopped by
 * tag. getInstance creates the single instance lazily, using double-checked locking on a volatile
 * field. dispose2 disposes and forgets one tag, remove forgets a tag without disposing it, and
 * clear disposes every entry and then empties the map.
 */
package app.rx.disposable;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.collection.ArrayMap;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;

public class DisposableManager implements DisposableRegistry<Object> {

    private static volatile DisposableManager instance;
    private ArrayMap<Object, Disposable> disposables = new ArrayMap<>();

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private DisposableManager() {
    }

    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) {
                    instance = new DisposableManager() ;
                }
            }
        }
        return instance;
    }

    @Override
    public void clear() {
        if (disposables.isEmpty()) {
            return;
        }

        Iterator<Object> iterator = disposables.keySet().iterator();
        while (iterator.hasNext()) {
            Disposable disposable = disposables.get(iterator.next());
            // Entries that are already disposed are skipped, and the map is emptied only after the
            // loop so the iterator stays valid.
            if (!disposable.isDisposed()) disposable.dispose();
        }

        disposables.clear();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void add(Object tag, Disposable disposable) {
        // A tag that is already present is overwritten, and the earlier Disposable is not
        // disposed.
        disposables.put(tag, disposable);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void dispose2(Object tag) {
        if (disposables.isEmpty()) {
            return;
        }
        if (disposables.get(tag) == null) {
            return;
        }
        if (!disposables.get(tag).isDisposed()) disposables.get(tag).dispose();
        disposables.remove(tag);
    }

    /**
     * A tag with no entry counts as disposed, so an unknown tag returns true.
     */
    public boolean isDisposed2(Object tag) {
        if (disposables.isEmpty() || disposables.get(tag) == null) {
            return true;
        }
        return disposables.get(tag).isDisposed();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void remove(Object tag) {
        if (disposables.isEmpty()) {
            return;
        }
        // Drops the entry but leaves the Disposable's state unchanged; dispose2 also disposes it.
        disposables.remove(tag);
    }

}
