/*
 * Maps the integer node-type codes in a DOM snapshot to named constants, so the builder can switch
 * on them instead of on raw numbers.
 */
package seo.spider.spider.b.a.b;

import java.util.stream.Stream;

enum NodeType {
	ELEMENT_NODE(1, "ELEMENT_NODE"),
	ATTRIBUTE_NODE(2, "ATTRIBUTE_NODE"),
	TEXT_NODE(3, "TEXT_NODE"),
	CDATA_SECTION_NODE(4, "CDATA_SECTION_NODE"),
	ENTITY_REFERENCE_NODE(5, "ENTITY_REFERENCE_NODE"),
	ENTITY_NODE(6, "ENTITY_NODE"),
	PROCESSING_INSTRUCTION_NODE(7, "PROCESSING_INSTRUCTION_NODE"),
	COMMENT_NODE(8, "COMMENT_NODE"),
	DOCUMENT_NODE(9, "DOCUMENT_NODE"),
	DOCUMENT_TYPE_NODE(10, "DOCUMENT_TYPE_NODE"),
	DOCUMENT_FRAGMENT_NODE(11, "DOCUMENT_FRAGMENT_NODE"),
	NOTATION_NODE(12, "NOTATION_NODE");

	private final int code;
	private final String label;

	NodeType(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public static NodeType fromCode(int code) {
		// Scans the constants in order; a code that matches none, such as 99, falls back to
		// ELEMENT_NODE.
		return Stream.of(NodeType.values()).filter(n -> n.code == code).findFirst().orElse(ELEMENT_NODE);
	}
}
