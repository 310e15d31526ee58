/*
 * Callback that ExportAction calls with the chosen location and the chooser's confirmed flag.
 */
package uk.co.mivotor.a;

import uk.co.mivotor.utils.savelocation.SaveLocation;

public interface ExportListener {
    void onExported(SaveLocation exportResult, boolean open);
}
