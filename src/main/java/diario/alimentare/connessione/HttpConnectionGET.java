package diario.alimentare.connessione;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Richiesta GET semplice: si imposta l'indirizzo con setHttpClient e executeRequest restituisce il
 * corpo della risposta, oppure null se la richiesta non riesce.
 */
public class HttpConnectionGET {

	private String url;

	/**
	 * Returns a new object on every call, not a shared one.
	 */
	public static HttpConnectionGET getInstance() {
		return new HttpConnectionGET();
	}

	public void setHttpClient(String url) {
		this.url = url;
	}

	/**
	 * Any failure, including an unset url, returns null, so callers must check the result.
	 */
	public String executeRequest() {
		try {
			// Goes through indirizzo, so diario.server redirects GET requests too.
			HttpURLConnection conn = (HttpURLConnection) new URL(HttpConnection.indirizzo(url)).openConnection();
			try {
				return HttpConnection.leggi(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
