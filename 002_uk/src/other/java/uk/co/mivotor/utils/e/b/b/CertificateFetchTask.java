/*
 * Runs one certificate request behind a cancellable dialog. The constructor sets up the dialog.
 * id1986286646 combines request with the endpoint, the token and three values from the context to
 * get a result. Then, through the inherited id1986286646(Runnable), it calls dialog.id1986286646()
 * before handing that result to the consumer.
 */
package uk.co.mivotor.utils.e.b.b;

import java.util.function.Consumer;

import javafx.stage.Window;

import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id762949364;

final class CertificateFetchTask extends uk.co.mivotor.utils.utils.id185793919
{
	private final uk.co.mivotor.utils.D.a.id406866189 request;
	private final uk.co.mivotor.utils.V.c.h.id406866189 dialog;
	private final Consumer<uk.co.mivotor.utils.D.a.id185793919> resultConsumer;
	private id1434253325 context;
	private final String endpoint;
	private final String token;

	CertificateFetchTask (final id1434253325 context, final Window window, final uk.co.mivotor.utils.D.a.id406866189 request, final String endpoint, final String token, final Consumer cb)
	{
		this.context = context;
		this.request = request;
		this.endpoint = endpoint;
		this.token = token;
		this.resultConsumer = cb;

		final String title = uk.co.mivotor.utils.w.id142006137.id1986286646 (uk.co.mivotor.utils.i.id1986286646.id142006137 ("0DsOwrrvrwQlUru9tn/tezmWLmp5oUicyl5mOiB1COlP6BFYBgqzfiVLJUCfHCBhVy/u"));

		dialog = new uk.co.mivotor.utils.V.c.h.id406866189 (window, title, uk.co.mivotor.utils.V.c.h.id234677204.CANCELLABLE);
		dialog.id142006137 (new id1442529552 (title));
		// The cast fixes which functional interface this::id142006137 is adapted to, so the
		// matching dialog.id1986286646 overload is chosen.
		dialog.id1986286646 ((id762949364) this::id142006137);
	}

	@Override
	public void id1986286646()
	{
		// The context values are read when the task runs, not when it is built, so any change to
		// context.id499292051 in between is what gets used.
		final uk.co.mivotor.utils.D.a.id185793919 result = uk.co.mivotor.utils.D.a.id142006137.id1986286646 (request)
			.id1986286646
			(
				endpoint,
				token,
				context.id499292051.id1575318163().id(),
				context.id499292051.id1575318163().id142006137(),
				context.id499292051.id945878610()
);

		id1986286646(() ->
		{
			dialog.id1986286646();
			resultConsumer.accept (result);
		});
	}
}
