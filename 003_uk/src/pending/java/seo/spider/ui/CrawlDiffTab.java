package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.scene.control.Label;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * Base class for results tabs that can switch between {@link CrawlDiffDetail} modes.
 */
public abstract class CrawlDiffTab extends AbstractResultsTab {

    /**
     * Mode used to pick the storage and rows shown; changed through the dropdowns.
     */
    protected CrawlDiffDetail currentMode = CrawlDiffDetail.DEFAULT;

    protected final Label footerLabel = new Label();

    protected CrawlDiffTab(
            final String captionKey,
            final CrawlSessionResults results,
            final TabStateHolder stateHolder
    ) {
        super(captionKey, results, stateHolder);
    }

    protected abstract void applyMode(
            final CrawlDiffDetail newMode
    );

    protected final DropDown<CrawlDiffDetail> createSortModel(
    ) {
        final var id = new DropDown<>(
                Arrays.asList(CrawlDiffDetail.values()),
                CrawlDiffDetail::getTitle,
                CrawlDiffDetail::getDescription
        );

        // Puts dividers at positions 0 and 2 of the full mode list.
        id.setSeparatorIndexes(Set.of(0, 2));
        id.enableItem(CrawlDiffDetail.DEFAULT);

        // Configure and return ...
        id.setOnAction(this::changeMode);
        // On every new host selection the DEFAULT item is enabled again.
        host.selectionProperty()
                .addListener((observable, oldValue, newValue) -> id.enableItem(CrawlDiffDetail.DEFAULT));
        return id;
    }

    protected final DropDown<CrawlDiffDetail> createFilterModel(
    ) {
        // Only AUTO, CURRENT and PREVIOUS are offered here.
        final var id = new DropDown<>(
                List.of(CrawlDiffDetail.AUTO, CrawlDiffDetail.CURRENT, CrawlDiffDetail.PREVIOUS),
                CrawlDiffDetail::getTitle,
                CrawlDiffDetail::getDescription
        );

        id.setSeparatorIndexes(Set.of(0));
        id.enableItem(CrawlDiffDetail.DEFAULT);

        // Configure and return ...
        id.setOnAction(this::changeMode);
        host.selectionProperty()
                .addListener((observable, oldValue, newValue) -> id.enableItem(CrawlDiffDetail.DEFAULT));
        return id;
    }

    protected final SpiderConfigPersistableState getPersistableState(
    ) {
        // The mode maps the diff source to the storage whose config is read, so it follows the
        // selected mode.
        final var source = currentMode.toStorageType(diffSource);
        final var state = results.forStorage(source).getPersistableState();
        return state;
    }

    protected final SystemLevelConfig getDisplayConfig(
    ) {
        final var source = currentMode.toStorageType(diffSource);
        final var config = results.forStorage(source).getSystemConfig();
        return config;
    }

    protected final List<AbstractLink> getVisibleRows(
    ) {
        // Rows with no counterpart in the current mode map to null and are dropped.
        return getRows().stream()
                .map(v -> currentMode.extractRow(v, results))
                .filter(Objects::nonNull)
                .toList();
    }

    private void changeMode(
            final CrawlDiffDetail newMode
    ) {
        Logger2.info(getHelpText() + " " + newMode.getDevName());
        currentMode = newMode;
        // AUTO clears the footer; any other mode shows its description there.
        if (currentMode != CrawlDiffDetail.AUTO) {
            final String footer = Messages.translate("crawldiff.footer.showing") + " " + currentMode.getDescription();
            footerLabel.setText(footer);
        } else {
            footerLabel.setText("");
        }

        // Called after currentMode and the footer are updated, so subclasses see the new state.
        applyMode(newMode);
    }
}
