/*
 * Shows and edits the user's personal profile (sex, height, wrist size, birth date, activity
 * level) together with the ideal and current values the server computes from it. On creation it
 * loads the stored Utente from DatabaseHelper. If a connection is available,
 * RinfrescaDatiPersonaliTask fetches fresh data; otherwise the stored values are painted directly.
 * The save button copies the form into utente and posts it with ModificaDatiPersonaliTask. Both
 * tasks strip any text before the JSON reply, copy its fields into utente with defaults for empty
 * values, persist it with updateUtente and repaint every view. The tasks and listeners share
 * utente, the picker date fields, annoDiNascita and the progress dialog.
 */
package diario.alimentare.profilo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import diario.alimentare.StaticValue;
import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfiloActivity extends BasicMenuActivity {

	TextView bmiAttualeTV, pesoAttualeTV, bmiIdealeTV, testoSpiegazioneTV,
			metabolismoTotaleTV, metabolismoBasaleTV, pesoIdealeTV, footerTV;
	/**
	 * Date shown when the picker opens. mMonth is zero-based, as DatePickerDialog expects, while
	 * the stored date string and annoDiNascita use 1-based months.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	public static final int Date_dialog_id = 1;
	Button compleannoBTN, saveAndSend, selezionaAttivitaFisica;
	Context context;
	Utente utente;
	EditText altezza;
	/**
	 * Holds the four activity-level description texts. RinfrescaDatiPersonaliTask fills them, and
	 * the activity button passes them to AttivitaFisicaActivity.
	 */
	AttivitaFisicaObj obj;
	/**
	 * Set to true when the activity screen returns RESULT_OK and to false when it returns
	 * RESULT_CANCELED.
	 */
	boolean attivitaSelezionata = false;
	Spinner giropolso;
	String dbKey;
	public DatabaseHelper dataBase;
	RadioGroup radioSex;
	RadioButton male, female;
	ProgressDialog dialog;
	TextView nome, cognome, mail;
	SharedPrefObject sharedPrefObject;
	/**
	 * Birth date as year-month-day, sent as "datanascita" on save. It is null until a stored date
	 * is parsed or the picker sets one, so the save task sends it only when the button no longer
	 * shows the placeholder text.
	 */
	StringBuilder annoDiNascita;

	/**
	 * Becomes 1 once updateDisplay has run, meaning the user picked a birth date in this session.
	 */
	int controlloInserimentoDataNascita = 0;

	/**
	 * Fills the wrist-size spinner from a sex-specific resource array: "1" selects the women's
	 * list and any other value the men's. A positive current value that is not in the list is
	 * appended at the end. An empty or non-numeric value makes parseFloat throw, and the list is
	 * left as it is. Matching is exact string equality, so "16" and "16.0" count as different
	 * entries. For example, "17.5" absent from the list is appended and then selected. An empty
	 * value, as passed by the sex listener, leaves the spinner at its default first position.
	 */
	void impostaAdapterPolso(String sesso, String valore_polso_corrente) {
		System.out.println("AAAA sesso: " + sesso + " valore "
				+ valore_polso_corrente);

		ArrayList<String> data = new ArrayList<String>();
		if (sesso.equals("1")) { // femmina
			data.addAll(Arrays.asList(getResources().getStringArray(
					R.array.giro_polso_donna)));
		} else {
			data.addAll(Arrays.asList(getResources().getStringArray(
					R.array.giro_polso_uomo)));
		}

		try {
			if (Float.parseFloat(valore_polso_corrente) > 0
					&& !data.contains("" + valore_polso_corrente))
				data.add(valore_polso_corrente);
		} catch (NumberFormatException e) {
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, data);

		giropolso.setAdapter(adapter);

		// An empty string is never in the list, but the length check keeps the fallback branch
		// explicit for the reset case.
		if (valore_polso_corrente.length() > 0
				&& data.contains(valore_polso_corrente))
			giropolso.setSelection(adapter.getPosition(valore_polso_corrente));
		else
			giropolso.setSelected(false);
	}

	@Override
	protected void onCreateLayout(Bundle savedInstanceState) {
		setContentView(R.layout.profilo_valori_personali);

		// Created empty so the activity button can always pass an object, even if the refresh task
		// never fills it.
		obj = new AttivitaFisicaObj();

		context = this;
		mDay = -1;
		mMonth = -1;
		mYear = -1;

		sharedPrefObject = MySharedPref.getSharedPrefObject(context);

		pesoIdealeTV = (TextView) findViewById(R.id.pesoIdeale);
		bmiIdealeTV = (TextView) findViewById(R.id.bmiIdeale);
		metabolismoBasaleTV = (TextView) findViewById(R.id.metabolismoBasale);
		metabolismoTotaleTV = (TextView) findViewById(R.id.metabolismoTotale);
		pesoAttualeTV = (TextView) findViewById(R.id.pesoAttuale);
		bmiAttualeTV = (TextView) findViewById(R.id.bmiAttuale);
		footerTV = (TextView) findViewById(R.id.footer);
		nome = (TextView) findViewById(R.id.textView20);
		cognome = (TextView) findViewById(R.id.textView21);
		radioSex = (RadioGroup) findViewById(R.id.radioGroup1);
		altezza = (EditText) findViewById(R.id.editText3);
		giropolso = (Spinner) findViewById(R.id.Spinner1);
		mail = (TextView) findViewById(R.id.textView2);
		saveAndSend = (Button) findViewById(R.id.button3);
		male = (RadioButton) findViewById(R.id.radio0);
		female = (RadioButton) findViewById(R.id.radio1);
		compleannoBTN = (Button) findViewById(R.id.button1);
		selezionaAttivitaFisica = (Button) findViewById(R.id.button2);
		testoSpiegazioneTV = (TextView) findViewById(R.id.textViewTestoScritto);
		testoSpiegazioneTV
				.setText("Inserisci questi dati per valutare il tuo fabbisogno energetico giornaliero");

		// Default picker date is today minus twenty years. It replaces the -1 placeholders set
		// above and is replaced again if a stored birth date parses.
		final Calendar c = Calendar.getInstance();

		mYear = c.get(Calendar.YEAR);
		mYear -= 20;
		mMonth = c.get(Calendar.MONTH);

		mDay = c.get(Calendar.DAY_OF_MONTH);

		// The database is opened only for this read and closed at once. Later writes open a fresh
		// helper.
		dataBase = new DatabaseHelper(context);
		utente = dataBase.getUtente();
		dataBase.close();
		nome.setText(utente.getNome());
		cognome.setText(utente.getCognome());
		
		mail.setText(utente.getMail());
		// Populated before any network call, so the spinner has content while the refresh task
		// runs.
		impostaAdapterPolso(utente.getSesso(), utente.getPolso().toString());

		// Online, the refresh task repaints every field when it finishes, so until then only name,
		// surname, mail and the spinner are set. Offline, the stored values are shown immediately.
		if (MySystemUtils.isConnected(context)) {
			RinfrescaDatiPersonaliTask send = new RinfrescaDatiPersonaliTask();
			send.execute("");
		} else {

			 MySystemUtils.stampaMessaggioSullaConsole(utente.toString());
			 altezza.setText(utente.getAltezza().toString());
			
			impostaAdapterPolso(utente.getSesso(), utente.getPolso().toString());
			
			 pesoIdealeTV.setText("Peso Ideale "+utente.getPesoIdeale());
			 bmiIdealeTV.setText("BMI Ideale "+utente.getBmiIdeale());
			
			 metabolismoBasaleTV.setText("Metabolismo Basale "+utente.
			 getMetabolismoBasale());
			 metabolismoTotaleTV.setText("Metabolismo Totale "+utente.
			 getMetabolismoTotale());
			
			 bmiAttualeTV.setText("BMI Attuale "+utente.getBmi());
			 pesoAttualeTV.setText("Peso Attuale "+utente.getPeso());
			 footerTV.setText(utente.getDataUltimoPeso());
			
			// "1" checks the second radio button, the female one. Any other value checks male. The
			// sex listener is not attached yet, so this check does not rebuild the spinner.
			if (utente.getSesso().equals("1"))
				radioSex.check(R.id.radio1);
			else
				radioSex.check(R.id.radio0);
			
			// Three values mean "no date": null, empty and the literal "sconosciuto". Otherwise
			// the date is expected as year-month-day separated by '-'.
			if ((utente.getDataDiNascita() == null
					|| utente.getDataDiNascita().equals("") || utente
					.getDataDiNascita().equals("sconosciuto")))
				compleannoBTN.setText("Inserisci data");
			else {

				System.out.println("Anno di nascita: "
						+ utente.getDataDiNascita());
				String[] birthday = utente.getDataDiNascita().split("-");
				String aaaa = birthday[0];
				String mm = birthday[1];
				String gg = birthday[2];
				annoDiNascita = new StringBuilder(new StringBuilder()
						.append(aaaa).append("-").append(mm).append("-")
						.append(gg));

				// The month part is parsed and then decremented for the zero-based picker. The
				// month name is looked up with the 1-based value again. For a month part "07",
				// mMonth becomes 6 and getMeseStringaFromInt receives 7.
				mYear = Integer.parseInt(aaaa);
				mMonth = Integer.parseInt(mm);
				mMonth -= 1;
				mDay = Integer.parseInt(gg);
				int tmp = mMonth;
				mm = MySystemUtils.getMeseStringaFromInt(++tmp);

				compleannoBTN.setText(new StringBuilder().append(gg)
						.append(" - ").append(mm).append(" - ").append(aaaa));

			}

			// Activity codes "0" to "3" map to labels. Any other code leaves the button's layout
			// text unchanged.
			if (utente.getAttivitaFisica().equals("0"))
				selezionaAttivitaFisica.setText("Sedentario");
			else if (utente.getAttivitaFisica().equals("1"))
				selezionaAttivitaFisica.setText("Poco attivo");
			else if (utente.getAttivitaFisica().equals("2"))
				selezionaAttivitaFisica.setText("Attivo");
			else if (utente.getAttivitaFisica().equals("3"))
				selezionaAttivitaFisica.setText("Molto attivo");

		}

		selezionaAttivitaFisica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// putExtra accepts utente and obj only because they are Serializable or
				// Parcelable. The chosen level comes back through onActivityResult under the same
				// request code.
				Intent i = new Intent(context, AttivitaFisicaActivity.class);
				i.putExtra("utente", utente);
				i.putExtra("testoAttivita", obj);
				startActivityForResult(i, StaticValue.REQUEST_CODE_RESULT);

			}
		});
		compleannoBTN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Opens on the stored birth date when one was parsed, otherwise on the
				// twenty-years-ago default.
				DatePickerDialog DPD = new DatePickerDialog(
						ProfiloActivity.this, mDateSetListener, mYear, mMonth,
						mDay);
				DPD.show();
			}
		});

		radioSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Switching sex rebuilds the spinner from the other list with no current value, so
				// a previously selected wrist size is dropped. Male is stored as "2".
				if (radioSex.getCheckedRadioButtonId() == male.getId())
					impostaAdapterPolso("2", "");
				else
					impostaAdapterPolso("1", "");
			}
		});

		saveAndSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Both height and the selected wrist size must pass isNumber before anything in
				// utente is changed.
				if (MySystemUtils.isNumber(altezza.getText().toString())
						&& MySystemUtils.isNumber(giropolso.getSelectedItem()
								.toString())) {

					// utente is updated in memory before the connectivity check. Offline, these
					// changes are neither sent nor saved, but they stay in the object passed to
					// the activity screen.
					if (radioSex.getCheckedRadioButtonId() == male.getId())
						utente.setSesso(Integer.toString(2));
					else
						utente.setSesso(Integer.toString(1));

					// A parse failure that slips past isNumber stores 0 instead of aborting the
					// save.
					try {
						utente.setAltezza(Float.parseFloat(altezza.getText()
								.toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setAltezza((float) 0.0);
					}

					try {
						utente.setPolso(Float.parseFloat(giropolso
								.getSelectedItem().toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPolso((float) 0.0);
					}

					// The activity level is not read here. It is already in utente from
					// onActivityResult or from the last server reply.
					if (MySystemUtils.isConnected(context)) {
						ModificaDatiPersonaliTask send = new ModificaDatiPersonaliTask();
						send.execute("");
					} else {
						MySystemUtils.stampaToast(context, "Errore di Connessione");
					}
				} else
					MySystemUtils.stampaToast(context,
							"Riempi correttamente tutti i campi");
			}
		});
	}

	@Override
	protected void onCreateComplete(Bundle savedInstanceState) {

	}

	/**
	 * Sends the edited profile to the server and, on success, applies and persists the values the
	 * server returns.
	 */
	public class ModificaDatiPersonaliTask extends
			AsyncTask<String, Integer, String> {

		/**
		 * Stays null if the connection throws, which onPostExecute treats as a failed save.
		 */
		String response;

		@Override
		protected void onPreExecute() {
			// The dialog field is shared with the refresh task. Each task creates its own dialog
			// in onPreExecute and dismisses it in onPostExecute.
			dialog = new ProgressDialog(context);
			dialog.setTitle("Salvataggio informazioni in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();

			try {

				// {"sesso":"1","altezza":"170","polso":"16","datanascita":"1980-06-23","attivitafisica":"1"}

				json.put("sesso", utente.getSesso());
				json.put("altezza", utente.getAltezza());
				json.put("polso", utente.getPolso());
				// The button text is the only signal that a date exists. While it shows the
				// placeholder, a fixed default date is sent instead of annoDiNascita.
				if (!compleannoBTN.getText().toString()
						.equals("Inserisci data"))
					json.put("datanascita", annoDiNascita);
				else
					json.put("datanascita", "1970-01-01");
				json.put("attivitafisica", utente.getAttivitaFisica());
				// Credentials come from the shared preferences. Any exception is only printed,
				// leaving response null.
				HttpConnection hc = new HttpConnection(context, "POST",
						"https://app-server.example/API/profilo.php");
				response = hc.Connection(sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),
						sharedPrefObject.getSessionKey(), json);

			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the views below can be updated directly.
			dialog.dismiss();
			// A null result means the request failed or threw: nothing is parsed or saved.
			if (result == null) {
				MySystemUtils.stampaToast(context, "Dati NON aggiornati");
				return;
			}
			try {

				System.out.println("STRINGA CON EVENTUALE ERRORE " + result);
				// skip any text the server prints before the JSON object
				char[] tmpR = result.toCharArray();
				// Counts the characters before the first '{'. If a 9-character notice precedes the
				// object, quantoScartare is 9. With no '{' at all the count equals the length, the
				// substring is empty, and the JSONObject constructor throws JSONException, which
				// the catch below absorbs.
				int s;
				int quantoScartare = 0;
				for (s = 0; s < tmpR.length; s++) {
					if (tmpR[s] == '{')
						break;
					quantoScartare++;
				}

				String nuovoRisultato = result.subSequence(quantoScartare,
						result.length()).toString();
				System.out.println("STRINGA SENZA ERRORE " + nuovoRisultato);

				JSONObject risposta = new JSONObject(nuovoRisultato);
				// Only the string "true" applies the reply, and "false" shows a failure toast. Any
				// other value changes nothing and shows no message.
				String esito = risposta.getString("risposta");
				if (esito.equals("true")) {

					MySystemUtils.stampaToast(context, "Dati aggiornati");

					// All three sub-objects must be present, or getJSONObject throws and the rest
					// is skipped. The success toast has already been shown by then.
					JSONObject ideali = risposta.getJSONObject("ideali");
					JSONObject attuali = risposta.getJSONObject("attuali");
					JSONObject profilo = risposta.getJSONObject("profilo");

					// Each field follows the same rule: an empty string becomes a default and an
					// unparsable number becomes 0, so the stored record never gets an empty
					// numeric field.
					try {
						utente.setAltezza(Float.parseFloat(profilo.getString(
								"altezza").toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setAltezza((float) 0.0);
					}

					if (profilo.getString("attivitafisica").equals(""))
						utente.setAttivitaFisica("1");
					else
						utente.setAttivitaFisica(profilo
								.getString("attivitafisica"));
					try {
						utente.setPolso(Float.parseFloat(profilo
								.getString("polso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPolso((float) 0.0);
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

					// An empty server date is replaced by a fixed default, so the button shows a
					// date rather than the placeholder.
					if (profilo.getString("datanascita").equals(""))
						utente.setDataDiNascita("1980-01-01");
					else
						utente.setDataDiNascita(profilo
								.getString("datanascita"));

					if (ideali.getString("metabolismobasale").equals(""))
						utente.setMetabolismoBasale("0");
					else
						utente.setMetabolismoBasale(ideali
								.getString("metabolismobasale"));

					if (ideali.getString("metabolismototale").equals(""))
						utente.setMetabolismoTotale("0");
					else
						utente.setMetabolismoTotale(ideali
								.getString("metabolismototale"));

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
						utente.setPeso(Float.parseFloat(attuali
								.getString("peso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPeso((float) 0.0);
					}
					// An empty footer becomes a "no weight recorded" text. A footer containing the
					// placeholder day text checked here becomes the "never weighed" message.
					if (attuali.getString("footer").equals(""))
						utente.setDataUltimoPeso("Nessun peso registrato");
					else if (attuali.getString("footer").contains(
							"1 gennaio")) {
						utente.setDataUltimoPeso("Non ti sei ancora mai pesato");
					} else
						utente.setDataUltimoPeso(attuali
								.getString("footer"));

					// Persists before repainting, so the stored record matches what the screen
					// shows.
					dataBase = new DatabaseHelper(context);
					dataBase.updateUtente(utente);
					dataBase.close();
					
					

					MySystemUtils.stampaMessaggioSullaConsole(
							"Campi utente: Nome "
									+ utente.getNome()
									+ " Cognome "
									+ utente.getCognome()
									+ " Altezza "
									+ utente.getAltezza()
									+ " Attivita Fisica "
									+ utente.getAttivitaFisica()
									+ " Citta "
									+ utente.getCitta()
									+ " Data nascita "
									+ utente.getDataDiNascita()
									+ " Girovita "
									+ utente.getGirovita()
									+ " Sesso "
									+ utente.getSesso()
									+ " BMI "
									+ utente.getBmi()
									+ " BMI ideale "
									+ utente.getBmiIdeale()
									+ " Peso "
									+ utente.getPeso()
									+ " Peso Ideale "
									+ utente.getPesoIdeale()
									+ " Carboidrati "
									+ utente.getCarboidrati()
									+ " footer "
									+ utente.getDataUltimoPeso()
									+ " Lipidi "
									+ utente.getGrassi()
									+ " Id dietologo "
									+ utente.getIdDietologo()
									+ " Id Utente "
									+ utente.getIdUtente()
									+ " Metabolosmo Basale "
									+ utente.getMetabolismoBasale()
									+ " Metabolismo Totale "
									+ utente.getMetabolismoTotale()
									+ " Proteine "
									+ utente.getProteine());
					

					nome.setText(utente.getNome());
					cognome.setText(utente.getCognome());
					altezza.setText(utente.getAltezza().toString());
					// Rebuilds the spinner with the server's wrist value. The radioSex.check below
					// can fire the sex listener when the checked button changes, and that listener
					// rebuilds the list without a current value.
					impostaAdapterPolso(utente.getSesso(), utente.getPolso()
							.toString());
					metabolismoBasaleTV.setText("Metabolismo Basale "
							+ utente.getMetabolismoBasale());
					metabolismoTotaleTV.setText("Metabolismo Totale "
							+ utente.getMetabolismoTotale());

					bmiIdealeTV.setText("BMI Ideale " + utente.getBmiIdeale());
					pesoIdealeTV.setText("Peso Ideale "
							+ utente.getPesoIdeale());
					bmiAttualeTV.setText("BMI Attuale " + utente.getBmi());
					pesoAttualeTV.setText("Peso Attuale " + utente.getPeso());
					footerTV.setText(utente.getDataUltimoPeso());
					mail.setText(utente.getMail());

					if (utente.getSesso().equals("1"))
						radioSex.check(R.id.radio1);
					else
						radioSex.check(R.id.radio0);

					// Picker defaults are reset first, then replaced if the server date parses.
					// This mirrors the logic in onCreateLayout.
					final Calendar c = Calendar.getInstance();

					mYear = c.get(Calendar.YEAR);
					mYear -= 20;
					mMonth = c.get(Calendar.MONTH);

					mDay = c.get(Calendar.DAY_OF_MONTH);

					if ((utente.getDataDiNascita() == null
							|| utente.getDataDiNascita().equals("") || utente
							.getDataDiNascita().equals("sconosciuto")))
						compleannoBTN.setText("Inserisci data");
					else {

						System.out.println("Anno di nascita: "
								+ utente.getDataDiNascita());
						String[] birthday = utente.getDataDiNascita().split(
								"-");
						String aaaa = birthday[0];
						String mm = birthday[1];
						String gg = birthday[2];
						annoDiNascita = new StringBuilder(new StringBuilder()
								.append(aaaa).append("-").append(mm)
								.append("-").append(gg));

						mYear = Integer.parseInt(aaaa);
						mMonth = Integer.parseInt(mm);
						mMonth -= 1;
						mDay = Integer.parseInt(gg);
						int tmp = mMonth;
						mm = MySystemUtils.getMeseStringaFromInt(++tmp);

						compleannoBTN.setText(new StringBuilder().append(gg)
								.append(" - ").append(mm).append(" - ")
								.append(aaaa));

					}

					// Same code-to-label mapping as in onCreateLayout. An unknown code keeps the
					// previous label.
					if (utente.getAttivitaFisica().equals("0"))
						selezionaAttivitaFisica.setText("Sedentario");
					else if (utente.getAttivitaFisica().equals("1"))
						selezionaAttivitaFisica.setText("Poco attivo");
					else if (utente.getAttivitaFisica().equals("2"))
						selezionaAttivitaFisica.setText("Attivo");
					else if (utente.getAttivitaFisica().equals("3"))
						selezionaAttivitaFisica.setText("Molto attivo");

				} else if (esito.equals("false")) {
					MySystemUtils.stampaToast(context, "Dati NON aggiornati");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the current profile, activity descriptions and computed values from the server, then
	 * stores and displays them.
	 */
	public class RinfrescaDatiPersonaliTask extends
			AsyncTask<String, Integer, String> {

		// A failed request leaves the empty string, which fails to parse and is caught below.
		String response = "";

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(context);
			dialog.setTitle("Aggiornamento informazioni del profilo in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			JSONObject json = new JSONObject();

			try {

				// an empty request only reads the current profile
				HttpConnection hc = new HttpConnection(context, "POST",
						"https://app-server.example/API/profilo.php");
				// Posts the empty JSON object with the stored credentials. A thrown exception
				// leaves response at its empty default.
				response = hc.Connection(sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),
						sharedPrefObject.getSessionKey(), json);

			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(response);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			try {

				System.out.println("STRINGA CON EVENTUALE ERRORE " + result);
				// Same prefix stripping as the save task. An empty response fails to parse and
				// ends in the JSONException handler.
				char[] tmpR = result.toCharArray();
				int s;
				int quantoScartare = 0;
				for (s = 0; s < tmpR.length; s++) {
					if (tmpR[s] == '{')
						break;
					quantoScartare++;
				}

				String nuovoRisultato = result.subSequence(quantoScartare,
						result.length()).toString();
				System.out.println("STRINGA CON ERRORE ELIMINATO "
						+ nuovoRisultato);

				JSONObject risposta = new JSONObject(nuovoRisultato);
				String esito = risposta.getString("risposta");
				// Apart from the failure toast, nothing here changes when the reply is not "true".
				if (esito.equals("true")) {

					JSONObject ideali = risposta.getJSONObject("ideali");
					JSONObject attuali = risposta.getJSONObject("attuali");
					JSONObject profilo = risposta.getJSONObject("profilo");
					// The first four entries of "descrizioni" fill the sedentary, little active,
					// active and very active texts in that order. Fewer than four entries throw
					// JSONException, and the profile is not updated.
					JSONArray arrayDescrizioniAttivitaFisica = risposta
							.getJSONArray("descrizioni");
					obj.setTestoSedentario(arrayDescrizioniAttivitaFisica.get(
							0).toString());
					obj.setTestoPocoAttivo(arrayDescrizioniAttivitaFisica.get(
							1).toString());
					obj.setTestoAttivo(arrayDescrizioniAttivitaFisica.get(2)
							.toString());
					obj.setTestoMoltoAttivo(arrayDescrizioniAttivitaFisica.get(
							3).toString());

					// Reloads utente from the database before overwriting it, so fields the reply
					// does not carry keep their stored values. These include mail, ids and
					// macronutrients.
					dataBase = new DatabaseHelper(context);
					utente = dataBase.getUtente();
					dataBase.close();

					MySystemUtils.stampaMessaggioSullaConsole(
							"Campi utente: Nome "
									+ utente.getNome()
									+ " Cognome "
									+ utente.getCognome()
									+ " Altezza "
									+ utente.getAltezza()
									+ " Attivita Fisica "
									+ utente.getAttivitaFisica()
									+ " Citta "
									+ utente.getCitta()
									+ " Data nascita "
									+ utente.getDataDiNascita()
									+ " Girovita "
									+ utente.getGirovita()
									+ " Sesso "
									+ utente.getSesso()
									+ " BMI "
									+ utente.getBmi()
									+ " BMI ideale "
									+ utente.getBmiIdeale()
									+ " Peso "
									+ utente.getPeso()
									+ " Peso Ideale "
									+ utente.getPesoIdeale()
									+ " Carboidrati "
									+ utente.getCarboidrati()
									+ " footer "
									+ utente.getDataUltimoPeso()
									+ " Lipidi "
									+ utente.getGrassi()
									+ " Id dietologo "
									+ utente.getIdDietologo()
									+ " Id Utente "
									+ utente.getIdUtente()
									+ " Metabolosmo Basale "
									+ utente.getMetabolismoBasale()
									+ " Metabolismo Totale "
									+ utente.getMetabolismoTotale()
									+ " Proteine "
									+ utente.getProteine());

					// The field defaults match the save task: empty strings get defaults and
					// unparsable numbers become 0.
					try {
						utente.setAltezza(Float.parseFloat(profilo.getString(
								"altezza").toString()));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setAltezza((float) 0.0);
					}

					if (profilo.getString("attivitafisica").equals(""))
						utente.setAttivitaFisica("1");
					else
						utente.setAttivitaFisica(profilo
								.getString("attivitafisica"));
					try {
						utente.setPolso(Float.parseFloat(profilo
								.getString("polso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPolso((float) 0.0);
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
						utente.setDataDiNascita(profilo
								.getString("datanascita"));

					if (ideali.getString("metabolismobasale").equals(""))
						utente.setMetabolismoBasale("0");
					else
						utente.setMetabolismoBasale(ideali
								.getString("metabolismobasale"));

					if (ideali.getString("metabolismototale").equals(""))
						utente.setMetabolismoTotale("0");
					else
						utente.setMetabolismoTotale(ideali
								.getString("metabolismototale"));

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
						utente.setPeso(Float.parseFloat(attuali
								.getString("peso")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
						utente.setPeso((float) 0.0);
					}
					// Here an empty footer becomes "-", while the save task uses a "no weight
					// recorded" text.
					if (attuali.getString("footer").equals(""))
						utente.setDataUltimoPeso("-");
					else if (attuali.getString("footer").contains(
							"1 gennaio")) {
						utente.setDataUltimoPeso("Non ti sei ancora mai pesato");
					} else
						utente.setDataUltimoPeso(attuali
								.getString("footer"));

					// The merged server values are stored before the views are repainted.
					dataBase = new DatabaseHelper(context);
					dataBase.updateUtente(utente);
					dataBase.close();

					System.out.println("Campi utente: Nome "
							+ utente.getNome() + " Cognome "
							+ utente.getCognome() + " Altezza "
							+ utente.getAltezza() + " Attivita Fisica "
							+ utente.getAttivitaFisica() + " Citta "
							+ utente.getCitta() + " Data nascita "
							+ utente.getDataDiNascita() + " Girovita "
							+ utente.getGirovita() + " Sesso "
							+ utente.getSesso() + " BMI " + utente.getBmi()
							+ " BMI ideale " + utente.getBmiIdeale()
							+ " Peso " + utente.getPeso() + " Peso Ideale "
							+ utente.getPesoIdeale() + " Carboidrati "
							+ utente.getCarboidrati() + " footer "
							+ utente.getDataUltimoPeso() + " Lipidi "
							+ utente.getGrassi() + " Id dietologo "
							+ utente.getIdDietologo() + " Id Utente "
							+ utente.getIdUtente() + " Metabolosmo Basale "
							+ utente.getMetabolismoBasale()
							+ " Metabolismo Totale "
							+ utente.getMetabolismoTotale() + " Proteine "
							+ utente.getProteine());

					nome.setText(utente.getNome());
					cognome.setText(utente.getCognome());
					altezza.setText(utente.getAltezza().toString());
					metabolismoBasaleTV.setText("Metabolismo Basale "
							+ utente.getMetabolismoBasale());
					metabolismoTotaleTV.setText("Metabolismo Totale "
							+ utente.getMetabolismoTotale());

					bmiIdealeTV.setText("BMI Ideale " + utente.getBmiIdeale());
					pesoIdealeTV.setText("Peso Ideale "
							+ utente.getPesoIdeale());
					bmiAttualeTV.setText("BMI Attuale " + utente.getBmi());
					pesoAttualeTV.setText("Peso Attuale " + utente.getPeso());
					footerTV.setText(utente.getDataUltimoPeso());
					mail.setText(utente.getMail());

					if (utente.getSesso().equals("1"))
						radioSex.check(R.id.radio1);
					else
						radioSex.check(R.id.radio0);
					// Called after radioSex.check on purpose. If the check fires the sex listener
					// and empties the spinner's current value, this call restores the server's
					// wrist size.
					impostaAdapterPolso(utente.getSesso(), utente.getPolso()
							.toString());

					// Picker defaults are reset, then replaced when the server date parses, as in
					// onCreateLayout.
					final Calendar c = Calendar.getInstance();

					mYear = c.get(Calendar.YEAR);
					mYear -= 20;
					mMonth = c.get(Calendar.MONTH);

					mDay = c.get(Calendar.DAY_OF_MONTH);

					if ((utente.getDataDiNascita() == null
							|| utente.getDataDiNascita().equals("") || utente
							.getDataDiNascita().equals("sconosciuto")))
						compleannoBTN.setText("Inserisci data");
					else {

						System.out.println("Anno di nascita: "
								+ utente.getDataDiNascita());
						String[] birthday = utente.getDataDiNascita().split(
								"-");
						String aaaa = birthday[0];
						String mm = birthday[1];
						String gg = birthday[2];
						annoDiNascita = new StringBuilder(new StringBuilder()
								.append(aaaa).append("-").append(mm)
								.append("-").append(gg));

						mYear = Integer.parseInt(aaaa);
						mMonth = Integer.parseInt(mm);
						mMonth -= 1;
						mDay = Integer.parseInt(gg);
						int tmp = mMonth;
						mm = MySystemUtils.getMeseStringaFromInt(++tmp);

						compleannoBTN.setText(new StringBuilder().append(gg)
								.append(" - ").append(mm).append(" - ")
								.append(aaaa));

					}

					// Labels follow the activity level just received from the server.
					if (utente.getAttivitaFisica().equals("0"))
						selezionaAttivitaFisica.setText("Sedentario");
					else if (utente.getAttivitaFisica().equals("1"))
						selezionaAttivitaFisica.setText("Poco attivo");
					else if (utente.getAttivitaFisica().equals("2"))
						selezionaAttivitaFisica.setText("Attivo");
					else if (utente.getAttivitaFisica().equals("3"))
						selezionaAttivitaFisica.setText("Molto attivo");

				} else if (esito.equals("false")) {
					MySystemUtils.stampaToast(context, "Dati NON aggiornati");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Handles the result of the activity-level screen started from the activity button.
		Log.i("Diario", "request code: " + requestCode + " resultCode: "
				+ resultCode);

		if (requestCode == StaticValue.REQUEST_CODE_RESULT) {
			// The chosen level is kept only in utente and sent with the next save, and the
			// database is not touched here. A missing "attivitafisica" extra would make the equals
			// calls below fail.
			if (resultCode == Activity.RESULT_OK) {

				attivitaSelezionata = true;
				utente.setAttivitaFisica(data
						.getStringExtra("attivitafisica"));

				if (utente.getAttivitaFisica().equals("0"))
					selezionaAttivitaFisica.setText("Sedentario");
				else if (utente.getAttivitaFisica().equals("1"))
					selezionaAttivitaFisica.setText("Poco attivo");
				else if (utente.getAttivitaFisica().equals("2"))
					selezionaAttivitaFisica.setText("Attivo");
				else if (utente.getAttivitaFisica().equals("3"))
					selezionaAttivitaFisica.setText("Molto attivo");
			}
			// A cancelled screen leaves the activity level and its label unchanged.
			if (resultCode == Activity.RESULT_CANCELED) {
				attivitaSelezionata = false;

			}
		}
	}

	/**
	 * DatePickerDialog reports a zero-based month, which is stored unchanged in mMonth.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Shows the picked date on the button and rebuilds annoDiNascita for the save request.
	 */
	private void updateDisplay() {
		controlloInserimentoDataNascita = 1;

		// R.array.Mesi is indexed by the zero-based mMonth, so index 0 is the first month.
		String[] mesi = context.getResources().getStringArray(
				R.array.Mesi);
		compleannoBTN.setText(new StringBuilder()
				.append(mDay).append(" - ").append(mesi[mMonth])
				.append(" - ").append(mYear));

		// The month is converted back to 1-based, and neither month nor day is zero-padded. Month
		// index 2 with day 5 gives a middle part of "-3-5".
		annoDiNascita = new StringBuilder().append(mYear).append("-")
				.append((mMonth + 1)).append("-").append(mDay);

	}
}
