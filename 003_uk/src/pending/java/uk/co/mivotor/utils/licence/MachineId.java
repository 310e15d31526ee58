package uk.co.mivotor.utils.licence;

import uk.co.mivotor.utils.io.TextFiles;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class MachineId {

    public static String readMachineId() {
        var sfProductDirs = ProductDirs.create();
        var machineIdFile = sfProductDirs.getProductDir().resolve("machine-id.txt");
        return TextFiles.readText(machineIdFile.toFile());
    }
}
