/*
 * Tracks whether the content area or the spelling and grammar settings differ between a
 * SpiderConfig and an edited persistable state. On apply it clears near-duplicate hashes and
 * starts, or offers to rerun, a LanguageTool check. hasChanged records its findings in three flags
 * that apply reads, so it must run first on the same instance.
 */
package uk.co.mivotor.seospider.f.a;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfig;
import seo.spider.results.ResultsStore;
import seo.spider.results.StoreType;
import seo.spider.ui.CrawlUi;
import seo.spider.ui.SpiderTaskUi;
import seo.spider.ui.TaskStatus;
import seo.spider.ui.TaskUi;

import uk.co.mivotor.seospider.j.BackgroundTask;
import uk.co.mivotor.seospider.languagetool.LanguageToolTasks;
import uk.co.mivotor.seospider.ui.l.SpellingUi;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.c.b.ConfirmationDialog;

public class SpellingAndGrammarHandler implements ConfigChangeHandler {

	private static final Logger LOG = LogManager.getLogger(SpellingAndGrammarHandler.class);

	private final ResultsStore store;
	private final TaskUi taskUi;
	private final CrawlUi ui;
	/**
	 * These flags change only when hasChanged runs with no active task and a visible UI; otherwise
	 * they keep the values from the previous call.
	 */
	private boolean contentChanged = false;
	private boolean spellingChanged = false;
	private boolean wasEnabled = false;

	public SpellingAndGrammarHandler(final CrawlUi ui, final ResultsStore store, final SpiderTaskUi taskUi) {
		this.store = store;
		this.taskUi = taskUi;
		this.ui = ui;
	}

	@Override
	public final String getName() {
		return "Spelling and Grammar";
	}

	@Override
	public final boolean hasChanged(final SpiderConfig config, final SpiderConfigPersistableState config2) {
		boolean spellChecking = false;
		// While a task is active or the UI is hidden, nothing is compared and the method returns
		// false.
		if (this.ui.getStatus() != TaskStatus.ACTIVE && this.ui.isVisible()) {
			this.contentChanged = !config.getContentArea().equals(config2.getContentArea());
			if (!this.contentChanged) {
				LOG.info(() -> "No changes to content area");
			}
			// wasEnabled is taken from config2's spelling config, not from the live config.
			this.wasEnabled = config2.getSpellingConfig().isEnabled();
			// A change of language name counts as a spelling change even when both spelling
			// configs are equal.
			this.spellingChanged = !config.getSpellingConfig().equals(config2.getSpellingConfig())
					|| config.getLanguage().getValue().hasChanged(config.getLanguageName());
			if (!this.spellingChanged) {
				LOG.info(() -> "No changes to spelling and grammar");
			}
			// A pending spelling config alone is enough to report a change.
			spellChecking = this.contentChanged || this.spellingChanged || config2.getSpellingConfig().isPending();
		}

		return spellChecking;
	}

	@Override
	public final boolean validate(final Window owner, final SpiderConfig config, final SpiderConfigPersistableState config2) {
		return true;
	}

	@Override
	public final void apply(final SpiderConfig config, final Window owner) {

		// clear the near duplicate hash if the content area has been modified
		if (this.contentChanged) {
			LOG.info("Content area modified so clearing near duplicate hash");
			this.store.getStorage(StoreType.CRAWL).getHashes().clear();
			// Only bumps the content config's change count, so its listeners refresh; the new
			// area itself is kept.
			config.getContentArea().incrementChangeCount();

			// Spelling views are reset only in this branch, when the content area changed.
			SpellingUi.reset();
		}

		BackgroundTask task = null;
		// The first branch starts a full check with no dialog. The second branch covers an enabled
		// config whose content or settings changed, or a pending one, and asks before creating a
		// recheck; for example, wasEnabled true with only contentChanged true leads to the dialog.
		if (!this.wasEnabled && this.spellingChanged) {
			task = LanguageToolTasks.create(store, config);
		} else if ((!this.contentChanged && this.wasEnabled && this.spellingChanged)
				|| (this.contentChanged && this.wasEnabled)
				|| config.getSpellingConfig().isPending()) {
			if (ConfirmationDialog.show(owner,
						Messages.get("spelling_and_grammar.config_changed.title"),
						Messages.get("spelling_and_grammar.config_changed"),
						ButtonType.YES, ButtonType.NO)
					.filter(btn -> btn == ButtonType.YES)
					.isPresent()) {

				task = LanguageToolTasks.createRecheck(store, config);
			} else {
				// Declining or dismissing the dialog creates no task and leaves spelling enabled
				// in the live config.
				config.getSpellingConfig().setEnabled(true);
			}

		}

		// task is null when neither branch chose a check or the user declined, and then nothing is
		// submitted.
		if (task != null) {
			taskUi.submit(task);
		}
	}

	@Override
	public final void onReset() {
	}
}
