/*
 * Tag-keyed contract for adding, disposing, removing and clearing RxJava Disposables.
 */
package app.rx.disposable;

import io.reactivex.disposables.Disposable;

public interface DisposableRegistry<T>{
    void add(T tag, Disposable disposable);
    void dispose2(T tag);
    void clear();
    void remove(T tag);
}
