/*
 * Calls the Windows shell32 function that sets the process's explicit AppUserModelID. The library
 * comes from Shell32Loader, and both an absent library and a failed call are only logged as
 * warnings.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ShellAppUserModelId
{
	private static final Logger LOG = LogManager.getLogger(ShellAppUserModelId.class);

	private ShellAppUserModelId()
	{
	}

	public static void set(String userModelId)
	{
		Shell32Loader.getShell32().ifPresentOrElse(
				shell32 -> {
					NativeLong hResult = shell32.setCurrentProcessExplicitAppUserModelID(new WString(userModelId));
					// S_OK is 0, so any nonzero HRESULT means failure; it is logged and not
					// thrown.
					if(hResult.longValue() != 0)
					{
						LOG.warn("Unable to set current process explicit AppUserModelID to: {}", userModelId);
					}
				},
				() -> LOG.warn("shell32.dll is not loaded")
		);
	}
}
