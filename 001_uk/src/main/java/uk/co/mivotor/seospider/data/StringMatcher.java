package uk.co.mivotor.seospider.data;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class StringMatcher {
    /**
     * Case-insensitive match where leading or trailing " ' ! . \t \r \n and spaces are deemed
     * irrelevant.
     */
    public static boolean matchesAny(String value, List<String> patterns) {
        return patterns.stream().anyMatch(p -> StringUtils.strip(p, "\"'!.\t\n\r ").equalsIgnoreCase(
                StringUtils.strip(value, "\"'!.\t\n\r ")));

    }
}
