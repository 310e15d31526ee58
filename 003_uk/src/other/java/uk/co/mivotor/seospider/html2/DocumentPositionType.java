/*
 * Two named position kinds, each carrying a fixed short value returned by getValue.
 */
package uk.co.mivotor.seospider.html2;

public enum DocumentPositionType {
	DOCUMENT_POSITION_CONTAINS((short) 8),
	DOCUMENT_POSITION_CONTAINED_BY((short) 10);

	private short value;

	private DocumentPositionType (short value) {
		this.value = value;
	}

	public final short getValue () {
		return value;
	}
}
