/*
 * Builds a toolbar from a TableToolBarBuilder by appending its sections in a fixed order: label,
 * left nodes, right node, right nodes and trailing node, each followed by a divider. Trailing
 * Separator items are then stripped, and the last node goes at the far end after a growing spacer.
 * A mode dropdown is wrapped in an HBox that is shown or hidden as the crawl mode changes.
 */
package uk.co.mivotor.seospider.ui.table;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;

import uk.co.mivotor.utils.bg.fx.controls.Spacers;

public final class TableToolBar extends ToolBar {
    TableToolBar(TableToolBarBuilder b) {
        setPrefHeight(33);
        if (b.label != null) {
            getItems().addAll(new Label(b.label), new Separator());
        }
        if (!b.leftNodes.isEmpty()) {
            getItems().addAll(b.leftNodes);
            getItems().add(Spacers.verticalSeparator());
        }


        if (b.modeNode != null) {
            Node diffNode = b.modeNode.getNode();
            ResultsState mode = b.mode;

            // The HBox carries its own divider, so the mode node and its separator come and go
            // together.
            HBox diffHBox = new HBox(5, diffNode, Spacers.verticalSeparator());
            CrawlEvent currentState = mode.eventProperty().get();
            mode.eventProperty().addListener((observable, oldValue, newValue) -> updateDiffNode(newValue, diffHBox));
            // The listener only sees later changes, so the current event is applied here. A null
            // event leaves the diff box out.
            if (currentState != null) updateDiffNode(currentState, diffHBox);
        }
        if (b.rightNode != null) {
            getItems().add(b.rightNode);
            getItems().add(Spacers.verticalSeparator());
        }
        if (!b.rightNodes.isEmpty()) {
            getItems().addAll(b.rightNodes);
            getItems().add(Spacers.verticalSeparator());
        }


        if (b.trailingNode != null) {
            getItems().add(b.trailingNode);
        }

        // Removes Separator instances from the end so the bar does not finish on a divider. For
        // example, with only a label set, the Separator after it is dropped.
        while (!getItems().isEmpty() && getItems().getLast() instanceof Separator) {
            getItems().removeLast();
        }


        if (b.lastNode != null) {
            getItems().addAll(Spacers.hgrowSpacer(Priority.ALWAYS), b.lastNode);
        }
    }


    private void updateDiffNode(CrawlEvent uiModeConfig, Node diffNode) {
        if (uiModeConfig.getMode() == SpiderMode.CRAWL_DIFF) {
            // The contains check keeps repeated crawl diff events from adding the box twice, and
            // addFirst places it before the label.
            if (!getItems().contains(diffNode)) {
                getItems().addFirst(diffNode);
            }
        } else {
            getItems().remove(diffNode);
        }
    }

    /**
     * Return a new toolbar builder instance
     */
    public static TableToolBarBuilder builder() {
        return new TableToolBarBuilder();
    }
}
