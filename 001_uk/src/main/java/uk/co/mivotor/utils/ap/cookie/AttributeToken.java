package uk.co.mivotor.utils.ap.cookie;

/**
 * A cookie attribute token
 */
record AttributeToken (String name, String value) { }
