/*
 * Names the two ways a conflict can be handled: ignore or update.
 */
package uk.co.mivotor.seospider.storage.a;

public enum ConflictPolicy {
    IGNORE,
    UPDATE
}
