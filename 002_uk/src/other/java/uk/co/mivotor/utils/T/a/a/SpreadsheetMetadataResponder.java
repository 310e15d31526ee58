package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.Sheet;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.Spreadsheet;

import java.util.List;

/**
 * A {{@link RouteResponder} that can be used to return metadata for a spreadsheet.
 * See: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/get">spreadsheets.get</a>.
 * This class is responsible for simulating the following method calls that do not alter the spreadsheets state:
 * <ul>
 * <li>{@link SheetValuesRoute}: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets.values/get">spreadsheets.values.get</a>.
 * <li>{@link SpreadsheetMetadataRoute}: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/get">spreadsheets.get</a>.
 * </ul>
 * 
 */
final class SpreadsheetMetadataResponder extends RouteResponder {

	SpreadsheetMetadataResponder() {
		// Order matters less here because matches() needs the whole path. Metadata matches only
		// one segment after /v4/spreadsheets/, so a /values/ path falls through to
		// SheetValuesRoute.
		super(List.of(new SpreadsheetMetadataRoute(), new SheetValuesRoute()));		
	}

	/**
	 * Build the metadata json of a spreadsheet with a single one-cell sheet.
	 * 
	 * @param spreadsheetId the spreadhsheeId
	 * @return the response json
	 */
	public static String spreadsheetJson(String spreadsheetId) {
		GridProperties grid = new GridProperties();
		grid.setColumnCount(1);
		grid.setRowCount(1);
		SheetProperties sheetProperties = new SheetProperties();
		sheetProperties.setGridProperties(grid);
		// Callers read the sheet id and title from this response.
		sheetProperties.setSheetId(12345);
		sheetProperties.setTitle("Sheet1"); // Default sheet name
		Sheet sheet = new Sheet();
		sheet.setProperties(sheetProperties);
		Spreadsheet spreadsheet = new Spreadsheet();
		spreadsheet.setSpreadsheetId(spreadsheetId);
	    // The URL points at the real Sheets host, not at this local server.
	    spreadsheet.setSpreadsheetUrl("https://docs.google.com/spreadsheets/d/%s/edit".formatted(spreadsheetId));
		spreadsheet.setSheets(List.of(sheet));
		return RouteResponder.GSON.toJson(spreadsheet);
	}

}
