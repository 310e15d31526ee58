/*
 * Validates multi-line user agent match text by compiling each line as a pattern through
 * UserAgent, returning success or a failure that carries the exception's localized message.
 */
package uk.co.mivotor.analyser.user_agent;

import java.util.regex.PatternSyntaxException;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.utils.W.Validator;
import uk.co.mivotor.utils.utils.Outcome;

final class MatchesValidator implements Validator {

    private static Outcome validate(String matches) {
        var validation = Outcome.success();
        try {
            // The first line that throws PatternSyntaxException ends the loop, so later lines go
            // unchecked.
            matches.lines().forEach(UserAgent::compilePattern);
        } catch (PatternSyntaxException exception) {
            validation = Outcome.failure(exception.getLocalizedMessage());
        }
        return validation;
    }

    @Override
    public final Object apply(Object matches) {
        return validate((String) matches);
    }

}
