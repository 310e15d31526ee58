/*
 * Kinds of markdown token the renderer switches on, including the blockquote push and pop markers.
 */
package uk.co.mivotor.seospider.markdown;

enum NodeType {
    TEXT,
    RAW,
    NEWLINE,
    LIST_MARKER,
    BLOCKQUOTE_PUSH,
    BLOCKQUOTE_POP;

}
