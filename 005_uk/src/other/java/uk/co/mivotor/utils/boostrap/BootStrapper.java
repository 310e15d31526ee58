/*
 * Runs application start-up as one fixed sequence and returns what it built in a
 * BootStrapResponse. It resolves product directories and project properties, takes a named mutex
 * on Windows, reads the licence, then initialises logging and records system information. After
 * reporting the licence status it checks for another running instance, installs a crash handler as
 * the default uncaught-exception handler and registers two shutdown hooks. Later steps consume
 * earlier results, so the order matters: SystemInfo needs the logging status and licence, and the
 * crash handler needs the system info and instance checker.
 */
package uk.co.mivotor.utils.boostrap;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crash.CrashHandler;
import uk.co.mivotor.utils.crash.KnownError;
import uk.co.mivotor.utils.help.SfPlatform;
import uk.co.mivotor.utils.help.SfPlatformUtils;
import uk.co.mivotor.utils.io.SFPathUtils;
import uk.co.mivotor.utils.jna.Win32Mutex;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceMonitor;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.logging.LoggerFactory;
import uk.co.mivotor.utils.shutdown.IShutdownHookManager;
import uk.co.mivotor.utils.shutdown.ShutdownControl;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.SystemInfo;

public final class BootStrapper {
	
	private static final Logger logger = LogManager.getLogger(BootStrapper.class);
	
	private BootStrapper() {}
	
	public static BootStrapResponse bootStrap(final List<KnownError> knownErrors,
			final LicenceProductConfig licenceConfig, boolean licenceRequired,
			final String name, final String displayName,
			final IShutdownHookManager shutdownHookManager) {
		
		final ProductDirs productDirs = ProductDirs.createForApp();
		
		final ProjectProperties projectProps = new ProjectProperties();
		
		final SfPlatform platform = SfPlatformUtils.deriveSfPlatform();
		if (platform == SfPlatform.WINDOWS) {
			// Spaces are stripped from the product name to form the mutex name, e.g. "My App"
			// becomes "MyApp"; other platforms skip this step.
			Win32Mutex.create(projectProps.getProductName().replace(" ", ""));
		}
		
		final LicenceFileValidator licenceFileValidator = new LicenceFileValidator(productDirs.productDir(), licenceConfig);
		// The licence is read before logging is set up, and its status is passed on to SystemInfo
		// and the licence monitor below.
		final Licence licenceStatus = licenceFileValidator.getLicenceStatus();
		
		// Logging starts only here, so the info line just below is the first message this method
		// logs.
		LoggerFactory.initLogging(productDirs.productDir(), projectProps.getBuild(), 
				displayName, shutdownHookManager);
		
		logger.info("Application Started");
		
		final SystemInfo systemInfo = new SystemInfo(
				LoggerFactory.getLoggingStatus(), projectProps, productDirs,
				licenceStatus, licenceFileValidator.getLicenceFileLocation(), name);
		systemInfo.dump();
		
		final LicenceMonitor licenceMonitor = new LicenceMonitor(systemInfo);
		licenceMonitor.send(licenceStatus, licenceFileValidator.getLicenceInfo());
		
		final OneInstanceChecker oneInstanceChecker = new OneInstanceChecker(productDirs.productDir(), licenceRequired, shutdownHookManager);
		// The temp directory is emptied only when the checker reports this as the sole instance;
		// otherwise it is left as it is.
		if (oneInstanceChecker.isOnlyInstance()) {
			SFPathUtils.cleanDirectoryQuietly(productDirs.tempDir());
		}
		
		final CrashHandler crashHandler = new CrashHandler(systemInfo, oneInstanceChecker, projectProps, knownErrors);
		// From here any thread without its own handler reports uncaught exceptions to this crash
		// handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		
		// Both hooks are registered with a label, "Crash Handler" and "Shutdown"; when and in what
		// order they run is up to the hook manager.
		shutdownHookManager.add(crashHandler::ignoreCrashes, "Crash Handler");
		shutdownHookManager.add(ShutdownControl::shutdownHook, "Shutdown");
		// A new ShutdownControl is built around the same crash handler, separate from the static
		// ShutdownControl::shutdownHook registered above.
		return new BootStrapResponse(crashHandler, systemInfo, productDirs,
				licenceStatus, oneInstanceChecker, new ShutdownControl(crashHandler), shutdownHookManager);
	}
}
