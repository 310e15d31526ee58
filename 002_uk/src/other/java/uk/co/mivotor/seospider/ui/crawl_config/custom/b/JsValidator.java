/*
 * Checks a JavaScript snippet for syntax errors by compiling it in a page the base class manages,
 * and never running it. validate stores the script and callback and loads about:blank. When the
 * base class calls its hook, compilation runs on an executor, and the result comes back to the FX
 * thread through Platform.runLater.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.b;

import java.util.function.Consumer;

import javafx.application.Platform;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.cdt.protocol.events.runtime.ConsoleAPICalled;
import uk.co.mivotor.cdt.protocol.types.runtime.ExceptionDetails;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id649765253;

final class JsValidator extends id1986286646 {

    /**
     * Starts as a no-op. Only the latest callback is kept, so a reply always goes to the most
     * recent validate call.
     */
    private Consumer<id284993349> callback = (result) -> { };

    private String script;

    JsValidator(SpiderConfigPersistableState state, id649765253 application) {
        super(state, application, "js-validator");
    }

    final void validate(String script, Consumer<id284993349> callback) {
        // A blank script fails straight away on the caller's thread, without loading a page.
        if (script.isBlank()) {
            callback.accept(id284993349.id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("custom.error.empty")));
            return;
        }

        this.script = script;
        this.callback = callback;

        id1986286646("about:blank");
    }

    @Override
    protected final void id185793919() {
        // Once the executor has been shut down, validation is skipped and no callback fires.
        if (!id1986286646_2.isShutdown()) {
            id1986286646_2.execute(this::runValidation);
        }
    }

    @Override
    protected final void id142006137(String message) {
        callback.accept(id284993349.id142006137(message));
    }

    @Override
    protected final void id1986286646(ConsoleAPICalled event) {
        // do nothing
    }

    private void runValidation() {
        id284993349 res;
        try {
            String wrapped = seo.spider.spider.b.a.a.id142006137.id1986286646(this.script);

            // compileScript is called with persistScript false, so it only checks the wrapped
            // script for errors. Any exception details it returns become the error result.
            ExceptionDetails exceptionDetails = id142006137().id234677204()
                .compileScript(wrapped, "about:blank", false)
                .getExceptionDetails();

            if (exceptionDetails != null) {
                res = id284993349.id142006137(seo.spider.spider.b.a.a.id142006137.id1986286646(exceptionDetails));
            } else {
                res = id284993349.id1986286646();
            }
        } catch (Exception e) {
            res = id284993349.id142006137(e.getMessage());
        }

        final id284993349 finalResult = res;
        // Any failure becomes an error result carrying the exception's message. The callback runs
        // on the FX thread so it can update controls.
        Platform.runLater(() -> callback.accept(finalResult));
    }
}
