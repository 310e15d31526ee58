/*
 * Writes every field of an AmpResult to an object stream in one fixed order, headed by format
 * version 17. Plain values use the stream's own methods, lists go through ListSerialiser with a
 * per-element writer, and nested parts use their own static writers. Any failure, checked or not,
 * leaves as the original throwable through rethrow, so write declares no exceptions.
 */
package uk.co.mivotor.seospider.data;

import java.io.ObjectOutputStream;

final class ResultWriter {

	public static void write(AmpResult result, ObjectOutputStream out) {
		try {
			final long serialVersionUID = 17;
			// A reader must consume fields in exactly this order and with the same types; adding,
			// dropping or reordering a write shifts every later read.
			out.writeLong(serialVersionUID);
			out.writeUTF(result.id1986286646_3);
			out.writeUTF(result.id142006137_2);
			out.writeUTF(result.id185793919);
			out.writeBoolean(result.id406866189_2);
			out.writeInt(result.id);
			out.writeUTF(result.id234677204);
			out.writeLong(result.id1434253325);

			out.writeBoolean(result.id247932021);
			out.writeBoolean(result.id499292051);
			out.writeUTF(result.id1491090013_2);
			out.writeUTF(result.id1702790497);
			out.writeInt(result.id896187477);
			out.writeUTF(result.id995128248);
			out.writeInt(result.id284993349);
			out.writeUTF(result.id1088717679);
			uk.co.mivotor.utils.N.id1986286646.id1986286646(result.id762949364, out);
			uk.co.mivotor.utils.N.id1986286646.id1986286646(result.id1042291041, out);
			out.writeInt(result.id2070281971);
			out.writeInt(result.id1575318163);

			out.writeFloat(result.id1310657467);
			uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646
				(result.id1248119542_2, out, Heading::id1986286646);
			uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646
				(result.id1801461608, out, MetaRefresh::write);
			uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646
				(result.id1500234459, out,
					uk.co.mivotor.utils.serialisation.Serialisers.id142006137());
			result.id575491747.id1986286646(out);
			result.id1432038781.id1986286646(out);
			uk.co.mivotor.utils.N.id.id1986286646
				(result.id1193039905, out,
					uk.co.mivotor.utils.serialisation.Serialisers.integerSerialiser(),
					uk.co.mivotor.utils.serialisation.Serialisers.integerSerialiser());
			// The second writer given here writes each value as a list, one element at a time
			// through Serialisers.id406866189.
			uk.co.mivotor.utils.N.id.id1986286646
				(result.id117210739, out,
					uk.co.mivotor.utils.serialisation.Serialisers.integerSerialiser(),
					(i, o) -> uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(i, o,
						uk.co.mivotor.utils.serialisation.Serialisers.id406866189()));
			out.writeBoolean(result.id1879221382);
			uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646
				(result.id990626564, out,
					uk.co.mivotor.utils.serialisation.Serialisers.id142006137());
			out.writeBoolean(result.id414690076);
			AmpData.id1986286646(result.id617849390, out);
			uk.co.mivotor.seospider.structured.data.raw.RawStructuredData.id1986286646
				(result.id346525037, out);

			out.writeUTF(result.id695894389);
			out.writeBoolean(result.id1152718549);

			out.writeBoolean(result.id2019801722);
			out.writeBoolean(result.id1102471842);
			// The form, header and cookie fields are each passed through their collection class's
			// static id1986286646 before being written.
			uk.co.mivotor.utils.N.id1986286646.id1986286646
				(uk.co.mivotor.seospider.data.htmlforms.HtmlFormCollection.id1986286646
					(result.id42875753), out);
			uk.co.mivotor.utils.N.id1986286646.id1986286646
				(uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.id1986286646
					(result.id408850257), out);
			uk.co.mivotor.utils.N.id1986286646.id1986286646
				(uk.co.mivotor.seospider.data.httpheaders.HttpHeaderCollection.id1986286646
					(result.id1970062486), out);
			uk.co.mivotor.utils.N.id1986286646.id1986286646
				(uk.co.mivotor.seospider.data.cookies.CookieCollection.id1986286646
					(result.id376108964), out);
			// writeObject uses Java serialization, so this value must be Serializable or writing
			// throws NotSerializableException.
			out.writeObject(result.id1822181302);
			out.writeBoolean(result.id124064123);
			out.writeBoolean(result.id475717657);
			out.writeBoolean(result.id1494061527);
			out.writeBoolean(result.id2127871556);

			out.writeBoolean(result.id2105954258);
			out.writeLong(result.id573624955);
			out.writeInt(result.id1813236583);
			CrawlerModeData.id1986286646(result.id649765253, out);
			CrawlerModeData.id1986286646(result.id1442529552, out);
			PdfInfo.id1986286646(result.id1552810295, out);
			ReadabilityStats.id1986286646(result.id1699739783, out);
			uk.co.mivotor.seospider.validation.HtmlValidationResult.id1986286646
				(result.id572566409, out);
			ImageInfo.id1986286646(result.id1922569416, out);
			out.writeInt(result.id1114862765);
			out.writeBoolean(result.id1730246999);
			out.writeInt(result.id945878610);
			HeadingValidationData.id1986286646(result.id733702327, out);
			out.writeObject(result.id1777820263);
			// ExtendedRecord reads these three back in this order as two UTF strings and a double.
			out.writeUTF(result.id1546695552);
			out.writeUTF(result.id476788963);
			out.writeDouble(result.id558649308);

			uk.co.mivotor.utils.N.id.id1986286646
				(result.id1575041401, out,
					uk.co.mivotor.utils.serialisation.Serialisers.integerSerialiser(),
					(i, o) -> uk.co.mivotor.utils.serialisation.ListSerialiser.id1986286646(i, o,
						uk.co.mivotor.utils.serialisation.Serialisers.id406866189()));
			out.writeInt(result.id2017611188);
			out.writeLong(result.id1847847967);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows any throwable, including checked ones, without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so nothing is checked at run time and the caught object is
		// thrown unchanged; the caller's throw statement only tells the compiler that write ends
		// there.
		throw (T) thrown;
	}
}
