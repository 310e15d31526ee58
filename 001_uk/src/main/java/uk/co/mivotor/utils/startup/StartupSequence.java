/*
 * Template for the startup sequence: subclasses supply context objects and some steps, runSteps
 * executes a fixed list of steps plus subclass extras while reporting progress, and verifyResults
 * replays the recorded outcomes afterwards. runSteps must be called first, because verifyResults
 * only sees results that runSteps stored. Warning actions and fatal errors are therefore handled
 * in a second pass, separate from progress reporting.
 */
package uk.co.mivotor.utils.startup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.eula.EulaAcceptance;

import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.monitoring.StatusSource;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.updatechecker.UpdateSettings;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.TextHolder;

public abstract class StartupSequence {

    private final List<StepResult> results = new ArrayList<>();

    private final Consumer<Progress> progressListener;
    private final Consumer<String> messageListener;
    /**
     * A double, so the progress fractions below use floating-point division instead of integer
     * division.
     */
    private double stepCount = 0;
    private int completedCount = 0;

    protected StartupSequence(final Consumer<Progress> progressListener, final Consumer<String> messageListener) {
        this.progressListener = progressListener;
        this.messageListener = messageListener;
    }

    public final void runSteps() {
        final List<StartupStep> steps = new ArrayList<>();

        final BootstrapContext bootstrap = getBootstrap();
        final String label = getLabel();
        final EulaAcceptance settings = getSettings();
        final String version = getVersion();
        final TextHolder spiderConfig = getSpiderConfig();
        final UpdateSettings systemInfo = getSystemInfo();
        steps.addAll(List.of(new ArmMacStep(label),
                createEulaCheckStep(settings),
                new JavaCheckStep(),
                createBootstrapStep(bootstrap),
                createCrashCheckStep(bootstrap, version, spiderConfig, systemInfo, messageListener),
                new JavaFxStep(getBootstrap().instanceGuard(), getBootstrap().appInfo())));
        steps.addAll(getExtraSteps());

        // One extra slot is reserved for the final "starting" message: 8 steps give stepCount 9,
        // so progress runs 1/9, 2/9 ... 8/9 and then 1.
        stepCount = steps.size() + 1;
        completedCount = 0;
        for (final StartupStep step : steps) {
            // Progress is reported before each step runs, so the fraction marks the step being
            // started, not the one just finished.
            progressListener.accept(new Progress((++completedCount) / stepCount, step.getProgressMessage()));
            final StepResult result = step.check();
            results.add(result);
            // The first fatal result ends the run; later steps are not checked, and the final full
            // progress is not reported.
            if (result.status() == Status.FATAL) {
                return;
            }
        }
        progressListener.accept(new Progress(1, UiStrings.translate("splash.starting")));
    }

    /**
     * Walks results in order, so warning actions recorded before a fatal result are run before the
     * StartupException is thrown; success results are ignored.
     */
    public final void verifyResults() throws StartupException {
        for (final StepResult result : results) {
            if (result.status() == Status.FATAL) {
                throw new StartupException(result.details().title(), result.details().message());
            } else if (result.status() == Status.WARN) {
                result.action().run();
            }
        }
    }

    public final void report(final String message) {
        // Reuses the last fraction from runSteps, for example 3/9 after the third step has begun;
        // before runSteps sets stepCount, 0/0.0 gives NaN.
        progressListener.accept(new Progress(completedCount / stepCount, message));
    }

    protected abstract BootstrapContext getBootstrap();

    protected abstract String getLabel();

    protected abstract EulaAcceptance getSettings();

    protected abstract String getVersion();

    protected abstract TextHolder getSpiderConfig();

    protected abstract UpdateSettings getSystemInfo();

    protected abstract StartupStep createEulaCheckStep(final StatusSource eulaAcceptance);

    protected abstract StartupStep createBootstrapStep(final BootstrapContext bootstrap);

    protected abstract StartupStep createCrashCheckStep(final BootstrapContext bootstrap, final String version, final TextHolder settings, final UpdateSettings updateInfo, Consumer<String> reporter);

    protected abstract List<StartupStep> getExtraSteps();

}
