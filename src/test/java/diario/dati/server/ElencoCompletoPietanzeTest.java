/*
 * Checks how the application object turns Gson-parsed server rows into Pietanza objects: meal
 * bands, measuring units, favourite and frequent flags, and removal by id. The JSON is built
 * inside the test with every field as a string. It is parsed through TypeToken so that Gson
 * produces the typed lists that parsaDatiGSON takes.
 */
package diario.dati.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@RunWith(RobolectricTestRunner.class)
public class ElencoCompletoPietanzeTest {

	/**
	 * Only the id, name, Tipo_default and Fetta vary between rows. The bands use 0 or -1, and
	 * Unita is always 60.
	 */
	private static String pietanza(String id, String nome, String tipoDefault, String fetta) {
		return "{\"Id_Pietanza\":\"" + id + "\",\"Nome\":\"" + nome + "\",\"Categoria\":\"8\",\"Tipo\":\"0\","
				+ "\"Kcal\":\"250\",\"Carboidrati\":\"50\",\"Lipidi\":\"1.5\",\"Proteine\":\"8\","
				+ "\"Colazione\":\"0\",\"Spuntino\":\"-1\",\"Pranzo\":\"0\",\"Merenda\":\"-1\",\"Cena\":\"0\",\"Dopocena\":\"-1\","
				+ "\"Tipo_default\":\"" + tipoDefault + "\",\"Unita\":\"60\",\"Cucchiaio\":\"0\",\"Cucchiaino\":\"0\","
				+ "\"Bicchiere\":\"0\",\"Porzione\":\"0\",\"Fetta\":\"" + fetta + "\",\"Bustina\":\"0\",\"Spicchio\":\"0\","
				+ "\"Vasetto\":\"0\",\"Tazza\":\"0\",\"Tazzina\":\"0\",\"Id_Utente\":\"0\",\"lastupdate\":\"0\"}";
	}

	@Test
	public void costruiscePietanzeConFasceUnitaPreferitiEFrequenti() {
		Gson gson = new Gson();
		ArrayList<PietanzaGSON> pietanze = gson.fromJson("[" + pietanza("1", "Pane", "1", "30") + ","
				+ pietanza("2", "Fette biscottate", "6", "10") + "]", new TypeToken<ArrayList<PietanzaGSON>>() {
				}.getType());
		ArrayList<FrequentiGSON> frequenti = gson.fromJson("[{\"Id_Pietanza\":\"2\",\"quant\":\"3\"}]",
				new TypeToken<ArrayList<FrequentiGSON>>() {
				}.getType());
		ArrayList<PreferitiGSON> preferiti = gson.fromJson("[{\"Id_Pietanza\":\"1\"}]",
				new TypeToken<ArrayList<PreferitiGSON>>() {
				}.getType());

		// Under Robolectric the application is this class, and the cast fails if the manifest
		// names another one.
		ElencoCompletoPietanze elenco = (ElencoCompletoPietanze) RuntimeEnvironment.getApplication();
		elenco.parsaDatiGSON(pietanze, frequenti, preferiti);

		Pietanza pane = elenco.getPietanzaFromSparseArray(1);
		assertEquals("Pane", pane.getNome());
		// Three bands match the fields set to 0 (Colazione, Pranzo, Cena); the ones set to -1,
		// such as Spuntino, are absent.
		assertEquals(3, pane.getFasce().size());
		assertTrue(pane.getFasce().contains(Fascia.CENA));
		assertFalse(pane.getFasce().contains(Fascia.SPUNTINO));
		// With Tipo_default 1, Unita comes first and Fetta second with its 30; with Tipo_default 6
		// in the second row, Fetta comes first.
		assertEquals("Unita", pane.getUnitaMisura().get(0).getNome());
		assertEquals("Fetta", pane.getUnitaMisura().get(1).getNome());
		assertEquals(30f, pane.getUnitaMisura().get(1).getValore(), 0.01f);
		assertTrue(pane.isPreferito());
		assertFalse(pane.isFrequente());

		Pietanza fette = elenco.getPietanzaFromSparseArray(2);
		assertEquals("Fetta", fette.getUnitaMisura().get(0).getNome());
		assertTrue(fette.isFrequente());
		assertFalse(fette.isPreferito());
	}

	@Test
	public void toglieLaPietanzaConLoStessoId() {
		ElencoCompletoPietanze elenco = (ElencoCompletoPietanze) RuntimeEnvironment.getApplication();
		elenco.parsaDatiGSON(new Gson().fromJson("[" + pietanza("500", "Pasta", "1", "0") + "]",
				new TypeToken<ArrayList<PietanzaGSON>>() {
				}.getType()), new ArrayList<FrequentiGSON>(), new ArrayList<PreferitiGSON>());
		// A fresh Pietanza carrying only the same id is removed, so removal matches by id rather
		// than by object identity.
		Pietanza stessoId = new Pietanza();
		stessoId.setId(Integer.valueOf(500));
		elenco.removeElencoPietanzaArray(stessoId);
		assertTrue(elenco.getElencoPietanzeArray().isEmpty());
	}

}
