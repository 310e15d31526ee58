/*
 * Checks each value as an email address and collects one translated error per invalid address,
 * keeping input order.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.q.EmailChecker;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.utils.EmailCheckResult;

/**
 * Validator for email on complete option
 */
public final class EmailListValidator implements Validator  {

    @Override
    public List<String> validate(final List<String> values) {
        final LinkedList<String> errors = new LinkedList<>();
        for (final String value : values) {
            final EmailCheckResult check = EmailChecker.check(value);
            if (check.isInvalid()) {
                errors.add(Messages.get("cli.error.email_on_complete.invalid_email", value));
            }
        }
        // The header naming the option goes first and a blank line goes last only when something
        // failed, so valid input yields an empty list.
        if (!errors.isEmpty()) {
            errors.addFirst(Messages.get("cli.error.problems_with_option",
                    "--" + CliOptions.EMAIL_ON_COMPLETE.getLongOpt()));
            errors.addLast("");
        }
        return errors;
    }

}
