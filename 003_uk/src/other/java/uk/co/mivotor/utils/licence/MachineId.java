/*
 * Reads the machine identifier as text from machine-id.txt in the product directory that AppDirs
 * provides.
 */
package uk.co.mivotor.utils.licence;

import uk.co.mivotor.utils.io.TextFiles;
import uk.co.mivotor.utils.utils.AppDirs;

public final class MachineId {

    public static String readMachineId() {
        var sfProductDirs = AppDirs.getInstance();
        var machineIdFile = sfProductDirs.getProductDir().resolve("machine-id.txt");
        return TextFiles.readText(machineIdFile.toFile());
    }
}
