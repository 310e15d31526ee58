/*
 * Installs one npm package into the loaded crawl's config root, after checking that Node.js is
 * present, a crawl is loaded and the package name passes validation. The command is built from the
 * Node binary path under the product directory, with install scripts disabled. The run is
 * asynchronous: execute stores a ScriptStopGuard in installTask, and the runner's callback clears
 * it and replies with success or failure. runInline uses that field to stop an install in progress
 * before the given work runs, or runs the work directly when no install is active.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import uk.co.mivotor.seospider.node.NodeScriptRunner;
import uk.co.mivotor.seospider.node.PackageNameValidator;
import uk.co.mivotor.seospider.installer.NodeInstaller;

/**
 * Implements the <code>sf_npm_install</code> tool that installs a Node.js npm
 * package. The package name is validated first, and npm runs with install
 * scripts disabled.
 */
final class NpmInstallTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_npm_install";

	private static final String DESCRIPTION = "Executes npm install <dependency> to install a specific package.";

	private static final String DEPENDENCY_PARAM = "dependency";

	static final String SCHEMA = """
		{
		    "name": "%s",
		    "description": "%s",
		    "type": "object",
		    "properties": {
		        "%s": {
		            "type": "string",
		            "description": "Node dependency to install"
		        }
		     },
		    "required": ["%s"]
		}
		""".formatted(TOOL_NAME, DESCRIPTION, DEPENDENCY_PARAM, DEPENDENCY_PARAM);

	/** The install in progress, or null. */
	private ScriptStopGuard installTask;

	NpmInstallTool(ToolContext ctx) {
		super(ctx, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	@Override
	protected Duration getToolTimeout() {
		return Duration.ofMinutes(5);
	}

	@Override
	public void runInline(Runnable run) {
		// An install counts as active only while installTask is set; clearing it here means a
		// later call runs its work directly.
		if (installTask != null) {
			installTask.stop(run);
			installTask = null;
		} else {
			run.run();
		}
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) {
		requireNodeJs();
		requireLoadedCrawl();

		String dependency = arguments.requireArgument(String.class, DEPENDENCY_PARAM);
		PackageNameValidator.validate(dependency);

		// The "--" ends option parsing, so the dependency is always read as a package name, never
		// as an npm option.
		List<String> command = List.of(
				NodeInstaller.getNodeBinaryPath(spider.getSettings().getProductDir())
						.toAbsolutePath().normalize().toString(),
				"install", "--ignore-scripts", "--", dependency);

		Path projectDir = Path.of(getConfig().getRoot());
		Path parentDir = spider.getSettings().getProductDir();

		var runner = new NodeScriptRunner();
		// Set before run starts, so a stop requested while npm is running reaches this runner.
		installTask = new ScriptStopGuard(resultSink, runner);
		runner.run(command, projectDir, parentDir, result -> {
			// Cleared before replying, so runInline no longer routes through the finished guard.
			installTask = null;
			if (result.isSuccess()) {
				resultSink.reply("Successfully installed npm package");
			} else {
				resultSink.fail("npm install failed: " + result.getError());
			}
		});
	}
}
