package app.client.core.filter;

import app.util.DecimalInputFilter;

/**
 * An amount of money: digits with at most two decimal places (DecimalInputFilter).
 */
public class MoneyInputFilter extends DecimalInputFilter {
}
