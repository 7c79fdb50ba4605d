package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows mobile numbers and compares numbers read by the scanner.
 */
public class PhoneFormatter {

    private PhoneFormatter() {
    }

    /**
     * An 11-digit number in groups of 3, 4 and 4: ("13812345678", " ") gives "138 1234 5678".
     * Other lengths come back unchanged.
     */
    public static String formatWithSeparator(String mobile, String separator) {
        if (mobile == null || mobile.length() != 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + separator + mobile.substring(3, 7) + separator + mobile.substring(7);
    }

    public static String formatMobile(String mobile) {
        return formatWithSeparator(mobile, " ");
    }

    /**
     * The positions at which the numbers do not all have the same character (up to the longest
     * number): ["13800000001", "13800000002"] gives [10]. Null or fewer than two numbers give an
     * empty list.
     */
    public static List<Integer> findDiffPositions(List<String> phones) {
        List<Integer> positions = new ArrayList<>();
        if (phones == null || phones.size() < 2) {
            return positions;
        }
        int length = 0;
        for (String phone : phones) {
            length = Math.max(length, phone == null ? 0 : phone.length());
        }
        String first = phones.get(0);
        for (int i = 0; i < length; i++) {
            Character ref = first != null && i < first.length() ? first.charAt(i) : null;
            for (String phone : phones) {
                Character c = phone != null && i < phone.length() ? phone.charAt(i) : null;
                if (ref == null ? c != null : !ref.equals(c)) {
                    positions.add(i);
                    break;
                }
            }
        }
        return positions;
    }

    public static List<Integer> findDiffIndexes(List<String> phones) {
        return findDiffPositions(phones);
    }

    /**
     * One row per number for the result screen: "phone" holds the number, "htmlPhone" the number
     * with the digits that differ from the other numbers in red.
     */
    public static List<Map<String, String>> toPhoneMaps(List<String> phones) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (phones == null) {
            return rows;
        }
        List<Integer> diff = findDiffPositions(phones);
        for (String phone : phones) {
            if (phone == null) {
                continue;
            }
            StringBuilder html = new StringBuilder();
            for (int i = 0; i < phone.length(); i++) {
                if (diff.contains(i)) {
                    html.append("<font color='#FF0000'>").append(phone.charAt(i)).append("</font>");
                } else {
                    html.append(phone.charAt(i));
                }
            }
            Map<String, String> row = new HashMap<>();
            row.put("phone", phone);
            row.put("htmlPhone", html.toString());
            rows.add(row);
        }
        return rows;
    }

    public static List<Map<String, String>> toPhoneItems(List<String> phones) {
        return toPhoneMaps(phones);
    }
}
