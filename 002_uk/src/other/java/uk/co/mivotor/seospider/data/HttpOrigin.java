/*
 * Builder subclass of id142006137 that sets origin LinkOrigin.HTTP, returns itself from
 * id142006137() and builds an id1822181302 from itself, also through id1986286646().
 */
package uk.co.mivotor.seospider.data;

public final class HttpOrigin extends id142006137 {

	public HttpOrigin() {
		id142006137 = LinkOrigin.HTTP;
	}

	@Override
	protected final id142006137 id142006137() {
		return this;
	}

	public final id1822181302 build() {
		return new id1822181302(this);
	}

	@Override
	public final id1986286646 id1986286646() {
		return build();
	}
}
