/*
 * Checks every address given for the email-on-complete option and adds one message for each
 * address whose check fails. A non-empty result is framed by an option heading and a trailing
 * blank line.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.email.EmailAddresses;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.Verdict;

public final class EmailListValidator implements Validator {

    @Override
    public final List<String> validate(final List<String> emails) {
        List<String> outputs = new LinkedList<>();
        Verdict result;

        for (String email : emails) {
            result = EmailAddresses.validate2(email);
            // Repeated failing addresses each produce their own message, since nothing removes
            // duplicates.
            if (result.isFailed()) {
                outputs.add(Messages.format("cli.error.email_on_complete.invalid_email", email));
            }
        }

        if (!outputs.isEmpty()) {
            outputs.addFirst(Messages.format("cli.error.problems_with_option", "--" + CliOptions.EMAIL_ON_COMPLETE.getLongOpt()));
            outputs.addLast("");
        }

        return outputs;
    }
}
