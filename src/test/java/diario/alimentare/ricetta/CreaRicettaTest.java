/*
 * Builds a recipe end to end as anna. The first screen takes the name, category and source;
 * ingredients are then added through the search and grams screens, and one of them is removed.
 * After the portions and unit are chosen, the recipe is saved. The test checks the dish the server
 * stored and the Mangia screen that opens listing the ingredients. Finally it checks that the
 * recipe appears in the Ricette list reached from home.
 */
package diario.alimentare.ricetta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import diario.ProvaConServer;
import diario.alimentare.mangia.MangiaActivity;
import diario.stub.Stato;
import food.diary.R;

public class CreaRicettaTest extends ProvaConServer {

	/** "+", cerca l'ingrediente, tocca il primo risultato, scrive i grammi e riporta il risultato all'elenco. */
	private static void aggiungi(Activity elenco, String cerca, String grammi) throws InterruptedException {
		// Each child activity is built by hand from the intent its parent tried to start. Results
		// are fed back in reverse order: the grams result goes into the search screen, then the
		// search screen's result goes into the list.
		shadowOf(elenco).clickMenuItem(R.id.add_ingrediente);
		Intent perAggiungi = shadowOf(elenco).getNextStartedActivity();
		Activity aggiungi = Robolectric.buildActivity(AggiungiIngredienteAllaRicettaActivity.class, perAggiungi).setup().get();
		((EditText) aggiungi.findViewById(R.id.editText1)).setText(cerca);
		ListView risultati = (ListView) aggiungi.findViewById(R.id.list);
		// The search term must narrow the results to one row, because the first row is clicked.
		aspetta(() -> risultati.getAdapter().getCount() == 1);
		risultati.performItemClick(null, 0, 0);
		Intent perGrammi = shadowOf(aggiungi).getNextStartedActivity();
		Activity grammatura = Robolectric.buildActivity(SelezionaGrammaturaRicettaActivity.class, perGrammi).setup().get();
		((EditText) grammatura.findViewById(R.id.editText1)).setText(grammi);
		grammatura.findViewById(R.id.button1).performClick();
		shadowOf(aggiungi).receiveResult(perGrammi, shadowOf(grammatura).getResultCode(), shadowOf(grammatura).getResultIntent());
		shadowOf(elenco).receiveResult(perAggiungi, shadowOf(aggiungi).getResultCode(), shadowOf(aggiungi).getResultIntent());
	}

	private static void scegli(Activity a, int spinner, int voce) {
		((Spinner) a.findViewById(spinner)).setSelection(voce);
		// Idling the main looper delivers the spinner's selection callback before the next click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void creaRicettaDalMenuEApreMangiaConGliIngredienti() throws Exception {
		Activity home = entra("anna.bianchi@example.it", "password2");
		ListView righe = (ListView) home.findViewById(R.id.home_listview);
		aspetta(() -> righe.getAdapter() != null);
		Activity crea = dalMenu(home, "Ricetta");
		crea.findViewById(R.id.avanti_button).performClick();
		// Validation runs in order: name first, then category.
		assertEquals("Inserisci un nome per la ricetta", ShadowToast.getTextOfLatestToast());
		((EditText) crea.findViewById(R.id.nomepiattoED)).setText("Pasta e ceci");
		crea.findViewById(R.id.avanti_button).performClick();
		assertEquals("Inserisci una categoria", ShadowToast.getTextOfLatestToast());
		scegli(crea, R.id.elenco_fasce_crea_ricetta_spinner, 1);
		((EditText) crea.findViewById(R.id.fonteET)).setText("Nonna");
		crea.findViewById(R.id.avanti_button).performClick();
		Activity elenco = prossima(crea);

		aggiungi(elenco, "pasta di", "80");
		aggiungi(elenco, "ceci", "50");
		aggiungi(elenco, "zucchero", "10");
		((ElencoIngredientiDellaRicetta) elenco).onResume();
		ListView ingredienti = (ListView) elenco.findViewById(R.id.list);
		// Zucchero is the third row; a long click on position 2 deletes it and leaves two rows.
		assertEquals(2, riga(ingredienti, "Zucchero"));
		ingredienti.getOnItemLongClickListener().onItemLongClick(ingredienti, null, 2, 0);
		assertEquals(-1, riga(ingredienti, "Zucchero"));
		assertEquals(2, ingredienti.getAdapter().getCount());

		scegli(elenco, R.id.spinnerNumeroPorzioni, 2);
		elenco.findViewById(R.id.salvaPiattoBTN).performClick();
		// Choosing the portions alone is not enough; the unit spinner must be set too.
		assertEquals("Bisogna selezionare il numero di porzioni e l'unita di misura preferita.", ShadowToast.getTextOfLatestToast());
		scegli(elenco, R.id.spinnerFasciaAlimentare, 6);
		elenco.findViewById(R.id.salvaPiattoBTN).performClick();
		Activity mangia = prossima(elenco);
		assertEquals(MangiaActivity.class, mangia.getClass());
		Stato.Pietanza ricetta = server.stato.pietanzeCreate.get(0);
		assertEquals("Pasta e ceci", ricetta.Nome);
		assertEquals("19", ricetta.Categoria);
		assertEquals("338.77", ricetta.Kcal);
		// 65 is half of the 80 + 50 g left after removing the sugar.
		assertEquals("65", ricetta.Porzione);
		ListView info = (ListView) mangia.findViewById(R.id.listView1);
		aspetta(() -> info.getAdapter() != null);
		assertEquals(0, riga(info, "Pasta di semola"));
		assertEquals(1, riga(info, "Ceci secchi"));

		// Back on home, Ricette opens the list of bands, and the first band's list must contain
		// the new recipe.
		righe.performItemClick(null, riga(righe, "Ricette"), 0);
		Activity fasce = prossima(home);
		((ListView) fasce.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
		assertTrue(riga((ListView) prossima(fasce).findViewById(R.id.listView1), "Pasta e ceci") >= 0);
	}

}
