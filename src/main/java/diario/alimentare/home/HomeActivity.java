/*
 * Runs the home screen. onCreateLayout reads the user from DatabaseHelper, shows a promo image
 * leading to DietaPazienteActivity when the user has no dietologist ("0") and no diet dishes,
 * starts CaricaScaricaPietanzeTask, and, when online, sends queued dishes with
 * InviaPietanzaAlServerDallaCodaTask. initMappaDieta and initMappaSuggerimenti fill the row lists
 * for the dietologist and suggestion sections, and the list's click listener maps positions back
 * onto those lists, the three category screens and the favourites. The action bar SearchView calls
 * pietanzeSearch on every keystroke to rebuild a MatrixCursor of matching names plus two "create"
 * rows, and onSuggestionClick routes the chosen row.
 */
package diario.alimentare.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import diario.alimentare.SeparatedListAdapter;
import diario.alimentare.alimento_confezionato.CreaNuovoAlimentoConfezionatoActivity;
import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.InviaPietanzaAlServerDallaCodaTask;
import diario.alimentare.dieta.DietaPazienteActivity;
import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.ricetta.CreaRicetta;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity home di applicazione.
 * Ci sono i risultati di ricerca e la lista delle operazioni principali.
 *
 */
public class HomeActivity extends BasicMenuActivity implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	/**
	 * Keys for the title and icon in every home row map; the click handlers read the separate
	 * "id_pietanza" key.
	 */
	public static final String
	ITEM_TITLE="nome",
	ITEM_IMAGE="foto";

	public static final String[] elenco_header_listview = {
		"Suggeriti dal Dietologo", 
		"Tutti i piatti per ...", 
		"Tutti i piatti", 
		"Preferiti" 
	};

	Utente utente;
	public ListView drawerListView;
	public ListView homeListView;
	/**
	 * Set to true in onCreateLayout only when the user's last-update date string equals today's
	 * date string.
	 */
	public boolean date_coincidenti=false;
	SharedPrefObject sharedPrefObject;

	ArrayList<Pietanza> arrayPietanze;
	ArrayList<HashMap<String, Object>> lista_PietanzeSuggerimenti;
	ArrayList<HashMap<String, Object>> lista_SezioniImieiPiatti;
	ArrayList<HashMap<String, Object>> lista_SezionePreferiti;
	ArrayList<HashMap<String, Object>> lista_PietanzeDietologo;
	public SeparatedListAdapter adapter;
	public SuggestionsAdapter adapterSuggestion;
	Context _thisContext;
	Activity _thisAcitivity;
	ImageView pubblicita;
	ProgressDialog dialog;

	// Colonne del cursore dei suggerimenti di ricerca
	public static final String[] COLUMNS = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1 };

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The shared-preference flag requests one extra load; clearing it right after keeps later
		// resumes from reloading again.
		if (MySharedPref.getReloadHome(getApplicationContext())){
			Log.d("HomeActivity", "OnResume CaricaScaricaPietanzeTask riga 81");
			new CaricaScaricaPietanzeTask(this).execute();
			MySharedPref.setReloadHome(_thisContext, false);
		}
		
		// The promo check runs again on resume because the diet list can change after loading;
		// from here a tap opens the diet screen without the toast.
		if ((((ElencoCompletoPietanze)getApplicationContext()).getPietanzeDieta().size() <=0) && utente.getIdDietologo().equals("0")){
			pubblicita.setVisibility(View.VISIBLE);
			pubblicita.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(_thisContext, DietaPazienteActivity.class);
					startActivity(i);
				}
			});
		} else {
			pubblicita.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onCreateLayout(Bundle savedInstanceState) {
		_thisContext = this;
		_thisAcitivity = this;
		// The database is opened only long enough to read the user.
		DatabaseHelper dataBase = new DatabaseHelper(_thisContext);
		utente = dataBase.getUtente();
		dataBase.close();
		setContentView(R.layout.home_layout_con_pubblicita);

		pubblicita = (ImageView) findViewById(R.id.imageView1);
		System.out.println(utente.toString()+" "+((ElencoCompletoPietanze)getApplicationContext()).getPietanzeDieta().size());
		if (((ElencoCompletoPietanze)getApplicationContext()).getPietanzeDieta().size() <=0 && utente.getIdDietologo().equals("0")){
			System.out.println("visible");
			pubblicita.setVisibility(View.VISIBLE);
			pubblicita.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(_thisContext, "Compra la dieta", Toast.LENGTH_SHORT).show();
					Intent i = new Intent(_thisContext, DietaPazienteActivity.class);
					startActivity(i);
				}
			});
		} else {
			pubblicita.setVisibility(View.GONE);
			System.out.println("gone");
		}

		getActionBar().setTitle("Lista Pietanze");

		lista_PietanzeSuggerimenti = new ArrayList<HashMap<String,Object>>();
		lista_SezioniImieiPiatti = new ArrayList<HashMap<String,Object>>();
		lista_SezionePreferiti = new ArrayList<HashMap<String,Object>>();
		lista_PietanzeDietologo = new ArrayList<HashMap<String,Object>>();

		homeListView=(ListView)findViewById(R.id.home_listview);

		Log.d("HomeActivity", "Utente last update: "+utente.getLastUpdateOnlyDate()+" - data odierna: "+MySystemUtils.getDataOdierna());
		// Compares plain date strings, so both sides must use the same format to count as the same
		// day.
		if (utente.getLastUpdateOnlyDate().equals(MySystemUtils.getDataOdierna())){
			date_coincidenti = true;
		}

		// A load runs on every creation, whatever the reload flag says.
		new CaricaScaricaPietanzeTask(this).execute();
		
		// Queued dishes are sent only when a connection is available.
		if (MySystemUtils.isConnected(_thisContext)) {
			new InviaPietanzaAlServerDallaCodaTask(this).execute();
		}
		
		homeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				
				HashMap<String, Object> elem = null;
				//posizione residua dopo aver scartato le sezioni precedenti
				int posizioneResidua=pos;

				//PIETANZE DEL DIETOLOGO
				if(lista_PietanzeDietologo.size()>0){
					// Each non-empty section starts with a header position, so one is subtracted
					// before indexing. With three dietologist rows, positions 1–3 give indices
					// 0–2, and position 4 leaves 4−1−3=0 for the next section.
					--posizioneResidua;
					Log.e("pos--",""+posizioneResidua);
					Log.e("lista_PietanzeDietologo size",""+lista_PietanzeDietologo.size());
					if(posizioneResidua<lista_PietanzeDietologo.size()){
						elem=lista_PietanzeDietologo.get(posizioneResidua);
						Intent i = new Intent(_thisContext, MangiaActivity.class);
						i.putExtra("id_pietanza", elem.get("id_pietanza").toString());
						startActivity(i);

						return;
					}else {
						posizioneResidua-=lista_PietanzeDietologo.size();
						if(posizioneResidua<0)
							return;
					}
				}

				Log.e("lista_PietanzeSuggerimenti.size()",""+lista_PietanzeSuggerimenti.size());
				// Suggestion rows are mapped only when the dietologist list is empty, so the
				// mapping treats just one of those two sections as present at the top.
				if(lista_PietanzeSuggerimenti.size()>0 && lista_PietanzeDietologo.size()==0){
					--posizioneResidua;
					if(posizioneResidua<lista_PietanzeSuggerimenti.size()){
						elem = lista_PietanzeSuggerimenti.get(posizioneResidua);
						Intent i = new Intent(_thisContext, MangiaActivity.class);
						i.putExtra("id_pietanza", elem.get("id_pietanza").toString());
						startActivity(i);
						return;
					}else {
						posizioneResidua-=lista_PietanzeSuggerimenti.size();
						if(posizioneResidua<0)
							return;
					}
				}

				// Skips the header of the category section.
				--posizioneResidua;
				//Le prime tre voci aprono gli elenchi delle categorie
				if(posizioneResidua<3){
					// 0 opens recipe courses, 1 packaged-food courses and 2 base-food categories.
					switch (posizioneResidua) {
					case 0:
						Intent intent = new Intent(getApplicationContext(), ElencoFasceRicetteActivity.class);
						startActivity(intent);
						break;
					case 1:
						Intent intent2 = new Intent(getApplicationContext(), ElencoFasceAlimentiConfezionatiActivity.class);
						startActivity(intent2);
						break;
					case 2:
						Intent intent3 = new Intent(getApplicationContext(), ElencoCategorieAlimentiBaseActivity.class);
						startActivity(intent3);
						break;
					default:
						break;
					}
				} else {
					// Any position past the three category rows opens the favourites screen. With
					// no dietologist or suggestion rows, position 4 gives 4−1−3=0 and opens
					// favourites, as does position 5.
					posizioneResidua-=3;
					if(posizioneResidua < 0) return;
					Intent intent = new Intent(getApplicationContext(), ElencoPreferitiActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Rebuilds the dietologist rows from the catalogue's diet list, skipping repeated ids. Returns
	 * true once at least one dish was processed, and false when the list is empty or a
	 * NullPointerException occurred.
	 */
	public boolean initMappaDieta(){
		HashMap<String, Object> elem;
		// DIETOLOGO
		int lungh = 4;
		// Iterates over a copy, so changes to the shared list during the loop do not affect it.
		ArrayList<Pietanza> pietanzeDieta = new ArrayList<Pietanza>(((ElencoCompletoPietanze)getApplicationContext()).getPietanzeDieta());
		boolean piatti=false;
		// Clearing first makes repeated calls rebuild the section rather than append to it.
		lista_PietanzeDietologo.clear();
		//Se il dietologo non ha dato indicazioni la lista è vuota
		if (pietanzeDieta.size() > 0){
			System.out.println("DIETA PRESENTE");
			try{
				for(int i=0,added; i<pietanzeDieta.size(); i++ ){
					added=0;
					elem = new HashMap<String, Object>();
					elem.put(ITEM_TITLE, pietanzeDieta.get(i).getNome());
					elem.put("id_pietanza", pietanzeDieta.get(i).getId());
					elem.put(ITEM_IMAGE, R.drawable.dietologod);
					for (int j = 0; j<lista_PietanzeDietologo.size(); j++){
						// Ids are compared with equals, so equal boxed values match.
						if (lista_PietanzeDietologo.get(j).get("id_pietanza").equals(elem.get("id_pietanza"))){
							//già presente: evito i duplicati
							added=1;
						}
					}
					if (added==0)lista_PietanzeDietologo.add(elem);

					// The loop stops after index 4, so at most five dishes are examined;
					// duplicates count toward that limit. With seven diet dishes, only the first
					// five are considered.
					if(i == lungh){
						
						piatti=true;
						return piatti;
					}

				}
				piatti=true;
			} catch (NullPointerException ex){
				ex.printStackTrace();
				Log.e("HomeActivity 279", "pietanzeDieta ha lanciato un eccezzione"); 
				// A failure anywhere in the loop leaves the section empty instead of partly
				// filled.
				lista_PietanzeDietologo.clear();
			}
		}
		return piatti;
	}
	
	/**
	 * Fills the suggestion rows with at most five dishes (the loop breaks at index 4). Returns
	 * whether any row was added.
	 */
	public boolean initMappaSuggerimenti(){
		HashMap<String, Object> elem;
		ArrayList<Pietanza> pietanze_SUGGERITE_Array=null;
		// SUGGERIMENTI
		pietanze_SUGGERITE_Array=((ElencoCompletoPietanze)getApplicationContext()).getPietanzeSuggerite();
		lista_PietanzeSuggerimenti.clear();
		if (pietanze_SUGGERITE_Array.size()>0){
			for(int i=0; i<pietanze_SUGGERITE_Array.size(); ++i ){
				elem = new HashMap<String, Object>();
				elem.put(ITEM_TITLE, pietanze_SUGGERITE_Array.get(i).getNome());
				elem.put("id_pietanza", pietanze_SUGGERITE_Array.get(i).getId());
				elem.put(ITEM_IMAGE, R.drawable.star);
				lista_PietanzeSuggerimenti.add(elem);
				if (i==4)
					break;
			}
		}
		
		return lista_PietanzeSuggerimenti.size()>0;
	}
	
	// The SuggestionsAdapter is responsible for
	// transforming a row in the Cursor into a row in the ListView
	// Each row in the cursor only contains one value
	public class SuggestionsAdapter extends CursorAdapter {

		public SuggestionsAdapter(Context context, Cursor c) {
			// Flags 0 means the adapter registers no automatic requery or content observer.
			super(context, c, 0);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// The root of this built-in layout is a TextView, which bindView casts the row view
			// to.
			int layout = android.R.layout.simple_list_item_1;
			View v = LayoutInflater.from(context).inflate(layout, parent, false);

			return v;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView tv = (TextView) view;
			final int textIndex = cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1);
			tv.setText(cursor.getString(textIndex));
		}

	}
	
	// Helper class to sort Pietanza search results
	// using the Collections.sort() method:
	// first by position of the match in the name, then by name
	public static class SearchResult implements Comparable<SearchResult> {

		/**
		 * Index of the dish in getElencoPietanzeArray; it becomes the cursor's "_id", which
		 * onSuggestionClick compares.
		 */
		public final int indice;
		public final Pietanza pietanza;
		/**
		 * Index of the match inside the lower-cased name, where 0 means the name starts with the
		 * query.
		 */
		public final int distanzaCarattere;

		public SearchResult(int indice, Pietanza pietanza, int distanza) {
			this.indice = indice;
			this.pietanza = pietanza;
			this.distanzaCarattere = distanza;
		}

		/**
		 * Sorts by match position first, then by lower-cased name. For the query "pa", "Pasta" (0)
		 * sorts before "Zuppa" (3), and two names that both start with the match sort
		 * alphabetically.
		 */
		@Override
		public int compareTo(SearchResult another) {

			// first sorting by match position
			int v = new Integer(this.distanzaCarattere).compareTo(another.distanzaCarattere);

			// if distance is equal, secondary sorting by nome
			if (v == 0) {
				v = this.pietanza.getNome().toLowerCase().compareTo(another.pietanza.getNome().toLowerCase());
			}
			return v;
		}
	}
	
	@Override
	protected void onCreateComplete(Bundle savedInstanceState) {

	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Returning false leaves highlighting a suggestion to the SearchView's default handling.
		return false;
	}
	
	//searching
	MenuItem searchMenuItem = null;
	SearchView searchView;
	// Inside the overridden onSuggetionClick, retrieves the Cursor and "gets" the query data
	@Override
	public boolean onSuggestionClick(int position) {
		// The adapter returns its cursor moved to the clicked row, so the columns read below
		// belong to that row.
		Cursor c = (Cursor) adapterSuggestion.getItem(position);
		String query = c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
		ArrayList<Pietanza> array = ((ElencoCompletoPietanze)getApplicationContext()).getElencoPietanzeArray();
		
		// The search is reset and collapsed before any screen opens, so the home screen shows no
		// stale query on return.
		searchView.setQuery("", false);
		searchView.clearFocus();
		searchMenuItem.collapseActionView();
		
		// The two create rows are recognised by their label text, not by their "_id".
		if (query.equals("CREA ALIMENTO CONFEZIONATO")){
			MySystemUtils.stampaToast(_thisContext, "Alimento confezionato");
			Intent intent = new Intent(_thisContext, CreaNuovoAlimentoConfezionatoActivity.class);
			startActivity(intent);
		} else if (query.equals("CREA RICETTA")){
			MySystemUtils.stampaToast(_thisContext, "Crea ricetta");
			Intent intent = new Intent(_thisContext, CreaRicetta.class);
			startActivity(intent);
		} else {
			for (int i = 0; i<array.size() ;i++){
				// The row's "_id" is the chosen dish's index, so only that dish opens even when
				// several share its name.
				if (query.equals(array.get(i).getNome()) && c.getInt(c.getColumnIndex("_id")) == i){
					Intent intent = new Intent(_thisContext, MangiaActivity.class);
					// The id is passed as a string, as the list screens also do.
					intent.putExtra("id_pietanza", ""+array.get(i).getId());
					startActivity(intent);
				}
			}
		}

		// Returning true marks the click as handled, so the SearchView does not write the
		// suggestion text into the query.
		return true;
	}
	
	@Override
	public boolean onQueryTextChange(String query) {
		// Every keystroke rebuilds the whole suggestion cursor and adapter.
		pietanzeSearch(query);
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Pressing submit is consumed and does nothing; only suggestion clicks navigate.
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		
		// Get the SearchView and set the listeners
		searchMenuItem = menu.findItem(R.id.action_search);
		// pietanzeSearch sets its adapter on this field, and query callbacks start only after the
		// listener registered on the next line.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(this);
		searchView.setQueryHint("Che cosa mangi?");
		searchView.setOnSuggestionListener(this);
		
		return true;
	}

	/**
	 * Aggiorna i suggerimenti con le pietanze il cui nome contiene il testo cercato.
	 * @param s testo cercato
	 */
	public void pietanzeSearch(String s){

		ArrayList<Pietanza> pietanze = ((ElencoCompletoPietanze)getApplicationContext()).getElencoPietanzeArray();
		ArrayList<SearchResult> risultati = new ArrayList<SearchResult>();

		// The query and the names are lower-cased with the same locale so the case-insensitive
		// match is consistent. An empty query matches every name at position 0, which lists all
		// dishes alphabetically.
		final String query = s.toLowerCase(Locale.getDefault());

		String nomeMinuscolo = null;
		SearchResult rr = null;
		int i = 0;
		for (i=0; i<pietanze.size(); i++){
			nomeMinuscolo = pietanze.get(i).getNome().toLowerCase(Locale.getDefault());
			if (nomeMinuscolo.contains(query) || nomeMinuscolo.contentEquals(query)){
				// contains already covers an exact match, so indexOf here is never −1.
				int diff = nomeMinuscolo.indexOf(query); //distanza della corrispondenza dall'inizio del nome
				rr = new SearchResult(i, pietanze.get(i), diff);
				risultati.add(rr);
			}
		}
		Collections.sort(risultati);
		MatrixCursor cursor = new MatrixCursor(COLUMNS);
		for (i=0; i<risultati.size(); i++){
			rr = risultati.get(i);
			// The "_id" column carries the dish's original index, not its place in the sorted
			// list.
			cursor.addRow(new String[]{""+rr.indice,rr.pietanza.getNome()});
		}
		
		// After the loop, i equals the number of results, so with three results the two create
		// rows get ids "4" and "5".
		cursor.addRow(new String[]{""+(++i),"CREA RICETTA"});
		cursor.addRow(new String[]{""+(i+1),"CREA ALIMENTO CONFEZIONATO"});
		
		// Suggestion rows inflate with the action bar's themed context.
		adapterSuggestion = new SuggestionsAdapter(getActionBar().getThemedContext(), cursor);
		searchView.setSuggestionsAdapter(adapterSuggestion);
	}

}
