/*
 * Column whose String cell is the matched robots.txt line stored on the crawled URL, given a wide
 * default width of 600.
 */
package seo.spider.columndata;

public final class MatchedRobotsLineColumn extends SpiderColumn {
    public MatchedRobotsLineColumn() {
        super("Matched Robots.txt Line", Messages.getString("table.column.matched_robots_line"), 600);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
        return url.getMatchedRobotsLine();
    }
}
