package seo.spider.ui.m.a;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.id995128248;

/**
 * Task for loading structured data details into {@link javafx.scene.control.TreeItem}s for display in the table.
 */
final class StructuredDataTreeTask extends uk.co.mivotor.utils.utils.id185793919 {
    private final id995128248 dataItem;

    private StructuredDataTreeView treeView;

    StructuredDataTreeTask(final StructuredDataTreeView treeView, final id995128248 dataItem) {
        super();
        this.treeView = treeView;
        this.dataItem = dataItem;
    }

    /**
     * Builds the whole tree away from the display and only touches the view inside
     * Platform.runLater, because JavaFX scene changes belong on the FX thread.
     */
    @Override
    public final void id1986286646() {
        // create a root for the tree item
        final TreeItem<uk.co.mivotor.seospider.structured.data.a.id142006137> root = new TreeItem<>(new uk.co.mivotor.seospider.structured.data.a.id("",
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.tab.structureddatadetails"), ""));
        root.setExpanded(true);

        // add items to the model
        for (uk.co.mivotor.seospider.structured.data.a.id185793919 sdItem : treeView.structuredData.id1986286646(dataItem)) {
            sdItem.id1986286646(new uk.co.mivotor.seospider.structured.data.a.b.id1702790497(root));
        }

        // add the url as an item when applicable
        if (dataItem.id1879221382().isEmpty() && uk.co.mivotor.seospider.structured.data.c.id1491090013.id1986286646(dataItem)) {
            final String url = dataItem.id1575318163();
            uk.co.mivotor.seospider.structured.data.a.id406866189 urlValue = new uk.co.mivotor.seospider.structured.data.a.id406866189(url);
            new uk.co.mivotor.seospider.structured.data.a.b.id1702790497(root).id1986286646(urlValue);
         }

        // An empty root means neither structured data nor the URL was added, so a failure message
        // is shown instead of an empty tree.
        Platform.runLater(() -> {
            if (root.getChildren().isEmpty()) {
                // if there are no children then we can assume that there was an issue displaying the data
                treeView.showMessage("details.structureddata.placeholder.displayfailure");
            } else {
                treeView.treeTableView.setRoot(root);
            }

            id.id234677204.id1986286646();
        });
    }
}
