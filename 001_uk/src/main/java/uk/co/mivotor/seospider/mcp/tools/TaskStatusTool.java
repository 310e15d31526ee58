/*
 * Exposes the background task manager's current status as an MCP tool with no arguments, replying
 * with that status's description.
 */
package uk.co.mivotor.seospider.mcp.tools;

final class TaskStatusTool extends BaseSpiderTool
{
	private static String toolName = "sf_task_status";

	private static final String DESCRIPTION = "Reports the status of the background task that is running (in progress, succeeded or failed) and returns the task result details once it has completed.";

	static final String SCHEMA = buildObjectSchema(toolName, DESCRIPTION);

	TaskStatusTool(ToolContext env)
	{
		super(env, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	/**
	 * Opts out of the base class's state check, so status can be read in states that check would
	 * otherwise reject.
	 */
	@Override
	protected final boolean skipsStateCheck()
	{
		return true;
	}

	@Override
	protected final void execute(ResultSink results, McpArguments args)
	{
		results.reply(taskManager.getStatus().describe());
	}
}
