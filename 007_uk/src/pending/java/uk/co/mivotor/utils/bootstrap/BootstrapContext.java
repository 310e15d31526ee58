package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.D.LicenseCredentials;
import uk.co.mivotor.utils.utils.id1392257689;
import uk.co.mivotor.utils.utils.DebugInfo;
import uk.co.mivotor.utils.utils.ProductDirs;

/**
 * Holds the resources created by {@link Bootstrap#start}.
 *
 * <ul>
 *   <li>{@link uk.co.mivotor.utils.h.id950495942} installed as the default uncaught-exception handler.</li>
 *   <li>Workspace + licence + app info.</li>
 *   <li>{@link id1392257689} multiple-instance guard.</li>
 *   <li>{@link id950495942} JVM-args check outcome.</li>
 *   <li>A {@link uk.co.mivotor.utils.O.id} wrapping the crash handler.</li>
 * </ul>
 */
public final class BootstrapContext {

    /**
     * Every field is final and set once, so a context is immutable after Bootstrap.start builds
     * it.
     */
    private final uk.co.mivotor.utils.h.id950495942 crashHandler;
    private final DebugInfo appInfo;
    private final ProductDirs workspace;
    private final id2067973746 licenceHolder;
    private final id1392257689 instanceGuard;
    private final id950495942 jvmArgs;
    /**
     * This is the wrapper built around the crash handler, not the shutdown collector passed to
     * Bootstrap.start.
     */
    private final uk.co.mivotor.utils.O.id shutdownHandler;

    public BootstrapContext(
            final uk.co.mivotor.utils.h.id950495942 crashHandler,
            final DebugInfo appInfo,
            final ProductDirs workspace,
            final id2067973746 licenceHolder,
            final id1392257689 instanceGuard,
            final id950495942 jvmArgs,
            final uk.co.mivotor.utils.O.id shutdownHandler) {
        this.crashHandler = crashHandler;
        this.appInfo = appInfo;
        this.workspace = workspace;
        this.licenceHolder = licenceHolder;
        this.instanceGuard = instanceGuard;
        this.jvmArgs = jvmArgs;
        this.shutdownHandler = shutdownHandler;
    }

    public uk.co.mivotor.utils.h.id950495942 crashHandler() {
        return crashHandler;
    }

    public DebugInfo appInfo() {
        return appInfo;
    }

    public ProductDirs workspace() {
        return workspace;
    }

    /**
     * Both licence getters read through the holder on each call rather than caching their results
     * here.
     */
    public uk.co.mivotor.utils.D.LeaseStatus licence() {
        return licenceHolder.id1162298492();
    }

    public LicenseCredentials licenceDetails() {
        return licenceHolder.id();
    }

    public id1392257689 instanceGuard() {
        return instanceGuard;
    }

    public id950495942 jvmArgs() {
        return jvmArgs;
    }

    public uk.co.mivotor.utils.O.id shutdownHandler() {
        return shutdownHandler;
    }
}
