/*
 * Collects toolbar sections for TableToolBar, whose constructor reads these package-private fields
 * directly. A null field leaves its section out, and each build call creates a new toolbar from
 * the current values.
 */
package uk.co.mivotor.seospider.ui.table;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;

import seo.spider.ui.ResultsState;

import uk.co.mivotor.utils.ui.components.DropDown;

public final class TableToolBarBuilder {
    String label;
    /**
     * The node lists start empty and must stay non-null, since the toolbar calls isEmpty on them.
     */
    List<Node> leftNodes = new ArrayList<>();
    DropDown<?> modeNode;
    ResultsState mode;
    Node rightNode;
    List<Node> rightNodes = new ArrayList<>();
    Node trailingNode;
    Node lastNode;


    public final TableToolBarBuilder setLabel(String title) {
        this.label = title;
        return this;
    }


    public final TableToolBarBuilder setLeftNodes(List<Node> nodes) {
        this.leftNodes = nodes;
        return this;
    }


    /**
     * Both values belong together: when modeNode is non-null, the toolbar reads the event property
     * of mode, so mode must then be non-null too.
     */
    public final TableToolBarBuilder setMode(DropDown<?> modeNode, ResultsState mode) {
        this.modeNode = modeNode;
        this.mode = mode;
        return this;
    }


    public final TableToolBarBuilder setRightNode(Node extraNode) {
        this.rightNode = extraNode;
        return this;
    }

    public final TableToolBarBuilder setRightNodes(List<Node> nodes) {
        this.rightNodes = nodes;
        return this;
    }


    public final TableToolBarBuilder setTrailingNode(Node trailingNode) {
        this.trailingNode = trailingNode;
        return this;
    }

    public final TableToolBarBuilder setLastNode(Node lastNode) {
        this.lastNode = lastNode;
        return this;
    }


    public final TableToolBar build() {
        return new TableToolBar(this);
    }
}
