/*
 * Language setting backed by launch-file lines, whose constructor rejects a null or empty list
 * only after the store has already been built from it.
 */
package uk.co.mivotor.utils.A;

import java.util.List;

import uk.co.mivotor.utils.B.id1434253325;

public final class ListLanguageSetting extends BaseLanguageSetting {

	public ListLanguageSetting(List<String> launchFile, String fileName) {
		super(new id1434253325(launchFile, fileName));
		if (launchFile == null || launchFile.isEmpty()) {
			throw new IllegalArgumentException("Launch file must be present");
		}
	}

}
