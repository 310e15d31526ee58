package uk.co.mivotor.utils.library;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SemaphoreLogger;

import uk.co.mivotor.utils.C.ProgressListener;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.install.Installer;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.LockFile;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.messages.UiStrings;

public final class LibraryInitialiser {
    private static final Logger logger = LogManager.getLogger(LibraryInitialiser.class);

    private final Installer libraryFiles;
    private final ProgressListener listener;
    private final OneInstanceChecker config;
    private final AppInfo storage;
    private final Enableable enabledCheck;

    public LibraryInitialiser(Installer libraryFiles, SemaphoreLogger listener, OneInstanceChecker config, AppInfo storage, Enableable enabledCheck) {
        this.libraryFiles = libraryFiles;
        this.listener = listener;
        this.config = config;
        this.storage = storage;
        this.enabledCheck = enabledCheck;
    }

    public final void start() {
        logger.debug(() -> String.format("LIBRARY_DIR: %s, enable: %s", libraryFiles.getInstallDir(storage.getLogFolder()), enabledCheck.isEnabled()));

        if (!libraryFiles.isSupported() || !enabledCheck.isEnabled()) {
            listener.finish();
            return;
        }

        listener.publish(new Progress(UiStrings.translate("startup.progress.library.initialising")));

        var executor = Executors.newThreadPerTaskExecutor(Thread.ofVirtual().name(libraryFiles.getName() + " Initialiser").factory());
        executor.execute(this::initialise);
        executor.shutdown();
    }

    private void initialise() {
        LockFile libLock = null;

        try {
            Path dataDir = storage.getLogFolder();
            File libArchive = dataDir.resolve(libraryFiles.getLockFileName()).toFile();
            if (!libArchive.exists()) {
                FileUtils2.createNewFile(libArchive);
            }

            libLock = LockFile.of(libArchive);
            libLock.lock();

            if (!libraryFiles.isInstalled(dataDir)) {
                // No marker file: remove whatever is left of the library directory
                Path libraryDir = libraryFiles.getInstallDir(dataDir);
                logger.info(() -> "Deleting libraryDir: " + libraryDir);
                FileUtils2.deleteFile(libraryDir.toFile());
            }

            if (config.isOnlyInstance()) {
                // Remove the listed files and everything in the temp dir except the library dir and marker file
                File workDir = libraryFiles.getInstallBase(dataDir).toFile();
                List<File> toDelete = new ArrayList<>();
                toDelete.addAll(libraryFiles.getExtraPaths(dataDir).stream().map(Path::toFile).toList());
                toDelete.addAll(FileUtils2.listFiles(workDir, (dir, name) -> {
                    if (libraryFiles.getInstallDir(dataDir).getFileName().toString().equals(name)
                            || libraryFiles.getFlagFile(dataDir).getFileName().toString().equals(name)) {
                        return false;
                    }
                    return true;
                }));

                toDelete.forEach(FileUtils2::deleteFile);
            }

            libraryFiles.install(dataDir);
        } catch (IOException e) {
            libraryFiles.recordError(e);
        }

        if (libLock != null) {
            libLock.release();
        }

        storage.addAll(libraryFiles.getDebugInfo());

        listener.finish();
    }
}
