/*
 * Works out which segment definitions changed and, when results depend on them, clears the tab and
 * may start a resegment task. isChanged computes the set of update types into changedSegments, and
 * applyChange relies on that set. If the user declines to resegment, the need is recorded on the
 * segments config so that later checks report it again.
 */
package uk.co.mivotor.seospider.config.change;

import java.util.Optional;
import java.util.Set;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.SegmentUpdateType;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.ResultsManager;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SelectionListener;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.ResegmentTask;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.utils.ui.controls.dialogs.Dialogs;

public final class SegmentsChangeHandler implements ConfigChangeAction {

    private final ResultsManager resultsManager;
    private final TabStateHolder tabStateHolder;
    private final SelectionListener selectionListener;
    /**
     * This is filled by isChanged and read by applyChange, so applyChange needs isChanged to have
     * run first for the same edit, otherwise the set is still null.
     */
    private Set<SegmentUpdateType> changedSegments;

    public SegmentsChangeHandler(
            final ResultsManager resultsManager,
            final TabStateHolder tabStateHolder,
            final MainWindowController mainWindow) {
        this.resultsManager = resultsManager;
        this.tabStateHolder = tabStateHolder;
        this.selectionListener = mainWindow;
    }

    @Override
    public final String getName() {
        return "Segments";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // SegmentUtils.computeUpdateTypes compares the old and new segment lists. An empty result
        // still counts as a change if an earlier declined resegment left isNeedsResegment set.
        changedSegments = SegmentUtils.computeUpdateTypes(initialConfig.getSegmentsConfig().getSegments(), newState.getSegmentsConfig().getSegments());
        return !changedSegments.isEmpty() || newState.getSegmentsConfig().isNeedsResegment();
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        SpiderSegmentsConfig segmentsConfig = config.getSegmentsConfig();
        // The tab's controller is cleared for any segment difference, even one that needs no
        // resegment.
        if (!changedSegments.isEmpty()) {
            tabStateHolder.getController().clear();
        }
        // Resegmenting is considered only when the tab is enabled, and then only if a resegment
        // was flagged as needed or the computed changes include RESEGMENT.
        if (tabStateHolder.isEnabled() && (segmentsConfig.isNeedsResegment() || changedSegments.contains(SegmentUpdateType.RESEGMENT))) {
            // With every segment removed, the results are resegmented straight away without
            // asking, using the task built without a config state.
            if (segmentsConfig.getSegments().isEmpty()) {
                selectionListener.onChange(ResegmentTask.create(resultsManager));
                return;
            }

            Optional<ButtonType> deleteResponse = Dialogs.ask(
                    window,
                    Messages.get("configuration.segment.config_changed_title"),
                    Messages.get("configuration.segment.config_changed"),
                    ButtonType.YES,
                    ButtonType.NO
            );

            // Only an explicit Yes starts the task. No or closing the dialog falls through to the
            // else branch.
            boolean resegment = deleteResponse.isPresent() && (deleteResponse.get() == ButtonType.YES);
            if (resegment) {
                selectionListener.onChange(ResegmentTask.create(resultsManager, config.toState()));
            } else {
                // Declining stores the need on the config, so the next isChanged returns true even
                // with no new segment edits.
                segmentsConfig.setNeedsResegment(true);
            }
        }
    }

    @Override
    public final boolean isValid(Window window, SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        return true;
    }

    @Override
    public final void reset() {
        // Nothing yet!
    }
}
