/*
 * Drives the diet screens against the server held by ProvaConServer: the plan shown to a user who
 * has a dietitian, the request flow with its weight check and consent, a missing birth date, and
 * the cases with no plan or no server. Screens are opened from the side menu with dalMenu and
 * followed with prossima. The server's Stato is read or changed directly to set up and verify each
 * case.
 */
package diario.alimentare.dieta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.Item;
import diario.alimentare.diario.SectionItem;
import diario.alimentare.mangia.MangiaActivity;
import diario.stub.Stato;
import food.diary.R;

public class DietaTest extends ProvaConServer {

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Flattens the plan list into one string, with each section as "|Title:" and each food as "
	 * name grams", so the whole plan is compared in a single assertion.
	 */
	static String righe(ListView lista) {
		StringBuilder s = new StringBuilder();
		ListAdapter a = lista.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			Item r = (Item) a.getItem(i);
			s.append(r.isSection() ? "|" + ((SectionItem) r).getTitle().trim() + ":" : " " + ((EntryItem) r).nome + " " + ((EntryItem) r).grammi);
		}
		return s.toString();
	}

	@Test
	public void laDietaDelNutrizionista() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		Activity dieta = dalMenu(home, "Valori ideali");
		ListView lista = (ListView) dieta.findViewById(R.id.list);
		// The text checks wait for the list to get an adapter, so they do not run before the plan
		// has been loaded.
		aspetta(() -> lista.getAdapter() != null);
		assertEquals("Dieta Personale da 1800KCal giornaliere", testo(dieta, R.id.titoloCalorie));
		assertEquals("di cui: 20% pro. - 30% lip. - 50% carb.", testo(dieta, R.id.sottotitoloValoriNutrizionali));
		assertTrue(testo(dieta, R.id.inizioDieta).startsWith("Assegnata il 15/01/2025"));
		String piano = "|Colazione: Latte parzialmente scremato 250 Fette biscottate 30|Spuntino: Mela 150"
				+ "|Pranzo: Spaghetti al pomodoro 200 Insalata mista 150|Merenda: Yogurt bianco 125"
				+ "|Cena: Petto di pollo 150 Zucchine trifolate 200 Pane comune 50";
		assertEquals(piano, righe(lista));

		// Position 4 counts section rows too: 0 Colazione, 1 milk, 2 rusks, 3 Spuntino, 4 Mela,
		// which opens the dish with id 17.
		lista.performItemClick(null, 4, 0);
		Activity mangia = prossima(dieta);
		assertEquals(MangiaActivity.class, mangia.getClass());
		assertEquals("17", mangia.getIntent().getStringExtra("id_pietanza"));
		dieta.findViewById(R.id.sostituzioniBTN).performClick();
		assertEquals(SostituzioniActivity.class, prossima(dieta).getClass());
		dieta.findViewById(R.id.consigliBTN).performClick();
		assertEquals(ConsigliActivity.class, prossima(dieta).getClass());

		// With the connection off, a fresh visit must still show the identical plan.
		inLinea(false);
		assertEquals(piano, righe((ListView) dalMenu(home, "Valori ideali").findViewById(R.id.list)));
	}

	@Test
	public void richiediLaDieta() throws Exception {
		Activity dieta = dalMenu(entra("anna.bianchi@example.it", "password2"), "Valori ideali");
		dieta.findViewById(R.id.buy_dieta).performClick();
		Activity verifica = prossima(dieta);
		EditText peso = (EditText) verifica.findViewById(R.id.EditText01);
		// A non-numeric weight gives the fill-in-all-fields toast.
		peso.setText("tanti");
		verifica.findViewById(R.id.button3).performClick();
		assertEquals("Riempi correttamente tutti i campi", ShadowToast.getTextOfLatestToast());

		// peso ideale di anna: 57.5
		Stato.Utente anna = server.stato.utenti.get("anna.bianchi@example.it");
		// Against the ideal 57.5, 58.5 is 1 kg over and must warn with "meno di 2 kg", while 74 is
		// 16.5 kg over and must warn with "più di 15 kg".
		String[][] casi = { { "58.5", "meno di 2 kg" }, { "74", "più di 15 kg" } };
		for (String[] caso : casi) {
			peso.setText(caso[0]);
			verifica.findViewById(R.id.button3).performClick();
			aspetta(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(caso[1]));
			// Clearing the latest dialog makes the next wait match only a dialog raised by the
			// next click.
			ShadowAlertDialog.reset();
		}
		peso.setText("68");
		verifica.findViewById(R.id.button3).performClick();
		Activity consenso = prossima(verifica);
		assertEquals(ConsensoDieta.class, consenso.getClass());
		// A weight of 68 is accepted and leads to consent; the server's Stato must hold 68.0 as
		// the latest weight, alongside the user's profile values.
		assertEquals("68.0 165 15 1 1990-03-12 2", anna.pesi.get(anna.pesi.size() - 1).peso + " " + anna.altezza + " "
				+ anna.polso + " " + anna.sesso + " " + anna.datanascita + " " + anna.attivitafisica);
		consenso.findViewById(R.id.accetta_btn).performClick();
		assertEquals(DietaPazienteActivity.class, prossima(consenso).getClass());

		// When the consent screen is opened on its own, refusing just finishes it.
		Activity rifiuto = Robolectric.buildActivity(ConsensoDieta.class).setup().get();
		rifiuto.findViewById(R.id.rifiuto_btn).performClick();
		assertTrue(rifiuto.isFinishing());
	}

	@Test
	public void richiestaSenzaDataDiNascita() throws Exception {
		Activity dieta = dalMenu(entra("anna.bianchi@example.it", "password2"), "Valori ideali");
		DatabaseHelper db = new DatabaseHelper(dieta);
		// Clearing the stored birth date makes the request screen offer to enter one instead.
		db.getWritableDatabase().execSQL("UPDATE Utente SET DataDiNascita = NULL");
		db.close();
		dieta.findViewById(R.id.buy_dieta).performClick();
		assertEquals("Inserisci data", testo(prossima(dieta), R.id.button1));
	}

	@Test
	public void senzaPianoOSenzaServer() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		// Giving this user another dietitian code in the server's Stato leaves the user without a
		// plan.
		server.stato.utenti.get("mario.rossi@example.it").codicedietologo = "NUT002";
		Activity dieta = dalMenu(home, "Valori ideali");
		aspetta(() -> testo(dieta, R.id.msg).equals("Il tuo nutrizionista ancora non ha elaborato una dieta."));

		irraggiungibile();
		dalMenu(home, "Valori ideali");
		aspetta(() -> "Errore interno al server".equals(ShadowToast.getTextOfLatestToast()));
	}

}
