/*
 * Text column that shows a link's meta description, taken from the meta tags of the link's primary
 * data.
 */
package uk.co.mivotor.seospider.columns;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class HtmlMetaDescriptionColumn extends BaseColumn {
    static private FieldId title = new FieldId("HTML Meta Description");
    static private String labelKey = Messages.translate("table.column.html_metadescription");

    public HtmlMetaDescriptionColumn() {
        super(title, labelKey);
    }

    private static String getHtmlMetaDescription(AbstractLink link) {
        // MetaFilters picks the description out of the whole meta tag collection; unlike the
        // numbered meta description columns, no crawl-config switch is checked here.
        return MetaFilters.getDescription(link.getPrimary().getMetaTags());
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public int getWidth() {
        return 140;
    }

    @Override
    public Object extractValue(AbstractLink entityToExtract) {
        return getHtmlMetaDescription(entityToExtract);
    }
}
