/*
 * Runs a Node script as a child process and exchanges one JSON line per request and reply over its
 * stdin and stdout. The constructor builds the script, starts Node and needs a first reply with
 * status LOADED, or it closes the process. analyze writes a request line and then blocks reading
 * one reply line, with no locking around that pair. After close the process field is null, so
 * analyze throws.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public class LighthouseProcess {
	private static final Logger LOG = LogManager.getLogger(LighthouseProcess.class);

	private static String buildScript(Path chrome) {
		final String template = loadResource("lighthouse_script_template.mjs");
		final String metricChecker = loadResource("content-width-audit.mjs");
		final String mobileConfig = loadResource("lr-mobile-config.mjs");
		final String desktopConfig = loadResource("lr-desktop-config.mjs");

		final Path config = uk.co.mivotor.seospider.C.id142006137.id1491090013(chrome);
		final String httpUrl = "file://" + FilenameUtils.separatorsToUnix(config.toString());

		return template.formatted(httpUrl, metricChecker, desktopConfig, mobileConfig);
	}

	private Process process;
	private BufferedReader reader;
	private BufferedWriter writer;

	public LighthouseProcess(Path chrome) {
		this(chrome, buildScript(chrome));
	}

	@SneakyThrows
	private LighthouseProcess(Path chrome, String script) {
		// The script is passed inline with -e, and --experimental-detect-module lets Node run it
		// even when it uses ES module syntax; Node's stderr goes to this process's stderr.
		var pb = new ProcessBuilder(uk.co.mivotor.seospider.C.id142006137.id1986286646(chrome).toString(), "--experimental-detect-module","-e", script)
				.redirectError(ProcessBuilder.Redirect.INHERIT);
		process = pb.start();
		LOG.info("Started Node process with pid: {}", process.pid());
		reader = process.inputReader(StandardCharsets.UTF_8);
		writer = process.outputWriter(StandardCharsets.UTF_8);

		// initial response
		var s = readResponse();
		// A status other than LOADED sets err to that status; a parse exception sets it to the raw
		// line.
		String err = "";
		try {
			var r = new Gson().fromJson(s, id1442529552.class);
			if (r.id1986286646 != id1552810295.LOADED) {
				err = "status=" + r.id1986286646;
			}
		}
		catch (Exception e) {
			err = s;
		}
		if (!err.isEmpty()) {
			// Closing before the throw stops the started Node process from outliving the failed
			// constructor.
			close();
			throw new IOException("Script load failure: " + err);
		}
	}

	@SneakyThrows
	public final uk.co.mivotor.seospider.api.g.id1986286646 analyze(String url, boolean mobile, int viewportWidth) {
		var sw = new StopWatch();
		sw.id1986286646();
		if (process != null) {
			var req = new id1114862765(url, viewportWidth, mobile);
			var json = new Gson().toJson(req);
			writer.write(json);
			// The newline ends the request line and flush pushes it to Node; without them the read
			// below could block.
			writer.newLine();
			writer.flush();

			var result = parseResult(url);
			LOG.debug("Lighthouse finished: {}", sw.id185793919());
			return result;
		}
		throw new IOException("Invalid Node Process");
	}

	/**
	 * Nulls each stream and the process after releasing it, so a second call skips what is already
	 * closed. Node gets 60 seconds after destroy, then destroyForcibly and another 60.
	 */
	public final void close() {
		try {
			if (reader != null) {
				reader.close();
				reader = null;
			}
			if (writer != null) {
				writer.close();
				writer = null;
			}
		}
		catch (IOException e) {
			LOG.warn("Error closing input/output");
		}

		if (process != null) {
			LOG.info("Destroying Node process with pid: {}", process.pid());
			process.destroy();
			try {
				if (!process.waitFor(60, TimeUnit.SECONDS)) {
					LOG.error("Time while waiting for Node process to shutdown, destroyingForcibly.");
					process.destroyForcibly();
					process.waitFor(60, TimeUnit.SECONDS);
				}
				LOG.debug("Node process closed.");
			}
			catch (InterruptedException e) {
				LOG.error("Interrupted while waiting for Node process to shutdown, destroyingForcibly {}.", e, e);
				process.destroyForcibly();
				Thread.currentThread().interrupt();
			}
			finally {
				process = null;
			}
		}
	}

	/**
	 * A null line means Node's stdout has ended, so the process is closed before throwing.
	 */
	@SneakyThrows
	private String readResponse() {
		var line = reader.readLine();
		if (line == null) {
			close();
			throw new IOException("Invalid Node Response");
		}
		return line;
	}

	/**
	 * Parses the line once for its status, then again as the type for that status; malformed JSON
	 * becomes an IOException whose message is the raw line.
	 */
	@SneakyThrows
	private uk.co.mivotor.seospider.api.g.id1986286646 parseResult(String url) {
		var line = readResponse();
		try {
			LOG.debug("Lighthouse result: '{}'", line);
			var response = new Gson().fromJson(line, id1442529552.class);
			// status ordinal 1 carries a result, 2 carries an error
			return switch (response.id1986286646.ordinal()) {
				case 1 -> {
					var nodeResponse = new Gson().fromJson(line, NodeResponse.class);
					yield uk.co.mivotor.seospider.api.g.id1986286646.id1986286646(200, nodeResponse.result);
				}
				case 2 -> {
					var error = new Gson().fromJson(line, id649765253.class);
					LOG.error("Lighthouse error for url {}: msg={}", url, error.id1986286646());
					LOG.debug(error.id142006137());
					throw new IOException(error.id1986286646());
				}
				default -> throw new IOException("status=" + response.id1986286646);
			};
		}
		catch (JsonSyntaxException e) {
			LOG.debug("JSON error: ", e);
			throw new IOException(line);
		}
	}

	/**
	 * Reads /lighthouse/name from the classpath as UTF-8; a missing resource yields an empty
	 * string instead of failing.
	 */
	@SneakyThrows
	private static String loadResource(String name) {
		String content = "";
		String path = "/lighthouse/" + name;
		try (InputStream stream = LighthouseProcess.class.getResourceAsStream(path)) {
			if (stream != null) {
				content = IOUtils.toString(stream, StandardCharsets.UTF_8);
			}
		}
		return content;
	}
}
