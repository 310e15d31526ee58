/*
 * Maps each page's response header names onto a fixed pool of numbered header columns and persists
 * that mapping. addColumns finds the run of visible columns that starts at 1, then gives any new,
 * non-default header names from the link to the slots that follow it. writeExtraColumns saves each
 * header column's name and visibility in an ordered map, and readExtraColumns replays that map
 * onto columns 1, 2, 3 in order. The shared columns map must hold every numbered column that gets
 * used, because lookups are cast and dereferenced without null checks.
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

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeader2;
import uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection;

public final class ResponseHttpHeaderDisplayManager extends AbstractPersistentColumn {

    public ResponseHttpHeaderDisplayManager(final CrawlContext provider,
            final String persistentID,
            final String key) {
        super(provider, "ResponseHttpHeaderDisplayManager", persistentID, key);
    }

    @Override
    public final void addColumns(final AbstractLink acd,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns) {
        final HttpHeaderCollection headers = acd.getHeaders();
        List<String> existingHeaders = new ArrayList<>();
        int i;
        // at most 50 header columns are available
        for (i = 1; i <= 50; i++) {
            // The scan stops at the first missing or hidden column, so only an unbroken run from
            // column 1 counts as existing. For example, if columns 1 and 2 are visible but column
            // 3 is hidden, the count is 2 and later columns are not read.
            final ResponseHttpHeaderColumn column = (ResponseHttpHeaderColumn) columns.get(ResponseHttpHeaderColumn.headerLabel(i));
            if (column != null && column.isVisible()) {
                existingHeaders.add(column.getHeaderName());

            } else {
                break;
            }
        }
        // Headers already shown and reserved header names are dropped. The order of the response
        // headers is kept.
        List<String> headersToAdd = headers.getHeaders().stream()
                .map(HttpHeader2::getName)
                .filter(name -> {
                    if (!existingHeaders.contains(name))
                    {
                        return true;
                    }
                    return false;
                })
                .filter(name -> {
                    if (!ResponseHttpHeaderColumn.isDefaultHeader(name))
                    {
                        return true;
                    }
                    return false;
                }
                )
                .toList();
        // Duplicate names in the response are not merged, so a header sent twice takes two slots.
        // For example, with 3 existing columns and 5 new names, slots 4 to 8 are filled. With 48
        // existing columns, only slots 49 and 50 receive the first two names.
        int headersReadyProvided = headersToAdd.size();
        int numberOfExistingHeaderColumns = existingHeaders.size();
        // New headers fill the next free slots after the existing ones, up to 50 columns in total.
        // Any extra headers are silently ignored.
        for (i = 0; i < headersReadyProvided && (i + numberOfExistingHeaderColumns) < 50; i++) {
            final ResponseHttpHeaderColumn column = (ResponseHttpHeaderColumn) columns.get(ResponseHttpHeaderColumn.headerLabel(i + numberOfExistingHeaderColumns + 1));
            column.setHeaderName(headersToAdd.get(i));
            column.setVisible(true);
            visibleColumns.add(column);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void readExtraColumns(final ObjectInputStream ois,
            final Map<String, AbstractColumnData> columns,
            final List<AbstractColumnData> visibleColumns,
            final DiffType crawlStorageType) throws IOException, ClassNotFoundException {
        // This expects the LinkedHashMap written by writeExtraColumns. Its iteration order assigns
        // the headers back to columns 1, 2, 3 and so on.
        Map<String, Boolean> headers = (LinkedHashMap<String, Boolean>) ois.readObject();
        int i = 0;
        for (Map.Entry<String, Boolean> entry : headers.entrySet()) {
            // Pre-increment starts numbering at 1. A saved entry with no matching column gives
            // null here, and setHeaderName then throws.
            final ResponseHttpHeaderColumn column = (ResponseHttpHeaderColumn) columns.get(ResponseHttpHeaderColumn.headerLabel(++i));
            column.setHeaderName(entry.getKey());
            // A hidden entry still gets its header name back, but it is not added to
            // visibleColumns.
            boolean visible = entry.getValue();
            column.setVisible(visible);
            if (visible) {
                visibleColumns.add(column);
            }
        }
    }

    @Override
    public final void writeExtraColumns(final ObjectOutputStream oos,
            final Map<String, AbstractColumnData> columns) throws IOException {
        // Duplicate header names keep the last visibility seen. The insertion order follows
        // columns.values(), which decides the column numbers on reload.
        final Map<String, Boolean> headers = columns.values().stream().filter(ResponseHttpHeaderColumn.class::isInstance)
                .map(ResponseHttpHeaderColumn.class::cast)
                .collect(Collectors.toMap(ResponseHttpHeaderColumn::getHeaderName,
                        AbstractColumnData::isVisible,
                        (p, q) -> q,
                        LinkedHashMap::new));

        // The mapping is written as one object, so readExtraColumns must read it back with a
        // single readObject.
        oos.writeObject(headers);
    }

}
