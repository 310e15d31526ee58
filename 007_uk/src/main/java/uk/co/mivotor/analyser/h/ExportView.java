/*
 * Callbacks an exporter uses to drive its view: setup, progress, errors, refresh, hiding progress
 * and cancellation.
 */
package uk.co.mivotor.analyser.h;

import uk.co.mivotor.utils.utils.Progress;

public interface ExportView {

    void prepareExport();

    void showError(String error);

    void showStatus(Progress status);

    void refresh();

    void hideProgress();

    void exportCancelled();
}
