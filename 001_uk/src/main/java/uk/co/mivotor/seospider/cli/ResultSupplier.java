package uk.co.mivotor.seospider.cli;

import uk.co.mivotor.utils.savelocation.SaveLocation;

/**
 * Supplies a save location.
 */
@FunctionalInterface
public interface ResultSupplier {

    /**
     * Called to obtain the location where results are saved.
     */
    SaveLocation get();
}
