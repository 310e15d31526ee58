/*
 * Creates a Windows named mutex that the caller does not own, and discards the returned handle.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.platform.win32.Kernel32;

public final class NamedMutex
{

	public static void create(String mutexName)
	{
		Kernel32.INSTANCE.CreateMutex(null, false, mutexName);
	}

}
