/*
 * Immutable holder for three strings that a TagMatcher hands on together to an attribute action.
 */
package uk.co.mivotor.seospider.htmlreader;

final class TagAttributes {
    final String first;
    final String second;
    final String third;

    TagAttributes(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
