package lib.cardview.impl;

/**
 * Marks a card implementation whose size needs no minimum from the card (CCardView.onMeasure
 * passes the measure specs through for it). The implementations here are not of this kind.
 */
public abstract class CardViewImplApi21 implements CardViewImpl {
}
