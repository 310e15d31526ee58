/*
 * Enum with two constants, WITH_JAVA_ARGS and WITHOUT_JAVA_ARGS, used as a two-way choice.
 */
package uk.co.mivotor.utils.utils;

public enum JavaArgsMode {
    WITH_JAVA_ARGS,
    WITHOUT_JAVA_ARGS
}
