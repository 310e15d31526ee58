package uk.co.mivotor.utils.T.a.a;

import com.google.api.services.drive.model.FileList;

import java.io.InputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A {{@link Route} for the Drive drive.files.List request.
 * See: <a href="https://developers.google.com/drive/api/v3/reference/files/list">drive.files.list</a>.
 * This {@link Route} returns a {@link FileList} with no items.
 * 
 */
final class DriveFileListRoute implements Route {
	
	/**
	 * Any path under /drive/v3/files matches, including sub-paths and file ids.
	 */
	private static final Pattern PATTERN = Pattern.compile("^/drive/v3/files.*$");

	@Override
	public final Matcher matcher(String path) {
		return PATTERN.matcher(path);
	}

	@Override
	public final String respond(Matcher m, InputStream requestStream) {
		FileList fileList = new FileList();
		// Files is set to an empty list rather than left null, so the JSON carries "files": [].
		fileList.setFiles(List.of());
		return RouteResponder.GSON.toJson(fileList);
	}

}
