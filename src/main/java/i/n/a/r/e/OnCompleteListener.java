package i.n.a.r.e;

public interface OnCompleteListener {
    public void onComplete();
}
