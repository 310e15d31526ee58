/*
 * Loads shell32 once, when the class is initialised, and keeps it in a static field. Callers
 * receive it wrapped in an Optional that is empty when loading failed.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Loads shell32.dll through JNA that allows access to the native function SetCurrentProcessExplicitAppUserModelID
 */
public final class Shell32Loader {

    private static final Shell32 shell32 = loadShell32();

    public static Optional<Shell32> getShell32() {
        return Optional.ofNullable(shell32);
    }

    private static Shell32 loadShell32() {
        Shell32 shell32;
        try {
            Map<String, Object> options = new HashMap<>();
            // The mapper turns Java method names into exported names, and the UNICODE type mapper
            // makes Java strings map to wide-character types.
            options.put(Library.OPTION_FUNCTION_MAPPER, new FunctionNameMapper());
            options.put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
            shell32 = Native.load("shell32", Shell32.class, options);
        } catch (UnsatisfiedLinkError e) {
            // shell32.dll is not present
            shell32 = null;
        }
        // A null here is what makes getShell32 return an empty Optional.
        return shell32;
    }
}
