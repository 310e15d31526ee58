package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.id617849390;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Result;

/**
 * Pairs a PageSpeed data source implementation with the
 * {@link uk.co.mivotor.seospider.api.g.id142006137} helper that handles its data.
 */
final class PageSource<T extends uk.co.mivotor.seospider.api.outcome.RequestManager & id1434253325> {
    /**
     * Each instance wraps one data source in the helper, which handles its data; the source itself
     * is reached only through fetch and configure.
     */
    final T delegate;

    final uk.co.mivotor.seospider.api.g.id142006137 helper;

    PageSource(final T delegate, final Supplier<uk.co.mivotor.seospider.storage.EntryStore> storageSupplier) {
        this.delegate = delegate;
        // The helper gets the same delegate and looks storage up through the supplier each time.
        this.helper = new uk.co.mivotor.seospider.api.g.id142006137(this.delegate, storageSupplier);
    }

    public final Result fetch(final String apiKey) {
        return delegate.id1986286646(apiKey);
    }

    /**
     * The helper is configured before the delegate.
     */
    final void configure(final id617849390 config) {
      this.helper.id1986286646(config);
      this.delegate.id1986286646(config);
    }

    final void clearData() {
      this.helper.id1434253325();
    }

    final void loadData() {
      this.helper.id142006137();
    }

    final void startUpdate() {
      this.helper.id1986286646();
    }

    final void stopUpdate() {
      this.helper.id();
    }

    final void submitTask(final uk.co.mivotor.seospider.api.outcome.ApiRequestUrl task) {
      this.helper.id1986286646(task);
    }

    final void submitData(final AbstractLink document) {
      this.helper.id1986286646(document);
    }

    final void removeData(final AbstractLink document) {
      this.helper.id142006137(document);
    }

    final void submitList(final List<AbstractLink> docs) {
        this.helper.id1986286646(docs);
    }

    final void submitMap(final Map<String, AbstractLink> docs) {
        this.helper.id1986286646(docs);
    }

    final void resumeUpdate() {
        this.helper.id185793919();
    }

    final void reset() {
        this.helper.id406866189();
    }
}
