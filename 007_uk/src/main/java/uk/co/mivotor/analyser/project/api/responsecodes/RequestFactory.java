package uk.co.mivotor.analyser.project.api.responsecodes;

import java.sql.Connection;
import java.util.function.Supplier;

/**
 * A factory interface for creating handlers that fetch data from a database.
 * 
 *
 */

public interface RequestFactory {
	/**
	 * Given a database source and the provided details, construct a new
	 * {@link uk.co.mivotor.analyser.db.a.AbstractView}.
	 * 
	 * @param connectionSupplier can supply connections to a database
	 * @param context details of the request
	 * @param requestCallback responds to feedback on the progress of the request
	 * @return a newly constructed handler
	 */
	uk.co.mivotor.analyser.db.a.AbstractView get(Supplier<Connection> connectionSupplier,
			UrlsRequest context, RequestCallback requestCallback);
}
