/*
 * Installs a bundled binary into an app-data directory and reports whether it is usable. install
 * runs only on supported platforms and extracts into the subclass's install directory unless a
 * flag file already exists, then writes that flag. An IOException during this sets failed and
 * stores every message in the exception's cause chain. isReady combines support, whether install
 * ran, the flag file and the failed state, and status turns that plus the browser config into a
 * ValidationResult.
 */
package uk.co.mivotor.seospider.installer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmbeddedBrowserConfig;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.install.Installer;
import uk.co.mivotor.utils.utils.ValidationResult;

public abstract class BinaryInstaller implements Installer {

    private static final Logger logger = LogManager.getLogger(BinaryInstaller.class);

    private final String name;
    private final List<String> errors = new ArrayList<>();

    /**
     * Set before extraction, so it stays true even when install then fails; status uses it to tell
     * a failed install apart from one that never ran.
     */
    private boolean started = false;
    private boolean failed = false;

    protected BinaryInstaller(final String name) {
        this.name = name;
    }

    protected abstract void extract(final Path dir) throws IOException;
    protected abstract String getDisabledMessage();
    protected abstract String getUnsupportedMessage();

    /**
     * Install the binary
     */
    @Override
    public final void install(final Path appData) {
        if(!isSupported()) { return; }
        final StopWatch watch = new StopWatch();
        watch.start();
        logger.info("Making sure {} binaries are in place", name);
        try {
            started = true;
            if(!isInstalled(appData)) {
                extract(getInstallDir(appData));
            }
            // Reached after a successful extract or when the flag already existed; if creating it
            // fails the error is only logged, so isInstalled stays false and the next install
            // extracts again.
            writeFlag(appData);
            logger.info("{} binaries are now in place {}", name, watch.snapshot());
        } catch(final IOException e) {
            logger.warn("Exception initialising {}: {} {}", name, e, watch.snapshot(), e);
            failed = true;
            recordError(e);
        }
    }

    /**
     * Check if the binaries have been installed successfully and are ready to use
     */
    @Override
    public final boolean isReady(final Path appData) {
        if(!isSupported() || !started || !isInstalled(appData) || failed) {
            return false;
        }
        return true;
    }

    /**
     * Check if extracted binaries are already in place
     */
    @Override
    public final boolean isInstalled(final Path appData) {
        return Files.exists(getFlagFile(appData));
    }

    /**
     * Write the flag file for the specified path
     */
    private void writeFlag(final Path appData) {
        try {
            FileUtils2.createNewFile(getFlagFile(appData).toFile());
        } catch(final IOException e) {
            logger.warn(() -> "Error creating fully initialised flag: " + e, e);
        }
    }

    @Override
    public final void recordError(final Throwable throwable) {
        // Walks the cause chain outermost first and skips null messages, so an IOException
        // wrapping another exception adds two entries, or one if the inner message is null.
        Throwable t = throwable;
        while(t != null) {
            if(t.getLocalizedMessage() != null) {
                errors.add(t.getLocalizedMessage());
            }
            t = t.getCause();
        }
    }

    /**
     * A read-only view, so it also shows errors recorded after this call.
     */
    public final List<String> getErrors() {
        return Collections.unmodifiableList(errors);
    }

    public final ValidationResult status(final Path appData, final EmbeddedBrowserConfig config) {
        // If not ready and the config is enabled: started means install ran but failed, giving the
        // generic error; not started means install returned early because the platform is
        // unsupported. A disabled config gives the disabled message.
        return isReady(appData) ? ValidationResult.valid() : (
                config.isEnabled() ?
                        (started ? ValidationResult.invalid("An unexpected error has occurred.") :
                                ValidationResult.invalid(getUnsupportedMessage())) :
                        ValidationResult.invalid(getDisabledMessage())
        );
    }

    @Override
    public final String getName() {
        return name;
    }
}
