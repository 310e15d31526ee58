package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.SeoElementFilterKey;

/**
 * Extension of {@link id247932021} for use on {@link id1913536693}.
 */
final class CrawlDiffFilterBar extends id247932021 {

    private uk.co.mivotor.utils.V.a.id1575318163<seo.spider.seoelements.id1666320373> changedFilter;
    private uk.co.mivotor.utils.V.a.id1575318163<seo.spider.seoelements.id695894389> statusFilter;
    private Label footerLabel;

    /**
     * The status supplier is registered before the combo exists, so it must only be called after
     * the toolbar has been built; updateFooter below relies on both the combo and the footer label
     * already being created by the superclass constructor.
     */
    CrawlDiffFilterBar(id1913536693 resultsPanel, uk.co.mivotor.seospider.ui.p.id185793919 legacyPanel) {
        super(resultsPanel, legacyPanel);

        // Supply the currently selected status
        id1986286646((Supplier<seo.spider.seoelements.id695894389>) () -> statusFilter.id406866189());

        // Initially set the footer
        updateFooter();
    }

    /**
     * Sets the {@link seo.spider.seoelements.id695894389 type} that is currently selected in the
     * status filter.
     *
     * @param status the {@link seo.spider.seoelements.id695894389 type} to be selected
     */
    @Override
    public final void id1986286646(seo.spider.seoelements.id695894389 status) {
        statusFilter.id1986286646(status);
    }

    @Override
    protected final void id1986286646(ToolBar toolbar, List<SeoElementFilterKey> filters) {
        // Only parity filters get the changed combo, so changedFilter stays null for every other
        // view and later code must check for null.
        if (isParityFilter(filters)) {
            changedFilter = new uk.co.mivotor.utils.V.a.id1575318163<>(
                    Arrays.asList(seo.spider.seoelements.id1666320373.values()),
                    seo.spider.seoelements.id1666320373::id1986286646,
                    seo.spider.seoelements.id1666320373::id185793919
            );
            changedFilter.id1986286646(true);
            changedFilter.id1986286646(seo.spider.seoelements.id1666320373.CHANGED);
            // The changed combo starts on CHANGED and enabled; its listener refreshes the footer
            // and then forwards the new value.
            changedFilter.id1986286646(uk.co.mivotor.ui.id1986286646.id896187477(id234677204()));
            changedFilter.id1986286646((Consumer<seo.spider.seoelements.id1666320373>) value -> {
                updateFooter();
                id1986286646_2.id1986286646(value);
            });
            toolbar.getItems().add(changedFilter.id1986286646());
            toolbar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
        }

        // For the parity view, only current / previous status are available.
        List<seo.spider.seoelements.id695894389> statuses = isParityFilter(filters) ?
                List.of(seo.spider.seoelements.id695894389.CURRENT, seo.spider.seoelements.id695894389.PREVIOUS) :
                List.of(seo.spider.seoelements.id695894389.CURRENT, seo.spider.seoelements.id695894389.PREVIOUS,
                        seo.spider.seoelements.id695894389.ADDED, seo.spider.seoelements.id695894389.NEW,
                        seo.spider.seoelements.id695894389.REMOVED, seo.spider.seoelements.id695894389.MISSING);

        // Set the statuses combo
        statusFilter = new uk.co.mivotor.utils.V.a.id1575318163<>(
                statuses, seo.spider.seoelements.id695894389::id1986286646, seo.spider.seoelements.id695894389::id185793919
        );
        // Outside the parity view, separator index 1 splits CURRENT and PREVIOUS from the four
        // comparison statuses.
        if (!isParityFilter(filters)) {
            statusFilter.id1986286646(Set.of(1));
        }
        statusFilter.id1986286646(seo.spider.seoelements.id695894389.id499292051);
        statusFilter.id1986286646((Consumer<seo.spider.seoelements.id695894389>) value -> {
            updateFooter();
            id1986286646_2.id1986286646(value);
        });
        statusFilter.id1986286646(uk.co.mivotor.ui.id1986286646.id1702790497(id234677204()));
        toolbar.getItems().add(statusFilter.id1986286646());
        toolbar.getItems().add(uk.co.mivotor.utils.V.g.b.id185793919.id142006137());
    }

    @Override
    protected final void id1986286646(HBox footer) {
        footerLabel = new Label("");
        footer.getChildren().add(footerLabel);
    }

    @Override
    protected final void id142006137(SeoElementFilterKey key) {
        super.id142006137(key);
        if (changedFilter != null) {
            // The changed combo is only enabled for PARITY_ALL, so any other parity key disables
            // it.
            boolean isAll = key == SeoElementFilterKey.PARITY_ALL;
            changedFilter.id1986286646(isAll);
        }
        updateFooter();
    }

    @Override
    protected final void id142006137(seo.spider.seoelements.id695894389 filter, List<String> search) {
        // Selecting a new status can change the sections shown in the filter combo, so select the
        // status first and apply the filter once the "Tree" section has been updated.
        if (statusFilter.id406866189() != filter) {
            // Select the new status
            id1986286646(filter);
            // Applying the filter is deferred until the "Tree" section has been rebuilt for the
            // new status and then posted to the FX thread, so it runs against the updated sections
            // and not the old ones.
            id1986286646("Tree", matches -> Platform.runLater(() -> super.id142006137(filter, search)));
        } else {
            super.id142006137(filter, search);
        }
    }

    /**
     * Returns whether the first {@link SeoElementFilterKey} in the list belongs to the parity element.
     *
     * @param filterKeys the keys to analyse
     * @return true if the first {@link SeoElementFilterKey} in the list belongs to the
     * {@link seo.spider.seoelements.id1426977862#PARITY} element, otherwise false
     */
    private static boolean isParityFilter(List<SeoElementFilterKey> filterKeys) {
        // Only the first key is checked, so an empty list throws, and a mixed list is classified
        // by its first key alone.
        return filterKeys.get(0).id185793919() == seo.spider.seoelements.id1426977862.PARITY;
    }

    /**
     * Updates the footer for the filter.
     */
    private void updateFooter() {
        // The footer always shows the selected status, never the changed value, although changes
        // to either combo refresh it.
        String text = uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.footer.showing") + " " +
                statusFilter.id406866189().id185793919();
        footerLabel.setText(text);
    }

}
