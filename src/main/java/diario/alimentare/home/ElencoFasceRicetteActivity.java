/*
 * Shows seven fixed recipe groups and opens ElencoPietanzeSelezionateActivity for the chosen one.
 * It has the same layout and flow as the packaged-food screen, but sends ricette as scelta. Group
 * names and icons come from two parallel arrays combined by index into row maps. The click handler
 * forwards the group name as fascia and the icon id as img.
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

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ElencoFasceRicetteActivity extends Activity {

	ListView elencoFasceLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elenco_fasce_ricette_activity);
		// Enables the Up button, which onOptionsItemSelected turns into a Back action.
		setupActionBar();
		
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setTitle("Ricette");
		
		elencoFasceLV = (ListView) findViewById(R.id.listView1);
		
		// Both arrays are paired by index, and the loop runs over the names, so the icon array
		// must be at least as long and in the same order.
		String[] elencoFasceSA = new String[] {"Primi", "Secondi", "Contorni", "Dolci e gelati", "Condimenti", "Cereali e derivati", "Bevande" };
		int[] elencoImmaginiFasceIA = new int[] {R.drawable.icon_primi, R.drawable.icon_secondipiatti, R.drawable.icon_contorni, R.drawable.icon_dolci, R.drawable.icon_altro, R.drawable.icon_cereali, R.drawable.icon_bevande };
		
		ArrayList<HashMap<String, Object>> mappaFasce = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < elencoFasceSA.length; i++) {
			
			HashMap<String, Object> elem = new HashMap<String, Object>();
			
			elem.put("nome", elencoFasceSA[i]);
			// Stored under img, the key used by the adapter's from array and by the click handler.
			elem.put("img", elencoImmaginiFasceIA[i]);
			
			mappaFasce.add(elem);
			
		}
		
		String[] from = {"nome", "img"};
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaFasce, R.layout.riga_elenco_pietanze_fasce, from, new int[] { R.id.textView1, R.id.imageView1 });
		elencoFasceLV.setAdapter(adapter);
		
		elencoFasceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The row map at this position supplies the extras, since the adapter shows this
				// same list in order.
				HashMap<String, Object> elem = mappaFasce.get(position);
				
				Intent i = new Intent(getApplicationContext(), ElencoPietanzeSelezionateActivity.class);
				i.putExtra("fascia", (String) elem.get("nome"));
				// Marks the request as coming from the recipe screen, unlike the packaged-food
				// screen's confezionati.
				i.putExtra("scelta", "ricette");
				i.putExtra("img", (Integer) elem.get("img"));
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
		// The Up button behaves like Back.
		case android.R.id.home:
			super.onBackPressed();
			break;
		default:
			// Other items go to the default handling, whose result is returned.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	
}
