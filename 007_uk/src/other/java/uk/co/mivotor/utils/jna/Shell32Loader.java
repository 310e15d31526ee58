/*
 * Loads shell32 once, when the class initializes, with the custom function-name mapper and the
 * Unicode Win32 type mapper. If linking fails, the field stays null and getShell32 returns an
 * empty Optional, so callers must handle the missing library.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class Shell32Loader
{
	private static final Shell32 SHELL32 = load();

	public static Optional<Shell32> getShell32()
	{
		return Optional.ofNullable(SHELL32);
	}

	private static Shell32 load()
	{
		try
		{
			// Throws UnsatisfiedLinkError when the library cannot be found, such as on platforms
			// other than Windows.
			return Native.load("shell32", Shell32.class, loadOptions());
		}
		catch(UnsatisfiedLinkError e)
		{
			return null;
		}
	}

	private static Map<String, Object> loadOptions()
	{
		Map<String, Object> options = new HashMap<>();
		options.put(Library.OPTION_FUNCTION_MAPPER, new FunctionNameMapper());
		// The Unicode type mapper makes JNA pass strings as wide characters, matching the WString
		// argument.
		options.put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
		return options;
	}
}
