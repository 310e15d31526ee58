/*
 * Starts the application: it sets process-wide options, locks the product directory, runs setup
 * with the directories and project properties, then starts the JavaFX interface with filtered
 * arguments.
 */
package uk.co.mivotor.analyser.main;

import uk.co.mivotor.db.utils.EmbeddedDerbyDatabase;
import uk.co.mivotor.ui.javafx.LogFileAnalyserUi;
import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.bootstrap.AppSetup;
import uk.co.mivotor.utils.utils.FeatureFlag;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.InstanceLocks;

/**
 * Main program entry point.
 */
public final class LogFileAnalyser {

    private LogFileAnalyser() {
        // Hidden constructor
    }

    /**
     * Main program entry point.
     */
    public static void main(String[] args) {
        FeatureFlag.disable();
        EmbeddedDerbyDatabase.forceValidLocale();
        final AppDirs defaultConfig = AppDirs.getInstance();
        // Locking precedes setup, and setup precedes the interface, in that order.
        InstanceLocks.lock(defaultConfig.getProductDir());
        final ProjectProperties resources = ProjectProperties.getInstance();
        AppSetup.setUp(defaultConfig, resources);
        // Arguments dropped by removePsnArgs never reach the interface's own main.
        final String[] unprocessedArgs = uk.co.mivotor.utils.c.ArgumentFilter.removePsnArgs(args);
        LogFileAnalyserUi.main(unprocessedArgs);
    }
}
