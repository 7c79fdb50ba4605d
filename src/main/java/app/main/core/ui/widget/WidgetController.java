package app.main.core.ui.widget;

/**
 * Holder type of a presenter field that is never set.
 */
public class WidgetController {
}
