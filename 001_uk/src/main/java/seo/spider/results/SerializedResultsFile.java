/*
 * Pairs a name with raw bytes; the array is stored and returned exactly as passed, without
 * copying.
 */
package seo.spider.results;

public final class SerializedResultsFile {
	private final byte[] content;
	private final String name;

	public SerializedResultsFile(byte[] content, String name) {
		super();
		this.content = content;
		this.name = name;
	}

	public final byte[] getContent() {
		return content;
	}

	public final String getName() {
		return name;
	}
}
