/*
 * Apache Commons CLI option definitions, one for each API that can be enabled from the command
 * line. Descriptions and argument names are looked up through Messages when the class is loaded.
 * Options with no argument count are plain switches; the three Google options take fixed argument
 * counts whose order matches the indexes read in ApiAccountConfigs.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.messages.Messages;

final class ApiOptions {

    static final Option majesticOption = Option.builder()
            .longOpt("use-majestic")
            .desc(Messages.get("cli.use_api.majestic"))
            .get();

    static final Option mozscapeOption = Option.builder()
            .longOpt("use-mozscape")
            .desc(Messages.get("cli.use_api.mozscape"))
            .get();

    static final Option ahrefsOption = Option.builder()
            .longOpt("use-ahrefs")
            .desc(Messages.get("cli.use_api.ahrefs"))
            .get();

    static final Option pageSpeedOption = Option.builder()
            .longOpt("use-pagespeed")
            .desc(Messages.get("cli.use_api.pagespeed"))
            .get();

    /**
     * Takes five values: Google account, account, property, view and segment, in that order. The
     * names are joined with "> <" so that, with the angle brackets the help formatter adds around
     * an argument name, help text shows each as its own placeholder.
     */
    static final Option googleAnalyticsOption = Option.builder()
            .longOpt("use-google-analytics")
            .numberOfArgs(5)
            .desc(Messages.get("cli.use_api.google_analytics"))
            .argName(String.join("> <", List.of(
                    Messages.get("cli.use_api.argument.google.google_account"),
                    Messages.get("cli.use_api.argument.google.account"),
                    Messages.get("cli.use_api.argument.google.property"),
                    Messages.get("cli.use_api.argument.google.view"),
                    Messages.get("cli.use_api.argument.google.segment")
            )))
            .deprecated()
            .get();

    /**
     * Takes four values, the last being a data stream instead of a view and segment.
     */
    static final Option googleAnalytics4Option = Option.builder()
            .longOpt("use-google-analytics-4")
            .numberOfArgs(4)
            .desc(Messages.get("cli.use_api.google_analytics_4"))
            .argName(String.join("> <", List.of(
                    Messages.get("cli.use_api.argument.google.google_account"),
                    Messages.get("cli.use_api.argument.google.account"),
                    Messages.get("cli.use_api.argument.google.property"),
                    Messages.get("cli.use_api.argument.google.data_stream")
            )))
            .get();

    /**
     * Takes two values: the Google account and the website.
     */
    static final Option googleSearchConsoleOption = Option.builder()
            .longOpt("use-google-search-console")
            .numberOfArgs(2)
            .desc(Messages.get("cli.use_api.google_search_console"))
            .argName(String.join("> <", List.of(
                    Messages.get("cli.use_api.argument.google.google_account"),
                    Messages.get("cli.use_api.argument.google.website")
            )))
            .get();

    /**
     * The AI options are plain switches taking no values.
     */
    static final Option openAiOption = Option.builder()
            .longOpt("use-openai")
            .desc(Messages.get("cli.use_api.openai"))
            .get();

    static final Option ollamaOption = Option.builder()
            .longOpt("use-ollama")
            .desc(Messages.get("cli.use_api.ollama"))
            .get();

    static final Option geminiOption = Option.builder()
            .longOpt("use-gemini")
            .desc(Messages.get("cli.use_api.gemini"))
            .get();

    static final Option anthropicOption = Option.builder()
            .longOpt("use-anthropic")
            .desc(Messages.get("cli.use_api.anthropic"))
            .get();
}
