/*
 * Tests the home screen end to end against the test server: the sections and suggested dishes the
 * list shows for the current meal slot, loading dishes from the server or from the local database,
 * search suggestions, navigation from the lists and the side menu, and logout. The helper ora
 * shifts the default time zone to pick a meal slot, and ripristinaFuso puts the zone back after
 * every test. caricata and sincronizzata poll until the list is built and the database sync has
 * finished. righe, tocca and prossimoIntent read rows, tap them and check which activity was
 * started.
 */
package diario.alimentare.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import diario.ProvaConServer;
import diario.alimentare.alimento_confezionato.CreaNuovoAlimentoConfezionatoActivity;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.DiarioActivity;
import diario.alimentare.dieta.DietaPazienteActivity;
import diario.alimentare.informazioni.InformazioniActivity;
import diario.alimentare.login.Login;
import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.nutrizionista.CodiceNutrizionistaActivity;
import diario.alimentare.nutrizionista.ControllaSeAssociato;
import diario.alimentare.profilo.ProfiloActivity;
import diario.alimentare.ricetta.CreaRicetta;
import diario.alimentare.utils.GraficiActivity;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.shared_pref.MySharedPref;
import food.diary.R;

public class HomeTest extends ProvaConServer {

	private static final String MARIO = "mario.rossi@example.it", ANNA = "anna.bianchi@example.it";
	/**
	 * Captured when the class loads so that ripristinaFuso can undo the zone changes made by ora.
	 */
	private static final TimeZone FUSO = TimeZone.getDefault();

	@After
	public void ripristinaFuso() {
		TimeZone.setDefault(FUSO);
	}

	@Test
	public void primoAccessoSincronizzaLePietanzeEMostraLeSezioni() throws Exception {
		ora(20); // cena: la dieta del dietologo di mario ha pollo, zucchine e pane
		HomeActivity home = caricata(entra(MARIO, "password1"));
		assertEquals(Arrays.asList("Suggeriti dal Dietologo", "Petto di pollo", "Zucchine trifolate", "Pane comune",
				"Tutti i piatti", "Ricette", "Alimenti Confezionati", "Alimenti di base", "Preferiti", "Vedi i preferiti"),
				righe(home.homeListView));
		assertEquals(View.GONE, home.pubblicita.getVisibility());
		// The in-memory list is complete as soon as Home is built, while the database copy is
		// checked only after the sync has finished.
		assertEquals(server.stato.pietanze.size(), app().getElencoPietanzeArray().size());
		aspetta(HomeTest::sincronizzata);
		assertEquals(server.stato.pietanze.size(), new DatabaseHelper(home).getTuttePietanze().size());
	}

	@Test
	public void piuTardiLoStessoGiornoCaricaLePietanzeDalDatabase() throws Exception {
		ora(23); // dopocena: niente dieta, i preferiti e i frequenti di mario per la fascia
		caricata(entra(MARIO, "password1"));
		aspetta(HomeTest::sincronizzata);
		// nuovo avvio dell'app senza rete: memoria vuota, il Login apre Home
		inLinea(false);
		app().resetAll();
		HomeActivity home = caricata(prossima(Robolectric.buildActivity(Login.class).setup().get()));
		assertEquals(Arrays.asList("I miei piatti per il dopocena", "Mela", "Biscotti frollini", "Fette biscottate",
				"Latte parzialmente scremato", "Te' caldo", "Tutti i piatti", "Ricette", "Alimenti Confezionati",
				"Alimenti di base", "Preferiti", "Vedi i preferiti"), righe(home.homeListView));
		// After the offline restart, the in-memory list must match the server's count even though
		// the server cannot be reached, so it has to be filled from the database written in the
		// first session.
		assertEquals(server.stato.pietanze.size(), app().getElencoPietanzeArray().size());
		tocca(home.homeListView, "Mela");
		assertEquals("17", prossimoIntent(home, MangiaActivity.class).getStringExtra("id_pietanza"));
	}

	@Test
	public void laRicercaSuggerisceLePietanzeEICrea() throws Exception {
		HomeActivity home = caricata(entra(MARIO, "password1"));
		home.searchMenuItem.expandActionView();
		home.searchView.setQuery("pom", false);
		// Four dishes match "pom" and the two create rows follow them, so positions 4 and 5 are
		// those rows.
		assertEquals(Arrays.asList("Pomodori", "Salsa di pomodoro", "Passata di pomodoro", "Spaghetti al pomodoro",
				"CREA RICETTA", "CREA ALIMENTO CONFEZIONATO"), suggerimenti(home));
		// Position 0 is Pomodori, which opens id 30.
		scegli(home, 0);
		assertEquals("30", prossimoIntent(home, MangiaActivity.class).getStringExtra("id_pietanza"));
		// The query is set again before each choice so that the suggestions hold the same six
		// rows.
		home.searchView.setQuery("pom", false);
		scegli(home, 4);
		prossimoIntent(home, CreaRicetta.class);
		home.searchView.setQuery("pom", false);
		scegli(home, 5);
		prossimoIntent(home, CreaNuovoAlimentoConfezionatoActivity.class);
	}

	@Test
	public void gliElenchiApronoLaPietanzaToccata() throws Exception {
		ora(20);
		HomeActivity home = caricata(entra(MARIO, "password1"));
		tocca(home.homeListView, "Zucchine trifolate");
		assertEquals("205", prossimoIntent(home, MangiaActivity.class).getStringExtra("id_pietanza"));
		// Each path gives the home row, the group row, the expected dishes joined by |, and the id
		// expected for the second dish, which is the one tapped.
		String[][] percorsi = {
				{ "Ricette", "Primi", "Spaghetti al pomodoro|Risotto alla parmigiana", "202" },
				{ "Alimenti Confezionati", "Secondi", "Bastoncini di merluzzo impanati|Burger vegetale", "104" },
				{ "Alimenti di base", "Frutta", "Mela|Banana|Arancia", "18" } };
		for (String[] p : percorsi) {
			tocca(home.homeListView, p[0]);
			Activity gruppi = prossima(home);
			tocca((ListView) gruppi.findViewById(R.id.listView1), p[1]);
			Activity elenco = prossima(gruppi);
			List<String> pietanze = righe((ListView) elenco.findViewById(R.id.listView1));
			assertEquals(Arrays.asList(p[2].split("\\|")), pietanze);
			tocca((ListView) elenco.findViewById(R.id.listView1), pietanze.get(1));
			assertEquals(p[3], prossimoIntent(elenco, MangiaActivity.class).getStringExtra("id_pietanza"));
		}
		tocca(home.homeListView, "Vedi i preferiti");
		Activity preferiti = prossima(home);
		assertEquals(Arrays.asList("Mela", "Spaghetti al pomodoro"), righe((ListView) preferiti.findViewById(R.id.listView1)));
		tocca((ListView) preferiti.findViewById(R.id.listView1), "Spaghetti al pomodoro");
		assertEquals("201", prossimoIntent(preferiti, MangiaActivity.class).getStringExtra("id_pietanza"));
	}

	@Test
	public void senzaDietologoIlBannerApreLaDietaENonCiSonoPreferiti() throws Exception {
		HomeActivity home = caricata(entra(ANNA, "password2"));
		// For ANNA, with no dietitian, the favourites rows are absent and the banner is shown
		// instead.
		assertFalse(righe(home.homeListView).contains("Preferiti"));
		assertEquals(View.VISIBLE, home.pubblicita.getVisibility());
		home.pubblicita.performClick();
		prossimoIntent(home, DietaPazienteActivity.class);
		// la riga dei preferiti manca: l'elenco aperto come lo apre Home avvisa e si chiude
		Activity preferiti = Robolectric.buildActivity(ElencoPreferitiActivity.class,
				new Intent(home, ElencoPreferitiActivity.class)).setup().get();
		assertEquals("Non ci sono preferiti", ShadowToast.getTextOfLatestToast());
		assertTrue(preferiti.isFinishing());
	}

	@Test
	public void ogniVoceDelMenuLateraleApreLaSuaSchermata() throws Exception {
		HomeActivity home = caricata(entra(MARIO, "password1"));
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.left_drawer);
		List<Class<?>> aperte = new ArrayList<Class<?>>();
		// Every child of every group is clicked in order; a click that starts nothing records
		// null, and that is how the entry that keeps Home open shows up.
		for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
			menu.expandGroup(g);
			for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
				// Clicks use flat list positions, because expanding the earlier groups shifts
				// where the later children sit.
				menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
				Intent i = shadowOf(home).getNextStartedActivity();
				aperte.add(i == null ? null : Class.forName(i.getComponent().getClassName()));
			}
		}
		// "Annota Pietanza" e' la Home stessa: chiude solo il menu
		assertEquals(Arrays.asList(null, DiarioActivity.class, ProfiloActivity.class, DietaPazienteActivity.class,
				GraficiActivity.class, CodiceNutrizionistaActivity.class, ControllaSeAssociato.class, CreaRicetta.class,
				CreaNuovoAlimentoConfezionatoActivity.class), aperte);
	}

	@Test
	public void informazioniELogout() throws Exception {
		HomeActivity home = caricata(entra(MARIO, "password1"));
		aspetta(HomeTest::sincronizzata);
		shadowOf(home).clickMenuItem(R.id.action_information);
		prossimoIntent(home, InformazioniActivity.class);
		// Logout must reset the stored email and session key, delete the database file and empty
		// the in-memory list, then open a Login that does not jump straight to Home.
		shadowOf(home).clickMenuItem(R.id.action_logout);
		assertEquals("default", MySharedPref.getSharedPrefObject(home).getEmail());
		assertEquals("0", MySharedPref.getSharedPrefObject(home).getSessionKey());
		assertFalse(home.getDatabasePath("DiarioAlimentare.db").exists());
		assertTrue(app().getElencoPietanzeArray().isEmpty());
		Activity login = prossima(home);
		assertTrue(login instanceof Login);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(View.VISIBLE, login.findViewById(R.id.editText1).getVisibility());
	}

	/** Porta l'ora dell'app alle h:30 cambiando il fuso orario: l'elenco di Home dipende dalla fascia oraria. */
	private static void ora(int h) {
		// minuti is the offset from UTC that makes local time h:30: the target minute of the day
		// minus the minutes since the epoch, folded by floorMod into -720..719, which works
		// because midnight UTC is a multiple of 1440 minutes from the epoch. For h=20 at 14:00
		// UTC: 1230 - 840 = 390, giving GMT+06:30 and a local time of 20:30.
		long minuti = Math.floorMod(h * 60 + 30 - System.currentTimeMillis() / 60000 + 720, 1440) - 720;
		// The sign and the absolute hours and minutes go into a GMT+hh:mm id, so for example -90
		// becomes GMT-01:30.
		TimeZone.setDefault(TimeZone.getTimeZone(
				String.format("GMT%s%02d:%02d", minuti < 0 ? "-" : "+", Math.abs(minuti) / 60, Math.abs(minuti) % 60)));
	}

	private static ElencoCompletoPietanze app() {
		// The running application is the app's ElencoCompletoPietanze, which exposes the in-memory
		// dish list.
		return (ElencoCompletoPietanze) RuntimeEnvironment.getApplication();
	}

	/** Aspetta che Home abbia costruito il suo elenco. */
	private static HomeActivity caricata(Activity a) throws InterruptedException {
		HomeActivity home = (HomeActivity) a;
		aspetta(() -> home.homeListView.getAdapter() != null);
		return home;
	}

	/** Il salvataggio delle pietanze nel database e' finito quando la data dell'ultimo aggiornamento e' oggi. */
	private static boolean sincronizzata() {
		// A helper is opened and closed on every poll.
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		boolean oggi = db.getUtente().getLastUpdateOnlyDate().equals(MySystemUtils.getDataOdierna());
		db.close();
		return oggi;
	}

	/** Le righe di un elenco: intestazioni e voci ("nome"). */
	private static List<String> righe(ListView lista) {
		List<String> righe = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			Object o = lista.getAdapter().getItem(i);
			// Header rows are plain strings and dish rows are maps, so both come out as text in
			// list order.
			righe.add(o instanceof Map ? (String) ((Map<?, ?>) o).get("nome") : (String) o);
		}
		return righe;
	}

	private static void tocca(ListView lista, String voce) {
		// Taps the row at the position of the first row with that text.
		lista.performItemClick(null, righe(lista).indexOf(voce), 0);
	}

	private static List<String> suggerimenti(HomeActivity home) {
		List<String> righe = new ArrayList<String>();
		Cursor c = home.searchView.getSuggestionsAdapter().getCursor();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			// Column 1 of the suggestions cursor holds the displayed text.
			righe.add(c.getString(1));
		}
		return righe;
	}

	/** Tocca un suggerimento della ricerca, come fa la tendina della SearchView. */
	private static void scegli(HomeActivity home, int posizione) {
		// The SearchView's text field is found by the platform id search_src_text, and its
		// item-click listener is called directly, with the position also passed as the row id.
		AutoCompleteTextView campo = (AutoCompleteTextView) home.searchView
				.findViewById(home.getResources().getIdentifier("search_src_text", "id", "android"));
		campo.getOnItemClickListener().onItemClick(null, null, posizione, posizione);
	}

	private static Intent prossimoIntent(Activity da, Class<?> attesa) {
		// Takes the next started intent and checks its target class by name.
		Intent i = shadowOf(da).getNextStartedActivity();
		assertEquals(attesa.getName(), i.getComponent().getClassName());
		return i;
	}

}
