package diario.alimentare.connessione;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import android.content.Context;

/**
 * Una richiesta alle API del server: i campi udid, password, email, session e json vanno nel
 * corpo come form urlencoded, la risposta torna come testo.
 */
public class HttpConnection {

	/** Impostazione: se presente sostituisce schema, host e porta di ogni indirizzo del server. */
	public static final String PROPRIETA_SERVER = "diario.server";

	protected Context context;
	protected String metodo;
	protected String url;

	public HttpConnection(Context context, String metodo, String url) {
		this.context = context;
		this.metodo = metodo;
		this.url = url;
	}

	/**
	 * Sends the five fields with method metodo and returns the body as text. getInputStream throws
	 * IOException on connection failure and on error statuses.
	 */
	public String Connection(String udid, String password, String email,
			String sessionKey, JSONObject json) throws IOException {
		// A null field goes out as an empty value, for example "session=".
		String corpo = "udid=" + codifica(udid) + "&password=" + codifica(password)
				+ "&email=" + codifica(email) + "&session=" + codifica(sessionKey)
				+ "&json=" + codifica(json == null ? null : json.toString());
		HttpURLConnection conn = (HttpURLConnection) new URL(indirizzo(url)).openConnection();
		try {
			conn.setRequestMethod(metodo);
			// Must be set before getOutputStream to send a body.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(corpo.getBytes("UTF-8"));
			out.close();
			return leggi(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * null becomes ""; otherwise "a b&c" becomes "a+b%26c".
	 */
	static String codifica(String valore) throws IOException {
		return valore == null ? "" : URLEncoder.encode(valore, "UTF-8");
	}

	/**
	 * Reads to end of stream and closes it. Decoding the whole buffer at the end keeps multibyte
	 * characters split across reads intact.
	 */
	static String leggi(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int letti;
		while ((letti = in.read(b)) != -1) {
			buffer.write(b, 0, letti);
		}
		in.close();
		return buffer.toString("UTF-8");
	}

	/** L'indirizzo da chiamare: con l'impostazione diario.server resta solo il percorso. */
	static String indirizzo(String url) {
		String server = System.getProperty(PROPRIETA_SERVER);
		if (server == null || server.length() == 0) {
			return url;
		}
		int inizioPercorso = url.indexOf('/', url.indexOf("://") + 3);
		return server + (inizioPercorso < 0 ? "/" : url.substring(inizioPercorso));
	}

}
