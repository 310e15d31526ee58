/*
 * Contract for an overview row: it supplies its display node, an observable nesting depth, an
 * expanded flag, a reset and its summary column type.
 */
package uk.co.mivotor.ui.crawloverview;

import javafx.beans.property.IntegerProperty;
import javafx.scene.Node;

import org.jetbrains.annotations.NotNull;

import seo.spider.ui.VisibleColumnsChooser;

public interface OverviewRow {
    @NotNull Node getNode();
    void setDepth(int depth);
    void reset();

    boolean isExpanded();
    @NotNull IntegerProperty depthProperty();
    VisibleColumnsChooser getSummaryType();
}
