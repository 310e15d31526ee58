/*
 * Mutable pairing of a name with a count that starts at zero.
 */
package seo.spider.reports;

final class NamedCounter {

    int count = 0;
    String name;

    NamedCounter(final String name) {
        this.name = name;
    }

}
