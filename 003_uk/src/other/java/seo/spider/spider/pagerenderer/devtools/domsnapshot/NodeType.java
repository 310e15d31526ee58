/*
 * Maps numeric node type codes to enum constants through fromType, which always returns a constant
 * and never null; each constant carries its code and a name string.
 */
package seo.spider.spider.pagerenderer.devtools.domsnapshot;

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

    private final int mType;
    private final String mName;

    NodeType(final int type, final String name) {
        mType = type;
        mName = name;
    }

    /**
     * Scans the constants in declaration order and returns the first whose code equals type, so
     * fromType(3) gives TEXT_NODE, while any code outside 1 to 12, such as 0 or 99, falls back to
     * ELEMENT_NODE.
     */
    public static NodeType fromType(final int type) {
        return Stream.of(values())
            .filter(e -> e.mType == type)
            .findFirst()
            .orElse(ELEMENT_NODE);
    }
}
