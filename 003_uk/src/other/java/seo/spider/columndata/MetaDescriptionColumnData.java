/*
 * Column showing the content of a record's Nth meta description, numbered from one, taken from the
 * record's MetaTag list when meta description extraction is enabled.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

public class MetaDescriptionColumnData extends MetaDescriptionColumn {

    private final int index;

    public MetaDescriptionColumnData(int metaDescriptionNumber, boolean visible) {
        super("Meta Description " + metaDescriptionNumber, Messages.translate("table.column.meta_description",
                metaDescriptionNumber), Messages.translate("table.column.meta_description.base"), 400, visible);
        // Stored zero-based: description number 1 reads list element 0.
        index = metaDescriptionNumber - 1;
    }

    public MetaDescriptionColumnData(int metaDescriptionNumber) {
        this(metaDescriptionNumber, true);
    }

    public static String nameFor(int index) {
        return "Meta Description " + index;
    }

    @Override
    public final Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        // An empty string, not null, results when extraction is off or the record has fewer tags
        // than index + 1; with two tags, number 3 gives an empty string.
        String v = "";

        if (p.getOwner().getSettings().getExtraction().isMetaDescriptionEnabled()) {
            List<MetaTag> metaDescriptions = p.getCssLinks();

            if (index < metaDescriptions.size()) {
                v = metaDescriptions.get(index).getContent();
            }
        }

        return v;
    }
}
