/*
 * Accepts a Sheets batchUpdate POST without reading its body and replies with a response carrying
 * only the spreadsheet id taken from the path.
 */
package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetResponse;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {{@link Route} that implements <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/batchUpdate">spreadsheets.batchUpdate</a>.
 * 
 * 
 */
final class BatchUpdateRoute implements Route {
	
	/**
	 * The :batchUpdate suffix keeps this pattern apart from the append and getByDataFilter routes
	 * in the same responder; /v4/spreadsheets/abc:batchUpdate yields abc.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+):batchUpdate$");

	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	public final String respond(Matcher m, InputStream requestStream) {
		String spreadsheetId = m.group(1);
		
		// NB: Just use the path we were given.
		BatchUpdateSpreadsheetResponse response = new BatchUpdateSpreadsheetResponse();
		response.setSpreadsheetId(spreadsheetId);
		return RouteResponder.GSON.toJson(response);
	}

}
