/*
 * Loads shell32 once, when the class initialises, and exposes it as an Optional. The Optional is
 * empty when loading throws UnsatisfiedLinkError.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.win32.W32APITypeMapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class Shell32Loader {

    private static final Shell32 shell32 = loadShell32();

    public static Optional<Shell32> getShell32() {
        return Optional.ofNullable(shell32);
    }

    private static Shell32 loadShell32() {
        try {
            final Map<String, Object> options = new HashMap<>();
            options.put(Library.OPTION_FUNCTION_MAPPER, new Shell32FunctionMapper());
            // UNICODE type mapping passes Java strings to native code as wide-character strings.
            options.put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
            return Native.load("shell32", Shell32.class, options);
        } catch (final UnsatisfiedLinkError e) {
            // Returning null here makes getShell32 return an empty Optional instead of failing
            // class initialisation.
            return null;
        }
    }
}
