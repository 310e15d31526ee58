/*
 * Drives the splash-screen checks in two phases. runChecks builds the common steps and then the
 * subclass's platform steps, runs each check in order while reporting progress, records every
 * result and stops at the first FATAL. finish, called afterwards, walks the recorded results in
 * order, throwing StartupException for a FATAL and running the deferred action of each WARN, so
 * prompts such as the EULA dialog appear only then. Subclasses supply the context objects and
 * several step instances through abstract factory methods.
 */
package uk.co.mivotor.utils.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.utils.startup.Status;
import uk.co.mivotor.utils.startup.StepResult;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public abstract class SplashLoader {

    /**
     * Filled by runChecks and read by finish; it is never cleared, so a second runChecks appends
     * to the first run's results, and finish before any runChecks does nothing.
     */
    private final List<StepResult> results = new ArrayList<>();
    private final Consumer<Progress> progressListener;
    private final Consumer<String> errorHandler;
    /**
     * Step count plus one, so the last step's progress stays below 1.0, which is kept for the
     * final starting update.
     */
    private double progressTotal = 0;
    private int completedSteps = 0;

    protected SplashLoader(
        final Consumer<Progress> progressListener,
        final Consumer<String> errorHandler
    ) {
        this.progressListener = progressListener;
        this.errorHandler = errorHandler;
    }

    public final void runChecks() {
        // Common steps run first, then the platform steps; a fatal result stops the run.
        final List<SplashStep> steps = new ArrayList<>();
        steps.addAll(buildCommonSteps());
        steps.addAll(platformSteps());

        // With the 6 common steps and 2 platform steps, the total is 9.0 and the steps report 1/9
        // up to 8/9 before the final 1.0.
        progressTotal = steps.size() + 1.0;
        completedSteps = 0;

        for (final SplashStep step : steps) {
            // The pre-increment makes the first step report 1/total, and progress is sent before
            // the check so the message describes the work in progress.
            progressListener.accept(new Progress(++completedSteps / progressTotal, step.message()));
            final StepResult result = step.check();
            results.add(result);
            // The fatal result is recorded before returning, so finish still sees it; later steps
            // are not run and the final 1.0 update is not sent.
            if (result.status() == Status.FATAL) {
                return;
            }
            // otherwise continue
        }
        progressListener.accept(
            new Progress(
                1.0,
                uk.co.mivotor.utils.x.Messages.getString("splash.starting")
            )
        );
    }

    public final void finish() throws uk.co.mivotor.utils.c.StartupException {
        // Results are handled in step order, so WARN actions recorded before a FATAL still run
        // before the exception ends the loop.
        for (final StepResult result : results) {
            if (result.status() == Status.FATAL) {
                throw new uk.co.mivotor.utils.c.StartupException(
                    result.details().title(),
                    result.details().message()
                );
            } else if (result.status() == Status.WARN) {
                // SUCCESS results fall through with no effect.
                result.action().run();
            }
        }
    }

    protected abstract uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap();

    protected abstract String downloadUrl();

    /**
     * Its result is handed to eulaStep as the EULA status source.
     */
    protected abstract uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace();

    protected abstract String crashDirectory();

    /**
     * workspaceSettings and workspaceStatus are passed to crashCheckStep as its settings and
     * update-check state.
     */
    protected abstract uk.co.mivotor.analyser.workspace.WorkspaceSettings workspaceSettings();

    protected abstract uk.co.mivotor.analyser.workspace.WorkspaceSettings workspaceStatus();

    protected abstract EulaStep eulaStep(uk.co.mivotor.utils.n.StatusSource eulaState);

    protected abstract JvmArgsStep jvmArgsStep(uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap);

    protected abstract CrashCheckStep crashCheckStep(
        uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
        String crashDirectory,
        UserEmailDataAccess settings,
        uk.co.mivotor.utils.updatechecker.UpdateCheckState updateChecker,
        Consumer errorHandler
    );

    /**
     * Platform-specific steps, run after all the common ones.
     */
    protected abstract List<SplashStep> platformSteps();

    /**
     * Each abstract accessor is called once here and its value reused; the List.of order fixes the
     * run order: Apple Silicon, EULA, Java environment, JVM arguments, crash check, JavaFX cache.
     */
    private List<SplashStep> buildCommonSteps() {
        final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap = bootstrap();
        final String downloadUrl = downloadUrl();
        final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace = workspace();
        final String crashDirectory = crashDirectory();
        final uk.co.mivotor.analyser.workspace.WorkspaceSettings settings = workspaceSettings();
        final uk.co.mivotor.analyser.workspace.WorkspaceSettings status = workspaceStatus();

        return List.of(
            appleSiliconStep(downloadUrl),
            eulaStep(workspace),
            new JavaEnvironmentStep(),
            jvmArgsStep(bootstrap),
            crashCheckStep(
                bootstrap,
                crashDirectory,
                settings,
                status,
                errorHandler
            ),
            javaFxStep()
        );
    }

    private static AppleSiliconStep appleSiliconStep(final String downloadUrl) {
        return new AppleSiliconStep(downloadUrl);
    }

    /**
     * bootstrap() is called again here, twice, so the subclass accessor must give usable results
     * on repeated calls.
     */
    private JavaFxStep javaFxStep() {
        return new JavaFxStep(
            bootstrap().instanceGuard(),
            bootstrap().appInfo()
        );
    }
}
