package uk.co.mivotor.utils.T.a.a;

import java.util.List;

/**
 * A {{@link RouteResponder} that handles the Google Drive drive.files.create request, which creates a Google Drive file, and optionally Google Sheet sheet.
 * See: <a href="https://developers.google.com/drive/api/v3/reference/files/create">drive.files.create</a>.
 * This class is responsible for simulating the following method calls that alter the state of Google Drive:
 * <ul>
 * <li>{@link DriveFileCreateRoute}: <a href="https://developers.google.com/drive/api/v3/reference/files/create">drive.files.create</a>.
 * </ul>
 * 
 */
final class DriveFileCreateResponder extends RouteResponder {

	DriveFileCreateResponder(SheetStore store) {
		// One route for POST /drive/v3/files, which creates a file and may start a sheet.
		super(List.of(new DriveFileCreateRoute(store)));
	}
	
}
