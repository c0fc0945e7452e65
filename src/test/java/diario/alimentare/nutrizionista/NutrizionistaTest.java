/*
 * Drives the nutritionist screens through Robolectric against the server that ProvaConServer
 * supplies. Each test logs in as one of two seeded users, opens a menu entry and then checks
 * texts, toasts, started intents and the records left in server.stato and the local
 * DatabaseHelper. One user already has a nutritionist and lands on the details screen. The other
 * has none and goes through the search-by-area and by-code flows. The spinner and click helpers
 * each wait until the selection or the expected toast is visible, so the assertions that follow
 * see the finished change.
 */
package diario.alimentare.nutrizionista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import food.diary.R;

public class NutrizionistaTest extends ProvaConServer {

	/**
	 * Seeded user with no nutritionist; the tests log her in with password2.
	 */
	private static final String ANNA = "anna.bianchi@example.it";

	/**
	 * The cast throws ClassCastException if id names a view that is not a TextView.
	 */
	private static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Every position whose item equals voce is selected in turn, so with duplicates the last one
	 * wins. If voce is absent nothing is selected and the closing wait cannot be satisfied.
	 */
	private static void scegli(Activity a, int id, String voce) throws InterruptedException {
		Spinner s = (Spinner) a.findViewById(id);
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).equals(voce))
				s.setSelection(i);
		aspetta(() -> voce.equals(s.getSelectedItem()));
	}

	/**
	 * A toast with the same text left by an earlier step satisfies the wait at once.
	 */
	private static void tocca(Activity a, int id, String atteso) throws InterruptedException {
		a.findViewById(id).performClick();
		aspetta(() -> atteso.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Con un nutrizionista: salvato e mostrato nei dettagli, da cui si scrive e si chiama. */
	@Test
	public void conDietologoApreIDettagli() throws Exception {
		// Mario already has a nutritionist, so the association entry opens the details screen and
		// not the association choice.
		Activity d = prossima(dalMenu(entra("mario.rossi@example.it", "password1"), "Richiedi Associazione"));
		assertTrue(d instanceof DettagliDietologoActivity);
		assertEquals("Biologa nutrizionista Giulia Verdi", testo(d, R.id.TextView03));
		assertEquals("Via Roma 10", testo(d, R.id.via));
		assertEquals("02 1234567", testo(d, R.id.telefono));
		assertEquals("giulia.verdi@example.it", testo(d, R.id.email));
		assertEquals("Riceve su appuntamento dal lunedi' al venerdi'", testo(d, R.id.note));
		// Besides being shown, the nutritionist's code is stored in the local database.
		assertEquals("NUT001", new DatabaseHelper(d).getDietologo().getIdDietologo());

		d.findViewById(R.id.gridmail).performClick();
		// The mail click starts a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT extra.
		Intent invio = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, invio.getAction());
		assertEquals("giulia.verdi@example.it", invio.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// With telephony switched off, the call button must answer with a toast and start nothing.
		// Telephony is then switched back on to check the ACTION_CALL intent and its tel: URI,
		// which is built from the displayed number.
		shadowOf(d.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
		d.findViewById(R.id.gridTelefono).performClick();
		assertEquals("Ci dispiace il suo device non supporta le chiamate!", ShadowToast.getTextOfLatestToast());
		shadowOf(d.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		d.findViewById(R.id.gridTelefono).performClick();
		Intent chiamata = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, chiamata.getAction());
		assertEquals("tel:02 1234567", chiamata.getDataString());
	}

	/** Senza nutrizionista: le due strade con i footer del server, poi la richiesta per zona. */
	@Test
	public void senzaDietologoChiedePerZona() throws Exception {
		// Anna has no nutritionist, so the screen shows the two footer texts sent by the server.
		Activity a = prossima(dalMenu(entra(ANNA, "password2"), "Richiedi Associazione"));
		assertTrue(a instanceof AssociatiAdUnDietologo);
		assertEquals("Non sei ancora associato a un nutrizionista.", testo(a, R.id.footer1));
		assertEquals("Inserisci il codice del tuo nutrizionista oppure cercane uno nella tua zona.", testo(a, R.id.footer2));
		// Clicking this layout opens the area search screen.
		a.findViewById(R.id.LinearLayout1).performClick();
		Activity c = prossima(a);

		// With only the region chosen the search is refused by toast, so the province is picked
		// next.
		scegli(c, R.id.spinner_regione, "Lombardia");
		tocca(c, R.id.buttonCerca, "Attenzione inserisci sia la tua regione che la tua provincia");
		scegli(c, R.id.spinner_province, "Milano");
		EditText citta = (EditText) c.findViewById(R.id.editTextCitta), cap = (EditText) c.findViewById(R.id.editTextCap);
		// An empty city is reported as an error on the EditText, not as a toast.
		c.findViewById(R.id.buttonCerca).performClick();
		assertEquals("Inserisci la tua citta'", citta.getError().toString());
		citta.setText("Milano");
		cap.setText("201");
		c.findViewById(R.id.buttonCerca).performClick();
		assertEquals("Inserisci un CAP calido", cap.getError().toString());
		// Neither invalid attempt reached the server, because no area request was recorded.
		assertTrue(server.stato.richiesteZona.isEmpty());

		cap.setText("20100");
		// The toast joins the reply's title and message, which names the nutritionists matched by
		// province or region.
		tocca(c, R.id.buttonCerca, "Richiesta inviata Ti contattera' presto un nutrizionista della tua zona: Giulia Verdi (Milano).");
		assertEquals(Map.of("email", ANNA, "cap", "20100", "provincia", "Milano", "regione", "Lombardia", "citta", "Milano"),
				server.stato.richiesteZona.get(0));
		// Once the request is sent, the search screen finishes itself.
		assertTrue(c.isFinishing());
	}

	/** Per codice: vuoto non fa nulla, sconosciuto fallisce, una email invita, un codice noto associa. */
	@Test
	public void perCodice() throws Exception {
		// This menu entry opens the code screen itself, with no next activity to follow.
		Activity c = dalMenu(entra(ANNA, "password2"), "Inserisci Codice");
		EditText codice = (EditText) c.findViewById(R.id.editText1);
		// Comparing toast counts proves that an empty code shows no toast at all, which a text
		// comparison could not prove.
		int toast = ShadowToast.shownToastCount();
		c.findViewById(R.id.button1).performClick();
		aspetta(() -> true);
		assertEquals(toast, ShadowToast.shownToastCount());

		// An unknown code fails. An email address is treated as an invitation: it is recorded in
		// server.stato.inviti and no screen is started.
		codice.setText("XYZ999");
		tocca(c, R.id.button1, "Associazione NON riuscita");
		codice.setText("nuovo.dietologo@example.it");
		tocca(c, R.id.button1, "Dietologo correttamente invitato!");
		assertEquals(Map.of("email", ANNA, "invitato", "nuovo.dietologo@example.it"), server.stato.inviti.get(0));
		assertNull(shadowOf(c).peekNextStartedActivity());

		// A known code associates the user. The details screen opens, both the local database and
		// the server's user record now hold NUT002, and the nutritionist's city is stored locally.
		codice.setText("NUT002");
		c.findViewById(R.id.button1).performClick();
		Activity d = prossima(c);
		assertEquals("Medico dietologo Paolo Neri", testo(d, R.id.TextView03));
		assertEquals("paolo.neri@example.it", testo(d, R.id.email));
		DatabaseHelper db = new DatabaseHelper(d);
		assertEquals("Torino", db.getDietologo().getCitta());
		assertEquals("NUT002", db.getUtente().getIdDietologo());
		assertEquals("NUT002", server.stato.utenti.get(ANNA).codicedietologo);
	}

	/** Fuori linea nessuna richiesta parte: la verifica avvisa e si chiude, il codice avvisa. */
	@Test
	public void fuoriLinea() throws Exception {
		Activity home = entra(ANNA, "password2");
		// Going offline after login makes the association entry warn by toast and finish at once.
		inLinea(false);
		Activity v = dalMenu(home, "Richiedi Associazione");
		assertEquals("Connessione assente riprovare più tardi", ShadowToast.getTextOfLatestToast());
		assertTrue(v.isFinishing());
		Activity c = dalMenu(home, "Inserisci Codice");
		((EditText) c.findViewById(R.id.editText1)).setText("NUT002");
		tocca(c, R.id.button1, "Errore connessione non trovata");
		// Offline, the code is never sent, so the server still holds the value "0" it had.
		assertEquals("0", server.stato.utenti.get(ANNA).codicedietologo);
	}

	/** La scelta della provincia che nulla apre: registrata, controlla citta' e CAP. */
	@Test
	public void daCancellare() throws Exception {
		// DaCancellare is built on its own; it cannot be reached from the menu.
		Activity a = Robolectric.buildActivity(DaCancellare.class).setup().get();
		// getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
		// so this line checks that it is registered.
		a.getPackageManager().getActivityInfo(new ComponentName(a, DaCancellare.class), 0);
		// The search button stays disabled until a province is chosen.
		assertTrue(!a.findViewById(R.id.cercabutton).isEnabled());
		scegli(a, R.id.spinnerProvince, "Milano");
		assertTrue(a.findViewById(R.id.cercabutton).isEnabled());
		// Each missing or malformed field gets its own toast, checked in order: city, CAP, then
		// CAP format. The final toast echoes the accepted values.
		tocca(a, R.id.cercabutton, "Aggiungi la citt\ufffd\ufffd in cui vuoi un dietologo");
		((EditText) a.findViewById(R.id.editText1)).setText("Milano");
		tocca(a, R.id.cercabutton, "Aggiungi il cap ");
		((EditText) a.findViewById(R.id.editText2)).setText("201");
		tocca(a, R.id.cercabutton, "Attenzione CAP non corretto ");
		((EditText) a.findViewById(R.id.editText2)).setText("20100");
		tocca(a, R.id.cercabutton, "Citt\ufffd\ufffd Milano Provincia Milano CAP 20100");
	}
}
