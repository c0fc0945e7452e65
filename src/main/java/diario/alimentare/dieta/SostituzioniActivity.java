/*
 * Displays the substitutions layout under a titled, coloured action bar whose up arrow behaves
 * like Back.
 */
package diario.alimentare.dieta;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import food.diary.R;

/**
 * Fixed text on how to swap the foods of the diet with equivalent ones.
 */
public class SostituzioniActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sostituzioni);

		ActionBar ab = getActionBar();
		ab.setTitle("Sostituzioni");
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		// The up arrow is shown, and its taps arrive as android.R.id.home.
		ab.setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Goes back to whichever screen opened this one, not to a fixed parent.
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
