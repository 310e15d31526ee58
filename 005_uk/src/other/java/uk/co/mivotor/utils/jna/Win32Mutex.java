package uk.co.mivotor.utils.jna;

import com.sun.jna.platform.win32.Kernel32;

public final class Win32Mutex {

    private Win32Mutex() {}

    /**
     * Create a Win32 named mutex
     *
     * @param name the mutex name
     */
    public static void create(String name) {
        // The returned handle is discarded and never closed, so the named mutex lives until the
        // process exits.
        Kernel32.INSTANCE.CreateMutex(null, false, name);
    }

}
