package uk.co.mivotor.utils.google.service;

import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest;
import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.GridRange;
import com.google.api.services.sheets.v4.model.Request;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.UpdateCellsRequest;
import com.google.api.services.sheets.v4.model.UpdateSheetPropertiesRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder for {@link BatchUpdateSpreadsheetRequest}. This class is not thread safe.
 */
public class GoogleDriveBatchUpdateRequestBuilder {

    /** The Sheets API object to use */
    private final Sheets sheets;

    /** Spread sheet ID to modify */
    private final String spreadsheetId;

    /** Requests to add to the batch update */
    private final List<Request> requests = new ArrayList<>();

    /**
     * Constructor.
     * 
     * @param sheets Sheets API object for communication with Google
     * @param spreadsheetId ID of the sheet to modify
     */
    public GoogleDriveBatchUpdateRequestBuilder(Sheets sheets, String spreadsheetId) {
        this.sheets = sheets;
        this.spreadsheetId = spreadsheetId;
    }

    /**
     * Create a new {@link UpdateSheetPropertiesRequest} within the {@link BatchUpdateSpreadsheetRequest} to set the row and columns
     * count of the Google Sheet. Usually done prior to a data write operations to ensure that enough cells are present.
     * 
     * @param sheetId the ID of the sheet to resize
     * @param newColumns The number of columns this Google Sheet must contain at the end of this operation
     * @param newRows The number of rows this Google Sheet must contain at the end of this operation
     * @return this (for chaining)
     */
    public GoogleDriveBatchUpdateRequestBuilder spreadsheetDimensions(Integer sheetId, Integer newColumns, Integer newRows) {

        // Set the new number of columns and rows for this Google Sheet.
        requests.add(new Request().setUpdateSheetProperties(
            new UpdateSheetPropertiesRequest().setProperties(
                new SheetProperties().setSheetId(sheetId).setGridProperties(
                    new GridProperties().setColumnCount(newColumns)
                        .setRowCount(newRows)))
                .setFields("gridProperties")));

        return this;
    }

    /**
     * Clear row and header freezes with a new {@link UpdateSheetPropertiesRequest}
     * 
     * @param sheetId the ID of the sheet to resize
     * @param newColumns The number of columns this Google Sheet must contain at the end of this operation
     * @param newRows The number of rows this Google Sheet must contain at the end of this operation
     * @return this (for chaining)
     */
    public GoogleDriveBatchUpdateRequestBuilder clearFrozenCells(Integer sheetId, Integer newColumns, Integer newRows) {

        // Set the new number of columns and rows for this Google Sheet, with no frozen rows or columns.
        requests.add(new Request().setUpdateSheetProperties(
            new UpdateSheetPropertiesRequest()
                .setProperties(new SheetProperties().setSheetId(sheetId).setGridProperties(
                    new GridProperties().setColumnCount(newColumns)
                        .setRowCount(newRows).setFrozenColumnCount(0).setFrozenRowCount(0)))
                .setFields("gridProperties")));

        return this;
    }

    /**
     * Create a new {@link UpdateCellsRequest} within the {@link BatchUpdateSpreadsheetRequest} to clear the entire Google Sheet.
     * 
     * @param gid the gid/sheetId of the sheet to clear
     * @return this (for chaining)
     */
    public GoogleDriveBatchUpdateRequestBuilder clearSheet(Integer gid) {

        // Clear the sheet
        requests.add(new Request().setUpdateCells(
            new UpdateCellsRequest().setRange(
                new GridRange()
                    .setSheetId(gid))
                .setFields("userEnteredValue")));

        return this;
    }

    /**
     * Build the request to send to Google Sheets
     * 
     * @return {@link Sheets.Spreadsheets.BatchUpdate}
     * @throws IOException if the batch update request cannot be created
     */
    public Sheets.Spreadsheets.BatchUpdate build() throws IOException {
        BatchUpdateSpreadsheetRequest request = new BatchUpdateSpreadsheetRequest();
        // Requests are sent in the order they were added, so a resize added before a clear runs
        // first.
        request.setRequests(requests);

        // Build and return the request, but don't execute it.
        return sheets.spreadsheets().batchUpdate(spreadsheetId, request);
    }
}
