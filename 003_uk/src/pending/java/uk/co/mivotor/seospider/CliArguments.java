package uk.co.mivotor.seospider;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.stream.Stream;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.cli.CliOptions;

import uk.co.mivotor.seospider.cli.CliArguments2;
import uk.co.mivotor.utils.exceptions.ArgumentProcessor;

public final class CliArguments {

  private static final Logger logger = LogManager.getLogger(CliArguments.class);

  private CliArguments() {}

  public static boolean hasOption(final uk.co.mivotor.seospider.cli.CliArguments args) {
    return args.isReused(CliOptions.historyOption);
  }

  /**
   * On Windows, URL decodes every argument when the history option is present; otherwise the
   * processed arguments are returned unchanged.
   */
  public static String[] decodeWindowsArgs(final String[] args) {
    // All later steps work on the processed arguments, so the result is the processed form even
    // when nothing is decoded.
    final var pArgs1 = ArgumentProcessor.process(args);
    String[] result = pArgs1;
    var pArgs = pArgs1;
    var options = new Options();
    Option history = CliOptions.historyOption;
    options.addOption(history);
    var commandLine = CliArguments2.parse(pArgs, options);
    // The history option is parsed on its own so decoding depends only on its presence; arguments
    // are decoded only when it is set and the platform is Windows, so other platforms see them as
    // processed.
    if ((commandLine.getValues(history)).isPresent() && SystemUtils.IS_OS_WINDOWS) {
      result =
          Stream.of(result)
              .map(val -> urlDecode(val))
              .toArray(
                  (size) -> {
                    return new String[size];
                  });
    }

    return result;
  }

  public static String urlEncode(final String arg) {
    return URLEncoder.encode(arg, StandardCharsets.UTF_8);
  }

  /**
   * Returns the input unchanged when it holds a malformed percent escape, so one bad argument
   * never aborts decoding of the rest.
   */
  public static String urlDecode(final String arg) {
    var decoded = arg;
    try {
      decoded = URLDecoder.decode(arg, StandardCharsets.UTF_8);
    } catch (final IllegalArgumentException e) {
      logger.warn("Failed to decode string, falling back to unmodified string");
    }
    return decoded;
  }
}
