/*
 * Tests the login screen against the test server: a successful login stores the user and a session
 * the server knows, a stored session skips straight to Home, input and connection errors each
 * raise their own toast, and password recovery reaches the server.
 */
package diario.alimentare.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.home.HomeActivity;
import diario.shared_pref.MySharedPref;
import food.diary.R;

public class LoginTest extends ProvaConServer {

	private static Login apri() {
		return Robolectric.buildActivity(Login.class).setup().get();
	}

	private static void scrivi(Login login, String email, String password) {
		((EditText) login.findViewById(R.id.editText1)).setText(email);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
	}

	@Test
	public void entraInHomeESalvaLUtente() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		assertTrue(home instanceof HomeActivity);
		DatabaseHelper db = new DatabaseHelper(home);
		assertEquals("mario.rossi@example.it", db.getUtente().getMail());
		assertEquals("Mario", db.getUtente().getNome());
		// The session key saved in shared preferences must be one that the server's Stato lists
		// for this user.
		assertTrue(server.stato.utenti.get("mario.rossi@example.it").sessioni
				.contains(MySharedPref.getSharedPrefObject(home).getSessionKey()));
	}

	@Test
	public void restaCollegato() throws Exception {
		entra("anna.bianchi@example.it", "password2");
		// After a login, a new Login finishes itself and starts Home.
		Login login = apri();
		assertTrue(login.isFinishing());
		assertTrue(prossima(login) instanceof HomeActivity);
	}

	@Test
	public void erroriDiAccesso() throws Exception {
		Login login = apri();
		scrivi(login, "mario.rossi@example.it", "");
		login.findViewById(R.id.button1).performClick();
		assertEquals("Tutti i campi sono obbligatori", ShadowToast.getTextOfLatestToast());
		scrivi(login, "mario rossi@example", "password1");
		login.findViewById(R.id.button1).performClick();
		assertEquals("Errore: Email non valida", ShadowToast.getTextOfLatestToast());
		// Offline, the connection toast appears right after the click, while the reply to a wrong
		// password arrives later and must be awaited.
		inLinea(false);
		scrivi(login, "mario.rossi@example.it", "password1");
		login.findViewById(R.id.button1).performClick();
		assertEquals("Riprovare errore di connessione", ShadowToast.getTextOfLatestToast());
		inLinea(true);
		scrivi(login, "mario.rossi@example.it", "sbagliata");
		login.findViewById(R.id.button1).performClick();
		aspetta(() -> "Errore login non riuscito".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login keeps the screen open and writes no database.
		assertFalse(login.isFinishing());
		assertFalse(login.getDatabasePath("DiarioAlimentare.db").exists());
	}

	@Test
	public void recuperaPassword() throws Exception {
		Login login = apri();
		// With the email field empty, recovery only warns; once an address is entered, the server
		// must record the request before the confirmation toast appears.
		login.findViewById(R.id.recuperaPassword).performClick();
		assertEquals("Attenzione!!\nInserisci una email valida nel campo Email", ShadowToast.getTextOfLatestToast());
		scrivi(login, "anna.bianchi@example.it", "");
		login.findViewById(R.id.recuperaPassword).performClick();
		aspetta(() -> server.stato.richiesteRecupero.contains("anna.bianchi@example.it"));
		aspetta(() -> ShadowToast.getTextOfLatestToast().startsWith("Le verra' inviata una mail"));
	}

}
