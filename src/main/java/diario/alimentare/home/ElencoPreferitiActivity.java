/*
 * Lists the user's favourite dishes, read once in onCreate from
 * ElencoCompletoPietanze.getPietanzePreferite and shown with the favourites star icon. If there
 * are none, a toast says so and the screen closes at once. Tapping a row opens MangiaActivity with
 * the dish id as a string, and Up leaves the screen.
 */
package diario.alimentare.home;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Schermata per vedere l'elenco delle pietanze in categoria preferito
 *
 */
public class ElencoPreferitiActivity extends Activity {

	ListView listViewPietanze;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elenco_preferiti);
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		listViewPietanze = (ListView) findViewById(R.id.listView1);
		ActionBar actionBar=getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		
		final ArrayList<HashMap<String, Object>> mappaPietanze = new ArrayList<HashMap<String, Object>>();

		// The list is read only at creation, so favourites changed while this screen sits in the
		// back stack appear only when it is created again.
		ArrayList<Pietanza> preferiti = ((ElencoCompletoPietanze)getApplicationContext()).getPietanzePreferite();
		
		HashMap<String,Object> elem =null;
		if (!preferiti.isEmpty()){ //solo se il valore e' maggiore di zero ha senso fare tutto il resto
			for (int i=0; i<preferiti.size(); i++){
				elem = new HashMap<String, Object>();
				elem.put("nome", preferiti.get(i).getNome());
				elem.put("id_pietanza", preferiti.get(i).getId());
				// Every row uses the same icon; only the name varies.
				elem.put("foto", R.drawable.star_preferiti);
				mappaPietanze.add(elem);
			}
			String[] from = {"nome", "foto"};
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaPietanze, R.layout.riga_elenco_preferiti, from, new int[]{R.id.textView1, R.id.imageView1});
			listViewPietanze.setAdapter(adapter);
		} else {
			// With no favourites, the user sees a toast and finish() closes the screen before it
			// shows any rows.
			MySystemUtils.stampaToast(getApplicationContext(), "Non ci sono preferiti");
			finish();
		}

		listViewPietanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row's position, which matches the index in mappaPietanze
				// because rows were added in the same order.
				HashMap<String, Object> elem = mappaPietanze.get(arg2);
				Intent i = new Intent(getApplicationContext(), MangiaActivity.class);
				i.putExtra("id_pietanza", elem.get("id_pietanza").toString());
				startActivity(i);

			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret=false;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up both triggers back handling and finishes, so the user returns to the screen that
			// opened the favourites.
			super.onBackPressed();
			finish();
			ret=true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

}
