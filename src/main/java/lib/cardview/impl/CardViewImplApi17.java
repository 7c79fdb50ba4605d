package lib.cardview.impl;

/**
 * The card implementation CCardView uses from API 17 on (see CardViewImplBase).
 */
public class CardViewImplApi17 extends CardViewImplBase {
}
