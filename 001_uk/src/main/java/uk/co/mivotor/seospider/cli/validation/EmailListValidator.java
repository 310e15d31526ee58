/*
 * Validates each address in the argument list. When any fail, the per-address messages are wrapped
 * with a heading naming the email option and a trailing blank line.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.LinkedList;
import java.util.List;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.email.EmailAddresses;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class EmailListValidator implements Validator2 {

    @Override
    public List<String> validate(List<String> addresses) {
        LinkedList<String> arguments = new LinkedList<>();
        for (String addr : addresses) {
            ValidationResult validationResult = EmailAddresses.validateAddress(addr);
            if (validationResult.isInvalid()) {
                arguments.add(translate("cli.error.email_on_complete.invalid_email", addr));
            }
        }

        // For example, two bad addresses give four lines: the heading, two messages and a blank
        // line. All-valid input, or an empty list, gives an empty result.
        if (!arguments.isEmpty()) {
            arguments.addFirst(translate("cli.error.problems_with_option", "--" + CliOptions.emailOnCompleteOption.getLongOpt()));
            arguments.addLast("");
        }

        return arguments;
    }
}
