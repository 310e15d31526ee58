/*
 * Pairs an immutable boolean with an explanation string, built through static factories. The and
 * method combines two values and keeps the reason of the first false operand, while map replaces
 * the reason based on the value. Equality and hashing use both value and reason, whereas ordering
 * uses the value alone.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class BooleanWithReason implements Comparable<BooleanWithReason> {
    private final boolean value;
    private final String reason;

    private BooleanWithReason(final boolean value, final String reason) {
        this.value = value;
        this.reason = reason;
    }

    public static BooleanWithReason createTrue() {
        return new BooleanWithReason(true, StringUtils.EMPTY);
    }

    public static BooleanWithReason createTrue(final String reason) {
        return new BooleanWithReason(true, reason);
    }

    public static BooleanWithReason createFalse() {
        return new BooleanWithReason(false, StringUtils.EMPTY);
    }

    public static BooleanWithReason createFalse(final String reason) {
        return new BooleanWithReason(false, reason);
    }

    public final boolean isTrue() {
        return this.value;
    }

    public final boolean isFalse() {
        return (!this.value);
    }

    public final String getReason() {
        return this.reason;
    }

    /**
     * Example: true("a").and(false("b")) gives false with reason "b", and
     * false("a").and(false("b")) keeps "a"; when both are true the reason is empty, so reasons
     * attached to true operands are dropped.
     */
    public final BooleanWithReason and(final BooleanWithReason other) {
        final boolean newValue = this.value && other.value;
        String newReason = StringUtils.EMPTY;
        if (!this.value) {
            newReason = this.reason;
        } else if (!other.value) {
            newReason = other.reason;
        }
        return new BooleanWithReason(newValue, newReason);
    }

    /**
     * The function receives the current value, and its result becomes the new reason; the value
     * itself is unchanged.
     */
    public final BooleanWithReason map(final Function<Boolean, String> function) {
        return new BooleanWithReason(this.value, function.apply(this.value));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.value);
        // An empty reason prints just the value, such as "false"; otherwise the output reads
        // "false (reason)".
        if (!this.reason.isEmpty()) {
            sb.append(" (");
            sb.append(this.reason);
            sb.append(")");
        }
        return sb.toString();
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean result;

        if (this == o) {
            result = true;
        } else if (!(o instanceof BooleanWithReason)) {
            result = false;
        } else {
            final BooleanWithReason other = (BooleanWithReason) o;
            result = (this.value == other.value) && Objects.equals(reason, other.reason);
        }

        return result;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(value)
                .append(reason)
                .toHashCode();
    }

    /**
     * The reason is ignored, so compareTo can return 0 for objects that equals treats as
     * different; false sorts before true.
     */
    @Override
    public final int compareTo(final BooleanWithReason other) {
        // Compare boolean value only
        return Boolean.compare(this.value, other.value);
    }
}
