/*
 * A filter clause that, for each response-code class it visits, appends an AND condition comparing
 * the last response code divided by 100 with the class digit.
 */
package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

/**
 * Bucket clause: appends a condition on the column value divided by 100.
 */
final class BucketClause extends TrueFilterClause {

    public BucketClause(final StringBuilder filterSql) {
        super(filterSql);
    }

    @Override
    public final void visit1xx() {
        appendBucket(1);
    }

    @Override
    public final void visit2xx() {
        appendBucket(2);
    }

    @Override
    public final void visit3xx() {
        appendBucket(3);
    }

    @Override
    public final void visit4xx() {
        appendBucket(4);
    }

    @Override
    public final void visit5xx() {
        appendBucket(5);
    }

    /**
     * With an integer column, 404/100 is 4, so visit4xx keeps codes 400 to 499.
     */
    private void appendBucket(final int bucket) {
        builder.append(" AND ");
        builder.append(UrlSummaryTable.LAST_RESPONSE_CODE.getName());
        builder.append("/100 = ");
        builder.append(bucket);
    }
}
