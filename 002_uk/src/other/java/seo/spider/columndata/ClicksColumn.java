/*
 * Column giving the Search Console click count for a URL as an Integer; the boolean constructor
 * sets whether it starts selected, and the no-argument one selects it.
 */
package seo.spider.columndata;

public final class ClicksColumn extends SpiderColumn {

    private static String NAME = "Clicks";
    private static String TITLE = Messages.getString("table.column.gsc.clicks");

    public ClicksColumn() {
        this(true);
    }

    public ClicksColumn(boolean selected) {
        super(NAME, TITLE, TITLE, 100, selected);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(CrawlUrl url) {
            Integer clicks = null;
            Integer clicksInTable = SearchConsoleData.getClicks(url);

            // Both null and -1 from the lookup end as a null cell, so -1 is never shown.
            if (clicksInTable != null && clicksInTable != -1) {
                clicks = clicksInTable;
            }

            return clicks;
        }

}
