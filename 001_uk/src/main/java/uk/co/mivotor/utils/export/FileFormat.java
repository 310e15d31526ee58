/*
 * Names the three sheet formats that writer creation chooses between.
 */
package uk.co.mivotor.utils.export;

public enum FileFormat {
    XLS,
    XLSX,
    GSHEET
}
