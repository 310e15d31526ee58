/*
 * Audio link type: its constructor tags it LinkType.AUDIO, visitors are sent to the id1500234459
 * overload for this class, and its stream form is the parent's data followed by one long holding
 * this class's serialVersionUID.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AudioLink extends id1986286646 {

	private static final long serialVersionUID = 1;

	AudioLink(id1491090013 builder) {
		super(LinkType.AUDIO, builder);
	}

	@Override
	public final void id1986286646(id1500234459 visitor) {
		visitor.id1986286646(this);
	}

	@Override
	public final void id1986286646(ObjectOutputStream out)
		throws IOException {
		super.id1986286646(out);
		out.writeLong(serialVersionUID);
	}

	@Override
	protected final void id1986286646(ObjectInputStream in, long serialVersionUID)
		throws IOException, ClassNotFoundException {
		super.id1986286646(in, serialVersionUID);
		// Consumes and discards the long that the writing override appends, so whatever is read
		// next starts at the right place.
		in.readLong();
	}

	static AudioLink read(ObjectInputStream in, long serialVersionUID)
		throws IOException, ClassNotFoundException {
		// A fresh builder makes an empty link, which is then filled from the stream using the
		// caller's version.
		var builder = new id1491090013();
		var link = builder.id185793919();
		link.id1986286646(in, serialVersionUID);
		return link;
	}
}
