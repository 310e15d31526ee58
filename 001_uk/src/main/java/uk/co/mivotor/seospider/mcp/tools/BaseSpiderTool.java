package uk.co.mivotor.seospider.mcp.tools;

import com.google.common.util.concurrent.Uninterruptibles;

import io.modelcontextprotocol.json.jackson3.JacksonMcpJsonMapper;
import io.modelcontextprotocol.server.McpServerFeatures;
import io.modelcontextprotocol.spec.McpSchema;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

import seo.spider.config.McpServerConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.PageRenderResult;
import seo.spider.spider.SpiderService;
import seo.spider.ui.SpiderMode;

import tools.jackson.databind.JsonNode;
import tools.jackson.databind.json.JsonMapper;

import uk.co.mivotor.seospider.stats2.UsageReporter;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.mcp.AbstractCrawlListener;
import uk.co.mivotor.seospider.mcp.SpiderController;

/**
 * Base class for the MCP tools.
 *
 * <p>Builds the tool specification from the name, description and input schema, and wraps
 * {@link #execute} with the running-task, state and popup checks and the error handling.
 *
 * <p>Tool calls run on a shared single-thread {@link Scheduler} ("mcp-tool-serial"). A call that
 * arrives while the busy gate is taken is rejected with a busy message, and every call is bounded
 * by {@link #getToolTimeout()}, after which a soft error result is returned and the busy gate is
 * still released.
 */
public abstract class BaseSpiderTool {

    static final Logger log = LogManager.getLogger(BaseSpiderTool.class);

    /**
     * Maximum time to wait for the SEO Spider to report that a started crawl is running.
     */
    private static final Duration CRAWL_START_TIMEOUT = Duration.ofSeconds(30);

    /** Serial scheduler lazily initialised by the first tool call. */
    private static Scheduler serialScheduler;

    /**
     * Lazily creates and returns a shared single-thread {@link Scheduler} for all tool calls,
     * creating a new one if the previous one was disposed.
     */
    private static synchronized Scheduler getSerialScheduler() {
        // A disposed scheduler rejects new work, so a fresh one replaces it rather than being
        // reused after disposeSerialScheduler.
        if (serialScheduler == null || serialScheduler.isDisposed()) {
            serialScheduler = Schedulers.newSingle("mcp-tool-serial");
        }
        return serialScheduler;
    }

    /** Tears down the serial scheduler. Safe to call multiple times. */
    public static synchronized void disposeSerialScheduler() {
        // Nulling the field lets the next tool call recreate the scheduler, and makes a second
        // dispose call do nothing.
        if (serialScheduler != null) {
            serialScheduler.dispose();
            serialScheduler = null;
        }
    }

    protected static final JsonMapper JSON_MAPPER = JsonMapper.builder().build();

    protected final CrawlSessionResults spider;
    private final SpiderService spiderController;
    protected final SpiderController serverContext;
    protected final AbstractCrawlListener taskRunner;
    private final String toolName;
    private final String toolDescription;
    private final String inputSchema;
    private final Set<String> propertyNames;
    private final String outputSchema;
    private final PopupMode popupMode;
    private final SingleRunGate busyGate;
    private final Invocable toolState;
    protected final BackgroundTaskRunner taskManager;
    private Supplier<ApiManager> apiSupplier;

    /**
     * The run mode passed in with the tool context.
     */
    protected final RunMode runMode;

    /**
     * Creates the tool from the shared context and its schema.
     *
     * @param popupMode determines whether this tool shows a Swing popup
     */
    protected BaseSpiderTool(ToolContext context, String toolName,
                              String toolDescription, String inputSchema, String outputSchema,
                              PopupMode popupMode) {
        this.spider = context.results();
        this.spiderController = context.spiderController();
        this.serverContext = context.serverContext();
        this.taskRunner = context.mcpServer();
        this.toolState = context.taskRunner();
        this.busyGate = context.taskManager();
        this.taskManager = context.getToolAvailability();
        this.apiSupplier = context.apiSupplier();
        this.runMode = context.runMode();
        this.toolName = toolName;
        this.toolDescription = toolDescription;
        this.inputSchema = inputSchema;
        // Collect declared property names at construction time for validation in McpArguments.
        JsonNode properties = JSON_MAPPER.readTree(inputSchema).path("properties");
        // Keeps the schema's declaration order. A schema with no "properties" object yields an
        // empty set, so every argument name counts as undeclared.
        this.propertyNames = new LinkedHashSet<>(properties.propertyNames());
        // The outputSchema argument is not stored, so this stays null and toSpecification never
        // adds an output schema.
        this.outputSchema = null;
        this.popupMode = popupMode;
    }

    /**
     * Returns whether this tool skips the running-task and callable-state checks before executing.
     */
    protected boolean skipsStateCheck() {
        return false;
    }

    /**
     * Returns whether this tool skips the UI popup.
     */
    protected boolean skipsBusyCheck() {
        return false;
    }

    /**
     * Runs the body on the calling thread.
     */
    public void runInline(Runnable body) {
        body.run();
    }

    /** Maximum wall time for a single tool call. */
    protected Duration getToolTimeout() {
        return Duration.ofMinutes(2);
    }

    /**
     * Builds the {@link McpServerFeatures.AsyncToolSpecification} for this tool.
     * Includes check/error boundary around {@link #execute}.
     */
    public McpServerFeatures.AsyncToolSpecification toSpecification() {
        final var builder = McpSchema.Tool.builder()
                .name(toolName)
                .description(toolDescription)
                .inputSchema(new JacksonMcpJsonMapper(JSON_MAPPER), inputSchema);

        if (outputSchema != null) {
            builder.outputSchema(new JacksonMcpJsonMapper(JSON_MAPPER), outputSchema);
        }
        final var tool = builder.build();

        return McpServerFeatures.AsyncToolSpecification.builder()
                .tool(tool)
                .callHandler((exchange, request) -> Mono.defer(() -> {
                    // Checked before any work is scheduled, so a rejected call never takes the
                    // gate and must not reach doFinally's leave. Only the subscribed pipeline
                    // below releases it.
                    if (!busyGate.tryEnter()) {
                        log.info("{} rejected: MCP server busy with another request", toolName);
                        return Mono.just(McpSchema.CallToolResult.builder()
                                .addTextContent("The SEO Spider MCP server is busy handling another tool request "
                                        + toolName + " Please retry shortly.")
                                .isError(true)
                                .build());
                    }

                    // Shared flag so the timeout fallback runs its popup and inline run at most once.
                    AtomicBoolean escalationHandled = new AtomicBoolean(false);

                    return Mono.<McpSchema.CallToolResult>create(sink -> {
                            final var resultSink = new TaskRegistry(
                                    this,
                                    sink, exchange, request.progressToken(),
                                    escalationHandled);

                            final var args = request.arguments();
                            try {
                                new UsageReporter(spider.getSettings()).sendServerEvent(toolName);
                                log.info("{} handle request", toolName);
                                
                                // Answered with a soft failure rather than a thrown exception, so
                                // the caller gets the running task's progress and elapsed time.
                                if (!skipsStateCheck() && taskManager.isRunning()) {
                                    resultSink.fail(describeRunningTask());
                                    return;
                                }
                                
                                // Check the tool state before attempting to execute the tool.
                                if (!skipsStateCheck() && !toolState.isCallable()) {
                                    throw new McpToolException("Tool cannot be called currently. Please check the state of the Spider");
                                }

                                // The popup is shown before execute and only triggers an empty
                                // inline run. Tools that override skipsBusyCheck never show it.
                                if (!skipsBusyCheck() && popupMode == PopupMode.SHOWS_POPUP_TRUE) {
                                    serverContext.showProgress(toolName, () -> runInline(() -> { }));
                                }
                                execute(resultSink, new McpArguments(args, propertyNames));
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                resultSink.fail(ToolErrors.errorMessage(e));
                            } catch (Exception e) {
                                resultSink.fail(ToolErrors.errorMessage(e));
                            }
                        })
                        .subscribeOn(getSerialScheduler())
                        .timeout(getToolTimeout(), Mono.fromSupplier(() -> {
                            log.error("{} timed out after {}", toolName, getToolTimeout());
                            if (escalationHandled.compareAndSet(false, true)) {
                                showPopupIfNeeded();
                                runInline(() -> { });
                            }
                            return McpSchema.CallToolResult.builder()
                                    .addTextContent("Tool " + toolName + " timed out. The operation may still be running in the SEO Spider.")
                                    .isError(true)
                                    .build();
                        }))
                        .doFinally(signal -> busyGate.leave());
                }))
                .build();
    }

    /**
     * Throws while the SEO Spider is busy.
     */
    protected final void requireNotBusy() {
        if (this.serverContext.isBusy()) {
            throw new McpToolException("Can't run tool: " + this.toolName
                    + " as the SEO Spider is busy in " + getSpiderState().html()
                    + ". Call sf_crawl_progress and wait for 'crawlRunning' to be false,"
                    + " then send this again.");
        }
    }

    /**
     * Throws unless the SEO Spider is in the requested {@code mode}.
     */
    protected final void requireMode(seo.spider.ui.SpiderMode mode) {
        // Compared by identity, which is exact for enum constants.
        SpiderMode current = spider.getSpiderConfig().getMode();
        if (current != mode) {
            throw new McpToolException("Can't run tool: " + toolName
                    + " as the SEO Spider is in " + current.name() + " mode."
                    + " Call sf_set_crawl_mode with mode " + mode.name() + " first, then"
                    + " set any config for this crawl, then send this again.");
        }
    }

    /**
     * Runs the task that starts a crawl, waits until the SEO Spider reports the crawl running, then
     * returns the name of what is now loaded. Throws if the crawl is not reported running within
     * {@link #CRAWL_START_TIMEOUT}.
     */
    protected final String runAndGetCrawlId(Runnable startCrawlTask) {
        // The count of one lets a single "crawl running" notification release the wait. Later
        // notifications change nothing.
        CountDownLatch latch = new CountDownLatch(1);
        // Kept as one instance so the same runnable can be removed afterwards.
        Runnable signal = latch::countDown;
        // The runnable and the listener are registered before the task runs, so a crawl that
        // reports running at once is still seen.
        taskRunner.setStartCrawlRunnable(signal);
        spiderController.addListener(taskRunner);
        try {
            startCrawlTask.run();
            // Waits without reacting to interrupts, so an interrupt cannot cut the 30 second wait
            // short. The interrupt flag is kept for later code.
            if (!Uninterruptibles.awaitUninterruptibly(latch, CRAWL_START_TIMEOUT)) {
                throw new McpToolException("The SEO Spider did not report the crawl running within "
                        + CRAWL_START_TIMEOUT.toSeconds() + " seconds, so it has not started and has"
                        + " no id. It refuses a start it cannot serve, which is most often a crawl"
                        + " it is still clearing. Call sf_crawl_progress, wait for"
                        + " 'crawlRunning' to be false, then send this again.");
            }
            return getLoadedCrawlName();
        } finally {
            // Both are removed on success, timeout and exception, so a later crawl cannot count
            // down a stale latch.
            spiderController.removeListener(taskRunner);
            taskRunner.clearStartCrawlRunnable(signal);
        }
    }

    /**
     * The file name of the crawl now loaded.
     */
    protected final String getLoadedCrawlName() {
        // Only the last path element is returned, so two crawls with the same file name in
        // different folders give the same id.
        return new File(spider.getCrawlUrl()).getName();
    }

    /**
     * Throws unless a crawl is loaded.
     */
    protected final void requireLoadedCrawl() {
        if (!hasLoadedCrawl()) {
            throw new McpToolException("You need to load or run a crawl first");
        }
    }

    /**
     * True when something is loaded.
     */
    protected final boolean hasLoadedCrawl() {
        // In Crawl Diff mode the current side of the diff is checked.
        DiffType diffType = this.spider.getSpiderConfig().getMode() != SpiderMode.CRAWL_DIFF
                ? DiffType.CRAWL
                : DiffType.DIFF_CURRENT;

        // Only the current rows count, so a crawl that loaded with zero rows is treated as nothing
        // loaded.
        return !this.spider.getSession(diffType).getUrlStore().getKnownUrls().isEmpty();
    }

    /**
     * Throws if the SEO Spider's current mode can't be exported. See {@link #isSupportedMode}.
     */
    protected final void requireExportableMode() {
        final SpiderMode mode = this.spider.getSpiderConfig().getMode();
        if (!isSupportedMode(mode)) {
            final var supportedModes = "Only the following modes are supported: " + supportedModesList() + ".";
            throw new McpToolException("Crawls in " + mode.getDevName() + " mode can't be exported. " + supportedModes);
        }
    }

    /**
     * Throws unless Node.js is enabled in the MCP server configuration.
     */
    protected final void requireNodeJs() {
        if (!getConfig().isNodeScripting()) {
            throw new McpToolException("The Node.js Runtime Environment is disabled."
                    + " Please ask the user to enable it in the SEO Spider application configuration");
        }
    }

    /**
     * Resolves an existing-file input path argument against the configured root directory.
     */
    protected final Path resolvePath(String path) {
        return PathGuard.resolveExistingFile(path, getConfig().getRoot());
    }

    /**
     * Resolves an output directory argument against the configured root directory.
     */
    protected final Path resolveOutputPath(String path) {
        return PathGuard.requireDirectory(path, getConfig().getRoot());
    }

    /**
     * Returns the loaded crawl data for {@code url}. The url must not be blank and must match a crawled url
     * in the loaded crawl.
     */
    protected final AbstractLink getUrlData(String url) {
        // Throws on null; a blank string such as "  " is rejected here with a message instead.
        if (url.isBlank()) {
            throw new McpToolException("The URL argument was blank. You need to supply a URL.");
        }

        // Looked up on the plain crawl side even in Crawl Diff mode, unlike hasLoadedCrawl.
        final AbstractLink data = this.spider.getData(url, DiffType.CRAWL);
        if (data == null) {
            log.error("{} could not find url in the loaded crawl: {}", toolName, url);
            throw new McpToolException("That URL is not in the loaded crawl: '" + url + "'."
                    + " It has to match a crawled URL exactly, including the scheme and any trailing slash.");
        }
        return data;
    }

    /**
     * Convenience accessor so calling tools do not have to repeat the chain every time.
     */
    protected final McpServerConfig getConfig() {
        return spider.getSpiderConfig().getExcludeConfig().getMcpServerConfig();
    }

    /**
     * Returns the {@link ApiManager} from the supplier.
     *
     * @throws McpToolException if the API services are not ready yet
     */
    protected final ApiManager getApiServices() {
        final ApiManager api = apiSupplier.get();
        if (api == null) {
            throw new McpToolException("The API services are not ready yet. Retry once SEO Spider has finished starting.");
        }
        return api;
    }

    /**
     * Returns the warning that {@link ApiProviders} builds for API services that are not connected.
     */
    protected final String getServerInfo() {
        return ApiProviders.buildUnconnectedWarning(getApiServices());
    }

    /**
     * Returns the SEO Spider's current state.
     */
    protected final PageRenderResult getSpiderState() {
        return this.spiderController.getCrawlResult();
    }

    /**
     * Pauses the crawler.
     */
    protected void pauseSpider() {
        this.spiderController.pauseCrawl2();
    }

    /**
     * Resumes the crawler.
     */
    protected void resumeSpider() {
        this.spiderController.resumeCrawl2();
    }

    /**
     * Starts a background task through the task manager, keeping the crawl listener registered while it
     * runs, and replies whether the task was started.
     */
    protected final void runTask(ResultSink sink, String taskId, Runnable body,
                                        ExportStep blocking) {
        // Registered before start so the task sees crawl events from its first step. The cleanup
        // callback passed to start removes it when the task ends.
        spiderController.addListener(taskRunner);
        final boolean started;
        if ((started = this.taskManager.start(this.popupMode == PopupMode.SHOWS_POPUP_TRUE,
                taskId, body, () -> spiderController.removeListener(taskRunner), blocking))) {
            sink.reply("The task '" + taskId + "' has started and is currently running."
                    + " Call sf_task_status to check its progress and to retrieve the result"
                    + " once it has completed.");
        } else {
            // When start refuses, the callback never runs, so the listener is removed here
            // instead.
            spiderController.removeListener(taskRunner);
            String message;
            // Shutdown is checked first, so a stopped manager is never described as busy with a
            // task.
            if (this.taskManager.isStopped()) {
                message = "The task was not started as the SEO Spider MCP server is " +
                        "shutting down.";
            } else {
                message = describeRunningTask();
            }
            sink.fail(message);
        }
    }

    /**
     * Builds the message returned to the caller when a task is submitted over an
     * active one: the running task, its progress, and how long it has been running.
     */
    private String describeRunningTask() {
        final var status = this.taskManager.getStatus();
        StringBuilder message = new StringBuilder()
                .append("A task is currently running");
        if (status.getTask() != null) {
            message.append(" for ").append(status.getTask());
        }
        String message1;
        if ((message1 = status.formatProgress()) != null) {
            message.append(". Progress: ").append(message1);
        }
        message.append(". Running for ").append(status.formatElapsed());
        message.append(". Call sf_task_status")
                .append(" to check its progress, then retry once it has completed, or sf_cancel_task")
                .append(" to stop it.");
        return message.toString();
    }

    /**
     * Builds the input schema for a tool that takes no arguments.
     */
    protected static String buildObjectSchema(String name, String description) {
        // Values are inserted without JSON escaping, so a name or description with quotes or
        // backslashes makes the schema invalid. The constructor would then fail to parse it.
        return """
                {
                    "name": "%s",
                    "description": "%s",
                    "type": "object",
                    "properties": {}
                }
                """.formatted(name, description);
    }

    /**
     * Runs the tool with the call's arguments, delivering the result through the sink.
     */
    protected abstract void execute(ResultSink sink, McpArguments arguments)
            throws IOException, InterruptedException;

    /**
     * Whether a mode's crawls can be exported. Exhaustive over {@link SpiderMode}: a new mode is a
     * compile error here. Only Spider, List and API modes are supported.
     */
    static boolean isSupportedMode(SpiderMode mode) {
        // Has no default branch, so adding a SpiderMode constant makes this switch fail to compile
        // until the constant is classified.
        return switch (mode) {
            case SPIDER, LIST, API -> true;
            case SERP, CRAWL_DIFF -> false;
        };
    }

    /**
     * The supported modes, as a display list built from {@link SpiderMode#listAll()}.
     */
    protected static String supportedModesList() {
        // Keeps the order of listAll(), for example "[spider, list, api]" if those are their dev
        // names.
        return "[" + SpiderMode.listAll().stream()
                .filter(BaseSpiderTool::isSupportedMode)
                .map(SpiderMode::getDevName)
                .collect(Collectors.joining(", ")) + "]";
    }

    /**
     * Shows the UI popup if this tool's {@link PopupMode} requires it and the
     * tool does not skip it. Called from the timeout fallback in {@link #toSpecification()}.
     */
    private void showPopupIfNeeded() {
        if (!skipsBusyCheck() && popupMode == PopupMode.SHOWS_POPUP_TRUE) {
            serverContext.closeProgress();
        }
    }
}
