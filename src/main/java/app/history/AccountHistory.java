/*
 * Recent-account history that records only text matching RegexValidator.ACCOUNT_PATTERN.
 */
package app.history;

public class AccountHistory extends HistoryStore {
    @Override
    public boolean isValid(String account) {
        return RegexValidator.matches(RegexValidator.ACCOUNT_PATTERN, account);
    }
}
