package uk.co.mivotor.utils.url;

/**
 * The five raw components of a URI string as UriParser splits them, before any escaping. A
 * component that the string does not hold is null, except the path, which is empty.
 */
public record UriParts(String scheme, String authority, String path, String query, String fragment) {
}
