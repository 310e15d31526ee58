/*
 * Holds, in final fields, the six objects one bootstrap run produces, so the caller can reach the
 * crash handler, system info, licence, one-instance checker, shutdown control and hook manager
 * from a single return value.
 */
package uk.co.mivotor.utils.boostrap;

import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.shutdown.IShutdownHookManager;
import uk.co.mivotor.utils.shutdown.ShutdownControl;
import uk.co.mivotor.utils.utils.CrashHandler;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.SystemInfo;

public class BootStrapResponse {
	private final CrashHandler crashHandler;
	private final SystemInfo systemInfo;
	private final Licence licence;
	private final OneInstanceChecker oneInstanceChecker;
	private final IShutdownHookManager shutdownHookManager;
	private final ShutdownControl shutdownControl;

	/**
	 * The pCoordinator argument becomes the one-instance checker. The parameters come in a
	 * different order from the fields, so callers must pass shutdown control before the hook
	 * manager.
	 */
	public BootStrapResponse(final CrashHandler pCrashHandler, final SystemInfo pSystemInfo, final Licence pLicence,
		final OneInstanceChecker pCoordinator, final ShutdownControl pShutdownControl,
		final IShutdownHookManager pShutdownHookManager) {
		crashHandler = pCrashHandler;
		systemInfo = pSystemInfo;
		licence = pLicence;
		oneInstanceChecker = pCoordinator;
		shutdownControl = pShutdownControl;
		shutdownHookManager = pShutdownHookManager;
	}

	public CrashHandler getCrashHandler() {
		return crashHandler;
	}

	public SystemInfo getSystemInfo() {
		return systemInfo;
	}

	public Licence getLicence() {
		return licence;
	}

	public OneInstanceChecker getOneInstanceChecker() {
		return oneInstanceChecker;
	}

	public ShutdownControl getShutdownControl() {
		return shutdownControl;
	}

	public IShutdownHookManager getShutdownHookManager() {
		return shutdownHookManager;
	}
}
