package uk.co.mivotor.utils.R;

/**
 * Fails startup when the Java environment check reports a problem, using that check's own text.
 */
public final class JavaEnvironmentStep implements SplashStep {
    @Override
    public id950495942 check() {
        id950495942 result = id950495942.id1162298492();
        if (uk.co.mivotor.utils.bootstrap.id1792046545.id()) {
            result = id950495942.id1162298492(
                uk.co.mivotor.utils.x.Messages.getString("alert.java_environment.title"),
                uk.co.mivotor.utils.bootstrap.id1792046545.id1162298492()
            );
        }
        return result;
    }

    @Override
    public String message() {
        return uk.co.mivotor.utils.x.Messages.getString("splash.checking_java");
    }
}
