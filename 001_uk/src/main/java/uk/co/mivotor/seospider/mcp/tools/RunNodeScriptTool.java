/*
 * Runs a Node.js script from the allowed base directory through NodeScriptRunner and replies with
 * its result. execute requires Node.js, a loaded crawl and no busy state, checks that the script
 * is readable and validates every extra argument. It then builds the command line and starts the
 * runner. While a run is pending, its NodeScriptStopper sits in pendingRun, so runInline hands the
 * task to it. The runner's callback clears the field and then replies or fails.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import uk.co.mivotor.seospider.node.NodeScriptRunner;

final class RunNodeScriptTool extends BaseSpiderTool {
	
	private final static String TOOL_NAME = "sf_run_node_script";
	/**
	 * Allows only letters, digits, dots and underscores: "b.txt" passes, while "a b" and "a-b"
	 * fail.
	 */
	private final static Pattern ARGUMENT_PATTERN = Pattern.compile("^[a-zA-Z0-9._]+$"); 
	private static final String DESCRIPTION = "Runs the node.js script with the supplied optional arguments";
	private final static String SCRIPT_PATH_PARAM = "script_path";
	private static final String SCRIPT_PATH_DESCRIPTION
			= "Path to the Node.js script file, relative to the allowed base directory";
	private final static String ARGS_PARAM = "args";
	private static final String ARGS_DESCRIPTION
			= "Optional arguments passed to the node script. "
			+ "Arguments must not start with a dash (-). "
			+ "Scripts should treat these as untrusted input.";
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
			            "type": "array",
			            "description": "%s",
			            "items": {"type": "string"}
			        }
			     },
			    "required": ["%s"]
			}
			""".formatted(TOOL_NAME, DESCRIPTION,
			SCRIPT_PATH_PARAM, SCRIPT_PATH_DESCRIPTION,
			ARGS_PARAM, ARGS_DESCRIPTION,
			SCRIPT_PATH_PARAM);
	
	private NodeScriptStopper pendingRun;
	
	RunNodeScriptTool(final ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA_JSON, null, PopupMode.SHOWS_POPUP_FALSE);
	}
	
	@Override
	protected Duration getToolTimeout() {
		// Three minutes beyond the runner's TIMEOUT, so the tool's limit is longer than the
		// runner's.
		return NodeScriptRunner.TIMEOUT.plusMinutes(3);
	}
	
	@Override
	public void runInline(final Runnable task) {
		// The field is cleared after the task is handed to the stopper, so a later call with no
		// run pending runs the task directly.
		if (pendingRun != null) {
			pendingRun.stop(task);
			pendingRun = null;
		} else {
			task.run();
		}
	}
	
	@Override
	protected void execute(final ResultSink sink, final McpArguments args) {
		requireNodeJs();
		requireLoadedCrawl();
		requireNotBusy();
		final String scriptPath = args.requireArgument(String.class, SCRIPT_PATH_PARAM);
		PathGuard.requireReadableFile(scriptPath, getConfig().getRoot());
		final Optional<List<String>> arguments = args.findArgumentList(String.class, ARGS_PARAM);
		final List<String> scriptArguments = new ArrayList<>();
		scriptArguments.add(scriptPath);
		if (arguments.isPresent()) {
			final List<String> values = arguments.get();
			// An omitted args list is accepted, but a list supplied empty is rejected.
			if (values.isEmpty()) {
				throw new McpToolException("script argument missing");
			}
			for (String a : values) {
				final String s = a;
				if (s.trim().isBlank()) {
					throw new McpToolException("Blank argument found");
				}
				// Checked before the pattern so that a leading dash gets its own message; the
				// pattern would reject it anyway.
				if (s.startsWith("-")) {
					throw new McpToolException("Illegal leading character '-'");
				}
				final var m = ARGUMENT_PATTERN.matcher(s);
				if (!m.matches()) {
					throw new McpToolException(
							"Argument contains illegal characters. Only alphanumeric and ._ are allowed.");
				}
			}
			scriptArguments.addAll(arguments.get());
		}
		
		final Path configDirectory = Path.of(getConfig().getRoot());
		final Path temporaryDirectory = spider.getSettings().getTempDir();
		final var runner = new NodeScriptRunner();
		// Set before runner.run so that a stop request during the run finds this run's stopper.
		pendingRun = new NodeScriptStopper(sink, runner);
		// For script "s.js" with args ["a", "b.txt"], the list becomes
		// ["--experimental-detect-module", "--", "s.js", "a", "b.txt"].
		final List<String> commandLine = new ArrayList<>();
		// Node detects ES module syntax; "--" ends Node's own options so the rest go to the script
		commandLine.add("--experimental-detect-module");
		commandLine.add("--");
		commandLine.addAll(scriptArguments);
		runner.run(commandLine, configDirectory, temporaryDirectory, result -> {
			pendingRun = null;
			if (result.isSuccess()) {
				sink.reply(result.getResult());
			} else {
				sink.fail("run node script failed: " + result.getError());
			}
		});
	}
}
