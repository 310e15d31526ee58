package uk.co.mivotor.ui.javafx;

import java.util.List;
import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.R.id1792046545;
import uk.co.mivotor.utils.R.id453105914;
import uk.co.mivotor.utils.R.id736830734;
import uk.co.mivotor.utils.updatechecker.id222405990;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.id1906126518;

/**
 * Supplies the bootstrap, the workspace and the owning window to the base class, and returns the
 * same workspace from several accessors.
 */
public final class LogFileAnalyserWorkspace extends uk.co.mivotor.utils.R.id1162298492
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
		// The update checker and URL opener are handled only by the base class.
		super(updateChecker, urlOpener);
		this.window = window;
		this.workspace = workspace;
		this.bootstrap = bootstrap;
		}

	@Override
	protected final uk.co.mivotor.utils.bootstrap.BootstrapContext id1162298492() {
		return 
			bootstrap;
		}
	
	@Override
	protected final String id() {
		return 
			uk.co.mivotor.analyser.d.DownloadUrls
				.downloadUrl(uk.co.mivotor.utils.T.ProjectProperties.getInstance().getVersion());
		}
	
	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings id1088776601() {
		return 
			workspace;
		}

	@Override
	protected final String id222405990() {
		// A fixed name the base class uses for the logs.
		return 
			"log_file_analyser_logs";
		}

	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings id1792046545() {
		return 
			workspace;
		}

	@Override
	protected final uk.co.mivotor.analyser.workspace.WorkspaceSettings id795471378() {
		return 
			workspace;
		}
	@Override
	protected final uk.co.mivotor.utils.R.id491830274 id1162298492(final uk.co.mivotor.utils.n.id1162298492 i) {
		// Built anew on every call, bound to the stored window and the bootstrap's id2067973746().
		return 
			new uk.co.mivotor.utils.R.id491830274(window, bootstrap.id2067973746(), i);
		}
			
	@Override
	protected final id453105914 id1162298492(final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap) {
		return 
			new id453105914(uk.co.mivotor.utils.W.b.SplashPreloader.getStage(), bootstrap.id950495942().id1088776601());
		}

	@Override
	protected final id736830734 id1162298492(
			final uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap, 
			final String versionFile,
			final id1906126518 update, 
			final id222405990 supplier,
			final Consumer listener
		) {
		// All arguments apart from the first are passed through unchanged.
		return 
			new id736830734(uk.co.mivotor.utils.W.b.SplashPreloader.getStage(), bootstrap, versionFile, update, supplier, listener);
		}
	
	@Override
	protected final List<id1792046545> id950495942() {
		// Returns an immutable single-element list wrapping the workspace.
		return 
			List.of(
					new uk.co.mivotor.analyser.workspace.id491830274(workspace) 
				);
		}
	}
