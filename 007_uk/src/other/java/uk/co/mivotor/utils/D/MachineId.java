package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.utils.id64248245;

/**
 * Retrieves the machine id.
 */
public final class MachineId {


    /**
     * Reads the machine id from the {@code machine-id.txt} file.
     *
     * @return machine id
     */
    public static String get() {
        // The ID is read from a file with a fixed name. It is part of the key hash in
        // LeaseChecker, so a different ID makes existing keys fail.
        return uk.co.mivotor.utils.y.id1162298492.id1162298492(id64248245.id1162298492().id().resolve("machine-id.txt").toFile());
    }
}
