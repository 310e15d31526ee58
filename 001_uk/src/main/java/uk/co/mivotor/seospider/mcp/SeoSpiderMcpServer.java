/*
 * Boots the SEO Spider headless and wraps it in an MCP server. create starts a daemon thread that
 * ends the process when the parent process exits, then runs application and context startup and
 * loads default settings and authentication. It refuses to go on without an active licence or in
 * memory storage mode. It then builds the spider, its server transport and a progress listener.
 * The private constructor hands these to the base server through a ToolContext with a single-run
 * gate and a background task runner, and only then points the progress listener at the spider.
 */
package uk.co.mivotor.seospider.mcp;

import java.util.Optional;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.CrawlerAuthenticator;
import seo.spider.auth.LoggingAuthProvider;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.StorageMode;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.SpiderImpl;
import seo.spider.spider.SpiderController;
import seo.spider.ui.AppLauncher;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.UiContext;
import seo.spider.util.SystemConfigurer;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.cli.AuthConfigLoader2;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.project.CrawlLockHolder;
import uk.co.mivotor.seospider.mcp.tools.BackgroundTaskRunner;
import uk.co.mivotor.seospider.mcp.tools.RunMode;
import uk.co.mivotor.seospider.mcp.tools.SingleRunGate;
import uk.co.mivotor.seospider.mcp.tools.ToolContext;
import uk.co.mivotor.seospider.startup.LocalStartupTasks;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.startup.StartupSequence;

/**
 * MCP (Model Context Protocol) server for the SEO Spider service.
 */
public final class SeoSpiderMcpServer
	extends AbstractMcpServer
{
	private static final Logger logger = LogManager.getLogger(SeoSpiderMcpServer.class);

	private SeoSpiderMcpServer(CrawlSessionResults crawlSession, SpiderImpl spider, ServerSpiderTransport spiderTransport,
							   ProgressTargetListener progressTargetListener, TransportType transportType,
							   Supplier apiConfigSupplier)
	{
		// The spider transport is passed both directly and to the BackgroundTaskRunner, which the
		// base class shuts down later.
		super(crawlSession, transportType,
			new ToolContext(crawlSession, spider, spiderTransport,
				progressTargetListener, () -> true, new SingleRunGate(),
				new BackgroundTaskRunner(spiderTransport), apiConfigSupplier,
				RunMode.HEADLESS));
		// allocate the spider as progress target
		progressTargetListener.setTarget(spider);
	}

	/// Create the SeoSpiderMcpServer. A crawl session and spider for this are required by the tool implementations.
	public static SeoSpiderMcpServer create(CliArguments cliArgs, TransportType transportType)
		throws StartupException
	{
		// monitor for parent process termination (exits if parent dies)
		Thread parentMonitor = new Thread(() ->
		{
			try
			{
				Optional<ProcessHandle> parent = ProcessHandle.current().parent();
				// Uses -1 when the current process has no parent handle, and that value skips
				// monitoring altogether.
				long parentPid = parent.map(ProcessHandle::pid).orElse(-1L);

				if (parentPid != -1)
				{
					Optional<ProcessHandle> parentProc = ProcessHandle.of(parentPid);
					if (parentProc.isPresent())
					{
						// Blocks this thread until the parent exits. The JVM then exits with
						// status 0, without calling shutdown.
						parentProc.get().onExit().get();
						logger.info("SeoSpiderMcpServer parent process terminated, shutting down...");
						System.exit(0);
					}
				}
			}
			catch (InterruptedException e)
			{
				logger.error("Thread interrupt in parent process montior: ");
				Thread.currentThread().interrupt();
			}
			catch (Exception e)
			{
				logger.error(() -> "Error in parent process monitor: " + e.getMessage());
			}
		}, "parent-process-monitor");

		// A daemon thread, so this thread alone does not keep the JVM running.
		parentMonitor.setDaemon(true);
		parentMonitor.start();


		SystemConfigurer.configureMacUi();

		UiContext uiContext = AppLauncher.startApplication(cliArgs);

		CrawlLockHolder.setCurrentHolder(CrawlLockHolder.MCP_SERVER);
		SpiderContext spiderContext = SeoSpider.createContext(cliArgs, uiContext);

		// Startup progress and messages go only to the log.
		StartupSequence startupSequence = new LocalStartupTasks(spiderContext,
			progress -> { logger.info("Startup progress: {}", progress); },
			/*startupMessage*/ msg -> { logger.info("Startup msg: {}", msg); });

		startupSequence.runSteps();
		startupSequence.verifyResults();

		// load default settings
		SpiderConfigManager configManager = new SpiderConfigManager(spiderContext.getBootstrapConfig().workspace().getProductDir());
		// Defaults are loaded into the config override, which the storage-mode check below reads.
		configManager.loadDefaults(spiderContext.getConfigOverride());

		// install the crawler authenticator with its provider
		CrawlerAuthenticator.installWithProvider(spiderContext.getConfigOverride(), new LoggingAuthProvider());

		AuthConfigLoader2.load(spiderContext);

		// MCP can only be run with a licence
		if (!spiderContext.getUserPrefs().isActive())
		{
			// Checked after defaults and auth have loaded.
			throw new StartupException("MCP Server requires a licence");
		}

		// MCP is db mode only
		boolean currentStoreInMemory = spiderContext.getConfigOverride().getExcludeConfig().getLiveStorageConfig().getStorageMode() == StorageMode.MEMORY;
		// Example: a configured storage mode of MEMORY stops startup here, while any other mode
		// continues.
		if (currentStoreInMemory)
		{
			throw new StartupException("Spider MCP server needs to be run in DB mode");
		}

		// initialize Spider
		SpiderImpl spider = SpiderImpl.createMcpServer(spiderContext.getApiConfig(), spiderContext.getResultsStore(), (SpiderController) null, spiderContext.getBootstrapConfig().workspace());
		// The transport runs spider work on the spider's own executor.
		ServerSpiderTransport spiderTransport = new ServerSpiderTransport(spider, spiderContext.getResultsStore(), spider.getSpiderExecutor());
		ProgressTargetListener progressTargetListener = new ProgressTargetListener();
		// The API config supplier is a method reference, so each call reads the context's current
		// API config.
		return new SeoSpiderMcpServer(spiderContext.getResultsStore(), spider, spiderTransport, progressTargetListener, transportType,
				spiderContext::getApiConfig);
	}
}
