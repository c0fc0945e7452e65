/*
 * Sends the code the user types to a server endpoint on a background task, together with stored
 * credentials, when a network connection exists. The reply either confirms an invitation, or
 * carries the nutritionist's details, which are saved to the local database along with the user's
 * new association before the details screen opens. The fields codice and utente are shared between
 * the click handler and the task, and utente is loaded once in onCreate.
 */
package diario.alimentare.nutrizionista;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CodiceNutrizionistaActivity extends Activity {
	// LAYOUT
	EditText codiceDietologo;
	Button inviaCodiceBTN;
	// VARIABILI
	Dietologo dietologo;
	/**
	 * Written by the click handler just before the task starts, then read in both doInBackground
	 * and onPostExecute.
	 */
	String codice;
	/**
	 * Loaded once in onCreate; onPostExecute modifies and saves this same instance.
	 */
	Utente utente;
	// EXTRA
	DatabaseHelper dataBase;
	Activity _thisActivity;
	Context _thisContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nutrizionista_layout);
		_thisActivity = this;
		// Ottengo la referenza alla actionbar e setto il titolo e un back button
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		actionBar.setTitle("Associati al nutrizionista");
		_thisContext = this;

		// The database is opened only to read the current user and is closed straight away.
		dataBase = new DatabaseHelper(_thisContext);
		utente = dataBase.getUtente();
		dataBase.close();
		// riferimenti
		codiceDietologo = (EditText) findViewById(R.id.editText1);
		inviaCodiceBTN = (Button) findViewById(R.id.button1);

		inviaCodiceBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either test passes for any non-empty text, including spaces only; an empty field
				// makes the click do nothing and shows no message.
				if (codiceDietologo.getText().length() > 0|| !codiceDietologo.getText().toString().equals("")) {
					codice = codiceDietologo.getText().toString();
					// Without a connection the task is never started and only a toast is shown.
					if (MySystemUtils.isConnected(_thisActivity)) {
						// eseguo la task di associazione con il dietologo
						new AssociaConCodiceDietologoTask().execute();
					} else {
						MySystemUtils.stampaToast(_thisActivity,"Errore connessione non trovata");
					}
				}
			}
		});

	}
	// Metodo legato al pulsante back 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow in the action bar is handled as the back button.
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * 
	 * ASYNC TASK ASSOCIAZIONE CON CODICE DIETOLOGO
	 * 
	 * 
	 */
	public class AssociaConCodiceDietologoTask extends AsyncTask<String, Integer, String> {
		public ProgressDialog dialog;
		SharedPrefObject sharedPrefObject;
		/**
		 * Stays null if anything in doInBackground throws, so onPostExecute then receives null.
		 */
		String response = null;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Associazione in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();
			try {
				json.put("codicedietologo", codice);
				// ottengo l'oggetto per lo schared pref che mi permette di
				// accedere alla password
				sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);
				HttpConnection hc = new HttpConnection(_thisContext,"POST", "https://fooddiary.example/API/nutrizionista.php");
				response = hc.Connection(sharedPrefObject.getUDID(),sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),
						sharedPrefObject.getSessionKey(), json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Dismissed first so the dialog closes whatever the reply turns out to be.
			dialog.dismiss();
			// mi assicuro che il json sia valido
			if (MySystemUtils.isJSONValid(result)) {
				JSONObject risposta;
				try {
					risposta = new JSONObject(result);
					// A missing "risposta" key throws JSONException, which ends in the "NON
					// riuscita" toast below.
					String esito = risposta.getString("risposta");
					// Only "true" and "false" are handled; any other value just closes the dialog
					// with no message.
					if (esito.equals("true")) {
						// Reperisco tutte le informazioni relative al medico
						if (risposta.has("invito")) {
							Toast.makeText(_thisContext,"Dietologo correttamente invitato!", Toast.LENGTH_LONG).show();
						} else {
							// Ottengo dati dettagliati riguardanti il medico
							JSONObject dietologoObj = risposta.getJSONObject("dietologo");
							// RIEMPIO L'OGGETTO DIETOLOGO
							dataBase = new DatabaseHelper(_thisContext);
							// prima di tutto aggiungo l'id del medico all'utente
							utente.setIdDietologo(codice);
							System.out.println("APPENA SETTATO " + utente.getIdDietologo());
							// poi riempio i dati dell'oggetto dietologo
							dietologo = new Dietologo();
							// Each get throws JSONException on a missing key; every field is read
							// before any database write, so a partial reply saves nothing.
							dietologo.setQualifica(dietologoObj.get("Qualifica").toString());
							dietologo.setNome(dietologoObj.get("Nome").toString());
							dietologo.setCognome(dietologoObj.get("Cognome").toString());
							dietologo.setVia(dietologoObj.get("Via").toString());
							dietologo.setCitta(dietologoObj.get("Citta").toString());
							dietologo.setProvincia(dietologoObj.get("Provincia").toString());
							dietologo.setRegione(dietologoObj.get("Regione").toString());
							dietologo.setTelefono(dietologoObj.get("Telefono").toString());
							dietologo.setEmail(dietologoObj.get("Email").toString());
							dietologo.setNote(dietologoObj.get("Note").toString());
							dietologo.setTipo(dietologoObj.get("Tipo").toString());
							// una volta riempito il dietologo e aggiornato l'utente setto tutto nel database
							dataBase.aggiungiDietologo(dietologo);
							dataBase.updateUtente(utente);
							dataBase.close();
							MySystemUtils.stampaToast(_thisContext,"Associazione riuscita");
							// apro l'activity con i dati del dietologo
							Intent i = new Intent(_thisContext,DettagliDietologoActivity.class);
							startActivity(i);
							// Finishing here means back navigation from the details screen skips
							// this form.
							finish();
						}
					} else if (esito.equals("false")) {
						MySystemUtils.stampaToast(_thisContext,"Associazione NON riuscita");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					MySystemUtils.stampaToast(_thisContext,"Associazione NON riuscita");
				} catch (DiarioException e) {
					e.printStackTrace();
				}
			} else {
				// Errore interno al server
				MySystemUtils.stampaToast(_thisContext,"Errore interno al server");
			}

		}

	}

}
