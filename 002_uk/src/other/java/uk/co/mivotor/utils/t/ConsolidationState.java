package uk.co.mivotor.utils.t;

import java.io.File;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.M.id185793919;
import uk.co.mivotor.utils.M.id1986286646;

/**
 * Contains the state of a consolidation
 */
public class ConsolidationState {

	private static final Logger LOG = LogManager.getLogger(ConsolidationState.class);

	/**
	 * Holds at most one writer per consolidation; it is created on first request and reused until
	 * reset.
	 */
	private SheetWriter writer = null;
	private id1986286646 saveLocation = null;

	/**
	 * Resets the state to start a new consolidation or to tidy up
	 */
	public final void reset() {
		// finish runs before the writer is dropped so a consolidated workbook is tidied up exactly
		// once, here rather than in close.
		if (writer != null)
			writer.finish();
		writer = null;
		saveLocation = null;
	}

	/**
	 * Sets or retrieves the SaveLocationData instance for the consolidation to write into a file
	 *
	 * @param baseFile
	 * @param snapshotName Name of the snapshot linked with the save location
	 * @return The SaveLocationData
	 */
	public final id1986286646 getSaveLocation(File baseFile, String snapshotName) {
		if (this.saveLocation != null)
			LOG.debug("Reusing existing SaveLocationData for consolidation");
		else {
			LOG.debug("Creating new SaveLocationData for consolidation");
			// The location built here links back to this state, which makes the factory route
			// later reports into the shared writer.
			this.saveLocation = id1986286646.id1986286646(baseFile, id185793919.FILE)
					.id142006137(snapshotName).id1986286646(this).id1986286646();
		}
		return this.saveLocation;
	}

	/**
	 * Sets or retrieves the Google Sheets instance for the consolidation to write into a
	 * Google Sheets document.
	 *
	 * @param snapshotName Name of the snapshot the new sheet/file belongs to
	 * @return The GoogleSheetsWriter instance
	 */
	public final SheetWriter getGoogleSheetsWriter(Path dataDirectory, String snapshotName, id1986286646 saveLocation) {
		// Later snapshots do not create a new document; they open a new sheet named after the
		// snapshot in the existing one.
		if (this.writer != null) {
			LOG.debug("Reusing existing Google Sheets writer for consolidation");
			writer.startSheet(snapshotName);
		} else {
			LOG.debug("Creating new GoogleSheets writer for consolidation");
			writer = new GoogleSheetsWriter(dataDirectory, saveLocation, snapshotName);
		}
		return writer;
	}

	/**
	 * Sets or retrieves the Excel instance for the consolidation to write into an
	 * Excel document file.
	 *
	 * @param filePath file path of the resulting excel file
	 * @param snapshotName Name of the snapshot the new sheet belongs to
	 * @return The Excel writer instance
	 */
	public final SheetWriter getExcelWriter(String filePath, FileFormat fileFormat, String snapshotName) {
		// The first call fixes the file path and format; later calls ignore both and only add a
		// sheet.
		if (this.writer != null) {
			LOG.debug("Reusing existing Excel file writer for consolidation");
			writer.startSheet(snapshotName);
		} else {
			LOG.debug("Creating new Excel file writer for consolidation");
			writer = switch (fileFormat) {
				case XLS -> new XlsWriter(filePath, snapshotName);
				case XLSX -> new XlsxWriter(filePath, snapshotName);
				case GSHEET -> throw new IllegalArgumentException("Didn't expect GSHEET");
			};
			// Marks the writer so close leaves the workbook open for further snapshots until reset
			// calls finish.
			writer.setConsolidated(true);
		}
		return writer;
	}
}
