package app.history;

/**
 * Records only strings that match PHONE_PATTERN; others return false and leave entries unchanged.
 */
public class PhoneHistory extends HistoryStore {
    @Override
    public boolean isValid(String phone) {
        return RegexValidator.matches(RegexValidator.PHONE_PATTERN, phone);
    }
}
