/*
 * Lists the dishes of one basic-food category and opens MangiaActivity for the tapped dish. The
 * category name, code and icon arrive as intent extras sent by
 * ElencoCategorieAlimentiBaseActivity. The code selects dishes from the application-level
 * ElencoCompletoPietanze. Each row map also keeps the dish id so the click handler can pass it on.
 */
package diario.alimentare.home;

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
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ElencoAlimentiBaseSelezionatoActivity extends Activity {

	String nomeCategoria;
	String codiceCategoria;
	Integer imgCategoria;
	
	ListView listViewPietanze;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elenco_alimenti_base_selezionato_activity);
		
		// Show the Up button in the action bar.
		setupActionBar();

		nomeCategoria = getIntent().getStringExtra("nome");
		// The code arrives as a String because the sender converts the numeric category with
		// toString.
		codiceCategoria = getIntent().getStringExtra("categoria");
		// Falls back to the star icon when the extra is missing.
		imgCategoria = getIntent().getIntExtra("img", R.drawable.star);
		
		getActionBar().setTitle(nomeCategoria);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		
		listViewPietanze = (ListView) findViewById(R.id.listView1);
		
		ArrayList<HashMap<String, Object>> mappaPietanze = new ArrayList<HashMap<String,Object>>();
		
		ArrayList<Pietanza> arrayPietanze = ((ElencoCompletoPietanze) getApplicationContext()).getPietanzaDallaCategoria(codiceCategoria);
		System.out.println("size:"+arrayPietanze.size());
		
		// With zero dishes no adapter is set, so the list stays empty and the click listener never
		// fires.
		if (arrayPietanze.size() > 0) {
			
			for (int i = 0; i < arrayPietanze.size(); i++) {
				
				HashMap<String, Object> elem = new HashMap<String, Object>();
				
				elem.put("nome", arrayPietanze.get(i).getNome());
				// The id is kept in the row map but not bound to a view; only the click handler
				// reads it.
				elem.put("id_pietanza", arrayPietanze.get(i).getId());
				// Every row shows the same category icon.
				elem.put("foto", imgCategoria);
				
				mappaPietanze.add(elem);
				
			}
			
			String[] from = { "nome", "foto"};
			// Maps nome to textView1 and foto to imageView1.
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaPietanze, R.layout.riga_elenco_pietanze_selezionate, from, new int[] { R.id.textView1, R.id.imageView1 });
			listViewPietanze.setAdapter(adapter);
			
		}
		
		listViewPietanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position indexes mappaPietanze directly because the adapter was built from
				// this same list in the same order.
				HashMap<String, Object> elem = mappaPietanze.get(position);
				
				Intent i = new Intent(getApplicationContext(), MangiaActivity.class);
				// The id is sent as text, so the receiver must read it with getStringExtra.
				i.putExtra("id_pietanza", elem.get("id_pietanza").toString());
				startActivity(i);
				
			}
		});
		

	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button behaves like Back and the event is reported handled.
			super.onBackPressed();
			break;
		default:
			// Other items are left to the default handling, and its result is returned.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
