/*
 * Integer column for a page's link score from id1088717679.id1986286646, sorted with id1426977862.
 * getScore is public so other code can read the same value. Both the cell and getScore give null
 * when the page has no score.
 */
package seo.spider.columndata;

import java.util.Comparator;

import uk.co.mivotor.seospider.data.id995128248;

public final class LinkScoreColumn extends id406866189 {

    public LinkScoreColumn() {
        super("Link Score", uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.link_score"),
                90);
    }

    @Override
    public final Comparator<Integer> id1491090013() {
        return new id1426977862();
    }

    @Override
    public final Class<?> id1986286646() {
        return Integer.class;
    }

    @Override
    protected final Object id1986286646(id995128248 id) {
        return getScore(id);
    }

    public static Integer getScore(id995128248 id) {
        int rank = uk.co.mivotor.seospider.y.id1088717679.id1986286646(id);
        // -1 means there is no score for the page
        return (rank == -1) ? null : rank;
    }
}
