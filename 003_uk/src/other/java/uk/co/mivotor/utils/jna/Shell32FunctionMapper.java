/*
 * Tells JNA which native shell32 export to bind for each Java interface method, mapping the
 * camel-case Java method name to the Windows export name.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class Shell32FunctionMapper implements FunctionMapper {

    private static final Map<String, String> functionNames = new HashMap<>();

    static {
        // The key is the Java method name and the value is the exported function's exact,
        // case-sensitive name.
        functionNames.put("setCurrentProcessExplicitAppUserModelID", "SetCurrentProcessExplicitAppUserModelID");
    }

    @Override
    public final String getFunctionName(NativeLibrary library, Method method) {
        return functionNames.get(method.getName());
    }
}
