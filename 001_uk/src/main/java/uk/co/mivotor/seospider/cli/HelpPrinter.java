package uk.co.mivotor.seospider.cli;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Helper class for writing command line interface usage information
 *
 */
public final class HelpPrinter {

    public static void printUsage(final Options options) {
        PrintWriter writer = new PrintWriter(System.out);

        {
            final String usageTitle = Messages.translate("cli.usage");
            final String name = ProjectProperties.getInstance().getProductName().replace(" ", "");
            final String usageParams = Messages.translate("cli.positional_arguments.options");
            String line = String.format("%s: %s %s", usageTitle, name, usageParams);
            writer.println(line + System.lineSeparator());
        }

        final StringBuilder builder = new StringBuilder();
        builder.append(Messages.translate("cli.options"))
               .append(System.lineSeparator());

        // add each option line with parameters (if any)
        for(Option option : new ArrayList<Option>(options.getOptions())) {
            StringBuilder optBuilder = new StringBuilder();
            String shortOpt = option.getOpt();
            String longOpt = option.getLongOpt();
            // either short or long option must exist for every entry
            if(shortOpt == null) {
                optBuilder.append(HelpPrinter.spaces(4))
                          .append("--")
                          .append(longOpt);
            } else {
                optBuilder.append(" -").append(shortOpt);
                if(longOpt != null) {
                    optBuilder.append(", --").append(longOpt);
                }
            }
            // add the argument
            if(option.hasArg()) {
                final String argName = option.getArgName();
                // An empty arg name prints only a space; a null one falls back to "<arg>".
                if(argName != null && argName.isEmpty()) {
                    optBuilder.append(" ");
                } else {
                    optBuilder.append(" <").append(argName != null ? argName : "arg").append(">");
                }
            }
            builder.append(optBuilder.toString());
            // description
            final String description = option.getDescription();
            if(description != null) {
                builder.append(System.lineSeparator());  // new line before the description
                // Continuation lines after the first are also indented by 25 spaces, since each
                // wrapped line gets the indent.
                final String indent = HelpPrinter.spaces(25);
                for(String line : HelpPrinter.wrapText(description, 65)) {
                    builder.append(indent).append(line);
                }
            }
            builder.append(System.lineSeparator()).append(System.lineSeparator());
        }
        writer.println(builder.toString());
        writer.flush();
        // Closing this writer also closes System.out, so nothing can be printed to standard output
        // afterwards.
        writer.close();
    }

    public static void printOptionHelp(final Option option) {
        final Optional<List<String>> choices = CliOptions.getOptionChoices(option);
        if(choices.isPresent()) {
            final StringBuilder builder = new StringBuilder();
            final String msg = Messages.translate("cli.all_arguments_list", "--" + option.getLongOpt());
            HelpPrinter.appendWrapped(builder, msg);
            builder.append(System.lineSeparator()).append(System.lineSeparator());
            for(String choice : choices.get()) {
                builder.append(choice)
                       .append(System.lineSeparator());
            }
            // try-with-resources closes System.out here as well, as does printMessage.
            try(PrintWriter writer = new PrintWriter(System.out)) {
                writer.println(builder.toString());
                writer.flush();
            }
        } else {
            final String msg = Messages.translate("cli.no_extra_help", "--" + option.getLongOpt());
            printMessage(msg);
        }
    }

    public static void printMessage(final String message) {
        try(PrintWriter writer = new PrintWriter(System.out)) {
            final StringBuilder builder = new StringBuilder();
            HelpPrinter.appendWrapped(builder, message);
            writer.println(builder.toString());
            writer.flush();
        }
    }

    private static void appendWrapped(final StringBuilder builder, final String text) {
        for(String line : HelpPrinter.wrapText(text, 90)) {
            builder.append(line);
        }
    }

    // lines are cut at a word within maxLineLength characters until the text is used up
    private static List<String> wrapText(final String text, final int maxLineLength) {
        String desc = text;
        int offset = 0;
        // Estimated line count, e.g. 130 characters at 65 gives 3 lines; cuts at a word boundary
        // can make the text need more lines than this.
        int amount = desc.length() / maxLineLength + 1;
        final List<String> lines = new ArrayList<>(amount);
        for(int i = 0; i == 0 || offset < desc.length(); ++i) {
            // The space a line was cut at is skipped, so a cut never leaves an empty line that
            // does not move on.
            final String tmp = desc.substring(offset).stripLeading();
            offset = desc.length() - tmp.length();
            // The cut is at a word within maxLineLength characters, so appendWrapped at 90
            // wraps at 90.
            final String tmp2 = TextUtils2.truncateAtWord(tmp, maxLineLength);
            // Advances past the kept text, whitespace included; the whitespace is trimmed
            // from the line itself.
            offset += tmp2.length();
            final StringBuilder line = new StringBuilder();
            line.append(tmp2.trim());
            // Every line but the last ends in a line separator, so callers can concatenate them
            // directly.
            if(offset < desc.length()) {
                line.append(System.lineSeparator());
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * @param amount amount of spaces
     * @return string of spaces
     */
    private static String spaces(int amount) {
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < amount; ++i) {
            builder.append(' ');
        }
        return builder.toString();
    }
}
