/*
 * Mutable holder for a name and a count that starts at zero.
 */
package seo.spider.g;

final class ExportEntry {

    int count = 0;
    String name;


    ExportEntry(String name) {
        this.name = name;
    }
}
