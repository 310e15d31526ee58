/*
 * Implements ProjectImporter for the JavaFX UI by turning importer callbacks into dialogs on the
 * parent window. One progress dialog is created lazily when status updates begin, and it receives
 * the progress updates. It is closed and dropped before any question dialog opens and when the
 * import completes or is cancelled. Answers to question dialogs go back through the callback
 * passed with each request. Both completion and cancellation end in
 * ImportCompleteCallback.importComplete.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.analyser.g.LogFileParser;
import uk.co.mivotor.analyser.project.a.ProjectImporter;
import uk.co.mivotor.analyser.project.fileimporter.ImportFileError;
import uk.co.mivotor.analyser.project.fileimporter.SiteProtocolListener;
import uk.co.mivotor.analyser.project.fileimporter.ImporterContext;
import uk.co.mivotor.analyser.project.fileimporter.DialogButton;
import uk.co.mivotor.analyser.project.fileimporter.UserFormatListener;
import uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback;
import uk.co.mivotor.analyser.project.fileimporter.SiteUrlSetter;
import uk.co.mivotor.utils.W.d.b.DialogType;
import uk.co.mivotor.utils.W.d.i.ProgressDialog;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.AppInfo;

public class ImportDialogController implements ProjectImporter
{
	private static final Logger LOGGER = LogManager.getLogger(ImportDialogController.class);

	private final Window window;
	/**
	 * Holds the AppInfo passed on to the import error dialog.
	 */
	private final AppInfo callbacks;
	private final ImportCompleteCallback importCallback;
	
	/**
	 * A default user agent instance; the method below shows the user agent passed into it.
	 */
	private final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent = new uk.co.mivotor.analyser.user_agent.SaveDirectorySettings(new uk.co.mivotor.analyser.workspace.UiConfig());
	private ProgressDialog progressDialog;
	
	public ImportDialogController(Window parent, AppInfo callbacks, ImportCompleteCallback importCallback) {
		super();
		this.window = parent;
		this.callbacks = callbacks;
		this.importCallback = importCallback;
	}

	/**
	 * Reuses an open progress dialog if one exists, attaches the new cancellable to it and shows
	 * it with a new Progress.
	 */
	@Override
	public final void 
		updateStatus(Cancellable c) {
		LOGGER.debug( () -> "showProgressDialog() cancellable: " + c );
		progressDialog = getOrCreateProgressDialog();
		progressDialog.setCancellable(c);
		progressDialog.show(new Progress(""));
		}

	/**
	 * Updates that arrive before updateStatus, or after the dialog has been closed, are dropped
	 * because progressDialog is null then.
	 */
	@Override
	public final void 
		updateSession(Progress progress) {
		LOGGER.debug( () -> "fileImportUpdate() progress: " + progress );
		if (progressDialog != null) {
			progressDialog.updateProgress(progress);
		}
	}

	@Override
	public final void 
		updateTables(List<ImportEvent> importEvents) {
		LOGGER.debug( () -> "fileImportCompleted, num importEvents=" + importEvents.size() + ", importEvents=" + importEvents );
		// The events are only logged; closing the dialog and notifying the callback are the same
		// steps refresh takes on cancel.
		closeProgressDialog();
		importCallback.importComplete();
	}

	@Override
	public void refresh() {
		LOGGER.debug( "fileImportCancelled" );
		closeProgressDialog();
		importCallback.importComplete();
	}
	
	/**
	 * ChoiceDialog.choose returns the button the user picked, and that button goes straight to the
	 * callback; the progress dialog is closed first so it is not shown alongside the question.
	 */
	@Override
	public final void
		importSource(
				final DialogType request, 
				final String s,
				final String msg,
				List<DialogButton> options,
				DialogButtonCallback callback
			) {
		closeProgressDialog();
		callback.userSelectedDialogButton(
			uk.co.mivotor.ui.javafx.h.ChoiceDialog
				.choose(
					window,
					request,
					s, 
					msg,
					options
				)
			);
		}
	
	@Override
	public final void 
		applyFilter(
			final ImporterContext file, 
			final List<ImportFileError> m,
			final int actionIndex,
			final uk.co.mivotor.utils.r.VoidCall l
		) {
		// The action index and the VoidCall are passed through unchanged to the error dialog.
		closeProgressDialog();
		uk.co.mivotor.ui.javafx.h.ImportErrorDialog.show(
			window,
			file,
			callbacks,
			m,
			actionIndex,
			l
		);
	}
	
	@Override
	public final void 
		importAgentFile(
				final DialogType request, 
				final String s,
				final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent,
				final List<DialogButton> options,
				final SiteUrlSetter callback
				) {
		// Unlike importSource, the answer comes back through the SiteUrlSetter handed to the
		// dialog rather than through a return value.
		closeProgressDialog();
		uk.co.mivotor.ui.javafx.h.EnterSiteUrlDialog
			.show(
				window, 
				request,
				s,
				userAgent, 
				options,
				callback
			);
	}
	
	@Override
	public final void 
		importTextFile(
				final DialogType request, 
				final String title, 
				final String msg,
				List<DialogButton> options,
				SiteProtocolListener callback
				) {
		// As with importAgentFile, the user's protocol choice reaches the SiteProtocolListener
		// through the dialog.
		closeProgressDialog();
		uk.co.mivotor.ui.javafx.h.ProtocolChoiceDialog
			.show(
				window,
				request,
				title, 
				msg,
				options,
				callback
			);
	}
	
	@Override
	public final void 
		importRows(
			final ImporterContext file, 
			final LogFileParser details,
			final UserFormatListener callback
		) {
		// The format confirmation reports back through the UserFormatListener that the dialog
		// receives.
		closeProgressDialog();
		uk.co.mivotor.ui.javafx.h.a.ConfirmFormatDialog.show(
			window,
			file, 
			details,
			callback
		);
	}

	private void 
		closeProgressDialog() {
		LOGGER.debug("closeProgressDialog()");
		if (progressDialog != null) {
			progressDialog.close();
			// Clearing the field makes a later updateStatus build a new dialog and makes
			// updateSession ignore stray updates.
			progressDialog = null;
			}
		}

	private ProgressDialog
		getOrCreateProgressDialog() {
		// A new dialog is not stored here; updateStatus assigns the returned dialog to
		// progressDialog.
		if (progressDialog == null)
			return createProgressDialog();
		else
			return progressDialog;
		}

	private ProgressDialog
		createProgressDialog() {
		// The dialog is cancellable and determinate, and its title is the translated
		// importinglogfile text.
		return 
			new ProgressDialog(
				window, 
				uk.co.mivotor.ui.a.Translations.translate("importinglogfile"),
				uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE,
				uk.co.mivotor.utils.W.d.i.ProgressOption.DETERMINATE
				);
		}
}
