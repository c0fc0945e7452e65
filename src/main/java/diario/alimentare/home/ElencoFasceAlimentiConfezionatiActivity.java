/*
 * Shows seven fixed packaged-food groups and opens ElencoPietanzeSelezionateActivity for the
 * chosen group. Names and icons come from two parallel arrays combined by index into row maps. The
 * click handler sends the group name as fascia, the constant confezionati as scelta, and the icon
 * id as img.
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

public class ElencoFasceAlimentiConfezionatiActivity extends Activity {

	ListView elencoFasceLV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elenco_pietanze_fasce_activity);

		// The Up button is enabled here and handled in onOptionsItemSelected.
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setTitle("Alimenti Confezionati");
		
		elencoFasceLV = (ListView) findViewById(R.id.listView1);
		
		// Both arrays are paired by index, and the loop runs over the names, so the icon array
		// needs at least as many entries.
		String[] elencoFasceSA = new String[] {"Primi", "Secondi", "Contorni", "Dolci e gelati", "Condimenti", "Cereali e derivati", "Bevande" };
		int[] elencoImmaginiFasceIA = new int[] {R.drawable.icon_primi, R.drawable.icon_secondipiatti, R.drawable.icon_contorni, R.drawable.icon_dolci, R.drawable.icon_altro, R.drawable.icon_cereali, R.drawable.icon_bevande };
		
		ArrayList<HashMap<String, Object>> mappaFasce = new ArrayList<HashMap<String,Object>>();
		
		for (int i = 0; i < elencoFasceSA.length; i++) {
			
			HashMap<String, Object> elem = new HashMap<String, Object>();
			elem.put("nome", elencoFasceSA[i]);
			// The icon key is img here, and the adapter's from array and the click handler must
			// use the same key.
			elem.put("img", elencoImmaginiFasceIA[i]);
			
			mappaFasce.add(elem);
			
		}
		
		String[] from = { "nome", "img" };
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaFasce, R.layout.riga_elenco_pietanze_fasce, from, new int[] {R.id.textView1, R.id.imageView1});
		
		elencoFasceLV.setAdapter(adapter);
		
		
		elencoFasceLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The position matches mappaFasce because the adapter was built from this list.
				HashMap<String, Object> elem = mappaFasce.get(position);				
				
				Intent i = new Intent(getApplicationContext(), ElencoPietanzeSelezionateActivity.class);
				i.putExtra("fascia", (String) elem.get("nome"));
				// This constant lets the next screen tell packaged foods from the recipe screen,
				// which sends ricette.
				i.putExtra("scelta", "confezionati");
				i.putExtra("img", (Integer) elem.get("img"));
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
			// Other items go to the default handling, whose result is returned.
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}


	
}
