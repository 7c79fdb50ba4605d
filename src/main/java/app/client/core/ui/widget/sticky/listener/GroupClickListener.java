package app.client.core.ui.widget.sticky.listener;

/**
 * DecorationClickListener under the name the tag list uses.
 */
public interface GroupClickListener extends DecorationClickListener {

    void onGroupClick(int position, int id);

    @Override
    default void onHeaderClick(int position, int id) {
        onGroupClick(position, id);
    }
}
