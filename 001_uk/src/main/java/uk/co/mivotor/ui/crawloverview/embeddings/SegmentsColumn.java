/*
 * Builds a table column that shows, for each search result, the segments its crawled URL belongs
 * to. The URL is looked up in the crawl session's known-URL map each time a cell value is
 * requested. Rendering goes through a selection binder and a segments updater tied to the given
 * selection model.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.scene.control.TableColumn;

import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentInfoList;
import uk.co.mivotor.utils.ui.cells.CellFactoryBuilder;
import uk.co.mivotor.utils.bg.selection.SelectionEventBinder;
import uk.co.mivotor.utils.bg.selection.TableViewSelectionModel;

public final class SegmentsColumn {
    public static TableColumn<SearchResult, SegmentInfoList> create(
        final CrawlSessionResults results,
        final TableViewSelectionModel<SearchResult> selectionModel) {

        final TableColumn<SearchResult, SegmentInfoList> result = new TableColumn<>(Messages.translate("table.column.segments"));
        result.setPrefWidth(136);
        result.setSortable(false);
        // A URL missing from the store yields an empty list rather than null, so the cell updater
        // always receives a value.
        result.setCellValueFactory(cd -> {
            final Map<String, AbstractLink> linkStore = results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls();
            final AbstractLink link = linkStore.get(cd.getValue().getUrl());
            final SegmentInfoList segments;
            if(link != null) {
                // The segment definitions come from the link owner's configuration, not from the
                // results object.
                final SpiderSegmentsConfig segmentsConfig = link.getOwner().getConfig().getSegmentsConfig();
                // limit the summary to those items that have been captured in the link
                final Set<Integer> definitions = link.getRelatedIds();
                // Keeps only segments whose index is among the link's related ids. With related
                // ids {2, 5} and segments indexed 1, 2 and 3, only segment 2 is listed.
                segments = new SegmentInfoList(segmentsConfig
                    .getSegments()
                    .stream()
                    .filter(seg -> definitions.contains(seg.getIdx()))
                    .toList());
            } else {
                segments = new SegmentInfoList(Collections.emptyList());
            }
            return new ReadOnlyObjectWrapper<>(segments);
        });
        // Cells are built with a selection binder and a SegmentsCellUpdater, bound to the table's
        // selection model.
        result.setCellFactory(new CellFactoryBuilder<SearchResult, SegmentInfoList>(() -> List.of(
            new SelectionEventBinder<>(),
            new SegmentsCellUpdater()), selectionModel)
            .build());
        return result;
    }
}
