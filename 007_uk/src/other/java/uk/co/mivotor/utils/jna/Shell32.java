package uk.co.mivotor.utils.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;
import com.sun.jna.win32.StdCallLibrary;

/**
 * JNA binding to shell32. Java method names are turned into the exported names by
 * FunctionNameMapper.
 */
public interface Shell32  extends StdCallLibrary
{

	/**
	 * MSDN: Sets the current process explicit Application User Model ID.
	 * @param appUserModelId This value is typically of the form
	 * CompanyName.ProductName.SubProduct.VersionInformation.
	 * @return If the function succeeds, it returns S_OK; otherwise it returns an
	 * <code>HRESULT</code> error code.
	 */
	NativeLong setCurrentProcessExplicitAppUserModelID(WString appUserModelId);
}
