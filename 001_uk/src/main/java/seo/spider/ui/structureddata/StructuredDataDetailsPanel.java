/*
 * Shows the structured data of one selected crawled link in a split pane: the tree of parsed nodes
 * sits on the left, and on the right is a container that swaps between the details view and the
 * parse-error panel. The tree reports each selected node back through showNode, which is passed to
 * it as a callback. Every update first clears everything and then picks placeholder messages for
 * both sides. The first link is loaded into the tree only when no placeholder applies. Whether
 * data can exist at all depends on the crawl config enabling microdata, JSON-LD or RDFa
 * extraction.
 */
package seo.spider.ui.structureddata;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.control.SplitPane;
import javafx.scene.layout.BorderPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.config.SystemLevelConfig;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;

class StructuredDataDetailsPanel {
    private static final Logger logger = LogManager.getLogger(StructuredDataDetailsPanel.class);
    private final Node node;
    private final Supplier<SpiderConfigPersistableState> stateSupplier;
    private final StructuredDataTreeView treeView;
    private final StructuredDataDetailsView detailsView;
    private final Node detailsViewNode;
    private final StructuredDataErrorPanel errorPanel;
    private final BorderPane detailsContainer;

    StructuredDataDetailsPanel(StructuredDataCache dataSource, Supplier<SpiderConfigPersistableState> stateSupplier, Supplier<SystemLevelConfig> configSupplier) {
        this.stateSupplier = stateSupplier;
        this.detailsView = new StructuredDataDetailsView();
        this.detailsViewNode = this.detailsView.getView();
        this.errorPanel = new StructuredDataErrorPanel(configSupplier);
        this.detailsContainer = new BorderPane(this.detailsViewNode);
        this.treeView = new StructuredDataTreeView(this::showNode, dataSource, configSupplier);
        // Must run after the tree view is created, because it sets the tree's placeholder. With a
        // zero count it shows either the not-configured or the none-selected message.
        this.applyPlaceholder(0, Collections.emptyList());
        this.node = new SplitPane(new Node[]{this.treeView.getView(), this.detailsContainer});
    }

    final Node getNode() {
        return this.node;
    }

    final void update(int selectionCount, List<AbstractLink> links) {
        this.clearDetails();
        if (!this.applyPlaceholder(selectionCount, links)) {
            // Safe only because applyPlaceholder returned false, which for a count of 1 requires a
            // non-empty list with structured data. For example, a count of 2 shows the
            // multiple-selection placeholder and loads nothing.
            AbstractLink l = links.get(0);
            logger.info("Updating Structured Data Details Panel for: {}", (Object)l.getUrl());
            this.treeView.load(l);
        }
    }

    /**
     * Puts the details view back in the centre, since the error panel may have been showing. It
     * then leaves the no-selection placeholder on both sides.
     */
    final void clearDetails() {
        this.applyPlaceholder(0, Collections.emptyList());
        this.treeView.clear();
        this.detailsView.clear();
        this.detailsContainer.setCenter(this.detailsViewNode);
    }

    /**
     * Read from the supplier on every call, so a changed extraction setting takes effect at the
     * next update without rebuilding the panel.
     */
    final boolean isStructuredDataEnabled() {
        SpiderStructuredDataConfig config = this.stateSupplier.get().getSpiderStructuredDataConfig();
        return config.isExtractMicrodata() || config.isExtractJsonLd() || config.isExtractRdfa();
    }

    /**
     * Called by the tree on each non-null selection. Parse-error nodes go to the error panel and
     * all other nodes go to the details view, and the centre is swapped so that only one of the
     * two is visible.
     */
    private void showNode(StructuredNode item) {
        if (item instanceof ParseErrorNode) {
            ParseErrorNode errorItem = (ParseErrorNode)item;
            this.errorPanel.update(errorItem);
            this.detailsContainer.setCenter(this.errorPanel.getNode());
        } else {
            this.detailsView.showItem(item);
            this.detailsContainer.setCenter(this.detailsViewNode);
        }
    }

    /**
     * Returns true when a placeholder was set and nothing should load. The checks run in order, so
     * extraction being off wins over any selection. For example, a count of 1 with an empty list
     * gives url_not_in_crawl, a count of 1 with a link lacking data gives nodata, and a count of 3
     * gives multipleselected. In the last two cases the details side reuses the none-selected
     * text.
     */
    private boolean applyPlaceholder(int selectionCount, List<AbstractLink> links) {
        boolean applied = false;
        if (!this.isStructuredDataEnabled()) {
            this.showPlaceholder("details.structureddata.placeholder.notconfigured", "details.structureddata.placeholder.notconfigured");
            applied = true;
        } else if (selectionCount == 0) {
            this.showPlaceholder("details.placeholder.noneselected", "details.structureddata.placeholder.noneselected");
            applied = true;
        } else if (selectionCount == 1) {
            if (links.isEmpty()) {
                this.showPlaceholder("details.placeholder.url_not_in_crawl", "details.placeholder.url_not_in_crawl");
                applied = true;
            } else {
                AbstractLink linkData = links.get(0);
                // A link counts as empty only when it has no parsed structured data, in any
                // format.
                if (!RdfUtils.hasStructuredDataItems(linkData)) {
                    this.showPlaceholder("details.structureddata.placeholder.nodata", "details.structureddata.placeholder.noneselected");
                    applied = true;
                }
            }
        } else if (selectionCount > 1) {
            this.showPlaceholder("details.placeholder.multipleselected", "details.structureddata.placeholder.noneselected");
            applied = true;
        }
        return applied;
    }

    /**
     * Both arguments are message keys; the tree view translates its key through Messages before
     * showing it.
     */
    private void showPlaceholder(String treePlaceholder, String detailsPlaceholder) {
        this.treeView.setPlaceholder(treePlaceholder);
        this.detailsView.setPlaceholder(detailsPlaceholder);
    }
}
