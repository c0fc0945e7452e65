/*
 * Starts a JDK HttpServer on a free loopback port and points HttpConnection at it through the
 * PROPRIETA_SERVER property. It then checks what a POST actually sends: only the path of the given
 * https address is kept, and the five form fields udid, password, email, session and json arrive
 * decoded. It also checks that the response body comes back unchanged as a string.
 */
package diario.alimentare.connessione;

import static org.junit.Assert.assertEquals;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

	private HttpServer server;

	@After
	public void ferma() {
		// Clearing the property keeps later tests from reaching this stopped server. stop(0)
		// closes it without waiting for exchanges.
		System.clearProperty(HttpConnection.PROPRIETA_SERVER);
		server.stop(0);
	}

	@Test
	public void inviaICinqueCampiAlServerImpostato() throws Exception {
		final Map<String, String> ricevuti = new HashMap<String, String>();
		// Port 0 lets the system choose a free port. Backlog 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", scambio -> {
			ricevuti.put("percorso", scambio.getRequestURI().toString());
			ricevuti.put("metodo", scambio.getRequestMethod());
			String corpo = new String(scambio.getRequestBody().readAllBytes(), "UTF-8");
			for (String campo : corpo.split("&")) {
				// The limit of 2 keeps any '=' inside a value, such as in the encoded JSON, as
				// part of that value.
				String[] kv = campo.split("=", 2);
				// Decoding turns the encoded form of "p w" back into the space the assert expects.
				ricevuti.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
			}
			byte[] risposta = "{\"risposta\":\"true\"}".getBytes("UTF-8");
			scambio.sendResponseHeaders(200, risposta.length);
			scambio.getResponseBody().write(risposta);
			scambio.close();
		});
		server.start();
		System.setProperty(HttpConnection.PROPRIETA_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());

		JSONObject json = new JSONObject().put("peso", "72,5");
		// The four strings map in order to the udid, password, email and session fields, as the
		// asserts below show.
		String risposta = new HttpConnection(RuntimeEnvironment.getApplication(), "POST",
				"https://server.example/API/profilo.php").Connection("u1", "p w", "a@b.it", "s9", json);

		assertEquals("{\"risposta\":\"true\"}", risposta);
		assertEquals("/API/profilo.php", ricevuti.get("percorso"));
		assertEquals("POST", ricevuti.get("metodo"));
		assertEquals("u1", ricevuti.get("udid"));
		assertEquals("p w", ricevuti.get("password"));
		assertEquals("a@b.it", ricevuti.get("email"));
		assertEquals("s9", ricevuti.get("session"));
		// The comma in "72,5" must survive form encoding inside the JSON field.
		assertEquals("72,5", new JSONObject(ricevuti.get("json")).getString("peso"));
	}

}
