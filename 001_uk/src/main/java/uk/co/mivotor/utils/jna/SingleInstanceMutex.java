package uk.co.mivotor.utils.jna;

import com.sun.jna.platform.win32.Kernel32;

public final class SingleInstanceMutex {

    /**
     * Creates a named mutex through the Windows kernel.
     *
     * @param mutexName The mutex name
     */
    public static void createMutex(final String mutexName) {
        // The handle is never closed, so the named mutex lasts as long as the process; the result
        // and any existing-mutex error are ignored.
        Kernel32.INSTANCE.CreateMutex(null, false, mutexName);
    }
}
