/*
 * Immutable holder for what Bootstrap.start builds. Each field is set once by the constructor and
 * returned unchanged by its accessor. The licence status and the credentials are not stored
 * separately; both are read through the one LicenceHolder, so they always come from the same
 * LicenceLoader.load call.
 */
package uk.co.mivotor.utils.bootstrap;

import uk.co.mivotor.utils.D.LicenseCredentials;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Holds the resources created by {@link Bootstrap#start}.
 *
 * <ul>
 *   <li>{@link uk.co.mivotor.utils.h.CrashHandler} installed as the default uncaught-exception handler.</li>
 *   <li>Workspace + licence + app info.</li>
 *   <li>{@link OneInstanceChecker} multiple-instance guard.</li>
 *   <li>{@link LaunchOptions} JVM-args check outcome.</li>
 *   <li>A {@link uk.co.mivotor.utils.O.ExitHandler} wrapping the crash handler.</li>
 * </ul>
 */
public final class BootstrapContext {

    private final uk.co.mivotor.utils.h.CrashHandler crashHandler;
    private final AppInfo appInfo;
    private final AppDirs workspace;
    /**
     * Kept whole so that licence() and licenceDetails() stay paired. The status and credentials it
     * carries are not re-read here.
     */
    private final LicenceHolder licenceHolder;
    private final OneInstanceChecker instanceGuard;
    private final LaunchOptions jvmArgs;
    /**
     * Holds the ExitHandler that Bootstrap.start builds around the same crash handler, not the
     * ShutdownHooks registry that start receives under a similar parameter name.
     */
    private final uk.co.mivotor.utils.O.ExitHandler shutdownHandler;

    /**
     * Stores each argument as given, with no null checks or copies.
     */
    public BootstrapContext(
            final uk.co.mivotor.utils.h.CrashHandler crashHandler,
            final AppInfo appInfo,
            final AppDirs workspace,
            final LicenceHolder licenceHolder,
            final OneInstanceChecker instanceGuard,
            final LaunchOptions jvmArgs,
            final uk.co.mivotor.utils.O.ExitHandler shutdownHandler) {
        this.crashHandler = crashHandler;
        this.appInfo = appInfo;
        this.workspace = workspace;
        this.licenceHolder = licenceHolder;
        this.instanceGuard = instanceGuard;
        this.jvmArgs = jvmArgs;
        this.shutdownHandler = shutdownHandler;
    }

    public uk.co.mivotor.utils.h.CrashHandler crashHandler() {
        return crashHandler;
    }

    public AppInfo appInfo() {
        return appInfo;
    }

    public AppDirs workspace() {
        return workspace;
    }

    /**
     * Delegates to the holder on each call, because the holder is not unpacked at construction.
     */
    public uk.co.mivotor.utils.D.LeaseStatus licence() {
        return licenceHolder.licence();
    }

    public LicenseCredentials licenceDetails() {
        return licenceHolder.details();
    }

    public OneInstanceChecker instanceGuard() {
        return instanceGuard;
    }

    public LaunchOptions jvmArgs() {
        return jvmArgs;
    }

    public uk.co.mivotor.utils.O.ExitHandler shutdownHandler() {
        return shutdownHandler;
    }
}
