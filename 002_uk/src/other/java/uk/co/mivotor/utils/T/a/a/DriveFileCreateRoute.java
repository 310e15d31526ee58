package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.drive.model.File;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

/**
 * A {{@link Route} that creates a Google Drive file, creating a {@link Sheet} under the supplied name but only if the Google Drive type is not a folder.
 * Simulates <a href="https://developers.google.com/drive/api/v3/reference/files/create">drive.files.create</a>, except that nothing is actually created in Google Drive.
 * The {@link Sheet} is placed in the provided store under the name of the newly created file.
 * 
 */
final class DriveFileCreateRoute implements Route {
	
	/**
	 * This is the same pattern as DriveFileListRoute. They never conflict only because one serves
	 * GET and the other serves POST.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/drive/v3/files.*$");
	
	private final SheetStore store;
		
	/**
	 * Create a route with the provided {@link SheetStore}.
	 * 
	 * @param store the store
	 */
	DriveFileCreateRoute(SheetStore store) {
		this.store = store;
	}

	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	@SneakyThrows
	public final String respond(Matcher m, InputStream requestStream) {
		// The only parts of the file metadata we care about are the mimeType, and the filename we are provided.
		// FIXME handle malformed json request
		byte[] fileMetaDataBytes = requestStream.readAllBytes(); 
		// Both mimeType and name must be present as JSON primitives; otherwise the call throws,
		// and RouteHandler turns that into a 500.
		JsonObject jsonObject = JsonParser.parseString(id1434253325.id1986286646(fileMetaDataBytes)).getAsJsonObject();
		String mimeType = jsonObject.getAsJsonPrimitive("mimeType").getAsString();
		String fileName = jsonObject.getAsJsonPrimitive("name").getAsString();
		// Folder creations return an id but open no sheet, so later appends keep going to the
		// previous sheet.
		if(!mimeType.endsWith("folder")) {
			this.store.startSheet(fileName);
		}
		File file = new File();
		// Every created file gets this same fixed id, so later spreadsheet paths carry it.
		file.setId("spreadsheetId");
		return RouteResponder.GSON.toJson(file);
	}

}
