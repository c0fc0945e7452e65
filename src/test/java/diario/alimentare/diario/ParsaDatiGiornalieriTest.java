/*
 * Checks that the parser turns a JSON object keyed by date into one entry per day, newest first,
 * and throws DiarioException when a day between the reference date and the oldest key is absent.
 */
package diario.alimentare.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import diario.alimentare.utils.DiarioException;

@RunWith(RobolectricTestRunner.class)
public class ParsaDatiGiornalieriTest {

	/**
	 * Builds one day's JSON with fixed weight and percentage fields; the dishes value is inserted
	 * raw, so callers pass either an object keyed by meal slot or the quoted string "[]".
	 */
	private static String giorno(String pietanze) {
		return "{\"pesogirovita\":{\"peso\":\"70\",\"girovita\":\"80\",\"footerpeso\":\"\"},"
				+ "\"percentuali\":{\"percentualecalorie\":\"50\",\"percentualecarboidrati\":\"40\","
				+ "\"percentualeproteine\":\"30\",\"percentualelipidi\":\"30\"},"
				+ "\"note\":\"\",\"commento\":\"\",\"pietanze\":" + pietanze + "}";
	}

	@Test
	public void giorniDalPiuRecenteEDataMancante() throws Exception {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 5);
		String pasto = "{\"fascia\":\"Pranzo\",\"eliminato\":\"0\",\"grammi\":\"100\",\"calorie\":\"350\","
				+ "\"proteine\":\"12\",\"lipidi\":\"2\",\"carboidrati\":\"70\",\"dataeffettiva\":\"1\","
				+ "\"idpietanza\":\"7\",\"nome\":\"Pasta\"}";
		JSONObject dati = new JSONObject("{\"2026-03-05\":" + giorno("{\"Pranzo\":[" + pasto + "]}")
				+ ",\"2026-03-04\":" + giorno("\"[]\"") + "}");

		ArrayList<DatiPietanzeGiornaliere> giorni = ParsaDatiGiornalieri.parsaDatiGiornalieri(dati, c.getTime());
		assertEquals(2, giorni.size());
		assertEquals("2026-03-05", giorni.get(0).getData());
		assertEquals("Pasta", giorni.get(0).getArrayPietanzeMangiate().get(0).getNome());
		assertEquals(0, giorni.get(1).getArrayPietanzeMangiate().size());

		// Swapping 2026-03-04 for 2026-03-01 leaves 03-02 to 03-04 uncovered below the reference
		// date 03-05, and that gap must make the call throw.
		dati.remove("2026-03-04");
		dati.put("2026-03-01", new JSONObject(giorno("\"[]\"")));
		try {
			ParsaDatiGiornalieri.parsaDatiGiornalieri(dati, c.getTime());
			fail();
		} catch (DiarioException e) {
			// data mancante
		}
	}

}
