/*
 * Reads the stored nutritionist once from the local database and shows its name, type, address,
 * phone, email and notes. Tapping the email row opens an app chooser with a prefilled message to
 * that address. Tapping the phone row starts a call on devices that report telephony, and shows a
 * toast otherwise. The up arrow returns to the previous screen.
 */
package diario.alimentare.nutrizionista;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import diario.alimentare.database.DatabaseHelper;

import food.diary.R;

public class DettagliDietologoActivity extends Activity{
	
	static Context _thisContext;
	Context _thisContext2;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The phone listener uses this context for the package manager and the toast.
		_thisContext2 = this;
		
		// Enables the up arrow that onOptionsItemSelected handles as a back press.
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("Nutrizionista");
		
		DatabaseHelper db = new DatabaseHelper(getApplicationContext());
		// Declared final so both click listeners can capture it; the helper is closed before any
		// view is filled.
		final Dietologo d = db.getDietologo();
		System.out.println(d.toString());
		
		db.close();
		
		setContentView(R.layout.dettagli_dietologo_layout);
		
		GridLayout gridEmail = (GridLayout) findViewById(R.id.gridmail);
		GridLayout gridTelefono = (GridLayout) findViewById(R.id.gridTelefono);
		
		TextView cognome = (TextView) findViewById(R.id.TextView03);
		TextView tipo = (TextView) findViewById(R.id.tipo);
		TextView via = (TextView) findViewById(R.id.via);
		TextView citta = (TextView) findViewById(R.id.citta);
		TextView provincia = (TextView) findViewById(R.id.provincia);
		TextView telefono = (TextView) findViewById(R.id.telefono);
		TextView email = (TextView) findViewById(R.id.email);
		TextView note = (TextView) findViewById(R.id.note);
		
		
		// Qualifica, Nome and Cognome are joined with single spaces into one view.
		cognome.setText(d.getQualifica()+" "+d.getNome()+" "+d.getCognome());
		tipo.setText(d.getTipo());
		via.setText(d.getVia());
		citta.setText(d.getCitta());
		provincia.setText(d.getProvincia());
		telefono.setText(d.getTelefono());
		email.setText(d.getEmail());
		note.setText(d.getNote());
		
		gridEmail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SEND with type text/plain, the single address in the EXTRA_EMAIL array, a
				// preset subject and a one-space body; the chooser lets the user pick the app.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			      emailIntent.setType("text/plain");

			      emailIntent
			            .putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{d.getEmail()});
			      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
			            "Diario Alimentare");
			      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
			            " ");


			   startActivity(Intent.createChooser(emailIntent, "Invia email..."));
			}
		});
		
		gridTelefono.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Without the telephony feature, only a toast is shown.
					if (_thisContext2.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
						try {
					       // ACTION_CALL dials directly rather than opening the dialer; if no
					       // activity handles it, the exception is ignored and nothing happens.
					       Intent callIntent = new Intent(Intent.ACTION_CALL);
					       callIntent.setData(Uri.parse("tel:"+d.getTelefono()));
					       startActivity(callIntent);
					   } catch (ActivityNotFoundException e) {
					   }

					}else Toast.makeText(_thisContext2, "Ci dispiace il suo device non supporta le chiamate!",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ris = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                super.onBackPressed();
                break;
            }
            default:
            {
                ris = super.onOptionsItemSelected(item);
            }
        }
        return ris;
    }

}
