/*
 * Displays the advice layout under a titled, coloured action bar whose up arrow behaves like Back.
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
 * Fixed text with general advice for following the diet.
 */
public class ConsigliActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consigli);

		ActionBar ab = getActionBar();
		ab.setTitle("Consigli");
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
