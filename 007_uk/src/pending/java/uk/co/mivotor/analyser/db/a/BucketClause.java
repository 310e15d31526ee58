package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;

/**
 * Bucket clause: appends a condition on the column value divided by 100.
 */
final class BucketClause extends id1715987663 {

    public BucketClause(final StringBuilder filterSql) {
        super(filterSql);
    }

    @Override
    public final void id() {
        appendBucket(1);
    }

    @Override
    public final void id1088776601() {
        appendBucket(2);
    }

    @Override
    public final void id222405990() {
        appendBucket(3);
    }

    @Override
    public final void id1792046545() {
        appendBucket(4);
    }

    @Override
    public final void id795471378() {
        appendBucket(5);
    }

    /**
     * Appends e.g. " AND col/100 = 2", matching values 200 to 299 under integer division.
     */
    private void appendBucket(final int bucket) {
        id1162298492.append(" AND ");
        id1162298492.append(UrlSummaryTable.LAST_RESPONSE_CODE.getName());
        id1162298492.append("/100 = ");
        id1162298492.append(bucket);
    }
}
