/*
 * A grid column that shows one URL Inspection field as text: it reads the value from the stored
 * API metrics for the row's URL and formats it with that field's stringifier.
 */
package uk.co.mivotor.seospider.api.inspection;

import seo.spider.columndata.AbstractColumnData;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Grid column showing a single URL Inspection field.
 */
class InspectionColumn2 extends AbstractColumnData {
    private final InspectionColumn inspectionField;

    InspectionColumn2(final InspectionColumn inspectionField, boolean visible) {
        // The field's label key fills both label arguments of the base constructor.
        super(inspectionField.getDisplayName(), inspectionField.getLabelKey(),
                inspectionField.getLabelKey(),
                inspectionField.getWidth(), visible);
        this.inspectionField = inspectionField;
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    public String format(Object value) {
        // The stringifier's output is cast to String, so for this column it must return a String
        // or null.
        return (String) inspectionField.getStringifier().apply(value);
    }

    @Override
    protected final Object computeValue(AbstractCacheableData data) {
        Object value = null;
        // no stored results yet for this URL
        final ApiMetrics summary = data.getContext().getResults().getApiStore().get(data.getUrl());
        // When no metrics are stored for the URL, the column value stays null.
        if (summary != null) {
            value = summary.get(inspectionField.getColumnKey());
        }
        return value;
    }


}
