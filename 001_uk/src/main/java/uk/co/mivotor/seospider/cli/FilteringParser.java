/*
 * Strips argv down to options that the given Options knows, before handing it to Commons CLI's
 * DefaultParser, so unknown tokens and stray values never reach the real parse.
 */
package uk.co.mivotor.seospider.cli;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

final class FilteringParser extends DefaultParser {

    /**
     * Only checks the argument for null and keeps no reference to it.
     */
    FilteringParser(CliArguments2 arguments) {
        Objects.requireNonNull(arguments);
    }

    // Passes on only known options (with their value when one follows), dropping all other tokens.
    @Override
    public final CommandLine parse(Options options, String[] argv) throws ParseException {
        List<String> commandTokens = new ArrayList<>();
        for (int i = 0; i < argv.length; ) {
            String token = argv[i++];
            // Commons CLI's hasOption strips leading hyphens, so both "-x" and "--long" forms
            // match here.
            if (options.hasOption(token)) {
                Option option = options.getOption(token);
                if (!option.hasArg()) {
                    commandTokens.add(token);
                } else {
                    if (i < argv.length) {
                        String nextToken = argv[i];
                        // An option needing a value is dropped when the next token starts with
                        // "-". For example, "--config -x" drops "--config", and "-x" is then
                        // checked as its own token.
                        if (!nextToken.startsWith("-")) {
                            commandTokens.add(token);
                            commandTokens.add(argv[i++]);
                        }
                    } else if (option.hasOptionalArg()) {
                        commandTokens.add(token);
                    }
                }
            }
        }
        return super.parse(options, commandTokens.toArray(String[]::new));
    }
}
