/*
 * Runs user JavaScript snippets through a runtime object from crawl storage and routes their
 * results. Each snippet is wrapped in a function together with a shared environment script loaded
 * once from resources. It is then evaluated, and an exception raised by the script is turned into
 * a ScriptExecutionException. When a result is expected, a ScriptResultHandler picks a
 * JsMethodHandler from the returned object's "method". Per-line URL filters decide which snippets
 * apply to a page.
 */
package seo.spider.spider.b.a.a;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.spider.b.a.id1801461608;

import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.seospider.data.id1226632114;

public final class JavaScriptRunner {

	private static final Logger LOGGER = LogManager.getLogger(JavaScriptRunner.class);

	/**
	 * Loaded once at class init; if reading fails this is "" and the line count below becomes 0.
	 */
	private static final String environmentScript = readResource("/javascript_snippets/spider_js_environment.js");
	/**
	 * Used by describeException to map runtime line numbers back to the user's snippet.
	 */
	private static final long environmentLineCount = environmentScript.lines().count();

	private JavaScriptRunner() {
		// Utility class
	}

	/**
	 * Runs each snippet without asking for a result and with no handler. One snippet's failure is
	 * logged, and the loop goes on with the next.
	 */
	public static void runSnippets(final id1801461608 crawlStorage, final List<id185793919> customJs) {
		for (final id185793919 snippet : customJs) {
			try {
				execute(snippet.id1986286646, snippet.customJavaScriptConfig.id142006137(), false, null,
						crawlStorage.id247932021().id234677204(), 0);
			} catch (final Exception e) {
				LOGGER.error(() -> "Failed to execute JavaScript for snippet " + snippet.customJavaScriptConfig + ", " + e, e);
			}
		}
	}

	public static void runSnippetsWithResults(final id1801461608 crawlStorage, final List<id185793919> customJs) {
		final SpiderCustomJavaScriptConfig customJavaScriptConfig = crawlStorage.id().id1088717679();
		final int batchSize = customJavaScriptConfig.id142006137();
		// Derives the row cap from the config: a value of 4 gives 1000 / 4 = 250 rows per data
		// result. A value of 0 gives 0 instead of dividing by zero.
		final int maxRows = batchSize != 0 ? 1000 / batchSize : 0;

		// One handler is shared by all snippets in this call, since entries are kept apart by
		// snippet index.
		final ScriptResultHandler resultsHandler = new CollectingResultHandler(crawlStorage);

		for (final id185793919 snippet : customJs) {
			try {
				execute(snippet.id1986286646, snippet.customJavaScriptConfig.id142006137(), true, resultsHandler,
						crawlStorage.id247932021().id234677204(), maxRows);
			} catch (final Exception e) {
				LOGGER.error(() -> "Failed to execute JavaScript for snippet " + snippet.customJavaScriptConfig + ", " + e, e);
				// Failures are also recorded under the snippet's index, so the collected map shows
				// the message.
				resultsHandler.reportError(snippet.id1986286646, e.getLocalizedMessage());
			}
		}
	}

	/**
	 * SneakyThrows lets the checked ScriptExecutionException escape without being declared, so
	 * callers must catch Exception.
	 */
	@SneakyThrows
	public static void execute(final int index, final String snippet, final boolean expectReturn,
			final ScriptResultHandler resultHandler, final uk.co.mivotor.cdt.protocol.commands.Runtime runtime,
			final int maxRows) {
		final Evaluate evaluate = evaluate(wrapSource(snippet), expectReturn, runtime);

		if (evaluate.getExceptionDetails() != null) {
			final String error = describeException(evaluate.getExceptionDetails());
			throw new ScriptExecutionException(error);
		}

		// With expectReturn false the result is ignored, which is why runSnippets can pass a null
		// handler.
		if (expectReturn) {
			final Object resultValue = evaluate.getResult().getValue();
			final JsMethodHandler methodHandler = resultHandler.dispatch(index, resultValue);
			// dispatch returns a handler only when the result is a Map, which makes the cast below
			// hold. It returns null after reporting an error or for an unknown method.
			if (methodHandler != null) {
				methodHandler.handle(index, maxRows, (Map<?, ?>) resultValue);
			}
		}
	}

	public static String describeException(final ExceptionDetails exceptionDetails) {
		return exceptionDetails.getException().getDescription().lines()
				.filter(s -> !s.trim().startsWith("at"))
				.collect(Collectors.joining("\n"))
				+ " line:" + (exceptionDetails.getLineNumber() - environmentLineCount - 1)
				+ ", col:" + (exceptionDetails.getColumnNumber() + 1);
	}

	/**
	 * The snippet shares the function scope with the environment script, so it can use its
	 * definitions. This also lets a top-level return statement hand back the result.
	 */
	public static String wrapSource(final String source) {
		return "(function () {\n" + environmentScript + '\n' + source + '\n' + "})();";
	}

	public static boolean isListed(final String urlAndParams, final String filter) {
		boolean found = true;
		if (!filter.trim().isBlank()) {
			final UnaryOperator<String> removeComment = s -> {
				if (s.contains(";")) {
					return s.substring(0, s.indexOf(";"));
				}
				return s;
			};
			final Set<String> set = Arrays.asList(filter.split("\n")).stream()
					.filter(Predicate.not(String::isBlank))
					.map(String::toLowerCase)
					.map(String::trim)
					.collect(Collectors.toSet());
			found = set.contains(removeComment.apply(urlAndParams).toLowerCase());
		}
		return found;
	}

	/**
	 * True if at least one configured snippet's filter lists the URL from id1575041401(). No
	 * snippets gives false.
	 */
	public static boolean hasEnabledSnippet(final id1226632114 seospider) {
		return seospider.id1986286646().id1432038781().id990626564()
				.id406866189()
				.anyMatch(customJavaScriptInfo ->
						isListed(seospider.id1575041401(), customJavaScriptInfo.id406866189()));
	}

	public static List<id185793919> filterSnippets(final String url,
												   final List<id185793919> customJs) {
		return customJs.stream()
				.filter(snippet -> JavaScriptRunner.isListed(url, snippet.customJavaScriptConfig.id406866189()))
				.toList();
	}

	/**
	 * Sends the wrapped source to the runtime's evaluate, with expectReturn passed as one flag and
	 * the other arguments fixed or null.
	 */
	private static Evaluate evaluate(final String wrappedSource, final boolean expectReturn,
									 final uk.co.mivotor.cdt.protocol.commands.Runtime runtime) {
		return runtime.evaluate(wrappedSource, null, true, null, null, true,
				null, null, expectReturn, null, null, null, null, null,
				null, null);
	}

	/**
	 * Returns "" rather than failing when the resource can't be read.
	 */
	private static String readResource(final String resource) {
		String content = "";
		try {
			content = IOUtils.toString(JavaScriptRunner.class.getResourceAsStream(resource), StandardCharsets.UTF_8);
		} catch (final IOException e) {
			LOGGER.error(() -> "getSpiderJavaScriptEnvironment " + e, e);
		}
		return content;
	}
}
