/*
 * Writes an ExportPreset's fields to an object stream in one fixed order and reads them back into
 * the same wrapped preset, setting its fields directly. Lists go through a shared helper that is
 * given a per-element codec, strings through writeUTF, enums by constant name, and flags as single
 * booleans. The read side must match the write side field for field.
 */
package uk.co.mivotor.seospider.exports;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.e.b.id762949364;
import uk.co.mivotor.seospider.scheduler.OutputMode;

final class ExportPresetSerialization {

    /**
     * The preset both methods act on; readObject overwrites its fields in place and does not
     * create a new preset.
     */
    private ExportPreset preset;


    ExportPresetSerialization(ExportPreset exportPreset) {
        preset = exportPreset;
    }


    /**
     * The stream holds no field names, so adding, removing or reordering a field here needs the
     * same change in readObject, or every later value is misread; writeUTF rejects null strings
     * and strings whose encoded form exceeds 65535 bytes.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(preset.mVersion);
        out.writeUTF(preset.mName);
        uk.co.mivotor.utils.N.id406866189.id1986286646(preset.mTabFilters, out, id762949364::id1986286646);
        uk.co.mivotor.utils.N.id406866189.id1986286646(preset.mBulkExports, out, uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
        uk.co.mivotor.utils.N.id406866189.id1986286646(preset.mReports, out, uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
        uk.co.mivotor.utils.N.id406866189.id1986286646(preset.mCustomSummaryColumns, out, uk.co.mivotor.seospider.scheduler.c.id1986286646::id1986286646);
        out.writeUTF(preset.mOutputFolder);
        out.writeUTF(preset.mDriveAccount);
        // Enums are stored by name(), so renaming a constant makes older data fail in valueOf with
        // IllegalArgumentException, while reordering constants does no harm.
        out.writeUTF(preset.mOutputMode.name());
        out.writeUTF(preset.mExportFormat.name());
        out.writeBoolean(preset.mCreateSitemap);
        out.writeBoolean(preset.mCreateImagesSitemap);
        out.writeBoolean(preset.mExportCustomSummary);
        out.writeBoolean(preset.mSaveCrawl);
        out.writeBoolean(preset.mConsolidateSpreadsheets);
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        preset.mVersion = in.readInt();
        preset.mName = in.readUTF();
        preset.mTabFilters = uk.co.mivotor.utils.N.id406866189.id1986286646(in, id762949364::id1986286646);
        preset.mBulkExports = uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
        preset.mReports = uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
        preset.mCustomSummaryColumns = uk.co.mivotor.utils.N.id406866189.id1986286646(in, uk.co.mivotor.seospider.scheduler.c.id1986286646::id1986286646);
        preset.mOutputFolder = in.readUTF();
        preset.mDriveAccount = in.readUTF();
        preset.mOutputMode = OutputMode.valueOf(in.readUTF());
        preset.mExportFormat = uk.co.mivotor.seospider.exports.id406866189.valueOf(in.readUTF());
        preset.mCreateSitemap = in.readBoolean();
        preset.mCreateImagesSitemap = in.readBoolean();
        preset.mExportCustomSummary = in.readBoolean();
        preset.mSaveCrawl = in.readBoolean();
        preset.mConsolidateSpreadsheets = in.readBoolean();
    }

}
