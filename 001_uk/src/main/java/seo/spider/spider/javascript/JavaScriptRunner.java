/*
 * Runs custom JavaScript snippets in a browser tab through the DevTools Runtime domain.
 * findSnippets picks the valid snippets of one type whose content-type list matches the page.
 * runSnippets evaluates each one inside a function that also holds a shared environment script,
 * then passes any returned map to a MethodHandler, which routes it to a response handler. A
 * failing snippet is recorded against its own index.
 */
package seo.spider.spider.javascript;

import com.hubspot.chrome.devtools.client.core.runtime.EvaluateResult;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionDetails;
import com.hubspot.chrome.devtools.client.core.runtime.Runtime;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;
import seo.spider.config.custom.javascript.SnippetType;
import seo.spider.config.custom.javascript.SpiderCustomJavaScriptConfig;
import seo.spider.spider.chrome.BrowserTab;

import uk.co.mivotor.seospider.data.AmpResult;

/**
 * Handles executing JavaScript in the browser
 *
 */
public final class JavaScriptRunner {
  private static final Logger logger = LogManager.getLogger(JavaScriptRunner.class);
  /**
   * Loaded once when the class initialises and prepended to every snippet; its line count is kept
   * so that reported error lines can be shifted back.
   */
  private static final String environmentScript =
      readResource("/javascript_snippets/spider_js_environment.js");
  private static final long environmentLineCount = environmentScript.lines().count();

  private JavaScriptRunner() {}

  public static List<IndexedSnippet> findSnippets(BrowserTab browserTab, SnippetType snippetType) {
    SpiderCustomJavaScriptConfig allSnippets =
        browserTab.getConfig().getCustomJavaScriptConfig();
    List<IndexedSnippet> snippets = new ArrayList<>();
    // The index is the position among all configured snippets, including invalid ones and those of
    // other types, so results stay keyed to the configuration.
    for (int i = 0; i < browserTab.getConfig().getCustomJavaScriptConfig()
        .getSnippetCount(); i++) {
      CustomJavaScriptInfo snippet = allSnippets.getSnippet(i);
      if (snippet.getValidity().isValid() && snippet.getType() == snippetType) {
        snippets.add(new IndexedSnippet(i, snippet));
      }
    }
    String url = browserTab.getPage().getUrl();
    return snippets.stream()
        .filter(snippet -> JavaScriptRunner.appliesTo(url, snippet.info().getContentTypes()))
        .toList();
  }

  public static void runSnippets(BrowserTab browserTab, List<IndexedSnippet> snippets) {
    SpiderCustomJavaScriptConfig allSnippets = browserTab.getConfig().getCustomJavaScriptConfig();
    int snippetCount = allSnippets.getSnippetCount();
    // The 1,000-value budget is split across all configured snippets, not only those passed in:
    // with 4 snippets each may store 250 values. The check on 0 avoids dividing by zero.
    int resultLimit = snippetCount != 0 ? 1_000 / snippetCount : 0;
    MethodHandler methodHandler = new ResultStoreMethodHandler(browserTab);
    for (IndexedSnippet indexedSnippet : snippets) {
      try {
        executeSnippet(indexedSnippet.index(), indexedSnippet.info().getJavaScript(),
            ExecutionPolicy.fromInfo(indexedSnippet.info()).returnsValue(), methodHandler,
            browserTab.getPageCommands().getRuntime(), resultLimit);
      } catch (Exception e) {
        logger.error(() -> "Failed to execute JavaScript for snippet " + indexedSnippet.info() + ", " + e, e);
        // The error is stored under the failing snippet's index, and the loop carries on with the
        // next snippet.
        methodHandler.reportError(indexedSnippet.index(), e.getLocalizedMessage());
      }
    }
  }

  /**
   * Lets the checked JavaScriptException leave without a throws clause; runSnippets catches it as
   * Exception.
   */
  @SneakyThrows
  public static void executeSnippet(int snippetIndex, String javaScriptCode, boolean providesValue,
      MethodHandler methodHandler, Runtime runtime, int resultLimit) {
    String jsCode = wrapScript(javaScriptCode);
    EvaluateResult result = evaluate(jsCode, providesValue, runtime);
    // An exception thrown by the snippet stops here, before any returned value is inspected.
    if (result.exceptionDetails != null) {
      throw new JavaScriptException(describeException(result.exceptionDetails));
    }
    if (providesValue) {
      Object returnedObject = result.result.getValue();
      // dispatch returns a handler only for a Map, so the cast below holds; a null return means an
      // error was already reported or the method name was not recognised.
      ResponseHandler responseHandler = methodHandler.dispatch(snippetIndex, returnedObject);
      if (responseHandler != null) {
        responseHandler.handle(snippetIndex, resultLimit, (Map<?, ?>) returnedObject);
      }
    }
  }

  public static String describeException(ExceptionDetails details) {
    String description =
        details.getException().getDescription().lines().filter(s -> !s.trim().startsWith("at"))
            .collect(Collectors.joining("\n"));
    // Subtracting the environment lines and the wrapper's opening line makes the line refer to the
    // snippet's own code; the DevTools column is zero-based, so one is added.
    return description + " line:" + (details.getLineNumber() - environmentLineCount - 1)
        + ", col:" + (details.getColumnNumber() + 1);
  }

  // wrap the environment script and the given JavaScript snippet in a function scope
  public static String wrapScript(String scriptContent) {
    return """
        (function () {
        """ + environmentScript + "\n" + scriptContent + "\n" + """
            })();""";
  }

  public static boolean appliesTo(String url, String compatibleFileTypes) {
    boolean runScript = true;
    if (!compatibleFileTypes.trim().isBlank()) {
      UnaryOperator<String> keepUpToColon = text -> {
        if (text.contains(";")) {
          return text.substring(0, text.indexOf(";"));
        }
        return text;
      };

      // Each non-blank line of the list is lowercased and trimmed, and the first argument is cut
      // at its first ';' and lowercased before an exact match. For example, "text/html;
      // charset=UTF-8" becomes "text/html" and matches a line " Text/HTML ". A blank list matches
      // everything.
      runScript = Arrays.stream(compatibleFileTypes.split("\n"))
          .filter(Predicate.not(String::isBlank))
          .map(str -> str.toLowerCase(Locale.ROOT)).map(String::trim).collect(Collectors.toSet())
          .contains(keepUpToColon.apply(url).toLowerCase(Locale.ROOT));
    }
    return runScript;
  }

  public static boolean hasSnippetFor(AmpResult ampResult) {
    // Unlike findSnippets, this checks every configured snippet whatever its validity or type.
    return ampResult.getOwner().getConfig().getCustomJavaScriptConfig().streamSnippets()
        .anyMatch(snippet -> appliesTo(ampResult.getUrl(), snippet.getContentTypes()));
  }

  private static EvaluateResult evaluate(String expression, boolean providesValue,
      Runtime runtime) {
    return runtime.evaluate(expression, null, Boolean.TRUE, null, null, Boolean.TRUE, null, null,
        providesValue, null, null, null, null, null, null, null);
  }

  private static String readResource(String resourcePath) {
    String value = "";
    try {
      // A missing resource makes requireNonNull throw, and that is not caught here; a read failure
      // is logged and leaves the environment empty.
      value = IOUtils
          .toString(Objects.requireNonNull(JavaScriptRunner.class.getResourceAsStream(resourcePath)),
              StandardCharsets.UTF_8);
    } catch (IOException e) {
      logger.error(() -> "getSpiderJavaScriptEnvironment " + e, e);
    }
    return value;
  }

}
