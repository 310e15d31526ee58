/*
 * Exports the stored content of every 2xx URL in the internal HTML filter as NDJSON, with one JSON
 * object per line. execute refuses to run unless the crawl stores original HTML or, in rendering
 * mode, rendered HTML. It then parses the content type and the target path before handing a body
 * to runTask. That body writes into a temporary file through writeExport and moves the file over
 * the target only when writing finishes. Cancellation works through the shared cancelled flag: the
 * stop callback sets it, and writeExport checks it before each row.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.SneakyThrows;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.markdown.ViewSourceType;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;
import uk.co.mivotor.utils.utils.Progress;

final class BulkExportPageContentTool extends BaseSpiderTool {
	
	private static final String TOOL_NAME = "sf_bulk_export_page_content";
	private static final String DESCRIPTION =
			"Bulk-exports page content for all crawled HTML URLs in NDJSON format to the file path you "
			+ "supply. Returns export metadata, not the page content. The export is written in the "
			+ "background: this tool returns as soon as the write has started. Call sf_task_status to "
			+ "check its progress and to retrieve the result once it has completed, or sf_cancel_task "
			+ "to stop it before it finishes.";
	private static final String PAGE_CONTENT_TYPE_PARAM = "page_content_type";
	private static final String PAGE_CONTENT_TYPE_DESCRIPTION = "the form to render the page content in";
	private static final String FILE_PATH_PARAM
			= "file_path";
	private static final String FILE_PATH_DESCRIPTION
			= "File path (relative to the allowed base directory) to write the content.";
	static final String SCHEMA_JSON = """
			{
			    "name": "%s",
			    "description": "%s",
			    "type": "object",
			    "properties": {
			        "%s": {
			            "type": "string",
			            "description": "%s"
			        },
			        "%s": {
			            "type": "string",
			            "description": "%s",
			            "enum": %s
			        }
			     },
			    "required": ["%s", "%s"]
			}
			""".formatted(TOOL_NAME, DESCRIPTION,
			FILE_PATH_PARAM, FILE_PATH_DESCRIPTION,
			PAGE_CONTENT_TYPE_PARAM, PAGE_CONTENT_TYPE_DESCRIPTION, PageContentTypes.pageContentTypeNames(),
			PAGE_CONTENT_TYPE_PARAM,
			FILE_PATH_PARAM);
	
	/**
	 * Reset at the start of each execute, so a cancel from an earlier export cannot abort the next
	 * one. As an AtomicBoolean, the value set by the stop callback is visible to the writing loop.
	 */
	private final AtomicBoolean cancelled = new AtomicBoolean(false);
	
	BulkExportPageContentTool(final ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA_JSON, null, PopupMode.SHOWS_POPUP_TRUE);
	}
	
	@Override
	public void runInline(final Runnable task) {
		// Runs the stop handler of the running task before the body, as the other exports do.
		taskManager.runStopHandler();
		task.run();
	}
	
	@Override
	protected boolean skipsBusyCheck() {
		// The busy check still happens, because execute calls requireNotBusy itself as its first
		// step.
		return true;
	}
	
	@Override
	protected void execute(final ResultSink sink, final McpArguments args) {
		requireNotBusy();
		requireLoadedCrawl();
		final SpiderCrawlConfig crawl = spider.getSpiderConfig().getPersistableState().getCrawlConfig();
		// Either stored form is enough. A rendering crawl with only rendered HTML stored passes,
		// while a crawl in another mode with original HTML off is refused.
		final boolean canExport = crawl.getStoreOriginalHtml()
				|| (crawl.getCrawlerMode() == CrawlerMode.RENDER && crawl.getStoreRenderedHtml());
		if (!canExport) {
			throw new McpToolException("Not configured to store page content");
		}
		final ViewSourceType viewSourceType = PageContentTypes.parsePageContentType(
				args.requireArgument(String.class, PAGE_CONTENT_TYPE_PARAM));
		final Path path = resolvePath(args.requireArgument(String.class, FILE_PATH_PARAM));
		cancelled.set(false);
		runTask(sink, "page content", () -> cancelled.set(true), step -> {
			final UrlListView list = spider.getFilterResult(spider.getSegmentCount(), CrawlDiffType.CURRENT,
					SeoElementFilterKey.INTERNAL_HTML);
			final int count = list.size();
			// Writing to a temporary file means a failed or cancelled export never leaves a
			// partial file at the target. The finally block then deletes the temporary file
			// whatever the outcome.
			final Path tmpFile = PathGuard.createExportFile("tmpBulkPageContentExport", spider);
			final int exportedCount;
			try {
				exportedCount = writeExport(step, viewSourceType, tmpFile, list, count);
				PathGuard.ensureParentDirectory(path);
				// REPLACE_EXISTING lets a repeated export overwrite an earlier file at the same
				// path.
				Files.move(tmpFile, path, StandardCopyOption.REPLACE_EXISTING);
			} finally {
				ExportSupport.deleteFile(tmpFile);
			}
			// The reported count is the number of rows written, not the list size: with 100 URLs
			// of which 90 returned 2xx, 90 is reported.
			final String prefix = ExportSupport.describeExport(path, OutputFormat.NDJSON, exportedCount,
					Collections.emptySet());
			step.sendText(prefix);
		});
	}
	
	@SneakyThrows
	private int writeExport(final RequestWriter step, final ViewSourceType viewSourceType,
			final Path tmpFile,
			final UrlListView list, final int count) {
		int exportedCount = 0;
		final ObjectMapper mapper = new ObjectMapper();
		try (final var writer = Files.newBufferedWriter(tmpFile, StandardCharsets.UTF_8)) {
			for (int i = 0; i < count; i++) {
				if (cancelled.get()) {
					// Thrown through @SneakyThrows, this leaves writeExport before the move, so
					// the target is untouched.
					throw new InterruptedException("SEO Spider cancelled export");
				}
				final AbstractLink page = list.getUrl(i);
				// Only 2xx pages are written, and the cast assumes that each list entry is a
				// PageRecord.
				final AbstractLink element = DataChecks.isStatus2xx((PageRecord) page)
						? page
						: null;
				if (element != null) {
					final String address = element.getUrl();
					final String content = viewSourceType.format(spider.getSpiderConfig(), element);
					writer.write(mapper.writeValueAsString(new AddressContent(address, content)));
					writer.write("\n");
					exportedCount++;
				}
				// Progress counts every row, skipped ones included, so it ends at count of count.
				step.sendApis(new Progress(i + 1, count, "Exporting page content"));
			}
		}
		return exportedCount;
	}
}
