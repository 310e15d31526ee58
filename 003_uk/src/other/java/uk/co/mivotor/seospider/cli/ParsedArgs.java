/*
 * Wraps an Apache Commons CLI parse of the arguments and answers value lookups for each option. If
 * parsing fails, no command line is kept, so every lookup reports the option as absent.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public final class ParsedArgs
{

	private final CommandLine line;

	private ParsedArgs(String[] args, Options options)
	{
		this.line = parseLine(args, options);
	}

	/**
	 * Parses the command line arguments
	 *
	 * @return ParsedArgs wrapper for the detected options
	 */
	public static ParsedArgs parse2(String[] args, Options options)
	{
		return new ParsedArgs(args, options);
	}

	public final Optional<List<String>> getValues(Option option)
	{
		List<String> value = null;
		if (line != null)
		{
			for (Option o : line.getOptions())
			{
				// Matches by long option name rather than by object identity, so an Option built
				// separately with the same long name still matches.
				if (o.getLongOpt().equals(option.getLongOpt()))
				{
					List<String> optVal;
					// An option given without values yields an empty list, which callers can tell
					// apart from an absent option (empty Optional).
					value = ((optVal = o.getValuesList()) == null) ? Collections.emptyList() : optVal;
					break;
				}
			}
		}
		return Optional.ofNullable(value);
	}

	private CommandLine parseLine(String[] args, Options options)
	{
		CommandLine line;
		try
		{
			line = new OptionalArgParser().parse(options, args);
		}
		catch (ParseException e)
		{
			// Parsing exception occurred - probably bad argument
			line = null;
		}
		return line;
	}

}
