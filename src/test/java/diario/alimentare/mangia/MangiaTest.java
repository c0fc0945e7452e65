/*
 * Tests the screen for logging an eaten dish, reached from Home's search through apri. It covers
 * amounts typed or built from units, the choice of day and meal slot, saving to the test server,
 * the queue used while offline, nutrition values, ingredients and the favourite toggle.
 * Server-side effects are read from Stato for the user returned by mario(), and the app's database
 * is read through inCoda and dalDb. The first pager page, found by prima, holds the amount field
 * and the eat button.
 */
package diario.alimentare.mangia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.login.Login;
import diario.alimentare.utils.DiarioException;
import diario.dati.server.Pietanza;
import diario.stub.Stato;
import food.diary.R;

public class MangiaTest extends ProvaConServer {

	private Stato.Utente mario() {
		return server.stato.utenti.get("mario.rossi@example.it");
	}

	/** Quante pietanze sono nella coda del database dell'app. */
	private static int inCoda() {
		// DiarioException is rethrown as AssertionError so that callers, including wait
		// conditions, need not handle a checked exception.
		try {
			return new DatabaseHelper(RuntimeEnvironment.getApplication()).elementiCoda();
		} catch (DiarioException e) {
			throw new AssertionError(e);
		}
	}

	/** La pietanza id dal database dell'app (null finche' non e' salvata). */
	private static Pietanza dalDb(String id) {
		try {
			return new DatabaseHelper(RuntimeEnvironment.getApplication()).getPietanza(id);
		} catch (DiarioException e) {
			throw new AssertionError(e);
		}
	}

	/** Cerca la pietanza nell'action bar di Home e apre la prima proposta. */
	static MangiaActivity apri(Activity home, String nome) throws InterruptedException {
		// A RoboMenu lets the options menu, and with it the SearchView, be built without a real
		// action bar; the query fills the suggestions and the first one is opened.
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery(nome, false);
		((SearchView.OnSuggestionListener) home).onSuggestionClick(0);
		MangiaActivity m = (MangiaActivity) prossima(home);
		// The dish page is treated as ready once the calorie view exists.
		aspetta(() -> m.findViewById(R.id.calorie) != null);
		return m;
	}

	private static MangiaLaPietanzaFragment prima(MangiaActivity m) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 0 is the first page.
		return (MangiaLaPietanzaFragment) m.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
	}

	private static String testo(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void mangiaConLeUnitaIeriDopocena() throws Exception {
		MangiaActivity m = apri(entra("mario.rossi@example.it", "password1"), "Latte parzialmente scremato");
		MangiaLaPietanzaFragment f = prima(m);
		EditText grammi = (EditText) f.getView().findViewById(R.id.editText1);
		assertEquals("250", grammi.getText().toString()); // i grammi della dieta
		// 250 g a 46 kcal per 100 g: 115 kcal contro il metabolismo totale dell'utente
		float metabolismo = Float.parseFloat(new DatabaseHelper(m).getUtente().getMetabolismoTotale());
		assertEquals("Il " + String.format("%.02f", 11500f / metabolismo) + " % del tuo fabbisogno giornaliero ",
				testo(f.getView(), R.id.fabbisogno_giornalieroTextView));
		ListView unita = f.getListView();
		assertEquals(2, unita.getAdapter().getCount());
		View tazza = unita.getAdapter().getView(0, null, unita);
		View bicchiere = unita.getAdapter().getView(1, null, unita);
		assertEquals("Tazza", testo(tazza, R.id.textViewNomeUnitaDiMisura));
		assertEquals("250.0 gr.", testo(tazza, R.id.idUnitario));
		assertEquals("Bicchiere", testo(bicchiere, R.id.textViewNomeUnitaDiMisura));
		assertEquals("200.0 gr.", testo(bicchiere, R.id.idUnitario));

		// Clearing the field leaves 0.0, which the eat button then rejects.
		f.getView().findViewById(R.id.buttonCancellaTestoEdittext).performClick();
		assertEquals("0.0", grammi.getText().toString());
		int prima = mario().pasti.size();
		f.mangiaBTN.performClick();
		assertEquals("Inserisci una grammatura corretta!", ShadowToast.getTextOfLatestToast());
		// One tap on each unit row must bring the amount to 350.0.
		tazza.findViewById(R.id.button2).performClick();
		bicchiere.findViewById(R.id.button3).performClick();
		assertEquals("350.0", grammi.getText().toString());

		f.sceltaBTN.performClick();
		aspetta(() -> true);
		Dialog d = ((DialogFragment) m.getSupportFragmentManager().findFragmentByTag("mia_dialog")).getDialog();
		Spinner fasce = (Spinner) d.findViewById(R.id.spinnerFasce);
		((Spinner) d.findViewById(R.id.spinnerGiorno)).setSelection(1);
		// Choosing yesterday reloads the slot spinner with all seven slots, starting from the
		// first; index 6 is Dopo cena.
		aspetta(() -> fasce.getCount() == 7 && fasce.getSelectedItemPosition() == 0); // ieri: tutte, dalla prima
		fasce.setSelection(6);
		d.findViewById(R.id.fatto).performClick();
		assertEquals(" Ieri a Dopo cena", f.sceltaBTN.getText().toString());

		// sessione scaduta: il server rifiuta, la schermata resta aperta
		Set<String> sessioni = new HashSet<>(mario().sessioni);
		// Emptying the user's sessions on the server makes the save fail; the sessions are
		// restored afterwards for the successful retry.
		mario().sessioni.clear();
		f.mangiaBTN.performClick();
		aspetta(() -> "Piatto NON salvato, si prega di riprovare".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(m.isFinishing());
		mario().sessioni.addAll(sessioni);
		f.mangiaBTN.performClick();
		aspetta(m::isFinishing);
		assertEquals("Piatto salvato con successo", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
		assertEquals(prima + 1, mario().pasti.size());
		// 350 g of milk at 46 kcal, 5 g carbohydrates and 3.5 g protein per 100 g gives 161, 17.5
		// and 12.25.
		Stato.Pasto p = mario().pasti.get(prima);
		assertEquals("20", p.idpietanza);
		assertEquals(LocalDate.now().minusDays(1).toString(), p.data);
		assertEquals("Dopocena", p.fascia);
		assertEquals(350, p.grammi, 0);
		assertEquals(161, p.calorie, 0.01);
		assertEquals(17.5, p.carboidrati, 0.01);
		assertEquals(12.25, p.proteine, 0.01);
	}

	@Test
	public void ruotataRicreaLeDuePagine() throws Exception {
		MangiaActivity m = apri(entra("mario.rossi@example.it", "password1"), "Banana");
		// la rotazione ricrea l'activity e le due pagine dallo stato salvato
		ActivityController<MangiaActivity> c = Robolectric.buildActivity(MangiaActivity.class, m.getIntent()).setup();
		c.recreate();
		MangiaActivity r = c.get();
		// Banana is id 18, and the label shows its kcal from the server with two decimals.
		assertEquals(" " + String.format("%.02f", Float.parseFloat(server.stato.pietanze.get("18").Kcal)) + " Cal.",
				testo(r.getWindow().getDecorView(), R.id.calorie));
		int prima = mario().pasti.size();
		MangiaLaPietanzaFragment f = prima(r);
		((EditText) f.getView().findViewById(R.id.editText1)).setText("100");
		f.mangiaBTN.performClick();
		aspetta(r::isFinishing);
		assertEquals(prima + 1, mario().pasti.size());
	}

	@Test
	public void senzaRispostaDelServerAvvisaERestaAperta() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		// The server becomes unreachable before the dish opens, so neither the ingredients request
		// nor the favourite request gets a reply.
		irraggiungibile();
		MangiaActivity m = apri(home, "Banana");
		// i task vanno in fila: quando il preferito ha risposto, la richiesta degli ingredienti ha finito
		m.findViewById(R.id.add_preferiti).performClick();
		aspetta(() -> "Impossibile cancellare la pietanza. Errore.".equals(ShadowToast.getTextOfLatestToast()));
		// The ingredients progress bar stays visible because that request failed.
		assertEquals(View.VISIBLE, m.findViewById(R.id.progressBarIngredienti).getVisibility());
		MangiaLaPietanzaFragment f = prima(m);
		((EditText) f.getView().findViewById(R.id.editText1)).setText("100");
		f.mangiaBTN.performClick();
		aspetta(() -> "Piatto NON salvato, si prega di riprovare".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(m.isFinishing());
	}

	@Test
	public void senzaReteVaInCodaEPartePoi() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		MangiaActivity m = apri(home, "Banana");
		MangiaLaPietanzaFragment f = prima(m);
		int prima = mario().pasti.size();
		inLinea(false);
		f.mangiaBTN.performClick();
		// An empty amount is refused with its own toast and nothing is queued.
		assertEquals("Inserisci una grammatura valida", ShadowToast.getTextOfLatestToast());
		assertEquals(0, inCoda());
		((EditText) f.getView().findViewById(R.id.editText1)).setText("120");
		// With 120 g, the screen closes at once, the meal sits in the local queue and the server
		// has not received it.
		f.mangiaBTN.performClick();
		assertTrue(m.isFinishing());
		List<MangiaCodaObj> coda = new DatabaseHelper(m).getPietanzaDallaCoda();
		assertEquals(1, coda.size());
		assertEquals("18", coda.get(0).getIdPietanza());
		assertEquals(prima, mario().pasti.size());

		// di nuovo in linea, il prossimo avvio dell'app (Login -> Home) invia la coda
		inLinea(true);
		// Starting Login again leads to Home, which must send the queued meal and empty the queue.
		prossima(Robolectric.buildActivity(Login.class).setup().get());
		aspetta(() -> mario().pasti.size() == prima + 1);
		aspetta(() -> inCoda() == 0);
		Stato.Pasto p = mario().pasti.get(prima);
		assertEquals("18", p.idpietanza);
		assertEquals(LocalDate.now().toString(), p.data);
		assertEquals(120, p.grammi, 0);
		// 78 kcal for 120 g means 65 kcal per 100 g of banana.
		assertEquals(78, p.calorie, 0.01);
	}

	@Test
	public void infoNutrizionaliIngredientiEPreferito() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		MangiaActivity m = apri(home, "Spaghetti al pomodoro");
		Stato.Pietanza s = server.stato.pietanze.get("201");
		View v = m.getWindow().getDecorView();
		// Kcal and lipids are shown with two decimals of the server's values.
		assertEquals(" " + String.format("%.02f", Float.parseFloat(s.Kcal)) + " Cal.", testo(v, R.id.calorie));
		assertEquals(" " + String.format("%.02f", Float.parseFloat(s.Lipidi)) + " gr.", testo(v, R.id.lipidi));
		ListView ingredienti = (ListView) m.findViewById(R.id.listView1);
		aspetta(() -> ingredienti.getAdapter() != null);
		assertEquals("Ingredienti", testo(v, R.id.textView6));
		// The first of the four ingredients shows its name, grams and measure.
		assertEquals(4, ingredienti.getAdapter().getCount());
		View riga = ingredienti.getAdapter().getView(0, null, ingredienti);
		assertEquals("Pasta di semola", testo(riga, R.id.nome));
		assertEquals("80 gr", testo(riga, R.id.grammatura));
		assertEquals("1 Porzione", testo(riga, R.id.misura));

		// The dish must be in the local database before its favourite flag can be checked there.
		aspetta(() -> dalDb("201") != null);
		TextView preferito = (TextView) m.findViewById(R.id.add_preferiti);
		assertEquals("Rimuovi dai preferiti", preferito.getText().toString());
		// Each tap flips the label and must update both the server's favourites and the local
		// flag.
		preferito.performClick();
		aspetta(() -> preferito.getText().toString().equals("Aggiungi ai preferiti"));
		assertFalse(mario().preferiti.contains("201"));
		assertFalse(dalDb("201").isPreferito());
		preferito.performClick();
		aspetta(() -> preferito.getText().toString().equals("Rimuovi dai preferiti"));
		assertTrue(mario().preferiti.contains("201"));
		assertTrue(dalDb("201").isPreferito());

		// Banana has no further ingredients, so the header changes to the empty message.
		MangiaActivity banana = apri(home, "Banana");
		aspetta(() -> testo(banana.getWindow().getDecorView(), R.id.textView6).equals("Non ci sono ulteriori ingredienti"));
	}
}
