/*
 * Checks whether a script compiles, using a browser tab driven through ChromeNavigator. validate
 * stores the script and callback, then navigates to about:blank. When the page loads, the compile
 * step runs on the executor: it compiles the wrapped script in an isolated world and reports
 * either valid or the described exception. A navigation failure reports its reason directly, and a
 * blank script is rejected at once without using the browser. Only one script and callback are
 * held at a time, so each new call replaces the pending ones.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.javascript;

import com.hubspot.chrome.devtools.client.core.page.FrameId;
import com.hubspot.chrome.devtools.client.core.page.FrameTree;
import com.hubspot.chrome.devtools.client.core.runtime.CompileScriptResult;
import com.hubspot.chrome.devtools.client.core.runtime.ConsoleAPICalledEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionDetails;
import com.hubspot.chrome.devtools.client.core.runtime.ExceptionThrownEvent;
import com.hubspot.chrome.devtools.client.core.runtime.ExecutionContextId;

import java.util.function.Consumer;

import javafx.application.Platform;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.spider.javascript.JavaScriptRunner;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

final class JavascriptValidator extends ChromeNavigator {
    /**
     * Does nothing until validate supplies a callback.
     */
    private Consumer<ValidationResult> onResult = r -> {
    };
    private String script;

    JavascriptValidator(final SpiderConfigPersistableState state, final AppDirs appDirs) {
        super(state, appDirs, "js-validator");
    }

    final void validate(final String script, final Consumer<ValidationResult> onResult) {
        // A blank or whitespace-only script is reported invalid at once, on the caller's thread,
        // and the stored script and callback are left unchanged.
        if (!script.isBlank()) {
            this.script = script;
            this.onResult = onResult;
            navigate("about:blank");
        } else {
            onResult.accept(ValidationResult.invalid(Messages.translate("custom.error.empty")));
        }
    }

    @Override
    protected final void onPageLoaded() {
        // The compile is skipped once the executor has shut down, and then no result is reported.
        if (!executor.isShutdown()) {
            executor.execute(this::onBrowserClosed);
        }
    }

    @Override
    protected final void onNavigationFailed(final String reason) {
        this.onResult.accept(ValidationResult.invalid(reason));
    }

    /**
     * Console output is ignored; only the compile result counts.
     */
    @Override
    protected final void onConsoleApiCalled(final ConsoleAPICalledEvent consoleApiCalled) {
    }

    @Override
    protected final void onExceptionThrown(final ExceptionThrownEvent exceptionThrown) {
    }

    // Compiles the wrapped script in an isolated world and reports the outcome on the FX thread
    private void onBrowserClosed() {
        ValidationResult outcome;
        try {
            final FrameTree frameTree = getTab().getPage().getFrameTree().frameTree;
            final FrameId frameId = frameTree.getFrame().getId();
            final ExecutionContextId executionContextId = getTab().getPage().createIsolatedWorld(frameId).executionContextId;
            // The script is compiled in the form JavaScriptRunner wraps it, not as raw text.
            String script0 = JavaScriptRunner.wrapScript(script);
            final CompileScriptResult compileScriptResult = getTab().getRuntime()
                    .compileScript(script0, "about:blank", false, executionContextId);
            final ExceptionDetails exception = compileScriptResult.exceptionDetails;
            outcome = exception != null ? ValidationResult.invalid(JavaScriptRunner.describeException(exception)) : ValidationResult.valid();
        } catch (Exception e) {
            // Any failure while talking to the tab becomes an invalid result carrying the
            // exception's message.
            outcome = ValidationResult.invalid(e.getMessage());
        }
        final ValidationResult result = outcome;
        // The callback runs on the FX thread, because callers pass UI-bound setters such as info's
        // setValidity.
        Platform.runLater(() -> onResult.accept(result));
    }
}
