/*
 * Serves Sheets GET requests, checking metadata before value reads. It also builds the spreadsheet
 * JSON that both metadata endpoints return. Only the id varies: there is always one sheet titled
 * "Sheet1", with sheet id 12345 and a one-by-one grid.
 */
package uk.co.mivotor.utils.U.a.a;

import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.Sheet;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.Spreadsheet;

import java.util.List;

final class SpreadsheetMetadataRoute
        extends Route {

    SpreadsheetMetadataRoute() {
        // This order is safe because the metadata pattern rejects any path with a slash after the
        // id.
        super(List.of(new SpreadsheetMetadataEndpoint(), new ValuesGetEndpoint()));
    }

    /**
     * Produce a representation of a spreadsheet.
     *
     * @param spreadsheetId the spreadsheet id
     * @return the spreadsheet as JSON
     */
    public static String spreadsheetJson(final String spreadsheetId) {
        final var gridProperties = new GridProperties();
        gridProperties.setColumnCount(1);
        gridProperties.setRowCount(1);
        final var sheetProperties = new SheetProperties();
        sheetProperties.setGridProperties(gridProperties);
        sheetProperties.setSheetId(12345);
        sheetProperties.setTitle("Sheet1");
        final var sheet = new Sheet();
        sheet.setProperties(sheetProperties);
        final var spreadsheet = new Spreadsheet();
        spreadsheet.setSpreadsheetId(spreadsheetId);
        // For id "abc", the URL ends in "/spreadsheets/d/abc/edit".
        spreadsheet.setSpreadsheetUrl("https://docs.google.com/spreadsheets/d/" + spreadsheetId + "/edit");
        spreadsheet.setSheets(List.of(sheet));
        return GSON.toJson(spreadsheet);
    }
}
