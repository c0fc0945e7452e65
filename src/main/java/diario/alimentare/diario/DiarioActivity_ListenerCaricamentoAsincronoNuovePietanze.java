package diario.alimentare.diario;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

/**
 * When the first (oldest) page is reached, downloads the days before it without a dialog; only
 * one download runs at a time, because the task clears taskCorrente when it ends.
 */
public class DiarioActivity_ListenerCaricamentoAsincronoNuovePietanze extends
		ViewPager.SimpleOnPageChangeListener {

	private final DiarioActivity diarioActivity;

	public DiarioActivity_ListenerCaricamentoAsincronoNuovePietanze(DiarioActivity diarioActivity) {
		this.diarioActivity = diarioActivity;
	}

	@Override
	public void onPageSelected(int position) {
		// Page 0 is the oldest loaded day; a null taskCorrente means no download is running.
		if (position == 0 && diarioActivity.taskCorrente == null) {
			// il giorno prima del piu' vecchio caricato
			Calendar cal = Calendar.getInstance();
			// Assumes the list is not empty and that index 0 holds the oldest day.
			cal.setTime(diarioActivity.mSectionsPagerAdapter.getPietanze().get(0).getDataParsed());
			cal.add(Calendar.DATE, -1);
			diarioActivity.taskCorrente = new DiarioActivity_ScaricaGiorniDiarioTask(
					diarioActivity, cal.getTime(), false);
			diarioActivity.taskCorrente.execute("");
		}
	}
}
