/*
 * Runs the application's startup in a fixed order and returns what it built as a
 * BootStrapResponse. It prepares the data directory and temp folder, reads the licence status,
 * starts logging, dumps system info and reports the licence. It then creates the one-instance
 * checker, the crash handler and shutdown control, and sets the crash handler as the default
 * uncaught-exception handler. Finally it registers shutdown hooks on the given manager.
 */
package uk.co.mivotor.utils.boostrap;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.ExitFileDeleter;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.licencing.LicenceFileValidator;
import uk.co.mivotor.utils.licencing.LicenceMonitor;
import uk.co.mivotor.utils.licencing.LicenceProductConfig;
import uk.co.mivotor.utils.logging.LoggerFactory;
import uk.co.mivotor.utils.shutdown.IShutdownHookManager;
import uk.co.mivotor.utils.shutdown.ShutdownControl;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.utils.CrashHandler;
import uk.co.mivotor.utils.utils.KnownError;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.SystemInfo;

public class BootStrapper {
	private static final Logger logger = LogManager.getLogger(BootStrapper.class);

	private BootStrapper() { }

	public static BootStrapResponse bootStrap(final List<KnownError> pKnownErrors,
		final LicenceProductConfig pLicenceProductConfig, final boolean pWaitForLock, final String pFeatureListFileName,
		final IShutdownHookManager pShutdownHookManager) {
		ProjectProperties projectProperties;
		// The data directory is created, allow-listed and made the temp location before anything
		// else reads or writes files under it; the temp folder is then cleared.
		SFFileUtils.createDirectoriesQuietly((projectProperties = new ProjectProperties()).getDataDir());
		SFFileUtils.addToAllowList(projectProperties.getDataDir());
		SFFileUtils.setTempFileDirectory(projectProperties.getDataDir());
		SFFileUtils.clearTempFolder();

		final LicenceFileValidator licenceFileValidator;
		Licence licence = (licenceFileValidator =
			new LicenceFileValidator(projectProperties.getDataDir(), pLicenceProductConfig)).getLicenceStatus();
		// Logging is set up here, so the info log and the system info dump below come after it.
		LoggerFactory.initLogging(projectProperties.getDataDir(), projectProperties.getBuild(), pShutdownHookManager);
		logger.info("Application Started");
		SystemInfo systemInfo;
		(systemInfo = new SystemInfo(LoggerFactory.getLoggingStatus(), projectProperties, licence,
			licenceFileValidator.getLicenceFileLocation())).dump();
		final LicenceMonitor licenceMonitor = new LicenceMonitor(systemInfo);
		licenceMonitor.send(licence, licenceFileValidator.getLicenceInfo());
		// Built before the crash handler because the handler takes it as an argument; pWaitForLock
		// is passed on unchanged.
		final OneInstanceChecker oneInstanceChecker =
			new OneInstanceChecker(projectProperties.getDataDir(), pWaitForLock, pShutdownHookManager);
		CrashHandler crashHandlerRef;
		// crashHandler and crashHandlerRef point to the same instance, as do shutdownControl and
		// shutdownControlRef.
		final CrashHandler crashHandler = crashHandlerRef =
			new CrashHandler(systemInfo, oneInstanceChecker, projectProperties.getDataDir(), pKnownErrors,
				pFeatureListFileName);
		final ShutdownControl shutdownControl;
		final ShutdownControl shutdownControlRef = shutdownControl = new ShutdownControl(crashHandlerRef);
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		// The crash handler's ignoreCrashes and shutdown control's shutdownHook are added under
		// the names shown, and the exit file deleter registers with the same manager between them.
		pShutdownHookManager.add(crashHandler::ignoreCrashes, "Crash Handler");
		ExitFileDeleter.registerShutdownHook(pShutdownHookManager);
		pShutdownHookManager.add(shutdownControlRef::shutdownHook, "Shutdown");
		return new BootStrapResponse(
			crashHandlerRef, systemInfo, licence, oneInstanceChecker, shutdownControlRef, pShutdownHookManager);
	}
}
