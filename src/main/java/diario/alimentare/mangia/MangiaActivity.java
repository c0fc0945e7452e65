package diario.alimentare.mangia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import diario.alimentare.diario.DiarioActivity_SectionsPagerAdapter;
import diario.alimentare.utils.SharedData;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;

import food.diary.R;

/**
 * Schermata della pietanza scelta: la prima pagina per mangiarla, la seconda con le informazioni
 * nutrizionali. L'id della pietanza arriva come stringa nell'extra "id_pietanza"; dal diario
 * arriva anche l'adapter dei giorni, che riceve la pietanza mangiata.
 */
public class MangiaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mangia_layout);

		// "id_pietanza" must be a decimal string; a missing or non-numeric value throws
		// NumberFormatException.
		final Pietanza pietanza = ((ElencoCompletoPietanze) getApplicationContext())
				.getPietanzaFromSparseArray(Integer.parseInt(getIntent().getStringExtra("id_pietanza")));
		// null quando la schermata non e' aperta dal diario
		final DiarioActivity_SectionsPagerAdapter adapter = SharedData.getIntentData(getIntent())
				.getObject("adapter", DiarioActivity_SectionsPagerAdapter.class);

		getActionBar().setTitle(pietanza.getNome());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentPagerAdapter keeps pages it has created, so getItem runs once per position while
		// they are kept.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				if (position == 0) {
					return MangiaLaPietanzaFragment.newInstance(MangiaActivity.this, pietanza, adapter);
				}
				return InfoNutrizionaliFragment.newInstance(MangiaActivity.this, pietanza);
			}

			@Override
			public int getCount() {
				// Must match the positions handled in getItem and getPageTitle.
				return 2;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				if (position == 0) {
					return "Mangia";
				}
				return "Info nutrizionali";
			}
		});
	}
}
