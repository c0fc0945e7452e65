/*
 * Downloads the dishes, frequent entries, favourites and diet changed since the user's last
 * update, then rebuilds the home list and search suggestions. doInBackground posts that date with
 * the stored credentials. onPostExecute, on the UI thread, parses the reply and hands it to the
 * application object, cast to ElencoCompletoPietanze. It may swap in the database contents, then
 * starts SalvaPietanzeSuDbTask to store the downloaded dishes and move the date forward. The
 * HomeActivity passed in is shared state: its dialog, adapter, lists and search view are written
 * here.
 */
package diario.alimentare.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import diario.alimentare.SeparatedListAdapter;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.FrequentiGSON;
import diario.dati.server.PietanzaGSON;
import diario.dati.server.PreferitiGSON;
import diario.shared_pref.MySharedPref;

import food.diary.R;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScaricaPietanzeHome extends AsyncTask<String, Integer, String> {
	private final HomeActivity home;
	/**
	 * List the home screen is built from: a copy of the application's list, possibly replaced by
	 * every dish read from the database.
	 */
	ArrayList<diario.dati.server.Pietanza> arrayPietanze;
	/**
	 * Snapshot taken before any database swap, so the save task writes the dishes from this
	 * response; it is emptied once saved.
	 */
	private ArrayList<diario.dati.server.Pietanza> arrayPietanzeTmp;
	/**
	 * Stays null when the request throws; onPostExecute reads this field rather than its
	 * parameter.
	 */
	String response = null;
	URL url = null;
	HttpURLConnection urlConnection;

	ScaricaPietanzeHome(HomeActivity home) {
		this.home = home;
	}

	/**
	 * Runs on the UI thread before the download; the dialog is stored on the activity so
	 * onPostExecute can dismiss it on every path.
	 */
	protected void onPreExecute() {
		home.dialog = new ProgressDialog(home);
		home.dialog.setTitle("Sincronizzazione in corso");
		home.dialog.setMessage("Attendi qualche istante...");
		// Only touches outside are blocked; setCancelable is not called, so Android's default
		// still lets the back key cancel it.
		home.dialog.setCanceledOnTouchOutside(false);// forse lasciare che si cancelli
		home.dialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			home.sharedPrefObject = MySharedPref.getSharedPrefObject(home);
			/*chiedo solo i dati frequenti, preferiti, dieta e dati pietanze modificati rispetto ad un dato giorno specificato nella stringa*/
			JSONObject json = new JSONObject();
			// The server sends only data changed since this date; the date itself is advanced only
			// after the save task has written the dishes.
			json.put("lastupdate", home.utente.getLastUpdate());

			HttpConnection hc = new HttpConnection(home._thisContext, "POST", "https://food-api.example/API/pietanze.php?");
			// Any exception here is printed and leaves response null, which onPostExecute reports
			// with a toast.
			response = hc.Connection(home.sharedPrefObject.getUDID(), home.sharedPrefObject.getPassword(), home.sharedPrefObject.getEmail(), home.sharedPrefObject.getSessionKey(), json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@SuppressLint("UseSparseArrays")
	protected void onPostExecute(String file_url) {
		// Both a null response and the literal text "null" count as no data.
		if (response != null && (!response.equals("null"))) {
			try {
				JSONObject obj = new JSONObject(response);
				Gson gson = new Gson();
				Type typePietanzeGSON = new TypeToken<ArrayList<PietanzaGSON>>() {
				}.getType();

				/*abbiamo 3 array di stringhe miste, più la dieta da gestire*/
				String pietanze = obj.getString("pietanze");
				// getString throws JSONException when a section is missing; the catch below then
				// skips the whole rebuild, but the dialog is still dismissed.
				String preferiti = obj.getString("preferiti");
				String frequenti = obj.getString("frequenti");
				String dieta = obj.getString("dieta");

				System.out.println("pietanze dieta " + dieta.toString());

				/*versione ghson effettuare il parsing*/
				ArrayList<PietanzaGSON> a_pietanze_GSON = new ArrayList<PietanzaGSON>();

				ArrayList<FrequentiGSON> a_frequenti_GSON = new ArrayList<FrequentiGSON>();
				ArrayList<PreferitiGSON> a_preferiti_GSON = new ArrayList<PreferitiGSON>();


				// Frequent entries arrive as an object keyed by meal name, each value holding an
				// array.
				JSONObject frequentiJSONObject = new JSONObject(frequenti);
				JSONArray notturno = new JSONArray(frequentiJSONObject.getString("Notturno"));
				JSONArray colazione = new JSONArray(frequentiJSONObject.getString("Colazione"));
				JSONArray spuntino = new JSONArray(frequentiJSONObject.getString("Spuntino"));
				JSONArray pranzo = new JSONArray(frequentiJSONObject.getString("Pranzo"));
				JSONArray merenda = new JSONArray(frequentiJSONObject.getString("Merenda"));
				JSONArray cena = new JSONArray(frequentiJSONObject.getString("Cena"));
				JSONArray dopocena = new JSONArray(frequentiJSONObject.getString("Dopocena"));

				//tutti i frequenti finiscono in un unico array

				for (int i = 0; i < notturno.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					// Id_Pietanza and quant are kept as strings.
					freq.setId_Pietanza(notturno.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(notturno.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < spuntino.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(spuntino.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(spuntino.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < colazione.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(colazione.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(colazione.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < pranzo.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(pranzo.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(pranzo.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < merenda.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(merenda.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(merenda.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < cena.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(cena.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(cena.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				for (int i = 0; i < dopocena.length(); i++) {
					FrequentiGSON freq = new FrequentiGSON();
					freq.setId_Pietanza(dopocena.getJSONObject(i).getString("Id_Pietanza"));
					freq.setQuant(dopocena.getJSONObject(i).getString("quant"));

					a_frequenti_GSON.add(freq);
				}

				//creo l'array preferiti
				//se l'array preferiti è vuoto lascio altrimenti faccio il parsing

				if (!(preferiti.equals("[]"))) {
					JSONArray preferitiJSON = new JSONArray(preferiti);
					for (int i = 0; i < preferitiJSON.length(); i++) {
						JSONObject tmp = preferitiJSON.getJSONObject(i);
						PreferitiGSON p = new PreferitiGSON();
						p.setId_Pietanza(tmp.getString("Id_Pietanza"));
						a_preferiti_GSON.add(p);
					}
				}


				// Gson turns the dish section into PietanzaGSON objects, replacing the empty list
				// created above.
				a_pietanze_GSON = gson.fromJson(pietanze, typePietanzeGSON);

				// The diet is handed over only when non-empty; an empty diet is only logged.
				if (!(dieta.equals("[]")))
					((ElencoCompletoPietanze) home.getApplicationContext()).settaElencoPietanzeDieta(dieta, home._thisContext);
				else
					Log.e("imp", "cancellare pietanze dieta dentro db");

				//riempe l'arrayprincipale delle pietanze
				((ElencoCompletoPietanze) home.getApplicationContext()).parsaDatiGSON(a_pietanze_GSON, a_frequenti_GSON, a_preferiti_GSON);

				arrayPietanze = new ArrayList<diario.dati.server.Pietanza>(((ElencoCompletoPietanze) home.getApplicationContext()).getElencoPietanzeArray());

				arrayPietanzeTmp = new ArrayList<diario.dati.server.Pietanza>(arrayPietanze);

				// Below 1000 entries the in-memory list is treated as incomplete and replaced with
				// every dish stored in the database; a database failure or an empty table keeps the
				// list built from the response.
				if (arrayPietanze.size() < 1000) {
					DatabaseHelper dataBase = new DatabaseHelper(home._thisContext);
					//query per prendere tutte le pietanze
					try {
						ArrayList<diario.dati.server.Pietanza> pietanzeDalDb = dataBase.getTuttePietanze();
						// A null result keeps the list built from the response.
						if (pietanzeDalDb != null) {
							arrayPietanze = pietanzeDalDb;
							((ElencoCompletoPietanze) home.getApplicationContext()).settaElencoArrayPietanza(arrayPietanze);
						}
					} catch (DiarioException e) {
						e.printStackTrace();
					}
					dataBase.close();
				}

				//ASYNTASK che svuota l'array arrayPietanzeTmp e riempe il database portandogli l'arraytmp
				new SalvaPietanzeSuDbTask().execute();

				// With no dishes, neither the adapter nor the suggestions are rebuilt.
				if (arrayPietanze.size() > 0) {
					home.adapter = null;
					//creo un adapter separato gli dico che conterra le sezioni dell'elenco di home e mi serve ora l'oggetto context tale elenco
					home.adapter = new SeparatedListAdapter(home._thisContext);
					boolean dietaPresente = (home.initMappaDieta());
					if (dietaPresente) {
						String[] from = {"nome", "foto"};
						home.adapter.addSection(HomeActivity.elenco_header_listview[0], new SimpleAdapter(home._thisContext, home.lista_PietanzeDietologo, R.layout.list_complex, from, new int[]{R.id.list_complex_title, R.id.imageView1}));
					}
					// initMappaSuggerimenti is evaluated before the diet check, so it runs even
					// when a diet exists, but its section is shown only when there is no diet.
					if (home.initMappaSuggerimenti() && !dietaPresente) {
						// The header at index 1 is refreshed before each use.
						HomeActivity.elenco_header_listview[1] = MySystemUtils.getHeaderSuggerimenti();
						String[] from = {"nome", "foto"};
						home.adapter.addSection(HomeActivity.elenco_header_listview[1], new SimpleAdapter(home._thisContext, home.lista_PietanzeSuggerimenti, R.layout.list_complex, from, new int[]{R.id.list_complex_title, R.id.imageView1}));
					}
					// Cleared first so repeated syncs do not duplicate the three fixed entries.
					home.lista_SezioniImieiPiatti.clear();
					HashMap<String, Object> elem1 = new HashMap<>();
					HashMap<String, Object> elem2 = new HashMap<>();
					HashMap<String, Object> elem3 = new HashMap<>();
					elem1.put("nome", "Ricette");
					elem1.put("foto", R.drawable.ricetta);
					home.lista_SezioniImieiPiatti.add(elem1);
					elem2.put("nome", "Alimenti Confezionati");
					elem2.put("foto", R.drawable.piattopronto);
					home.lista_SezioniImieiPiatti.add(elem2);
					elem3.put("nome", "Alimenti di base");
					elem3.put("foto", R.drawable.icon_altro);
					home.lista_SezioniImieiPiatti.add(elem3);
					String[] from = {"nome", "foto"};
					home.adapter.addSection(HomeActivity.elenco_header_listview[2], new SimpleAdapter(home._thisContext, home.lista_SezioniImieiPiatti, R.layout.list_complex, from, new int[]{R.id.list_complex_title, R.id.imageView1}));
					// The favourites section appears only when the application holds at least one
					// favourite.
					if (((ElencoCompletoPietanze) home.getApplicationContext()).getPietanzePreferite().size() > 0) {
						home.lista_SezionePreferiti.clear();
						HashMap<String, Object> elem4 = new HashMap<>();
						elem4.put("nome", "Vedi i preferiti");
						elem4.put("foto", R.drawable.icon_altro);
						home.lista_SezionePreferiti.add(elem4);
						home.adapter.addSection(HomeActivity.elenco_header_listview[3], new SimpleAdapter(home._thisContext, home.lista_SezionePreferiti, R.layout.list_complex, new String[]{"nome", "foto"}, new int[]{R.id.list_complex_title, R.id.imageView1}));
					}
					home.homeListView.setAdapter(home.adapter);

					// Built only once; later syncs keep the cursor filled the first time.
					if (home.adapterSuggestion == null) {
						MatrixCursor cursor = new MatrixCursor(HomeActivity.COLUMNS);
						int j = 0;
						// Each row's id is the dish index as a string.
						for (j = 0; j < arrayPietanze.size(); j++) {
							cursor.addRow(new String[]{j + "", arrayPietanze.get(j).getNome()});
						}

						// After the loop j equals the dish count n; ++j makes the two action rows
						// n+1 and n+2. With 3 dishes the ids are 0, 1, 2, then 4 and 5.
						cursor.addRow(new String[]{(++j) + "", "CREA RICETTA"});
						cursor.addRow(new String[]{(j + 1) + "", "CREA PIATTO PRONTO"});
						// SuggestionsAdapter is an inner class and needs an enclosing HomeActivity
						// instance; the context still comes from home's action bar.
						HomeActivity ha = new HomeActivity();
						home.adapterSuggestion = Objects.requireNonNull(ha).new SuggestionsAdapter(
								home.getActionBar().getThemedContext(), cursor);

					}
					// Attached on every sync that finds dishes.
					home.searchView.setSuggestionsAdapter(home.adapterSuggestion);
				} else {
					System.out.println("ScaricapietanzeHome: Nessuna pietanza");
				}

			} catch (JSONException e) {
				// On a JSON error the home list is left unchanged.
				System.out.println("Errore Json dal Server!");
				e.printStackTrace();
			}
		} else {
			MySystemUtils.stampaToast(home._thisContext, "Errore: Elenco Pietanze dal Server Vuoto");
		}
		// Reached on the success, JSON-error and empty-response paths alike.
		home.dialog.dismiss();
	}

	/**
	 * Reads the outer task's arrayPietanzeTmp and home.
	 */
	class SalvaPietanzeSuDbTask extends AsyncTask<byte[], String, String> {
		ProgressDialog dialog;

		protected void onPreExecute() {
			dialog = new ProgressDialog(home._thisContext);
			dialog.setTitle("Sincronizzazione delle pietanze in corso");
			dialog.setMessage("Attendi qualche istante...");
			// Unlike the download dialog, this one cannot be cancelled with the back key.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(byte[]... params) {//0,nessun parametro
			try {
				DatabaseHelper database = new DatabaseHelper(home._thisContext);
				// Writes the snapshot from the response, not the possibly swapped arrayPietanze.
				database.aggiungiPietanzeDB(arrayPietanzeTmp);
				arrayPietanzeTmp.clear();
				//va dopo il salvataggio delle pietanze nel db, così la data si aggiorna solo a sincronizzazione avvenuta
				home.utente.setLastUpdate(MySystemUtils.getDataOraOdierna());
				database.updateUtente(home.utente);
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			// Dismissed whether or not the save succeeded, because the exception is caught inside
			// doInBackground.
			dialog.dismiss();
		}
	}

}
