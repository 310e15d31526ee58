/*
 * Prints command-line help to standard output: a usage line with every option and its wrapped
 * description, the allowed values for one option, or a single wrapped message. Each print method
 * builds its text in a StringBuilder and then writes it through a PrintWriter on System.out.
 * wrapText splits the text into lines, using a width of 65 for option descriptions and lineLength
 * for messages.
 */
package uk.co.mivotor.seospider.cli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.build.BuildInfoProvider;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Helper class to print CLI help.
 */
public final class CliHelpPrinter {

    /**
     * Width for messages and the option-values header; a description indented 25 spaces and
     * wrapped at 65 also ends at column 90.
     */
    private static final int lineLength = 90;
    private static final int indentCharCount = 4;
    static final int descriptionIndentLength = 25;

    public static void printUsage(Options options) {
        final var pw = new PrintWriter(System.out);
        // build arguments line
        final String usageStart = String.format("%s: %s %s",
                Messages.translate("cli.usage"),
                BuildInfoProvider.getInstance().getExecutableName().replace(" ", ""),
                Messages.translate("cli.positional_arguments.options"));
        pw.println(usageStart + System.lineSeparator());

        // build each option line(s)
        var sb = new StringBuilder();
        sb.append(Messages.translate("cli.options")).append(System.lineSeparator());
        for (var option : new ArrayList<>(options.getOptions())) {
            var line = new StringBuilder();
            var shortOpt = option.getOpt();
            var longOpt = option.getLongOpt();

            if (shortOpt == null) {
                line.append(spaces(indentCharCount))
                        .append("--").append(longOpt);
            }
            else {
                line.append(" -").append(shortOpt);
                if (longOpt != null) line.append(", --").append(longOpt);
            }
            if (option.hasArg()) {
                String arg = option.getArgName();
                // An empty arg name prints a lone space instead of a placeholder; a null arg name
                // falls back to <arg>.
                if (arg != null && arg.isEmpty()) {
                    line.append(" ");
                }
                else {
                    line.append(" <").append(Objects.requireNonNullElse(arg, "arg")).append(">");
                }
            }

            sb.append(line.toString());
            var desc = option.getDescription();
            if (desc != null) {
                sb.append(System.lineSeparator());
                // wrapText ends every line but the last with a line separator, so each wrapped
                // line starts on its own row and gets its own indent.
                wrapText(desc, 65).forEach(s -> sb.append(spaces(descriptionIndentLength)).append(s));
            }

            sb.append(System.lineSeparator()).append(System.lineSeparator());
        }
        pw.println(sb.toString());
        pw.flush();
        pw.close();
    }

    public static void printOptionHelp(Option option) {
        // When the option offers choices, this prints a header naming --longOpt, a blank line and
        // one choice per line; otherwise it prints the translated no-extra-help message.
        var helpBuilderOpt = CliOptions.getOptionChoices(option);
        if (helpBuilderOpt.isPresent()) {
            var helpBuilder = new StringBuilder();
            appendWrapped(helpBuilder, Messages.translate("cli.all_arguments_list", "--" + option.getLongOpt()));
            helpBuilder.append(System.lineSeparator()).append(System.lineSeparator());

            for (var value : helpBuilderOpt.get()) {
                helpBuilder.append(value).append(System.lineSeparator());
            }

            try (final var pw = new PrintWriter(System.out)) {
                pw.println(helpBuilder.toString());
                pw.flush();
            }
        }
        else {
            printMessage(Messages.translate("cli.no_extra_help", "--" + option.getLongOpt()));
        }
    }

    /**
     * The argument is printed as given, not looked up, and wrapped at lineLength; the caller here
     * passes text already returned by Messages.translate.
     */
    public static void printMessage(String msgId) {
        try (final var pw = new PrintWriter(System.out)) {
            var sb = new StringBuilder();
            appendWrapped(sb, msgId);
            pw.println(sb.toString());
            pw.flush();
        }
    }

    private static void appendWrapped(StringBuilder builder, String text) {
        var lines = wrapText(text, lineLength);
        for (var line : lines) {
            builder.append(line);
        }
    }

    private static List<String> wrapText(String text, int length) {
        // The line count is only an estimate, length / width + 1, for example 130 / 65 + 1 = 3;
        // lines are cut until the text is used up.
        int approxLines = (text.length() / length) + 1;
        var result = new ArrayList<String>(approxLines);
        int start = 0;
        // The i == 0 test makes the loop run once even for empty text, so an empty string yields
        // one empty line.
        for (int i = 0; i == 0 || start < text.length(); i++) {
            // The space a line was cut at is skipped, so a cut never leaves an empty line.
            var subStr = text.substring(start).stripLeading();
            start = text.length() - subStr.length();
            // This truncates at the length passed in.
            var split = TextUtils2.truncateAtWord(subStr, length);
            // The trailing spaces are already included in split.length() when advancing start.
            start += split.length();
            var sb = new StringBuilder();
            sb.append(split.trim());
            // Only lines followed by more text get a separator, so the joined result has no
            // trailing line break.
            if (start < text.length()) sb.append(System.lineSeparator());
            result.add(sb.toString());
        }
        return result;
    }

    /**
     * Returns an empty string for zero or negative n.
     */
    private static String spaces(int n) {
        var sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(' ');
        return sb.toString();
    }
}
