/*
 * Starts the application for a product name and returns the bootstrap context together with the
 * workspace settings. A shared shutdown-hooks object first gets a fixed list of hook names that
 * includes the product name. It is then passed to Bootstrap.start with the app directories, known
 * errors, keys loaded from the product directory and a usage store factory. Workspace settings are
 * built from the bootstrap's app info, and memory is tuned only once both objects exist.
 */
package uk.co.mivotor.ui.javafx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ApplicationStarter
{
	public static 
	ApplicationStart 
		start( String productName ) {
		uk.co.mivotor.utils.O.ShutdownHooks serviceNames = createServiceNames( productName );
		uk.co.mivotor.utils.utils.AppDirs environment;
		uk.co.mivotor.utils.utils.AppInfo e;
		// environment is assigned inside the first argument; Java evaluates arguments left to
		// right, so the KeyLoader call and the usage store lambda read the assigned value.
		uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap = 
			uk.co.mivotor.utils.bootstrap.Bootstrap
				.start(
					environment = uk.co.mivotor.utils.utils.AppDirs.getInstance(),
					uk.co.mivotor.a.KnownErrors.create(),
					Collections.emptyList(),
					uk.co.mivotor.analyser.e.KeyLoader.load(
						environment.getProductDir()
					),
					"https://www.product.example/privacy/",
					null,
					serviceNames,
					true,
					() ->
						uk.co.mivotor.db.utils.a.UsageStoreFactory
							.create( environment )
				)
			;
		// e is assigned from bootstrap.appInfo() in the first argument and read in the second,
		// again relying on left-to-right evaluation.
		uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace = 
			uk.co.mivotor.analyser.workspace.WorkspaceSettings.create(
				( e = bootstrap.appInfo() ).getLogFolderName(),
				e.getAppName()
			);
		uk.co.mivotor.utils.bootstrap.MemoryTuner
			.tune(
				bootstrap,
				uk.co.mivotor.a.MemoryManagerFactory.create(),
				workspace,
				true
			);
		return 
			new ApplicationStart(
				bootstrap,
				workspace
			);
		}

	private static
	uk.co.mivotor.utils.O.ShutdownHooks
		createServiceNames( String productName ) {
		List<String> serviceNamesList = Arrays.asList(
			"Usage Event Service",
			"Crash Handler",
			productName,
			"One Instance Checker",
			"Multiple Instance Checker",
			"Exit File Deleter",
			"Shutdown",
			"App Restarter",
			"Logger"
		);
		// Every call lands on the same INSTANCE, so setHookNames is called on one shared object
		// each time.
		uk.co.mivotor.utils.O.ShutdownHooks
			serviceNames =
				uk.co.mivotor.utils.O.ShutdownHooks.INSTANCE;
		serviceNames.setHookNames( serviceNamesList );
		return 
			serviceNames;
		}
}
