/*
 * Builds reusable checks that turn an input into a BooleanWithReason. Each check either passes or
 * fails with a message fetched from UtilsKeys. The combine methods chain other validators, and
 * every single check reports its outcome through resultFor.
 */
package uk.co.mivotor.utils.ui;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class Validators {
    
    private Validators() {

    }

    /**
     * A validator is just a function from the value to a pass, or to a failure that carries its
     * reason.
     */
    public interface Validator<T> extends Function<T, BooleanWithReason> {
        
    }

    @SafeVarargs
    public static <T> Validator<T> combineAnd(final Validator<T>... validators) {

        // Stops at the first failure and returns it. If every validator passes, the last pass is
        // returned, and with no validators the initial pass stands.
        return node -> {
            BooleanWithReason ok = BooleanWithReason.createTrue();
            for (Validator<T> validation : validators) {
                ok = validation.apply(node);
                if (!ok.isTrue()) {
                    break;
                }
            }
            return ok;
        };

    }

    @SafeVarargs
    public static <T> Validator<T> combineOr(final Validator<T>... validators) {

        // Stops at the first pass. Otherwise the last validator's failure, with its reason, is
        // returned; with no validators the result is the failure created before the loop.
        return node -> {
            BooleanWithReason ok = BooleanWithReason.createFalse("");
            for (Validator<T> validation : validators) {
                ok = validation.apply(node);
                if (ok.isTrue()) {
                    break;
                }
            }
            return ok;
        };
    }

    public static <T> Validator<T> createCustom(final String errorMessage, final boolean failed) {

        // Ignores the input entirely, so the outcome is fixed when the validator is made.
        return node -> resultFor(errorMessage, failed);
    }

    public static Validator<String> isEmpty() {

        // Passes only for the empty string and reports the not-equal message for anything else.
        return stringEquals("");
    }

    public static Validator<String> required() {

        return node -> resultFor(UtilsKeys.getString("validator.required"), node.isEmpty());
    }

    /**
     * Validates that the input corresponds to an existing writable directory.
     *
     * @return a validator
     */
    public static Validator<String> directoryExistsAndIsWritable() {

        return SFFileUtils::isDirWritable;
    }

    public static Validator<String> stringNotContain(final List<Character> elements) {

        return node -> {
            boolean found = false;
            for (final Character c : elements) {
                if (node.contains(c.toString())) {
                    found = true;
                    break;
                }
            }
            // Fails if any listed character occurs in the input. The message lists all the
            // characters separated by spaces, so ['/', ':'] gives "/ :".
            return resultFor(UtilsKeys.getCompoundString("validator.cannotcontain", StringUtils.join(elements, ' ')), found);
        };
    }

    public static Validator<String> fileTypeIs(final String fileType) {

        // The suffix test ignores case, so "Report.CSV" passes fileTypeIs(".csv").
        return s -> resultFor(UtilsKeys.getCompoundString("validator.files.wrong_file_type", fileType), !s.toLowerCase().endsWith(fileType.toLowerCase()));
    }

    public static Validator<String> fileExists() {

        // An empty path passes; only a non-empty path that does not exist fails.
        return s -> resultFor(UtilsKeys.getString("validator.files.doesnotexist"), !(s.isEmpty() || new File(s).exists()));
    }

    public static Validator<String> stringNotIn(final List<String> elements) {

        return input -> resultFor(UtilsKeys.getString("validator.alreadyexists"), elements.contains(input));
    }

    public static Validator<String> stringExistsNoMoreThanOnce(final List<String> elements) {

        // Fails only when the input occurs two or more times, so a list that already holds the
        // value once still passes. For example, ["a","b","a"] with "a" counts 2 and fails.
        return input -> resultFor(UtilsKeys.getString("validator.alreadyexists"), elements.stream().filter(input::equals).count() > 1);
    }

    public static Validator<String> stringEquals(final String stringToMatch) {

        return input -> resultFor(UtilsKeys.getString("validator.notequal"), !input.equals(stringToMatch));
    }

    /**
     * When shouldFail is true, returns a failure whose reason is the given text; otherwise returns
     * a plain pass.
     */
    private static BooleanWithReason resultFor(final String errorKey, final boolean shouldFail) {
        if (shouldFail) {
            return BooleanWithReason.createFalse(errorKey);
        }
        return BooleanWithReason.createTrue();
    }
}
