package uk.co.mivotor.a;

import uk.co.mivotor.utils.M.ExportResult;

/**
 * Called after a successful export; open carries the exporter's choice to open the output.
 */
public interface ExportListener {
    void onExported(ExportResult exportResult, boolean open);
}
