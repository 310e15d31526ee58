package uk.co.mivotor.seospider.amp.validation;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.cdp.ChromeInstance;
import seo.spider.spider.cdp.ChromeProfileDir;

/**
 * Class to create an instance of the internal AMP Validator. It can be used to validate an AMP HTML.
 * <p>
 * This class uses an internal Chrome instance which allows us to validate a given AMP HTML.
 * This is required as JavaScript Evaluation is needed to validate the AMP HTML.
 */
class JsAmpValidator implements AutoCloseable, AmpValidator {
    private static final Logger LOGGER = LogManager.getLogger(JsAmpValidator.class);

    private final ChromeProfileDir tempDir;
    private final ChromeInstance engine;
    private final uk.co.mivotor.cdt.protocol.commands.Runtime runtime;

    /**
     * Initialise the AMP Validator by creating an internal chrome instance.
     * <p>
     * Once this is done, the JavaScript validator (which is loaded from a file in
     * resources) is initialised so {@link #validate(String)} can be called.
     * <p>
     * If the validator is no longer needed, {@link #release()} can be called.
     */
    JsAmpValidator(final Path chromeExecutablePath, final Path chromeTempRoot) throws IOException {
        // The profile directory must exist before launch because Chrome is started against it, and
        // release deletes it only after Chrome has closed.
        tempDir = new ChromeProfileDir(chromeTempRoot, "js-amp-validator");
        engine = ChromeInstance.launch(chromeExecutablePath, tempDir.getDirectory(), true,
                                       getClass().getName(),
                                       ChromeInstance.DEFAULT_WINDOW_SIZE);
        // A single tab and runtime is reused for every validation, so calls on one instance must
        // not overlap.
        runtime = Objects.requireNonNull(engine).createTab().getRuntime();
        runtime.enable();

        // The script is loaded through AmpValidationService's class loader; a missing resource
        // fails here with NullPointerException rather than IOException.
        final String js = IOUtils.toString(
                Objects.requireNonNull(
                        AmpValidationService.class.getResourceAsStream("/amp/validator_wasm.js")),
                StandardCharsets.UTF_8);

        // Compiling and running the script defines amp.validator in the tab, which must happen
        // before init and before any validateString call.
        runtime.runScript(runtime.compileScript(js, "about:blank", true).getScriptId());
        // The trailing true is the await-promise flag, so the constructor blocks until the
        // validator's asynchronous initialisation completes.
        runtime.evaluate("amp.validator.init();", null, null, null, null, null, null, null, true,
                         null, null, null, null, null, null, null);
    }

    @Override
    public void close() {
        release();
    }

    /**
     * Validates the provided HTML using the AMP Validator.
     * <p>
     * If any issues are found with the provided HTML, a Java representation of validation log
     * is returned which can be used to know the HTML issues.
     *
     * @param ampHtml HTML which is to be validated using the AMP Validator
     * @return an instance of AmpValidationResult
     */
    @Override
    public final Optional<AmpValidationResult> validate(final String ampHtml) {
        // Escaping lets quotes, backslashes and newlines in the HTML sit inside the single-quoted
        // JavaScript literal without ending it early.
        final String escapedHtml = StringEscapeUtils.escapeEcmaScript(ampHtml);
        final String expression =
                String.format("JSON.stringify(amp.validator.validateString('%s'));",
                              escapedHtml);
        LOGGER.debug(() -> "Expression=" + expression);
        // JSON.stringify returns the result as one string value, which is then parsed with Gson; a
        // null value from evaluate would throw here.
        final String result = runtime.evaluate(expression, null, null, null, null, null, null, null,
                                               true, null, null, null, null,
                                               null, null, null).getResult().getValue().toString();
        LOGGER.debug(() -> "amp.validator.validateString() result: [" + result + ']');

        return Optional.ofNullable(new Gson().fromJson(result, AmpValidationResult.class));
    }

    /**
     * Used to clean up the AMP Validator. This method should be called if the validator is
     * not needed anymore.
     */
    @Override
    public final void release() {
        // Chrome is closed before its profile directory is deleted, because the running browser
        // still holds files in that directory.
        engine.close();
        tempDir.delete();
    }
}
