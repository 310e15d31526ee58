/*
 * Shows the primary data's HTML title as a String column, but only when the crawl configuration
 * enables titles. When titles are disabled, every link's value is null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public final class HtmlTitleColumn extends AbstractColumnData {

    private static String titleKey = Messages.translate("table.column.html_title");

    public HtmlTitleColumn() {
        super("HTML Title", titleKey, 114);
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink acd) {
        boolean titlesEnabled = acd.getOwner().getSpiderConfig().getCrawlConfig().isTitlesEnabled();
        return titlesEnabled
                ? acd.getPrimary().getTitle()
                : null;
    }

}
