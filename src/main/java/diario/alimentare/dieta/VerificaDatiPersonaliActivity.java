/*
 * Shows the user's stored personal data (sex, height, weight, wrist size, birth date, activity
 * level) for editing, sends it to a remote profile service and then decides whether a diet can be
 * assigned. onCreate loads the Utente from the local database, fills the views and sets the
 * listeners. The save button checks the fields, copies them into the shared utente and starts an
 * AsyncTask. On a "true" reply the task copies the server's profile and computed values back into
 * utente, stores it locally, refreshes the views, and then either opens the consent screen or
 * shows an alert that closes the activity. utente, annoDiNascita and mYear/mMonth/mDay are shared
 * by the listeners, the date picker callback and the task.
 */
package diario.alimentare.dieta;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import diario.alimentare.StaticValue;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.profilo.AttivitaFisicaActivity;
import diario.alimentare.profilo.AttivitaFisicaObj;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificaDatiPersonaliActivity extends Activity {
	/**
	 * Supplies the UDID, password, email and session key passed to the HTTP call in the task.
	 */
	SharedPrefObject sharedPrefObject;
	Context _thisContext;
	EditText altezza;
	EditText pesoET;
	RadioGroup radioSex;
	RadioButton male;
	RadioButton female;
	Spinner giropolso;
	Button compleannoBTN;
	Button saveAndSend;
	Button selezionaAttivitaFisica;
	ProgressDialog dialog;
	Utente utente;
	DatabaseHelper database;
	AttivitaFisicaObj obj;
	/**
	 * mYear, mMonth and mDay are the date the picker opens on. mMonth is zero-based, as in
	 * Calendar and DatePicker, so March is 2.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Birth date text sent as "datanascita". When rebuilt from the stored date it keeps the stored
	 * digits. When set from the picker it has no zero padding, for example year-3-7.
	 */
	StringBuilder annoDiNascita;
	boolean attivitaSelezionata = false;
	int controlloInserimentoDataNascita = 0;

	public static final int Date_dialog_id = 1;

	/**
	 * Fills the wrist spinner with the female list when sesso is "1", and with the male list for
	 * any other code. A positive current value that is not in the list is added at the end so it
	 * can still be selected. For example, "17.5" missing from the list becomes the last entry and
	 * is then selected.
	 */
	void impostaAdapterPolso(String sesso, String valore_polso_corrente) {
		ArrayList<String> data = new ArrayList<String>();
		if (sesso.equals("1"))
			data.addAll(Arrays.asList(getResources().getStringArray(R.array.giro_polso_donna)));
		else data.addAll(Arrays.asList(getResources().getStringArray(R.array.giro_polso_uomo)));
		
		try {
			// A non-numeric value, such as the empty string the sex listener passes, throws
			// NumberFormatException here. The exception is swallowed, so nothing is added.
			if (Float.parseFloat(valore_polso_corrente) > 0) {
				// contains compares text, not numbers, so "17.50" and "17.5" count as different
				// entries.
				if (!data.contains("" + valore_polso_corrente))
					data.add(valore_polso_corrente);
			}
		}
		catch(NumberFormatException e) {
			
		}
			
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_thisContext, android.R.layout.simple_spinner_item, data);
		giropolso.setAdapter(adapter);

		// An item is selected only for a non-empty value that is now in the list. Otherwise the
		// spinner keeps its adapter's default position.
		if (valore_polso_corrente.length() > 0 && data.contains(valore_polso_corrente)) {
			giropolso.setSelection(adapter.getPosition(valore_polso_corrente));
		} else {
			giropolso.setSelected(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verifica_dati_personali_activity);
		obj = new AttivitaFisicaObj();
		_thisContext = this;
		pesoET = (EditText)this.findViewById(R.id.EditText01);
		mDay = -1;
		mMonth = -1;
		mYear = -1;
		sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);
		radioSex = (RadioGroup) findViewById(R.id.radioGroup1);
		altezza = (EditText) findViewById(R.id.editText3);
		giropolso = (Spinner) findViewById(R.id.Spinner1);
		saveAndSend = (Button) findViewById(R.id.button3);
		male = (RadioButton) findViewById(R.id.radio0);
		female = (RadioButton) findViewById(R.id.radio1);
		compleannoBTN = (Button) findViewById(R.id.button1);
		selezionaAttivitaFisica = (Button) findViewById(R.id.button2);
		// The picker defaults to today's day and month twenty years back. These defaults are
		// replaced below when a birth date is stored.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mYear -= 20;
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		database = new DatabaseHelper(_thisContext);
		// The user is read once and the helper is closed right away; later changes live in this
		// utente object until the task writes it back.
		utente = database.getUtente();
		database.close();
		impostaAdapterPolso(utente.getSesso(), utente.getPolso().toString());
		MySystemUtils.stampaMessaggioSullaConsole(utente.toString());
		altezza.setText(utente.getAltezza().toString());
		impostaAdapterPolso(utente.getSesso(), utente.getPolso().toString());
		// The sex listener is attached further down, so this check does not rebuild the spinner
		// and the stored wrist value stays selected.
		if (utente.getSesso().equals("1")) // 1 = FEMMINA 2 = MASCHIO
			radioSex.check(R.id.radio1);
		else
			radioSex.check(R.id.radio0);
		// The null test runs first, so a missing date leaves the button on "Inserisci data". The
		// stored date must be "aaaa-mm-gg" with three parts, or the indexing and parseInt below throw.
		if (utente.getDataDiNascita() != null && !utente.getDataDiNascita().equals("sconosciuto")
				&& !utente.getDataDiNascita().equals("")) {
			String[] birthday = utente.getDataDiNascita().split("-");
			String aaaa = birthday[0];
			String mm = birthday[1];
			String gg = birthday[2];
			annoDiNascita = new StringBuilder(aaaa + "-" + mm + "-" + gg);
			mYear = Integer.parseInt(aaaa);
			mMonth = Integer.parseInt(mm);
			mMonth--;
			mDay = Integer.parseInt(gg);
			mm = MySystemUtils.getMeseStringaFromInt(mMonth + 1); // ottengo il mese stringa dal mese intero
			compleannoBTN.setText(gg + " - " + mm + " - " + aaaa);
		}
		else {
			compleannoBTN.setText("Inserisci data");
		}
		// Activity codes "0" to "3" map to labels. Any other code leaves the button with its
		// layout text. The same chain appears after a save and in onActivityResult.
		if (utente.getAttivitaFisica().equals("0"))
			selezionaAttivitaFisica.setText("Sedentario");
		else
			if (utente.getAttivitaFisica().equals("1"))
				selezionaAttivitaFisica.setText("Poco attivo");
			else
				if (utente.getAttivitaFisica().equals("2"))
					selezionaAttivitaFisica.setText("Attivo");
				else
					if (utente.getAttivitaFisica().equals("3"))
						selezionaAttivitaFisica.setText("Molto attivo");
		// Opens the activity chooser with the current utente and obj. Its answer comes back
		// through onActivityResult under REQUEST_CODE_RESULT.
		selezionaAttivitaFisica.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(_thisContext, AttivitaFisicaActivity.class);
				i.putExtra("utente", utente);
				i.putExtra("testoAttivita", obj);
				startActivityForResult(i, StaticValue.REQUEST_CODE_RESULT);
			}
		});
		compleannoBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker opens on the current mYear/mMonth/mDay, so reopening it shows the
				// last date chosen.
				DatePickerDialog DPD = new DatePickerDialog(VerificaDatiPersonaliActivity.this, mDateSetListener,
						mYear, mMonth, mDay); // utilizza mDateSetListener per gestire la selezione di una data
				DPD.show();
			}
		});
		radioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching sex reloads the list with an empty current value, so the previous
				// wrist choice is not kept.
				if (radioSex.getCheckedRadioButtonId() == male.getId()) {
					impostaAdapterPolso("2", "");
				}
				else {
					impostaAdapterPolso("1", "");
				}
			}
		});
		saveAndSend.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Nothing in utente changes unless weight, height and wrist all pass isNumber.
				// Birth date and activity are not copied here: the task reads the birth date from
				// the button and annoDiNascita, and the activity was already set in
				// onActivityResult.
				if (MySystemUtils.isNumber(pesoET.getText().toString()) && MySystemUtils.isNumber(altezza.getText().toString()) && MySystemUtils.isNumber(giropolso.getSelectedItem().toString())) {
					if (radioSex.getCheckedRadioButtonId() == male.getId())
						utente.setSesso(Integer.toString(2));
					else
						utente.setSesso(Integer.toString(1));
					// Each value still falls back to 0 if Float.parseFloat rejects text that
					// isNumber accepted.
					try {
						utente.setAltezza(Float.parseFloat(altezza.getText().toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setAltezza(0f);
					}
					try {
						utente.setPeso(Float.parseFloat(pesoET.getText().toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPeso(0f);
					}
					try {
						utente.setPolso(Float.parseFloat(giropolso.getSelectedItem().toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPolso(0f);
					}
					// The task is started only when a connection is reported. Otherwise the data
					// stays only in memory.
					if (MySystemUtils.isConnected(_thisContext))
						new VerificaAggiornaDatiPersonaliPerDietaTask().execute("");
					else
						MySystemUtils.stampaToast(_thisContext, "Errore di Connessione");
				}
				else {
					MySystemUtils.stampaToast(_thisContext, "Riempi correttamente tutti i campi");
				}
			}
		});
	}
	/**
	 * Builds the profile JSON from utente in the background and posts it. It returns the raw
	 * reply, which is null when any exception is thrown before a response is assigned.
	 */
	public class VerificaAggiornaDatiPersonaliPerDietaTask extends AsyncTask <String, Integer, String> {
		String response;
		@Override
		protected void onPreExecute() {
			// The dialog is kept in the activity field so onPostExecute can dismiss it.
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Salvataggio informazioni in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}
		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();
			try {
				json.put("sesso", utente.getSesso());
				json.put("altezza", utente.getAltezza());
				json.put("polso", utente.getPolso());
				json.put("peso", utente.getPeso());
				// The button text decides the birth date. While it still reads "Inserisci data",
				// "1970-01-01" is sent instead of annoDiNascita.
				if (!compleannoBTN.getText().toString().equals("Inserisci data"))
					json.put("datanascita", annoDiNascita);
				else
					json.put("datanascita", "1970-01-01");
				json.put("attivitafisica", utente.getAttivitaFisica());
				System.out.println("Aggiorna dati profilo " + json.toString());
				HttpConnection hc = new HttpConnection(_thisContext, "POST", "https://server.example/API/profilo.php");
				// The credentials from shared preferences go with every request. If HttpConnection
				// throws, response stays null and onPostExecute reports the failure.
				response = hc.Connection(sharedPrefObject.getUDID(), sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(), sharedPrefObject.getSessionKey(), json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}
		@Override
		protected void onPostExecute(String result) {
			// The progress dialog is dismissed before any outcome is handled, including the null
			// case.
			dialog.dismiss();
			if (result == null) {
				MySystemUtils.stampaToast(_thisContext, "Dati NON aggiornati");
				return;
			}
			try {
				// The response may carry leading bytes before the JSON object; everything up to
				// the first '{' is dropped before parsing. With no '{' at all the whole string is
				// dropped and the JSONObject constructor throws, which the catch below reports.
				char[] tmpR = result.toCharArray();
				int quantoScartare = 0;
				// Counts the characters before the first '{'. For example, "ok{...}" gives
				// quantoScartare 2, and the substring starts at the brace.
				for (int s = 0; s < tmpR.length; s++) {
					if (tmpR[s] == '{') {
						break;
					}
					else
						quantoScartare++;
				}
				String nuovoRisultato = result.subSequence(quantoScartare, result.length()).toString();
				JSONObject risposta = new JSONObject(nuovoRisultato);
				String esito = risposta.getString("risposta");
				// Only "true" saves to the local database and moves on. "false" shows a toast, and
				// any other value does nothing. A missing key throws JSONException, which shows
				// "Dati NON aggiornati".
				if (esito.equals("true")) {
					// All three sub-objects are required. A missing one throws JSONException
					// before anything is changed or saved.
					JSONObject ideali = risposta.getJSONObject("ideali");
					JSONObject attuali = risposta.getJSONObject("attuali");
					JSONObject profilo = risposta.getJSONObject("profilo");
					try {
						utente.setAltezza(Float.parseFloat(profilo.getString("altezza").toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setAltezza(0f);
					}
					// Empty server fields are replaced with defaults: activity "1", sex "1", birth
					// date "1980-01-01", and "0" for the metabolism, ideal weight and BMI values.
					if (profilo.getString("attivitafisica").equals(""))
						utente.setAttivitaFisica("1");
					else
						utente.setAttivitaFisica(profilo.getString("attivitafisica"));
					try {
						utente.setPolso(Float.parseFloat(profilo.getString("polso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPolso(0f);
					}
					if (profilo.getString("sesso").equals(""))
						utente.setSesso("1");
					else
						utente.setSesso(profilo.getString("sesso"));
					if (profilo.getString("nome").equals(""))
						utente.setNome("");
					else
						utente.setNome(profilo.getString("nome"));
					if (profilo.getString("cognome").equals(""))
						utente.setCognome("");
					else
						utente.setCognome(profilo.getString("cognome"));
					if (profilo.getString("datanascita").equals(""))
						utente.setDataDiNascita("1980-01-01");
					else
						utente.setDataDiNascita(profilo.getString("datanascita"));
					if (ideali.getString("metabolismobasale").equals(""))
						utente.setMetabolismoBasale("0");
					else
						utente.setMetabolismoBasale(ideali.getString("metabolismobasale"));
					if (ideali.getString("metabolismototale").equals(""))
						utente.setMetabolismoTotale("0");
					else
						utente.setMetabolismoTotale(ideali.getString("metabolismototale"));
					if (ideali.getString("pesoideale").equals(""))
						utente.setPesoIdeale("0");
					else
						utente.setPesoIdeale(ideali.getString("pesoideale"));
					if (ideali.getString("bmi").equals(""))
						utente.setBmiIdeale("0");
					else
						utente.setBmiIdeale(ideali.getString("bmi"));
					if (attuali.getString("bmi").equals(""))
						utente.setBmi("0");
					else
						utente.setBmi(attuali.getString("bmi"));
					try {
						utente.setPeso(Float.parseFloat(attuali.getString("peso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPeso(0f);
					}
					// An empty footer and a footer containing "1 gennaio" each get a fixed text.
					// Any other footer is stored as it is.
					if (attuali.getString("footer").equals(""))
						utente.setDataUltimoPeso("Nessun peso registrato");
					else
						if (attuali.getString("footer").contains("1 gennaio"))
							utente.setDataUltimoPeso("Non ti sei ancora mai pesato");
						else
							utente.setDataUltimoPeso(attuali.getString("footer"));
					// The merged user is written to the local database before the views are
					// refreshed and before any navigation.
					database = new DatabaseHelper(_thisContext);
					database.updateUtente(utente); // aggiorno l'utente sul DBMS locale
					database.close();
					MySystemUtils.stampaMessaggioSullaConsole("Campi utente: Nome " + utente.getNome() + " Cognome "
							+ utente.getCognome() + " Altezza " + utente.getAltezza() + " Attivita Fisica "
							+ utente.getAttivitaFisica() + " Citta " + utente.getCitta() + " Data nascita "
							+ utente.getDataDiNascita() + " Girovita " + utente.getGirovita() + " Sesso "
							+ utente.getSesso() + " BMI " + utente.getBmi() + " BMI ideale " + utente.getBmiIdeale()
							+ " Peso " + utente.getPeso() + " Peso Ideale " + utente.getPesoIdeale() + " Carboidrati "
							+ utente.getCarboidrati() + " footer " + utente.getDataUltimoPeso() + " Lipidi "
							+ utente.getGrassi() + " Id dietologo " + utente.getIdDietologo() + " Id Utente "
							+ utente.getIdUtente() + " Metabolosmo Basale " + utente.getMetabolismoBasale()
							+ " Metabolismo Totale " + utente.getMetabolismoTotale() + " Proteine "
							+ utente.getProteine());
					// The sex listener is attached by now. If the check below changes the checked
					// button, the listener rebuilds the list with an empty value and the server's
					// wrist value is not selected.
					impostaAdapterPolso(utente.getSesso(), utente.getPolso().toString());
					if (utente.getSesso().equals("1")) // 1 = FEMMINA 2 = MASCHIO
						radioSex.check(R.id.radio1);
					else
						radioSex.check(R.id.radio0);
					// The picker date is reset to the twenty-years-back default and then replaced
					// by the server birth date, parsed as in onCreate.
					Calendar c = Calendar.getInstance();
					mYear = c.get(Calendar.YEAR);
					mYear -= 20;
					mMonth = c.get(Calendar.MONTH);
					mDay = c.get(Calendar.DAY_OF_MONTH);
					if (utente.getDataDiNascita() != null && !utente.getDataDiNascita().equals("sconosciuto")
							&& !utente.getDataDiNascita().equals("")) {
						String[] birthday = utente.getDataDiNascita().split("-");
						String aaaa = birthday[0];
						String mm = birthday[1];
						String gg = birthday[2];
						annoDiNascita = new StringBuilder(aaaa + "-" + mm + "-" + gg);
						mYear = Integer.parseInt(aaaa);
						mMonth = Integer.parseInt(mm);
						mMonth--;
						mDay = Integer.parseInt(gg);
						mm = MySystemUtils.getMeseStringaFromInt(mMonth + 1); // ottengo il mese stringa dal mese intero
						compleannoBTN.setText(gg + " - " + mm + " - " + aaaa);
					}
					else {
						compleannoBTN.setText("Inserisci data");
					}
					if (utente.getAttivitaFisica().equals("0"))
						selezionaAttivitaFisica.setText("Sedentario");
					else
						if (utente.getAttivitaFisica().equals("1"))
							selezionaAttivitaFisica.setText("Poco attivo");
						else
							if (utente.getAttivitaFisica().equals("2"))
								selezionaAttivitaFisica.setText("Attivo");
							else
								if (utente.getAttivitaFisica().equals("3"))
									selezionaAttivitaFisica.setText("Molto attivo");
					//se la differenza tra valore ideale e peso attuale e' maggiore di 2 e minore di 16
					if (utente.getPeso() - Float.parseFloat(utente.getPesoIdeale()) > 2
							&& utente.getPeso() - Float.parseFloat(utente.getPesoIdeale()) < 16) {
						// For example, weight 80 and ideal 70 give a difference of 10. That opens
						// ConsensoDieta and closes this screen, so going back skips it. An ideal
						// weight stored as the default "0" makes the difference equal to the
						// weight.
						Intent i = new Intent(getApplicationContext(), diario.alimentare.dieta.ConsensoDieta.class);
						startActivity(i);
						finish();
					}
					else {
						// Worked cases: weight 71 and ideal 70 (difference 1) get the first text,
						// 65 and 70 (difference -5) the second, and 90 and 70 (difference 20) the
						// third.
						String msg;
						// A weight more than 2 kg below the ideal gets its own message. Only a
						// surplus of 16 kg or more reaches the "more than 15 kg" text.
						if (Math.abs(utente.getPeso() - Float.parseFloat(utente.getPesoIdeale())) <= 2)
							msg = "Il tuo peso si discosta meno di 2 kg rispetto a quello ideale. Contatta un nostro nutrizionista prima di iniziare una dieta.";
						else
							if (utente.getPeso() - Float.parseFloat(utente.getPesoIdeale()) < 0)
								msg = "Il tuo peso è inferiore a quello ideale. Contatta un nostro nutrizionista prima di iniziare una dieta.";
							else
								msg = "Il tuo peso si discosta più di 15 kg rispetto a quello ideale. Contatta un nostro nutrizionista prima di iniziare una dieta.";
						// Only the positive button closes the activity. A builder dialog is
						// cancelable by default, so dismissing it with back leaves this screen
						// open.
						new AlertDialog.Builder(_thisContext).setTitle("Non possiamo assegnarti una dieta").setMessage(
								msg).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, @SuppressWarnings("unused")
									int which) {
										finish(); // esco dall'activity
									}
								}).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				}
				else
					if (esito.equals("false")) {
						MySystemUtils.stampaToast(_thisContext, "Dati NON aggiornati");
					}
			} catch (JSONException e) {
				e.printStackTrace();
				MySystemUtils.stampaToast(_thisContext, "Dati NON aggiornati");
			}
		}
	}
	/**
	 * RESULT_OK copies the "attivitafisica" extra into utente and relabels the button. The code is
	 * sent with the next save. A cancel leaves utente unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("Diario", "request code: " + requestCode + " resultCode: " + resultCode);
		if (requestCode == StaticValue.REQUEST_CODE_RESULT) {
			if (resultCode == RESULT_OK) {
				attivitaSelezionata = true;
				utente.setAttivitaFisica(data.getStringExtra("attivitafisica"));
				if (utente.getAttivitaFisica().equals("0"))
					selezionaAttivitaFisica.setText("Sedentario");
				else
					if (utente.getAttivitaFisica().equals("1"))
						selezionaAttivitaFisica.setText("Poco attivo");
					else
						if (utente.getAttivitaFisica().equals("2"))
							selezionaAttivitaFisica.setText("Attivo");
						else
							if (utente.getAttivitaFisica().equals("3"))
								selezionaAttivitaFisica.setText("Molto attivo");
			}
			if (resultCode == RESULT_CANCELED)
				attivitaSelezionata = false;
		}
	}
	private DatePickerDialog.OnDateSetListener mDateSetListener = // serve per gestire l'input della data
	new DatePickerDialog.OnDateSetListener() {
		// The picker's zero-based month is stored as it is.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	/**
	 * mesi is indexed with the zero-based month directly, while annoDiNascita adds 1. For example,
	 * 7 March gives mMonth 2, the label uses mesi[2], and the stored text is year-3-7.
	 */
	private void updateDisplay(){
		controlloInserimentoDataNascita = 1;
		String[] mesi = _thisContext.getResources().getStringArray(R.array.Mesi);
		compleannoBTN.setText(mDay + " - " + mesi[mMonth] + " - " + mYear);
		annoDiNascita = new StringBuilder().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
		// The home button runs the normal back handling and then finishes the activity.
		case android.R.id.home:
			// app icon in action bar clicked; goto parent activity.
			super.onBackPressed();
			finish(); //chiudo l'activity corrente in modo da tornare indietro...
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}
}
