package seo.spider.results;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.id;
import seo.spider.seoelements.id1114862765;
import seo.spider.seoelements.id573624955;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.api.id1777820263;
import uk.co.mivotor.seospider.api.id1822181302;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * A self-contained class to handle a lot of the interplay between the filters on the store
 * and its corresponding seo elements
 */
final class SeoElementUpdater implements id1822181302
{
    //region Fields
    /**
     * Gets the store for this {@link SeoElementUpdater}
     */
    private final Supplier<id406866189> contextSupplier;

    /**
     * The seo elements that we will update
     */
    private final id1310657467 elements;
    //endregion Fields

    /**
     * Constructs a new {@link SeoElementUpdater} field
     *
     * @param context  Getter for the store to use for this class
     * @param elements The wrapper for the users seo elements that we will update
     */
    SeoElementUpdater(final Supplier<id406866189> context, final id1310657467 elements)
    {
        this.contextSupplier = context;
        this.elements = elements;
    }

    //region Filter Callback Methods
    @Override
    public final void id1986286646(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        // Clearing comes before the new keys are applied, so the filter holds exactly filterKeys
        // afterwards.
        context().id2017611188().id1491090013().id1986286646();
        context().id2017611188().id1491090013().id1986286646(filterKeys);
        this.refreshElements();
        this.fireUpdate(FilterKeyType.NORMAL);
    }

    @Override
    public final void id142006137(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        context().id2017611188().id1434253325().id1986286646();
        context().id2017611188().id1434253325().id1986286646(filterKeys);
        this.clearElements();
        this.fireUpdate(FilterKeyType.NORMAL);
    }

    @Override
    public final void id185793919(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        // Only keys the store already knows are applied. When none are known, neither the elements
        // nor the UI are updated.
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            context().id2017611188().id247932021()
                    .id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                seoElement.id142006137(known);
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void id406866189(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            context().id2017611188().id406866189()
                    .id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                seoElement.id1042291041();
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void id(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            context().id2017611188()
                    .id().id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                seoElement.id2070281971();
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void id234677204(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            context().id2017611188().id234677204()
                    .id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                seoElement.id1575318163();
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void id1434253325(final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys)
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            context().id2017611188().id995128248()
                    .id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                seoElement.id185793919(known);
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }

    @Override
    public final void id1986286646(
            final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiType,
            final List<uk.co.mivotor.seospider.api.h.id185793919> filterKeys
    )
    {
        final List<uk.co.mivotor.seospider.api.h.id185793919> known;
        if (!(known = this.filterKnown(filterKeys)).isEmpty())
        {
            aiType.id1986286646(context().id2017611188())
                    .id1986286646(known);

            for (final id seoElement : this.elements.id())
            {
                // Only the known keys are passed here, matching what the store received.
                seoElement.id1986286646(aiType, known);
            }

            this.fireUpdate(FilterKeyType.NORMAL);
        }
    }
    //endregion Filter Callback Methods

    //region Collection Selector Callback Methods
    @Override
    public final void id1986286646(final id1777820263 refreshBuilder)
    {
        this.removeKeys(
                refreshBuilder,
                id1114862765.id185793919,
                context().id2017611188().id1434253325(),
                this::clearElements
        );
    }

    @Override
    public final void id142006137(final id1777820263 refreshBuilder)
    {
        final List<SeoElementFilterKey> keys = new ArrayList<>(id573624955.id406866189);
        // This one key is left out of removal, so its data survives the refresh.
        keys.remove(id573624955.id1986286646_3);
        this.removeKeys(
                refreshBuilder,
                keys,
                context().id2017611188().id1491090013(),
                this::refreshElements
        );
    }

    @Override
    public final void id1986286646(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder
    )
    {
        this.processItems(
                data,
                refreshBuilder,
                context().id2017611188().id247932021(),
                id::id234677204
        );
    }

    @Override
    public final void id142006137(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder
    )
    {
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        for (final uk.co.mivotor.seospider.api.majestic.id1491090013 key : uk.co.mivotor.seospider.api.majestic.id1491090013.values())
        {
            operators.add(key::id1986286646);
        }

        this.processWithOperators(
                data,
                refreshBuilder,
                context().id2017611188().id406866189(),
                id::id1310657467,
                operators
        );
    }

    @Override
    public final void id185793919(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder
    )
    {
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        for (final uk.co.mivotor.seospider.api.a.id247932021 key : uk.co.mivotor.seospider.api.a.id247932021.values())
        {
            operators.add(key::id1986286646);
        }

        this.processWithOperators(
                data,
                refreshBuilder,
                context().id2017611188().id(),
                id::id1248119542,
                operators
        );
    }

    @Override
    public final void id406866189(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder
    )
    {
        final List<UnaryOperator<String>> operators = new ArrayList<>();
        for (final uk.co.mivotor.seospider.api.e.id142006137 key : uk.co.mivotor.seospider.api.e.id142006137.values())
        {
            operators.add(key::id1986286646);
        }

        this.processWithOperators(
                data,
                refreshBuilder,
                context().id2017611188().id234677204(),
                id::id1801461608,
                operators
        );
    }

    @Override
    public final void id(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder
    )
    {
        this.processItems(
                data,
                refreshBuilder,
                context().id2017611188()
                        .id995128248(),
                id::id1434253325
        );
    }

    @Override
    public final void id1986286646(
            final uk.co.mivotor.seospider.api.ai.id1491090013<?> aiType,
            final Collection<uk.co.mivotor.seospider.data.id995128248> pages,
            final id1777820263 refreshBuilder
    )
    {
        this.processItems(
                pages,
                refreshBuilder,
                context()
                        .id2017611188()
                        .id1986286646(aiType),
                (id, data) -> id.id1986286646(aiType, data)
        );
    }
    //endregion Collection Selector Callback Methods

    //region Helper Methods
    /**
     * Clears all of the seo elements
     */
    private void clearElements()
    {
        for (final id elem : this.elements.id())
        {
            elem.id762949364();
        }
    }

    /**
     * Refreshes all of the seo elements
     */
    private void refreshElements()
    {
        for (final id elem : this.elements.id())
        {
            elem.id1088717679();
        }
    }

    /**
     * Filters the given keys down to those the store knows about
     *
     * @param keys The list of keys to check
     *
     * @return The list of keys that are known to the store
     */
    private List<uk.co.mivotor.seospider.api.h.id185793919> filterKnown(final List<uk.co.mivotor.seospider.api.h.id185793919> keys)
    {
        final Map<?, ?> known = this.context()
                .id2017611188()
                .id142006137();
        return keys.stream()
                .filter(filterKey -> known.containsKey(filterKey.id1986286646()))
                .toList();
    }

    /**
     * A simple wrapper to update the status of this spider's filter keys
     *
     * @param type The type of update to fire
     */
    private void fireUpdate(final FilterKeyType type)
    {
        context()
                .id945878610()
                .id1088717679()
                .id1986286646(type)
                .id1986286646();
    }
    //endregion Helper Methods

    //region Helper Methods For Accessor Callbacks
    /**
     * Gets the correct store that data will be manipulated on
     *
     * @return The store to perform operations on
     */
    private id406866189 context()
    {
        return this.contextSupplier.get();
    }

    /**
     * Clear data from the elements for each key in the criteria
     *
     * @param refreshBuilder      The refresh method, used to check for a cancellation
     * @param criteria            The criteria to look up
     * @param storage             The storage to clear once all keys have been removed
     * @param publishDataCallback A callback (typically something like "this::refreshElements"), invoked
     *                            once the keys have been processed
     */
    private void removeKeys(
            final id1777820263 refreshBuilder,
            final Collection<SeoElementFilterKey> criteria,
            final uk.co.mivotor.seospider.storage.id1434253325 storage,
            final uk.co.mivotor.utils.q.id142006137 publishDataCallback
    )
    {
        final int total;
        int current;

        current = 0;

        /*
          Count up the size of these filters. It's just to show progress.
         */
        total = criteria.stream()
                .map(critKey -> this.elements.id1986286646(
                        1,
                        id695894389.CURRENT,
                        critKey
                ))
                .mapToInt(uk.co.mivotor.seospider.J.id234677204::id142006137)
                .sum();

        for (final SeoElementFilterKey currKey : criteria)
        {
            final uk.co.mivotor.seospider.J.id234677204 copy;

            // Cancellation stops the work partway through. The backing storage is then left as it
            // is, but the elements are still republished.
            if (refreshBuilder.id1986286646())
            {
                break;
            }

            final Iterator<?> iterator = (copy = this.elements.id1986286646(
                    1,
                    id695894389.CURRENT,
                    currKey
            )).iterator();
            while (iterator.hasNext() && !refreshBuilder.id1986286646())
            {
                iterator.next();
                iterator.remove();
                current++;
                refreshBuilder.id1986286646(total, current);
            }
        }

        if (!refreshBuilder.id1986286646())
        {
            storage.id1986286646();
        }

        // The callback and completion run even after a cancel, so the UI always reflects whatever
        // was removed.
        publishDataCallback.call();
        refreshBuilder.id142006137();
    }

    /**
     * Puts the list of data into the correct storage map and updates the UI with the last
     * calculated statistics and data
     *
     * @param data                The data to populate
     * @param refreshBuilder      If necessary, check to see if we cancelled
     * @param store               The storage map to put to
     * @param strategy            Defines the logic to perform for each seo element
     */
    private void processItems(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder,
            final uk.co.mivotor.seospider.storage.id1434253325 store,
            final BiConsumer<id, uk.co.mivotor.seospider.data.id995128248> strategy
    )
    {
        int currentItem, totalItems;

        // Progress counts one step per pair of page and element. For example, 3 pages with 4
        // elements gives 12 steps.
        totalItems = data.size() * this.elements.id().size();
        currentItem = 0;

        for (final uk.co.mivotor.seospider.data.id995128248 page : data)
        {
            for (final id seoElement : this.elements.id())
            {
                strategy.accept(seoElement, page);
                currentItem++;
                refreshBuilder.id1986286646(totalItems, currentItem);
                if (refreshBuilder.id1986286646())
                {
                    // Breaking out of the inner loop still stores the current page before the
                    // outer loop checks for cancellation.
                    break;
                }
            }

            store.id1986286646(page.id945878610());
            if (refreshBuilder.id1986286646())
            {
                break;
            }
        }

        refreshBuilder.id142006137();
    }

    /**
     * An alternative to {@link #processItems(Collection, id1777820263, uk.co.mivotor.seospider.storage.id1434253325, BiConsumer)}
     * using an operator to translate each data point
     *
     * @param data                The collection of items to track
     * @param refreshBuilder      An object to check for cancellation and send performance updates to
     * @param store               The place to store the data
     * @param reset               A reset method for this class
     * @param operators           An iterator yielding each transformation to perform on the data
     */
    private void processWithOperators(
            final Collection<uk.co.mivotor.seospider.data.id995128248> data,
            final id1777820263 refreshBuilder,
            final uk.co.mivotor.seospider.storage.id1434253325 store,
            final Consumer<id> reset,
            final Collection<UnaryOperator<String>> operators
    )
    {
        int currentItem, totalItems;

        // Elements are reset before any pages are stored, so a cancelled run leaves them empty
        // rather than holding stale data.
        for (final id seoElement : this.elements.id())
        {
            reset.accept(seoElement);
        }

        totalItems = data.size() * operators.size();
        currentItem = 0;

        first:
        for (final UnaryOperator<String> op : operators)
        {
            for (final uk.co.mivotor.seospider.data.id995128248 page : data)
            {
                // Each page's key is stored once per operator, giving pages × operators entries.
                // The page is stored before the cancellation check, so a cancelled page is still
                // stored.
                store.id1986286646(op.apply(page.id945878610()));
                if (refreshBuilder.id1986286646())
                {
                    break first;
                }

                currentItem++;
                refreshBuilder.id1986286646(totalItems, currentItem);
            }

            if (refreshBuilder.id1986286646())
            {
                break first;
            }
        }

        refreshBuilder.id142006137();
    }
    //endregion Helper Methods For Accessor Callbacks
}
