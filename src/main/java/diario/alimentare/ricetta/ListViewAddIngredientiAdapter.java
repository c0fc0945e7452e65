package diario.alimentare.ricetta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import diario.alimentare.home.HomeActivity;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.Pietanza;

import food.diary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/****
 *Questo adapter viene usato dalla ListView dei risultati quando cerco una pietanza per aggiungerla alla ricetta 
 */

public class ListViewAddIngredientiAdapter extends ArrayAdapter<Pietanza> {

	TextView nome;
	/**
	 * Full list copied once at construction; filtering always searches this copy, never the
	 * current results.
	 */
	ArrayList<Pietanza> pietanze; //elenco completo delle pietanze
	/**
	 * Rows currently shown; getCount, getItem and getView read this list, not the ArrayAdapter's
	 * own storage.
	 */
	ArrayList<Pietanza> risultatoRicerca;
	Context _thisContext;

	public ListViewAddIngredientiAdapter(Context context, int textViewResourceId, ArrayList<Pietanza> objects) {
		super(context, textViewResourceId, objects);

		if(pietanze == null)
			pietanze = new ArrayList<Pietanza>(objects);
		risultatoRicerca=new ArrayList<Pietanza>(objects);
		_thisContext = context;
	}

	@Override
	public void add(Pietanza object) {
		super.add(object);
		// Items added later go into the visible results only, not into the full list, so a new
		// search will not find them.
		risultatoRicerca.add(object);
	}
	@Override
	public int getCount() {
		return risultatoRicerca.size();
	}
	@Override
	public Pietanza getItem(int arg0) {
		return risultatoRicerca.get(arg0);
	}

	public Filter getFilter() {
		return new Filter() 
		{
			@SuppressLint("DefaultLocale")
			@SuppressWarnings({ "unchecked", "unused" })
			@Override 
			/**
			 * Function to perform the Filtering process. 
			 * We use the constraint variable to detect the letters that the user enters in the Searchbox
			 */
			protected FilterResults performFiltering(CharSequence query) 
			{
				// Lowercased with the default locale; names are lowercased the same way so
				// matching ignores case.
				CharSequence constraint = query == null ? null : query.toString().toLowerCase(Locale.getDefault());
				FilterResults result = new FilterResults();
				if (constraint != null && constraint.toString().length() > 0) 
				{
					// A fresh local list is filled here on the filter's worker thread; the field
					// that the list view reads changes only in publishResults, on the UI thread.
					ArrayList<Pietanza> risultatoRicerca = new ArrayList<Pietanza>();
					ArrayList<HomeActivity.SearchResult> risultati = new ArrayList<HomeActivity.SearchResult>(); 


					String s = constraint.toString(); 

					//rendo tutte le lettere minuscole per la ricerca dell'indexOF() di seguito
					s= s.toLowerCase(Locale.getDefault());

					for (int i = 0; i <pietanze.size();i++) {
						String lowCase = pietanze.get(i).getNome().toLowerCase(Locale.getDefault()); 
						//se il nome della pietanza contiene la lettera continuo altrimenti no
						if (lowCase.contains(s) || lowCase.contentEquals(s)) {
							//prendo l'indice della stringa al quale ha trovato la lettera 
							int distanza = lowCase.indexOf(s);
							//ogni elemento della arrayList sarà di questo tipo ***SearchResult*** e ogni elemento avrà due riferimenti quello della sua pos nella arrayList originale e quella della distanza della lettera dall'inizio della parola
							//in questo modo dopo potro riutilizzare l'oggetto pietanza della lista originale e potro anche ordinare la nuova lista secondo la distanza delle parole piu corta
							risultati.add(new HomeActivity.SearchResult(i, pietanze.get(i), distanza));
						}
					}
					/**
					 * Ora riordino gli elementi in base alla loro distanza della lettera della query dall'inizio della parola e uso il metodo compareTo()
					 */	

					Collections.sort(risultati);

					//ora prendo i vari oggetti pietanza finali dall'ArrayList di tipo ***SearchResult***
					for (HomeActivity.SearchResult p : risultati) {
						risultatoRicerca.add(p.pietanza);
					}

					result.values = risultatoRicerca;
					result.count = risultatoRicerca.size();
				} 
				else 
				{
					MySystemUtils.stampaMessaggioSullaConsole("query == null");
					// An empty or null query shows the full list again, as the same object as
					// pietanze.
					result.values = pietanze;
					result.count = pietanze.size();
				}
				return result;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) 
			{
				// clear() empties the base adapter's storage, not risultatoRicerca.
				clear();
				risultatoRicerca = (ArrayList<Pietanza>) results.values;
				notifyDataSetChanged();
			}
		};
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			v = inflater.inflate(R.layout.riga_lista_ingrediente, null);
		}
		Pietanza  p = risultatoRicerca.get(position);
		nome = null;
		if (p != null) {
			nome = (TextView) v.findViewById(R.id.nomeElemento);
			if (nome != null) {
				nome.setText(p.getNome());
			}
		}
		return v;
	}
}
