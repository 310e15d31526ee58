/*
 * Collects Google Sheets API requests in call order and turns them into one spreadsheet batch
 * update. Each fluent method appends one Request to the shared list and returns the builder, so
 * calls can be chained. buildBatchUpdate wraps the whole list, and the caller must still execute
 * the result. Nothing clears the list, so a builder that is built twice sends its earlier requests
 * again. hasRequests lets a caller skip the network call when nothing was queued.
 */
package uk.co.mivotor.utils.s.a;

import com.google.api.services.sheets.v4.Sheets;
import com.google.api.services.sheets.v4.model.AddSheetRequest;
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest;
import com.google.api.services.sheets.v4.model.DeleteSheetRequest;
import com.google.api.services.sheets.v4.model.GridProperties;
import com.google.api.services.sheets.v4.model.GridRange;
import com.google.api.services.sheets.v4.model.Request;
import com.google.api.services.sheets.v4.model.SheetProperties;
import com.google.api.services.sheets.v4.model.UpdateCellsRequest;
import com.google.api.services.sheets.v4.model.UpdateSheetPropertiesRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchUpdateBuilder {
   private final List<Request> requests = new ArrayList<>();
   private final Sheets sheets;

   public BatchUpdateBuilder(Sheets sheets) {
      this.sheets = sheets;
   }

   public final boolean hasRequests() {
      return !this.requests.isEmpty();
   }

   /**
    * The field mask "gridProperties" limits the update to grid settings, so the title and other
    * sheet properties are left as they are.
    */
   public final BatchUpdateBuilder resizeSheet(Integer sheetId, Integer columnCount, Integer rowCount) {
      this.requests.add((new Request()).setUpdateSheetProperties((new UpdateSheetPropertiesRequest()).setProperties((new SheetProperties()).setSheetId(sheetId).setGridProperties((new GridProperties()).setColumnCount(columnCount).setRowCount(rowCount))).setFields("gridProperties")));
      return this;
   }

   /**
    * Sets both frozen counts to zero in the same update as the resize, so one request sizes the
    * sheet and unfreezes it.
    */
   public final BatchUpdateBuilder resizeAndUnfreezeSheet(Integer sheetId, Integer columnCount, Integer rowCount) {
      this.requests.add((new Request()).setUpdateSheetProperties((new UpdateSheetPropertiesRequest()).setProperties((new SheetProperties()).setSheetId(sheetId).setGridProperties((new GridProperties()).setColumnCount(columnCount).setRowCount(rowCount).setFrozenColumnCount(0).setFrozenRowCount(0))).setFields("gridProperties")));
      return this;
   }

   public final BatchUpdateBuilder addSheet(String title) {
      // No sheet id is given, so the service assigns one and it is only known from the batch
      // response.
      this.requests.add((new Request()).setAddSheet((new AddSheetRequest()).setProperties((new SheetProperties()).setTitle(title))));
      return this;
   }

   public final BatchUpdateBuilder renameSheet(Integer sheetId, String title) {
      // The mask "title" makes only the name change, even though a sheet id is also set to pick
      // the sheet.
      this.requests.add((new Request()).setUpdateSheetProperties((new UpdateSheetPropertiesRequest()).setProperties((new SheetProperties()).setSheetId(sheetId).setTitle(title)).setFields("title")));
      return this;
   }

   public final BatchUpdateBuilder deleteSheet(Integer sheetId) {
      this.requests.add((new Request()).setDeleteSheet((new DeleteSheetRequest()).setSheetId(sheetId)));
      return this;
   }

   public final BatchUpdateBuilder clearSheet(Integer sheetId) {
      // A GridRange with only a sheet id covers the whole sheet. Because no rows are supplied, the
      // "userEnteredValue" mask empties every cell's value and leaves formatting in place.
      this.requests.add((new Request()).setUpdateCells(((new UpdateCellsRequest()).setRange((new GridRange()).setSheetId(sheetId))).setFields("userEnteredValue")));
      return this;
   }

   public final Sheets.Spreadsheets.BatchUpdate buildBatchUpdate(String spreadsheetId) throws IOException {
      BatchUpdateSpreadsheetRequest request;
      (request = new BatchUpdateSpreadsheetRequest()).setRequests(this.requests);
      return this.sheets.spreadsheets().batchUpdate(spreadsheetId, request);
   }
}
