package uk.co.mivotor.utils.jna;

import com.sun.jna.Native;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * In charge of loading the Shell32 library.
 */
public final class Shell32Loader {

	/**
	 * Loaded once when the class is first used; stays null for the process lifetime if loading
	 * failed.
	 */
	private static final Shell32 SHELL32 = loadShell32();

	/**
	 * Gets the loaded Shell32 library, if it could be loaded.
	 */
	public static Optional<Shell32> getShell32() {
		return Optional.ofNullable(SHELL32);
	}

	private static Shell32 loadShell32() {
		Shell32 shell32 = null;
		try {
			final Class<Shell32> shell32Class = Shell32.class;
			final Map<String, Object> shell32Options = new HashMap<>();
			shell32Options.put("function-mapper", new id406866189());
			shell32Options.put("type-mapper", W32APITypeMapper.UNICODE);
			// Uses the Unicode type mapper so Java strings are passed as wide strings to the
			// native call.
			shell32 = Native.load("shell32", shell32Class, shell32Options);
		} catch (final UnsatisfiedLinkError e) {
			// Ignore this, we just won't add an app id.
		}
		return shell32;
	}
}
