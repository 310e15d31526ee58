/*
 * Parses command-line arguments once against a given option set and answers per-option value
 * lookups from that stored result.
 */
package uk.co.mivotor.seospider.e;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public final class CommandLineArgs {
    private final CommandLine commandLine;

    private CommandLineArgs(String[] args, Options options) {
        this.commandLine = this.parseArgs(args, options);
    }

    public static CommandLineArgs parse(String[] args, Options options) {
        return new CommandLineArgs(args, options);
    }

    public final Optional<List<String>> getValues(Option option) {
        List values = null;
        if (this.commandLine != null) {
            Option[] parsedOptions;
            int count = (parsedOptions = this.commandLine.getOptions()).length;

            for(int i = 0; i < count; ++i) {
                Option parsed;
                // Options are matched by long name, so the lookup finds the parsed entry however
                // the option was written on the command line.
                if ((parsed = parsedOptions[i]).getLongOpt().equals(option.getLongOpt())) {
                    List valuesList;
                    // A present option without values yields an empty list, so callers can tell a
                    // supplied flag from an absent option.
                    values = (valuesList = parsed.getValuesList()) != null ? valuesList : Collections.emptyList();
                    break;
                }
            }
        }

        return Optional.ofNullable(values);
    }

    private CommandLine parseArgs(String[] args, Options options) {
        CommandLine line;
        try {
            line = (new id2017611188()).parse(options, args);
        } catch (ParseException e) {
            // A parse failure leaves the stored result null, so every later getValues call returns
            // an empty Optional rather than failing.
            line = null;
        }

        return line;
    }
}
