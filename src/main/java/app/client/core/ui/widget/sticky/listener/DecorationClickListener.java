package app.client.core.ui.widget.sticky.listener;

/**
 * Told when a header drawn by PowerfulStickyDecoration is tapped: the position of the group's
 * first row and the id of the header view tapped (the header's own id when no child with an id
 * was hit). Callers implement it as onClick, onDecorationClick or onHeaderClick.
 */
public interface DecorationClickListener {

    default void onClick(int position, int id) {
        onDecorationClick(position, id);
    }

    default void onDecorationClick(int position, int id) {
        onHeaderClick(position, id);
    }

    default void onHeaderClick(int position, int id) {
    }
}
