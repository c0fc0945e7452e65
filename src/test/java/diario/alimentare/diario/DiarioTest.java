/*
 * Tests the daily diary screen, opened from Home's side menu, as user mario on the stub server.
 * The tests cover the seven day pages and loading the previous week when the first page is
 * reached, with and without network. They also cover adding a meal through search, the suggestions
 * shown for an empty search, the detail screen's delete and favorite buttons, and an offline start
 * that is retried and then downloads foods and sends the queued meals. Several tests change the
 * stub state before logging in and read it back afterwards.
 */
package diario.alimentare.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.mangia.MangiaCodaObj;
import diario.alimentare.utils.DiarioException;
import diario.dati.server.ElencoCompletoPietanze;
import diario.stub.Stato;
import food.diary.R;

public class DiarioTest extends ProvaConServer {

	/**
	 * mario's record in the stub server's state. Tests change its pasti and preferiti and then
	 * check them.
	 */
	private Stato.Utente mario() {
		return server.stato.utenti.get("mario.rossi@example.it");
	}

	/** Home, poi il menu laterale: il diario con i giorni scaricati. */
	private static DiarioActivity diario(Activity home) throws InterruptedException {
		// dalMenu clicks the side-menu child whose text contains "=Resoconto Giornaliero}".
		DiarioActivity d = (DiarioActivity) dalMenu(home, "Resoconto Giornaliero");
		// mViewPager stays null until the days are loaded, so this waits for at most 15 seconds.
		aspetta(() -> d.mViewPager != null);
		return d;
	}

	private static View pagina(DiarioActivity d, int posizione) {
		// This is the tag a support FragmentPagerAdapter gives the page at that position. Only
		// pages already created are found, otherwise getView is called on null.
		return d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + posizione)
				.getView();
	}

	/** Le righe della lista del giorno: il titolo della fascia o "nome quantita' - calorie". */
	private static List<String> righe(View pagina) {
		ListView l = (ListView) pagina.findViewById(R.id.listView_main);
		List<String> r = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row view is built with no recycled view. A row with a section text is a
			// meal-slot header, otherwise title and summary are joined with a space.
			View v = l.getAdapter().getView(i, null, l);
			TextView sezione = (TextView) v.findViewById(R.id.list_item_section_text);
			r.add(sezione != null ? sezione.getText().toString().trim() : testo(v, R.id.list_item_entry_title) + " "
					+ testo(v, R.id.list_item_entry_summary));
		}
		return r;
	}

	private static String testo(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static boolean salvata(Activity a, String id) {
		try {
			// Used inside aspetta, whose BooleanSupplier cannot throw the checked DiarioException,
			// so it is rethrown as AssertionError.
			return new DatabaseHelper(a).getPietanza(id) != null;
		} catch (DiarioException e) {
			throw new AssertionError(e);
		}
	}

	private static List<MangiaCodaObj> coda(Activity a) {
		try {
			return new DatabaseHelper(a).getPietanzaDallaCoda();
		} catch (DiarioException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void setteGiorniPerPaginaEIPrecedenti() throws Exception {
		// Marked deleted before login, so the page for two days ago must list it with
		// "(eliminata)".
		mario().pasti.get(7).eliminato = true; // i biscotti dell'altro ieri
		DiarioActivity d = diario(entra("mario.rossi@example.it", "password1"));
		PagerAdapter a = d.mViewPager.getAdapter();
		// Seven pages, opening on the last one (today). Page 0 is today minus 6 days, formatted
		// "EEE dd-MM-yyyy".
		assertEquals(7, a.getCount());
		assertEquals(6, d.mViewPager.getCurrentItem());
		assertEquals("Oggi", a.getPageTitle(6));
		assertEquals("Ieri", a.getPageTitle(5));
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -6);
		CharSequence primo = a.getPageTitle(0);
		assertEquals(new SimpleDateFormat("EEE dd-MM-yyyy").format(c.getTime()), primo);
		assertEquals(Arrays.asList("Colazione", "Latte parzialmente scremato 250 gr. - 115 cal.",
				"Fette biscottate 30 gr. - 122.4 cal.", "Pranzo", "Spaghetti al pomodoro 200 gr. - 438.62 cal.", "Merenda",
				"Mela 150 gr. - 79.5 cal.", "Cena", "Petto di pollo 150 gr. - 165 cal.", "Insalata mista 150 gr. - 93.87 cal."),
				righe(pagina(d, 5)));
		// mario has nothing logged today in the stub data.
		assertEquals(Arrays.asList(), righe(pagina(d, 6)));

		d.mViewPager.setCurrentItem(4);
		// A single idle lets the pager create the page 4 fragment before pagina looks it up.
		aspetta(() -> true);
		View altroIeri = pagina(d, 4);
		assertTrue(righe(altroIeri).contains("Biscotti frollini 40 gr. - 184 cal. (eliminata)"));
		assertEquals("Carboidrati: 42.88 % delle calorie", testo(altroIeri, R.id.percentualeCarboidratiTV));
		assertEquals("Grassi: 41.33 % delle calorie", testo(altroIeri, R.id.percentualeLipidiTV));
		assertTrue(testo(altroIeri, R.id.label_peso_girovita).startsWith("Peso: 82.0 kg"));
		assertEquals(View.GONE, altroIeri.findViewById(R.id.label_note).getVisibility());

		// alla prima pagina arrivano i 7 giorni prima (senza rete un avviso: si riprova tornandoci)
		inLinea(false);
		// Reaching page 0 asks for the previous seven days. Offline, only a toast appears and the
		// count stays 7.
		d.mViewPager.setCurrentItem(0);
		aspetta(() -> "Errore di caricamento dati: connessione assente".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, a.getCount());
		inLinea(true);
		// Leaving page 0 and coming back repeats the request, now online.
		d.mViewPager.setCurrentItem(1);
		d.mViewPager.setCurrentItem(0);
		// Earlier days are inserted before the existing ones. The current index moves from 0 to 7,
		// the old first title is now at 7, and the new page 0 is 13 days before today (c was
		// already at -6).
		aspetta(() -> a.getCount() == 14);
		assertEquals(7, d.mViewPager.getCurrentItem());
		assertEquals(primo, a.getPageTitle(7));
		assertEquals("Oggi", a.getPageTitle(13));
		c.add(Calendar.DATE, -7);
		assertEquals(new SimpleDateFormat("EEE dd-MM-yyyy").format(c.getTime()), a.getPageTitle(0));
	}

	@Test
	public void dallaRicercaIlPastoVaNelSuoGiorno() throws Exception {
		DiarioActivity d = diario(entra("mario.rossi@example.it", "password1"));
		Menu menu = new RoboMenu(d);
		d.onCreateOptionsMenu(menu);
		((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("Banana", false);
		d.onSuggestionClick(0);
		// The intent started for a result is read before prossima consumes it, so it can be
		// answered later.
		Intent i = shadowOf(d).peekNextStartedActivityForResult().intent;
		FragmentActivity m = (FragmentActivity) prossima(d);
		View mangia = m.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		((EditText) mangia.findViewById(R.id.editText1)).setText("100");
		mangia.findViewById(R.id.button1).performClick();
		aspetta(m::isFinishing);
		// The result is delivered by hand once Mangia has finished. The diary must then show 100 g
		// of banana on today's page without adding pages.
		shadowOf(d).receiveResult(i, Activity.RESULT_OK, null);
		assertEquals(7, d.mViewPager.getAdapter().getCount());
		assertTrue(righe(pagina(d, 6)).contains("Banana 100 gr. - 65.00 cal."));
	}

	@Test
	public void lenteSenzaTestoProponeLePietanzeUnaVolta() throws Exception {
		// una pietanza della dieta in ogni fascia: le proposte non dipendono dall'ora
		for (String fascia : Stato.FASCE)
			server.stato.nutrizionisti.get("NUT001").dieta.blocchi.putIfAbsent(fascia.toLowerCase(),
					List.of(Map.of("idpietanza", "17", "Grammi", "150")));
		Activity home = entra("mario.rossi@example.it", "password1");
		DiarioActivity d = diario(home);
		Menu menu = new RoboMenu(d);
		d.onCreateOptionsMenu(menu);
		MenuItem lente = menu.findItem(R.id.action_search);
		d.onOptionsItemSelected(lente);
		int proposte = d.adapterSuggestion.getCount();
		assertTrue(proposte > 2); // le pietanze della dieta e le due righe CREA
		// A second tap must not add the same suggestions again.
		d.onOptionsItemSelected(lente);
		assertEquals(proposte, d.adapterSuggestion.getCount());

		// nessuna pietanza in memoria e il server non risponde: restano le due righe CREA
		((ElencoCompletoPietanze) home.getApplication()).resetAll();
		irraggiungibile();
		DiarioActivity d2 = (DiarioActivity) dalMenu(home, "Resoconto Giornaliero");
		aspetta(() -> "Errore: Elenco Pietanze dal Server Vuoto".equals(ShadowToast.getTextOfLatestToast()));
		Menu menu2 = new RoboMenu(d2);
		d2.onCreateOptionsMenu(menu2);
		d2.onOptionsItemSelected(menu2.findItem(R.id.action_search));
		// Only the two CREA rows remain.
		assertEquals(2, d2.adapterSuggestion.getCount());
	}

	@Test
	public void dettaglioEliminaEPreferito() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		// Login stores foods in the database asynchronously, so this waits for food 17.
		aspetta(() -> salvata(home, "17")); // il dettaglio legge la pietanza dal database
		DiarioActivity d = diario(home);
		ListView lista = (ListView) pagina(d, 5).findViewById(R.id.listView_main);
		// Position of yesterday's apple among page 5's rows, headers included; reused for the
		// second click.
		int mela = righe(pagina(d, 5)).indexOf("Mela 150 gr. - 79.5 cal.");
		lista.performItemClick(null, mela, 0);
		Activity det = prossima(d);
		View v = det.getWindow().getDecorView();
		assertEquals("Mela", testo(v, R.id.nomePietanza));
		assertEquals("150 gr.", testo(v, R.id.quantitamangiata));
		assertEquals("79.5 cal.", testo(v, R.id.textView3));
		assertEquals("0.3 gr. ", testo(v, R.id.textView5));
		assertEquals("20.55 gr. ", testo(v, R.id.TextView03));
		// Offline, delete only shows a toast and the detail stays open.
		inLinea(false);
		det.findViewById(R.id.eliminaButton).performClick();
		aspetta(() -> "Impossibile cancellare la pietanza. Connessione assente.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(det.isFinishing());
		inLinea(true);
		det.findViewById(R.id.eliminaButton).performClick();
		aspetta(det::isFinishing);
		// Index 3 of mario's meals in the stub state is yesterday's apple.
		assertTrue(mario().pasti.get(3).eliminato); // la mela di ieri
		assertTrue(righe(pagina(d, 5)).contains("Mela 150 gr. - 79.5 cal. (eliminata)"));

		lista.performItemClick(null, mela, 0);
		Activity det2 = prossima(d);
		// Reopened on a deleted meal, delete is hidden. Food 17 is a favorite, so the button
		// offers removal, and clicking it clears the flag on the server and in the database.
		assertEquals(View.INVISIBLE, det2.findViewById(R.id.eliminaButton).getVisibility());
		TextView preferito = (TextView) det2.findViewById(R.id.preferitoBTN);
		assertEquals("Rimuovi dai preferiti", preferito.getText().toString());
		preferito.performClick();
		aspetta(det2::isFinishing);
		assertFalse(mario().preferiti.contains("17"));
		assertFalse(new DatabaseHelper(d).getPietanza("17").isPreferito());
	}

	@Test
	public void senzaReteRiprovaPoiScaricaPietanzeEInviaLaCoda() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		// Queued before the diary opens. 9999 is unknown to the server and is rejected, so it
		// stays queued, while 19 is sent.
		for (String id : new String[] { "9999", "19" }) { // il server rifiuta la pietanza che non conosce
			MangiaCodaObj m = new MangiaCodaObj();
			m.setIdPietanza(id);
			m.setGrammi("150");
			m.setCalorie("51");
			m.setDataInserimento(LocalDate.now().toString());
			m.setTimestamp(LocalDate.now() + " 9:0:0");
			m.setFascia("Colazione");
			new DatabaseHelper(home).aggiungiPietanzaAllaCoda(m);
		}
		// Saved so the test can check that exactly one meal is added.
		int pasti = mario().pasti.size();
		server.stato.pietanze.get("19").Kcal = "35"; // cambiata sul server dopo l'ultimo scaricamento
		// A later lastupdate on the server; the test expects the new 35 Kcal to reach memory after
		// the retry.
		server.stato.pietanze.get("19").lastupdate = "2099-01-01 00:00:00";
		inLinea(false);
		ElencoCompletoPietanze app = (ElencoCompletoPietanze) home.getApplication();
		app.resetAll(); // il sistema ha chiuso il processo: nessuna pietanza in memoria
		DiarioActivity d = (DiarioActivity) dalMenu(home, "Resoconto Giornaliero");
		// Opening offline with no foods in memory shows this toast at once.
		assertEquals("Errore: Connessione Internet non trovata riprova!", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.buttonRiprova).performClick();
		// Retrying while offline starts nothing.
		assertNull(shadowOf(d).peekNextStartedActivity());

		inLinea(true);
		d.findViewById(R.id.buttonRiprova).performClick();
		// Retrying online closes this diary and starts a fresh one.
		assertTrue(d.isFinishing());
		DiarioActivity d2 = (DiarioActivity) prossima(d);
		aspetta(() -> d2.mViewPager != null);
		assertEquals(35, app.getPietanzaFromSparseArray(19).getCalorie(), 0);
		assertEquals(7, d2.mViewPager.getAdapter().getCount());
		// Flushing the queue adds only food 19 to mario's meals, and 9999 is the one meal left in
		// the queue.
		aspetta(() -> mario().pasti.size() == pasti + 1);
		assertEquals("19", mario().pasti.get(pasti).idpietanza);
		aspetta(() -> coda(d2).size() == 1);
		assertEquals("9999", coda(d2).get(0).getIdPietanza());
	}
}
