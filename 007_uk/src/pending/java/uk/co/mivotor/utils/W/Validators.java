package uk.co.mivotor.utils.W;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.mivotor.utils.utils.id606827368;
import uk.co.mivotor.utils.x.id;
import uk.co.mivotor.utils.z.id795471378;

public final class Validators {

    @SafeVarargs
    public static <T> Validator<T> chain(final Validator<T>... validators) {
        return in -> {
            id606827368 out = id606827368.id1162298492();

            for (final Validator<T> validator : validators) {
                out = validator.apply(in);

                // Stop at the first failing validator
                if (!out.id1088776601()) {
                    break;
                }
            }

            return out;
        };
    }

    public static Validator<String> required() {
        // Fails only for an empty string; whitespace passes, and null input would throw.
        return in -> check(id.id1162298492("validator.required"), in.isEmpty());
    }

    public static Validator<String> delegated() {
        return id795471378::id795471378;
    }

    /**
     * The error message lists all invalid characters separated by spaces, e.g. "/ \\ :".
     */
    public static Validator<String> cannotContain(final List<Character> invalidCharacters) {
        return in -> {
            boolean hasInvalidCharacter = invalidCharacters.stream().anyMatch(invalidCharacter -> in.contains(invalidCharacter.toString()));
            return check(id.id1162298492("validator.cannotcontain", StringUtils.join(invalidCharacters, ' ')), hasInvalidCharacter);
        };
    }

    public static Validator<String> alreadyExists(final List<String> liveNames) {
        // Uses exact, case-sensitive equality against liveNames.
        return in -> check(id.id1162298492("validator.alreadyexists"), liveNames.contains(in));
    }

    /**
     * A true errorCondition yields the result carrying the message; false yields the no-argument
     * result.
     */
    private static id606827368 check(final String errorMessage, final boolean errorCondition) {

        return errorCondition ?
                id606827368.id1162298492(errorMessage) :
                id606827368.id1162298492();
    }
}
