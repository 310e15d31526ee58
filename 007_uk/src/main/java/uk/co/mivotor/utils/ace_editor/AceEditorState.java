/*
 * Package-private holder of two integer counters, revision and sequence, both starting at zero;
 * the controller creates one per editor.
 */
package uk.co.mivotor.utils.ace_editor;

final class AceEditorState {
    private int revision = 0;
    private int sequence = 0;

    AceEditorState() {
    }
}
