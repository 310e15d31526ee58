/*
 * Immutable record of a config file's name, version and hash.
 */
package uk.co.mivotor.seospider.similarity;

public record ConfigFileInfo(String name, int version, String hash) {
}
