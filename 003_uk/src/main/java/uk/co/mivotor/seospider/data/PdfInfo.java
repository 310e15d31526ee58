/*
 * Holds a PDF's page count plus subject, author, creation date and modification date, and moves
 * them through object streams behind a leading long header. The write method puts -1 for a null
 * instance, or the version 1 followed by the four strings and then the page count. The read method
 * returns null on -1 and otherwise reads the fields back in that same order, so the two methods
 * must change together.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils2;

/**
 * Container for PDF information
 */
public final class PdfInfo {

	private static final long serialVersionUID = 1L;
	/**
	 * Written in place of a version when the instance is null; read treats it as "no data" and
	 * returns null.
	 */
	private static final long NULL_MARKER = -1;
	public static final PdfInfo EMPTY = new PdfInfo();
	private int pageNumbers = 0;
	String mSubject = "";
	String mAuthor = "";
	String mCreationDate = "";
	String mModificationDate = "";

	private PdfInfo() {}

	public PdfInfo(int pageNumbers, String subject, String author, String creationDate, String modificationDate) {
		this.pageNumbers = pageNumbers;
		// Each text argument is cut by TextUtils2.truncateToWidth to width 250 before it is
		// stored, while the page count is kept as given.
		this.mSubject = TextUtils2.truncateToWidth(subject, 250);
		this.mAuthor = TextUtils2.truncateToWidth(author, 250);
		this.mCreationDate = TextUtils2.truncateToWidth(creationDate, 250);
		this.mModificationDate = TextUtils2.truncateToWidth(modificationDate, 250);
	}

	public int getPageNumbers() {
		return pageNumbers;
	}

	public String getSubject() {
		return mSubject;
	}

	public String getAuthor() {
		return mAuthor;
	}

	public String getCreationDate() {
		return mCreationDate;
	}

	public String getModificationDate() {
		return mModificationDate;
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("PDFInfo", this)
				.append("mPageNumbers", pageNumbers)
				.append("mSubject", mSubject)
				.append("mAuthor", mAuthor)
				.append("mCreationDate", mCreationDate)
				.append("mModificationDate", mModificationDate)
				.toString();
	}

	public static void write(PdfInfo pdfInfo, ObjectOutputStream out) throws IOException {
		if (pdfInfo == null) {
			out.writeLong(NULL_MARKER);
			return;
		}

		final long version = 1;
		out.writeLong(version);

		// The page count goes last, after the four UTF strings, so read must take it last as well.
		out.writeUTF(pdfInfo.mSubject);
		out.writeUTF(pdfInfo.mAuthor);
		out.writeUTF(pdfInfo.mCreationDate);
		out.writeUTF(pdfInfo.mModificationDate);
		out.writeInt(pdfInfo.pageNumbers);
	}

	public static PdfInfo read(ObjectInputStream in) throws IOException {
		PdfInfo pdfInfo = null;

		// Any header other than -1 counts as data present; the version value is not checked, so
		// the field order below must match write exactly.
		final long fileMarker = in.readLong();
		if (fileMarker != NULL_MARKER) {
			pdfInfo = new PdfInfo();
			pdfInfo.mSubject = in.readUTF();
			pdfInfo.mAuthor = in.readUTF();
			pdfInfo.mCreationDate = in.readUTF();
			pdfInfo.mModificationDate = in.readUTF();
			pdfInfo.pageNumbers = in.readInt();
		}
		return pdfInfo;
	}
}
