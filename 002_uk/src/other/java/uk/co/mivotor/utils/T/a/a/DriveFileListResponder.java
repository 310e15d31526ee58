package uk.co.mivotor.utils.T.a.a;

import java.util.List;

/**
 * A {{@link RouteResponder} that handles the Drive drive.files.List request.
 * See: <a href="https://developers.google.com/drive/api/v3/reference/files/list">drive.files.list</a>.
 * This {@link RouteResponder} returns an empty list.
 * 
 */
final class DriveFileListResponder extends RouteResponder {

	DriveFileListResponder() {
		// One route registered for GET /drive/v3/files.
		super(List.of(new DriveFileListRoute()));
	}
	
}
