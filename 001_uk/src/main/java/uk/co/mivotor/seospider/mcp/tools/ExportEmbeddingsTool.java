/*
 * Exposes the CSV export of a loaded crawl's embeddings as an MCP tool taking one file_path
 * argument. execute checks, in order, that no task is busy, a crawl is loaded, an embeddings
 * prompt is set, the config validates and the prompt's filter has URLs, throwing McpToolException
 * at the first failure. It then hands a background task the resolved session, prompt, URL list and
 * path. That task writes a temporary file, moves it over the target and replies with the column
 * layout, and the cancel handler given to runTask calls the exporter's cancel.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSession;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;
import uk.co.mivotor.seospider.search.EmbeddingConfigValidator;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

final class ExportEmbeddingsTool extends BaseSpiderTool
{
	private static String toolName = "sf_export_embeddings";

	private static final String DESCRIPTION = "Generates a CSV file with the URL and embeddings. The export is written in the background: this tool returns as soon as the write has started. Call sf_task_status to check its progress and to retrieve the result once it has completed, or sf_cancel_task to stop it before it finishes.";

	/**
	 * DESCRIPTION and the argument text are inserted into the JSON as they are, so they must not
	 * contain double quotes or backslashes.
	 */
	static final String SCHEMA =
			"""
			{
			    "name": "%s",
			    "description": "%s",
			    "type": "object",
			    "properties": {
			        "%s": {
			            "type": "string",
			            "description": "%s"
			        }
			     },
			    "required": ["%s"]
			}
			""".formatted(toolName, DESCRIPTION, "file_path", "File path (relative to the allowed base directory) to write the content.", "file_path");

	ExportEmbeddingsTool(ToolContext env)
	{
		super(env, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_TRUE);
	}

	/**
	 * Runs the running task's stop handler before running the task on the caller's thread.
	 */
	@Override
	public final void runInline(Runnable task)
	{
		taskManager.runStopHandler();
		task.run();
	}

	/**
	 * The base class's busy check is switched off here; execute makes the check itself through
	 * requireNotBusy.
	 */
	@Override
	protected final boolean skipsBusyCheck()
	{
		return true;
	}

	@Override
	protected final void execute(ResultSink results, McpArguments args)
	{
		requireNotBusy();
		requireLoadedCrawl();

		SpiderConfigPersistableState config = this.spider.getSpiderConfig().getPersistableState();
		EmbeddingPrompt promptembeddingPrompt = config.getEmbeddingsConfig().getEmbeddingPrompt();
		if (promptembeddingPrompt == null)
		{
			throw new McpToolException("No embeddings have been configured for this crawl.");
		}
		String configError = EmbeddingConfigValidator.validationError(config,
				"This config has no prompt with modelCategory EMBEDDINGS, so this crawl has no embeddings to export.");
		if (configError != null)
		{
			throw new McpToolException(configError);
		}

		EmbeddingPrompt embeddingPrompt = promptembeddingPrompt;
		// The filter key is picked by the prompt's own index among the keys its definition returns
		// for this config.
		UrlListView urlList = spider.getFilterResult(1,
				CrawlDiffType.CURRENT,
				EmbeddingSearch.findDefinition(embeddingPrompt).getFilterKeys(config)
						.get(embeddingPrompt.getPromptIdx()));
		if (urlList == null || urlList.isEmpty())
		{
			throw new McpToolException("No URLs in the loaded crawl have embeddings, so there is nothing to export. Embeddings are generated while a crawl runs: check the embeddings prompt with sf_get_config_spider and crawl again.");
		}

		final CrawlSession crawlSession = this.spider.getSession(DiffType.CRAWL);
		// Resolved before the task starts, so a missing or blank file_path fails the call itself
		// rather than the background task.
		final Path savePath = resolvePath(args.requireArgument(String.class, "file_path"));
		final EmbeddingsExporter exporter = new EmbeddingsExporter();

		// The crawl session, prompt and URL list are resolved here and captured by the background task.
		runTask(results, "embeddings", () -> exporter.cancel(), writer ->
		{
			Path tmp = PathGuard.createExportFile("tmpEmbeddingsExport", this.spider);
			int dimensions;
			try
			{
				// Writing to a temporary file and moving it only after exportEmbeddings returns
				// keeps a failed export from replacing an existing file at savePath.
				dimensions = exporter.exportEmbeddings(writer, tmp.toAbsolutePath().toString(), urlList, embeddingPrompt, crawlSession);
				PathGuard.ensureParentDirectory(savePath);
				Files.move(tmp, savePath, StandardCopyOption.REPLACE_EXISTING);
			}
			finally
			{
				ExportSupport.deleteFile(tmp);
			}
			// With 768 dimensions, the columns after url are embedding_0 through embedding_767.
			writer.sendText("Embeddings CSV file has been successfully written to "
					+ savePath + ". This CSV has a 'url' column followed by "
					+ dimensions + " dimensions (embedding_0"
					+ " through embedding_" + (dimensions - 1) + ")");
		});
	}
}
