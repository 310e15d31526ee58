/*
 * StoreFactory passes IGNORE to its config-driven stores and UPDATE to all others.
 */
package uk.co.mivotor.seospider.storage.memory;

public enum UpdateMode {

    IGNORE,
    UPDATE

}
