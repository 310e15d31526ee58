/*
 * Runs user-configured custom JavaScript snippets in the crawled page through the DevTools Runtime
 * and hands their results to a method handler. findSnippets picks the valid snippets of one type
 * whose content-type list admits the page's MIME type; runSnippets then executes each through
 * executeSnippet, which prefixes the script with a shared environment script loaded once from the
 * classpath. Error positions reported by the browser are shifted back by the environment's line
 * count so they refer to the user's script.
 */
package seo.spider.spider.interception.handler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.CustomJavaScriptType;
import seo.spider.spider.cdp.InterceptionContext;

import uk.co.mivotor.cdt.protocol.commands.Runtime;
import uk.co.mivotor.cdt.protocol.types.runtime.Evaluate;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public final class SnippetRunner {

    private static final Logger logger = LogManager.getLogger(SnippetRunner.class);

    private static final String environmentScript = readResource("/javascript_snippets/spider_js_environment.js");

    /**
     * Length of the environment prefix, used by formatExceptionDetails to map browser line numbers
     * back to the snippet.
     */
    private static final long environmentLineCount = environmentScript.lines().count();

    private SnippetRunner() {
    }

    /**
     * The run id is the snippet's position in the full settings list, so results and errors match
     * the configured entry even after invalid or other-type entries are skipped.
     */
    public static List<SnippetEntry> findSnippets(InterceptionContext context, CustomJavaScriptType type) {
        var settings = context.crawlConfig().customJavaScript();
        var result = new ArrayList<SnippetEntry>();
        for (var i = 0; i < context.crawlConfig().customJavaScript().size(); i++) {
            var info = settings.get(i);
            if (!info.getValidation().isValid() || info.getType() != type) {
                continue;
            }
            result.add(new SnippetEntry(i, info));
        }
        var contentType = context.spiderUrl().getMimeType();
        var filtered = result.stream().filter(entry -> isListed(contentType, entry.info.getContentTypes())).toList();
        return filtered;
    }

    public static void runSnippets(InterceptionContext context, List<SnippetEntry> snippets)  {

        var settings = context.crawlConfig().customJavaScript();
        var size = settings.size();
        // The one-second budget is split over all configured snippets, not only those selected: 4
        // configured gives 250 each; zero configured gives 0 and avoids dividing by zero.
        var timeoutEach = size == 0 ? 0 : 1000 / size;

        ScriptMethodHandler methodHandler = new ResultCollectingHandler(context);

        // Each snippet runs in its own try, so a failure is logged and reported through sendError
        // for that run id while the rest still run.
        for (var snippet : snippets) {
            try {
                executeSnippet(snippet.index, snippet.info.getJavaScript(), true, methodHandler, context.session().runtime(), timeoutEach);
            } catch (Exception e) {
                logger.error(() -> "Failed to execute JavaScript for snippet " + snippet.info + ", " + e, e);
                methodHandler.sendError(snippet.index, e.getLocalizedMessage());
            }
        }
    }

    @SneakyThrows
    public static void executeSnippet(int runId,
                                      String script,
                                      boolean hasReturnPath,
                                      ScriptMethodHandler methodHandler,
                                      Runtime runtime,
                                      int timeout) {

        var scriptToExecute = wrapInFunction(script);
        var evalResult = evaluate(scriptToExecute, hasReturnPath, runtime);

        // A script error becomes a MethodHandlerException carrying the formatted message and
        // position.
        if (evalResult.getExceptionDetails() != null) {
            throw new MethodHandlerException(formatExceptionDetails(evalResult.getExceptionDetails()));
        }
        // Without a return path the value is ignored once the script has run without error.
        if (!hasReturnPath) {
            return;
        }
        var result = evalResult.getResult().getValue();
        var responseHandler = methodHandler.dispatchMethod(runId, result);

        // A null handler from dispatchMethod ends processing; otherwise the result value is cast
        // to a Map for it.
        if (responseHandler == null) {
            return;
        }
        responseHandler.handle(runId, timeout, (Map<String, Object>) result);
    }

    public static String formatExceptionDetails(ExceptionDetails exceptionDetails) {
        // Drops stack-frame lines, those whose trimmed text starts with "at", keeping the message
        // lines.
        var stackWithoutDotDot = exceptionDetails.getException()
                .getDescription()
                .lines()
                .filter(Predicate.not(l -> l.trim().startsWith("at")))
                .collect(Collectors.joining("\n"));
        // With in-place script, we need to reduce exceptionDetails.getLine number by
        // number of lines in our environment script as well as 1 for the first line of
        // the wrapping function.
        var errorLine = exceptionDetails.getLineNumber().intValue() - environmentLineCount - 1;
        // Columns are reported from zero, so add 1 to the column
        var errorColumn = exceptionDetails.getColumnNumber().intValue() + 1;

        return stackWithoutDotDot + " line:" + errorLine + ", col:" + errorColumn;
    }

    /**
     * An immediately invoked function gives the environment and snippet one scope and lets the
     * snippet use a top-level return, whose value becomes the evaluation result.
     */
    public static String wrapInFunction(String script) {
        return "(function () {\n" + environmentScript + "\n" + script + "\n})();";
    }

    /**
     * A blank list admits every MIME type. Otherwise the list is newline-separated, trimmed and
     * lowercased, and the page type loses any parameters: "text/html; charset=UTF-8" becomes
     * "text/html" and matches an entry "Text/HTML".
     */
    public static boolean isListed(String mimeType, String contentTypes) {
        var isValid = true;
        if (!contentTypes.trim().isBlank()) {
            UnaryOperator<String> extractMime = value -> value.contains(";") ? value.substring(0, value.indexOf(";")) : value;
            isValid = Arrays.stream(contentTypes.split("\n"))
                    .filter(Predicate.not(String::isBlank))
                    .map(String::toLowerCase)
                    .map(String::trim)
                    .collect(Collectors.toSet())
                    .contains(extractMime.apply(mimeType).toLowerCase());
        }
        return isValid;
    }

    /**
     * True when any configured snippet's content-type list admits the URL's MIME type; unlike
     * findSnippets, validity and snippet type are not checked here.
     */
    public static boolean isApplicable(MemorySpiderURL spiderUrl) {
        var settings = spiderUrl.crawlConfig().settings().customJavaScript();
        return settings.stream().anyMatch(info -> SnippetRunner.isListed(spiderUrl.getMimeType(), info.getContentTypes()));
    }

    private static Evaluate evaluate(String script,
                                     boolean hasReturnPath,
                                     Runtime runtime) {
                return runtime.evaluate(
                script,
                null,
                true,
                null,
                null,
                true,
                null,
                null,
                hasReturnPath,
                null,
                null,
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * On a read error the failure is logged and an empty string is returned; a missing resource
     * makes requireNonNull throw, which is not caught here.
     */
    private static String readResource(String resource) {
        var contents = "";
        try {
            contents = IOUtils.toString(Objects.requireNonNull(SnippetRunner.class.getResourceAsStream(resource)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.error(() -> "getSpiderJavaScriptEnvironment " + e, e);
        }
        return contents;
    }
}
