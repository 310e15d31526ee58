/*
 * Drives results tabs whose rows and settings can be switched between CrawlDiffDetail modes from a
 * dropdown. Both dropdown builders route selections into changeMode, which records the mode in
 * currentMode, updates footerLabel and then hands off to the subclass through applyMode. The row,
 * state and config accessors all read currentMode, so they follow whatever the user last picked.
 * Each builder also listens to the host selection and re-enables the DEFAULT item whenever that
 * selection changes.
 */
package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.scene.control.Label;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.ResultsManager;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;

/**
 * Base class for results tabs that can switch between {@link CrawlDiffDetail} modes.
 */
public abstract class CrawlDiffTab extends AbstractResultsTab {

    /**
     * Starts at DEFAULT and is reassigned only by changeMode; getPersistableState,
     * getDisplayConfig and getVisibleRows all depend on it.
     */
    protected CrawlDiffDetail currentMode = CrawlDiffDetail.DEFAULT;

    /**
     * Text is set by changeMode: a "showing" message for most modes, empty for AUTO.
     */
    protected final Label footerLabel = new Label();

    protected CrawlDiffTab(
            final String captionKey,
            final ResultsManager results,
            final TabStateHolder stateHolder
    ) {
        super(captionKey, results, stateHolder);
    }

    /**
     * Called last in changeMode, after currentMode and the footer already reflect newMode.
     */
    protected abstract void applyMode(
            final CrawlDiffDetail newMode
    );

    /**
     * Lists every CrawlDiffDetail constant in declaration order, so the item positions follow the
     * enum.
     */
    protected final DropdownSelector<CrawlDiffDetail> createSortModel(
    ) {
        final var id = new DropdownSelector<>(
                Arrays.asList(CrawlDiffDetail.values()),
                CrawlDiffDetail::getTitle,
                CrawlDiffDetail::getDescription
        );

        // Separators are given as positions in that values() list, so reordering the enum
        // constants moves them.
        id.setSeparators(Set.of(0, 2));
        id.enableItem(CrawlDiffDetail.DEFAULT);

        // Configure and return ...
        id.setOnSelectionChanged(this::changeMode);
        // Every host selection change re-enables DEFAULT.
        host.selectionProperty()
                .addListener((observable, oldValue, newValue) -> id.enableItem(CrawlDiffDetail.DEFAULT));
        return id;
    }

    /**
     * Offers only AUTO, CURRENT and PREVIOUS, in that order, with one separator at position 0.
     */
    protected final DropdownSelector<CrawlDiffDetail> createFilterModel(
    ) {
        final var id = new DropdownSelector<>(
                List.of(CrawlDiffDetail.AUTO, CrawlDiffDetail.CURRENT, CrawlDiffDetail.PREVIOUS),
                CrawlDiffDetail::getTitle,
                CrawlDiffDetail::getDescription
        );

        id.setSeparators(Set.of(0));
        id.enableItem(CrawlDiffDetail.DEFAULT);

        // Configure and return ...
        id.setOnSelectionChanged(this::changeMode);
        host.selectionProperty()
                .addListener((observable, oldValue, newValue) -> id.enableItem(CrawlDiffDetail.DEFAULT));
        return id;
    }

    protected final SpiderConfigPersistableState getPersistableState(
    ) {
        // The storage to read is derived from both the current mode and diffSource, so switching
        // modes switches which crawl's persistable state is returned.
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

    /**
     * Each row is mapped through currentMode.extractRow and null results are dropped, so the list
     * can be shorter than getRows(); Stream.toList returns an unmodifiable list.
     */
    protected final List<AbstractCacheableData> getVisibleRows(
    ) {
        return getRows().stream()
                .map(v -> currentMode.extractRow(v, results))
                .filter(Objects::nonNull)
                .toList();
    }

    private void changeMode(
            final CrawlDiffDetail newMode
    ) {
        Logger2.info(getHelpText() + " " + newMode.getKey());
        currentMode = newMode;
        // AUTO clears the footer; any other mode shows the localized prefix followed by the mode's
        // description.
        if (currentMode != CrawlDiffDetail.AUTO) {
            final String footer = Messages.get("crawldiff.footer.showing") + " " + currentMode.getDescription();
            footerLabel.setText(footer);
        } else {
            footerLabel.setText("");
        }

        // Runs after the state and footer are updated, so the subclass reads the new currentMode.
        applyMode(newMode);
    }
}
