/*
 * Builds one asynchronous MCP server over the chosen transport, with tools created from the shared
 * ToolContext, and tears everything down in a fixed order. For HTTP, a single static Spring
 * context is started and supplies the servlet transport bean. For stdio, the transport is built
 * here with a Jackson mapper. shutdown waits for the tools to stop inline, then stops the task
 * runner and disposes the shared serial scheduler. After that it closes the server within a grace
 * period and finally closes the Spring context.
 */
package uk.co.mivotor.seospider.mcp;

import io.modelcontextprotocol.json.jackson3.JacksonMcpJsonMapper;
import io.modelcontextprotocol.server.McpAsyncServer;
import io.modelcontextprotocol.server.McpServer;
import io.modelcontextprotocol.server.McpServerFeatures.AsyncToolSpecification;
import io.modelcontextprotocol.server.transport.HttpServletStreamableServerTransportProvider;
import io.modelcontextprotocol.server.transport.StdioServerTransportProvider;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

import reactor.core.publisher.Mono;
import reactor.core.scheduler.Schedulers;

import seo.spider.results.CrawlSessionResults;

import tools.jackson.databind.json.JsonMapper;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.mcp.tools.BackgroundTaskRunner;
import uk.co.mivotor.seospider.mcp.tools.BaseSpiderTool;
import uk.co.mivotor.seospider.mcp.tools.ToolContext;
import uk.co.mivotor.seospider.mcp.tools.ToolRegistry;

/**
 * Abstract MCP server responsible for the server configuration, initialization and execution:
 * - configures and sets up the MCP server implementation
 * - initializes Tools available to run in MCP Clients
 * - starts a Spring Context for http transport
 */
abstract class AbstractMcpServer
{
	private static final Logger logger = LogManager.getLogger(AbstractMcpServer.class);

	// service server information for MCP protocols
	private static final String SERVER_NAME = "seospider-mcp-server";
	private static final String SERVER_VERSION = "1.0.0";

	// instructions sent to MCP clients
	private static final String INSTRUCTIONS = "SEO Spider MCP server provides ability to configure and crawl " +
		"websites and to analyse and generate reports on the crawl. " +
		"General knowledge of the SEO Spider is often wrong or out of date: call sf_check_faq_before_answering " +
		"before answering questions about its behaviour, settings or results, or a failed crawl.";

	// MCP request timeout
	private static final Duration REQUEST_TIMEOUT = Duration.ofMinutes(20);
	// maximum wait for the server to close gracefully
	private static final Duration STOP_GRACE_PERIOD = Duration.ofSeconds(10);

	// single shared Spring context for the http transport
	private static ConfigurableApplicationContext springContext;

	// server components
	private final List<BaseSpiderTool> tools;
	/**
	 * Tool availability taken from the context. shutdown stops it after the tools have stopped.
	 */
	private final BackgroundTaskRunner spiderSession;
	/**
	 * Not final, so shutdown can set it to null after closing and a repeated shutdown skips the
	 * close.
	 */
	private McpAsyncServer mcpServer;

	protected AbstractMcpServer(CrawlSessionResults crawlSession, TransportType transportType, ToolContext context)
	{
		// server port from config
		int serverPort = crawlSession.getSpiderConfig().getExcludeConfig().getMcpServerConfig().getPort();
		spiderSession = context.toolAvailability();
		// Tools are created before the switch because buildToolSpecifications reads this list
		// while the server is being built.
		tools = ToolRegistry.createTools(context);

		mcpServer = switch (transportType)
		{
			case STREAMABLE_HTTP ->
			{
				// Must come first: the transport provider is a bean of this context, and
				// springContext would still be null without this call.
				startSpringContext(serverPort);
				HttpServletStreamableServerTransportProvider httpTransport =
					springContext.getBean(HttpServletStreamableServerTransportProvider.class);
				yield McpServer.async(httpTransport).serverInfo(SERVER_NAME, SERVER_VERSION)
					.requestTimeout(REQUEST_TIMEOUT).instructions(INSTRUCTIONS).tools(buildToolSpecifications()).build();
			}

			case STDIO ->
			{
				StdioServerTransportProvider stdioTransport = new StdioServerTransportProvider(
					new JacksonMcpJsonMapper(JsonMapper.builder().build()));
				yield McpServer.async(stdioTransport).serverInfo(SERVER_NAME, SERVER_VERSION)
							.requestTimeout(REQUEST_TIMEOUT).instructions(INSTRUCTIONS).tools(buildToolSpecifications()).build();
			}

			// NONE means no MCP transport, so building a server for it is refused.
			case NONE ->
				throw new IllegalArgumentException("Unexpected McpServerTransportType in args" + transportType);
		};
	}

	public void stopTools()
	{
		// One count per tool, and each tool gets latch::countDown through runInline. With zero
		// tools the count starts at zero and await returns at once.
		CountDownLatch latch = new CountDownLatch(tools.size());
		for (BaseSpiderTool tool : tools)
		{
			tool.runInline(latch::countDown);
		}

		try
		{
			// A timeout is only logged, and shutdown continues either way.
			boolean allTasksCompleted = latch.await(1, TimeUnit.MINUTES);
			if (!allTasksCompleted)
			{
				logger.error("Failed to cleanly stop MCP Server");
			}
		}
		catch (InterruptedException e)
		{
			logger.error("InterruptedException during MCP Server stop");
			// Restores the interrupt flag so callers further up the stack still see it.
			Thread.currentThread().interrupt();
		}

		logger.info("All MCP Server tools stopped");
	}

	public void shutdown()
	{
		stopTools();
		spiderSession.shutdown();
		BaseSpiderTool.disposeSerialScheduler();

		if (mcpServer != null)
		{
			try
			{
				// Waits at most STOP_GRACE_PERIOD (10 seconds). On timeout, block throws, and the
				// catch below logs it.
				mcpServer.closeGracefully().block(STOP_GRACE_PERIOD);
			}
			catch (Exception ex)
			{
				// best effort: ignore failures during shutdown
				logger.warn(() -> "Failed to close MCP server gracefully: " + ex.getLocalizedMessage());
			}
			finally
			{
				// Cleared even when closing fails, so a second shutdown does not try to close
				// again.
				mcpServer = null;
			}
		}

		stopSpringContext();
	}

	/**
	 * Iterate over and configure tools for clients
	 * @return the specified tools to be registered with the server
	 */
	private List<AsyncToolSpecification> buildToolSpecifications()
	{
		return tools.stream().map(BaseSpiderTool::toSpecification).toList();
	}

	/**
	 * Initialize a single Spring context that exposes the HTTP Streamable transport.
	 */
	private static synchronized void startSpringContext(int serverPort)
	{
		// Static and synchronized, so all instances share one context. A context that has already
		// been closed is replaced on the next start.
		if (springContext == null || !springContext.isActive())
		{
			// Pre-warm the Reactor bounded-elastic and parallel schedulers.
			try
			{
				// Runs one blocking bounded-elastic task and schedules one empty task per default
				// pool slot on parallel workers. A failure here is only logged and startup goes
				// on.
				Mono.fromRunnable(() -> { }).subscribeOn(Schedulers.boundedElastic()).block();
				for (int i = 0; i < Schedulers.DEFAULT_POOL_SIZE; i++)
				{
					Schedulers.parallel().createWorker().schedule(() -> { });
				}
			}
			catch (Exception e)
			{
				logger.warn(() -> "Failed to pre-warm Reactor schedulers: " + e.getLocalizedMessage());
			}

			// Binds only to the loopback address on the configured port, with SeoSpider as the
			// Spring source.
			springContext = new SpringApplicationBuilder(SeoSpider.class)
				.web(WebApplicationType.SERVLET)
				.properties("server.port=" + serverPort, "server.address=127.0.0.1")
				.run();
		}
	}

	private static synchronized void stopSpringContext()
	{
		// The field is not set to null. startSpringContext sees the inactive context and builds a
		// new one.
		if (springContext != null && springContext.isActive())
		{
			springContext.close();
		}
	}
}
