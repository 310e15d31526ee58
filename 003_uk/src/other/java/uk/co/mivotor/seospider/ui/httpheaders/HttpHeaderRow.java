/*
 * Holds one header name and one value; a header with several values becomes several rows sharing a
 * name.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

public final class HttpHeaderRow {

    private final String name;

    private final String value;

    HttpHeaderRow(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

}
