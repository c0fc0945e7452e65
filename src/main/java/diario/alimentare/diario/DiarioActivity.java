/*
 * An Android activity for a food diary that first makes sure the application-wide dish list is
 * filled, then starts the diary tasks and offers dish search from the action bar. On creation it
 * loads the user from the local database; if the dish list held by the Application object is empty
 * and a connection exists, ScaricaPietanzeDalDiario downloads dishes, frequent dishes, favourites
 * and diet, hands them to that list and starts SalvaPietanzeSuDbTask to store them. Otherwise it
 * starts the diary tasks directly, or shows a retry layout when offline. Typing in the SearchView
 * calls pietanzeSearch, which builds a MatrixCursor of matching names plus two fixed action rows
 * for SuggestionsAdapter. onSuggestionClick maps the picked text back to a dish or action, and a
 * result with request code 10 refreshes the pager adapter's fragments.
 */
package diario.alimentare.diario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import diario.alimentare.alimento_confezionato.CreaNuovoAlimentoConfezionatoActivity;
import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.ricetta.CreaRicetta;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.alimentare.utils.SharedData;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.FrequentiGSON;
import diario.dati.server.Pietanza;
import diario.dati.server.PietanzaGSON;
import diario.dati.server.PreferitiGSON;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiarioActivity extends BasicMenuActivity implements SearchView.OnQueryTextListener,SearchView.OnSuggestionListener{

	static int globale = 20;
	public SuggestionsAdapter adapterSuggestion;
	SearchView searchView;
	/**
	 * Last text typed in the search box; onOptionsItemSelected shows the default suggestion list
	 * only while this is empty.
	 */
	private String queryInserita = "";
	MenuItem searchMenuItem;
	Utente utente;
	/**
	 * Column names of every suggestion cursor: "_id" is the row id column CursorAdapter needs, and
	 * "suggest_text_1" equals SearchManager.SUGGEST_COLUMN_TEXT_1, the column bindView and
	 * onSuggestionClick look up.
	 */
	public static final String[] COLUMNS = {"_id", "suggest_text_1"};
	/**
	 * Handed to MangiaActivity and refreshed in onActivityResult, which skips the refresh while it
	 * is null.
	 */
	DiarioActivity_SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	Context _thisContext;
	Activity _thisActivity;
	/**
	 * Each entry maps "nome", "id_pietanza", "foto" and "pietanza" for one diet dish;
	 * pietanzeSearch reads only "pietanza".
	 */
	ArrayList<HashMap<String, Object>> lista_PietanzeDietologo = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> lista_PietanzeSuggerimenti = new ArrayList<HashMap<String, Object>>();
	final String TAG = "DiarioActivity";
	/**
	 * Copy of the downloaded dish list passed from ScaricaPietanzeDalDiario to
	 * SalvaPietanzeSuDbTask, which saves it and then empties it.
	 */
	private ArrayList<Pietanza> arrayPietanzeTmp;
	/**
	 * The diary download task most recently started.
	 */
	DiarioActivity_ScaricaGiorniDiarioTask taskCorrente;
	private boolean done = false;
	
	
	@Override
	protected void onCreateLayout(Bundle savedInstanceState) {
		setContentView(R.layout.diario_layout);
		done = false;
		_thisContext = this;
		_thisActivity = this;
		
		Log.d(TAG, "prima db onCreateLayout 340");
		DatabaseHelper db = new DatabaseHelper(_thisContext);
		this.utente = db.getUtente();
		db.close();
		Log.d(TAG, "dopo db onCreateLayout");
		
		// Assumes the Application class is ElencoCompletoPietanze; it holds the dish list shared
		// by the whole app.
		ElencoCompletoPietanze globalPi = (ElencoCompletoPietanze)getApplicationContext();
		ArrayList<Pietanza> pietanze=globalPi.getElencoPietanzeArray();
		// Only an empty list with a connection triggers the full download; its onPostExecute then
		// repeats the connected branch below after the data is in place.
		if(pietanze.size()==0 && MySystemUtils.isConnected(_thisContext)){
			new ScaricaPietanzeDalDiario().execute();//Scaricamento al primo avvio
		}else{
			lista_PietanzeDietologo = new ArrayList<HashMap<String, Object>>();
			lista_PietanzeSuggerimenti = new ArrayList<HashMap<String, Object>>();
			
			if (MySystemUtils.isConnected(_thisContext)) {
				setContentView(R.layout.diario_layout);
				// The queued-dish sender is started before the diary download.
				new InviaPietanzaAlServerDallaCodaTask(this).execute();
				taskCorrente = new DiarioActivity_ScaricaGiorniDiarioTask(this);
				taskCorrente.execute("");
			}else{
				System.out.println("xxx ERRORE CONNESSIONE ");
				MySystemUtils.stampaToast(_thisContext,"Errore: Connessione Internet non trovata riprova!");
				// Offline layout whose retry button finishes this activity and launches a new one,
				// so onCreateLayout runs again from the start.
				setContentView(R.layout.diario_layout_senza_connessione);
				final Button ricaricaDiario=(Button) findViewById(R.id.buttonRiprova);
				ricaricaDiario.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if (MySystemUtils.isConnected(_thisContext)) {
											DiarioActivity.this.finish();
											Intent i = new Intent(_thisContext,DiarioActivity.class);
											startActivity(i);
										} else {
											MySystemUtils.stampaToast(_thisContext,"Errore: Connessione Internet non trovata riprova!");
										}
									}
								});
			}
		
		
		
			
		}

		
	}

	/**
	 * Downloads dishes changed since the user's last update and loads them into the shared list;
	 * the progress dialog stays up until onPostExecute has finished every branch.
	 */
	public class ScaricaPietanzeDalDiario extends AsyncTask<String, Integer, String> {

		private ProgressDialog dialog;
		ArrayList<Pietanza> arrayPietanze;
		String response;
		URL url = null;
		HttpURLConnection urlConnection;
		private SharedPrefObject sharedPrefObject;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(DiarioActivity.this);
			dialog.setTitle("Sincronizzazione pietanze in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {
			// Any exception is only printed and leaves response null, which onPostExecute reports
			// as an empty dish list.
			try {
				 
				sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);
				// creo il json da inviare al server
				JSONObject json = new JSONObject();
				json.put("lastupdate", utente.getLastUpdate());
			
				// creo l'oggetto della connessione
				HttpConnection hc = new HttpConnection(_thisContext, "POST",
						"https://api-server.example/API/pietanze.php?");
				// richiamo la funzione della connessione
				response = hc.Connection(sharedPrefObject.getUDID(),sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),sharedPrefObject.getSessionKey(),json);
			} catch (Exception e) {

				e.printStackTrace();
			}	
			
			// onPostExecute reads the response field rather than its parameter; both hold the same
			// value.
			return response;

		}

		@SuppressLint("UseSparseArrays")
		@Override
		protected void onPostExecute(String result) {
			
			// A missing body and the literal text "null" are both treated as no data.
			if (response != null && !response.equals("null")) {
				JSONObject obj;
				try {
					obj = new JSONObject(response);
					Gson gson = new Gson();
					Type typePietanzeGSON = new TypeToken<ArrayList<PietanzaGSON>>() {
					}.getType();

					// All four keys are required: a missing one throws JSONException, so nothing
					// is applied, but the dialog is still dismissed below.
					String pietanze = obj.getString("pietanze");
					String preferiti = obj.getString("preferiti");
					String frequenti = obj.getString("frequenti");
					String dieta = obj.getString("dieta");

					ArrayList<PreferitiGSON> a_preferiti_GSON;
					ArrayList<FrequentiGSON> a_frequenti_GSON = new ArrayList<FrequentiGSON>();
					a_preferiti_GSON = new ArrayList<PreferitiGSON>();

					// I frequenti sono ricordati in 7 gruppi
					JSONObject frequentiJSONObject = new JSONObject(frequenti);
					// Each of the seven meal-slot keys must be present in the frequent object, or
					// the same JSONException path is taken.
					JSONArray notturno = new JSONArray(frequentiJSONObject.getString("Notturno"));
					JSONArray colazione = new JSONArray(frequentiJSONObject.getString("Colazione"));
					JSONArray spuntino = new JSONArray(frequentiJSONObject.getString("Spuntino"));
					JSONArray pranzo = new JSONArray(frequentiJSONObject.getString("Pranzo"));
					JSONArray merenda = new JSONArray(frequentiJSONObject.getString("Merenda"));
					JSONArray cena = new JSONArray(frequentiJSONObject.getString("Cena"));
					JSONArray dopocena = new JSONArray(frequentiJSONObject.getString("Dopocena"));
					FrequentiGSON freq;
					// The seven loops flatten every group into one list in the order Notturno,
					// Spuntino, Colazione, Pranzo, Merenda, Cena, Dopocena; the meal slot itself
					// is not kept, only Id_Pietanza and quant.
					for (int i = 0; i < notturno.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(notturno.getJSONObject(i).getString("Id_Pietanza"));

						freq.setQuant(notturno.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);

					}
					for (int i = 0; i < spuntino.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(spuntino.getJSONObject(i).getString("Id_Pietanza"));

						freq.setQuant(spuntino.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					for (int i = 0; i < colazione.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(colazione.getJSONObject(i).getString("Id_Pietanza"));

						freq.setQuant(colazione.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					for (int i = 0; i < pranzo.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(pranzo.getJSONObject(i).getString("Id_Pietanza"));

						freq.setQuant(pranzo.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					for (int i = 0; i < merenda.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(merenda.getJSONObject(i).getString("Id_Pietanza"));
						freq.setQuant(merenda.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					for (int i = 0; i < cena.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(cena.getJSONObject(i).getString("Id_Pietanza"));
						freq.setQuant(cena.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					for (int i = 0; i < dopocena.length(); i++) {
						freq = new FrequentiGSON();
						freq.setId_Pietanza(dopocena.getJSONObject(i).getString("Id_Pietanza"));
						freq.setQuant(dopocena.getJSONObject(i).getString("quant"));
						a_frequenti_GSON.add(freq);
					}
					// An empty array leaves the favourites list empty; otherwise each entry adds
					// one PreferitiGSON holding only its Id_Pietanza.
					if (!preferiti.equals("[]")) {
						JSONArray preferitiJSON = new JSONArray(preferiti);
						for (int i = 0; i < preferitiJSON.length(); i++) {
							JSONObject tmp = preferitiJSON.getJSONObject(i);
							PreferitiGSON p = new PreferitiGSON();
							p.setId_Pietanza(tmp.getString("Id_Pietanza"));
							a_preferiti_GSON.add(p);
						}
					}

					// Gson maps the "pietanze" string onto PietanzaGSON objects using the
					// TypeToken declared above.
					ArrayList<PietanzaGSON> a_pietanze_GSON = gson.fromJson(
							pietanze, typePietanzeGSON);// Genero l'arrayList
														// PIETANZE IN GSON
					
					System.out.println("Dieta: "+dieta);
					// The diet list is replaced only when the server sent a non-empty array.
					if(!dieta.equals("[]")){
						ElencoCompletoPietanze globalPi = (ElencoCompletoPietanze)getApplicationContext();
						globalPi.settaElencoPietanzeDieta(dieta,_thisContext);
					}
					
					ElencoCompletoPietanze globalPi = (ElencoCompletoPietanze)getApplicationContext();
					// parsaDatiGSON merges the three lists into the shared dish list. Two copies
					// follow: arrayPietanze is used for logging, and arrayPietanzeTmp is the one
					// the save task writes.
					globalPi.parsaDatiGSON(a_pietanze_GSON,a_frequenti_GSON,a_preferiti_GSON);
					arrayPietanze = new ArrayList<Pietanza>(globalPi.getElencoPietanzeArray());
					arrayPietanzeTmp = new ArrayList<>(arrayPietanze);
					 
					Log.d(TAG, "pietanze size "+arrayPietanze.size());
					// Started before the diary tasks below; it reads arrayPietanzeTmp, so that
					// copy must already be set.
					new SalvaPietanzeSuDbTask().execute();//Salvo sul database
					
					lista_PietanzeDietologo = new ArrayList<HashMap<String, Object>>();
					lista_PietanzeSuggerimenti = new ArrayList<HashMap<String, Object>>();
					// The connection is checked again because it may have dropped during the
					// download.
					if (MySystemUtils.isConnected(_thisContext)) {
					
						setContentView(R.layout.diario_layout);
						new InviaPietanzaAlServerDallaCodaTask(_thisActivity).execute();
						taskCorrente =  new DiarioActivity_ScaricaGiorniDiarioTask(DiarioActivity.this);
						taskCorrente.execute("");
					}else{
						MySystemUtils.stampaToast(_thisContext,"Errore: Connessione Internet non trovata riprova!");
						setContentView(R.layout.diario_layout_senza_connessione);
						final Button ricaricaDiario=(Button) findViewById(R.id.buttonRiprova);
						ricaricaDiario.setOnClickListener(new OnClickListener() {						
											@Override
											public void onClick(View v) {
												if (MySystemUtils.isConnected(_thisContext)) {
													DiarioActivity.this.finish();
													Intent i = new Intent(_thisContext,DiarioActivity.class);
													startActivity(i);
												} else {
													MySystemUtils.stampaToast(_thisContext,"Errore: Connessione Internet non trovata riprova!");
												}
											}
										});
					}

				} catch (JSONException e) {
					System.out.println("Errore Json dal Server!" );
					e.printStackTrace();
				}
			} else {
				MySystemUtils.stampaToast(_thisContext, "Errore: Elenco Pietanze dal Server Vuoto");
			}

			// termino la progress Bar
			dialog.dismiss();
		}

		/**
		 * Writes the downloaded dishes to the local database, then stamps the user with the
		 * current date and time as lastUpdate, so the next download only asks for newer changes.
		 */
		class SalvaPietanzeSuDbTask extends AsyncTask<byte[], String, String> {
			ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				dialog = new ProgressDialog(_thisContext);
				dialog.setTitle("Salvataggio pietanze dul dispositivo in corso");
				dialog.setMessage("Attendi qualche istante...");
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();

			}

			@Override
			protected String doInBackground(byte[]... params) {
				try {
					Log.d(TAG, "Database 310");
					DatabaseHelper database = new DatabaseHelper(_thisContext);
					// A throw here skips the lastUpdate change, so the next download asks again
					// from the old timestamp.
					database.aggiungiPietanzeDB(arrayPietanzeTmp);
					arrayPietanzeTmp.clear();
					utente.setLastUpdate(MySystemUtils.getDataOraOdierna());
					database.updateUtente(utente);
					database.close();
					Log.d(TAG, "fine database 320");
				} catch (Exception e) {

					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				dialog.dismiss();

			}

		}

	}

	@Override
	protected void onCreateComplete(Bundle savedInstanceState) {
	
	}
	
	//Gestisce il suggerimento selezionato
	@Override
	
	public boolean onSuggestionClick(int position) {
		// The clicked row's text is the only value used; row ids are not consulted.
		Cursor c = (Cursor) adapterSuggestion.getItem(position);
		int colIndex = c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
		String nomePietanza = c.getString(colIndex);
		ArrayList<Pietanza> array = ((ElencoCompletoPietanze)getApplicationContext()).getElencoPietanzeArray();

	    // The search box is cleared and collapsed before navigating, so the suggestion list is
	    // gone on return.
	    searchView.setQuery("", false);
	    searchView.clearFocus();
	    searchMenuItem.collapseActionView();
	    
	    // The two fixed action rows added by pietanzeSearch are recognised by their exact text.
	    if(nomePietanza.equals("CREA ALIMENTO CONFEZIONATO")){
	    	MySystemUtils.stampaToast(_thisContext,"Alimento confezionato");
	    	Intent intent = new Intent(_thisContext, CreaNuovoAlimentoConfezionatoActivity.class);
			startActivity(intent);    		
	   	}else if(nomePietanza.equals("CREA RICETTA")){
	    	MySystemUtils.stampaToast(_thisContext,"Crea ricetta");
	    	Intent intent = new Intent(_thisContext, CreaRicetta.class);
			startActivity(intent);
		}else{
		
			  // Linear scan by exact name; every dish whose name matches starts its own
			  // MangiaActivity.
			  for(int i=0;i<array.size();i++){//cerca la pietanza con il nome scelto
					
				if(nomePietanza.equals(array.get(i).getNome())){
						
					Intent intent = new Intent(this, MangiaActivity.class);
					// The pager adapter goes through SharedData rather than as an Intent extra.
					SharedData.createIntentData(intent).putObject("adapter", mSectionsPagerAdapter);
					intent.putExtra("id_pietanza", ""+array.get(i).getId());
					// Request code 10 is what onActivityResult checks before refreshing the
					// fragments.
					startActivityForResult(intent, 10);
						
				}	
			 }
		}
	    
		return true;
	}
	
	@Override
	public boolean onSuggestionSelect(int position) {
		
		// Returning false leaves keyboard selection of a suggestion to the SearchView's default
		// handling.
		return false;
	}
	
	
	
	
	@Override
	public boolean onQueryTextChange(String query) {
		
		// Each change rebuilds the whole suggestion cursor.
		queryInserita = query;
		
			pietanzeSearch(query);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {

		// Submitting is consumed and does nothing; dishes are opened only through suggestion
		// clicks.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.menu_diario, menu);
		// Registers this activity for both text changes and suggestion clicks on the search field.
		this.searchMenuItem = menu.findItem(R.id.action_search);
		this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		searchView.setQueryHint("Che cosa mangi?");
		return true;
	}

	public void searchViewFocus() {
		// have the search hint and icon at start
		getActionBar();

		final SearchView searchView = this.searchView;

		// Two spaces with submit true fire onQueryTextChange with "  ", which pietanzeSearch
		// treats as the special query that matches every dish.
		searchView.setQuery("  ", true);
		searchView.setFocusable(true);
		searchView.setIconified(false);
		searchView.requestFocusFromTouch();
	}

	public void pietanzeSearch(String query) {

		// For "  " every dish is listed; after trimming the query is "", and indexOf("") gives 0,
		// so all rows tie and sort by name.
		boolean special = query.equals("  ");
		String sq=query.trim();
		// "aaaa" is the value onOptionsItemSelected sends to ask for the default list: diet dishes
		// if there are any, otherwise suggested dishes.
		if(sq.equals("aaaa")){
			
			
			if(initMappaDieta()){
				final ArrayList<SearchResult> results = new ArrayList<SearchResult>();
				for (int i = 0; i < lista_PietanzeDietologo.size(); ++i) {
					// Every row gets distance 1, so the sort falls back to case-insensitive name
					// order.
					results.add(new SearchResult(i, (Pietanza) lista_PietanzeDietologo
									.get(i).get("pietanza"), 1));

				}
				
				Collections.sort(results);
				final MatrixCursor cursor = new MatrixCursor(COLUMNS);
				int i = 0;
				for (; i < results.size(); ++i) {
					final SearchResult rr = results.get(i);
					cursor.addRow(new String[] { rr.indice + "",
							rr.pietanza.getNome() });
				}
				// After the loop i equals results.size(), so the fixed rows get ids size+1 and
				// size+2; with 3 results they are 4 and 5, clear of the index-based ids.
				cursor.addRow(new String[] { (++i) + "",
						"CREA RICETTA" });
				cursor.addRow(new String[] { (i + 1) + "",
						"CREA ALIMENTO CONFEZIONATO" });
				adapterSuggestion = new SuggestionsAdapter(getActionBar()
						.getThemedContext(), cursor);
				this.searchView.setSuggestionsAdapter(adapterSuggestion);
			}else{
				//Suggerimenti
				
				initMappaSuggerimenti();
				
				
				final ArrayList<SearchResult> results = new ArrayList<SearchResult>();
				for (int i = 0; i < lista_PietanzeSuggerimenti.size(); ++i) {
					results.add(new SearchResult(i, (Pietanza) lista_PietanzeSuggerimenti
									.get(i).get("pietanza"), 1));

				}
				
				Collections.sort(results);
				final MatrixCursor cursor = new MatrixCursor(COLUMNS);
				int i = 0;
				for (; i < results.size(); ++i) {
					final SearchResult rr = results.get(i);
					cursor.addRow(new String[] { rr.indice + "",
							rr.pietanza.getNome() });
				}
				cursor.addRow(new String[] { (++i) + "",
						"CREA RICETTA" });
				cursor.addRow(new String[] { (i + 1) + "",
						"CREA ALIMENTO CONFEZIONATO" });
				
				adapterSuggestion = new SuggestionsAdapter(getActionBar()
						.getThemedContext(), cursor);
				
				this.searchView.setSuggestionsAdapter(adapterSuggestion);
				
				// Only this branch also expands the search view.
				this.searchView.onActionViewExpanded();
				
			}
			return;
		}
		
		ElencoCompletoPietanze globalPi = (ElencoCompletoPietanze)getApplicationContext();
		ArrayList<Pietanza> pietanze=globalPi.getElencoPietanzeArray();
		// With an empty shared list the current adapter is kept, so earlier suggestions stay
		// visible.
		if(pietanze.size()>0){
			
		
		final ArrayList<SearchResult> results = new ArrayList<SearchResult>();
		query = query.trim();
		
		String lowerQuery = query.toLowerCase(Locale.getDefault());
		for (int i = 0; i < pietanze.size(); ++i) {
			String lowCase = pietanze.get(i).getNome().toLowerCase(Locale.getDefault());
			// A dish matches when its lowercase name contains the lowercase query, or when the
			// special query is set.
			if (lowCase.contains(lowerQuery) || lowCase.contentEquals(lowerQuery)|| special) {
				// The match position ranks results. For the query "pa", "pane" gets 0 and "zuppa"
				// gets 3, so "pane" is listed first.
				int distanza = lowCase.indexOf(lowerQuery);
					
				// indice is the dish's position in the shared list and becomes the row's _id.
				results.add(new SearchResult(i,pietanze.get(i), distanza));
				
			}	
		}
		Collections.sort(results);
		final MatrixCursor cursor = new MatrixCursor(COLUMNS);
		int i = 0;
		for (; i < results.size(); ++i) {
			final SearchResult rr = results.get(i);
			cursor.addRow(new String[] { rr.indice + "",
					rr.pietanza.getNome() });
		}
		cursor.addRow(new String[] { (++i) + "",
				"CREA RICETTA" });
		cursor.addRow(new String[] { (i + 1) + "",
				"CREA ALIMENTO CONFEZIONATO" });
		adapterSuggestion = new SuggestionsAdapter(getActionBar()
				.getThemedContext(), cursor);
		this.searchView.setSuggestionsAdapter(adapterSuggestion);
		}

	}

	/**
	 * Shows each suggestion row as a single text item, taken from the suggest_text_1 column.
	 */
	public class SuggestionsAdapter extends CursorAdapter {

		public SuggestionsAdapter(Context context, Cursor c) {
			super(context, c, 0);
		}

		
		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			final TextView tv = (TextView) view;
			final int textIndex = cursor
					.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);

			tv.setText(cursor.getString(textIndex));

		}

	}

	/**
	 * One search hit: its index in the source list, the dish, and the position where the query
	 * matched.
	 */
	private static class SearchResult implements Comparable<SearchResult> {
		final int indice;
		final Pietanza pietanza;
		final int distanzaCarattere;

		public SearchResult(int indice, Pietanza p, int distanzaCarattere) {
			this.indice = indice;
			this.pietanza = p;
			this.distanzaCarattere = distanzaCarattere;
		}

		@Override
		public int compareTo(SearchResult another) {
			// Lower match position comes first; ties are broken by case-insensitive name, and
			// equal names compare as 0.
			int v = new Integer(this.distanzaCarattere)
					.compareTo(another.distanzaCarattere);
			if (v == 0) {
				v = this.pietanza.getNome().toLowerCase()
						.compareTo(another.pietanza.getNome().toLowerCase());
			}
			return v;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ris = true;
		// The drawer toggle from the base class gets the item first; the switch runs only when the
		// toggle does not consume it.
		if (!mDrawerToggle.onOptionsItemSelected(item)) {
			switch (item.getItemId()) {
			case R.id.action_search:
				// The default list is shown only when nothing has been typed, so opening search
				// does not replace results for a typed query.
				if (queryInserita.equals("")) {
					pietanzeSearch("aaaa");
				} 
				break;

			default:
				ris = super.onOptionsItemSelected(item);
				break;
			}
		}
		return ris;
	}

	/**
	 * Fills lista_PietanzeDietologo from the shared diet list and returns whether there was any
	 * diet dish. On an empty diet the list is left cleared and false is returned.
	 */
	public boolean initMappaDieta() {
		ElencoCompletoPietanze globalP = (ElencoCompletoPietanze)getApplicationContext();
		// Works on a copy, so the loop reads the list as it was at this moment.
		ArrayList<Pietanza> pietanzeDieta = new ArrayList<Pietanza>(globalP.getPietanzeDieta());
		
		lista_PietanzeDietologo.clear();
		if(pietanzeDieta.size()>0){
			

			
			for(int i=0;i<pietanzeDieta.size();i++){
					
				HashMap<String, Object> elem = new HashMap<String, Object>();
					elem.put("nome", pietanzeDieta.get(i).getNome());
					elem.put("id_pietanza", pietanzeDieta.get(i).getId());
					elem.put("foto", R.drawable.dietologod);
					elem.put("pietanza", pietanzeDieta.get(i));
					lista_PietanzeDietologo.add(elem);
				
					// Stops after index 4, so at most five diet dishes are added on each call. The
					// list is cleared first, so repeated calls show the same entries.
					if (i == 4) {
						break;
					}

			}
				
		}else return false;
		
		return true;
	}
	
	/**
	 * Fills lista_PietanzeSuggerimenti from the shared suggested dishes, marked with the star
	 * icon. pietanzeSearch ignores the return value and builds its cursor from the list either
	 * way.
	 */
	public boolean initMappaSuggerimenti() {
		ElencoCompletoPietanze globalP = (ElencoCompletoPietanze)getApplicationContext();
		ArrayList<Pietanza> pietanzeSuggerite = new ArrayList<Pietanza>(globalP.getPietanzeSuggerite());
		lista_PietanzeSuggerimenti.clear();
		if (pietanzeSuggerite.size() > 0) {
			
			for (int i = 0; i < pietanzeSuggerite.size(); i++) {
				HashMap<String, Object> elem = new HashMap<String, Object>();
				elem.put("nome", pietanzeSuggerite.get(i).getNome());
				elem.put("id_pietanza", pietanzeSuggerite.get(i).getId());
				elem.put("foto", R.drawable.star);
				elem.put("pietanza", pietanzeSuggerite.get(i));
				lista_PietanzeSuggerimenti.add(elem);

				// Caps suggestions at five per call. Like the diet list, the list is cleared first,
				// so entries do not build up across calls.
				if (i == 4) {
					break;
				}

			}
			

		}
		// The list holds only this call's entries, so the result is whether any were added.
		if (lista_PietanzeSuggerimenti.size() > 0) {
			return true;
		}
		

		return false;
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
	// Refreshes the fragments only after MangiaActivity, started with request code 10, returns
	// RESULT_OK, and only when a pager adapter exists.
	if (requestCode == 10 && resultCode == Activity.RESULT_OK && mSectionsPagerAdapter!=null) {
		mSectionsPagerAdapter.aggiornaPietanzeMangiateDeiFragment();
		MySystemUtils.stampaMessaggioSullaConsole("Aggiornamento adapter");
		
	}

}
	
}
