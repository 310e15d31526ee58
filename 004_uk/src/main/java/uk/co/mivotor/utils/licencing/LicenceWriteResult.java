/*
 * Immutable outcome of writing the licence file: a success flag plus an error message, which
 * LicenceFile leaves empty on success and fills from the exception on failure.
 */
package uk.co.mivotor.utils.licencing;

public class LicenceWriteResult {

	private final boolean success;
	private final String errorMsg;
	
	public LicenceWriteResult(boolean success, String errorMsg) {
		this.success = success;
		this.errorMsg = errorMsg;
	}

	public boolean success() {
		return success;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	@Override
	public String toString() {
		return "LicenceWriteResult [mSuccess=" + success + ", mErrorMsg=" + errorMsg + "]";
	}
}
