/*
 * Checks a JavaScript snippet for syntax errors in a browser tab without running it. validate
 * stores the script and callback and loads a blank page. The load event queues validateScript on
 * the executor, which compiles the wrapped script and posts a pass or fail Verdict to the callback
 * on the JavaFX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.browser;

import java.util.function.Consumer;

import javafx.application.Platform;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.interception.handler.SnippetRunner;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

final class JavaScriptValidator extends BrowserNavigator {

    private static final String   LOAD_PAGE       = "about:blank";

    /**
     * A no-op until validate sets it; a later validate call replaces both the script and the
     * callback before the earlier result arrives.
     */
    private Consumer<Verdict> resultCallback = r -> {};

    private String                script;

    JavaScriptValidator(SpiderConfigPersistableState state, ProductDirs browserSettings) {
        super(state, browserSettings, "js-validator");
    }

    final void validate(final String script, final Consumer<Verdict> resultCallback) {
        // A blank script fails at once on the caller's thread without touching the browser.
        if (script.isBlank()) {
            resultCallback.accept(Verdict.fail(Messages.get("custom.error.empty")));
        } else {
            this.script = script;
            this.resultCallback = resultCallback;
            navigate(LOAD_PAGE);
        }
    }

    @Override
    protected final void onPageLoaded() {
        // After close the executor is shut down, so a late load event is ignored.
        if (!executor.isShutdown()) {
            executor.execute(this::validateScript);
        }
    }

    @Override
    protected final void onError(String message) {
        // A navigation failure after both tries reaches the callback as a fail Verdict.
        resultCallback.accept(Verdict.fail(message));
    }

    @Override
    protected final void onConsoleMessage(ConsoleAPICalled observedEvent) {

    }

    // Compiles the script in the blank page without running it, reporting any syntax error
    private void validateScript() {
        Verdict result;
        try {
            String js = SnippetRunner.wrapInFunction(script);
            ExceptionDetails exception = getTab().getRuntime().compileScript(js, LOAD_PAGE, false).getExceptionDetails();
            if (exception != null) {
                result = Verdict.fail(SnippetRunner.formatExceptionDetails(exception));
            } else {
                result = Verdict.pass();
            }
        } catch (Exception e) {
            // Errors while talking to the browser also become a fail Verdict instead of escaping
            // the executor thread.
            result = Verdict.fail(e.getMessage());
        }
        Verdict finalResult = result;
        Platform.runLater(() -> resultCallback.accept(finalResult));
    }
}
