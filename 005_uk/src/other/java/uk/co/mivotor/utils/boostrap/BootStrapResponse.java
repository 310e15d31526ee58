/*
 * Carries the objects created during start-up back to the caller as one bundle: each of the seven
 * fields is final, set once by the constructor and returned as-is by its getter.
 */
package uk.co.mivotor.utils.boostrap;

import uk.co.mivotor.utils.crash.CrashHandler;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.shutdown.IShutdownHookManager;
import uk.co.mivotor.utils.shutdown.ShutdownControl;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.SystemInfo;

public class BootStrapResponse {
	
	private final CrashHandler crashHandler;
	private final SystemInfo systemInfo;
	private final ProductDirs productDirs;
	private final Licence licence;
	private final OneInstanceChecker oneInstanceChecker;
	private final IShutdownHookManager shutdownHookManager;
	private final ShutdownControl shutdownControl;
	
	
	/**
	 * The last two parameters come as shutdownControl then shutdownHookManager, the reverse of the
	 * field and getter order, so callers must pass them in this parameter order.
	 */
	public BootStrapResponse(final CrashHandler crashHandler, final SystemInfo systemInfo,
			final ProductDirs productDirs, final Licence licence,
			final OneInstanceChecker oneInstanceChecker,
			final ShutdownControl shutdownControl, final IShutdownHookManager shutdownHookManager) {
		this.crashHandler = crashHandler;
		this.systemInfo = systemInfo;
		this.productDirs = productDirs;
		this.licence = licence;
		this.oneInstanceChecker = oneInstanceChecker;
		this.shutdownControl = shutdownControl;
		this.shutdownHookManager = shutdownHookManager;
	}


	public CrashHandler getCrashHandler() {
		return crashHandler;
	}


	public SystemInfo getSystemInfo() {
		return systemInfo;
	}


	public ProductDirs getProductDirs() {
		return productDirs;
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
