/*
 * Tells JNA which exported name to call for each Java interface method; the only entry maps the
 * lowercase-initial Java name to the capitalised native name.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class FunctionNameMapper implements FunctionMapper {

    private static final Map<String, String> functionNames = new HashMap<>();

    static {
        functionNames.put("setCurrentProcessExplicitAppUserModelID", "SetCurrentProcessExplicitAppUserModelID");
    }

    @Override
    public String getFunctionName(NativeLibrary library, Method method) {
        // Methods without an entry get null.
        return functionNames.get(method.getName());
    }
}
