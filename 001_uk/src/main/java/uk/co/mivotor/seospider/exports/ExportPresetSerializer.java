/*
 * Writes every persisted field of an ExportPreset to an object stream in one fixed order and reads
 * them back. Lists go through ListSerialiser with a write or read function for each element.
 * readObject fills the wrapped preset in place, so both methods must keep exactly the same field
 * order, or stored data is read into the wrong fields.
 */
package uk.co.mivotor.seospider.exports;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.seospider.scheduler.OutputMode;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.serialisation.ListSerialiser;

/**
 * Serialiser for {@link ExportPreset}.
 */
final class ExportPresetSerializer
{
    /**
     * The preset being written, or the one whose fields readObject assigns directly.
     */
    private ExportPreset preset;

    ExportPresetSerializer(final ExportPreset preset)
    {
        this.preset = Objects.requireNonNull(preset);
    }

    private void writeObject(final ObjectOutputStream oos) throws IOException
    {
        // writeUTF throws NullPointerException on a null string, and name() does so on a null
        // enum, so all these fields must be non-null when writing. A string whose modified UTF-8
        // form exceeds 65535 bytes fails with UTFDataFormatException.
        oos.writeInt(preset.mVersion);
        oos.writeUTF(preset.mName);

        ListSerialiser.writeList(preset.mTabFilters, oos, TabFilter::serialize);

        ListSerialiser.writeList(preset.mBulkExports, oos, FlattenedMenuNode::write);
        ListSerialiser.writeList(preset.mReports, oos, FlattenedMenuNode::write);

        ListSerialiser.writeList(preset.mCustomSummaryColumns, oos, CustomSummaryExportColumn::writeTo);

        oos.writeUTF(preset.mOutputFolder);
        oos.writeUTF(preset.mFilenamePattern);
        oos.writeUTF(preset.mDriveAccount);
        // Enums are stored by constant name, so renaming an OutputMode or FileType constant makes
        // previously written data unreadable.
        oos.writeUTF(preset.mOutputMode.name());
        oos.writeUTF(preset.mExportFormat.name());

        oos.writeBoolean(preset.mCreateSitemap);
        oos.writeBoolean(preset.mCreateImagesSitemap);
        oos.writeBoolean(preset.mExportCustomSummary);
        oos.writeBoolean(preset.mSaveCrawl);
        oos.writeBoolean(preset.mConsolidateSpreadsheets);

        oos.writeBoolean(preset.mSkipEmptyReports);
    }

    private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        preset.mVersion = ois.readInt();
        preset.mName = ois.readUTF();

        preset.mTabFilters = ListSerialiser.readList(ois, TabFilter::deserialize);

        preset.mBulkExports = ListSerialiser.readList(ois, FlattenedMenuNode::read);
        preset.mReports = ListSerialiser.readList(ois, FlattenedMenuNode::read);

        preset.mCustomSummaryColumns = ListSerialiser.readList(ois, CustomSummaryExportColumn::readFrom);

        preset.mOutputFolder = ois.readUTF();
        preset.mFilenamePattern = ois.readUTF();
        preset.mDriveAccount = ois.readUTF();
        // valueOf throws IllegalArgumentException if the stored name matches no current constant,
        // which aborts the read part way through filling the preset.
        preset.mOutputMode = OutputMode.valueOf(ois.readUTF());
        preset.mExportFormat = FileType.valueOf(ois.readUTF());

        preset.mCreateSitemap = ois.readBoolean();
        preset.mCreateImagesSitemap = ois.readBoolean();
        preset.mExportCustomSummary = ois.readBoolean();
        preset.mSaveCrawl = ois.readBoolean();
        preset.mConsolidateSpreadsheets = ois.readBoolean();

        preset.mSkipEmptyReports = ois.readBoolean();
    }
}
