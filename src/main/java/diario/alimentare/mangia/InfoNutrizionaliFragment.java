/*
 * Shows the nutrition values of one dish, loads its ingredient list from the server and lets the
 * user add or remove the dish as a favourite. newInstance puts the dish in the arguments and the
 * caller's context in a static field. onCreateView reads the local user, fills the four nutrient
 * labels and, when online, starts ElencoIngredientiTask. The favourite button starts
 * PreferitoPietanzaTask, which sends the opposite of the dish's current flag and, once the server
 * answers "true", flips the flag, relabels the button, saves the dish locally and asks the home
 * screen to reload.
 */
package diario.alimentare.mangia;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.Pietanza;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoNutrizionaliFragment extends Fragment {
	/**
	 * Read from the arguments in onCreateView; PreferitoPietanzaTask changes its favourite flag
	 * after each confirmed request.
	 */
	Pietanza pietanza;
	ProgressDialog dialog;
	ProgressBar progressIngrediente;
	TextView proteine, calorie, carboidrati, lipidi, ingredientiTV;
	DatabaseHelper database;
	Utente utente;
	SharedPrefObject sharedPrefObject;
	/**
	 * Value sent as "preferito": 1 adds the dish, 0 removes it, chosen again before each favourite
	 * request.
	 */
	int pref = 0;
	/**
	 * Static, so the context from the latest newInstance call is shared by every instance;
	 * onCreateView and PreferitoPietanzaTask use it for the database and shared preferences.
	 */
	static Context _thisContext;
	Button addPreferiti;
	ListView elencoIngredientiLV;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		/*
		 * Recupero l'utente dal db
		 */
		database = new DatabaseHelper(_thisContext);
		// The user's id read here is sent later in the ingredients request.
		utente = database.getUtente();
		database.close();
		// The key matches the one written by newInstance; a fragment built without newInstance has
		// no arguments and fails here.
		pietanza = (Pietanza) getArguments().getSerializable("pietanza");

		final View v = inflater.inflate(R.layout.info_nutrizionali_layout,
				container, false);
		addPreferiti = (Button) v.findViewById(R.id.add_preferiti);
		progressIngrediente = (ProgressBar) v
				.findViewById(R.id.progressBarIngredienti);
		proteine = (TextView) v.findViewById(R.id.proteine);
		// String.format uses the device locale, so 12.5 shows as " 12,50 gr." under an Italian
		// locale and as " 12.50 gr." under an English one.
		proteine.setText(" " + String.format("%.02f", pietanza.getProteine())
				+ " gr.");
		calorie = (TextView) v.findViewById(R.id.calorie);
		calorie.setText(" " + String.format("%.02f", pietanza.getCalorie())
				+ " Cal.");
		carboidrati = (TextView) v.findViewById(R.id.carboidrati);
		carboidrati.setText(" "
				+ String.format("%.02f", pietanza.getCarboidrati()) + " gr.");
		lipidi = (TextView) v.findViewById(R.id.lipidi);
		lipidi.setText(" " + String.format("%.02f", pietanza.getLipidi())
				+ " gr.");
		elencoIngredientiLV = (ListView) v.findViewById(R.id.listView1);
		ingredientiTV = (TextView) v.findViewById(R.id.textView6);

		sharedPrefObject = MySharedPref.getSharedPrefObject(getActivity());
		// The label only reflects the flag at view creation; PreferitoPietanzaTask keeps it in
		// step after each successful toggle.
		if (pietanza.isPreferito()) {
			// E nei preferiti
			addPreferiti.setText("Rimuovi dai preferiti");
		} else {
			addPreferiti.setText("Aggiungi ai preferiti");
		}
		// effettuo download dal server ingredienti relativi a una pietanza
		if (MySystemUtils.isConnected(getActivity())) {
			new ElencoIngredientiTask().execute("");
		} else {
			// Offline, no ingredient request is made, so nothing changes the ingredient header,
			// list or progress bar.
			Log.e("Errore di Connessione", "Offline");
		}

		addPreferiti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Eseguo la query per aggiungere o rimuovere la pietanza dai preferiti
				if (MySystemUtils.isConnected(getActivity())) {
					// A new task is started on every online click; it checks connectivity once
					// more before sending.
					new PreferitoPietanzaTask().execute();
				} else {
					Log.e("Errore di Connessione", "Offline");
				}

			}
		});
		return v;
	}

	public static InfoNutrizionaliFragment newInstance(final Context ctx,
			final Pietanza pietanza) {

		InfoNutrizionaliFragment fragment = new InfoNutrizionaliFragment();

		Bundle arguments = new Bundle();
		// The dish name goes under "msg" and the whole dish under "pietanza".
		arguments.putString("msg", pietanza.getNome());
		// Overwrites the context for all instances, not just the one returned.
		_thisContext = ctx;
		// The dish goes in the arguments bundle, so a fragment recreated by the system finds it
		// again in onCreateView.
		arguments.putSerializable("pietanza", pietanza);
		fragment.setArguments(arguments);

		return fragment;
	}

	/*
	 * Task asincrono su elenco ingredienti
	 */
	public class ElencoIngredientiTask extends AsyncTask<String, Integer, String> {

		String response;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Download Elenco ingredienti in corso");
			dialog.setMessage("Attendi qualche istante...");

		}

		@Override
		protected String doInBackground(final String... urls) {

			JSONObject json = new JSONObject();

			try {

				// Request body: the user id under "idutente" and the dish id under "idPietanza";
				// the stored credentials and session key go to the connection separately.
				json.put("idutente", utente.getIdUtente());
				json.put("idPietanza", pietanza.getId());
				Log.i("idPietanza", "" + pietanza.getId());
				HttpConnection hc = new HttpConnection(getActivity(), "POST",
						"https://diario-api.example/API/dettaglipietanza.php");
				// If the request throws, response stays null and onPostExecute leaves it like a
				// reply that is not JSON.
				response = hc.Connection(sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(), sharedPrefObject
								.getEmail(), sharedPrefObject.getSessionKey(),
						json);

			} catch (Exception e) {

				e.printStackTrace();
			}
			System.out.println(response);

			return response;
		}

		@Override
		protected void onPostExecute(final String result) {
			JSONObject risposta = null;
			JSONArray elencoIngredientiJA;
			JSONObject ingrediente;
			ArrayList<HashMap<String, String>> mappaIngredienti = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> elem;

			// A failed request gives null, which is left like a reply that is not JSON.
			if (result == null)
				return;
			try {
				// The reply must be a JSON object with a "risposta" string; a missing key or text
				// that is not JSON throws and ends in the catch below.
				risposta = new JSONObject(result);// Crea un oggetto JSON delle
													// risposta fornita al
													// client
				String esito = risposta.getString("risposta");// Prende il valore
																// di risposta

				if (esito.equals("true")) {
					progressIngrediente.setVisibility(View.GONE);
					ingredientiTV.setText("Ingredienti");
					// The "ingredienti" value is read as text and parsed again, so it must hold a
					// JSON array.
					elencoIngredientiJA = new JSONArray(risposta
							.getString("ingredienti"));// array lista
														// ingredienti di una
														// pietanza
					for (int i = 0; i < elencoIngredientiJA.length(); i++) {
						elem = new HashMap<String, String>();// hashmap
																// temporanea che
																// conterrà le
																// singole
																// informazioni
						ingrediente = elencoIngredientiJA.getJSONObject(i);
						// Each ingredient becomes one row map; e.g.
						// {"Nome":"Pasta","Grammatura":"80","Misura":"g"} gives nome "Pasta",
						// grammatura "80 gr", misura "g". A missing key throws, so no list is
						// shown at all.
						elem.put("nome", ingrediente.getString("Nome"));
						elem.put("grammatura", ingrediente
								.getString("Grammatura") + " gr");
						elem.put("misura", ingrediente.getString("Misura"));

						mappaIngredienti.add(elem);

					}

					// Keys and view ids match by position: the i-th key fills the i-th view of
					// each row.
					String[] from = { "nome", "grammatura", "misura" };
					// Id delle view nella riga della lista
					int[] to = { R.id.nome, R.id.grammatura, R.id.misura };

					SimpleAdapter adapter = new SimpleAdapter(getActivity(),
							mappaIngredienti, R.layout.riga_ingredienti_listview,
							from, to);

					elencoIngredientiLV.setAdapter(adapter);

				} else if (esito.equals("false")) {
					// "false" means the dish has no further ingredients; any other value leaves
					// the header and progress bar unchanged.
					ingredientiTV.setText("Non ci sono ulteriori ingredienti");
					progressIngrediente.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/*
	 * Task su preferiti
	 */
	public class PreferitoPietanzaTask extends AsyncTask<String, Integer, String> {

		/**
		 * Its own dialog, separate from the fragment's dialog field.
		 */
		ProgressDialog dialog;
		String response = null;
		/**
		 * Set when offline or when building or sending the request throws; onPostExecute then
		 * shows an error toast without parsing.
		 */
		private boolean errore = false;
		
		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(getActivity());
			dialog.setTitle("Invio informazioni in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(final String... urls) {

			if (!MySystemUtils.isConnected(getActivity())) {
				errore = true;
				// The returned text is never parsed, because errore is already true.
				return "xxxx";
			}
			if (pietanza != null) {
				// Asks for the opposite state: a favourite sends 0 to remove it, any other dish
				// sends 1 to add it.
				if (pietanza.isPreferito()) {
					pref = 0;
				} else {
					pref = 1;
				}
			}

			JSONObject json = new JSONObject();

			try {

				json.put("preferito", pref);
				json.put("idpietanza", pietanza.getId());
				// Preferences are read again from the static context before every request.
				sharedPrefObject = MySharedPref
						.getSharedPrefObject(_thisContext);

				HttpConnection hc = new HttpConnection(_thisContext,
						"POST",
						"https://diario-api.example/API/preferito.php");
				response = hc.Connection(sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(), sharedPrefObject
								.getEmail(), sharedPrefObject
								.getSessionKey(), json);

			} catch (Throwable e) {
				errore = true;
			}

			System.out.println("****" + response);

			return response;

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Dismissed first so that every branch below closes the dialog.
				dialog.dismiss();
				if (errore){
					MySystemUtils.stampaToast(getActivity(), "Impossibile cancellare la pietanza. Errore.");
					return;
				}
					
				JSONObject risposta = null;
				risposta = new JSONObject(result);// Crea un oggetto JSON delle
													// risposta fornita al
													// client
				String esito = risposta.getString("risposta");// Prende il valore
																// di risposta

				if (esito.equals("true")) {

					// Flags the home screen for reload, since its favourite data may now be out of
					// date.
					MySharedPref.setReloadHome(_thisContext, true);

					System.out.println("pietanza prima "
							+ pietanza.isPreferito());
					// The local flag and button label change only after the server confirms, so a
					// failed request leaves both as they were.
					if (pietanza.isPreferito()) {
						pietanza.setPreferito(false);
						addPreferiti.setText("Aggiungi ai preferiti");

					} else {
						pietanza.setPreferito(true);
						addPreferiti.setText("Rimuovi dai preferiti");
					}

					System.out.println("DOPO " + pietanza.getId().toString());
					DatabaseHelper db = new DatabaseHelper(_thisContext);
					// Saves the new flag in the local database.
					db.updatePietanzaDB(pietanza);
					db.close();
					System.out.println("pietanza DOPO "
							+ pietanza.isPreferito());

				} else if (esito.equals("false")) {
					MySystemUtils.stampaToast(getActivity(),
							"Operazione non riuscita riprovare piu tardi");
				}

			} catch (Throwable e) {
				// Parse failures and other errors are only printed; the flag and label stay
				// unchanged.
				e.printStackTrace();
			}
		}
	}
}
