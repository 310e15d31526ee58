/*
 * Supplies the Windows executable path to the AppRestarter base by taking the directory this class
 * was loaded from and appending the launcher file name.
 */
package uk.co.mivotor.a;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

import uk.co.mivotor.utils.utils.AppRestarter;

public class ExecutablePath extends AppRestarter {

	public ExecutablePath() {
		super("screamingfroglogfileanalyser");
	}

	@Override
	protected final String getWindowsExecutable() {

		final String path = ExecutablePath.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		// Keeping everything up to and including the last slash gives the directory; with no
		// slash, lastIndexOf yields -1 and the prefix is empty.
		final String dirPath = StringUtils.substring(path, 0, Strings.CS.lastIndexOf(path, "/") + 1);
		// The location path is URL-encoded, with spaces as %20 for example, so it is decoded as
		// UTF-8 before the name is appended.
		return URLDecoder.decode(dirPath, StandardCharsets.UTF_8) + "MivoTorLogFileAnalyser.exe";
	}

}
