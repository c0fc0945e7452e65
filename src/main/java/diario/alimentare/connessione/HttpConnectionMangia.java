package diario.alimentare.connessione;

import android.content.Context;

/**
 * La connessione usata per le chiamate del pasto (mangia.php): stesso formato di HttpConnection.
 */
public class HttpConnectionMangia extends HttpConnection {

	/**
	 * Adds nothing: the request is built entirely by HttpConnection.
	 */
	public HttpConnectionMangia(Context context, String metodo, String url) {
		super(context, metodo, url);
	}

}
