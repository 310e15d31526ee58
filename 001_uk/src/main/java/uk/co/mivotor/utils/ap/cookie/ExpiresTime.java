package uk.co.mivotor.utils.ap.cookie;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Represents the time specified in the time token: three fields of one or two digits separated by
 * ':'. Range checks such as 0 to 23 are not made here.
 */
final class ExpiresTime {
    /**
     * matches() needs the whole string to fit, so "12:30:45Z" and "1:2" are rejected. Only digits
     * are allowed, so no sign.
     */
    private static final Pattern PATTERN = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");

    private final int hour;
    private final int minute;
    private final int second;

    private ExpiresTime(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    static ExpiresTime parse(String rawValue) {
        final Matcher matcher = PATTERN.matcher(rawValue);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid time: " + rawValue);
        }
        // Each group holds at most two digits, so parseInt can neither fail nor overflow here.
        return new ExpiresTime(Integer.parseInt(matcher.group(1)),
                               Integer.parseInt(matcher.group(2)),
                               Integer.parseInt(matcher.group(3)));
    }

    static boolean matches(String rawValue) {
        return PATTERN.matcher(rawValue).matches();
    }

    int getHour() {
        return hour;
    }

    int getMinute() {
        return minute;
    }

    int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        // Fields are printed without zero padding, so "09:05:00" prints as "9:5:0".
        return hour + ":" + minute + ":" + second;
    }
}
