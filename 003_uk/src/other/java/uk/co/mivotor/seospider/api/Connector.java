/*
 * Connects a given API connection, reporting failure as a localized exception.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.exceptions.LocalizedException;

interface Connector {

    void connect(final ApiConnection api) throws LocalizedException;
}
