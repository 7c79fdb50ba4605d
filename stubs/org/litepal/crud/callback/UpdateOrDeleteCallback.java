// Stand-in for LitePal (org.litepal, not served by the registry): result of an asynchronous update or delete.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {

    void onFinish(int rowsAffected);
}
