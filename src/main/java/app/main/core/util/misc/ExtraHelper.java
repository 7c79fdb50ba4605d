package app.main.core.util.misc;

/**
 * Holder of a screen's intent extras.
 */
public class ExtraHelper {
}
