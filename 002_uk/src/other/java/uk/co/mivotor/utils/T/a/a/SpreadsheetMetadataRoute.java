/*
 * Answers a spreadsheet get with fixed one-sheet metadata for the id in the path.
 */
package uk.co.mivotor.utils.T.a.a;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {{@link Route} that implements <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets/get">spreadsheets.get</a>.
 * 
 *
 */
final class SpreadsheetMetadataRoute implements Route {

	/**
	 * Without an end anchor this still has to match the whole path, because RouteResponder calls
	 * matches(); /v4/spreadsheets/abc/values/A1 fails here and falls through to SheetValuesRoute.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)");
	
	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	public final String respond(Matcher m, InputStream requestStream) {
		String spreadsheetId = m.group(1);
		return SpreadsheetMetadataResponder.spreadsheetJson(spreadsheetId);
	}

}
