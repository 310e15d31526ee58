/*
 * Two position constants, each holding a fixed short value that getValue returns.
 */
package uk.co.mivotor.seospider.dom;

public enum DocumentPosition {

	DOCUMENT_POSITION_CONTAINS(
			(short)8),
	DOCUMENT_POSITION_CONTAINED_BY(
			(short)10);
	
	final short mValue;
	
	private DocumentPosition(short s) {
		mValue = s;
	}

	public final short getValue() {
		return mValue;
	}
}
