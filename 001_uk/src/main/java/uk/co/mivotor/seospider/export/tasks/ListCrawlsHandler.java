/*
 * Lists the other crawls stored under the session's project path as a text table written to the
 * log. The constructor captures the directory, the live storage mode and the file name of the
 * current crawl id. validate returns one translated message unless the mode is DB. execute loads
 * each instance directory, skips the current crawl and any instance without a URL, and adjusts
 * each status by lock state. It then sorts newest first and renders the table.
 */
package uk.co.mivotor.seospider.export.tasks;

import com.github.freva.asciitable.AsciiTable;
import com.github.freva.asciitable.Column;

import java.io.File;
import java.nio.file.Path;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.StorageMode;
import seo.spider.links.SiteUrls;
import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

public class ListCrawlsHandler implements ActionHandler {
	private static final Logger logger = LogManager.getLogger(ListCrawlsHandler.class);

	private final Path directory;
	private final StorageMode storageMode;
	/**
	 * Holds the last path element of the crawl id, so execute can compare it with each instance's
	 * directory name and leave the current crawl out.
	 */
	private final String crawlFileName;

	public ListCrawlsHandler(final CrawlSession crawlSession) {
		this.directory = crawlSession.getProjectPath();
		this.storageMode = crawlSession.getCrawlConfig().getLiveStorageConfig().getStorageMode();
		this.crawlFileName = Path.of(crawlSession.getCrawlId()).getFileName().toString();
	}

	@Override
	public final List<String> validate(final List<String> unmatchedArgs) {
		final List<String> validationFailures = new ArrayList<>();
		// Returns an empty list in DB mode and a list of exactly one message in every other mode.
		if (this.storageMode != StorageMode.DB) {
			validationFailures.add(Messages.translate("cli.error.list_crawls_not_in_database_mode", SiteUrls.getCommandLineUrl()));
		}

		return validationFailures;
	}

	@Override
	public final void execute(final List<String> unmatchedArgs) {
		final List<SummaryOptions> summaries = new ArrayList<>();
		ProjectPathStore store;
		List<File> instances;

		// Built from the path captured at construction, so execute reads the project folder that
		// the session reported when this handler was created.
		store = new ProjectPathStore(this.directory);
		// Each instance directory is loaded as a ProjectKey; instances without a URL are also left
		// out.
		instances = ProjectLocks.listInstanceDirs(store.getFolder());

		instances.forEach(file -> {
			final ProjectKey instance = ProjectKey.load(store.getFolder(), file.getAbsolutePath());
			// the current session's own crawl is not listed
			if (!this.crawlFileName.equals(instance.getInstanceDirName()) && instance.hasUrl()) {
				// The saved status goes through adjustForLiveness with this lock result, so the
				// shown status depends on whether the instance directory is currently locked.
				final boolean locked = ProjectLocks.hasLock(file.getAbsolutePath());
				summaries.add(new SummaryOptions(instance, instance.getStatus().adjustForLiveness(locked)));
			}
		});

		// Modified time descending: crawls with times 200 and 100 are listed 200 first, because
		// reversed applies to the whole comparator.
		summaries.sort(Comparator.comparingLong((SummaryOptions summary) -> summary.template().getModifiedTime()).reversed());

		// Name and URL columns are capped at 40 wide; modified time is multiplied by 1000 before
		// formatting in the system zone, so a stored 1000 becomes 1000000; only the Version header
		// is a literal rather than a translated key.
		final String output = AsciiTable.builder()
				.border(AsciiTable.FANCY_ASCII)
				.data(summaries, List.of(
						new Column().header(Messages.translate("crawlsdialog.column.id")).with(summary -> summary.template().getInstanceDirName()),
						new Column().header(Messages.translate("crawlsdialog.column.name")).maxWidth(40).with(summary -> summary.template().getName()),
						new Column().header(Messages.translate("crawlsdialog.column.url")).maxWidth(40).with(summary -> summary.template().getUrl()),
						new Column().header(Messages.translate("crawlsdialog.column.mode")).with(summary -> summary.template().getSpiderMode().toString()),
						new Column().header(Messages.translate("crawlsdialog.column.status")).with(summary -> summary.layout().getDisplayName()),
						new Column().header(Messages.translate("column.urls")).with(summary -> String.valueOf(summary.template().getUrlsCrawled())),
						new Column().header(Messages.translate("crawlsdialog.column.percentcomplete")).with(summary -> NumberFormat.TWO_DEC_PERCENTAGE.format(summary.template().getProgress())),
						new Column().header(Messages.translate("crawlsdialog.column.modified")).with(summary -> DateTimeUtils.formatDateTime(summary.template().getModifiedTime() * 1000L, ZoneId.systemDefault())),
						new Column().header("Version").with(summary -> summary.template().projectVersionProperty().get()))
				)
				.toString();

		// The leading line separator puts the table's first border on a line of its own instead of
		// after the log prefix.
		logger.info("{}{}", System.lineSeparator(), output);
	}

	@Override
	public final String getName() {
		return "ListCrawlsHandler";
	}
}
