/*
 * Parses the arguments once, at construction, through FilteringParser and answers value lookups by
 * an option's long name. If parsing throws ParseException, the stored command line is null and
 * every later lookup returns an empty Optional.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public final class CliArguments2 {

    private final CommandLine commandLine;

    private CliArguments2(String[] args, Options options) {
        commandLine = parseArguments(args, options);
    }

    public static CliArguments2 create(String args[], Options options) {
        return new CliArguments2(args, options);
    }

    /**
     * Matches on long option name, not on Option equality. It returns an empty list when the
     * option was given without values, and an empty Optional when the option is absent or parsing
     * failed.
     */
    public final Optional<List<String>> getOptionValues(Option option) {
        List<String> values = null;
        if (commandLine != null) {
            for (Option o : commandLine.getOptions()) {
                if (o.getLongOpt().equals(option.getLongOpt())) {
                    List<String> vals = o.getValuesList();
                    values = vals != null ? vals : Collections.emptyList();
                    break;
                }
            }
        }
        return Optional.ofNullable(values);
    }

    private CommandLine parseArguments(String[] args, Options options) {
        CommandLine cmd;
        try {
            cmd = new FilteringParser(this).parse(options, args);
        } catch (ParseException exc) {
            cmd = null;
        }
        return cmd;
    }

}
