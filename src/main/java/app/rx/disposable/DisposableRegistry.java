package app.rx.disposable;

import j.a.m0.b;

/**
 * Keeps disposables keyed by tag, holding one entry per tag.
 */
public interface DisposableRegistry<T>{
    void add(T tag, b disposable);
    void dispose2(T tag);
    void clear();
    void remove(T tag);
}
