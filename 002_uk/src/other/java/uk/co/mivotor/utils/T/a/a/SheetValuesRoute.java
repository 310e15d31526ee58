/*
 * Answers a values-get request with whatever rows SheetValues currently holds, marked as row-major
 * and labelled with the range from the path.
 */
package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.sheets.v4.model.ValueRange;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {{@link Route} that implements <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets.values/get">spreadsheets.values.get</a>.
 * 
 */
final class SheetValuesRoute implements Route {

	/**
	 * Unlike the spreadsheet id, the range may contain slashes;
	 * /v4/spreadsheets/abc/values/Sheet1!A1:B2 gives the range Sheet1!A1:B2.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)/values/(.+)$");
	
	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	public final String respond(Matcher m, InputStream requestStream) {
		String range = m.group(2);
		ValueRange vr = new ValueRange();
		vr.setMajorDimension("ROWS");
		vr.setRange(range);
		vr.setValues(SheetValues.values());
		return RouteResponder.GSON.toJson(vr);
	}

}
