package seo.spider.ui.m.a;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.config.id1152718549;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * A panel detailing the selected Structured Data.
 *
 */
class StructuredDataDetailsPanel {
    private static final Logger LOGGER = LogManager.getLogger(StructuredDataDetailsPanel.class);

    private final Node splitPane;
    private final StructuredDataTreeView treeView;
    private final id499292051 detailsPane;
    private final Supplier<SpiderConfigPersistableState> stateSupplier;

    /**
     * Constructor for the Structured Data details panel.
     *
     * @param structuredData the structured data
     * @param stateSupplier to the configuration state
     * @param configSupplier to the configuration
     */
    StructuredDataDetailsPanel(uk.co.mivotor.seospider.structured.data.c.id structuredData,
                               final Supplier<SpiderConfigPersistableState> stateSupplier,
                               final Supplier<id1152718549> configSupplier) {
        this.stateSupplier = stateSupplier;
        detailsPane = new id499292051();
        treeView = new StructuredDataTreeView(detailsPane, structuredData, configSupplier);

        // initially show placeholder
        showPlaceholderIfNeeded(0, Collections.emptyList());

        // add all panels to the split pane
        splitPane = new SplitPane(treeView.getNode(), detailsPane.id1986286646());
    }

    /**
     * Return the structured data panel rendered as a {@link Node}.
     *
     * @return a {@link Node}
     */
    final Node getNode() {
        return splitPane;
    }

    /**
     * Trigger an update of the structured data details for the {@link uk.co.mivotor.seospider.data.id995128248}
     * items corresponding to the supplied selection indices.
     *
     * @param selectionSize the size of the selection
     * @param items the items which correspond to the selection indices
     */
    final void update(final int selectionSize, final List<id995128248> items) {
        // Clearing first means a placeholder result never leaves stale tree rows or details
        // behind.
        clear();

        // A load starts only when no placeholder was needed, which means one selection and at
        // least one item.
        if (!showPlaceholderIfNeeded(selectionSize, items)) {
            final id995128248 item = items.get(0);
            LOGGER.info("Updating Structured Data Details Panel for: {}", item.id945878610());
            treeView.load(item);
        }
    }

    /**
     * Clear the panel to reset it.
     */
    final void clear() {
        showPlaceholderIfNeeded(0, Collections.emptyList());
        treeView.clear();
        detailsPane.id142006137();
    }

    final boolean isConfigured() {
        SpiderStructuredDataConfig sdConfig = stateSupplier.get().id1248119542();
        // Structured data counts as configured when any one of the three settings is on.
        return sdConfig.id142006137() || sdConfig.id1986286646() || sdConfig.id185793919();
    }

    /**
     * Display a placeholder message in the tree view if the selection is not valid.
     *
     * @param selectionSize the size of the selection
     * @param items the selected items
     * @return {@code true} if the placeholder was applied. {@code false} otherwise
     */
    private boolean showPlaceholderIfNeeded(
        final int selectionSize,
        final List<id995128248> items) {

        boolean shown = false;
        // Each branch shows exactly one placeholder, and the not-configured check comes before any
        // selection checks.
        if (!isConfigured()) {
            shown = true;
            showPlaceholder("details.structureddata.placeholder.notconfigured",
                "details.structureddata.placeholder.notconfigured");
        } else if (selectionSize == 0) {
            shown = true;
            showPlaceholder("details.placeholder.noneselected", "details.structureddata.placeholder.noneselected");
        } else if (selectionSize == 1) {
            // One row is selected, but no matching item was found in the crawl.
            if (items.isEmpty()) {
                shown = true;
                showPlaceholder("details.placeholder.url_not_in_crawl", "details.placeholder.url_not_in_crawl");

            } else {
                final id995128248 item = items.get(0);
                // Both values empty means there is nothing to show for this URL.
                if (item.id2070281971().isEmpty() && item.id1575318163().isEmpty()) {
                    shown = true;
                    showPlaceholder("details.structureddata.placeholder.nodata", "details.structureddata.placeholder.noneselected");
                }
            }
        } else if (selectionSize > 1) {
            shown = true;
            showPlaceholder("details.placeholder.multipleselected", "details.structureddata.placeholder.noneselected");
        }
        return shown;
    }

    private void showPlaceholder(String treeViewMessage, String detailsPanelMessage) {
        treeView.showMessage(treeViewMessage);
        detailsPane.id1986286646(detailsPanelMessage);
    }
}
