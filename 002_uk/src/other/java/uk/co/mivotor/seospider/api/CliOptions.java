/*
 * Defines the Apache Commons CLI options that switch on each API from the command line, each with
 * a description looked up by message key. Most are plain flags. The Google Analytics, GA4 and
 * Search Console options take a fixed number of values, whose names are joined with "> <" so that
 * help output shows one angle-bracketed name per value.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.w.id1986286646;

/**
 * Static fields are built when the class is first initialised, so every description lookup runs at
 * that point.
 */
final class CliOptions {

    /**
     * No argument is declared, so the option is a switch and its presence alone is the setting.
     */
    static final Option USE_MAJESTIC = Option.builder()
        .longOpt("use-majestic")
        .desc(id1986286646.id1986286646("cli.use_api.majestic"))
        .build();

    static final Option USE_MOZSCAPE = Option.builder()
        .longOpt("use-mozscape")
        .desc(id1986286646.id1986286646("cli.use_api.mozscape"))
        .build();

    static final Option USE_AHREFS = Option.builder()
            .longOpt("use-ahrefs")
            .desc(id1986286646.id1986286646("cli.use_api.ahrefs"))
            .build();

    static final Option USE_PAGESPEED = Option.builder()
        .longOpt("use-pagespeed")
        .desc(id1986286646.id1986286646("cli.use_api.pagespeed"))
        .build();

    /**
     * Takes exactly five values in this order; for argument names A to E, help shows <A> <B> <C>
     * <D> <E>. The option is flagged as deprecated to Commons CLI but is still defined.
     */
    static final Option USE_GOOGLE_ANALYTICS = Option.builder()
        .longOpt("use-google-analytics")
        .numberOfArgs(5)
        .desc(id1986286646.id1986286646("cli.use_api.google_analytics"))
        .argName(String.join("> <", List.of(
                        id1986286646.id1986286646("cli.use_api.argument.google.google_account"),
                        id1986286646.id1986286646("cli.use_api.argument.google.account"),
                        id1986286646.id1986286646("cli.use_api.argument.google.property"),
                        id1986286646.id1986286646("cli.use_api.argument.google.view"),
                        id1986286646.id1986286646("cli.use_api.argument.google.segment")
                )))
        .deprecated()
        .build();

    /**
     * Takes four values: the first three match the option above, and a data stream replaces view
     * and segment.
     */
    static final Option USE_GOOGLE_ANALYTICS_4 = Option.builder()
        .longOpt("use-google-analytics-4")
        .numberOfArgs(4)
        .desc(id1986286646.id1986286646("cli.use_api.google_analytics_4"))
        .argName(String.join("> <", List.of(
                        id1986286646.id1986286646("cli.use_api.argument.google.google_account"),
                        id1986286646.id1986286646("cli.use_api.argument.google.account"),
                        id1986286646.id1986286646("cli.use_api.argument.google.property"),
                        id1986286646.id1986286646("cli.use_api.argument.google.data_stream")
                )))
        .build();

    /**
     * Takes two values: the Google account, then the website.
     */
    static final Option USE_GOOGLE_SEARCH_CONSOLE = Option.builder()
        .longOpt("use-google-search-console")
        .numberOfArgs(2)
        .desc(id1986286646.id1986286646("cli.use_api.google_search_console"))
        .argName(String.join("> <", List.of(
                        id1986286646.id1986286646("cli.use_api.argument.google.google_account"),
                        id1986286646.id1986286646("cli.use_api.argument.google.website")
                )))
        .build();

    /**
     * The AI options from here on are plain flags, like USE_MAJESTIC.
     */
    static final Option USE_OPENAI = Option.builder()
        .longOpt("use-openai")
        .desc(id1986286646.id1986286646("cli.use_api.openai"))
        .build();
    static final Option USE_OLLAMA = Option.builder()
        .longOpt("use-ollama")
        .desc(id1986286646.id1986286646("cli.use_api.ollama"))
        .build();
    static final Option USE_GEMINI = Option.builder()
        .longOpt("use-gemini")
        .desc(id1986286646.id1986286646("cli.use_api.gemini"))
        .build();
    static final Option USE_ANTHROPIC = Option.builder()
        .longOpt("use-anthropic")
        .desc(id1986286646.id1986286646("cli.use_api.anthropic"))
        .build();

}
