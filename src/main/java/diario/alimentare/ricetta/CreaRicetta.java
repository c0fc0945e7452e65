package diario.alimentare.ricetta;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import diario.alimentare.utils.MySystemUtils;

import food.diary.R;

/***
 * CreaRicetta
 *
 * primo passo della creazione di una ricetta: nome, categoria e fonte. Poi si passa all'elenco
 * degli ingredienti, che salva la ricetta.
 */
public class CreaRicetta extends Activity {

	/**
	 * Kept as a field because inside the click listener below `this` is the listener, not the
	 * activity the Intent needs.
	 */
	Context _thisContext;

	EditText nomePiattoET, fonteET;
	Spinner categoriaSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crea_ricetta);
		_thisContext = this;

		// imposta titolo e colore della actionBar
		ActionBar ab = getActionBar();
		ab.setTitle("Crea Ricetta");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setDisplayHomeAsUpEnabled(true);

		nomePiattoET = (EditText) findViewById(R.id.nomepiattoED);
		fonteET = (EditText) findViewById(R.id.fonteET);
		categoriaSpinner = (Spinner) findViewById(R.id.elenco_fasce_crea_ricetta_spinner);
		Button avanti = (Button) findViewById(R.id.avanti_button);

		avanti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an exactly empty name is rejected; a name made only of spaces passes.
				String nome = nomePiattoET.getText().toString();
				// The first spinner entry is the prompt, not a category.
				String categoria = categoriaSpinner.getSelectedItem().toString();

				// Name is checked before category, so a click with both missing shows only the
				// name toast.
				if (nome.equals(""))
					MySystemUtils.stampaToast(getApplicationContext(), "Inserisci un nome per la ricetta");

				else if (categoria.equals("Scegli una categoria per la tua ricetta"))
					MySystemUtils.stampaToast(getApplicationContext(), "Inserisci una categoria");

				else {
					// Extras "nomePiatto", "categoria" and "fonte" are the keys
					// ElencoIngredientiDellaRicetta reads.
					Intent i = new Intent(_thisContext, ElencoIngredientiDellaRicetta.class);
					i.putExtra("nomePiatto", nome);
					i.putExtra("categoria", categoria);
					// The source is optional and may be passed on as an empty string.
					i.putExtra("fonte", fonteET.getText().toString());
					startActivity(i);
					// Finishing here means Back from the ingredient list does not return to this
					// form.
					finish();
				}
			}
		});
	}

	/***
	 * gestisce il tasto home della ActionBar, tornando indietro
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The ActionBar home arrow behaves exactly like the Back key.
			super.onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
