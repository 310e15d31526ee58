/*
 * Keeps one tree, built by id762949364, in step with the URL source. load clears the builder and
 * hands the filter to TreeLoader, and only a completed load creates the batch object. While batch
 * exists, addUrl, removeUrl and flush queue builder calls on it, and execute runs what it returns.
 * Before a load completes, or after reset, those calls do nothing. The builder supplies the root,
 * the count and the count property.
 */
package uk.co.mivotor.seospider.ui.p.c;

import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javafx.beans.property.IntegerProperty;
import javafx.scene.control.TreeItem;

/**
 * Maintains the tree built from the crawled URLs. Supports loading with progress callbacks and,
 * once loaded, batched add/remove updates.
 */
public final class TreeDataManager {

    private final id762949364 treeBuilder;
    private final TreeLoader loader;
    private Predicate<uk.co.mivotor.seospider.data.id995128248> filter;
    /**
     * Null means not loaded; it serves both as the isLoaded flag and as the guard that drops
     * updates.
     */
    private id945878610 batch = null;

    public TreeDataManager(uk.co.mivotor.seospider.J.id234677204 dataSource,
            Supplier<id896187477> statsFactory, int maxTreeLevels) {
        this.treeBuilder = new id762949364(statsFactory, maxTreeLevels);
        this.loader = new TreeLoader(dataSource, treeBuilder);
    }

    public TreeItem<TreeItemData> getRoot() {
        return treeBuilder.id406866189();
    }

    public void load(Predicate<uk.co.mivotor.seospider.data.id995128248> filter,
            BiConsumer<Integer, Integer> progressCallback,
            IntConsumer loadingCompleteCallback) {

        // Cleared first so that URL updates arriving while the reload runs are dropped rather than
        // queued.
        this.batch = null;
        this.treeBuilder.id1986286646();
        // A null filter is replaced by the default from
        // uk.co.mivotor.utils.q.id406866189.id1986286646(), so filter is never null when addUrl
        // tests it.
        this.filter = Objects.requireNonNullElse(filter,
                uk.co.mivotor.utils.q.id406866189.id1986286646());

        this.loader.load(this.filter, progressCallback, isComplete -> {
            // A false result leaves batch null, so the manager keeps reporting not loaded.
            if (isComplete) {
                this.batch = new id945878610();
            }
            loadingCompleteCallback.accept(this.treeBuilder.id142006137());
        });
    }

    public void cancel() {
        this.loader.cancel();
    }

    public void addUrl(uk.co.mivotor.seospider.data.id995128248 url) {
        // Only additions are filtered; removals are queued for any URL.
        if (this.batch != null && this.filter.test(url)) {
            this.batch.id1986286646(() -> this.treeBuilder.id1986286646(url));
        }
    }

    public void removeUrl(uk.co.mivotor.seospider.data.id995128248 url) {
        if (this.batch != null) {
            this.batch.id1986286646(
                    () -> this.treeBuilder.id142006137(url));
        }
    }

    public void flush() {
        if (this.batch != null) {
            this.batch.id1986286646(this.treeBuilder::id1986286646);
        }
    }

    public void reset() {
        this.treeBuilder.id1986286646();
        this.batch = null;
    }

    public boolean isLoaded() {
        return this.batch != null;
    }

    public int getCount() {
        return this.treeBuilder.id142006137();
    }

    public IntegerProperty countProperty() {
        return this.treeBuilder.id185793919();
    }

    public void execute() {
        if (this.batch != null) {
            this.batch.id1986286646().forEach(id2017611188::perform);
        }
    }

    public void setSize(int size) {
        this.treeBuilder.id1986286646(size);
    }

    public void setKeyFunction(Function<uk.co.mivotor.seospider.data.id995128248, String> keyFunction) {
        this.treeBuilder.id1986286646(keyFunction);
    }
}
