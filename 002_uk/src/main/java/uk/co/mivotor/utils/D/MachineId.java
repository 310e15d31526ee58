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
        // AppDirs.getInstance().getProductDir().
        return uk.co.mivotor.utils.machine.MachineId.loadOrCreate(f = AppDirs.getInstance().getProductDir().resolve("machine-id.txt").toFile());
    }
}
