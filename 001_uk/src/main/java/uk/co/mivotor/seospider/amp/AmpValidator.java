/*
 * Runs the AMP validator script inside a Chrome instance and returns parsed results. The
 * constructor launches Chrome in its own user data directory under the temp folder, loads
 * validator_wasm.js from the classpath, compiles and runs it, then calls amp.validator.init().
 * Only after that can validate() evaluate validateString on the page's HTML. shutdown(), which
 * close() also calls, stops Chrome and deletes the directory, so the object cannot be used
 * afterwards.
 */
package uk.co.mivotor.seospider.amp;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.chrome.DevToolsFormatter;
import seo.spider.spider.chrome.ChromeInstance;
import seo.spider.spider.chrome.UserDataDir;

class AmpValidator implements AutoCloseable, ValidatorEngine {
    private static final Logger logger = LogManager.getLogger(AmpValidator.class);
    private final UserDataDir workDir;
    private final ChromeInstance chromeLauncher;
    private final com.hubspot.chrome.devtools.client.core.runtime.Runtime runtime;

    AmpValidator(final Path chromePath, final Path tempFolder) throws IOException {
        workDir = new UserDataDir(tempFolder, "js-amp-validator");
        chromeLauncher = ChromeInstance.create(chromePath, workDir.getDir(), true, getClass().getName(), ChromeInstance.DEFAULT_VIEWPORT);
        // If setup fails after launch, Chrome is stopped and the directory deleted before the
        // exception is rethrown, so a half-initialised validator never keeps a browser running.
        try {
            runtime = Objects.requireNonNull(chromeLauncher).newBrowserContext().getRuntime();
            runtime.enable();
            AmpValidator validator = this;
            // The leading slash resolves the script from the classpath root; a missing resource
            // fails at requireNonNull and takes the cleanup path.
            try (InputStream is = AmpValidatorService.class.getResourceAsStream("/amp/validator_wasm.js")) {
                var script = IOUtils.toString(Objects.requireNonNull(is), StandardCharsets.UTF_8);
                var ret = validator.runtime.compileScript(script, "about:blank", Boolean.TRUE);
                validator.runtime.runScript(ret.scriptId);
                validator.runtime.evaluate("amp.validator.init();", null, null, null, null, null, null, null, Boolean.TRUE, null, null, null, null, null, null, null);
            }
        } catch (IOException | RuntimeException e) {
            if (chromeLauncher != null) {
                chromeLauncher.shutdown();
            }
            workDir.delete();
            throw e;
        }
    }

    @Override
    public void close() {
        shutdown();
    }

    @Override
    public final Optional<AmpResponse> validate(final String html) {
        // Escaping keeps quotes, backslashes and line breaks in the page inside the single-quoted
        // JavaScript literal built next.
        final var htmlEscaped = StringEscapeUtils.escapeEcmaScript(html);
        // JSON.stringify makes the result come back as a single string value, which Gson then maps
        // onto AmpResponse.
        final var code = String.format("JSON.stringify(amp.validator.validateString('%s'));", htmlEscaped);
        logger.debug(() -> "Expression=" + code);

        var hasError = false;
        var obj = Optional.<AmpResponse>empty();
        var exec =
                runtime.evaluate(code, null, null, null, null, null, null, null, Boolean.TRUE, null, null, null, null, null, null, null);

        // A thrown script exception, a missing result or a null value is logged, and validate then
        // returns an empty Optional.
        if (exec.exceptionDetails != null || exec.result == null || exec.result.getValue() == null) {
            logger.warn(() -> "amp.validator.validateString() failed: " + DevToolsFormatter.toJson2(exec.exceptionDetails));
            hasError = true;
        }

        if (!hasError) {
            final var json = exec.result.getValue().toString();
            logger.debug(() -> "amp.validator.validateString() result: [" + json + "]");
            // ofNullable covers Gson returning null, for example when the JSON text is "null".
            obj = Optional.ofNullable(new Gson().fromJson(json, AmpResponse.class));
        }

        return obj;
    }

    @Override
    public final void shutdown() {
        chromeLauncher.shutdown();
        workDir.delete();
    }
}
