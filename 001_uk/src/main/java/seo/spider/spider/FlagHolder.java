/*
 * Immutable wrapper for one boolean, set through the Lombok-generated constructor and read through
 * its getter.
 */
package seo.spider.spider;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
@Getter
public final class FlagHolder {

    private final boolean value;

}
