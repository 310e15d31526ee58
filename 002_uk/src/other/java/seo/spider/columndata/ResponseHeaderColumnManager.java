/*
 * Manages up to 50 numbered response header columns whose header names are set at run time. For a
 * URL, names drawn from its hreflang set values fill the slots after those already selected. Slot
 * names and selected flags are also written and read as an ordered map on an object stream, where
 * entry order gives the one-based slot number.
 */
package seo.spider.columndata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class ResponseHeaderColumnManager extends ColumnManager {
    public ResponseHeaderColumnManager(final CrawlResults crawlResults, final String elementFilterName, final String elementFilterValue) {
        super(crawlResults, "ResponseHttpHeaderDisplayManager", elementFilterName, elementFilterValue);
    }

    @Override
    public void addUrlColumns(final CrawlUrl crawlUrl, final Map<String, SpiderColumn> registeredColumns, final List<SpiderColumn> columns) {
        // append columns for headers that are not shown yet
        final HreflangSet hreflangSet = crawlUrl.getHreflangSet();

        List<String> selectedHeaderNames = new ArrayList<>();

        // The scan starts at slot 1 and stops at the first missing or unselected slot, so only a
        // leading run counts: slots 1 and 2 selected and 3 not gives two names even if 4 is
        // selected.
        for (int i = 1; i <= 50; i++) {
            final ResponseHeaderColumn column = (ResponseHeaderColumn) registeredColumns.get(ResponseHeaderColumn.columnName(i));
            if (column == null || !column.isSelected()) {
                break;
            } else {
                selectedHeaderNames.add(column.getHeaderName());
            }
        }

        // Candidate names are the URLs of the hreflang values, minus any already shown or
        // recognized by isKnownHeader.
        final List<String> keys = hreflangSet.getValues()
            .stream()
            .map(HreflangValue::getUrl)
            .filter(key -> !selectedHeaderNames.contains(key))
            .filter(key -> !ResponseHeaderColumn.isKnownHeader(key))
            .toList();

        final int totalAvailableColumns = keys.size();
        final int usedUpColumns = selectedHeaderNames.size();

        // Example: 3 slots used and 60 candidates fill slots 4 to 50 with 47 names, and the rest
        // are dropped.
        for (int i = 0; i < totalAvailableColumns && i + usedUpColumns < 50; i++) {
            ResponseHeaderColumn column = (ResponseHeaderColumn) registeredColumns.get(ResponseHeaderColumn.columnName(i + usedUpColumns + 1));
            column.setHeaderName(keys.get(i));
            column.setSelected(true);
            columns.add(column);
        }
    }

    @Override
    public void readColumns(final ObjectInputStream in, final Map<String, SpiderColumn> registeredColumns, final List<SpiderColumn> columns, final DiffSide diffSide) throws IOException, ClassNotFoundException {
        final LinkedHashMap<String, Boolean> persistableColumns = (LinkedHashMap<String, Boolean>) in.readObject();

        int i = 0;

        for (var entry : persistableColumns.entrySet()) {
            i++;
            // Entry i goes to slot i, so the saved map must not hold more entries than there are
            // registered slots.
            final ResponseHeaderColumn column = (ResponseHeaderColumn) registeredColumns.get(ResponseHeaderColumn.columnName(i));
            column.setHeaderName(entry.getKey());
            final boolean columnSelected = entry.getValue();
            column.setSelected(columnSelected);
            if (columnSelected) {
                columns.add(column);
            }
        }
    }

    @Override
    public void writeColumns(final ObjectOutputStream out, final Map<String, SpiderColumn> registeredColumns) throws IOException {
        // Duplicate header names keep the later flag and the earlier position, so two slots with
        // one name save as one entry.
        final LinkedHashMap<String, Boolean> columns = registeredColumns.values()
            .stream()
            .filter(ResponseHeaderColumn.class::isInstance)
            .map(ResponseHeaderColumn.class::cast)
            .collect(Collectors.toMap(ResponseHeaderColumn::getHeaderName, ResponseHeaderColumn::isSelected, (v1, v2) -> v2, LinkedHashMap::new));
        out.writeObject(columns);
    }
}
