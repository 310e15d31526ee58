/*
 * Answers a getByDataFilter POST with the same fixed metadata as a spreadsheet get, ignoring any
 * filter in the body.
 */
package uk.co.mivotor.utils.T.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {{@link Route} that implements <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/getByDataFilter">spreadsheets.getByDataFilter</a>.
 * 
 */
final class GetByDataFilterRoute implements Route {
	
	private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+):getByDataFilter$");
	
	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	public final String respond(Matcher m, InputStream requestStream) {
		// For /v4/spreadsheets/abc:getByDataFilter the id is abc, which is echoed in the metadata
		// and its URL.
		String spreadsheetId = m.group(1);		
		
		return SpreadsheetMetadataResponder.spreadsheetJson(spreadsheetId);
	}

}
