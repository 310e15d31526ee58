/*
 * Builds a fixed-width, unsortable table column that shows, for each search result, the configured
 * segments whose ids appear among the ids stored with that URL's crawl data. Cells are drawn by a
 * table cell factory that combines a cell event delegate and a segment badge delegate tied to the
 * given selection model.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentList;
import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.utils.V.table.CellEventDelegate;
import uk.co.mivotor.utils.V.table.ListTableSelectionModel;
import uk.co.mivotor.utils.V.table.TableCellFactory;

/**
 * Column showing a badge per segment this URL belongs to: the segment ids attached to each
 * URL's stored data, intersected with the configured segments.
 */
public final class SegmentsColumn {

    public static TableColumn<SearchResult, SegmentList> create(ResultsManager spider,
            ListTableSelectionModel<SearchResult> selectionModel) {
        TableColumn<SearchResult, SegmentList> column = new TableColumn<>(Messages.get("table.column.segments"));
        column.setPrefWidth(136);
        column.setSortable(false);
        column.setCellValueFactory(cellData -> {
            // Looked up by URL in the crawl storage's index each time the value factory runs. The
            // segments config comes from the stored data's own context, not from the current
            // config.
            AbstractCacheableData data = spider.getStorage(CrawlStorageType.CRAWL).getDataStore().getIndexes().get(cellData.getValue().getUrl());

            SegmentList segments;
            if (data != null) {
                SpiderSegmentsConfig config = data.getContext().getCrawlConfig().getSegmentsConfig();
                Set<Integer> indices = data.getIndexes();
                // Badges follow the order in which the config lists its segments, not the stored
                // id order. Stored ids with no configured segment are dropped.
                List<SegmentInfo> matching = config.getSegments().stream()
                        .filter(segment -> indices.contains(segment.getId()))
                        .toList();
                segments = new SegmentList(matching);
            } else {
                // A URL missing from the index gets an empty list rather than null.
                segments = new SegmentList(Collections.emptyList());
            }

            return new ReadOnlyObjectWrapper<>(segments);
        });
        column.setCellFactory(new TableCellFactory<SearchResult, SegmentList>(List.of(new CellEventDelegate(), new SegmentBadgesDelegate()), selectionModel).create());
        return column;
    }
}
