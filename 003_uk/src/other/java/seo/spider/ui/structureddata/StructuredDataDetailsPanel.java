/*
 * Puts a structured-data tree view beside an issues pane in a split pane. For each selection it
 * either loads data or shows a pair of placeholder messages. update first clears both views and
 * resets the placeholders. The single selected row is loaded into the tree only when no
 * placeholder condition applies. Configuration is read through the supplier on every check, so a
 * change in the extraction settings affects the next update.
 */
package seo.spider.ui.structureddata;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;

class StructuredDataDetailsPanel {

    private static final Logger LOGGER = LogManager.getLogger(StructuredDataDetailsPanel.class);
    private final Node pane;
    private final Supplier<SpiderConfigPersistableState> configSupplier;
    private final StructuredDataTreeView detailsView;
    private final StructuredDataIssuesPane table;

    StructuredDataDetailsPanel(final StructuredDataCache structuredData, final Supplier<SpiderConfigPersistableState> configSupplier, final Supplier<SystemLevelConfig> systemConfig) {
        this.configSupplier = configSupplier;
        // The issues pane is created first because the tree view receives it in its constructor.
        table = new StructuredDataIssuesPane();
        detailsView = new StructuredDataTreeView(table, structuredData, systemConfig);

        final List<AbstractCacheableData> empty = Collections.emptyList();
        // Sets the initial placeholder before any selection arrives: "not configured" if
        // extraction is off, otherwise "none selected".
        showPlaceholderIfNeeded(0, empty);
        this.pane = new SplitPane(detailsView.getNode(), table.getNode());
    }

    final Node getNode() {
        return pane;
    }

    final void update(final int rowCount, final List<AbstractCacheableData> rows) {
        // Clearing first means a failed or skipped load never leaves the previous row's tree or
        // issues visible.
        clear();
        if (!showPlaceholderIfNeeded(rowCount, rows)) {
            // This is reached only when exactly one row is selected, the list is non-empty, and
            // the row has a document or a title.
            final AbstractCacheableData row = rows.get(0);
            LOGGER.info("Updating Structured Data Details Panel for: {}", row.getUrl());
            detailsView.loadData(row);
        }
    }

    final void clear() {
        showPlaceholderIfNeeded(0, Collections.emptyList());
        detailsView.clearTree();
        table.clearIssues();
    }

    final boolean isConfigured() {
        final SpiderStructuredDataConfig sdConfig = configSupplier.get().getSpiderStructuredDataConfig();
        // Configured means at least one of microdata, JSON-LD or RDFa extraction is enabled.
        if (sdConfig.getExtractMicrodata() || sdConfig.getExtractJsonLd() || sdConfig.getExtractRdfa()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when a placeholder was shown. "Not configured" wins over every row count. A
     * count of 1 with an empty list means the URL is not in the crawl. A single row whose document
     * and title are both empty gets the no-data message. A negative count matches no branch and
     * returns false.
     */
    private boolean showPlaceholderIfNeeded(final int rowCount, final List<AbstractCacheableData> rows) {
        boolean flag = false;
        if (!isConfigured()) {
            flag = true;
            showPlaceholder("details.structureddata.placeholder.notconfigured", "details.structureddata.placeholder.notconfigured");
        } else {
            if (rowCount == 0) {
                flag = true;
                showPlaceholder("details.placeholder.noneselected", "details.structureddata.placeholder.noneselected");
            } else if (rowCount == 1) { // One row selected
                if (rows.isEmpty()) {
                    flag = true;
                    showPlaceholder("details.placeholder.url_not_in_crawl", "details.placeholder.url_not_in_crawl");
                } else {
                    final AbstractCacheableData row = rows.get(0);
                    if (row.getDocument().isEmpty() && row.getTitle().isEmpty()) {
                        flag = true;
                        showPlaceholder("details.structureddata.placeholder.nodata", "details.structureddata.placeholder.noneselected");
                    }
                }
            } else if (rowCount > 1) { // Multiple rows selected
                flag = true;
                showPlaceholder("details.placeholder.multipleselected", "details.structureddata.placeholder.noneselected");
            }
        }
        return flag;
    }

    /**
     * The first key goes to the tree view and the second to the issues pane, which is why some
     * cases pass different keys.
     */
    private void showPlaceholder(String detailsMessage, String rightMessage) {
        detailsView.showPlaceholder(detailsMessage);
        table.showPlaceholder(rightMessage);
    }
}
