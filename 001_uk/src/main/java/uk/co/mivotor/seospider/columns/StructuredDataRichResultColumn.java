/*
 * Numeric column counting the structured data types found on a link; extractValue and computeValue
 * share richResultFeatureCount, so both paths give the same number.
 */
package uk.co.mivotor.seospider.columns;

import java.util.Set;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.raw.RawStructuredData;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class StructuredDataRichResultColumn extends BaseColumn
{
    private static FieldId title = new FieldId("Structured Data Rich Result Features");
    private static String titleKey = Messages.translate("table.column.structured_data.google_unique_features");

    public StructuredDataRichResultColumn()
    {
        super(title, titleKey);
    }

    private static Integer richResultFeatureCount(final AbstractLink target) {
        // A link without structured data counts 0 instead of null, so the cell always shows a
        // number; with data the count is the size of the type set, so each type counts once, e.g.
        // a set holding two types gives 2.
        return target.getStructuredData().map(RawStructuredData::getTypes).map(Set::size).orElse(0);
    }

    @Override
    public boolean isNumeric()
    {
        return true;
    }

    @Override
    public int getWidth()
    {
        return 120;
    }

    @Override
    public Object extractValue(final AbstractLink target) {
        return richResultFeatureCount(target);
    }

    @Override
    public Object computeValue(final Object target) {
        return richResultFeatureCount((AbstractLink) target);
    }
}
