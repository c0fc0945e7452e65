/*
 * Tests creating a packaged food against the stub server. The first test goes from Home's search
 * suggestions to the creation screen, then the nutritional values screen, and on save lands in
 * MangiaActivity. It then checks that the new food reached the stub server, the app's in-memory
 * list, the local database and Home's category list. The second test opens the values screen alone
 * and checks the warning toast for each missing or out-of-range value, and that nothing reaches
 * the server.
 */
package diario.alimentare.alimento_confezionato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.mangia.MangiaActivity;
import diario.dati.server.ElencoCompletoPietanze;
import diario.stub.Stato;
import food.diary.R;

public class AlimentoConfezionatoTest extends ProvaConServer {

	/** Scrive i cinque valori, sceglie l'unita' e preme Salva. */
	private static void salva(Activity a, String unita, String... valori) {
		// The values fill these five fields in order, so valori needs at least five entries. The
		// fifth field is grams per portion: its out-of-range case gives the "Grammi per porzione"
		// toast.
		int[] campi = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5};
		for (int i = 0; i < campi.length; i++)
			((EditText) a.findViewById(campi[i])).setText(valori[i]);
		Spinner s = (Spinner) a.findViewById(R.id.spinner1);
		// Selects the unit by its text. If no entry matches, the selection is left as it was. If
		// several match, the last one wins.
		for (int i = 0; i < s.getCount(); i++)
			if (s.getItemAtPosition(i).equals(unita))
				s.setSelection(i);
		// Runs the queued main-thread work so the spinner selection is applied before the click.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.button1).performClick();
	}

	@Test
	public void creaAlimentoDallaRicercaEApreMangia() throws Exception {
		Activity home = entra("anna.bianchi@example.it", "password2");
		ListView righe = (ListView) home.findViewById(R.id.home_listview);
		// Home's list gets its adapter after loading, so aspetta idles the main looper until it is
		// set, for at most 15 seconds.
		aspetta(() -> righe.getAdapter() != null);
		Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		SearchView cerca = (SearchView) menu.findItem(R.id.action_search).getActionView();
		cerca.setQuery("crea", false);
		// l'ultima riga dei suggerimenti e' "CREA ALIMENTO CONFEZIONATO"
		((SearchView.OnSuggestionListener) home).onSuggestionClick(cerca.getSuggestionsAdapter().getCount() - 1);
		Activity crea = prossima(home);
		assertEquals(CreaNuovoAlimentoConfezionatoActivity.class, crea.getClass());
		// The forward button starts disabled. The test clicks it only after name and category are
		// filled, and prossima fails if no activity starts.
		assertFalse(crea.findViewById(R.id.preferitoBTN).isEnabled());
		((EditText) crea.findViewById(R.id.editText1)).setText("Crackers di farro");
		((Spinner) crea.findViewById(R.id.spinner_categorie)).setSelection(6);
		// Applies the pending text and selection changes before the button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		crea.findViewById(R.id.preferitoBTN).performClick();
		Activity valori = prossima(crea);

		// 420, 11, 12.5, 65 and 30 go into the five fields, with the Porzione unit. The server
		// then records Porzione "30".
		salva(valori, "Porzione", "420", "11", "12.5", "65", "30");
		Activity mangia = prossima(valori);
		assertEquals(MangiaActivity.class, mangia.getClass());
		// Spinner position 6 is stored as Categoria "8" and the Porzione unit as Tipo_default "5",
		// so these asserts pin both mappings.
		Stato.Pietanza creata = server.stato.pietanzeCreate.get(0);
		assertEquals("Crackers di farro", creata.Nome);
		assertEquals("8", creata.Categoria);
		assertEquals("5", creata.Tipo_default);
		assertEquals("30", creata.Porzione);
		assertEquals("Crackers di farro", mangia.getActionBar().getTitle());
		// The in-memory list is keyed by the numeric id the server assigned.
		assertEquals("Crackers di farro", ((ElencoCompletoPietanze) mangia.getApplication())
				.getPietanzaFromSparseArray(Integer.parseInt(creata.Id_Pietanza)).getNome());
		// The food must also be saved in the local database, looked up by the same id as a string.
		DatabaseHelper db = new DatabaseHelper(mangia);
		assertEquals("Crackers di farro", db.getPietanza(creata.Id_Pietanza).getNome());
		db.close();

		// Home is still live, so its list can be reused: the "Alimenti Confezionati" row, then row
		// 5 of the next list, must show the new food.
		righe.performItemClick(null, riga(righe, "Alimenti Confezionati"), 0);
		Activity fasce = prossima(home);
		((ListView) fasce.findViewById(R.id.listView1)).performItemClick(null, 5, 0);
		assertTrue(riga((ListView) prossima(fasce).findViewById(R.id.listView1), "Crackers di farro") >= 0);
	}

	@Test
	public void valoriMancantiOFuoriMisuraDannoIlLoroAvviso() {
		// Built directly with the "nomePiatto" and "categoria" extras, skipping the creation
		// screen.
		Activity valori = Robolectric.buildActivity(InserisciValoriNutrizionaliAlimentoConfezionatoActivity.class,
				new Intent().putExtra("nomePiatto", "Succo").putExtra("categoria", "Bevande")).setup().get();
		assertFalse(valori.findViewById(R.id.button1).isEnabled());
		// Each row holds the expected toast, then the five values in field order. An empty field
		// and a lone "." are checked before any range. Kcal fails at both 0 and 1001, and every
		// other field fails at 1001.
		String[][] casi = {
				{"Attenzione inserisci tutti i dati", "50", "1", "", "10", "200"},
				{"Attenzione inserisci tutti i dati correttamente", "50", ".", "0", "10", "200"},
				{"Attenzione Kcal errate", "0", "1", "0", "10", "200"},
				{"Attenzione Kcal errate", "1001", "1", "0", "10", "200"},
				{"Attenzione Proteine errate", "50", "1001", "0", "10", "200"},
				{"Attenzione Grassi errati", "50", "1", "1001", "10", "200"},
				{"Attenzione Carboidrati errati", "50", "1", "0", "1001", "200"},
				{"Attenzione Grammi per porzione errati", "50", "1", "0", "10", "1001"}};
		for (String[] caso : casi) {
			// copyOfRange(1, 6) drops the expected message and leaves exactly the five values.
			salva(valori, "Bicchiere", Arrays.copyOfRange(caso, 1, 6));
			assertEquals(caso[0], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected cases may have sent a food to the server.
		assertTrue(server.stato.pietanzeCreate.isEmpty());
	}

}
