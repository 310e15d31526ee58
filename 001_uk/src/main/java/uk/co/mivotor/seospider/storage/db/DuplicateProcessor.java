/*
 * Tracks which URLs share an extracted element value and keeps a list view and a marker table of
 * the URLs that count as duplicates. write extracts a link's values and looks up the URLs already
 * stored under each value in the duplicate map. It marks any matches and, outside imports, stores
 * the link's own values. remove reverses this and unmarks a remaining URL once it no longer shares
 * any value. Stored keys are turned back into links through the known-URL map of the results
 * storage, which is fetched from the supplier on every lookup.
 */
package uk.co.mivotor.seospider.storage.db;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import seo.spider.results.ElementResults;
import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.ElementExtractor;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.UppercaseSeoElements;
import uk.co.mivotor.seospider.tables.AbstractDuplicateTable;
import uk.co.mivotor.seospider.urllist.UrlListView;

public final class DuplicateProcessor implements ResultsWriter
{
    /**
     * Receives every link marked as duplicate; markDuplicate and unmarkDuplicate keep it in step
     * with existingDuplicates.
     */
    private final UrlListView duplicates;

    // Maps element values to the encoded URLs that contain them
    private final AbstractDuplicateTable duplicateMap;

    // Keys of the URLs currently marked as duplicates
    private final DuplicateTable existingDuplicates;

    // Source of the encoded URL lookup map
    private final Supplier<ResultsStorage> resultsSupplier;

    // Extracts the element values of a URL
    private final ElementExtractor       elementStore;

    /**
     * The processor type picks both the duplicate map and the marker table. The extractor is
     * wrapped in UppercaseSeoElements, and getElementStore exposes that wrapped extractor.
     */
    public DuplicateProcessor(DbContext dataStore, DuplicateProcessorType type,
                              Supplier<ResultsStorage> resultsSupplier,
                              UrlListView duplicates, ElementExtractor elementStore)
    {
        this.duplicates = duplicates;
        this.resultsSupplier = resultsSupplier;

        duplicateMap = type.getTableOps(dataStore);
        this.elementStore = new UppercaseSeoElements(elementStore);

        existingDuplicates = new DuplicateTable(dataStore, type);
    }

    @Override
    public final void write(AbstractLink link, ElementResults results)
    {
        if (!elementStore.isValid(link))
        {
            return;
        }

        // Imports only look up matches and insert nothing into the duplicate map.
        if (results == ElementResults.SEO_SPIDER_IMPORT)
        {
            for (String element : elementStore.extract(link))
            {
                final var url = link.getUrl();
                // For imports, a key with no entry in the encoded URL map is skipped and does
                // not count as a match.
                var encodedUrls =
                    duplicateMap.findOtherUrls(element, url)
                                .stream()
                                .map(k -> resultsSupplier.get().getKnownUrls().get(k))
                                .filter(u -> u != null)
                                .collect(Collectors.toSet());

                if (!encodedUrls.isEmpty())
                {
                    resolveDuplicates(link, encodedUrls);
                }
            }
        }
        else
        {
            final var elements = elementStore.extract(link);

            // Stops the same value being inserted twice for one link. The lookup still runs on
            // every occurrence, so a value the link repeats finds the entry stored for this link
            // on its first occurrence.
            final var elementSet = new HashSet<String>();

            for (String s : elements)
            {
                // The lookup runs before this link's own insert, so the first occurrence of a
                // value sees only other URLs.
                final var encodedUrls = resolveEncodedUrls(s);

                if (!encodedUrls.isEmpty())
                {
                    resolveDuplicates(link, encodedUrls);
                }

                if (elementSet.add(s))
                {
                    duplicateMap.insert(s, link.getUrl());
                }
            }
        }
    }

    /**
     * Logic for removing duplicates.
     * <p>
     * The URL is no longer marked as a duplicate and all of its element values are deleted from the duplicate map.
     * For each of those values that is now left on a single URL, that URL is no longer marked as a duplicate either,
     * unless it repeats one of its own values or still shares a value with a different URL.
     *
     * @param link - URL to be removed
     */
    @Override
    public final void remove(AbstractLink link)
    {
        unmarkDuplicate(link);

        // Every pair for this URL is deleted before any holder is checked, so the later lookups no
        // longer see the removed URL.
        final var elements = duplicateMap.findKeysByUrl(link.getUrl());
        elements.forEach(element -> duplicateMap.delete(element, link.getUrl()));

        for (String element : elements)
        {
            final var dups = resolveEncodedUrls(element);

            // Only a value now held by exactly one URL can clear that URL; with two or more
            // holders, they still duplicate each other.
            if (dups.size() == 1)
            {
                var dupUrl = firstElement(dups);

                final var dupeValues = elementStore.extract(dupUrl);

                var distinctValues = new HashSet<>(dupeValues);
                // A value the holder repeats among its own values keeps it marked; e.g. [X, X]
                // gives 1 distinct of 2.
                boolean selfJoin   = distinctValues.size() != dupeValues.size();
                boolean noLongerDuplicate = false;

                if (!selfJoin)
                {
                    // The holder is unmarked only if none of its values resolves to another URL.
                    // E.g. A and B share X and B is removed: A's values X and d resolve only to A,
                    // so A is unmarked. With no values at all, anyMatch is false and the holder is
                    // also unmarked.
                    noLongerDuplicate = !distinctValues.stream()
                                                       .map(this::resolveEncodedUrls)
                                                       .flatMap(Set::stream)
                                                       .anyMatch(other -> !other.equals(dupUrl));
                }

                if (noLongerDuplicate)
                {
                    final var originUrl = firstElement(dups);
                    unmarkDuplicate(originUrl);
                }
            }
        }
    }

    @Override
    public final void flush()
    {
        // Drops both tables; the duplicates list view is left as it is.
        duplicateMap.dropTable();
        existingDuplicates.clear();
    }

    final ElementExtractor getElementStore()
    {
        return elementStore;
    }

    @Override
    public final String toString()
    {
        final var builder = new StringBuilder();

        builder.append("\nmDuplicates: size = " + duplicates.size());
        builder.append(", " + duplicates);

        builder.append("\n");
        builder.append("mExistingDups: size = " + existingDuplicates.size());
        builder.append(", " + existingDuplicates);

        builder.append("\n");
        builder.append("mDuplicateMap: ");
        builder.append(duplicateMap);

        return builder.toString();
    }

    /**
     * With exactly one prior holder, that holder is the origin and is marked along with the link.
     * On the write path, with more holders they were already marked when the second one arrived,
     * so only the link is marked. E.g. A has X, then B adds X: A and B are marked; then C adds X:
     * only C is marked. If the single holder is the link itself, it is marked once.
     */
    private void resolveDuplicates(AbstractLink link, Set<AbstractLink> dups)
    {
        AbstractLink originUrl = null;

        if (dups.size() == 1)
        {
            originUrl = firstElement(dups);

            if (!existingDuplicates.containsUrl(originUrl.getUrl()))
            {
                markDuplicate(originUrl);
            }
        }

        if (!link.equals(originUrl))
        {
            markDuplicate(link);
        }
    }

    /**
     * Skips URLs already in the marker table, so this path never adds the same link to the list
     * view twice.
     */
    private void markDuplicate(AbstractLink link)
    {
        if (existingDuplicates.containsUrl(link.getUrl()))
        {
            return;
        }

        duplicates.addToSegments(link);
        existingDuplicates.addUrl(link.getUrl());
    }

    private void unmarkDuplicate(AbstractLink link)
    {
        duplicates.removeMatching(link);
        existingDuplicates.removeUrl(link.getUrl());
    }

    private static AbstractLink firstElement(Set<AbstractLink> dups)
    {
        return dups.iterator().next();
    }

    /**
     * Unlike the import path, a stored key missing from the known-URL map raises AssertionError
     * instead of being skipped.
     */
    private Set<AbstractLink> resolveEncodedUrls(String element)
    {
        final var encodedUrls    = duplicateMap.findUrls(element);
        final var uppercaseLinks = new HashSet<AbstractLink>();

        for (String string : encodedUrls)
        {
            final var url = resultsSupplier.get().getKnownUrls().get(string);
            if (url == null)
            {
                throw new AssertionError("encodedUrl " + string + " returned null from encodedUrlsMap lookup");
            }

            uppercaseLinks.add(url);
        }

        return uppercaseLinks;
    }
}
