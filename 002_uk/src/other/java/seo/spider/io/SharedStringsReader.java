/*
 * Returns a workbook file's strings one per call, taken by index from its shared strings table or,
 * when that table is missing or empty, from an id406866189 fallback on the same file. The package
 * is reverted right after the table is read, and close() releases only the fallback.
 */
package seo.spider.io;

import java.io.File;

import lombok.SneakyThrows;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStrings;

public final class SharedStringsReader {

	private File file;

	private SharedStrings sharedStrings;
	private int index;

	private id406866189 fallback;

	public SharedStringsReader(final File file) {
		this.file = file;
		sharedStrings = null;
		index = 0;
		fallback = null;
	}

	@SneakyThrows
	public String readString() {

		String s = null;

		if (sharedStrings == null) {

			final OPCPackage opcp = OPCPackage.open(file);
			sharedStrings = new XSSFReader(opcp).getSharedStringsTable();
			opcp.revert();
		}

		if (sharedStrings != null && sharedStrings.getUniqueCount() > 0) {

			if (index < sharedStrings.getUniqueCount()) {

				s = sharedStrings.getItemAt(index).getString();
				index++;
			}
		} else {

			if (fallback == null) {
				fallback = new id406866189(
						new uk.co.mivotor.utils.s.id406866189(file));
			}

			s = fallback.id1986286646();
		}

		return s;
	}

	public void close() {
		if (fallback != null) {
			fallback.id142006137();
			fallback = null;
		}
	}
}
