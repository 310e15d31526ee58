/*
 * When the state finishes, runs file type categorization and picks the next import state from the
 * result. A cancel goes back to idle; otherwise hasUnrecognisedFile and a front-end setting choose
 * between format confirmation, site URL discovery and CheckForErrorsState.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DiscoverFileTypeState extends AbstractImportState {

	static final Logger logger
	= LogManager.getLogger(DiscoverFileTypeState.class);

	public DiscoverFileTypeState(ImporterContext context) {
		super("DiscoverFileTypeState", context);
	}

	@Override
	public void finish() {
		FileTypeCategorizer task
		= new FileTypeCategorizer(context);
		context.getProject()
			.updateStatus(task);
		boolean cancelled = task.categorizeFiles();
		if (cancelled) {
			transitionTo(
					new FileImporterIdleState(context));
			logger.info("DiscoveringFileTimeState.cancel");
			FileImporterUtils.cancelImport(context);
		} else if (hasUnrecognisedFile()) {
			if (context.getProjectConfig()
					.getFrontEndConfig().isShowImportConfirmDialog()) {
				transitionTo(
						new FormatConfirmState(context));
			} else {
				context.getFileList().resetIterator();
				transitionTo(
						new DiscoveringSiteUrlState(context));
			}
		} else {
			transitionTo(
					new CheckForErrorsState(context));
		}
	}

	/**
	 * True as soon as any file has no discovery error, so an empty list, or one where every file
	 * has a discovery error, leads to CheckForErrorsState.
	 */
	private boolean hasUnrecognisedFile() {
		return context.getFileList()
				.stream()
				.anyMatch(file -> !file
						.getImportEvent()
						.hasFileDiscoverError());
	}
}
