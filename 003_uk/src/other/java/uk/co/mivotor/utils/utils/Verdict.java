/*
 * Immutable pass-or-fail outcome with a detail text. Factories build new instances, and merge
 * combines two verdicts, keeping the detail of the first failure. equals and hashCode use both
 * fields, while compareTo uses only the pass flag.
 */
package uk.co.mivotor.utils.utils;

import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class Verdict implements Comparable {

    /**
     * Shared passing instance with an empty detail; pass() returns a new, equal instance on each
     * call.
     */
    public static final Verdict SUCCESS = new Verdict(true, "");

    private final boolean passed;
    private final String detail;

    private Verdict(boolean passed, String detail) {
        this.passed = passed;
        this.detail = detail;
    }

    public Verdict(Verdict other) {
        this.passed = other.passed;
        this.detail = other.detail;
    }

    public static Verdict pass() {
        return new Verdict(true, "");
    }

    public static Verdict pass(String detail) {
        return new Verdict(true, detail);
    }

    public static Verdict fail() {
        return new Verdict(false, "");
    }

    public static Verdict fail(String detail) {
        return new Verdict(false, detail);
    }

    public final boolean getPassed() {
        return passed;
    }

    public final boolean isFailed() {
        return !passed;
    }

    public final String getDetail() {
        return detail;
    }

    /**
     * Passes only if both pass. The detail comes from this if it failed, else from other if that
     * failed, else it is empty, so pass details are dropped. E.g. fail("a").merge(fail("b")) gives
     * false with detail "a".
     */
    public final Verdict merge(Verdict other) {
        boolean mergedPassed = passed && other.passed;

        String mergedDetail = "";
        if (!passed) {
            mergedDetail = detail;
        } else if (!other.passed) {
            mergedDetail = other.detail;
        }

        return new Verdict(mergedPassed, mergedDetail);
    }

    /**
     * The function receives the pass flag and returns the new detail, e.g. p -> p ? "ok" : "bad".
     */
    public final Verdict withDetail(Function<Boolean, String> function) {
        return new Verdict(passed, function.apply(passed));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        // E.g. fail("x") prints "false (x)" and pass() prints "true".
        sb.append(passed);
        if (!detail.isEmpty()) {
            sb.append(" (").append(detail).append(")");
        }

        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean eq = false;
        if (this == obj) {
            eq = true;
        } else if (obj instanceof final Verdict other) {
            if (passed == other.passed
                    && Objects.equals(detail, other.detail)) {
                eq = true;
            }
        }
        return eq;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(passed)
                .append(detail)
                .toHashCode();
    }

    @Override
    public final int compareTo(Object that) {
        // Failed sorts before passed, since Boolean.compare puts false first. Two verdicts with
        // the same flag but different details compare as 0, unlike with equals.
        return Boolean.compare(this.passed, ((Verdict) that).passed);
    }

}
