/*
 * Handles a Sheets values-append POST by reading a JSON body whose values array holds rows of
 * cells. It adds each row as strings to the shared SheetStore and answers with a response that
 * only echoes the spreadsheet id.
 */
package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.sheets.v4.model.AppendValuesResponse;
import com.google.api.services.sheets.v4.model.UpdateValuesResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * A {{@link Route} that implements <a href="https://developers.google.com/sheets/api/reference/rest/v4/spreadsheets.values/append">spreadsheets.values.append</a>.
 * 
 */
final class AppendValuesRoute implements Route {
	
	/**
	 * Group 1 is the spreadsheet id and group 2 the range, and neither may contain a slash;
	 * /v4/spreadsheets/abc/values/Sheet1!A1:append gives abc and Sheet1!A1.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/v4/spreadsheets/([^/]+)/values/([^/]+):append$");
		
	private final SheetStore store;
		
	/**
	 * Create a route with the provided {@link SheetStore}.
	 * 
	 * @param store the store
	 */
	AppendValuesRoute(SheetStore store) {
		this.store = store;
	}

	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	@SneakyThrows
	public final String respond(Matcher m, InputStream requestStream) {
		// FIXME handle malformed json request
		byte[] requestBytes = requestStream.readAllBytes(); 
		JsonObject jsonObject = JsonParser.parseString(id1434253325.id1986286646(requestBytes)).getAsJsonObject();
		JsonArray values = jsonObject.getAsJsonArray("values");
		for(int i=0;i<values.size();i++) {
			JsonArray row = values.get(i).getAsJsonArray();
			List<String> rowContent = row.asList().stream().map(o -> o.getAsString()).toList();
			// Rows land in whichever sheet the store last started, so a Drive file-create POST
			// must come before any append; every cell is turned into text by getAsString.
			this.store.addRow(rowContent);
		}
		// NB: Just use the path we were given.
		String spreadsheetId = m.group(1);
		AppendValuesResponse response = new AppendValuesResponse();
		response.setSpreadsheetId(spreadsheetId);
		response.setUpdates(new UpdateValuesResponse());
		return RouteResponder.GSON.toJson(response);
	}

}
