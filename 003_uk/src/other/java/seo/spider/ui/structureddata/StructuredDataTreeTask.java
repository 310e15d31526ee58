/*
 * Builds the structured-data tree for one page and gives it to the tree view. TreeViewBuilder
 * visits each block from the view's cache into a hidden root. A parse-error node is added when the
 * page has no links but does have content. On the FX thread the root is shown, or a failure
 * placeholder if it has no children, and the help topic runs in both cases.
 */
package seo.spider.ui.structureddata;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.structured.data.node.Node2;
import uk.co.mivotor.seospider.structured.data.node.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.node.StructuredDataBlock;
import uk.co.mivotor.seospider.structured.data.node.ValueNode;
import uk.co.mivotor.seospider.structured.data.node.visitor.TreeViewBuilder;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataUtils;
import uk.co.mivotor.utils.utils.StoppableFxTask;

final class StructuredDataTreeTask extends StoppableFxTask {
    private final AbstractCacheableData data;
    private StructuredDataTreeView view;

    StructuredDataTreeTask(StructuredDataTreeView view, AbstractCacheableData data) {
        this.view = view;
        this.data = data;
    }

    @Override
    public final void finish() {
        // The root's own label is never shown, because the view hides the root.
        TreeItem<Node2> tree = new TreeItem(new ValueNode("", Messages.get("details.tab.structureddatadetails"), ""));
        // The root must be expanded: with the root hidden, an unexpanded root would show none of
        // its children.
        tree.setExpanded(true);
        for (StructuredDataBlock block : this.view.dataSource.getStructuredData(this.data)) {
            block.accept(new TreeViewBuilder(tree));
        }

        // Nothing was extracted but there is content: show the parse error instead.
        if (this.data.getLinks().isEmpty() && StructuredDataUtils.hasContent(this.data)) {
            ParseErrorNode node = new ParseErrorNode(this.data.getTitle());
            (new TreeViewBuilder(tree)).visitParseError(node);
        }

        Platform.runLater(() -> {
            // If no children were added, no root is set and the failure placeholder takes its
            // place.
            if (tree.getChildren().isEmpty()) {
                this.view.showPlaceholder("details.structureddata.placeholder.displayfailure");
            } else {
                this.view.treeTable.setRoot(tree);
            }
            StructuredDataDetailsTab.helpTopic.run();
        });
    }
}
