/*
 * Builds string Validators that return an Outcome, taking their failure messages from Messages;
 * chain composes several validators into one that runs them in order.
 */
package uk.co.mivotor.utils.W;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;
import uk.co.mivotor.utils.z.FileHelper;

public final class Validators {

    @SafeVarargs
    public static <T> Validator<T> chain(final Validator<T>... validators) {
        // The chained validator returns the first failure; if all pass it returns the last
        // success, and with no validators it returns Outcome.success().
        return in -> {
            Outcome out = Outcome.success();

            for (final Validator<T> validator : validators) {
                out = validator.apply(in);

                // Stop at the first failing validator
                if (!out.isSuccess()) {
                    break;
                }
            }

            return out;
        };
    }

    public static Validator<String> required() {
        // Only the empty string fails, so whitespace such as " " passes, while null input throws.
        return in -> check(Messages.getString("validator.required"), in.isEmpty());
    }

    public static Validator<String> delegated() {
        return FileHelper::validateWritableDirectory;
    }

    public static Validator<String> cannotContain(final List<Character> invalidCharacters) {
        return in -> {
            // Each character is tested by substring search, so with the list ['/', ':'] the name
            // "a:b" fails and the message lists "/ :".
            boolean hasInvalidCharacter = invalidCharacters.stream().anyMatch(invalidCharacter -> in.contains(invalidCharacter.toString()));
            return check(Messages.getString("validator.cannotcontain", StringUtils.join(invalidCharacters, ' ')), hasInvalidCharacter);
        };
    }

    public static Validator<String> alreadyExists(final List<String> liveNames) {
        // The match against liveNames is exact and case-sensitive.
        return in -> check(Messages.getString("validator.alreadyexists"), liveNames.contains(in));
    }

    private static Outcome check(final String errorMessage, final boolean errorCondition) {

        return errorCondition ?
                Outcome.failure(errorMessage) :
                Outcome.success();
    }
}
