/*
 * Tells JNA which exported function to call for each Java method. The one entry maps the
 * lower-case-first Java name to the exported name, which starts with an upper-case letter.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class FunctionNameMapper implements FunctionMapper
{
	private static final Map<String, String> FUNCTION_NAMES;

	static
	{
		FUNCTION_NAMES = new HashMap<>();
		FUNCTION_NAMES.put("setCurrentProcessExplicitAppUserModelID",
				"SetCurrentProcessExplicitAppUserModelID");
	}

	@Override
	public String getFunctionName(NativeLibrary library, Method method)
	{
		// A method name that has no entry in the map returns null.
		return FUNCTION_NAMES.get(method.getName());
	}
}
