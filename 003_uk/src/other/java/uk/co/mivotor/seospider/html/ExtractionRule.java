/*
 * Immutable holder of three strings, key, value and type, each set once at construction.
 */
package uk.co.mivotor.seospider.html;

final class ExtractionRule {
    final String key;
    final String value;
    final String type;

    ExtractionRule(String key, String value, String type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }
}
