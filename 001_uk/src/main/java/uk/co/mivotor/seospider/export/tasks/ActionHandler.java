/*
 * Contract for named actions over a list of argument strings: validate returns a list of messages,
 * filter2 returns its input unchanged unless overridden, and execute may throw ConfigException.
 */
package uk.co.mivotor.seospider.export.tasks;

import java.util.List;

import uk.co.mivotor.utils.startup2.ConfigException;

public interface ActionHandler {
	List<String> validate(List<String> unmatchedArgs);

	default List<String> filter2(List<String> unmatchedArgs) {
		return unmatchedArgs;
	}

	void execute(List<String> unmatchedArgs) throws ConfigException;

	String getName();
}
