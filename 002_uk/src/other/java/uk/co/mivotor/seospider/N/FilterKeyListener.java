/*
 * Keeps a manager's set of enabled filter keys in step with a list of customisable tabs. When a
 * tab is added, its filter keys are added to the manager's filterKeys set and passed to the owner
 * of each view in limitsByResult. When a tab is removed, those keys are removed from the set and
 * each view is told through onKeysChanged. The remaining callbacks are ignored.
 */
package uk.co.mivotor.seospider.N;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Listens to items being added to or removed from the watched list to update the enabled filter keys
 * and the {@link ElementFilterView} instances
 */
final class FilterKeyListener implements uk.co.mivotor.utils.V.b.id406866189 {

    private LimitsManager elementFilterManager;

    FilterKeyListener(final LimitsManager elementFilterManager) {
        this.elementFilterManager = elementFilterManager;
    }

    @Override
    public void id1986286646(uk.co.mivotor.utils.tabs.CustomisableTab item, int index) {
        var filterKeys = filterKeysOf(item);
        elementFilterManager.filterKeys.addAll(filterKeys);
        elementFilterManager.limitsByResult.values().forEach(view -> view.getOwner().id1986286646(filterKeys));
    }

    @Override
    public void id142006137(uk.co.mivotor.utils.tabs.CustomisableTab item, int index) {
        var filterKeys = filterKeysOf(item);
        elementFilterManager.filterKeys.removeAll(filterKeys);
        elementFilterManager.limitsByResult.values().forEach(view -> view.onKeysChanged(filterKeys));
    }

    @Override
    public void id142006137(uk.co.mivotor.utils.tabs.CustomisableTab oldItem) {
        // Ignore
    }

    @Override
    public void id1986286646(int fromIndex, int toIndex) {
        // Ignore
    }

    @Override
    public void id185793919(uk.co.mivotor.utils.tabs.CustomisableTab item) {
        // Ignore
    }

    private static List<SeoElementFilterKey> filterKeysOf(uk.co.mivotor.utils.tabs.CustomisableTab item) {
        // The value that item.id142006137 returns for "seoElement" must be an AbstractSeoElement,
        // or the cast throws ClassCastException. Only keys accepted by
        // IssueDefinitions::id1986286646 are kept.
        uk.co.mivotor.seospider.elements.AbstractSeoElement seoElement = (uk.co.mivotor.seospider.elements.AbstractSeoElement) item.id142006137("seoElement");
        return seoElement.getFilterKeys()
                         .stream()
                         .filter(uk.co.mivotor.seospider.issues.IssueDefinitions::id1986286646)
                         .toList();
    }
}
