/*
 * Gives the crawler one shared validator behind static synchronized methods, so validations run
 * one at a time against the single Chrome runtime. The engine is created on first use. Each
 * response is mapped onto AmpData, with the "invalid" and "missing" checks inverted into "valid"
 * and "present" flags.
 */
package uk.co.mivotor.seospider.amp;

import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.data.AmpData;

public final class AmpValidatorService {

    private static final Logger logger = LogManager.getLogger(AmpValidatorService.class);
    private static AmpValidatorService instance = null;
    private final ValidatorEngine engine;

    private AmpValidatorService(final Path chromePath, final Path tempFolder) throws IOException {
        engine = new AmpValidator(chromePath, tempFolder);
    }

    /**
     * The paths only matter when no instance exists; later calls ignore them. If creation throws
     * IOException, a default AmpData is returned and the next call tries again.
     */
    public static synchronized AmpData validate(final Path chromePath, final Path tempFolder, final String html) {
        try {
            if (instance == null) {
                instance = new AmpValidatorService(chromePath, tempFolder);
            }
            final var validator = instance;
            var data = new AmpData();
            // An empty result leaves every AmpData field at its default.
            validator.engine.validate(html).ifPresent(res -> {
                data.setHasError(res.hasError());
                data.setDoctypeValid(!res.isInvalidDoctype());
                data.setHeadPresent(!res.isMissingHead());
                data.setBodyPresent(!res.isMissingBody());
                data.setCanonicalPresent(!res.isMissingCanonical());
                data.setCharsetValid(!res.isInvalidCharset());
                data.setViewportValid(!res.isInvalidViewport());
                data.setAmpScriptValid(!res.isInvalidAmpScript());
                data.setBoilerplateValid(!res.isInvalidBoilerPlate());
                data.setDisallowedTagsFound(res.containsDisallowedTags());
            });
            return data;
        } catch (IOException e) {
            logger.warn(() -> "AMP Validation failed: " + e, e);
            return new AmpData();
        }
    }

    /**
     * Clearing the instance makes the next validate call start a fresh engine.
     */
    public static synchronized void shutdown() {
        if (instance != null) {
            instance.engine.shutdown();
            instance = null;
        }
    }

}
