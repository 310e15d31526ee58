/*
 * Runs a command with an argument list, argument mode, or none.
 */
package uk.co.mivotor.utils.utils;

import java.util.List;

public interface CommandRunner
{
	void execute(List<String> args);

	String getOutput();

	void execute(JavaArgsMode argsMode);

	default void execute()
	{
		execute(List.of());
	}
}
