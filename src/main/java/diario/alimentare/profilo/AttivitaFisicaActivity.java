/*
 * Lets the user pick one of four physical-activity levels and returns the pick to the caller.
 * onCreate fills four descriptions from the AttivitaFisicaObj extra and wires each radio button
 * and its surrounding row to settaRadioButton. It then preselects the user's stored level.
 * settaRadioButton keeps the shared field scelta and the checked radio button in step. The Done
 * button sends scelta back as a string under "attivitafisica" with RESULT_OK, while the Up button
 * leaves through back navigation instead.
 */
package diario.alimentare.profilo;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import diario.alimentare.utente.Utente;

import food.diary.R;

public class AttivitaFisicaActivity extends Activity {

	Button fatto;
	RadioButton radioSedentario, radioPocoAttivo, radioAttivo, radioMoltoAttivo;
	Context _thisContext;
	Utente utente;
	/**
	 * Index of the chosen level, 0 for radioSedentario up to 3 for radioMoltoAttivo; -1 means
	 * nothing picked yet, and the Done button ignores clicks while it holds -1.
	 */
	int scelta = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_attivita_fisica);
		
		// Show the Up button in the action bar.
		setupActionBar();
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		actionBar.setTitle("Seleziona Attività Fisica"); 
		
		TextView sedentario = (TextView) findViewById(R.id.TextView05);
		TextView pocoAttivo = (TextView) findViewById(R.id.TextView03);
		TextView attivo = (TextView) findViewById(R.id.TextView01);
		TextView moltoAttivo = (TextView) findViewById(R.id.textView2);
		
		Intent i = getIntent();
		AttivitaFisicaObj o = (AttivitaFisicaObj)i.getExtras().get("testoAttivita");
		
		// Any failure while reading the descriptions, for example a null getter result whose
		// toString throws, blanks all four labels instead of leaving some filled.
		try{
		sedentario.setText( o.getTestoSedentario().toString());
		pocoAttivo.setText( o.getTestoPocoAttivo().toString());
		attivo.setText( o.getTestoAttivo().toString());
		moltoAttivo.setText( o.getTestoMoltoAttivo().toString());
		}catch(Exception e)
		{
			e.printStackTrace();
			sedentario.setText( "");
			pocoAttivo.setText( "");
			attivo.setText( "");
			moltoAttivo.setText( "");
		}
		
		_thisContext = this;
		// utente must be present, because its stored activity level decides the preselected row at
		// the end of onCreate.
		utente = (Utente) getIntent().getSerializableExtra("utente");
		fatto=(Button)findViewById(R.id.button1);
		
		fatto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (scelta != -1) {

					Intent returnIntent = new Intent();
					// The index is sent as text: scelta 2 becomes "2", the same string form that
					// Utente.getAttivitaFisica is parsed from below.
					returnIntent.putExtra("attivitafisica", scelta + "");
					setResult(RESULT_OK, returnIntent);
					finish();
				}
				
			
			}
		});
		
		final RelativeLayout relativeSedentario = (RelativeLayout) findViewById(R.id.RelativeLayout03);
		radioSedentario = (RadioButton) findViewById(R.id.RadioButton03);
		// The sedentary option starts checked, and the preselection at the end of onCreate may
		// move it.
		radioSedentario.setChecked(true);
		radioSedentario.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settaRadioButton(0);
			}
		});
		
		final RelativeLayout relativePocoAttivo = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		radioPocoAttivo = (RadioButton) findViewById(R.id.RadioButton02);
		radioPocoAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settaRadioButton(1);
			}
		});
		
		final RelativeLayout relativeAttivo = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		radioAttivo = (RadioButton) findViewById(R.id.RadioButton01);
		radioAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settaRadioButton(2);
			}
		});
		
		final RelativeLayout relativeMoltoAttivo = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		radioMoltoAttivo = (RadioButton) findViewById(R.id.RadioButton1);
		radioMoltoAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				settaRadioButton(3);
			}
		});
		
		// Each row is clickable too, so a tap anywhere on a row selects the same index as its
		// radio button.
		relativeSedentario.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settaRadioButton(0);
			}
		});
		
		relativePocoAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settaRadioButton(1);
			}
		});
		
		relativeAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settaRadioButton(2);
			}
		});
		
		relativeMoltoAttivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				settaRadioButton(3);
			}
		});
		
		// An empty stored level defaults to index 0. Otherwise the stored text is parsed as the
		// index, so "3" checks radioMoltoAttivo.
		if (utente.getAttivitaFisica().equals("")) {
			radioSedentario.setChecked(true);
			settaRadioButton(0);
		} else {
			settaRadioButton(Integer.parseInt(utente.getAttivitaFisica()));
		}
		
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		
			
			getActionBar().setDisplayHomeAsUpEnabled(true);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.attivita_fisica, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // Up acts like Back, so the activity closes without calling setResult and the
	            // caller gets the default RESULT_CANCELED.
	            super.onBackPressed();
	            break;

	        default:
	            ret = super.onOptionsItemSelected(item);
	    }

	    return ret;
	}
	
	/**
	 * Clears all four buttons before checking one, so exactly one stays checked whichever was
	 * checked before; position 2, for example, clears all and checks radioAttivo. A position
	 * outside 0..3 still becomes scelta but leaves every button unchecked.
	 */
	public void settaRadioButton(int position) {
		scelta = position;
		radioSedentario.setChecked(false);
		radioPocoAttivo.setChecked(false);
		radioAttivo.setChecked(false);
		radioMoltoAttivo.setChecked(false);

			switch (position) {
			case 0:
				radioSedentario.setChecked(true);
				break;
			case 1:
				radioPocoAttivo.setChecked(true);
				break;
			case 2:
				radioAttivo.setChecked(true);
				break;
			case 3:
				radioMoltoAttivo.setChecked(true);
				break;
			}
			
		}

}
