package diario.alimentare.ricetta;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;

import food.diary.R;

import java.util.ArrayList;

/**
 * Ricerca di un ingrediente tra tutte le pietanze; la pietanza scelta passa alla scelta della
 * grammatura, il cui risultato ("id_pietanza", "grammi") torna cosi' com'e' all'elenco degli
 * ingredienti della ricetta.
 */
public class AggiungiIngredienteAllaRicettaActivity extends Activity {

	/**
	 * Request code for SelezionaGrammaturaRicettaActivity.
	 */
	static final int CODICE_GRAMMATURA = 666;

	/**
	 * Kept for the listeners, where this is the listener, not the activity.
	 */
	Context _thisContext;
	EditText cercaET;
	ListView list;
	ListViewAddIngredientiAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aggiungi_ingrediente_alla_ricetta);
		_thisContext = this;

		ActionBar ab = getActionBar();
		ab.setTitle("Aggiungi ingrediente");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setDisplayHomeAsUpEnabled(true);

		cercaET = (EditText) findViewById(R.id.editText1);
		list = (ListView) findViewById(R.id.list);

		// una copia: il filtro dell'adapter svuota (clear) l'elenco che riceve
		adapter = new ListViewAddIngredientiAdapter(_thisContext, R.layout.riga_lista_ingrediente,
				new ArrayList<Pietanza>(((ElencoCompletoPietanze) getApplicationContext()).getElencoPietanzeArray()));
		list.setAdapter(adapter);

		// ad ogni lettera inserita filtro l'elenco delle pietanze
		cercaET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs in the background. Each new letter replaces the previous request,
				// and results reach the list later.
				adapter.getFilter().filter(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(_thisContext, SelezionaGrammaturaRicettaActivity.class);
				// Pietanza travels as an extra, so it has to be Serializable or Parcelable.
				i.putExtra("pietanza", adapter.getItem(position));
				startActivityForResult(i, CODICE_GRAMMATURA);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen grams and id go back unchanged to ElencoIngredientiDellaRicetta.
		if (requestCode == CODICE_GRAMMATURA && resultCode == RESULT_OK) {
			// The intent with "id_pietanza" and "grammi" is passed on without change.
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up acts as Back, and nothing is returned to the caller.
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
