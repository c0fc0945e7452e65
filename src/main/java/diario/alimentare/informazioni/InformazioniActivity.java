/*
 * Shows the information screen with a titled action bar and an up arrow. Tapping one text view
 * sends a mail intent addressed to a fixed support address with a preset subject, and the up arrow
 * acts as the back button.
 */
package diario.alimentare.informazioni;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import food.diary.R;

public class InformazioniActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.informazioni_layout);
        getActionBar().setTitle("Informazioni");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        
        TextView mailTo = (TextView) findViewById(R.id.textView2);
  
		mailTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mailClient = new Intent(Intent.ACTION_VIEW);
				// The intent names a package and class explicitly, so it resolves only to that
				// compose activity and no app chooser is shown.
				mailClient.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				mailClient.putExtra(Intent.EXTRA_SUBJECT, "Richiesta informazione su Diario Alimentare dall'App Android");
				mailClient.setData(Uri.parse("supporto@servizio.example"));
				startActivity(mailClient);
			}
		});
	}
	
 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
     
            // The up arrow is handled as a plain back press, which returns to whichever activity
            // opened this one rather than to a fixed parent.
            case android.R.id.home:
  
            	super.onBackPressed();

            	
                return true;
      
            default:
                return super.onOptionsItemSelected(item);
        }
        
 }

}
