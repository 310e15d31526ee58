/*
 * Builds the crawl-comparison filter toolbar and footer on top of FilterPanel. buildToolBar adds
 * an optional parity dropdown and a diff-type dropdown, buildFooter adds a label, and
 * onSearchChanged writes the chosen diff type's description into that label. Both dropdowns pass
 * choices to the host listener after refreshing the footer. The diff-type dropdown is the shared
 * state: the refresh callback, onSelectionChanged, showRows and onSearchChanged all read or set
 * it, so it must exist before any of them runs. Parity mode depends only on the first filter key's
 * tab.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.control.Label;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.HBox;

import seo.spider.seoelements.CrawlDiffParityType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.Spacers;

final class CrawlDiffFilterBar extends FilterPanel {

    // Only created when the tab shows parity information; null otherwise.
    private DropDown<CrawlDiffParityType> elementSelector;
    /**
     * Recreated on each buildToolBar call; the refresh callback reads this field when it runs, so
     * it uses the instance in place at that time.
     */
    private DropDown<CrawlDiffType> diffStateSelector;
    /**
     * Created empty by buildFooter and given text only by onSearchChanged.
     */
    private Label footerLabel;

    /**
     * onSearchChanged reads diffStateSelector and footerLabel, so both must already be set when
     * the constructor body runs, or it throws NullPointerException.
     */
    CrawlDiffFilterBar(final SpiderEventListener host, final TableFooter footer) {
        super(host, footer);
        setRefreshCallback(() -> diffStateSelector.getSelectedItem());
        onSearchChanged();
    }

    @Override
    public final void onSelectionChanged(final CrawlDiffType selection) {
        diffStateSelector.setSelectedItem(selection);
    }

    @Override
    protected final void buildToolBar(final ToolBar toolbar, final List<SeoElementFilterKey> filters) {
        // In parity mode the element dropdown goes into the toolbar ahead of the diff-type
        // dropdown and starts on CHANGED.
        if (applyFilters(filters)) {
            elementSelector = new DropDown<>(
                    Arrays.asList(CrawlDiffParityType.values()),
                    CrawlDiffParityType::getLocalizedName,
                    CrawlDiffParityType::getDescription
            );
            elementSelector.setDisable(false);
            elementSelector.setSelectedItem(CrawlDiffParityType.CHANGED);
            elementSelector.setId(ElementIds.parityDropdown(getCurrentSearchText()));
            // The footer is refreshed before the chosen element is handed to host.selectEntry.
            elementSelector.setOnAction(element -> {
                onSearchChanged();
                host.selectEntry(element);
            });
            toolbar.getItems().add(elementSelector.getNode());
            toolbar.getItems().add(Spacers.verticalSeparator());
        }

        // Parity tabs offer only CURRENT and PREVIOUS; other tabs offer every diff type.
        final boolean parity = applyFilters(filters);
        final List<CrawlDiffType> diffChoices = parity
                ? List.of(CrawlDiffType.CURRENT, CrawlDiffType.PREVIOUS)
                : List.of(
                        CrawlDiffType.CURRENT,
                        CrawlDiffType.PREVIOUS,
                        CrawlDiffType.ADDED,
                        CrawlDiffType.NEW,
                        CrawlDiffType.REMOVED,
                        CrawlDiffType.MISSING);
        diffStateSelector = new DropDown<>(
                diffChoices,
                CrawlDiffType::getLocalizedName,
                CrawlDiffType::getDescription
        );
        // In the six-entry list index 1 is PREVIOUS, so non-parity tabs show it but it cannot be
        // picked.
        if (!parity) {
            // Disable the entry at index 1.
            diffStateSelector.setDisabledIndices(Set.of(1));
        }
        diffStateSelector.setSelectedItem(CrawlDiffType.DEFAULT);
        // Each change refreshes the footer first, then passes the new type to host.selectElement.
        diffStateSelector.setOnAction(t -> {
            onSearchChanged();
            host.selectElement(t);
        });
        diffStateSelector.setId(ElementIds.crawlDiffDropdown(getCurrentSearchText()));
        toolbar.getItems().add(diffStateSelector.getNode());
        toolbar.getItems().add(Spacers.verticalSeparator());
    }

    @Override
    protected final void buildFooter(final HBox footerLayout) {
        footerLabel = new Label("");
        footerLayout.getChildren().add(footerLabel);
    }

    @Override
    protected final void onFilterKeyChanged(final SeoElementFilterKey tab) {
        super.onFilterKeyChanged(tab);
        // Null when the toolbar was built for a non-parity tab; when present it is enabled only
        // for PARITY_ALL, so any other key disables it.
        if (elementSelector != null) {
            elementSelector.setDisable(tab != SeoElementFilterKey.PARITY_ALL);
        }
        onSearchChanged();
    }

    @Override
    protected final void showRows(final CrawlDiffType selected, final List<String> urls) {
        // Sync the dropdown to the requested type first, then show the rows once the tree view
        // has been switched.
        if (diffStateSelector.getSelectedItem() != selected) {
            // Platform.runLater defers the rows until after the switch to the Tree strategy has
            // been handled; the return keeps the rows from being shown a second time.
            onSelectionChanged(selected);
            switchStrategy("Tree", unused -> Platform.runLater(() -> super.showRows(selected, urls)));
            return;
        }
        super.showRows(selected, urls);
    }

    /**
     * Checks whether the first filter key belongs to the parity tab.
     *
     * @param tabs The config tab filter keys to base these filters on.
     * @return Whether the currently selected tab shows parity information.
     */
    private static boolean applyFilters(final List<SeoElementFilterKey> tabs) {
        // An empty list throws IndexOutOfBoundsException here, so callers must pass at least one
        // key.
        return tabs.get(0).getTab() == SeoElementTab.PARITY;
    }

    private void onSearchChanged() {
        // Footer text is the translated showing prefix, a space, then the selected diff type's
        // description.
        final String text = Messages.translate("crawldiff.footer.showing") + " " + diffStateSelector.getSelectedItem().getDescription();

        footerLabel.setText(text);
    }

}
