/*
 * Covers sign-up starting from the Login screen: the privacy screen, accepting or refusing it, and
 * the form. Submitting the form either creates the account on the server and opens the profile, or
 * is refused. Each helper builds on the previous one. The form is filled without the surname, so
 * each test decides when invia adds it and submits.
 */
package diario.alimentare.registazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.login.Login;
import diario.alimentare.profilo.ProfiloActivity;
import diario.shared_pref.MySharedPref;
import diario.stub.Stato.Utente;
import food.diary.R;

public class RegistrazioneTest extends ProvaConServer {

	/** Dal Login, "Registrati", la privacy e la sua risposta. */
	private Activity privacy(String mail) throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText(mail);
		login.findViewById(R.id.buttonRegistrati).performClick();
		Activity privacy = prossima(login);
		assertTrue(privacy instanceof PrivacyActivity);
		return privacy;
	}

	/** Accetta la privacy e compila il modulo, con la mail scritta nel Login, senza il cognome. */
	private Activity modulo(String mail) throws Exception {
		Activity privacy = privacy(mail);
		privacy.findViewById(R.id.button2).performClick();
		Activity modulo = prossima(privacy);
		((EditText) modulo.findViewById(R.id.editText2)).setText("segreta");
		((EditText) modulo.findViewById(R.id.editText3)).setText("Luca");
		return modulo;
	}

	/**
	 * Fills the surname last and clicks save without waiting, so the callers wait for the outcome
	 * themselves.
	 */
	private static void invia(Activity modulo) {
		((EditText) modulo.findViewById(R.id.editText4)).setText("Verdi");
		modulo.findViewById(R.id.button1).performClick();
	}

	@Test
	public void registraEApreIlProfilo() throws Exception {
		Activity modulo = modulo("luca.verdi@example.it");
		invia(modulo);
		Activity profilo = prossima(modulo);
		assertTrue(profilo instanceof ProfiloActivity);
		Utente u = server.stato.utenti.get("luca.verdi@example.it");
		assertEquals("Verdi", u.cognome);
		assertEquals("segreta", u.password);
		// The session key saved in shared preferences must be one the server issued for this user.
		assertTrue(u.sessioni.contains(MySharedPref.getSharedPrefObject(profilo).getSessionKey()));
		assertEquals("Luca", new DatabaseHelper(profilo).getUtente().getNome());
	}

	@Test
	public void mailGiaRegistrata() throws Exception {
		Activity modulo = modulo("mario.rossi@example.it");
		// A submission without the surname is refused before any request is sent.
		modulo.findViewById(R.id.button1).performClick();
		assertEquals("Errore: Tutti i campi sono obbligatori", ShadowToast.getTextOfLatestToast());
		invia(modulo);
		aspetta(() -> "Errore: Mail gi\ufffd presente nel sistema.".equals(ShadowToast.getTextOfLatestToast()));
		// The user count stays at two, so the duplicate mail added no account.
		assertEquals(2, server.stato.utenti.size());
	}

	@Test
	public void rifiutaLaPrivacy() throws Exception {
		// An empty mail is enough to reach the privacy screen.
		Activity privacy = privacy("");
		privacy.findViewById(R.id.button1).performClick();
		// Refusing asks for confirmation; its positive button returns to Login and finishes the
		// privacy screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(prossima(privacy) instanceof Login);
		assertTrue(privacy.isFinishing());
	}

}
