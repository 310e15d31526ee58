package uk.co.mivotor.utils.aq;

/**
 * A simple value object representing a key-value pair.
 *
 * <p>This immutable record is used to hold parsed key-value data from
 * resource files.
 */
public record KeyValue(String key, String value) {}
