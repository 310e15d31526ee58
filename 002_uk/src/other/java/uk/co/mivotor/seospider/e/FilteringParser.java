/*
 * Filters the raw arguments and hands only recognised options, with their values, to
 * DefaultParser, so unknown tokens and stray positional arguments never reach the parse.
 */
package uk.co.mivotor.seospider.e;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

final class FilteringParser extends DefaultParser {

    @Override
    public final CommandLine parse(final Options options, final String[] arguments) throws ParseException {
        final List<String> rawArgs = new ArrayList<>();

        for (int i = 0; i < arguments.length; ++i) {
            final String arg = arguments[i];

            if (options.hasOption(arg)) {
                final Option option = options.getOption(arg);

                // An option that takes a value keeps it only when a next token exists and does not
                // start with "-". Otherwise the option is dropped, unless it is the last token and
                // its argument is optional. Example: "--x -1" drops --x, and also drops -1 if that
                // is no known option.
                if (option.hasArg()) {
                    if (i + 1 < arguments.length) {
                        final String nextArg = arguments[i + 1];
                        if (!nextArg.startsWith("-")) {
                            rawArgs.add(arg);
                            rawArgs.add(arguments[++i]);
                        }
                    } else if (option.hasOptionalArg()) {
                        rawArgs.add(arg);
                    }
                } else {
                    rawArgs.add(arg);
                }
            }
        }

        return super.parse(options, rawArgs.toArray(size -> new String[size]));
    }
}
