/*
 * Defines the Apache Commons CLI options that switch on each API connector from the command line.
 * Every option is long-only, named use- followed by the service, and takes its help text from
 * Messages.translate, which runs once when the class is first loaded. The Google options take a
 * fixed number of arguments. Their argName joins the translated argument labels with "> <", so the
 * help output, which wraps the name in angle brackets, shows one bracketed placeholder per
 * argument.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.i18n.Messages;

/// API connector CLI options.
final class CliApiOptions {

    /**
     * Plain flags like this one take no argument; their presence alone turns the connector on.
     */
    static final Option MAJESTIC = Option.builder().longOpt("use-majestic").desc(Messages.translate("cli.use_api.majestic")).get();

    static final Option MOZSCAPE = Option.builder().longOpt("use-mozscape").desc(Messages.translate("cli.use_api.mozscape")).get();
    static final Option AHREFS = Option.builder().longOpt("use-ahrefs").desc(Messages.translate("cli.use_api.ahrefs")).get();
    static final Option PAGESPEED =
            Option.builder().longOpt("use-pagespeed").desc(Messages.translate("cli.use_api.pagespeed")).get();

    /**
     * Takes exactly five arguments, in the order of the five joined labels, and is built as
     * deprecated.
     */
    static final Option GOOGLE_ANALYTICS =
            Option.builder().longOpt("use-google-analytics").numberOfArgs(5).desc(Messages.translate("cli.use_api.google_analytics")).argName(
                    String.join("> <",
                            List.of(Messages.translate("cli.use_api.argument.google.google_account"),
                                    Messages.translate("cli.use_api.argument.google.account"),
                                    Messages.translate("cli.use_api.argument.google.property"),
                                    Messages.translate("cli.use_api.argument.google.view"),
                                    Messages.translate("cli.use_api.argument.google.segment")))).deprecated().get();


    /**
     * Same scheme with four arguments; unlike the option above, it is not deprecated.
     */
    static final Option GOOGLE_ANALYTICS_4 =
            Option.builder().longOpt("use-google-analytics-4").numberOfArgs(4).desc(Messages.translate("cli.use_api.google_analytics_4")).argName(
                    String.join("> <",
                            List.of(Messages.translate("cli.use_api.argument.google.google_account"),
                                    Messages.translate("cli.use_api.argument.google.account"),
                                    Messages.translate("cli.use_api.argument.google.property"),
                                    Messages.translate("cli.use_api.argument.google.data_stream")))).get();

    /**
     * Takes two arguments: the Google account label followed by the website label.
     */
    static final Option GOOGLE_SEARCH_CONSOLE =
            Option.builder().longOpt("use-google-search-console").numberOfArgs(2).desc(Messages.translate("cli.use_api.google_search_console")).argName(
                    String.join("> <", List.of(Messages.translate("cli.use_api.argument.google.google_account"),
                            Messages.translate("cli.use_api.argument.google.website")))).get();

    static final Option OPENAI = Option.builder().longOpt("use-openai").desc(Messages.translate("cli.use_api.openai")).get();

    static final Option OLLAMA = Option.builder().longOpt("use-ollama").desc(Messages.translate("cli.use_api.ollama")).get();

    static final Option GEMINI = Option.builder().longOpt("use-gemini").desc(Messages.translate("cli.use_api.gemini")).get();

    static final Option ANTHROPIC = Option.builder().longOpt("use-anthropic").desc(Messages.translate("cli.use_api.anthropic")).get();
    // add new api here.
}
