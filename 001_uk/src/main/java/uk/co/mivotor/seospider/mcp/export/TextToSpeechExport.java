package uk.co.mivotor.seospider.mcp.export;

import java.nio.file.Path;

import seo.spider.reports.ReportVisitor;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.cli.GoogleSheetExporter;
import uk.co.mivotor.seospider.cli.ScanJob;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.savelocation.SaveLocation;

/// The AI text to speech report.
public final class TextToSpeechExport
		extends ReportGenerator
{
	/**
	 * This export needs no config check, so it runs for any crawl session.
	 */
	public TextToSpeechExport(CrawlSessionResults results)
	{
		super(results);
	}

	@Override
	protected ReportVisitor createSink(ExportCallback callback)
	{
		return callback;
	}

	@Override
	protected String outputSubdirectory()
	{
		return "mcp_server/ai_text_to_speech";
	}

	@Override
	public String describe(Path directory)
	{
		return "AI text to speech successfully exported";
	}

	@Override
	protected void populate(SaveLocation output, ReportVisitor sink)
	{
		// The export is written as CSV to reportPath, for the CRAWL diff type.
		exporter = new GoogleSheetExporter(results,
				ScanJob.create(sink, reportPath.toString(), FileType.CSV, false, false));
		exporter.exportAiAudio(DiffType.CRAWL);
	}

	/// Nothing to check before this export.
	@Override
	protected void prepare()
	{
	}
}
