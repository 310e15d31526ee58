/*
 * Integer column counting a page's canonical links through CanonicalLinks.countCanonicals. The
 * count is shown only when the occurrences setting in the owner's column config is enabled;
 * otherwise the cell value is null.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.CanonicalLinks;
import uk.co.mivotor.seospider.i18n.Messages;

public final class OccurrencesColumn2 extends AbstractColumnData {
    
    public OccurrencesColumn2() {
        super("Occurrences", Messages.translate("table.column.occurrences"), 100);
    }
    
    @Override
    public Class<?> getValueType() {
        return Integer.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        final boolean inclOccurrences = data.getOwner().getColumnConfig().getSettings().isOccurrencesEnabled();
        
        return inclOccurrences ? CanonicalLinks.countCanonicals(data) : null;
    }
}
