/*
 * Builds the structured data tree for one page before attaching it, then installs it. A root item
 * labelled with the tab's title is filled by one visitor pass per parsed document, plus a parse
 * error node when the page has structured data items but an empty or absent type list; the
 * finished root is handed to the JavaFX thread only if the task was not cancelled.
 */
package seo.spider.ui.structureddata;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.nodes.ParseErrorNode;
import uk.co.mivotor.seospider.structured.data.nodes.StructuredNode;
import uk.co.mivotor.seospider.structured.data.nodes.TripleDocument;
import uk.co.mivotor.seospider.structured.data.nodes.UriNode;
import uk.co.mivotor.seospider.structured.data.nodes.visitor.TreeItemVisitor;
import uk.co.mivotor.seospider.structured.data.rdf.RdfUtils;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

final class StructuredDataTreeTask extends AbstractCancellableTask {

	private StructuredDataTreeView view;
	private final AbstractLink page;
	
	StructuredDataTreeTask(StructuredDataTreeView panel, AbstractLink link) {
		super();
		this.view = Objects.requireNonNull(panel);
		this.page = link;
	}
	
	@Override
	public final void perform() {
		TreeItem<StructuredNode> rootItem = new TreeItem(new UriNode("", Messages.translate("details.tab.structureddatadetails"), ""));
		rootItem.setExpanded(true);
        // Parse the page and populate the tree
        List<TripleDocument> documents = view.dataSource.getStructuredData(page);
		
		for (TripleDocument document : documents) {
			document.accept(new TreeItemVisitor(rootItem));
		}
		
		// No structured types found: add a node for the page address
		if (page.getStructuredData().map(data -> data.getTypes().isEmpty()).orElse(true)
				&& RdfUtils.hasStructuredDataItems(page)) {
			final String address = page.getUrl();
			final ParseErrorNode parseErrorNode = new ParseErrorNode(address);
			TreeItemVisitor ogpVisitor = new TreeItemVisitor(rootItem);
			ogpVisitor.visit(parseErrorNode);
		}
		
		Platform.runLater(() -> {
			// Checked on the application thread, so a cancel that arrives after the tree was built
			// still keeps it from being shown, and the tab token is updated only for a task that
			// finishes uncancelled.
			if (!mCancelled) {
				// if the only node we have is the root node, then there was a problem
				// parsing or displaying the data
				if (rootItem.getChildren().isEmpty()) {
					view.setPlaceholder("details.structureddata.placeholder.displayfailure");
				} else {
					view.treeView.setRoot(rootItem);
				}
				
				StructuredDataTab.TOKEN.update();
			}
			
			// A cancelled task clears the tree rather than leaving the previous root showing.
			if (mCancelled) {
				view.treeView.setRoot(null);
			}
		});
		
	}
}
