/*
 * Enum with two constants and no state, selecting with or without Java arguments.
 */
package uk.co.mivotor.utils.utils;

public enum JavaArgsMode {
  WITH_JAVA_ARGS,
  WITHOUT_JAVA_ARGS
}
