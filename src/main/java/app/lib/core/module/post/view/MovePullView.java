package app.lib.core.module.post.view;

import app.view.HandlerListView;

/**
 * The scan-to-move screen as its presenter sees it: the list view contract plus cancelling the
 * screen's requests.
 */
public interface MovePullView extends HandlerListView {

    void cancelRequests();
}
