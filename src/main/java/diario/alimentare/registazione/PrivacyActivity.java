/*
 * Shows the privacy terms and routes the registration flow on the user's answer. The email
 * received from the previous screen is kept in a field and, on acceptance, forwarded to
 * RegistratiPrimoPassaggioActivity while this screen closes. Refusal needs a second confirmation
 * in a dialog, and confirming it cancels this screen's result and returns to Login.
 */
package diario.alimentare.registazione;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import diario.alimentare.login.Login;
import diario.alimentare.utente.Utente;

import food.diary.R;

import org.json.JSONObject;

public class PrivacyActivity extends Activity {

	Button annullaBTN, confermaBTN;
	Activity _thisActivity;
	Context _thisContext;
	ProgressDialog dialog;
	SharedPreferences SharedPref;
	JSONObject jsonRegistrazione;
	Utente utente;
	String email = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_layout);
		_thisActivity = this;
		_thisContext = this;
		
		TextView decretoTV = (TextView) findViewById(R.id.textView3);
		// LinkMovementMethod makes links inside these two texts tappable; without it they would
		// render but not respond.
		decretoTV.setMovementMethod(LinkMovementMethod.getInstance());
		
		TextView allegatoB = (TextView) findViewById(R.id.textView4);
		allegatoB.setMovementMethod(LinkMovementMethod.getInstance());
		
		// May be null when the caller sent no email, and the next screen then proposes a device
		// account address instead.
		email=getIntent().getStringExtra("email");
		
		
		annullaBTN = (Button) findViewById(R.id.button1);
		confermaBTN = (Button) findViewById(R.id.button2);
		
		confermaBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i = new Intent(_thisContext,RegistratiPrimoPassaggioActivity.class);
				i.putExtra("email", email);
				startActivity(i);
				// Finishing removes the privacy screen from the back stack, so Back from the
				// registration form does not return here.
				finish();
				
				
				
			}
		});

		annullaBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						PrivacyActivity.this);
				dialog.setTitle("Conferma la tua scelta");
				dialog.setMessage("Sicuro che vuoi rifiutare i termini della privacy?");
				// Not cancelable, so the dialog closes only through Si or No.
				dialog.setCancelable(false);
				dialog.setPositiveButton("Si",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent returnIntent = new Intent();
								setResult(RESULT_CANCELED, returnIntent);
								finish();
								Intent i = new Intent(_thisActivity,
										Login.class);
								// CLEAR_TOP drops the activities above an existing Login instance,
								// so the user lands on Login after refusing.
								i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(i);
							}
						});
				dialog.setNegativeButton("No",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});

				dialog.show();
			}
		});
		
	}
}
