package uk.co.mivotor.utils.R;

import java.util.function.Consumer;

import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.id1906126518;

/**
 * Hands the real crash check to a helper that is given the bootstrap values, the directory, the
 * settings and the update checker.
 */
public final class CrashCheckStep implements SplashStep {
    private final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap;
    private final String crashDirectory;
    private final id1906126518 settings;
    private final uk.co.mivotor.utils.updatechecker.id222405990 updateChecker;
    private final Consumer<String> errorHandler;
    private final Stage stage;

    public CrashCheckStep(
        final Stage stage,
        final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
        final String crashDirectory,
        final id1906126518 settings,
        final uk.co.mivotor.utils.updatechecker.id222405990 updateChecker,
        final Consumer<String> errorHandler
    ) {
        this.stage = stage;
        this.bootstrap = bootstrap;
        this.crashDirectory = crashDirectory;
        this.settings = settings;
        this.updateChecker = updateChecker;
        this.errorHandler = errorHandler;
    }

    @Override
    public id950495942 check() {
        return new uk.co.mivotor.utils.i.id(
            bootstrap.id1162298492(),
            bootstrap.id(),
            stage,
            crashDirectory,
            settings,
            updateChecker,
            errorHandler
        ).id1162298492();
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.checkingcrashes");
    }
}
