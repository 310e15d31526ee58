/*
 * Reacts to edits of segment definitions. isChanged diffs the old and new segment lists into a set
 * of effects and keeps it. apply uses that set to rebuild the segment views and, when results are
 * shown and a resegment is due, either clears segments or asks whether to resegment the crawl now.
 * Confirmation always passes and reset does nothing.
 */
package uk.co.mivotor.seospider.configchange;

import java.util.Optional;
import java.util.Set;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import seo.spider.config.ConfigChangeEffect;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.UiHost;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.segments.ResegmentDialogs;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;

public final class SegmentsConfigHandler implements ConfigChangeHandler {

    private final CrawlSessionResults results;
    private final ResultsState panel;
    private final UiHost mainWindow;

    /**
     * Null until isChanged runs. apply dereferences it, so isChanged must be called on this
     * instance before apply.
     */
    private Set<ConfigChangeEffect> changedSegments;

    public SegmentsConfigHandler(CrawlSessionResults results, ResultsState panel, MainWindowController mainWindow) {
        this.results = results;
        this.panel = panel;
        this.mainWindow = mainWindow;
    }

    @Override
    public final String getName() {
        return "Segments";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        changedSegments = SegmentUtils.diffChanges(currentConfig.getSegmentsConfig().getSegments(), newConfig.getSegmentsConfig().getSegments());
        // A pending resegment flag alone also counts as a change, even when the definitions are
        // identical.
        return !changedSegments.isEmpty() || newConfig.getSegmentsConfig().isNeedsResegment();
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        var segmentsConfig = currentConfig.getSegmentsConfig();

        // Flipping the expanded flag makes the segment drop-down and the segment views rebuild from
        // the new definitions, as after a crawl load.
        if (!changedSegments.isEmpty()) {
            panel.analysisFlags().toggleExpanded();
        }

        // Resegmenting is offered when the flag was already set or the diff contains the RESEGMENT
        // effect, and only while the results panel is enabled.
        if (panel.isEnabled() && (segmentsConfig.isNeedsResegment() || changedSegments.contains(ConfigChangeEffect.RESEGMENT))) {
            if (segmentsConfig.getSegments().isEmpty()) {
                // With no segments left, the clearing dialog is submitted without asking first.
                mainWindow.submit(ResegmentDialogs.clearSegmentsDialog(results));
            } else {
                final Optional<ButtonType> buttonType = ConfirmDialog.show(owner,
                        Messages.translate("configuration.segment.config_changed_title"),
                        Messages.translate("configuration.segment.config_changed"),
                        ButtonType.YES, ButtonType.NO);


                final boolean yesClicked = buttonType.isPresent() && buttonType.get() == ButtonType.YES;

                if (yesClicked) {
                    mainWindow.submit(ResegmentDialogs.resegmentDialog(results, currentConfig.getPersistableState()));
                } else {
                    // On No the flag stays set, so the next isChanged reports a change again and
                    // this question comes back on the following apply.
                    segmentsConfig.setNeedsResegment(true);
                }
            }
        }
    }

    @Override
    public final void reset() {
    }

    @Override
    public final boolean confirm(Window owner, SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        return true;
    }
}
