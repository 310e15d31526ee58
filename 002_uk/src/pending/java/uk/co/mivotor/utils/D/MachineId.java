package uk.co.mivotor.utils.D;

import java.io.File;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Reads a machine-id.txt file
 */
public final class MachineId {
    public static String readMachineId() {
        File f;
        // The file sits directly under the directory from
        // id649765253.id1986286646().id142006137().
        return uk.co.mivotor.utils.x.id1986286646.id1986286646(f = AppDirs.id1986286646().id142006137().resolve("machine-id.txt").toFile());
    }
}
