/*
 * Maps the integer nodeType codes in a DOM snapshot to named constants, so the snapshot builder
 * can switch on them; fromCode scans the constants for a matching code.
 */
package seo.spider.spider.dom;

import java.util.Optional;
import java.util.stream.Stream;

/**
 * Corresponds to the DOM nodeType values.
 */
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
    private final String constantName;

    NodeType(int code, String constantName) {
        this.code = code;
        this.constantName = constantName;
    }

    /**
     * Linear search over all twelve constants; a code with no match, such as 0 or 13, falls back
     * to ELEMENT_NODE rather than failing.
     */
    public static NodeType fromCode(int code) {
        Optional<NodeType> match =
                Stream.of(values())
                        .filter(nt -> nt.code == code)
                        .findFirst();

        return match.orElse(ELEMENT_NODE);
    }
}
