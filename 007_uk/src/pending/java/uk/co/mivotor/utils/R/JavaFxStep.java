package uk.co.mivotor.utils.R;

/**
 * Runs the action below only when the condition holds; it always reports success, so this step
 * never blocks startup.
 */
public final class JavaFxStep implements SplashStep {
    private final uk.co.mivotor.utils.utils.id1392257689 condition;
    private final uk.co.mivotor.utils.utils.DebugInfo settings;

    public JavaFxStep(final uk.co.mivotor.utils.utils.id1392257689 condition,
                      final uk.co.mivotor.utils.utils.DebugInfo settings) {
        this.condition = condition;
        this.settings = settings;
    }

    @Override
    public id950495942 check() {
        // When the condition is false nothing is done and the result is still success.
        if (condition.id1162298492()) {
            uk.co.mivotor.utils.W.f.FxUtils.id(
                settings.getLogFolderInfo().id(),
                settings.getAppInfo()
            );
        }
        return id950495942.id1162298492();
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.javafx");
    }
}
