package uk.co.mivotor.utils.bootstrap;

import java.util.List;

/**
 * Outcome of the JVM argument check: the required patterns that no argument matched, the
 * arguments that were not expected, and the blocked arguments found.
 */
public final class LaunchOptions {

    private final List<String> jvmArgs;
    private final List<String> appArgs;
    private final List<String> classpath;

    /**
     * The three lists are kept as passed, and each getter returns that same list instance. The
     * field names do not match what the getters' comments describe.
     */
    public LaunchOptions(final List<String> jvmArgs, final List<String> appArgs, final List<String> classpath) {
        this.jvmArgs = jvmArgs;
        this.appArgs = appArgs;
        this.classpath = classpath;
    }

    /** Required JVM argument patterns that no argument matched. */
    public List<String> getJvmArgs() {
        return jvmArgs;
    }

    /** Arguments that were neither required nor ignored. */
    public List<String> getAppArgs() {
        return appArgs;
    }

    /** Blocked arguments that were found. */
    public List<String> getClasspath() {
        return classpath;
    }
}
