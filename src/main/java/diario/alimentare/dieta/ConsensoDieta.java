/*
 * Shows the consent text with two buttons. Accepting starts DietaPazienteActivity and finishes
 * this screen, so Back from the diet skips the consent. Refusing only finishes, returning to the
 * previous screen.
 */
package diario.alimentare.dieta;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import food.diary.R;

/**
 * Informed consent shown before a diet is given: refusing closes the screen, accepting opens the
 * diet screen in its place.
 */
public class ConsensoDieta extends Activity {

	Context _thisContext;
	Button accettaBTN, rifiutaBTN;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consenso_dieta_activity);
		// Kept in a field because inside the click listeners "this" refers to the listener, not to
		// the activity.
		_thisContext = this;

		ActionBar ab = getActionBar();
		ab.setTitle("Consenso informato");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));

		accettaBTN = (Button) findViewById(R.id.accetta_btn);
		rifiutaBTN = (Button) findViewById(R.id.rifiuto_btn);

		accettaBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(_thisContext, DietaPazienteActivity.class);
				startActivity(i);
				// Finishing right after the start removes the consent screen from the back stack.
				finish();
			}
		});

		rifiutaBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
