/*
 * Wraps one link as a table row. Its text is the link's display URL, and its key is the link's
 * URL.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;

public record RowHolder(AbstractLink row) {
    @Override
    public final String toString() {
        return row.getDisplayUrl();
    }

    final String getRowKey() {
        return row.getUrl();
    }
}
