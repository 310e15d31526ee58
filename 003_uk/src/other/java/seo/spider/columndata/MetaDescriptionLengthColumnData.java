/*
 * Column giving the character length of a record's Nth meta description, numbered from one, from
 * the same MetaTag list the description column reads.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.i18n.Messages;

public final class MetaDescriptionLengthColumnData extends MetaDescriptionColumn {

    private final int index;

    public MetaDescriptionLengthColumnData(int metaDescriptionNumber, boolean visible) {
        super("Meta Description " + metaDescriptionNumber + " Length", Messages.translate("table" + "" + "" + ".column"
                + "" + "" + ".meta_description_length", metaDescriptionNumber), Messages.translate("table.column" +
                "" + ".meta_description_length.base"), 150, visible);
        index = metaDescriptionNumber - 1;
    }

    public static String nameFor(int index) {
        return "Meta Description " + index + " Length";
    }

    @Override
    public final Class<?> getValueType() {
        return Integer.class;
    }

    @Override
    protected final Object computeValue(AbstractLink p) {
        // Three outcomes: null when meta description extraction is off, 0 when it is on but the
        // record lacks tag number index + 1, otherwise the content length.
        Integer v = null;

        if (p.getOwner().getSettings().getExtraction().isMetaDescriptionEnabled()) {
            v = 0;
            List<MetaTag> metaDescriptions = p.getCssLinks();

            if (index < metaDescriptions.size()) {
                // String.length counts UTF-16 code units, so a character outside the Basic
                // Multilingual Plane adds two.
                v = metaDescriptions.get(index).getContent().length();
            }
        }

        return v;
    }

}
