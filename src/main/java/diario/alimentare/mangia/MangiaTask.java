/*
 * Sends one eaten dish from MangiaLaPietanzaFragment to the server and, on success, adds it to the
 * fragment's adapter and closes the activity. The task works only through the fragment's fields.
 * onPreExecute shows the fragment's dialog. doInBackground sets year, month, day and timestamp
 * from the static giorno and builds a JSON body whose nutrients are the per-100 g values scaled by
 * the grams typed in quantitaIngredienteTotaleET. onPostExecute reads those same fields back, so
 * the fragment must stay attached and keep its values until the task ends.
 */
package diario.alimentare.mangia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import diario.alimentare.connessione.HttpConnectionMangia;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MangiaTask extends AsyncTask<String, Integer, String> {

	String response;
	private final MangiaLaPietanzaFragment mangiaLaPietanzaFragment;

	/**
	 * Package-private, so the task can only be created from within this package.
	 */
	MangiaTask(MangiaLaPietanzaFragment mangiaLaPietanzaFragment) {
		this.mangiaLaPietanzaFragment = mangiaLaPietanzaFragment;
	}
	/* Executed before running the task */
	@Override
	protected void onPreExecute() {
		mangiaLaPietanzaFragment.dialog = new ProgressDialog(mangiaLaPietanzaFragment.getActivity());
		mangiaLaPietanzaFragment.dialog
				.setTitle("Invio pietanza al Server in corso");
		mangiaLaPietanzaFragment.dialog.setMessage("Attendi qualche istante...");
		mangiaLaPietanzaFragment.dialog.show();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected String doInBackground(String... urls) {
		JSONObject json = new JSONObject();

		// Costruzione del timestamp
		GregorianCalendar greg = new GregorianCalendar();
		// Any giorno other than "Oggi" or "Ieri" keeps the year, month and day already stored in
		// the fragment.
		if (MangiaLaPietanzaFragment.giorno.equals("Oggi")) {
			mangiaLaPietanzaFragment.year = greg.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so January gives 0 and is stored as 1.
			mangiaLaPietanzaFragment.month = greg.get(Calendar.MONTH) + 1;
			mangiaLaPietanzaFragment.day = greg.get(Calendar.DAY_OF_MONTH);

			System.out.println(mangiaLaPietanzaFragment.year + " anno");
		} else if (MangiaLaPietanzaFragment.giorno.equals("Ieri")) {
			// giorno precedente, anche a cavallo di mese e anno
			GregorianCalendar ieri = new GregorianCalendar();
			// Rolls across month and year: 1 January 2024 becomes 31 December 2023.
			ieri.add(Calendar.DAY_OF_MONTH, -1);
			mangiaLaPietanzaFragment.year = ieri.get(Calendar.YEAR);
			mangiaLaPietanzaFragment.month = ieri.get(Calendar.MONTH) + 1;
			mangiaLaPietanzaFragment.day = ieri.get(Calendar.DAY_OF_MONTH);

			System.out.println(mangiaLaPietanzaFragment.year + " anno");
		}

		try {

			json.put("idPietanza", mangiaLaPietanzaFragment.pietanza.getId());
			json.put("grammi", mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
					.getText().toString());
			// Nutrient = per-100 g value × grams / 100, e.g. 350 Cal per 100 g and "80" grams give
			// "280.00", with a locale-dependent decimal separator; text that is not a number makes
			// parseFloat throw, so nothing is sent and response stays null.
			json.put("calorie", String.format("%.02f", (mangiaLaPietanzaFragment.pietanza
					.getCalorie() * Float
					.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
							.getText().toString())) / 100));
			json.put("proteine", String.format("%.02f", (mangiaLaPietanzaFragment.pietanza
					.getProteine() * Float
					.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
							.getText().toString())) / 100));
			json.put("grassi", String.format("%.02f", (mangiaLaPietanzaFragment.pietanza
					.getLipidi() * Float
					.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
							.getText().toString())) / 100));
			json.put("carboidrati", String.format("%.02f", (mangiaLaPietanzaFragment.pietanza
					.getCarboidrati() * Float
					.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
							.getText().toString())) / 100));
			// Parts are not zero-padded: 5 March 2024 is sent as "2024-3-5".
			json.put("dataInserimento", mangiaLaPietanzaFragment.year + "-"
					+ mangiaLaPietanzaFragment.month + "-" + mangiaLaPietanzaFragment.day);
			// The clock time always comes from now, so for "Ieri" the timestamp pairs yesterday's
			// date with today's time, e.g. "2024-3-4 9:7:5".
			int hour = greg.get(Calendar.HOUR_OF_DAY);
			int minute = greg.get(Calendar.MINUTE);
			int second = greg.get(Calendar.SECOND);
			mangiaLaPietanzaFragment.timestamp = mangiaLaPietanzaFragment.year + "-"
					+ mangiaLaPietanzaFragment.month + "-" + mangiaLaPietanzaFragment.day + " "
					+ hour + ":" + minute + ":" + second;
			json.put("click", mangiaLaPietanzaFragment.timestamp);
			// Each meal slot maps to a fixed time of day; a fascia outside this list sends no
			// "oraInserimento".
			if (MangiaLaPietanzaFragment.fascia.equals("Colazione")) {
				json.put("oraInserimento", "08:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Spuntino")) {
				json.put("oraInserimento", "10:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Pranzo")) {
				json.put("oraInserimento", "13:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Merenda")) {
				json.put("oraInserimento", "18:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Cena")) {
				json.put("oraInserimento", "20:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Dopo cena")) {
				json.put("oraInserimento", "23:30:00");
			} else if (MangiaLaPietanzaFragment.fascia.equals("Notturno")) {
				json.put("oraInserimento", "2:30:00");
			}
			// Only "Dopo cena" is renamed, to "Dopocena"; every other slot is sent as it stands.
			if (MangiaLaPietanzaFragment.fascia.equals("Dopo cena")) {
				json.put("fascia", "Dopocena");
			} else {
				json.put("fascia", MangiaLaPietanzaFragment.fascia);
			}
			// Credentials and session key are read again from shared preferences before each send.
			mangiaLaPietanzaFragment.sharedPrefObject = MySharedPref
					.getSharedPrefObject(mangiaLaPietanzaFragment.getActivity());
			HttpConnectionMangia hc = new HttpConnectionMangia(
					mangiaLaPietanzaFragment.getActivity(),
					"POST",
					"https://diario-api.example/API/mangia.php");
			response = hc.Connection(mangiaLaPietanzaFragment.sharedPrefObject
					.getUDID(), mangiaLaPietanzaFragment.sharedPrefObject
					.getPassword(), mangiaLaPietanzaFragment.sharedPrefObject
					.getEmail(), mangiaLaPietanzaFragment.sharedPrefObject
					.getSessionKey(), json);


		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Mangia response: " + response);
		// Null when building or sending the request threw.
		return response;
	}

	@Override
	protected void onPostExecute(String result) {

		// If response is null or not JSON, the user is told the dish was not saved and the
		// activity stays open.
		mangiaLaPietanzaFragment.dialog.dismiss();
		if (result == null) {
			MySystemUtils.stampaToast(mangiaLaPietanzaFragment.getActivity(),
					"Piatto NON salvato, si prega di riprovare");
			return;
		}
		JSONObject risposta = null;
		try {
			risposta = new JSONObject(result);

			String esito = risposta.getString("risposta");

			if (esito.equals("true")) {
				MySystemUtils.stampaToast(mangiaLaPietanzaFragment.getActivity(),
						"Piatto salvato con successo");
				// With no adapter the dish is only saved on the server; the nutrient arguments are
				// computed with the same per-100 g formula as the request.
				if (mangiaLaPietanzaFragment.adapter != null) {
					mangiaLaPietanzaFragment.adapter.aggiungiPiattoMangiato(
							mangiaLaPietanzaFragment.day,
							mangiaLaPietanzaFragment.month,
							mangiaLaPietanzaFragment.year,
							MangiaLaPietanzaFragment.fascia, "0",
							mangiaLaPietanzaFragment.quantitaIngredienteTotaleET.getText()
									.toString(),
							mangiaLaPietanzaFragment.timestamp.toString(),
							mangiaLaPietanzaFragment.pietanza.getNome(), String
									.format("%.02f",
											(mangiaLaPietanzaFragment.pietanza
													.getProteine() * Float
													.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
															.getText()
															.toString())) / 100),
							String.format("%.02f",
									(mangiaLaPietanzaFragment.pietanza.getLipidi() * Float
											.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
													.getText().toString())) / 100),
							String.format("%.02f",
									(mangiaLaPietanzaFragment.pietanza
											.getCarboidrati() * Float
											.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
													.getText().toString())) / 100),
							String.format("%.02f",
									(mangiaLaPietanzaFragment.pietanza
											.getCalorie() * Float
											.parseFloat(mangiaLaPietanzaFragment.quantitaIngredienteTotaleET
													.getText().toString()) / 100)),
							mangiaLaPietanzaFragment.pietanza.getId().toString());// inserisce
																			// il
																			// piatto
																			// mangiato
																			// nell'adapter
				}

				// Only a "true" reply sets RESULT_OK and closes the activity; "false" and parse
				// errors show a toast and keep it open.
				mangiaLaPietanzaFragment.getActivity().setResult(Activity.RESULT_OK);
				mangiaLaPietanzaFragment.getActivity().finish();

			} else if (esito.equals("false")) {
				MySystemUtils.stampaToast(mangiaLaPietanzaFragment.getActivity(),
						"Piatto NON salvato, si prega di riprovare");
			}

		} catch (JSONException e) {
			e.printStackTrace();
			MySystemUtils.stampaToast(mangiaLaPietanzaFragment.getActivity(),
					"Piatto NON salvato, si prega di riprovare");
		}
	}
}
