/*
 * Builds a new recipe from a name, category and source received in the launching intent, plus
 * ingredients the user adds one at a time, then posts it to the server and stores the dish it gets
 * back. Ingredients arrive through onActivityResult from AggiungiIngredienteAllaRicettaActivity as
 * maps in elencoIngredienti, which aggiornaLista binds to the list view and which a long press
 * removes from. The two spinners fill numeroPorzioniString and unitaDiMisuraString, and the save
 * button requires both before it runs AggiungiRicettaTask. That task reads the list and both
 * strings off the UI thread and builds the JSON body with per-ingredient nutrients. On a positive
 * reply it adds the returned dish to the application-wide list and the local database before
 * opening MangiaActivity.
 */
package diario.alimentare.ricetta;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import diario.alimentare.StaticValue;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElencoIngredientiDellaRicetta extends Activity {

	/**
	 * Filled inside AggiungiRicettaTask.doInBackground, just before its credentials are sent with
	 * the request.
	 */
	SharedPrefObject sharedPrefObject;
	Context _thisContext;
	ListView list; 
	ArrayList<HashMap<String, Object>> elencoIngredienti; 
	/**
	 * Both strings start empty and are set only by the spinner listeners; the save button checks
	 * them for emptiness, so an empty value means the choice was not made yet.
	 */
	String categoriaRicetta,nomeRicetta,numeroPorzioniString="", fonteRicetta, unitaDiMisuraString =""; 
	Utente utente;
	Spinner numeroPorzioniSpinner,fasciaAlimentareSpinner; 
	Button salvaRicetta;	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task run.
	 */
	ProgressDialog dialog;	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elenco_ingredienti_crea_ricetta);
		setupActionBar();
		_thisContext = this; 

		ActionBar ab = getActionBar();
		ab.setTitle("Crea Ricetta");
		ab.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#2980b9")));
		ab.setDisplayHomeAsUpEnabled(true);

		numeroPorzioniSpinner = (Spinner) findViewById(R.id.spinnerNumeroPorzioni); 
		fasciaAlimentareSpinner = (Spinner) findViewById(R.id.spinnerFasciaAlimentare); 

		// These three extras are copied as given into the request body; categoriaRicetta is also
		// compared against fixed category names in doInBackground, so a missing extra makes that
		// step throw, the exception is caught there and the save ends as a failure.
		nomeRicetta = getIntent().getStringExtra("nomePiatto");
		categoriaRicetta = getIntent().getStringExtra("categoria");
		fonteRicetta = getIntent().getStringExtra("fonte");

		/* Carico informazioni sull'utente */
		DatabaseHelper db = new DatabaseHelper(_thisContext); 
		// The user record is read once here, and the database helper is closed right after.
		utente = db.getUtente(); 
		db.close(); 
		System.out.println("oncreate");

		// Each entry holds "id_pietanza", "nome" and "grammi"; only the last two are shown in the
		// rows, while the id is used when the recipe is sent.
		elencoIngredienti = new ArrayList<HashMap<String,Object>>(); 
		list= (ListView) findViewById(R.id.list);
		TextView emptyMessage = (TextView)findViewById(R.id.empty);

		emptyMessage.setText("Non hai ancora inserito ingredienti per aggiungerli clicca sul + in alto a destra");
		// With no ingredients the list view shows this hint instead of an empty area.
		list.setEmptyView(emptyMessage);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,
					final View view, int position, long id) {

				Toast.makeText(_thisContext, "Premi a lungo per eliminare!", Toast.LENGTH_SHORT).show();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				//rimuovo l'ingrediente premuto a lungo e aggiorno la lista
				elencoIngredienti.remove(position);
				// The position refers directly to elencoIngredienti because the adapter is built
				// over that same list, so removing by index and rebuilding the adapter keeps rows
				// and entries aligned.
				aggiornaLista();
				return true;
			}   });

		salvaRicetta = (Button) findViewById(R.id.salvaPiattoBTN); 
		// The button starts disabled, and each spinner enables it once it leaves its placeholder
		// item; since either spinner alone can enable it, the click handler below rechecks that
		// both choices were made.
		salvaRicetta.setEnabled(false);
		salvaRicetta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: servings chosen as "4" but the unit still on its placeholder leaves
				// unitaDiMisuraString empty, so the toast is shown and no request is made.
				if (numeroPorzioniString.equals("") || unitaDiMisuraString.equals("")) {
					Toast.makeText(_thisContext, "Bisogna selezionare il numero di porzioni e l'unita di misura preferita.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Without a connection the click does nothing further and shows no message.
				if(MySystemUtils.isConnected(_thisContext)) {


					new AggiungiRicettaTask().execute("");
				}

			}
		});
		numeroPorzioniSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("spinner 1"+numeroPorzioniSpinner.getSelectedItem().toString());
				// The first item is a prompt text, matched literally; selecting it disables the
				// button, and any other item is stored as the chosen serving count.
				if (!numeroPorzioniSpinner.getSelectedItem().toString().equals("Ricetta per quante persone?")) {
					salvaRicetta.setEnabled(true);
					numeroPorzioniString = (String) numeroPorzioniSpinner.getSelectedItem();
				}
				else {
					salvaRicetta.setEnabled(false);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		fasciaAlimentareSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				System.out.println("spinner 1"+fasciaAlimentareSpinner.getSelectedItem().toString());
				// Same scheme as the serving spinner, with its own prompt text, storing the chosen
				// unit name.
				if (!fasciaAlimentareSpinner.getSelectedItem().toString().equals("Scegli un tipo di unita")) {
					salvaRicetta.setEnabled(true);
					unitaDiMisuraString = (String) fasciaAlimentareSpinner.getSelectedItem();
				}
				else {
					salvaRicetta.setEnabled(false);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume when returning from the ingredient screen, so this
		// call is what shows a newly added ingredient.
		aggiornaLista(); 
		System.out.println("onresume");
	}
	public void aggiornaLista(){

		/**** 
		 * Populate the listView for the "Ricetta scelta"
		 */
		String[] from = {"nome","grammi"};
		int[] to = {R.id.nomeTV,R.id.grammiTV};
		// A new adapter is built on every refresh over the same list; the keys "nome" and "grammi"
		// feed nomeTV and grammiTV.
		SimpleAdapter adapter = new SimpleAdapter(_thisContext,elencoIngredienti,R.layout.riga_lista_ingrediente_ricetta,from,to);
		//signify the listview to use the following adapter
		list.setAdapter(adapter);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for the request code used when opening the add-ingredient screen are
		// handled; a cancelled result adds nothing.
		if(requestCode == StaticValue.REQUEST_CODE_RESULT)  {
			if(resultCode == RESULT_OK)      {
				String id = data.getStringExtra("id_pietanza");
				String grammi = data.getStringExtra("grammi");
				//cerco elemento nella sparseArray
				HashMap<String, Object> elem = new HashMap<String, Object>(); 
				// The returned id is a string parsed to an int to look the dish up in the
				// application-wide collection, which requires the application object to be an
				// ElencoCompletoPietanze; name and id are copied from that dish, while grams stay
				// as the returned string.
				elem.put("id_pietanza", ((ElencoCompletoPietanze) getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(id)).getId()); 
				elem.put("nome", ((ElencoCompletoPietanze) getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(id)).getNome()); 
				elem.put("grammi", grammi); 

				elencoIngredienti.add(elem); 
				System.out.println("ID SCELTO: "+ id); 
			}
		} 
	}


	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.elenco_ingredienti_crea_ricetta, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		Intent i; 
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		case R.id.add_ingrediente:
			i = new Intent(_thisContext, AggiungiIngredienteAllaRicettaActivity.class);
			// The request code here is the one onActivityResult checks before reading the extras.
			startActivityForResult(i, StaticValue.REQUEST_CODE_RESULT);
			break; 
		default: 
			result = super.onOptionsItemSelected(item); 
			break; 
		}
		return result; 
	}
	public class AggiungiRicettaTask extends AsyncTask<String, Integer, String>{

		/**
		 * Holds the server reply; it stays null if anything in doInBackground throws before the
		 * request returns, which onPostExecute treats as a failure.
		 */
		String response;
		@Override
		protected void onPreExecute() {

			// The dialog uses the activity context and stays on screen until onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Salvataggio ricetta in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}
		protected String doInBackground(final String... args) {
			JSONObject json = new JSONObject(); 
			JSONArray jsonIngredientiArray = new JSONArray(); 
			JSONObject jsonRicetta = new JSONObject(); 
			try { 
				sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);  

				jsonRicetta.put("categoria", MySystemUtils.getIdCategoriaAlimentoFromString(categoriaRicetta)); 
				// The three branches write the same six meal keys; "Dolci e gelati", "Cereali e
				// derivati" and "Bevande" get identical values, and any other category leaves
				// these keys out of the body.
				if (categoriaRicetta.equals("Primi") || categoriaRicetta.equals("Secondi") || categoriaRicetta.equals("Contorni") || categoriaRicetta.equals("Condimenti")) {
					jsonRicetta.put("colazione", -1); 
					jsonRicetta.put("spuntino", -1); 
					jsonRicetta.put("pranzo", 0); 
					jsonRicetta.put("merenda", -1); 
					jsonRicetta.put("cena", 0); 
					jsonRicetta.put("dopocena", -1);
				}
				else if (categoriaRicetta.equals("Dolci e gelati") || categoriaRicetta.equals("Cereali e derivati")) {
					jsonRicetta.put("colazione", 0); 
					jsonRicetta.put("spuntino", 0); 
					jsonRicetta.put("pranzo", 0); 
					jsonRicetta.put("merenda", 0); 
					jsonRicetta.put("cena", 0); 
					jsonRicetta.put("dopocena", -1);
				}
				else if (categoriaRicetta.equals("Bevande") ) {
					jsonRicetta.put("colazione", 0); 
					jsonRicetta.put("spuntino", 0); 
					jsonRicetta.put("pranzo", 0); 
					jsonRicetta.put("merenda", 0); 
					jsonRicetta.put("cena", 0); 
					jsonRicetta.put("dopocena", -1);
				}

				jsonRicetta.put("fonte", fonteRicetta); 
				jsonRicetta.put("nome", nomeRicetta); 
				jsonRicetta.put("porzioni", numeroPorzioniString); 
				jsonRicetta.put("misure", unitaDiMisuraString); 
				// tipodefault carries an id derived from the unit name, while misure carries the
				// name itself.
				jsonRicetta.put("tipodefault", MySystemUtils.getIdUnitaDiMisuraFromString(unitaDiMisuraString)); 

				for (int i=0; i< elencoIngredienti.size();i++) {
					// The cast expects "id_pietanza" to hold the Integer stored by
					// onActivityResult; the dish is looked up again to read its per-100 g nutrient
					// values.
					Pietanza p = ((ElencoCompletoPietanze) getApplicationContext()).getPietanzaFromSparseArray((Integer) elencoIngredienti.get(i).get("id_pietanza")); 
					// Grams come back as the string saved from the add-ingredient result; a value
					// that does not parse throws, is caught below, and the save fails.
					Float grammi = Float.parseFloat((String) elencoIngredienti.get(i).get("grammi")); 
					// Formatting uses the default locale, so the decimal separator in these
					// strings follows the device settings; at most two decimals are kept and no
					// thousands separator is written.
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(2);
					df.setGroupingUsed(false);

					JSONObject ingrediente = new JSONObject(); 
					// Nutrients are stored per 100 g and scaled to the entered weight: for
					// example, 52 kcal per 100 g and 150.5 g give 52 × 150.5 / 100 = 78.26.
					ingrediente.put("lipi", df.format((p.getLipidi() * grammi)/100)); 
					ingrediente.put("prot", df.format((p.getProteine() * grammi)/100));   
					ingrediente.put("id", p.getId());   
					ingrediente.put("Nome", p.getNome());   
					ingrediente.put("kcal", df.format((p.getCalorie() * grammi)/100));   
					ingrediente.put("carb", df.format((p.getCarboidrati() * grammi)/100));  
					// Unlike the nutrients, grams use Float.toString, so 250 is sent as "250.0"
					// with a dot regardless of locale.
					ingrediente.put("gr", grammi.toString());  
					jsonIngredientiArray.put(ingrediente);
				}
				jsonRicetta.putOpt("ingredienti", jsonIngredientiArray);
				// The body sent has the shape {"ricetta": {..., "ingredienti": [...]}}.
				json.putOpt("ricetta", jsonRicetta); 
				HttpConnection hc = new HttpConnection(_thisContext,"POST","https://api-server.example/API/crearicetta.php");
				// The stored UDID, password, email and session key go along with the JSON body,
				// and the returned string becomes the task result.
				response = hc.Connection(sharedPrefObject.getUDID(),sharedPrefObject.getPassword(),sharedPrefObject.getEmail(),sharedPrefObject.getSessionKey(),json);

			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println(response);
			return response;
		}
		// can use UI thread here
		protected void onPostExecute(final String result) {
			JSONObject risposta;

			// nessuna risposta dal server: chiudo il dialog e avviso
			if (result == null) {
				// The dialog is dismissed here because this path returns before the dismiss at the
				// end.
				dialog.dismiss();
				Toast.makeText(_thisContext, "Errore: Salvataggio della pietanza non riuscito", Toast.LENGTH_SHORT).show();
				return;
			}

			try {
				risposta = new JSONObject(result);

				// A reply without a "risposta" field throws here and ends in the failure toast
				// from the catch below.
				String esito = risposta.getString("risposta");
				if (esito.equals("true")) {
					//ora che è andata a buon fine torno alla lista dei risultati
					Intent output = new Intent();
					output.putExtra("esito","aggiunto");
					// The result is set before finish() so the calling activity receives "esito" =
					// "aggiunto".
					setResult(RESULT_OK,output);

					Gson gson = new Gson();
					Type typePietanzaGSON = new TypeToken<PietanzaGSON>(){}.getType();
					/******************
					 * Qua ricevo la pietanza in oggetto json e utilizzando la libreria GSON la trasformo da JSON a Object 
					 */
					String pietanza = null;
					try {
						pietanza = risposta.getString("pietanza");
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					PietanzaGSON pietanzaGson = new PietanzaGSON(); 

					// If "pietanza" is missing, pietanza stays null and Gson returns null here; the
					// reply is then refused like an unreadable one.
					pietanzaGson = gson.fromJson(pietanza, typePietanzaGSON);
					if (pietanzaGson == null)
						throw new JSONException("pietanza mancante");

					/**
					 * Converto la struttura dati per adeguarla alla mia applicazione
					 */					

					Pietanza p = MySystemUtils.getPietanzaFromPietanzaGSON(pietanzaGson);					

					//aggiungi pietanza all'arraylist di tutte le pietanze disponibili
					((ElencoCompletoPietanze) getApplicationContext()).addElencoPietanzeArray(p);
					//salva pietanza al database	
					DatabaseHelper db = new DatabaseHelper(_thisContext); 
					// A database error is only printed, so the dish stays in the in-memory list
					// and the flow continues to the meal screen.
					try {
						db.aggiungiPietanzaDB(p);
					} catch (DiarioException e) {
						e.printStackTrace();
					}
					db.close();
					// MangiaActivity is opened with the id of the dish returned by the server, and
					// this screen is then closed.
					Intent i = new Intent(_thisContext, MangiaActivity.class);
					i.putExtra("id_pietanza", pietanzaGson.getId_Pietanza());
					startActivity(i);
					Toast.makeText(_thisContext, "Pietanza salvata correttamente", Toast.LENGTH_SHORT).show();
					ElencoIngredientiDellaRicetta.this.finish();
				}
				else if (esito.equals("false")) {
					// Any value other than "true" or "false" falls through with no message; the
					// dialog is still dismissed below.
					Toast.makeText(_thisContext, "Errore: Salvataggio della pietanza non riuscito", Toast.LENGTH_SHORT).show();	
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(_thisContext, "Errore: Salvataggio della pietanza non riuscito", Toast.LENGTH_SHORT).show();
			}
			// Reached on every path except the null reply, including after finish() on success.
			dialog.dismiss();
		}
	}
}
