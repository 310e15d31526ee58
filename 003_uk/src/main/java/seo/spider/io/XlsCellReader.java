/*
 * Returns an XLS workbook's unique shared strings one per call. It does this by streaming the
 * file's Workbook stream through POI's event API with itself as listener, keeping the shared
 * string table record when it is seen. Strings come out in table order, once each, rather than
 * cell by cell.
 */
package seo.spider.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lombok.Lombok;
import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Reads XLS
 */
public final class XlsCellReader implements HSSFListener
{
    private File file;
    private SSTRecord sstRecord;
    private int stringIndex;

    public XlsCellReader(File file)
    {
        this.file = file;
        sstRecord = null;
        stringIndex = 0;
    }

    public final String nextString()
    {
        try
        {
            String result = null;
            if (sstRecord == null)
            {
                // The first call parses the whole workbook. If no shared string table is found,
                // sstRecord stays null, so each later call opens and scans the file again and
                // returns null.
                try (FileInputStream fis = new FileInputStream(file);
                        POIFSFileSystem fileSystem = new POIFSFileSystem(fis);
                        InputStream dis = fileSystem.createDocumentInputStream("Workbook"))
                {
                    HSSFRequest request = new HSSFRequest();
                    request.addListenerForAllRecords(this);
                    HSSFEventFactory factory = new HSSFEventFactory();
                    factory.processEvents(request, dis);
                }
            }
            
            if (sstRecord != null)
            {
                // Once stringIndex reaches the unique-string count, every further call returns
                // null.
                if (stringIndex < sstRecord.getNumUniqueStrings())
                {
                    result = sstRecord.getString(stringIndex).toString();
                    stringIndex++;
                }
            }

            return result;
        }
        catch (Throwable e)
        {
            // Any failure, checked or not, is rethrown unchanged without being declared.
            throw Lombok.sneakyThrow(e);
        }
    }
    
    @Override
    public final void processRecord(Record record)
    {
        // See if we've found the SST record
        if (252 == record.getSid())
        {
            sstRecord = (SSTRecord)record;
        }
    }
}
