package uk.co.mivotor.utils.T.a.a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to supply sheet data to the other {@link Route}s.
 * <p>
 * The {@link DriveFileCreateRoute} will call {@link #startSheet(String)} for each sheet requested.
 * The {@link AppendValuesRoute} will add rows to whatever the current sheet is, which is set by the {@link DriveFileCreateRoute}.
 *
 */
final class SheetStore {

	/**
	 * Sheets are keyed by title; the rows live only in memory.
	 */
	private final Map<String, List<List<String>>> sheets = new HashMap<>();
	
	/**
	 * startSheet must run before addRow. The empty name starts with no list.
	 */
	private String currentSheet = "";

	SheetStore() {}
	
	/**
	 * Set the current sheet to the one indicated by the provided name.
	 * 
	 * @param title the sheet name
	 */
	final void startSheet(String title) {
		currentSheet = title;
		// Reusing a title discards that sheet's earlier rows.
		sheets.put(title, new ArrayList<>());
	}

	/**
	 * Add a row to whatever sheet is current.
	 * @param list the row values; note that they are expected to be of the right number.
	 */
	final void addRow(List<String> list) {
		// This is null if no sheet was started, and add then throws.
		List<List<String>> rows = sheets.get(this.currentSheet);
		rows.add(list);
	}
	
}
