/*
 * Drives a TreeModel for a URL list. reload clears the model and has a ChunkedTreeLoader fill it
 * with the links that pass a filter. Once the loader reports that it has finished, later
 * additions, removals and clears are queued as Actions instead of being applied at once, and
 * runPending then applies the queue in order on the calling thread. While pendingActions is null,
 * either before loading finishes or after reset, those later changes are dropped.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.progress.Predicates;

public final class TreeController
{
    private final TreeModel model;
    private final ChunkedTreeLoader loader;
    private Predicate<AbstractLink> filter;
    private PendingActions pendingActions = null;

    public TreeController(final UrlListView urls, final Supplier<NodeStats> statsSupplier, int expandDepth)
    {
        model = new TreeModel(statsSupplier, expandDepth);
        loader = new ChunkedTreeLoader(urls, model);
    }

    public TreeItem<TreeItemData> getRoot() {
        return model.getRoot();
    }

    public void reload(final Predicate<AbstractLink> filter,
                       final BiConsumer<Integer, Integer> progressConsumer,
                       final IntConsumer updateMarker)
    {
        pendingActions = null;
        model.clear();
        // A null filter becomes one that accepts every link, so addData can always call
        // filter.test.
        this.filter = Objects.requireNonNullElse(filter, Predicates.<AbstractLink>alwaysTrue());
        // Each callback reports the model's update count; the queue is created only on the call
        // where finishedLoading is true.
        loader.load(this.filter, progressConsumer, finishedLoading -> {
            if (finishedLoading) {
                pendingActions = new PendingActions();
            }
            updateMarker.accept(model.getUpdateCount());
        });
    }

    public void cancel() {
        loader.cancel();
    }

    public void addData(final AbstractLink spiderUrl) {
        if (pendingActions != null && filter.test(spiderUrl)) {
            pendingActions.enqueue(() -> model.addPath(spiderUrl));
        }
    }

    public void removeData(final AbstractLink spiderUrl) {
        // Unlike addData, removals are queued without checking the filter; TreeModel.removePath
        // ignores links that are not in the tree.
        if (pendingActions != null) {
            pendingActions.enqueue(() -> model.removePath(spiderUrl));
        }
    }

    public void clearLater() {
        if (pendingActions != null) {
            pendingActions.enqueue(model::clear);
        }
    }

    public void reset() {
        model.clear();
        pendingActions = null;
    }

    public boolean isPending() {
        return pendingActions != null;
    }

    public int getUpdateCount() {
        return model.getUpdateCount();
    }

    public IntegerProperty maxDepthProperty() {
        return model.maxDepthProperty();
    }

    public void runPending() {
        if (pendingActions != null) {
            pendingActions.drain().forEach(Action::perform);
        }
    }

    public void setExpandDepth(int expandDepth) {
        model.setExpandDepth(expandDepth);
    }

    public void setPathExtractor(Function<AbstractLink, String> pathExtractor) {
        model.setPathExtractor(pathExtractor);
    }
}
