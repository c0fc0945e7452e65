/*
 * Shows a fixed list of twelve basic-food categories and opens
 * ElencoAlimentiBaseSelezionatoActivity for the tapped one. Three parallel arrays supply each
 * row's label, icon and numeric category code. They are combined by index into row maps kept in a
 * field. The click handler sends the row's name, icon and code as intent extras.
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

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ElencoCategorieAlimentiBaseActivity extends Activity {

	/**
	 * Held as a field so the click handler reads the same list the adapter shows.
	 */
	ArrayList<HashMap<String, Object>> mappaCategorieAlimentiBase;
	ListView elencoPietanzeLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_ricette_alimenti_confezionati);
		getActionBar().setTitle("Alimenti di Base");
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		
		elencoPietanzeLV = (ListView) findViewById(R.id.listView1);
		
		// The three arrays must keep the same length and order. The loop runs over the names, so a
		// shorter icon or code array throws an index error. For example, index 0 yields Bevande,
		// icon_bevande and code 5.
		String[] elencoTipiAlimentiBase = new String[] {"Bevande", "Carni fresche", "Carni lavorate", "Cereali e derivati", "Condimenti", "Dolci e gelati", "Frutta", "Latte e latticini", "Legumi", "Pesci", "Uova", "Verdure e Ortaggi" };
		int[] elencoImmaginiTipiAlimentiBase = new int[] {R.drawable.icon_bevande, R.drawable.cutle, R.drawable.lavorata, R.drawable.icon_cereali, R.drawable.icon_altro, R.drawable.icon_dolci, R.drawable.icon_frutta, R.drawable.milk, R.drawable.beans, R.drawable.fish, R.drawable.egg, R.drawable.salad };
		int[] elencoCategorieAlimentiBase = new int[] {5,6,7,8,9,10,11,12,13,14,15,16};
		
		mappaCategorieAlimentiBase = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < elencoTipiAlimentiBase.length; i++) {
			
			HashMap<String, Object> elem = new HashMap<String, Object>();
			elem.put("nome", elencoTipiAlimentiBase[i]);
			elem.put("foto", elencoImmaginiTipiAlimentiBase[i]);
			// The code is stored but not bound to any view; it is only forwarded on click.
			elem.put("categoria", elencoCategorieAlimentiBase[i]);
			
			mappaCategorieAlimentiBase.add(elem);
		}
		
		String[] from = { "nome", "foto" };
		
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaCategorieAlimentiBase, R.layout.riga_elenco_pietanze_fasce, from, new int[] { R.id.textView1, R.id.imageView1 });
		elencoPietanzeLV.setAdapter(adapter);
		
		elencoPietanzeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				HashMap<String, Object> elem = mappaCategorieAlimentiBase.get(position);
				
				Intent i = new Intent(getApplicationContext(), ElencoAlimentiBaseSelezionatoActivity.class);
				i.putExtra("nome", elem.get("nome").toString());
				// Cast to Integer because the icon id was autoboxed when put into the map.
				i.putExtra("img", (Integer) elem.get("foto"));
				// The code becomes text, for example 16 becomes "16", matching the receiver's
				// getStringExtra("categoria").
				i.putExtra("categoria", elem.get("categoria").toString());
				startActivity(i);
				
			}
		});

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button behaves like Back.
			super.onBackPressed();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
}
