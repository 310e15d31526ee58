package uk.co.mivotor.utils.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 *
 * Provides functionality from {@code shell32.dll}.
 *
 */
@DontObfuscate(reason = "Methods map to native functions by name")
public interface Shell32 extends StdCallLibrary {

    /**
     *
     * Calls the SetCurrentProcessExplicitAppUserModelID function
     * from {@code shell32.dll}.
     *
     * @param appID the appID to set
     * @return an {@code HRESULT} value
     */
    NativeLong setCurrentProcessExplicitAppUserModelID(WString appID);

}
