/*
 * Callback that takes an ExportPreset to apply; ExportSection runs each one registered with it.
 */
package uk.co.mivotor.seospider.exports;

public interface ExportPresetApplier {

    void apply(ExportPreset preset);

}
