/*
 * Spring configuration that creates the streamable HTTP transport provider as a bean and registers
 * that same instance as a servlet. It also registers a RootsNotificationFilter. AbstractMcpServer
 * fetches the provider bean from the context, so the MCP server and the servlet share one
 * transport.
 */
package uk.co.mivotor.seospider.mcp;

import io.modelcontextprotocol.server.transport.HttpServletStreamableServerTransportProvider;

import java.time.Duration;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Customized WebMvc configurer. Instructs Spring to register the MCP servlet and filter to:
 * - handle client connections with HttpServletStreamableServerTransportProvider
 * - to pick up notifications when the client roots have changed with RootsNotificationFilter
 */
@Configuration
@EnableWebMvc
public class McpServerWebMvcConfigurer
	implements WebMvcConfigurer
{
	/**
	 * Interval passed to the transport's keep-alive setting.
	 */
	private static final Duration KEEP_ALIVE_INTERVAL = Duration.ofSeconds(30);
	/**
	 * Interval passed to the transport's session sweep setting.
	 */
	private static final Duration SESSION_SWEEP_INTERVAL = Duration.ofMinutes(30);

	@Bean
	public HttpServletStreamableServerTransportProvider servletStreamableMcpSessionTransport()
	{
		return HttpServletStreamableServerTransportProvider.builder().
			keepAliveInterval(KEEP_ALIVE_INTERVAL).sessionSweepInterval(SESSION_SWEEP_INTERVAL).build();
	}

	@Bean
	public ServletRegistrationBean<HttpServletStreamableServerTransportProvider> customServletBean(HttpServletStreamableServerTransportProvider transportProvider)
	{
		return new ServletRegistrationBean<>(transportProvider);
	}

	@Bean
	public FilterRegistrationBean<RootsNotificationFilter> rootsListChangedFilterBean()
	{
		return new FilterRegistrationBean<>(new RootsNotificationFilter());
	}
}
