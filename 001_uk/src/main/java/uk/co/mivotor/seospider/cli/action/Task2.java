/*
 * Common task contract: runs with string arguments, may throw ConfigException.
 */
package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import uk.co.mivotor.utils.startup2.ConfigException;

public interface Task2 {
  void execute(final List<String> versionArguments) throws ConfigException;
}
