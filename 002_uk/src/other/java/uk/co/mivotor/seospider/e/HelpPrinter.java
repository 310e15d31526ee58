/*
 * Prints command line help to standard output. printHelp writes a usage line, then each option's
 * names, argument placeholder and wrapped description. printExtraHelp prints the value list that
 * CommandLineOptions.getExtraHelp holds for an option, or a message through printText when it
 * holds none. wrap splits text into rows that carry their own line separators.
 */
package uk.co.mivotor.seospider.e;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

import uk.co.mivotor.seospider.w.id1986286646;

public final class HelpPrinter {

    /**
     * Utility to print help for command line run options
     */
	public static void printHelp(final Options options) {
		// Output is buffered in this writer and only appears at the flush below.
		PrintWriter pw = new PrintWriter(System.out);

		// The usage line ends with an extra line separator, so a blank line follows it.
		pw.println(String.format("%s: %s %s",
				id1986286646.id1986286646("cli.usage"),
				uk.co.mivotor.utils.S.id1986286646.id1986286646().id().replace(" ", ""),
				id1986286646.id1986286646("cli.positional_arguments.options")) + System.lineSeparator());

		final List<Option> cliOptions = new ArrayList<>(options.getOptions());
		StringBuilder builder = new StringBuilder();
		builder.append(id1986286646.id1986286646("cli.options")).append(System.lineSeparator());

		for (final Option option : cliOptions) {
			final StringBuilder raw = new StringBuilder();
			final String shortOpt = option.getOpt();
			final String longOpt = option.getLongOpt();

			// Options without a short name are indented by four spaces; the others start " -x" and
			// add ", --long", as in " -h, --help".
			if (shortOpt == null) {
				raw.append(indent(4)).append("--").append(longOpt);
			} else {
				raw.append(" -").append(shortOpt);
				if (longOpt != null) {
					raw.append(", --").append(longOpt);
				}
			}

			// An empty argument name leaves one space, a null name prints "<arg>", and any other
			// name prints "<name>".
			if (option.hasArg()) {
				final String argWidth = option.getArgName();
				if (argWidth != null && argWidth.isEmpty()) {
					raw.append(" ");
				} else {
					raw.append(" <").append(argWidth != null ? argWidth : "arg").append(">");
				}
			}
			builder.append(raw.toString());

			final String description = option.getDescription();

			// The description starts on its own line, and each wrapped row gets the 25-space
			// indent.
			if (description != null) {
				builder.append(System.lineSeparator());
				final String descriptionIndent = indent(25);

				for (final String line : wrap(description, 65)) {
					builder.append(descriptionIndent).append(line);
				}
			}

			// Two separators end the entry and leave a blank line between options.
			builder.append(System.lineSeparator()).append(System.lineSeparator());
		}

		pw.println(builder.toString());
		pw.flush();
		pw.close();
	}

	public static void printExtraHelp(Option option) {
		// A null option throws NullPointerException in getExtraHelp.
		Optional<List<String>> help = CommandLineOptions.getExtraHelp(option);
		if (help.isPresent()) {
			StringBuilder builder = new StringBuilder();
			appendWrapped(builder, id1986286646.id1986286646("cli.all_arguments_list", "--" + option.getLongOpt()));
			builder.append(System.lineSeparator()).append(System.lineSeparator());
			for (String s : help.get()) {
				builder.append(s).append(System.lineSeparator());
			}
			try (PrintWriter pw = new PrintWriter(System.out)) {
				pw.println(builder.toString());
				pw.flush();
			}
		} else {
			printText(id1986286646.id1986286646("cli.no_extra_help", "--" + option.getLongOpt()));
		}
	}

	public static void printText(String text) {
		try (PrintWriter pw = new PrintWriter(System.out)) {
			StringBuilder builder = new StringBuilder();
			appendWrapped(builder, text);
			pw.println(builder.toString());
			pw.flush();
		}
	}

	/**
	 * Rows from wrap already end in separators, except the last, so they are joined directly.
	 */
	private static void appendWrapped(StringBuilder builder, String text) {
		for (final String line : wrap(text, 90)) {
			builder.append(line);
		}
	}

	private static List<String> wrap(String text, int width) {
		int thisPos;
		// The initial capacity is estimated from the length. For example, 130 characters at width 65
		// gives 130/65+1 = 3 rows.
		int size = text.length() / width + 1;

		List<String> result = new ArrayList<>(size);
		int pos = 0;

		// The i == 0 test makes the loop run once even for empty text, so at least one row is
		// returned.
		for (int i = 0; i == 0 || pos < text.length(); i++) {
			// Whitespace left at the cut is skipped first: a row cut at a leading space would be
			// empty and the position would never move on.
			String substring = text.substring(pos).stripLeading();
			// The position is moved past the stripped whitespace before the next row is taken.
			pos = text.length() - substring.length();
			String row = uk.co.mivotor.utils.R.id142006137.id185793919(substring, width);
			// The advance is the row length plus its trimmed whitespace; a row "abc " gives 4 + 1
			// = 5.
			thisPos = row.length() + (row.length() - row.trim().length());
			pos += thisPos;

			final StringBuilder builder = new StringBuilder();
			builder.append(row.trim());

			// The last row gets no separator, so the caller's own println ends the text.
			if (pos < text.length()) {
				builder.append(System.lineSeparator());
			}

			result.add(builder.toString());
		}

		return result;
	}

	private static String indent(int indent) {
		final StringBuilder builder = new StringBuilder();

		for (int i = 0; i < indent; i++) {
			builder.append(' ');
		}

		return builder.toString();
	}

}
