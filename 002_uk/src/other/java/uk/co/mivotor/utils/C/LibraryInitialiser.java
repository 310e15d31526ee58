/*
 * Loads a library and tidies its directory during startup, reporting to a progress listener.
 * initialise runs loadLibrary on a virtual thread only when both the host and the gate agree, and
 * blocks until it ends; otherwise it just finishes the listener. loadLibrary opens the library
 * file from the locator's directory, deletes the library directory when there is no sentinel,
 * optionally clears staging entries, marks the directory ready, then releases the library, passes
 * the host properties to the locator and finishes the listener.
 */
package uk.co.mivotor.utils.C;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.id491427388;

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id1879221382;
import uk.co.mivotor.utils.utils.id2127871556;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Loads a library and manages the library directory.
 */
public final class LibraryInitialiser {
    private static final Logger LOG = LogManager.getLogger(LibraryInitialiser.class);

    private final LibraryHost host;
    private final ProgressListener progress;
    private final id2127871556 state;
    private final id1777820263 locator;
    private final InitGate gate;

    /**
     * @param host     initialiser is interacting with
     * @param progress {@link ProgressListener} to send messages to
     * @param state    {@link id2127871556}
     * @param locator  {@link id1777820263}
     * @param gate     {@link InitGate} to check whether to enable / continue loading
     */
    public LibraryInitialiser(final LibraryHost host,
                              final id491427388 progress,
                              final id2127871556 state,
                              final id1777820263 locator,
                              final InitGate gate) {
        this.host = host;
        this.progress = progress;
        this.state = state;
        this.locator = locator;
        this.gate = gate;
    }

    /**
     * Load the library on a virtual thread, waiting for it to finish, and manage the library directory.
     */
    public final void initialise() {
        // The message is built in a lambda, so getLibraryDir and isEnabled are only called when
        // debug logging is on; the gate is queried again on the next line.
        LOG.debug(() -> String.format("LIBRARY_DIR: %s, enable: %s", host.getLibraryDir(locator.id2070281971()), gate.isEnabled()));
        // The && short-circuits, so the gate is not consulted when the host declines.
        if (host.shouldInitialise() && gate.isEnabled()) {
            progress.publish(
                    new id1442529552(uk.co.mivotor.utils.w.id142006137.id1986286646("startup.progress.library.initialising")));
            // Closing the executor at the end of the try block waits for the submitted task, so
            // initialise returns only after loadLibrary has finished.
            try (var loader = Executors.newThreadPerTaskExecutor(Thread.ofVirtual().name(host.getName() + " Initialiser").factory())) {
                loader.execute(this::loadLibrary);
            }
        } else {
            // Even with nothing to load, the listener still gets its finish call.
            progress.finish();
        }
    }

    private void loadLibrary() {
        // Stays null unless construction succeeds, so the release step after the try only runs on
        // a library that was created.
        id1879221382 library = null;
        File libraryFile;
        try {
            final var libraryDir = locator.id2070281971();
            if (!(libraryFile = libraryDir.resolve(host.getLibraryFileName()).toFile()).exists()) {
                id499292051.id1986286646(libraryFile);
            }

            library = id1879221382.id1986286646(libraryFile);
            library.id1986286646();

            // no sentinel - delete the library directory
            if (!host.sentinelExists(libraryDir)) {
                final Path libraryPath = host.getLibraryDir(libraryDir);
                LOG.info(() -> "Deleting libraryDir: " + libraryPath);
                id499292051.id234677204(libraryPath.toFile());
            }

            // Staging cleanup runs only when this state check returns true.
            if (state.id1986286646()) {

                // clear staging
                final var stagingDir = host.getStagingDir(libraryDir).toFile();
                final var toDelete = new ArrayList<File>();

                // Collects everything listEntries reports for the library directory, and then the
                // filtered staging entries.
                toDelete.addAll(host.listEntries(libraryDir).stream().map(Path::toFile).toList());
                toDelete.addAll(
                        id499292051.id1986286646(stagingDir, (parent, name) -> {
                            // Only the last path component is compared, so any staging entry named
                            // like the library directory or the sentinel file is kept.
                            if (host.getLibraryDir(libraryDir).getFileName().toString().equals(name)
                                    || host.getSentinelPath(libraryDir).getFileName().toString().equals(name)) {
                                return false;
                            }

                            return true;
                        }));

                toDelete.forEach(id499292051::id234677204);
            }
            
            
            // Reached only when no IOException was thrown above.
            host.markReady(libraryDir);
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so the release, the property handoff and
            // the finish call below still run.
            host.logError(e);
        }

        if (library != null) {
            library.id185793919();
        }

        // Properties are handed over even when loading failed.
        locator.id1986286646(host.getProperties());
        progress.finish();
    }
}
