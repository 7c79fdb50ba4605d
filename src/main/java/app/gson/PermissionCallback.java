package app.gson;

import i.k.a.l_2;
import i.k.a.m_2;

/**
 * Holds one pending request so that a() can pass it on to handlePageResult.
 */
public final class PermissionCallback implements m_2 {
    public final PermissionCallbacks.PendingRequest request;

    public PermissionCallback(PermissionCallbacks.PendingRequest r) {
        this.request = r;
    }

    @Override
    public final void a() {
        PermissionCallbacks.handlePageResult(this.request);
    }

    @Override
    public void b() {
        l_2.a(this);
    }
}
