/*
 * Loads the stored dishes on a background thread while a progress dialog is shown, then builds the
 * home list on the UI thread. doInBackground reads every dish from the local database and
 * publishes it to the application-level ElencoCompletoPietanze only when the list is non-empty and
 * homeActivity.date_coincidenti is true. onPostExecute takes the returned list and the same flag
 * and picks one of two paths. It either fills a SeparatedListAdapter section by section and
 * attaches it to homeActivity.homeListView, or it starts ScaricaPietanzeHome when a connection
 * exists.
 */
package diario.alimentare.home;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.SimpleAdapter;

import diario.alimentare.SeparatedListAdapter;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;
import diario.shared_pref.MySharedPref;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

class CaricaScaricaPietanzeTask extends AsyncTask<byte[], String, ArrayList<Pietanza>> {

	private String TAG = "CaricaScaricaPietanze";
	/**
	 * Owning activity. Its dialog, adapter, list fields and date_coincidenti flag are read and
	 * written here, and date_coincidenti and _thisContext are also read from the background
	 * thread.
	 */
	private final HomeActivity homeActivity;
	
	CaricaScaricaPietanzeTask(HomeActivity homeActivity){
		this.homeActivity = homeActivity;
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog is stored on the activity so onPostExecute can dismiss it once the task
		// finishes.
		homeActivity.dialog = new ProgressDialog(homeActivity._thisContext);
		homeActivity.dialog.setTitle("Caricamento pietanze in corso");
		homeActivity.dialog.setMessage("Attendi qualche istante...");
		homeActivity.dialog.setCanceledOnTouchOutside(false);  // il dialog non si chiude toccando fuori
		homeActivity.dialog.show();
	}
	
	@Override
	protected ArrayList<Pietanza> doInBackground(byte[]... params) {

		ArrayList<Pietanza> arrayPietanzeDalDb = new ArrayList<Pietanza>();
		try {
			// leggo l'array di pietanze direttamente dal database
			DatabaseHelper dataBase = new DatabaseHelper(
					homeActivity._thisContext);
			// The result may be null, which the check below treats as an empty local table.
			arrayPietanzeDalDb = dataBase.getTuttePietanze();
			// The helper is closed before application state is touched, so it is not held open
			// during the reload.
			dataBase.close();

			if (arrayPietanzeDalDb != null) {

				// Both conditions must hold: with matching dates but zero dishes, or with dishes
				// but differing dates, the global list is left untouched.
				if ((arrayPietanzeDalDb.size() > 0) && homeActivity.date_coincidenti) {

					// avvalorare nella classe globale l'array di pietanze
					((ElencoCompletoPietanze) homeActivity.getApplicationContext()).settaElencoArrayPietanza(arrayPietanzeDalDb);
					((ElencoCompletoPietanze) homeActivity.getApplicationContext()).reloadElencoPietanzeDieta(homeActivity._thisContext);

				} else {
					// Reached when the list is empty or the dates differ. The list is still
					// returned as is, so with differing dates onPostExecute downloads from the
					// server, while an empty list with matching dates still builds the home
					// screen.
					Log.d(TAG, "date non coincidenti o pietanze db < 0");
				}

			} else {
				// prima ricerca pietanze
				// non faccio nulla
				Log.d("CaricaScaricaPietanze", "DB pietanze vuoto");
			}

		} catch (Exception e) {
			// On a failure null is returned, so onPostExecute downloads the dishes from the server.
			e.printStackTrace();
			arrayPietanzeDalDb = null;
		}
		return arrayPietanzeDalDb;
	}

	@Override
	protected void onPostExecute(ArrayList<Pietanza> arrayPietanze) {

		// Dismissed before either path, so the dialog never stays open over the download task or
		// the rebuilt list.
		homeActivity.dialog.dismiss();
		//chiudo il progresss dialog

		if ((arrayPietanze != null) && homeActivity.date_coincidenti) {

			// A fresh adapter each run, so sections added by an earlier run are not carried over.
			homeActivity.adapter = new SeparatedListAdapter(homeActivity._thisContext);

			// verifico se disponibile la dieta del dietologo
			boolean dietaPresente = homeActivity.initMappaDieta();
			if (dietaPresente) {

				// Keys are bound by position: nome goes to list_complex_title and foto, a drawable
				// id, goes to imageView1.
				String[] from = new String[] { "nome", "foto" };

				homeActivity.adapter.addSection(
						HomeActivity.elenco_header_listview[0], new SimpleAdapter(
								homeActivity._thisContext,
								homeActivity.lista_PietanzeDietologo, R.layout.list_complex, from,
								new int[] { R.id.list_complex_title, R.id.imageView1 }));

			}
			// se non c'è una dieta del dietologo verifico se ci sono suggerimenti e li carico
			if (!dietaPresente) {
				// Only tried when there is no diet, so at most one of the diet or suggestion
				// sections is added.
				if (homeActivity.initMappaSuggerimenti()) {

					// rinomino l'intestazione della sezione
					HomeActivity.elenco_header_listview[1] = MySystemUtils.getHeaderSuggerimenti();

					String[] from = new String[] { "nome", "foto" };

					homeActivity.adapter.addSection(
							HomeActivity.elenco_header_listview[1], new SimpleAdapter(
									homeActivity._thisContext,
									homeActivity.lista_PietanzeSuggerimenti, R.layout.list_complex, from,
									new int[] { R.id.list_complex_title, R.id.imageView1 }));

				}
			}

			// inizializzo le sezioni fisse relative ai piatti personalizzati
			HashMap<String, Object> elem1 = new HashMap<String, Object>();
			HashMap<String, Object> elem2 = new HashMap<String, Object>();
			HashMap<String, Object> elem3 = new HashMap<String, Object>();

			// This list is an activity field reused across runs, and clearing it keeps a second
			// run from appending the three rows again.
			homeActivity.lista_SezioniImieiPiatti.clear();

			elem1.put("nome", "Ricette");
			elem1.put("foto", R.drawable.ricetta);
			homeActivity.lista_SezioniImieiPiatti.add(elem1);

			elem2.put("nome", "Alimenti Confezionati");
			elem2.put("foto", R.drawable.piattopronto);
			homeActivity.lista_SezioniImieiPiatti.add(elem2);

			elem3.put("nome", "Alimenti di base");
			elem3.put("foto", R.drawable.icon_altro);
			homeActivity.lista_SezioniImieiPiatti.add(elem3);

			// This section is added on every successful run, whether or not a diet or suggestions
			// exist.
			homeActivity.adapter.addSection(HomeActivity.elenco_header_listview[2], new SimpleAdapter(
					homeActivity._thisContext, homeActivity.lista_SezioniImieiPiatti, R.layout.list_complex,
					new String[] { "nome", "foto" }, new int[] { R.id.list_complex_title,
							R.id.imageView1 }));

			// verifico se sono presenti preferiti
			ArrayList<Pietanza> preferiti = ((ElencoCompletoPietanze) homeActivity.getApplicationContext())
					.getPietanzePreferite();

			// The favourites section has a single row and is added only when at least one
			// favourite exists.
			if (preferiti.size() > 0) {

				homeActivity.lista_SezionePreferiti.clear();
				HashMap<String, Object> elem4 = new HashMap<String, Object>();
				elem4.put("nome", "Vedi i preferiti");
				elem4.put("foto", R.drawable.icon_altro);
				homeActivity.lista_SezionePreferiti.add(elem4);

				homeActivity.adapter.addSection(HomeActivity.elenco_header_listview[3],
						new SimpleAdapter(homeActivity._thisContext, homeActivity.lista_SezionePreferiti,
								R.layout.list_complex, new String[] { "nome", "foto" }, new int[] {
										R.id.list_complex_title, R.id.imageView1 }));

			}

			// ricarico l'adapter
			if (MySharedPref.getReloadHome(homeActivity._thisContext)) {

				// The shared preference flag is cleared right after use, so the refresh happens
				// once until something sets the flag again.
				homeActivity.adapter.notifyDataSetChanged();
				MySharedPref.setReloadHome(homeActivity._thisContext, false);
			}

			homeActivity.homeListView.setAdapter(homeActivity.adapter);

		} else {

			// dati locali non utilizzabili: scarico le pietanze dal server
			if (MySystemUtils.isConnected(homeActivity._thisContext)) {
				// Local data is unusable, because it is null or the dates differ, so the download
				// task takes over with the same activity.
				new ScaricaPietanzeHome(homeActivity).execute();
			} else {
				// Without a connection only a toast is shown, and the list view keeps whatever
				// adapter it already had.
				MySystemUtils.stampaToast(homeActivity._thisContext,
						"Errore: Connessione Internet non trovata!");
			}

		}

	}
	
}
