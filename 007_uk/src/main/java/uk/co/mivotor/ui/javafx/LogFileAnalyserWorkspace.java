/*
 * Supplies the splash loader with this application's parts. These are the bootstrap context and
 * workspace settings given to the constructor, a download address looked up from the running
 * version, a fixed crash directory name, and the startup steps. The EULA step is bound to the main
 * window, while the JVM-arguments and crash-check steps use the splash preloader's stage. The only
 * platform step is a VerifyWorkspacePath built on the workspace.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.R.CrashCheckStep;
import uk.co.mivotor.utils.R.JvmArgsStep;
import uk.co.mivotor.utils.R.SplashStep;
import uk.co.mivotor.utils.updatechecker.UpdateCheckState;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.UserEmailDataAccess;

public final class LogFileAnalyserWorkspace extends uk.co.mivotor.utils.R.SplashLoader
{
	private final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap;
	private final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
	private final Window window;
	
	public LogFileAnalyserWorkspace( 
			final Window window, 
			final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap,
			final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace,
			final Consumer<Progress> updateChecker,
			final Consumer<String> urlOpener
			) {
		// The update checker and URL opener go only to the superclass; this class keeps neither of
		// them.
		super(updateChecker, urlOpener);
		this.window = window;
		this.workspace = workspace;
		this.bootstrap = bootstrap;
		}

	@Override
	protected final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap() {
		return 
			bootstrap;
		}
	
	@Override
	protected final String downloadUrl() {
		// The address is recomputed from the project version on every call.
		return 
			uk.co.mivotor.analyser.d.DownloadUrls
				.downloadUrl(uk.co.mivotor.utils.T.ProjectProperties.getInstance().getVersion());
		}
	
	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace() {
		// workspace(), workspaceSettings() and workspaceStatus() all return this same object, so
		// state read through one is the state seen through the others.
		return 
			workspace;
		}

	@Override
	protected final String crashDirectory() {
		// A fixed folder name that does not depend on the app info or the workspace.
		return 
			"log_file_analyser_logs";
		}

	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspaceSettings() {
		return 
			workspace;
		}

	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings workspaceStatus() {
		return 
			workspace;
		}
	@Override
	protected final uk.co.mivotor.utils.R.EulaStep eulaStep(final uk.co.mivotor.utils.n.StatusSource i) {
		// Built anew on every call, bound to the stored window and the bootstrap's shutdownHandler().
		return 
			new uk.co.mivotor.utils.R.EulaStep(window, bootstrap.shutdownHandler(), i);
		}
			
	@Override
	protected final JvmArgsStep jvmArgsStep(final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap) {
		// Here bootstrap is the parameter, not the field, so the classpath comes from the context
		// the caller passes in.
		return 
			new JvmArgsStep(uk.co.mivotor.utils.W.b.SplashPreloader.getStage(), bootstrap.jvmArgs().getClasspath());
		}

	@Override
	protected final CrashCheckStep crashCheckStep(
			final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap, 
			final String versionFile,
			final UserEmailDataAccess update, 
			final UpdateCheckState supplier,
			final Consumer listener
		) {
		// Every argument except the preloader stage is passed through unchanged.
		return 
			new CrashCheckStep(uk.co.mivotor.utils.W.b.SplashPreloader.getStage(), bootstrap, versionFile, update, supplier, listener);
		}
	
	@Override
	protected final List<SplashStep> platformSteps() {
		// List.of returns an immutable list, so callers cannot add steps to it.
		return 
			List.of(
					new uk.co.mivotor.analyser.workspace.VerifyWorkspacePath(workspace) 
				);
		}
	}
