/*
 * Exposes resuming a paused crawl as an MCP tool with no arguments: execute calls the server
 * context's resume and replies with a fixed confirmation.
 */
package uk.co.mivotor.seospider.mcp.tools;

final class ResumeCrawlTool extends BaseSpiderTool
{
	private static String toolName = "sf_resume_crawl";

	private static final String DESCRIPTION = "Resumes a paused crawl";

	static final String SCHEMA = buildObjectSchema(toolName, DESCRIPTION);

	ResumeCrawlTool(ToolContext env)
	{
		super(env, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	@Override
	protected final void execute(ResultSink results, McpArguments args)
	{
		serverContext.resume();
		results.reply("Crawl has been resumed");
	}
}
