package talvimex.sip.utils;

public class StringTools {

    /**
     * null, empty or only blanks
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The text between start and end. An empty start means from the beginning, an empty end (or
     * an end not found) means to the end. A start not found gives "".
     */
    public static String getValue(String str, String start, String end) {
        if (str == null) {
            return "";
        }
        int from = 0;
        if (!isNull(start)) {
            int i = str.indexOf(start);
            if (i < 0) {
                return "";
            }
            from = i + start.length();
        }
        int to = str.length();
        if (!isNull(end)) {
            int j = str.indexOf(end, from);
            if (j >= 0) {
                to = j;
            }
        }
        return str.substring(from, to);
    }

    /**
     * 11位手机号码，以1开头
     */
    public static boolean isChinaMobilePhoneNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    /**
     * Keeps only the digits of a number as typed or stored (blanks, dashes, brackets dropped) and
     * takes off the country code 86 (+86, 0086) before an 11-digit mobile number.
     */
    public static String convertToCallPhoneNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.startsWith("0086") && digits.length() == 15) {
            digits = digits.substring(4);
        } else if (digits.startsWith("86") && digits.length() == 13) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
