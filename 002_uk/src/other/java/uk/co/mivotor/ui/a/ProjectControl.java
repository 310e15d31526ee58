/*
 * Shared base for crawl project actions on stored crawls under crawlPath, plus a helper that runs
 * a background task behind a progress dialog. Each action first passes its metadata with crawlPath
 * to id142006137.id1986286646. If that or any later step throws
 * uk.co.mivotor.seospider.n.id1986286646, the action logs a warning and shows an error dialog
 * titled from a resource key, and the remaining steps are skipped. The work itself is handed to
 * the operations object built from the UI model and crawl. window starts null and is set by
 * subclasses, and every dialog here takes it as owner.
 */
package uk.co.mivotor.ui.a;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.id1801461608;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.n.id142006137;
import uk.co.mivotor.seospider.n.id185793919;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.V.c.b.id247932021;
import uk.co.mivotor.utils.utils.id1442529552;

abstract class ProjectControl {

	static final Logger LOG = LogManager.getLogger(ProjectControl.class);

	/**
	 * Taken from the crawl's id().id406866189() at construction and passed to most of the static
	 * calls below.
	 */
	final protected Path crawlPath;
	protected final id1575041401 operations;
	/**
	 * Not final and not set by this constructor, so it stays null until a subclass assigns it.
	 */
	protected Window window;
	private final id1801461608 crawl;

	protected ProjectControl(id1826366424 uiModel, id1801461608 crawl) {
		this.crawl = crawl;
		this.operations = new id1575041401(uiModel, crawl);
		this.crawlPath = crawl.id().id406866189();
	}

	final uk.co.mivotor.seospider.n.id499292051 getSettings() {
		return operations.id1986286646();
	}

	/**
	 * Returns true only when id142006137.id1986286646 completes without the caught exception;
	 * otherwise the error dialog is shown and false is returned.
	 */
	protected final boolean openCrawl(id185793919 metaData) {
		boolean opened = false;
		try {
			id142006137.id1986286646(crawlPath, metaData);

			opened = true;
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "open crawl failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.opencrawl.failed.title"),
									ex.getLocalizedMessage());
		}
		return opened;
	}

	/**
	 * For CRAWL_DIFF metadata, the two crawls named by id1491090013 and id1702790497 are first
	 * resolved to metadata and passed together. After that, the metadata is passed with the
	 * crawl's id1500234459 value and with crawlPath, and only then does operations receive it with
	 * onFinished. On failure onFinished is never handed on.
	 */
	protected final void openCrawl(id185793919 metaData,
								   uk.co.mivotor.utils.q.id142006137 onFinished) {
		try {
			if (metaData.id234677204() == SpiderMode.CRAWL_DIFF) {
				// open crawl a and b prior to crawl diff
				var crawlA = id185793919.id1986286646(crawlPath,
															   id142006137.id142006137(crawlPath, metaData.id1491090013()));
				var crawlB = id185793919.id1986286646(crawlPath,
															   id142006137.id142006137(crawlPath, metaData.id1702790497()));

				id142006137.id1986286646(crawlPath, List.of(crawlA, crawlB));
			}
			id142006137.id142006137(crawl.id1500234459(), metaData);
			id142006137.id1986286646(crawlPath, metaData);

			operations.id1986286646(metaData, onFinished);
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "open crawl failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.opencrawl.failed.title"),
									ex.getLocalizedMessage());
		}
	}

	/**
	 * The input dialog is preloaded with the metadata's current id1986286646() value. An absent
	 * result leaves renamed false and skips operations.
	 */
	protected final boolean renameCrawl(id185793919 metaData) {

		boolean renamed = false;
		try {
			id142006137.id1986286646(crawlPath, metaData);

			var newName =
					uk.co.mivotor.utils.V.c.g.id1986286646
							.id1986286646(window,
										  id1986286646.id1986286646("dialog.rename.title"),
										  id1986286646.id1986286646("dialog.rename.message"),
										  metaData.id1986286646())
							.id142006137();
			if (newName.isPresent()) {
				operations.id1986286646(metaData, newName.get());
				renamed = true;
			}
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "rename crawl failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.rename.failed.title"),
									ex.getLocalizedMessage());
		}
		return renamed;
	}

	/**
	 * Work starts only after the user picks YES; any other result returns with nothing changed.
	 * The task runs on a new thread named ProjectControl, so this method returns before it
	 * finishes and shows nothing on success.
	 */
	protected final void deleteCrawl(id185793919 metaData) {
		try {
			id142006137.id1986286646(crawlPath, metaData);

			var clicked = uk.co.mivotor.utils.V.c.b.id185793919.id1986286646(window,
							 id1986286646.id1986286646("dialog.delete.title"),
							 id1986286646.id1986286646("dialog.delete.message"),
							 ButtonType.YES,
							 ButtonType.NO);
			if (clicked.filter(ButtonType.YES::equals).isPresent()) {

				id406866189 task = () -> operations.id1986286646(metaData);
				var titleKey = "dialog.delete.progress";

				id taskDelegate = new id(task);

				// Task failures surface only through this listener; an InterruptedException is
				// logged but shows no dialog.
				taskDelegate.exceptionProperty().addListener((o, ov, nv) -> {
					var e = nv;
					LOG.error(() -> "task "
							  + id1986286646.id142006137(titleKey)
							  + " failed " + e);

					if (!(e instanceof InterruptedException)) { // task has been aborted
						id247932021.id142006137(window,
												id1986286646.id1986286646("dialog.operationfailed"),
												e.getLocalizedMessage());
					}
				});

				new Thread(taskDelegate, "ProjectControl").start();
			}
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "delete crawl failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.delete.failed.title"),
									ex.getLocalizedMessage());
		}
	}

	protected final void exportCrawl(id185793919 metaData,
									 id499292051 settings) {
		try {
			// Runs before the id2070281971 object is built, so a failure here shows the export
			// error dialog without creating it.
			id142006137.id1986286646(crawlPath, metaData);
			id2070281971 task = new id2070281971(window,
																crawlPath,
																settings);
			task.id1986286646(metaData);
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "Export crawl failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.export.failed.title"),
									ex.getLocalizedMessage());

		}
	}

	protected final void duplicateCrawl(id185793919 metaData,
										Consumer<id185793919> onFinished) {
		try {
			uk.co.mivotor.utils.F.id234677204.id142006137("duplicateCrawl for " + metaData.id406866189());

			id142006137.id1986286646(crawlPath, metaData);
			final var source = id142006137.id142006137(crawlPath, metaData);
			// The target depends only on crawlPath, not on metaData.
			final var target = id142006137.id406866189(crawlPath);

			// copy everything except the project lock file
			id1310657467
					.id1986286646(window,
								  id1986286646.id1986286646("dialog.duplicate.progress"),
								  source,
								  target,
								  file -> !file.getName().equals("sf_project_lock"), () -> {
						// Runs after the copy. Metadata is rebuilt from the target folder and its
						// id1986286646 value gets a suffix, for example "Shop" becomes
						// "Shop_copy". id142006137 is then set to the target folder's name, and
						// the metadata is passed crawlPath before onFinished receives it.
						var duplicate = id185793919.id1986286646(crawlPath, target);
						duplicate.id1986286646(duplicate.id1986286646() + "_copy");
						duplicate.id142006137(new File(target).getName());
						duplicate.id1986286646(crawlPath);

						onFinished.accept(duplicate);
					});
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "open crawl failed " + ex, ex);
			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.duplicate.failed.title"),
									ex.getLocalizedMessage());
		}
	}

	protected final void openCrawlDiff(id185793919 metaDataA,
									   id185793919 metaDataB,
									   uk.co.mivotor.utils.q.id142006137 onFinished) {
		try {
			// Both metadata go in one call with the crawl's id1500234459 value, then each is
			// passed separately with crawlPath before operations gets the pair.
			id142006137.id1986286646(crawl.id1500234459(), metaDataA, metaDataB);
			id142006137.id1986286646(crawlPath, metaDataA);
			id142006137.id1986286646(crawlPath, metaDataB);

			operations.id1986286646(metaDataA,
									metaDataB,
									onFinished);
		} catch (uk.co.mivotor.seospider.n.id1986286646 ex) {
			LOG.warn(() -> "open crawl diff failed " + ex, ex);

			id247932021.id142006137(window,
									id1986286646.id1986286646("dialog.opencrawldiff.failed.title"),
									ex.getLocalizedMessage());
		}
	}

	/**
	 * The progress dialog is closed through id1986286646() when the task succeeds and also when it
	 * fails. The task runs on its own thread, so this method returns at once.
	 */
	protected final void runTask(id406866189 task, String titleKey) {

		id taskDelegate = new id(task);
		var title = id1986286646.id1986286646(titleKey);

		var progress = new uk.co.mivotor.utils.V.c.h.id406866189(window, title);
		progress.id142006137(new id1442529552(title));

		taskDelegate.exceptionProperty().addListener((o, ov, nv) -> {
			var e = nv;
			LOG.error(() -> "task "
					  + id1986286646.id142006137(titleKey)
					  + " failed " + e);

			progress.id1986286646();

			// An interrupted task only closes the progress dialog and logs; any other exception
			// also gets an error dialog.
			if (!(e instanceof InterruptedException)) { // task has been aborted
				id247932021.id142006137(window,
										id1986286646.id1986286646("dialog.operationfailed"),
										e.getLocalizedMessage());
			}

		});

		taskDelegate.setOnSucceeded(e -> progress.id1986286646());

		new Thread(taskDelegate, "ProjectControl").start();

	}

}
