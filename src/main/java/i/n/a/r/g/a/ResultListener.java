package i.n.a.r.g.a;

public interface ResultListener<T> {
    void onResult(boolean flag, T result);
}
