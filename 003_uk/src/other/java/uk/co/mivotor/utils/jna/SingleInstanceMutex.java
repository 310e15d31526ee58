/*
 * Creates a named Win32 mutex without taking initial ownership; the returned handle is not kept.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.platform.win32.Kernel32;

public final class SingleInstanceMutex {

    public static void createMutex(final String mutexId) {
        Kernel32.INSTANCE.CreateMutex(null, false, mutexId);
    }
}
