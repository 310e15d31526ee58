package uk.co.mivotor.utils.T.a.a;

import java.util.List;

/**
 * A {{@link RouteResponder} that handles the Google Sheets spreadheets.batchUpdate request, which updates various spreadsheet properties.
 * See: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/batchUpdate">spreadsheets.batchUpdate</a>.
 * This class is responsible for simulating the following method calls that alter the state of Google Sheet sheets:
 * <ul>
 * <li>{@link AppendValuesRoute}: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets.values/append">spreadsheets.values.append</a>.
 * <li>{@link BatchUpdateRoute}: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/batchUpdate">spreadsheets.batchUpdate</a>.
 * <li>{@link GetByDataFilterRoute}: <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/getByDataFilter">spreadsheets.getByDataFilter</a>.
 * </ul>
 * 
 */
final class SpreadsheetPostResponder extends RouteResponder {

	SpreadsheetPostResponder(SheetStore store) {
		// The three patterns end differently, so their order does not change which route is
		// chosen.
		super(List.of(new GetByDataFilterRoute(), new BatchUpdateRoute(), new AppendValuesRoute(store)));
	}

}
