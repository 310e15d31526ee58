/*
 * An id284993349 that holds no values: its six value methods all throw
 * UnsupportedOperationException, so callers must not read or write through it. D_ returns a fresh
 * NullVisConfiguration and E_ returns the simple class name; these are the only calls that
 * succeed.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id649765253;

public final class NullVisConfiguration implements id284993349 {
	@Override
	public id284993349 D_() {
		return new NullVisConfiguration();
	}

	@Override
	public String id896187477() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void id1986286646(String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public id1442529552 id945878610() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void id1986286646(id1442529552 value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public id649765253 id2017611188() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void id1986286646(id649765253 value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String E_() {
		return NullVisConfiguration.class.getSimpleName();
	}
}
