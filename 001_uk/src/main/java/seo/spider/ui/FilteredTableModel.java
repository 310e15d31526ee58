/*
 * Presents a chosen subset of a UrlListView's columns as a ChartItemSource. The constructor turns
 * the requested field ids into column positions once. getLabel and getValue then map the chart's
 * column index through that list before reading the source, while rows pass straight through.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.fields.Field2;

public final class FilteredTableModel implements ChartItemSource {

    private final UrlListView source;
    private final List<Integer> selectedIndices;

    public FilteredTableModel(UrlListView source, List<String> includeItems) {
        this.source = source;

        var optimisedIncludedItems = new ArrayList<Integer>();
        var fieldIds = source.getColumns().stream().map(Field2::getId).toList();

        for (var includeItem : includeItems) {
            int index = 0;
            for (String fieldId : fieldIds) {
                // Each include takes the first matching column that isn't already chosen, so
                // repeated ids add nothing and unknown ids are dropped; e.g. columns [a,b,c] with
                // includes [c,a,c,x] give [2,0].
                if (fieldId.equals(includeItem) && !optimisedIncludedItems.contains(index)) {
                    optimisedIncludedItems.add(index);
                    break;
                }
                index++;
            }
        }

        selectedIndices = optimisedIncludedItems;
    }

    @Override
    public int getSize() {
        return source.size();
    }

    @Override
    public int getCount() {
        return selectedIndices.size();
    }

    @Override
    public String getLabel(int index) {
        index = selectedIndices.get(index);
        return ((FieldDefinition) source.getColumns().get(index)).getName();
    }

    @Override
    public Object getValue(int row, int column) {
        column = selectedIndices.get(column);
        return source.valueAt(row, column);
    }
}
