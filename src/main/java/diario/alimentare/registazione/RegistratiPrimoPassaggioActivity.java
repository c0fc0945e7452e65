/*
 * First registration step: collects email, password, name and surname, registers them with a
 * remote service and, on success, stores the account locally and opens ProfiloActivity. onCreate
 * prefills the email and validates input on the avanti click. It launches the inner
 * RegistratiPrimoPassaggio task only when a connection is available. The task shows a progress
 * dialog, builds the registration JSON and posts it off the UI thread, then parses the reply on
 * the UI thread. The outer fields utente, UDID and dialog are shared between the form and the
 * task, which reads and writes them across its phases.
 */
package diario.alimentare.registazione;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import diario.alimentare.StaticValue;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.profilo.ProfiloActivity;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistratiPrimoPassaggioActivity extends Activity {

	EditText mail, password, nome, cognome;
	Activity _thisActivity;
	Context _thisContext;
	Utente utente;
	ProgressDialog dialog;
	SharedPreferences SharedPref;
	SharedPrefObject sharedPrefObj;
	/**
	 * Filled in doInBackground and read again in onPostExecute, where it becomes the user's id.
	 */
	String UDID = "";	
	DatabaseHelper db;
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A child screen started with REQUEST_CODE_RESULT that comes back canceled closes this
		// form too; other results are ignored.
		if (requestCode == StaticValue.REQUEST_CODE_RESULT) {
			if (resultCode == RESULT_CANCELED) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registrazione_primo_passaggio);
		_thisActivity = this;
		_thisContext = this;
		utente = new Utente();

		// Propongo come mail l'ultimo account del dispositivo con formato email valido
		String possibleEmail = "";
		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(_thisActivity).getAccounts();
		for (Account account : accounts) {

			if (emailPattern.matcher(account.name).matches()) {
				possibleEmail = account.name;
			}
		}

		mail = (EditText) findViewById(R.id.editText1);
		String mailInserita = getIntent().getStringExtra("email");
		// An email passed in by the caller wins, and the device account is only a fallback for a
		// missing or empty extra.
		if (mailInserita == null || mailInserita.equals("")) {
			mail.setText(possibleEmail);
		} else {
			mail.setText(mailInserita);
		}
		password = (EditText) findViewById(R.id.editText2);
		nome = (EditText) findViewById(R.id.editText3);
		cognome = (EditText) findViewById(R.id.editText4);

		Button avanti = (Button) findViewById(R.id.button1);
		
		avanti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// se la mail inserita non e valida
				if (!MySystemUtils.isValidEmailAddress(mail.getText().toString())) {					
					MySystemUtils.stampaToast(_thisActivity,  "Errore: Email non valida");
				} else if (password.getText().toString().equals("")
						|| nome.getText().toString().equals("")
						|| cognome.getText().toString().equals("")) {

					// Reached when any of password, nome or cognome is exactly empty; text of
					// spaces alone counts as filled.
					MySystemUtils.stampaToast(_thisActivity,
							 "Errore: Tutti i campi sono obbligatori");

				} else {

					// Salvo dati immessi nell'oggetto utente
					utente.setMail(mail.getText().toString());
					utente.setPassword(password.getText().toString());
					utente.setNome(nome.getText().toString());
					utente.setCognome(cognome.getText().toString());
					
					// Verifico la connessione e avvio il task se si puo
					// collegare
					if (MySystemUtils.isConnected(_thisActivity)) {
						// A new task instance is created on each click, since an AsyncTask
						// instance can be executed only once.
						new RegistratiPrimoPassaggio().execute();
					} else {
						MySystemUtils.stampaToast(_thisActivity,
								 "Connessione assente riporva piu tardi");
					}
				}
			}
		});

	}

	public class RegistratiPrimoPassaggio extends
			AsyncTask<String, Integer, String> {

		String response;
		HttpURLConnection urlConnection;

		// Prima di iniziare il task stampo un messaggio di informazione
		@Override
		protected void onPreExecute() {
			// The dialog is stored in the outer field so that onPostExecute can dismiss it in its
			// finally block.
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Verifica dati inseriti in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			String result = "";
			try {
				// Ricavo l'ID del Dispositivo e le info
				String infoSulDispositivo = MySystemUtils.getInfoDispositivo(_thisContext);
				// The UDID is saved to shared preferences before the request, so it persists even
				// when registration then fails.
				UDID = MySystemUtils.getUDID(_thisContext);
				MySharedPref.setSharedPrefUDID(_thisContext, UDID);
				Log.i("", "UDID salvato in DoInBackground " + MySharedPref.getSharedPrefObject(_thisContext).getUDID());
				
				
				
				// Creo un JSON e aggiungo i campi richiesti dalla pagina PHP
				JSONObject registrazione = new JSONObject();
				registrazione.put("nome", utente.getNome());
				registrazione.put("cognome", utente.getCognome());
				registrazione.put("dispositivo", infoSulDispositivo);
				registrazione.put("udid", UDID);
				registrazione.put("version", "1.0");

				// Creo connessione e invio il JSON creato
				HttpConnection hc = new HttpConnection(_thisContext, "POST","https://diario-api.example/API/registrazioneutente.php");
				// Password and mail go as separate arguments beside the JSON body, and
				// HttpConnection decides how they are sent.
				result = hc.Connection(UDID, utente.getPassword(),utente.getMail(), "0", registrazione);

			} catch (Exception e) {
				// Any failure leaves result as the empty string. onPostExecute cannot parse that
				// as JSON, so the user sees the Errore Server toast.
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Stampo a schermo l'esito del post ottenuto dal task
				System.out.println("risultato registrazione utente ricevuto");
				JSONObject rispostaJO = new JSONObject(result);

				// risposta is compared as the text "true" or "false"; any other value shows
				// nothing, though the finally block still closes the dialog.
				if (rispostaJO.getString("risposta").equals("true")) {

					String session = rispostaJO.getString("session");
					String codiceDietologo = rispostaJO.getString("codicedietologo");
					 
					System.out.println("Registraziuone 1");
					// Credentials and session go to shared preferences. The UDID as user id and
					// the server-assigned codicedietologo are then stored with the user in the
					// local database before ProfiloActivity opens with that same utente.
					MySharedPref.setSharedPrefTotal(_thisContext, utente.getPassword(), UDID, utente.getMail(),session);
					
					utente.setIdUtente(UDID);
					utente.setIdDietologo(codiceDietologo);
					db=new DatabaseHelper(_thisContext);
					db.aggiungiUtente(utente);
					db.close();
					MySharedPref.setPrimaVolta(_thisContext, true);
					
					Intent i = new Intent(_thisContext, ProfiloActivity.class);
					i.putExtra("utente", utente);
					startActivity(i);
					finish();

				} else if (rispostaJO.getString("risposta").equals("false")) {
					String codiceErrore = rispostaJO.getString("messaggio");
					// messaggio carries an error code: "1" and "2" have their own toasts, and
					// anything else falls back to the generic server error.
					if (codiceErrore.equals("1")) {
						Toast.makeText(_thisContext,"Errore: Mail gi\ufffd presente nel sistema.", Toast.LENGTH_SHORT).show();
					} else if (codiceErrore.equals("2")) {
						Toast.makeText(_thisContext,"Errore: Formato Mail non corretto!",Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(_thisContext, "Errore Server",Toast.LENGTH_SHORT).show();
					}
					System.out.println("codice errore " + codiceErrore);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(_thisContext, "Errore Server",Toast.LENGTH_SHORT).show();
			} finally {
				// Runs on every outcome, including parse failures, so the progress dialog is
				// closed after every reply.
				dialog.dismiss();
			}

		}

	}

}
