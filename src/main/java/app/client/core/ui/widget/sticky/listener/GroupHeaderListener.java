package app.client.core.ui.widget.sticky.listener;

/**
 * DecorationTextProvider under the name the tag list uses.
 */
public interface GroupHeaderListener extends DecorationTextProvider {
}
