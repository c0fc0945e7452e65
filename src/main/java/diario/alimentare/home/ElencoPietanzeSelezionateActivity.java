/*
 * Shows the dishes of one course and one kind (recipes or packaged foods), chosen by the "fascia"
 * and "scelta" intent extras, each with the icon passed as "img". onCreate reads the extras and
 * styles the action bar. onResume rebuilds the rows from the application-wide
 * ElencoCompletoPietanze catalogue every time the screen returns, so later changes to the
 * catalogue appear. Tapping a row opens MangiaActivity with that dish's id as a string, and the Up
 * button acts like Back.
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
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ElencoPietanzeSelezionateActivity extends Activity {

	/**
	 * Both fields are static, so every instance shares them; onResume reads whatever the most
	 * recently created instance stored.
	 */
	static String fascia;
	static String scelta;
	Integer imgCategoria =null;
	ListView listViewPietanze;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elenco_pietanze_selezionate);

		ActionBar actionBar=getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));

		//Leggo fascia, tipo di pietanze e immagine dall'intent
		fascia = getIntent().getStringExtra("fascia");
		scelta = getIntent().getStringExtra("scelta");
		// Without an "img" extra every row falls back to the star icon; all rows use the same
		// icon.
		imgCategoria = getIntent().getIntExtra("img", R.drawable.star);
		actionBar.setTitle(fascia);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Turns the kind into the index the catalogue getters take: "ricette" gives 0,
		// "confezionati" gives 1, and any other string stays 0.
		int categoriaScelta = 0;
		if (scelta.equals("ricette")){
			categoriaScelta = 0;
		}
		else if (scelta.equals("confezionati")) categoriaScelta = 1;

		listViewPietanze = (ListView) findViewById(R.id.listView1);

		final ArrayList<HashMap<String, Object>> mappaPietanze = new ArrayList<HashMap<String, Object>>();

		ArrayList<Pietanza> arrayPietanze = null;
		HashMap<String,Object> elem =null;
		// The course must match one of these seven labels exactly, case included; the same string
		// is the action bar title.
		if (fascia.equals("Primi")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getPrimi(categoriaScelta);
		} else if (fascia.equals("Secondi")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getSecondi(categoriaScelta);
		} else if (fascia.equals("Contorni")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getContorni(categoriaScelta);
		} else if (fascia.equals("Cereali e derivati")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getCerealiDerivati(categoriaScelta);
		} else if (fascia.equals("Bevande")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getBevande(categoriaScelta);
		} else if (fascia.equals("Condimenti")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getCondimenti(categoriaScelta);
		} else if (fascia.equals("Dolci e gelati")) {
			arrayPietanze = ((ElencoCompletoPietanze)getApplicationContext()).getDolciGelati(categoriaScelta);
		} 
		// When the course has no dishes, no new adapter is set here.
		if (arrayPietanze.size()>0){
			for (int i=0; i<arrayPietanze.size(); i++){
				// Each row map carries "nome" and "foto" for SimpleAdapter to bind, plus
				// "id_pietanza", which only the click listener reads.
				elem = new HashMap<String, Object>();
				elem.put("nome", arrayPietanze.get(i).getNome());
				elem.put("id_pietanza", arrayPietanze.get(i).getId());
				elem.put("foto", imgCategoria);
				mappaPietanze.add(elem);
			}
			String[] from = {"nome", "foto"};
			// Keys and view ids pair by index: "nome" goes to textView1 and "foto" to imageView1.
			SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), mappaPietanze, R.layout.riga_elenco_pietanze_selezionate, from, new int[]{R.id.textView1, R.id.imageView1});
			listViewPietanze.setAdapter(adapter);
		}

		listViewPietanze.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The row position indexes mappaPietanze directly because rows were added in list
				// order; the listener keeps this resume's list.
				HashMap<String, Object> elem = mappaPietanze.get(arg2);
				Intent i = new Intent(getApplicationContext(), MangiaActivity.class);
				i.putExtra("id_pietanza", elem.get("id_pietanza").toString());
				startActivity(i);
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Up goes back to the previous screen instead of starting a parent activity.
			super.onBackPressed();
			ret = true;
			break;
		default:
			ret=super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
}
