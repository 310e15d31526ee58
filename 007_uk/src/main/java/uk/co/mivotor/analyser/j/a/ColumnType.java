/*
 * Column types that decide which text a query value may hold and which types take ordering
 * comparisons. Each constant carries a string test used by accepts(), which SqlBuilder calls
 * before it builds SQL. INT, DOUBLE and TIMESTAMP are the comparable ones.
 */
package uk.co.mivotor.analyser.j.a;

import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

import org.apache.commons.lang3.Strings;
import org.apache.commons.lang3.math.NumberUtils;

public enum ColumnType {
    STRING(uk.co.mivotor.utils.r.Predicates.alwaysTrue()),
    /**
     * INT and DOUBLE share one test, so INT also accepts a decimal such as 3.5.
     */
    INT(ColumnType::isNumber),
    DOUBLE(ColumnType::isNumber),
    TIMESTAMP(ColumnType::isTimestamp),
    BOOLEAN(ColumnType::isBoolean),
    UNSUPPORTED(uk.co.mivotor.utils.r.Predicates.alwaysFalse());

    private static final Set<ColumnType> COMPARABLE_TYPES = Collections.unmodifiableSet(
            EnumSet.of(
                    INT,
                    DOUBLE,
                    TIMESTAMP));

    private final Predicate<String> validator;

    ColumnType(Predicate<String> validator) {
        this.validator = validator;
    }

    public final boolean isComparable() {
        return COMPARABLE_TYPES.contains(this);
    }

    public final boolean accepts(String s) {
        return validator.test(s);
    }

    private static boolean isNumber(String s) {
        // Accepts any text that NumberUtils can turn into a number, such as 42 or -1.5; text like
        // abc fails.
        return NumberUtils.isCreatable(s);
    }

    private static boolean isBoolean(String s) {
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    // Values starting with '-' are rejected before parsing
    private static boolean isTimestamp(String s) {
        boolean valid = false;
        if (!Strings.CS.startsWith(s, "-")) {
            try {
                // Any parse failure, including text with extra characters after the pattern, is
                // caught and leaves the value rejected.
                DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss").parse(s);
                valid = true;
            } catch (Exception ignored) {
            }
        }

        return valid;
    }
}
