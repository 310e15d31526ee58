/*
 * Writes an ExportPreset's fields to an object stream and reads them back into the same preset,
 * one field at a time in a single fixed order. The stream carries no field names, so both methods
 * must list the fields in the same order with matching types; adding, removing or reordering a
 * field on one side only misreads every field after it.
 */
package uk.co.mivotor.seospider.exports;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.fields.ListSerialisation;

final class ExportPresetSerializer {
    /**
     * writeObject reads from this reference and readObject writes into it; the constructor takes
     * no copy.
     */
    private ExportPreset preset;

    ExportPresetSerializer(ExportPreset preset) {
        this.preset = preset;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.writeInt(preset.mVersion);
        // writeUTF throws NullPointerException on a null string, so the name, output folder and
        // drive account must be non-null before writing.
        oos.writeUTF(preset.mName);
        ListSerialisation.writeList(preset.mTabFilters, oos, TabFilter::write);
        ListSerialisation.writeList(preset.mBulkExports, oos, FlattenedMenuNode::write);
        ListSerialisation.writeList(preset.mReports, oos, FlattenedMenuNode::write);
        ListSerialisation.writeList(preset.mCustomSummaryColumns, oos, LocalizedName::writeTo);
        oos.writeUTF(preset.mOutputFolder);
        oos.writeUTF(preset.mDriveAccount);
        // Enums are stored by constant name, so renaming an OutputMode or ExportFormat constant
        // makes data written earlier fail in valueOf with IllegalArgumentException.
        oos.writeUTF(preset.mOutputMode.name());
        oos.writeUTF(preset.mExportFormat.name());
        oos.writeBoolean(preset.mCreateSitemap);
        oos.writeBoolean(preset.mCreateImagesSitemap);
        oos.writeBoolean(preset.mExportCustomSummary);
        oos.writeBoolean(preset.mSaveCrawl);
        oos.writeBoolean(preset.mConsolidateSpreadsheets);
    }

    /**
     * Replaces every field of the held preset; the version is read first, but the rest of the
     * layout is read the same way whatever version it holds.
     */
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        preset.mVersion = ois.readInt();
        preset.mName = ois.readUTF();
        preset.mTabFilters = ListSerialisation.readList(ois, TabFilter::read);
        preset.mBulkExports = ListSerialisation.readList(ois, FlattenedMenuNode::read);
        preset.mReports = ListSerialisation.readList(ois, FlattenedMenuNode::read);
        preset.mCustomSummaryColumns = ListSerialisation.readList(ois, LocalizedName::readFrom);
        preset.mOutputFolder = ois.readUTF();
        preset.mDriveAccount = ois.readUTF();
        preset.mOutputMode = OutputMode.valueOf(ois.readUTF());
        preset.mExportFormat = ExportFormat.valueOf(ois.readUTF());
        preset.mCreateSitemap = ois.readBoolean();
        preset.mCreateImagesSitemap = ois.readBoolean();
        preset.mExportCustomSummary = ois.readBoolean();
        preset.mSaveCrawl = ois.readBoolean();
        preset.mConsolidateSpreadsheets = ois.readBoolean();
    }
}
