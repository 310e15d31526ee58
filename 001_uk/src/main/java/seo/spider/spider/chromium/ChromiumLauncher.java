package seo.spider.spider.chromium;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.childprocess.ChildProcessRegistry;

/**
 * This class is responsible for launching an instance of the chromium based browser
 *
 * By default, Chromium launchers are registered in {@link ChromiumInstances} and have their
 * {@link #shutdown()} method called when the JVM shuts down.
 */
public class ChromiumLauncher implements AutoCloseable
{

	private static final Logger log = LogManager.getLogger(ChromiumLauncher.class);

	/**
	 * Anchored at the line start; group 1 is the whole ws: URL that launch returns.
	 */
	private static final Pattern devToolsPattern = Pattern.compile("^DevTools listening on (ws:.*)");
	/**
	 * How long launch waits for the DevTools line before it fails with an IOException.
	 */
	private static final Duration timeout = Duration.ofSeconds(10);
	/**
	 * Used twice in shutdown, once after the termination signal and once after the forced kill, so
	 * shutdown can block for up to 60 seconds.
	 */
	private static final int shutdownTimeoutSeconds = 30;

	private Process process = null;

	public ChromiumLauncher()
	{
	}

	public final boolean isRunning()
	{
		return process != null && process.isAlive();
	}

	/**
	 * Starts the browser and returns the DevTools websocket URL it prints. Registration comes
	 * before the start, so the shutdown hook covers this launcher even if startup fails. A failed
	 * start, a timeout, or output that ends without the DevTools line all surface as an undeclared
	 * IOException.
	 */
	public final String launch(Path chromiumPath, List<String> options)
	{
		log.debug("chromiumPath={}", chromiumPath);

		// Register with the instance, so that when the JVM shuts down we automatically call
		// {@link ChromiumLauncher#shutdown()}, and hence disconnect with Chrome
		ChromiumInstances.register(this);

		final var command = new ArrayList<String>();
		command.add(chromiumPath.toString());
		command.addAll(options);

		try
		{
			// Merging stderr into stdout lets readDevToolsUrl find the DevTools line on either
			// stream and put all output into its error message.
			process = new ProcessBuilder()
					.command(command)
					.redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.PIPE)
					.start();
			ChildProcessRegistry.register(process, chromiumPath.getFileName().toString());
			final var url = readDevToolsUrl(process, timeout);
			// The port is only logged; parsePort gives -1 for a URL without a port and 0 for one
			// it cannot parse.
			final var port = parsePort(url);

			log.debug("port={}", port);

			return url;
		}
		catch (IOException e)
		{
			// The IOException reaches the caller unchanged although it is not declared
			throw sneakyThrow(e);
		}
	}

	/**
	 * Same as {@link ChromiumLauncher#shutdown()}.
	 */
	@Override
	public void close()
	{
		shutdown();
		ChromiumInstances.unregister(this);
	}

	/**
	 * Initiate destruction of the child Chrome process.
	 */
	void shutdown()
	{
		if (isRunning())
		{
			log.info("Destroying Chrome process with pid: {}", process.pid());
			process.destroy(); // Send a termination signal to the child process

			try
			{
				var terminated = process.waitFor(shutdownTimeoutSeconds, TimeUnit.SECONDS);
				if (!terminated)
				{
					// Send the SIGKILL signal to the process
					process.destroyForcibly();
					// Wait to give the process an additional 30 seconds to be destroyed.
					process.waitFor(shutdownTimeoutSeconds, TimeUnit.SECONDS);
				}
				log.debug("Chrome process closed.");
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				log.error("Interrupted while waiting for chrome process to shutdown.", e);
				// Send the SIGKILL signal to the process
				process.destroyForcibly();
			}
		}
		// Unregisters even when the process has already exited, so the registry drops it either
		// way.
		if (process != null)
		{
			ChildProcessRegistry.unregister(process);
		}
	}

	/**
	 * Reads the output on a virtual thread so the wait can be bounded by startTimeout. Lines
	 * before the match are kept for the error message. An IOException from the task arrives
	 * wrapped in an ExecutionException and is wrapped again.
	 */
	private static String readDevToolsUrl(Process process, Duration startTimeout) throws IOException
	{
		final ExecutorService executor = Executors.newThreadPerTaskExecutor(Thread.ofVirtual()
				.name("chromium-launcher", 0)
				.factory());
		final var task = executor.submit(() ->
				{
					String url = null;
					try (var reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
					{
						var joiner = new StringJoiner(System.lineSeparator());
						String line;
						while ((line = reader.readLine()) != null)
						{
							final Matcher matcher = devToolsPattern.matcher(line);
							if (matcher.find())
							{
								url = matcher.group(1);
								log.debug("line={}", line);
								break;
							}
							joiner.add(line);
						}
						if (url == null)
						{
							throw new IOException("DevTools server did not start. Chromium output:\n"
									+ joiner);
						}
					}
					return url;
				}
		);

		try
		{
			// Wait timeout seconds for the 'task' to finish
			return task.get(startTimeout.toMillis(), TimeUnit.MILLISECONDS);
		}
		catch (TimeoutException e)
		{
			log.warn("Failed while waiting for dev tools server", e);
			// Interrupts the reader task so it does not keep running after the caller has given
			// up.
			task.cancel(true);
			throw new IOException(e);
		}
		catch (InterruptedException e)
		{
			log.warn("Interrupted while waiting for dev tools server", e);
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		catch (ExecutionException e)
		{
			log.warn("Failed execution while waiting for dev tools server.", e);
			throw new IOException(e);
		}
		finally
		{
			// shutdown does not interrupt a reader that is still running; it only stops new tasks.
			executor.shutdown();
		}
	}

	public static int parsePort(String url)
	{
		var port = 0;
		try
		{
			URI test = new URI(url);
			port = test.getPort();
		}
		catch (URISyntaxException e)
		{
			log.warn("Invalid uri: '{}'", url, e);
		}
		return port;
	}

	/**
	 * E is inferred as RuntimeException at the call site, so the compiler asks for no throws
	 * clause. The erased cast rethrows the original throwable unchanged. The return type lets
	 * callers write "throw sneakyThrow(e)".
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E
	{
		throw (E) throwable;
	}

}
