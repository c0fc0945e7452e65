package diario.alimentare.nutrizionista;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import food.diary.R;

/**
 * Screen offering two ways to link to a nutritionist: entering a code, or searching by area on the
 * server.
 */
public class AssociatiAdUnDietologo extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.associati_a_un_dietologo);
		// customizzo la actionbar
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// modifico il titolo
		actionBar.setTitle("Associati ad un dietologo");
		// ottengo tutti i dati ricevuti dall'activity precedente.
		Bundle b = getIntent().getExtras();
		// Both footer texts come from the caller's extras; getExtras returns null when the caller
		// set none, so this screen must be started with them.
		String footer1 = b.getString("f1");
		String footer2 = b.getString("f2");
		// ottengo i riferimenti ai componenti grafici.
		LinearLayout codiceLayout = (LinearLayout) findViewById(R.id.CodiceLayout);
		LinearLayout ricercaLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		TextView footerUno = (TextView) findViewById(R.id.footer1);
		TextView footerDue = (TextView) findViewById(R.id.footer2);
		// Imposto i listener
		codiceLayout.setOnClickListener(this);
		ricercaLayout.setOnClickListener(this);
		// Imposto il testo dei footers
		footerUno.setText(footer1);
		footerDue.setText(footer2);

	}

	/**
	 * Override metodo onClick
	 * 
	 * @param v
	 *            la view cliccata
	 * 
	 */
	@Override
	public void onClick(View v) {
		// controllo quale dei listener ha lanciato il pulsante
		switch (v.getId()) {
		// Layout associa a nutrizionista con utilizzo codice
		case R.id.CodiceLayout:
			Intent i = new Intent(this,
					diario.alimentare.nutrizionista.CodiceNutrizionistaActivity.class);
			startActivity(i);
			// finish takes this screen off the back stack, so Back from the next screen goes past
			// it.
			finish();
			break;
		// Layout associa a nutrizionista con ricerca nome
		case R.id.LinearLayout1:
			Intent i2 = new Intent(
					this,
					diario.alimentare.nutrizionista.CerNutrizonistaServer.class);
			startActivity(i2);
			finish();
		default:
			break;
		}

	}

	// implementazione metodo onOptionItemSelectend
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up behaves like Back here, and finish makes sure this screen closes either way.
			super.onBackPressed();
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

}
