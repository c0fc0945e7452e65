package diario.alimentare.nutrizionista;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search form for region, province, city and a five-character postal code, sent to the server as a
 * request for a nutritionist.
 */
public class CerNutrizonistaServer extends Activity {
	// Controlli usati per ricevere informazioni dell'utente
	EditText cittaET, capET;
	private Spinner regioneSP, provinciaSP;
	// VARIABILI
	String regione, provincia, cap, citta;
	final ArrayList<String> listaRegionePerSpinner = new ArrayList<String>();
	SharedPrefObject sharedPrefObject;

	// EXTRA
	Activity _thisActivity;
	Context _thisContext;
	ProgressDialog dialog;
	Button cercaDietologoBTN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cerca_dietologo_server);
		// Ottengo la referenza alla actionbar e setto il titolo e un back
		// button
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("Cerca un nutrizionista");

		_thisActivity = this;
		_thisContext = this;
		sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);

		regioneSP = (Spinner) findViewById(R.id.spinner_regione);
		provinciaSP = (Spinner) findViewById(R.id.spinner_province);
		cittaET = (EditText) findViewById(R.id.editTextCitta);
		capET = (EditText) findViewById(R.id.editTextCap);
		cercaDietologoBTN = (Button) findViewById(R.id.buttonCerca);

		// riempio la lista delle regioni
		listaRegionePerSpinner.clear();
		// add primo elemento del spinner "SCEGLI"
		listaRegionePerSpinner.add("Scegli la tua regione");
		// Index 0 is a prompt, not a region; the listeners compare the selected item with this
		// exact text, so changing it means changing those comparisons too.
		listaRegionePerSpinner.addAll(ProvinciaUtil
				.listaRegioni(_thisContext));
		// adapter che servira' a riempire lo spinner
		ArrayAdapter<String> adapterRegione = new ArrayAdapter<String>(
				_thisContext, android.R.layout.simple_spinner_item,
				listaRegionePerSpinner);
		regioneSP.setAdapter(adapterRegione);
		// Spinner per la provincia settato di default non abilitato e si
		// abilitera' solo dopo aver scelto la regione
		ArrayAdapter<String> adapter;
		ArrayList<String> lista = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(_thisContext,
				android.R.layout.simple_spinner_item, lista);

		provinciaSP.setAdapter(adapter);
		// The province spinner stays disabled until a real region is picked.
		provinciaSP.setEnabled(false);

		regioneSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view,
					int position, long id) {
				// This also fires when the spinner is first laid out with the prompt selected,
				// which keeps the province spinner disabled.
				if (!regioneSP.getSelectedItem().equals(
						"Scegli la tua regione")) {
					// punto 1 = spinner province
					// ottengo la regione
					regione = regioneSP.getSelectedItem().toString();
					// enable
					provinciaSP.setEnabled(true);
					// riempio la lista delle provinche con riferimento alla
					// regione
					final ArrayList<String> listaProvincePerSpinner = new ArrayList<String>();
					// add primo elemento del spinner "SCEGLI"
					listaProvincePerSpinner.add("Scegli la tua provincia");
					// The province list has its own prompt at index 0, checked by exact text
					// before sending.
					listaProvincePerSpinner.addAll(ProvinciaUtil
							.listaProvincePerRegione(_thisContext,
									regione));

					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							_thisContext, R.layout.spinner_region_item,
							listaProvincePerSpinner);
					// A new adapter for every region change resets the province to its prompt, so
					// a province from an earlier region can never stay selected.
					provinciaSP.setAdapter(adapter);

					// azioni legate alla scelta della provincia
					provinciaSP
							.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(
										AdapterView<?> arg0, View view,
										int position, long id) {

								}

								@Override
								public void onNothingSelected(
										AdapterView<?> arg0) {
								}
							});
					// azioni legate al pulsante cerca
					cercaDietologoBTN
							.setOnClickListener(new View.OnClickListener() {
								// The search button gets its listener only once a real region has
								// been chosen; until then tapping it does nothing. Each region
								// change replaces the listener.
								@Override
								public void onClick(View v) {
									// controllo che i due spinner siano stati
									// selezionati
									if (provinciaSP
											.getSelectedItem()
											.toString()
											.equals("Scegli la tua provincia")
											|| regioneSP
													.getSelectedItem()
													.toString()
													.equals("Scegli la tua regione")) {
										MySystemUtils
												.stampaToast(
														CerNutrizonistaServer.this,
														"Attenzione inserisci sia la tua regione che la tua provincia");
									}
									// controllo che la citta' sia stata
									// inserita
									else if (cittaET.getText().toString()
											.equals("")) {

										// Clears the postal code error so that only the field
										// being reported shows one.
										capET.setError(null);
										cittaET.setError("Inserisci la tua citta'");
									}
									// controllo che il cap sia stato
									// inserito
									else if (capET.getText().toString()
											.equals("")
											|| (capET.getText().toString()
													.length()) != 5) {
										// Only the length is checked, so any five characters are
										// accepted.
										capET.setError("Inserisci un CAP calido");
										// poi cancello l'errore eventuale della citta'
										cittaET.setError(null);
									}

									else {
										// setto tutti i dati per la
										// ricerca
										provincia = provinciaSP
												.getSelectedItem()
												.toString();
										// Values are copied into fields on the UI thread before
										// the task starts, because doInBackground reads these
										// fields, not the views.
										cap = capET.getText().toString();
										citta = cittaET.getText().toString();
										new InvioRichiestaAssociazionePerRegione()
												.execute("");
										MySystemUtils
												.stampaRisultatoSullaConsole("TUTTO OK POSSO INVIARE LE COSE AL SERVER");
									}
								}
							});

				} else {
					// se non e' stato scelto nulla rendo le provincie disabilitate
					provinciaSP.setEnabled(false);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
			// finisce qui lo spinner regione
		});

	}

	// Metodo legato al pulsante back
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public class InvioRichiestaAssociazionePerRegione extends
			AsyncTask<String, Integer, String> {
		String response;

		@Override
		protected void onPreExecute() {
			// The dialog is kept in an activity field so onPostExecute can dismiss it.
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Invio richiesta in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();
			try {
				json.put("cap", cap);
				json.put("provincia", provincia);
				json.put("regione", regione);
				json.put("citta", citta);
				HttpConnection hc = new HttpConnection(_thisContext,
						"POST",
						"https://fooddiary.example/API/richiedinutrizionista.php");
				// On any exception the response stays null and is still returned; onPostExecute
				// relies on isJSONValid to reject it.
				response = hc.Connection(sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),
						sharedPrefObject.getSessionKey(), json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("Server response richiesta per regione: "
					+ response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// mi assicuro che il json sia valido
			if (MySystemUtils.isJSONValid(result)) {
				JSONObject risposta;
				try {
					risposta = new JSONObject(result);
					// reperisco la risposta del server per vedere se la
					// richiesta e'
					// andata a buon fine.
					String titolo = risposta.getString("titolo");
					String messaggio = risposta.getString("messaggio");
					System.out.println("TITOLO " + titolo + " Messaggio "
							+ messaggio);
					MySystemUtils.stampaToast(_thisActivity, titolo + " "
							+ messaggio);
					cercaDietologoBTN.setText("Richiesta inviata");
					cercaDietologoBTN.setEnabled(false);
					// The screen closes only when the reply has both titolo and messaggio; if
					// either is missing, JSONException is logged and the form stays open with no
					// message.
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else
				MySystemUtils.stampaToast(_thisActivity, "Errore interno al server");
		}

	}
}
