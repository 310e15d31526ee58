package uk.co.mivotor.seospider.N;

import uk.co.mivotor.seospider.dispatch.ThreadPolicy;
import java.util.List;
import java.util.Set;

import javafx.collections.ObservableList;

import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

/**
 * The filter elements of a single results id, kept up to date through a listener on its owner
 */
public final class ElementFilterView {

    private final seo.spider.results.DiffType resultsId;
    private final CrawlSessionResults type;
    /**
     * Owned by this view; cleared and refilled through elementListener.
     */
    final id406866189 elements = new id406866189();
    private final uk.co.mivotor.seospider.O.a.id1434253325 elementListener = new id896187477(this);

    /**
     * The manager passes one shared set to every view, so a key switched on or off in one view
     * applies to all of them.
     */
    final Set<SeoElementFilterKey> filterKeys;
    final ThreadPolicy callbackThread;

    ElementFilterView(final seo.spider.results.DiffType resultsId,
                      final CrawlSessionResults type,
                      final Set<SeoElementFilterKey> filterKeys,
                      final ThreadPolicy callbackThread) {
        this.resultsId = resultsId;
        this.type = type;
        this.filterKeys = filterKeys;
        this.callbackThread = callbackThread;
    }

    /**
     * Returns the current observable list for all elements
     *
     * @return Observable list of elements
     */
    public ObservableList<uk.co.mivotor.seospider.issues.Issue> getItems() {
        return elements.id1986286646();
    }

    /**
     * Returns the current observable list for the given key
     *
     * @return Observable list of elements for key
     */
    public ObservableList<uk.co.mivotor.seospider.issues.Issue> getItems(final int filterKey) {
        return elements.id1986286646(filterKey);
    }

    /**
     * Returns a single element for the key and filter key
     *
     * @return Element
     */
    public uk.co.mivotor.seospider.issues.Issue getItem(final int filterKey, final SeoElementFilterKey key) {
        return elements.id1986286646(filterKey, key);
    }

    /**
     * Returns the number of elements for key and primary group type.
     *
     * @param filterKey The key to count
     * @param primaryGroup The primary group type
     * @return Integer value of number of occurrences
     */
    public int countOf(final int filterKey,
                       final uk.co.mivotor.seospider.issues.IssueType primaryGroup) {
        return elements.id1986286646(filterKey, primaryGroup);
    }

    /**
     * Sums the values for key and primary group.
     *
     * @param filterKey The key to sum
     * @param primaryGroup The primary group type
     * @return Integer value of the sum
     */
    public int sumOf(final int filterKey,
                     final uk.co.mivotor.seospider.issues.IssueType primaryGroup) {
        return elements.id142006137(filterKey, primaryGroup);
    }

    /**
     * Returns the number of elements for key and secondary group type.
     * @param filterKey The key to count
     * @param secondaryGroup The secondary group type
     * @return Integer value of number of occurrences
     */
    public int countOf(final int filterKey,
                       final uk.co.mivotor.seospider.issues.IssuePriority secondaryGroup) {
        return elements.id1986286646(filterKey, secondaryGroup);
    }

    /**
     * Sums the values for key and secondary group.
     *
     * @param filterKey The key to sum
     * @param secondaryGroup The secondary group type
     * @return Integer value of the sum
     */
    public int sumOf(final int filterKey,
                       final uk.co.mivotor.seospider.issues.IssuePriority secondaryGroup) {
        return elements.id142006137(filterKey, secondaryGroup);
    }

    public int countOf(final int filterKey,
                       final SeoElementTab count,
                       final uk.co.mivotor.seospider.issues.IssueType primaryGroup,
                       final uk.co.mivotor.seospider.issues.IssuePriority secondaryGroup) {
        return elements.id1986286646(filterKey, count, primaryGroup, secondaryGroup);
    }

    /**
     * Detach listener from the wrapper.
     */
    public void detach() {
        // Safe to call when the listener was never added, as long as removing an unknown listener
        // is a no-op.
        getOwner().id142006137(elementListener);
    }

    /**
     * Clear elements in container.
     */
    void clearElements() {
        elements.id142006137();
    }

    /**
     * Re-registers the listener with the owner and reloads the elements.
     */
    void reattach() {
        final uk.co.mivotor.seospider.O.id142006137 owner = getOwner();
        // The listener is removed before it is added again, so repeated reattach calls never
        // register it twice.
        owner.id142006137(elementListener);
        owner.id1986286646(elementListener);

        // Load initially
        owner.id1986286646();
    }

    /**
     * Removes the current elements of the supplied filter keys.
     *
     * @param filterKeys the keys whose elements are removed
     */
    void onKeysChanged(final List<SeoElementFilterKey> filterKeys) {

        filterKeys.forEach(filterKey -> {

            // Remove all current elements of these keys
            elements.id1986286646()
                    .stream()
                    .filter(element -> element.id142006137() == filterKey)
                    .toList()
                    .forEach(elements::id142006137);

        });
    }

    final uk.co.mivotor.seospider.O.id142006137 getOwner() {
        // The owner is looked up again on every call, so it follows whatever the type currently
        // returns for this results id.
        return type.id1986286646(resultsId).id995128248().id185793919();
    }
}
