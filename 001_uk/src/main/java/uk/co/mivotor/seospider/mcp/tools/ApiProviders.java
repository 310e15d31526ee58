package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;
import java.util.stream.Collectors;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ai.AbstractAiConnection;

/** Tool-side view of the external APIs SEO Spider can connect to.
 *
 *  <p>Providers are looked up by their {@code name}, case-insensitively, and
 *  listed in {@link API#getProviders()}'s order. */
final class ApiProviders {

	/** Connectors for every registered provider, in {@link API#getProviders()} order. */
	static List<ApiConnector> listProviders(ApiManager api) {
		// One connector per API.getProviders() entry, so its length always matches API.getProviders().
		return API.getProviders().stream()
				.map(api::<ApiConnector>getApi)
				.toList();
	}

	/** The connector for {@code name} (case-insensitive), or an
	 *  {@link McpToolException} listing every valid provider. */
	static ApiConnector findProvider(ApiManager api, String name) {
		// Surrounding whitespace is dropped, but the error message echoes the name as given.
		String key = name.trim();
		return listProviders(api).stream()
				.filter(connector -> connector.getProvider().getName().equalsIgnoreCase(key))
				.findFirst()
				.orElseThrow(() -> new McpToolException(
						"provider '" + name + "' is not recognised. Valid providers are: "
								+ API.getProviders().stream()
										.map(API::getName)
										.map(p -> "'" + p + "'")
										.collect(Collectors.joining(", "))
								+ ". Call sf_list_api_connections to see the connection state and "
								+ "stored credentials of each."
				));
	}

	/** Warning listing the AI APIs that have prompts but are not connected, or
	 *  an empty string. Callers append it straight onto a tool reply. */
	static String buildUnconnectedWarning(ApiManager api) {
		// Only AI connections that have prompts but are not connected are named, for example "'X',
		// 'Y'".
		String list = listProviders(api).stream()
				.filter(AbstractAiConnection.class::isInstance)
				.map(AbstractAiConnection.class::cast)
				.filter(ApiConnector::hasPrompts)
				.filter(c -> !c.isConnected())
				.map(c -> "'" + c.getProvider().getName() + "'")
				.collect(Collectors.joining(", "));
		// The leading ". " lets callers tack this onto a reply that ends without a full stop; an
		// empty list gives "", which leaves the reply unchanged.
		return list.isBlank() ? ""
				: ". Warning: The following API(s) are enabled but not connected: "
						+ list + ". Call sf_connect_api to connect.";
	}

	/** {@link API#getProviders()} as a JSON array of quoted names. */
	static String listProviderNames() {
		// For example two APIs A and B give ["A", "B"], which can go straight into a JSON schema
		// enum.
		return API.getProviders().stream()
				.map(p -> "\"" + p.getName() + "\"")
				.collect(Collectors.joining(", ", "[", "]"));
	}

}
