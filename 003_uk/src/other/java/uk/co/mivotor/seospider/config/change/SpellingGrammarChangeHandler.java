/*
 * Decides whether spelling and grammar results, and near-duplicate data, must be rebuilt after a
 * config edit. isChanged sets the three flags contentChanged, spellingChanged and grammarChanged,
 * and applyChange reads them. A changed content area clears the near-duplicate store and the page
 * section cache. A spelling-only change reruns without asking, and grammar or a pending recheck
 * prompts first. A declined prompt is remembered as recheckNeeded on the config.
 */
package uk.co.mivotor.seospider.config.change;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.CrawlState;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.SelectionListener;

import uk.co.mivotor.seospider.languagetool.SpellingTasks;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.task.CrawlAnalysisTask;
import uk.co.mivotor.seospider.ui.spelling.PageSection;
import uk.co.mivotor.utils.ui.controls.dialogs.Dialogs;

public class SpellingGrammarChangeHandler implements ConfigChangeAction {

    private static final Logger LOG = LogManager.getLogger(SpellingGrammarChangeHandler.class);

    private final ResultsManager resultsManager;
    private final SelectionListener selectionListener;
    private final TabStateHolder tabStateHolder;

    /**
     * These three are written by isChanged and read by applyChange, so applyChange acts on
     * whatever the last isChanged call recorded.
     */
    private boolean contentChanged = false;
    private boolean spellingChanged = false;
    private boolean grammarChanged = false;

    public SpellingGrammarChangeHandler(
            final TabStateHolder tabStateHolder,
            final ResultsManager resultsManager,
            final MainWindowController mainWindow) {
        this.resultsManager = resultsManager;
        this.selectionListener = mainWindow;
        this.tabStateHolder = tabStateHolder;
    }

    @Override
    public final String getName() {
        return "Spelling and Grammar";
    }

    @Override
    public final boolean isChanged(SpiderConfig initialConfig, SpiderConfigPersistableState newState) {
        // While a crawl is active or the tab is disabled, no change is reported and nothing is
        // applied.
        boolean isCrawlActive = tabStateHolder.getState() == CrawlState.ACTIVE;
        boolean changesApplicable = !isCrawlActive && tabStateHolder.isEnabled();
        if (!changesApplicable) {
            return false;
        }

        contentChanged = !initialConfig.getContentConfig().equals(newState.getContentConfig());
        if (!contentChanged) {
            LOG.info(() -> "No changes to content area");
        }

        // This does not compare with the old config. It is true whenever grammar checking is on in
        // the new state, whether or not that setting was edited.
        grammarChanged = newState.getLanguageToolConfig().isGrammarCheckEnabled();
        // Any difference in the language tool config counts as a spelling change, as does a
        // dictionary that differsFrom reports as different.
        spellingChanged = !initialConfig.getLanguageToolConfig().equals(newState.getLanguageToolConfig()) ||
                initialConfig.getSpellingConfig().getDictionary().differsFrom(initialConfig.getDictionaryConfig());
        if (!spellingChanged) {
            LOG.info(() -> "No changes to spelling and grammar");
        }

        // grammarChanged on its own does not trigger applyChange. A change also needs content,
        // spelling or a pending recheck.
        return contentChanged || spellingChanged || newState.getLanguageToolConfig().isRecheckNeeded();
    }

    @Override
    public final void applyChange(SpiderConfig config, Window window) {
        // The content area decides which text is hashed, so existing near-duplicate results and
        // the cached page sections are dropped before any rerun.
        if (contentChanged) {
            LOG.info("Content area modified so clearing near duplicate hash");
            resultsManager.getStorage(CrawlStorageType.CRAWL).getNearDuplicates().clear();
            config.getContentConfig().clearNearDuplicateHash();

            PageSection.clearCache();
        }

        CrawlAnalysisTask task = null;
        // Branch example: with grammar off and spelling changed, the rerun task starts without a
        // dialog. With grammar on and spelling changed, or content changed with grammar on, or a
        // pending recheck, the user is asked first. With only content changed and grammar off, no
        // task is created.
        if (!grammarChanged && spellingChanged) {
            // spelling-only changes rerun without prompting
            task = SpellingTasks.createRerunTask(resultsManager, config);
        } else if ((!contentChanged && grammarChanged && spellingChanged) || (contentChanged && grammarChanged) || config.getLanguageToolConfig().isRecheckNeeded()) {
            Optional<ButtonType> deleteResponse = Dialogs.ask(
                    window,
                    Messages.get("spelling_and_grammar.config_changed.title"),
                    Messages.get("spelling_and_grammar.config_changed"),
                    ButtonType.YES,
                    ButtonType.NO
            );

            // An absent answer, meaning the dialog was closed, counts as No.
            boolean confirmed = deleteResponse.isPresent() && (deleteResponse.get() == ButtonType.YES);

            if (confirmed) {
                task = SpellingTasks.createTask(resultsManager, config);
            } else {
                // Declining marks a recheck as needed, and isChanged checks this flag on the new
                // state, so the prompt can come back on a later save.
                config.getLanguageToolConfig().setRecheckNeeded(true);
            }
        }

        // When neither branch produced a task, only the content clearing above has taken effect.
        if (task != null) {
            selectionListener.onChange(task);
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
