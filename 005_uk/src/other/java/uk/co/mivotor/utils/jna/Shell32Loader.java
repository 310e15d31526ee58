/*
 * Loads shell32 once, while the class is initialised, and binds it to the Shell32 interface. The
 * binding uses wide-string Win32 type mapping and an explicit table from Java method names to
 * native function names. It is handed out as an Optional, which is empty when loading failed.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.win32.W32APITypeMapper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class Shell32Loader {

    /**
     * Null when loading failed; static initialisation means the load is tried only once per class
     * loader.
     */
    private static final Shell32 shell32 = loadShell32();

    private Shell32Loader() {}

    public static Optional<Shell32> getShell32() {
        return Optional.ofNullable(shell32);
    }

    private static Shell32 loadShell32() {
        try {
            Map<String, Object> options = new HashMap<>();
            options.put(Library.OPTION_FUNCTION_MAPPER, new FunctionNameMapper());
            options.put(Library.OPTION_TYPE_MAPPER, W32APITypeMapper.UNICODE);
            return Native.load("shell32", Shell32.class, options);
        } catch (UnsatisfiedLinkError e) {
            // A missing library yields null rather than failing class initialisation, so callers
            // see an empty Optional.
            return null;
        }
    }

    private static final class FunctionNameMapper implements FunctionMapper {

        private static final Map<String, String> functionNames = new HashMap<>();
        static {
            // KEY: The java method name. VALUE: The native function name. Add additional mappings as needed...
            functionNames.put("setCurrentProcessExplicitAppUserModelID", "SetCurrentProcessExplicitAppUserModelID");
        }

        @Override
        public String getFunctionName(NativeLibrary library, Method method) {
            return functionNames.get(method.getName());
        }

    }

}
