/*
 * Works out whether spelling and grammar results need recomputing after a settings edit.
 * isChanged, only when no crawl is active and results are enabled, records three flags: the
 * content area changed, spell check is on in the new config, and the language tool or ignore-word
 * settings changed. apply reads those flags to drop content-derived caches, then either submits an
 * analysis task directly, asks the user first, or does nothing. isChanged must precede apply for
 * the flags to describe the current edit.
 */
package uk.co.mivotor.seospider.configchange;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.UiHost;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.analysis.CrawlAnalysisTask;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.languagetool.SpellCheckTasks;
import uk.co.mivotor.seospider.ui.languageerrors.PageSection;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;

public class SpellingGrammarConfigHandler implements ConfigChangeHandler {

    private static final Logger logger = LogManager.getLogger(SpellingGrammarConfigHandler.class);

    private final CrawlSessionResults results;
    private final UiHost changeQueue;
    private final ResultsState uiState;
    /**
     * The three flags are written by isChanged and read by apply. When the gate in isChanged
     * fails, they are left as they were.
     */
    private boolean contentChanged = false;
    private boolean grammarChanged = false;
    private boolean spellingChanged = false;

    public SpellingGrammarConfigHandler(ResultsState uiState, CrawlSessionResults results, MainWindowController changeQueue) {
        this.results = results;
        this.changeQueue = changeQueue;
        this.uiState = uiState;
    }

    @Override
    public final String getName() {
        return "Spelling and Grammar";
    }

    @Override
    public final boolean isChanged(SpiderConfig currentConfig, SpiderConfigPersistableState newConfig) {
        var isChanged = false;

        if (uiState.getStatus() != CrawlStatus.ACTIVE && uiState.isEnabled()) {
            contentChanged = !currentConfig.getContentConfig().equals(newConfig.getContentConfig());

            if (!contentChanged) {
                logger.info(() -> "No changes to content area");
            }

            // Not a comparison: true whenever spell check is on in the new config.
            spellingChanged = newConfig.getLanguageToolConfig().isSpellCheckEnabled();

            grammarChanged = !currentConfig.getLanguageToolConfig().equals(newConfig.getLanguageToolConfig())
                    || currentConfig.getExcludeConfig().getIgnoreWordsConfig().differsFromFile(currentConfig.getInternalUrlSettings());

            if (!grammarChanged) {
                logger.info(() -> "No changes to spelling and grammar");
            }

            // Also true with no differences at all if any check is enabled in the new config.
            isChanged = contentChanged || grammarChanged || newConfig.getLanguageToolConfig().isAnyCheckEnabled();
        }

        return isChanged;
    }

    @Override
    public final void apply(SpiderConfig currentConfig, Window owner) {
        // A new content area discards the crawl session's stored report data and the page-section
        // cache, and marks the content config as changed.
        if (contentChanged) {
            logger.info("Content area modified so clearing near duplicate hash");
            results.getSession(DiffType.CRAWL).getReportStore().clear();

            currentConfig.getContentConfig().markChanged();
            PageSection.clearCache();
        }

        CrawlAnalysisTask task = null;
        // Grammar or ignore-word changes with spell check off submit the task with no dialog.
        // Otherwise && binds tighter than ||, so the dialog shows when spelling and grammar
        // changed without a content change, when content changed with spelling on, or whenever any
        // check is enabled. Example: content changed, spell check off, grammar unchanged and no
        // checks enabled gives neither task nor dialog.
        if (!spellingChanged && grammarChanged) {
            task = SpellCheckTasks.createTaskWithoutCheck(results, currentConfig);
        } else if (!contentChanged && spellingChanged && grammarChanged
                || contentChanged && spellingChanged || currentConfig.getLanguageToolConfig().isAnyCheckEnabled()) {
            final Optional<ButtonType> buttonType = ConfirmDialog.show(owner,
                    Messages.translate("spelling_and_grammar.config_changed.title"), Messages.translate("spelling_and_grammar.config_changed"), ButtonType.YES,
                    ButtonType.NO);

            final boolean yesClicked = buttonType.isPresent() && buttonType.get() == ButtonType.YES;
            if (yesClicked) {
                task = SpellCheckTasks.createTask(results, currentConfig);
            } else {
                // On No, nothing runs now; the rerun flag is set on the language tool config
                // instead.
                currentConfig.getLanguageToolConfig().setNeedsRerun(true);
            }
        }

        if (task != null) {
            changeQueue.submit(task);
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
