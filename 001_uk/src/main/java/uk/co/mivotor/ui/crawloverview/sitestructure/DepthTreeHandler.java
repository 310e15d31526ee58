/*
 * Forwards tree callbacks to the owning table's paginator: an insert expands the node fully, an
 * insertAt expands it to the given level, and a remove collapses it.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.Objects;

import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.treetable.TreeItemCallback;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

final class DepthTreeHandler implements TreeItemCallback
{
	private AbstractDepthTable owner;

	DepthTreeHandler(final AbstractDepthTable owner)
	{
		Objects.requireNonNull(owner);
		this.owner = owner;
	}

	@Override
	public final void insert(final TreeItem<TreeItemData> node)
	{
		// The completion callback does nothing here.
		owner.paginator.expandAll(node, ()->{});
	}

	@Override
	public final void remove(final TreeItem<TreeItemData> node)
	{
		owner.paginator.collapseAll(node);
	}

	@Override
	public final void insertAt(final TreeItem<TreeItemData> node, final int index)
	{
		owner.paginator.expandToLevel(node, index, ()->{});
	}
}
