/*
 * Collects Sheets requests through chained calls and sends them as one batchUpdate to the given
 * spreadsheet. Nothing is sent until execute is called. Requests are applied in the order they
 * were added, and the list is never cleared, so a second execute sends them all again.
 */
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

public class GoogleDriveBatchUpdateRequestBuilder {

	private final List<Request> requests = new ArrayList<>();
	private final Sheets sheets;
	private final String spreadsheetId;

	public GoogleDriveBatchUpdateRequestBuilder(final Sheets sheets, final String spreadsheetId) {
		this.sheets = sheets;
		this.spreadsheetId = spreadsheetId;
	}

	/**
	 * The "gridProperties" field mask limits the update to the grid properties, setting the column
	 * and row counts given.
	 */
	public GoogleDriveBatchUpdateRequestBuilder spreadsheetDimensions(final Integer cols, final Integer rows) {
		requests.add(new Request().setUpdateSheetProperties(
			new UpdateSheetPropertiesRequest()
				.setProperties(new SheetProperties()
					.setGridProperties(new GridProperties()
						.setColumnCount(cols)
						.setRowCount(rows)
					)
				)
				.setFields("gridProperties")
		));
		return this;
	}

	/**
	 * A range with only a sheet ID covers the whole sheet. With the "userEnteredValue" mask and no
	 * cell data, values are cleared while formatting stays.
	 */
	public GoogleDriveBatchUpdateRequestBuilder clearSheet(final Integer sheetId) {
		requests.add(new Request().setUpdateCells(
			new UpdateCellsRequest()
				.setRange(new GridRange().setSheetId(sheetId))
				.setFields("userEnteredValue")
		));
		return this;
	}

	public void execute() throws IOException {
		BatchUpdateSpreadsheetRequest batch = new BatchUpdateSpreadsheetRequest();
		batch.setRequests(requests);
		// Sends every queued request in one call. An empty list still makes a request.
		sheets.spreadsheets().batchUpdate(spreadsheetId, batch).execute();
	}
}
