/*
 * Keeps a phone history and an account history and records both inputs in one call, where a valid
 * value on either side empties the other side; the getters and checks read only the front entry of
 * each store.
 */
package app.history;

public class HistoryManager {
    private AccountHistory accountHistory = new AccountHistory();
    private PhoneHistory phoneHistory = new PhoneHistory();

    /**
     * Each store's record returns true for any valid input, even a repeat. With both inputs valid,
     * the account write empties the phone history just filled, leaving only the account; with only
     * the phone valid, the phone stays and the accounts are cleared.
     */
    public boolean record(String phone, String account) {
        boolean phoneChanged = phoneHistory.record(phone);
        if (phoneChanged) {
            accountHistory.clear2();
        }
        boolean accountChanged = accountHistory.record(account);
        if (accountChanged) {
            phoneHistory.clear2();
        }
        return phoneChanged || accountChanged;
    }

    public void clear() {
        phoneHistory.clear2();
        accountHistory.clear2();
    }

    /**
     * Throws IndexOutOfBoundsException when the account history is empty, for example right after
     * clear.
     */
    public String getLatestAccount() {
        return accountHistory.getLatest();
    }

    public String getLatestPhone() {
        return phoneHistory.getLatest();
    }

    public boolean hasRepeatedAccount() {
        return accountHistory.hasRepeated();
    }

    public boolean hasAccountCountAtLeast(int count) {
        return accountHistory.hasCountAtLeast(count);
    }

    public boolean hasRepeatedPhone() {
        return phoneHistory.hasRepeated();
    }
}
