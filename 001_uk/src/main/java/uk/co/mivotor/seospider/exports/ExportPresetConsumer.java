/*
 * Callback that receives one ExportPreset at a time through accept.
 */
package uk.co.mivotor.seospider.exports;

public interface ExportPresetConsumer
{
    void accept(ExportPreset exportPreset);
}
