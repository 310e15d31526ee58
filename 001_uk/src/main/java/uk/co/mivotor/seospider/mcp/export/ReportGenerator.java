package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * Base class for report generators that write an entire directory of reports.
 * <p>
 * Subclasses declare:
 * <ul>
 *   <li>{@link #prepare()}: checks and preparation run before the report is generated</li>
 *   <li>{@link #outputSubdirectory()}: the subdirectory of the output directory for this report</li>
 *   <li>{@link #createSink(ExportCallback)}: the report visitor</li>
 *   <li>{@link #populate(SaveLocation, ReportVisitor)}: how to write the report on that visitor</li>
 * </ul>
 */
abstract class ReportGenerator implements ExportWriter{

	static final Logger LOG = LogManager.getLogger(ReportGenerator.class);

	protected final CrawlSessionResults results;
	private final Path baseDir;

	protected Path reportPath;
	protected GoogleSheetExporter exporter;

    // Active listener for output.
    ReportListener listener;
    // Active job task.
    volatile Cancellable activeTask;

	/**
	 * Constructor.
	 *
	 * @param results The crawl results to report on.
	 */
	protected ReportGenerator(CrawlSessionResults results) {
		this.results = results;
		// The output directory is read once here, so later changes to the settings do not move the
		// report.
		baseDir = results.getSettings().getProductDir();
	}

	/**
	 * Creates the report visitor (writer).
	 */
	protected abstract ReportVisitor createSink(ExportCallback exportCallback);

	/**
	 * Subdirectory, relative to the output directory, for this report.
	 */
	protected abstract String outputSubdirectory();

	/**
	 * Writes the report data using the given visitor.
	 */
	protected abstract void populate(SaveLocation saveLocation, ReportVisitor reportVisitor);

    /**
     * Prepare any data ahead of generation.
     */
    protected abstract void prepare();

    /**
     * Runs {@link #prepare()}.
     */
    @Override
    public void onStart()
    {
        // export also calls prepare, so a listener that calls onStart and then export runs the
        // checks twice.
        prepare();
    }

	/**
	 * Closes and clears the {@link #exporter}, if any.
	 */
	protected void closeExporter() {
		if (exporter != null) {
			exporter.close();
			exporter = null;
		}
	}

	/**
	 * Public entrypoint to this class. Generates the report for `scan`.
	 * <p>
	 * Note {@code options} is ignored.
	 *
	 */
	@Override
	public void export(ReportListener listener, String scan, Set<String> options) {
		LOG.info("{}.generateReport {}", getClass().getSimpleName(), scan);

        // Prepare any data ahead of generation
        prepare();

		// Anything already in the report subdirectory is deleted first, so every run starts from
		// an empty directory.
		reportPath = baseDir.resolve(outputSubdirectory());
		FileUtils2.forceDelete(reportPath.toFile());
		FileUtils2.ensureDirectory(reportPath.toFile());

		// The listener must be set before the callback and sink are built, since they report
		// through this generator.
		this.listener = listener;

		ExportCallback exportCallback = new ExportCallback(this);

		ReportVisitor sink = createSink(exportCallback);
		SaveLocation saveLocation = SaveLocation.builder(reportPath.toFile(),
				SaveLocationType.FOLDER).build();

        // Populate the data
		populate(saveLocation, sink);
	}

	/**
	 * Close the generator.
	 */
	@Override
	public void close()
	{
		// The task is read into a local once, so a concurrent change between the check and the
		// cancel cannot cause a null dereference.
		Cancellable task = this.activeTask;
		if (task != null) {
			task.cancel();
			this.activeTask = null;
		}
	}

}
