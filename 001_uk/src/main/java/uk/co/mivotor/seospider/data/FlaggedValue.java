/*
 * Immutable holder for a string value with an ignore-case flag and a strict flag.
 */
package uk.co.mivotor.seospider.data;

public record FlaggedValue(String value, boolean ignoreCase, boolean strict) {
}
