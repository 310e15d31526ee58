/*
 * Wraps one link record for a table row, rejecting null with NullPointerException, and uses the
 * record's id1193039905 as its text.
 */
package seo.spider.columndata;

import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;

public class ColumnRow {
    final AbstractLink record;

    public ColumnRow(AbstractLink record) {
        this.record = Objects.requireNonNull(record);
    }

    public static id1546695552 id1986286646() {
        return new id1546695552();
    }

    @Override
    public String toString() {
        return record.id1193039905();
    }
}
