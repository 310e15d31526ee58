package seo.spider.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import lombok.SneakyThrows;

import org.apache.poi.hssf.eventusermodel.HSSFEventFactory;
import org.apache.poi.hssf.eventusermodel.HSSFListener;
import org.apache.poi.hssf.eventusermodel.HSSFRequest;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Extracts shared strings from an {@code .xls} file in a memory saving way.
 */
public final class SharedStringReader implements HSSFListener {

	/**
	 * Loads the workbook once through the event API, keeps only the shared string table and then
	 * hands its strings out one at a time.
	 */
	private File file;
	private SSTRecord sstRecord;
	private int index;

	/**
	 * Constructor.
	 * @param file a file of the type {@code .xls}.
	 */
	public SharedStringReader(final File file) {
		this.file = file;
		sstRecord = null;
		index = 0;
	}

	/**
	 * Reads the next shared string, loading the shared string table from disk if needed.
	 * 
	 * @return a {@link String} contained in the {@code file} or {@code null} when reading
	 * has finished.
	 * @throws IOException a error has occurred.
	 */
	@SneakyThrows
	public final String nextString() {

		String nextString = null;

		// if we haven't stored the string table yet then read the whole file
		if (sstRecord == null) {
			// The whole Workbook stream is scanned; if no shared string table is found, every call
			// rescans the file and returns null.
			try (FileInputStream fIn = new FileInputStream(file);
				POIFSFileSystem poifs = new POIFSFileSystem(fIn);
				InputStream din = poifs.createDocumentInputStream("Workbook")) {
				final HSSFRequest req = new HSSFRequest();
				req.addListenerForAllRecords(this);
				final HSSFEventFactory factory = new HSSFEventFactory();
				factory.processEvents(req, din);
			}
		}

		//if we have got the table then get each string in turn
		if (sstRecord != null) {
			// Strings are returned in table order; after the last one, null is returned on every
			// later call.
			if (index < sstRecord.getNumUniqueStrings()) {
				nextString = sstRecord.getString(index).toString();
				index++;
			}
		}
		return nextString;
	}


	@Override
	public final void processRecord(final org.apache.poi.hssf.record.Record record) {
		// Only the shared string table record is kept; if there are several, the last one seen
		// wins.
		if (org.apache.poi.hssf.record.SSTRecord.sid == record.getSid()) {
			// we found the shared string table.
			sstRecord = (SSTRecord) record;
		}

	}

}
