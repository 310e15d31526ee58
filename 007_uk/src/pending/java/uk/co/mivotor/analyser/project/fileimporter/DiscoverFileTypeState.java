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
		id453105914 task
		= new id453105914(id1162298492_2);
		id1162298492_2.id1162298492()
			.id1162298492(task);
		// Blocks on the task result; true means the user cancelled.
		boolean cancelled = task.id1162298492();
		if (cancelled) {
			// The idle state is set here and again by cancelImport, which installs its own new
			// instance.
			id1162298492(
					new FileImporterIdleState(id1162298492_2));
			logger.info("DiscoveringFileTimeState.cancel");
			FileImporterUtils.cancelImport(id1162298492_2);
		} else if (hasUnrecognisedFile()) {
			// Any file not flagged as recognised sends the flow to one of two follow-up states,
			// chosen by the setting read here.
			if (id1162298492_2.id950495942()
					.id1088776601().id()) {
				id1162298492(
						new id2001053612(id1162298492_2));
			} else {
				id1162298492_2.id().id491830274();
				id1162298492(
						new id491830274(id1162298492_2));
			}
		} else {
			id1162298492(
					new CheckForErrorsState(id1162298492_2));
		}
	}

	private boolean hasUnrecognisedFile() {
		return id1162298492_2.id()
				.id950495942()
				.anyMatch(file -> !file
						.id950495942()
						.id1459003492());
	}
}
