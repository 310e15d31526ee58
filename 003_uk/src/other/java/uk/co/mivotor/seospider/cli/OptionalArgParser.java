package uk.co.mivotor.seospider.cli;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Parser that filters the command line tokens before handing them to
 * {@link DefaultParser}.
 */
final class OptionalArgParser extends DefaultParser {

  /**
   * Parses the command line arguments in <code>args</code>.
   * <p>Only tokens naming a known option are kept. For an option that takes an
   * argument, the following token is kept as its value unless it starts with
   * "-", in which case the option is dropped. An option at the end of the line
   * without a value is kept only if its argument is optional.</p>
   *
   * @param options The specified Options
   * @param args The command line arguments
   *
   * @return the parsed command line
   *
   * @throws ParseException if there are any problems encountered
   *                        while parsing the command line tokens.
   */
  @Override
  public final CommandLine parse(final Options options, final String[] args) throws ParseException {
    final List<String> tokens = new ArrayList<>();
    int index = 0;

    // Tokens that do not name a known option, including stray values, are silently dropped rather
    // than causing a parse error.
    while (index < args.length) {
      final String current = args[index++];
      if (options.hasOption(current)) {
        final Option option = options.getOption(current);
        if (option.hasArg()) {
          if (index < args.length) {
            // A following token that starts with "-" is taken as the next option, so the current
            // option and its missing value are both dropped instead of failing. Negative numbers
            // as values are dropped in the same way.
            if (!args[index].startsWith("-")) { // option value
              tokens.add(current);
              tokens.add(args[index++]);
            } // else the option is dropped
          } else {
            // An option at the end with no value is kept only if its argument is optional, such as
            // --help or --save-logs.
            if (option.hasOptionalArg()) {
              tokens.add(current);
            }
          }
        } else {
          tokens.add(current);
        }
      }

    }
    // Only the filtered tokens reach DefaultParser, so its group and argument-count checks apply
    // to the cleaned line.
    return super.parse(options, tokens.toArray(String[]::new));
  }
}
