/*
 * Callback that receives a single ExportPreset through accept.
 */
package uk.co.mivotor.seospider.exports;

public interface ExportPresetListener {

  void accept(ExportPreset exportPreset);

}
