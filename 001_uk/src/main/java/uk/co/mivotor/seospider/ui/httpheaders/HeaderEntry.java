/*
 * Holds one header name with one of its values as an immutable table row; only classes in this
 * package can create one.
 */
package uk.co.mivotor.seospider.ui.httpheaders;

public final class HeaderEntry {
	
	private final String name;
	private final String value;
	
	HeaderEntry(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String getName() {
		return name;
	}

	public final String getValue() {
		return value;
	}

}
