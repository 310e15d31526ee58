/*
 * Holds three strings in fixed slots; the fields are final and package-private and are read
 * directly without getters.
 */
package uk.co.mivotor.seospider.t;

final class StringTriple {
    final String first;
    final String second;
    final String third;

    StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
