/*
 * Collects a packaged food's nutrition values for a dish whose name and category arrive in the
 * launching Intent, checks them, and sends them to the server. onCreate maps the category label to
 * a numeric code on nuovaPietanza and wires a spinner that enables the save button only for a real
 * unit of measure. The save handler checks the five fields, fills nuovaPietanza and, when online,
 * starts SalvaPiattoProntoSulServerTask. That task reads the same activity fields (nuovaPietanza,
 * grammiPorzione, unitaMisuraScelta, categoriaPiatto) to build the JSON body and posts it. On a
 * positive reply it stores the returned dish in the app-wide list and the local database, then
 * opens MangiaActivity.
 */
package diario.alimentare.alimento_confezionato;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;
import diario.dati.server.PietanzaGSON;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class InserisciValoriNutrizionaliAlimentoConfezionatoActivity extends Activity{

	/**
	 * Supplies the UDID, password, email and session key that the background task sends with the
	 * POST.
	 */
	SharedPrefObject sharedPrefObject;
	Context thisContext;
	Activity thisActivity;
	/**
	 * Empty string means no unit chosen; the spinner listener writes it, and the save handler and
	 * the task read it.
	 */
	String unitaMisuraScelta;
	/**
	 * The five nutrition strings hold the raw field text until a valid save normalizes them;
	 * grammiPorzione goes into the JSON directly and is never set on nuovaPietanza.
	 */
	String nomePiatto, categoriaPiatto, kcal, proteine, grassi ,carboidrati, grammiPorzione;
	Utente utente;
	/**
	 * One instance per activity, filled partly in onCreate (category) and partly in the save
	 * handler (name and values) before the task reads it.
	 */
	Pietanza nuovaPietanza = new Pietanza();
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so it is shared across the task's
	 * UI-thread callbacks.
	 */
	ProgressDialog dialog;
	/**
	 * Upper bound applied to all five fields, not only kcal; for example a portion of 1500 grams
	 * is rejected.
	 */
	int MAX_CAL = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.valori_nutrizionali);
		thisActivity = this;
		thisContext = this;
		unitaMisuraScelta="";
		

		sharedPrefObject = MySharedPref.getSharedPrefObject(thisContext);

		ActionBar ab = getActionBar();
		ab.setTitle("Crea Alimento Confezionato");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setDisplayHomeAsUpEnabled(true);
		nomePiatto = getIntent().getStringExtra("nomePiatto");
		categoriaPiatto = getIntent().getStringExtra("categoria");
		
		// Any label not listed here leaves the category unset on nuovaPietanza.
		if (categoriaPiatto.equals("Primi")){
			nuovaPietanza.setCategoria(String.valueOf(19));
		}else if (categoriaPiatto.equals("Secondi")){
			nuovaPietanza.setCategoria(String.valueOf(20));
		}else if (categoriaPiatto.equals("Contorni")){
			nuovaPietanza.setCategoria(String.valueOf(21));
		}else if (categoriaPiatto.equals("Dolci e gelati")){
			nuovaPietanza.setCategoria(String.valueOf(10));
		}else if (categoriaPiatto.equals("Condimenti")){
			nuovaPietanza.setCategoria(String.valueOf(9));
		}else if (categoriaPiatto.equals("Cereali e derivati")){
			nuovaPietanza.setCategoria(String.valueOf(8));
		}else if (categoriaPiatto.equals("Bevande")){
			nuovaPietanza.setCategoria(String.valueOf(5));
		}

		final EditText kcalET = (EditText) findViewById(R.id.editText1);
		final EditText proteineET = (EditText) findViewById(R.id.editText2);
		final EditText grassiET = (EditText) findViewById(R.id.editText3);
		final EditText carboidratiET = (EditText) findViewById(R.id.editText4);
		final EditText grammiPorzioneET = (EditText) findViewById(R.id.editText5);
		final Spinner tipomMisuraPorzioneSP = (Spinner) findViewById(R.id.spinner1);
		final Button salva = (Button) findViewById(R.id.button1);
		// Stays disabled until the spinner selects something other than the placeholder entry.
		salva.setEnabled(false);

		tipomMisuraPorzioneSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {

				// The placeholder is recognised by its label text, so the initial placeholder
				// selection keeps save disabled and clears the unit.
				if (!tipomMisuraPorzioneSP.getSelectedItem().toString().equals("Scegli un tipo di porzione")) { 
					salva.setEnabled(true);
					unitaMisuraScelta = (String) tipomMisuraPorzioneSP.getSelectedItem();
				}else{
					unitaMisuraScelta = "";
					salva.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});


		salva.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// An empty unit stops the save here with a toast, before any field is read.
				if (!unitaMisuraScelta.equals("")) {

					kcal = kcalET.getText().toString();
					proteine = proteineET.getText().toString();
					grassi = grassiET.getText().toString();
					carboidrati = carboidratiET.getText().toString();
					grammiPorzione = grammiPorzioneET.getText().toString();


					if (!kcal.equals("") && !proteine.equals("") && !grassi.equals("") && !carboidrati.equals("") && !grammiPorzione.equals("") ){

						// A lone "." passes the empty check but cannot be parsed as a number, so
						// it is rejected here with its own message.
						if (!kcal.equals(".") && !proteine.equals(".") && !grassi.equals(".") && !carboidrati.equals(".") && !grammiPorzione.equals(".") ){
							// Kcal must be above 0 and at most MAX_CAL, so "0" is refused, while
							// the other four fields accept 0.
							if (!(Float.parseFloat(kcal) <= 0) && !(Float.parseFloat(kcal) > MAX_CAL)){

								if (!(Float.parseFloat(proteine) < 0) && !(Float.parseFloat(proteine) > MAX_CAL)){

									if (!(Float.parseFloat(grassi) < 0) && !(Float.parseFloat(grassi) > MAX_CAL)){

										if (!(Float.parseFloat(carboidrati) < 0) && !(Float.parseFloat(carboidrati) > MAX_CAL)){
											if (!(Float.parseFloat(grammiPorzione) < 0) && !(Float.parseFloat(grammiPorzione) > MAX_CAL)){

												// Re-reads the spinner itself rather than
												// unitaMisuraScelta before building the dish.
												if (tipomMisuraPorzioneSP.getSelectedItem().toString().equals("Scegli un tipo di porzione")){
													MySystemUtils.stampaToast(thisActivity, "Attenzione scegli un'unita' di misura valida");
												}
												else{



													Float kcalFloat = Float.parseFloat(kcal);
													Float proteineFloat = Float.parseFloat(proteine);
													Float grassiFloat = Float.parseFloat(grassi);
													Float carboidratiFloat = Float.parseFloat(carboidrati);
													Float grammiPorzioneFloat = Float.parseFloat(grammiPorzione);
													

													// The parse and toString round trip normalizes the
													// text, so "12" becomes "12.0" and ".5" becomes
													// "0.5"; the normalized grammiPorzione is what the
													// JSON carries.
													kcal = kcalFloat.toString();
													proteine = proteineFloat.toString();
													grassi = grassiFloat.toString();
													carboidrati = carboidratiFloat.toString();
													grammiPorzione = grammiPorzioneFloat.toString();

													nuovaPietanza.setNome(nomePiatto);
													nuovaPietanza.setCalorie(Float.parseFloat(kcal));
													nuovaPietanza.setCarboidrati(Float.parseFloat(carboidrati));
													nuovaPietanza.setLipidi(Float.parseFloat(grassi));
													nuovaPietanza.setProteine(Float.parseFloat(proteine));

													// Without a connection no task starts and the
													// entered values stay in the form for another try.
													if (MySystemUtils.isConnected(thisActivity)){
														new SalvaPiattoProntoSulServerTask().execute("");
													}else{
														MySystemUtils.stampaToast(thisActivity, "Errore Connessione assente");
													}  




												}
											}else{
												// This branch is the grams-per-portion check.
												MySystemUtils.stampaToast(thisActivity, "Attenzione Grammi per porzione errati");
											}
										}else{
											MySystemUtils.stampaToast(thisActivity, "Attenzione Carboidrati errati");
										}
									}else{
										MySystemUtils.stampaToast(thisActivity, "Attenzione Grassi errati");
									}
								}else{
									MySystemUtils.stampaToast(thisActivity, "Attenzione Proteine errate");
								}
							}else{
								MySystemUtils.stampaToast(thisActivity, "Attenzione Kcal errate");
							}

						}else{
							MySystemUtils.stampaToast(thisActivity, "Attenzione inserisci tutti i dati correttamente");
						}

					}else{
						MySystemUtils.stampaToast(thisActivity, "Attenzione inserisci tutti i dati");
					}

				}else{
					Toast.makeText(thisContext, "Devi selezionare una unita di misura per proseguire.", Toast.LENGTH_SHORT).show();
				}
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int menuItem_id = item.getItemId();
		switch (menuItem_id) {

		case android.R.id.home:
			// The action bar home arrow behaves exactly like the back button.
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ------------------ ASYNCTASK ------------------

	public class SalvaPiattoProntoSulServerTask extends AsyncTask<String, Integer, String>{

		/**
		 * Stays null when any step in doInBackground throws, which onPostExecute treats as a
		 * failure.
		 */
		String response;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(InserisciValoriNutrizionaliAlimentoConfezionatoActivity.this);
			dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it while the POST is running.
			dialog.setCancelable(false);
			dialog.setTitle("Invio pietanza in corso");
			dialog.setMessage("Attendi...");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			JSONObject json = new JSONObject();
			try{
				json.put("nome", nuovaPietanza.getNome());
				json.put("categoria", nuovaPietanza.getCategoria());
				// Grams go as the normalized string, while kcal and the macronutrients go as the
				// float values read back from nuovaPietanza.
				json.put("grammi", grammiPorzione);
				json.put("kcal", nuovaPietanza.getCalorie());
				json.put("carboidrati", nuovaPietanza.getCarboidrati());
				json.put("grassi", nuovaPietanza.getLipidi());
				json.put("proteine", nuovaPietanza.getProteine());
				// Sends both the id derived from the unit label and the label itself.
				json.put("tipodefault", MySystemUtils.getIdUnitaDiMisuraFromString(unitaMisuraScelta));
				json.put("misura", unitaMisuraScelta);
				
				// Sets per-meal flags by category: Primi, Secondi, Contorni and Condimenti all get
				// 0 for pranzo and cena and -1 for the rest; Cereali e derivati and Bevande add no
				// meal keys at all.
				if (categoriaPiatto.equals("Primi") || categoriaPiatto.equals("Secondi")){
					
					json.put("colazione", -1);
					json.put("spuntino", -1);
					json.put("pranzo", 0);
					json.put("merenda", -1);
					json.put("cena", 0);
					json.put("dopocena", -1);
					
				}else if (categoriaPiatto.equals("Contorni")){
					
					json.put("colazione", -1);
					json.put("spuntino", -1);
					json.put("pranzo", 0);
					json.put("merenda", -1);
					json.put("cena", 0);
					json.put("dopocena", -1);
					
					
				}else if (categoriaPiatto.equals("Dolci e gelati")){
					
					// Dolci e gelati gets 0 for every meal except dopocena.
					json.put("colazione", 0);
					json.put("spuntino", 0);
					json.put("pranzo", 0);
					json.put("merenda", 0);
					json.put("cena", 0);
					json.put("dopocena", -1);
					
				}else if (categoriaPiatto.equals("Condimenti")){
					
					json.put("colazione", -1);
					json.put("spuntino", -1);
					json.put("pranzo", 0);
					json.put("merenda", -1);
					json.put("cena", 0);
					json.put("dopocena", -1);
					
				}				



				// The POST goes to the dish creation endpoint, with the stored credentials and
				// session key passed alongside the JSON body.
				HttpConnection hc = new HttpConnection(thisContext, "POST", "https://api-server.example/API/creapiattopronto.php");
				// If anything above throws, response stays null and onPostExecute shows the error
				// message.
				response = hc.Connection(sharedPrefObject.getUDID(), sharedPrefObject.getPassword(), sharedPrefObject.getEmail(), sharedPrefObject.getSessionKey(), json);

			} catch(Exception e)
			{
				e.printStackTrace();
			}
			return response;
		}


		@Override
		protected void onPostExecute(String result) {
			// Dismissed before any branch, so the dialog never remains after a success or failure.
			dialog.dismiss();
			// No server response (e.g. connection failed)
			if (result == null){
				MySystemUtils.stampaToast(thisContext, "Si \ufffd verificato un errore! Pietanza non aggiunta!");
				return;
			}

			try {
				JSONObject risposta = new JSONObject(result);
				// getString throws JSONException when "risposta" is absent, which the outer catch
				// reports with the error toast.
				String esito = risposta.getString("risposta");

				// Only "true" and "false" are handled; any other value ends the callback silently
				// with no toast.
				if (esito.equals("true")){

					Gson gson;
					gson = new Gson();
					// TypeToken gives Gson the target type for deserializing the returned dish
					// object.
					Type typePietanzaGSON = new TypeToken<PietanzaGSON>() {}.getType();

					String pietanza = null;
					try {
						// If "pietanza" is missing, it stays null and is still passed to Gson; the
						// null dish that comes back is refused below like an unreadable reply.
						pietanza = risposta.getString("pietanza");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					PietanzaGSON pietanzaGSON = new PietanzaGSON();
					pietanzaGSON = gson.fromJson(pietanza,typePietanzaGSON);
					if (pietanzaGSON == null)
						throw new JSONException("pietanza mancante");
					// The converted dish is added to the list held by the application object, so
					// the app's Application class must be ElencoCompletoPietanze for this cast to
					// succeed.
					Pietanza p = MySystemUtils.getPietanzaFromPietanzaGSON(pietanzaGSON);
					((ElencoCompletoPietanze)getApplicationContext()).addElencoPietanzeArray(p);

					//SALVO SU DB LOCALE
					DatabaseHelper db = new DatabaseHelper(thisContext);
					// The same dish is also written to the local database, so both stores hold it
					// before the next screen opens.
					db.aggiungiPietanzaDB(p);
					db.close();
					// The success message comes once the dish is saved locally as well.
					MySystemUtils.stampaToast(thisContext, "Pietanza aggiunta con successo!");
					// Passa a Mangia con il piatto appena aggiunto
					Intent i = new Intent(thisContext, MangiaActivity.class);
					// The id comes from the server's reply, not from nuovaPietanza, which never
					// receives one here.
					i.putExtra("id_pietanza", pietanzaGSON.getId_Pietanza());
					startActivity(i);
					// Finishing removes this form from the back stack, so going back from
					// MangiaActivity does not return to it.
					finish();


				}else if (esito.equals("false")){
					MySystemUtils.stampaToast(thisContext, "Si \ufffd verificato un errore! Pietanza non aggiunta!");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				MySystemUtils.stampaToast(thisContext, "Si \ufffd verificato un errore! Pietanza non aggiunta!");
			} catch (DiarioException e) {
				e.printStackTrace();
				MySystemUtils.stampaToast(thisContext, "Si \ufffd verificato un errore! Pietanza non aggiunta!");
			}



		}
	}

}
