/*
 * Exercises the local database on the Robolectric application context in one test: a user written
 * and read back, a queued meal added, read and deleted, and a diet list stored twice.
 */
package diario.alimentare.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import diario.alimentare.mangia.MangiaCodaObj;
import diario.alimentare.utente.Utente;
import diario.dati.server.DietaObject;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

	@Test
	public void conservaUtenteCodaEDieta() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

		Utente u = new Utente();
		u.setMail("mario.rossi@example.it");
		u.setNome("Mario");
		u.setMetabolismoTotale("2100");
		db.aggiungiUtente(u);
		// Each getUtente call reads the user back from the database, so these asserts cover stored
		// values, not the object passed in.
		assertEquals("mario.rossi@example.it", db.getUtente().getMail());
		assertEquals("Mario", db.getUtente().getNome());
		assertEquals("2100", db.getUtente().getMetabolismoTotale());

		MangiaCodaObj m = new MangiaCodaObj();
		m.setIdPietanza("12");
		m.setGrammi("150");
		m.setFascia("Pranzo");
		db.aggiungiPietanzaAllaCoda(m);
		ArrayList<MangiaCodaObj> coda = db.getPietanzaDallaCoda();
		assertEquals(1, coda.size());
		assertEquals("12", coda.get(0).getIdPietanza());
		assertEquals("150", coda.get(0).getGrammi());
		// Deleting with the object read back from the queue leaves it empty.
		db.eliminaPietanzaDallaCoda(coda.get(0));
		assertEquals(0, db.getPietanzaDallaCoda().size());

		ArrayList<DietaObject> dieta = new ArrayList<DietaObject>();
		for (String id : new String[] { "3", "4" }) {
			DietaObject d = new DietaObject();
			d.setIdPietanza(id);
			d.setFasciaPietanza("colazione");
			d.setGrammiPietanza("80");
			dieta.add(d);
		}
		db.aggiungiDieta(dieta);
		// Storing the same two-item diet twice still gives two rows, so aggiungiDieta replaces the
		// stored diet instead of appending, and keeps the list order ("4" at index 1).
		db.aggiungiDieta(dieta);
		assertEquals(2, db.getDieta().size());
		assertEquals("4", db.getDieta().get(1).getIdPietanza());
	}

}
