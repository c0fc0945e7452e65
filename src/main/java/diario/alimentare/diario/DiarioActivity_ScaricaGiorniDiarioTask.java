/*
 * Downloads diary days ending at a requested date from the server on a background thread and loads
 * them into the diary activity's view pager. onPreExecute builds a progress dialog and shows it
 * only when asked to. doInBackground posts the end date with the stored credentials and keeps the
 * raw reply. onPostExecute parses the reply with ParsaDatiGiornalieri, then either creates the
 * pager adapter on the first load or puts the new days in front of the existing ones. The errore
 * flag carries a background failure to the UI step, and the activity's taskCorrente is cleared at
 * the end of onPostExecute whatever the outcome.
 */
package diario.alimentare.diario;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;

public class DiarioActivity_ScaricaGiorniDiarioTask extends AsyncTask<String, Integer, String> {
	
	/**
	 * Last day of the requested range; the parser derives every day key from this date and an
	 * offset.
	 */
	private final Date dataFinaleRichiesta;
	
	private final DiarioActivity diarioActivity;
	
	
	public DiarioActivity_ScaricaGiorniDiarioTask(DiarioActivity diarioActivity) {
		// Requests the days ending today and shows the progress dialog.
		this(diarioActivity, new Date(),true);
	}

	public DiarioActivity_ScaricaGiorniDiarioTask(DiarioActivity diarioActivity, Date dataFinale,boolean usaDialog) {
		super();
		this.diarioActivity = diarioActivity;
		this.dataFinaleRichiesta = dataFinale;
		this.flagDialog=usaDialog;
	}


	/**
	 * Always created in onPreExecute, even when it is not shown, so onPostExecute can dismiss it
	 * without checking.
	 */
	ProgressDialog dialog;
	private boolean flagDialog;
	String response = null;
	/**
	 * Set on the worker thread when there is no connectivity or anything throws; onPostExecute
	 * reads it on the UI thread to pick the error toast.
	 */
	private boolean errore = false;

	@Override
	protected void onPreExecute() {
	    dialog = new ProgressDialog(diarioActivity._thisContext);
	    dialog.setTitle("Invio informazioni in corso");
	    dialog.setMessage("Attendi qualche istante...");
	    if(flagDialog)
	    dialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {
		// When offline the placeholder return value is never parsed, because errore already routes
		// onPostExecute to the toast.
		if (!MySystemUtils.isConnected(diarioActivity.getApplicationContext())) {
			errore = true;
			return "xxxx";

		}
		JSONObject json = new JSONObject();
		try {
			json.put("date", MySystemUtils.getData(dataFinaleRichiesta, 0));
			System.out.println(MySystemUtils.getData(dataFinaleRichiesta, 0));
			SharedPrefObject sharedPrefObject = MySharedPref
					.getSharedPrefObject(diarioActivity._thisContext);
			HttpConnection hc = new HttpConnection(diarioActivity._thisContext, "POST",
					"https://food-log.example/API/diario.php");
			// If anything throws before this assignment, response stays null and errore is true,
			// so the null is never parsed.
			response = hc.Connection(sharedPrefObject.getUDID(),
					sharedPrefObject.getPassword(),
					sharedPrefObject.getEmail(), sharedPrefObject.getSessionKey(),
					json);
		} catch (Throwable t) {
			errore = true;
		}
		System.out.println("****" + response);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		
	
		try {
			dialog.dismiss();
			if (errore) {
				MySystemUtils.stampaToast(diarioActivity,
						"Errore di caricamento dati: connessione assente");


			} else {
				// Only "true" and "false" in "risposta" are handled; any other value shows nothing
				// and just clears the task.
				JSONObject risposta = new JSONObject(result);
				String esito = risposta.getString("risposta");
				if (esito.equals("true")) {
					JSONObject dati = new JSONObject(risposta.getString("dati"));
					ArrayList<DatiPietanzeGiornaliere> giorni = ParsaDatiGiornalieri
							.parsaDatiGiornalieri(dati, dataFinaleRichiesta);
					// Reversed so the pages run in the opposite order from the parser's offsets,
					// leaving the end date's day at the last index.
					Collections.reverse(giorni);
					if (diarioActivity.mSectionsPagerAdapter == null) {
						// setup iniziale
						diarioActivity.mSectionsPagerAdapter = new DiarioActivity_SectionsPagerAdapter(
								diarioActivity, diarioActivity.getSupportFragmentManager(), giorni);
						diarioActivity.mViewPager = (ViewPager) diarioActivity
								.findViewById(R.id.pager);
						// On first setup the pager jumps to position giorni.size(), one past the
						// last index, which the pager clamps to the last page.
						diarioActivity.mViewPager
								.setAdapter(diarioActivity.mSectionsPagerAdapter);
						// ultimo item-nuoviDati
						diarioActivity.mViewPager.setCurrentItem(giorni.size());
						// The listener is installed only on the first load, so later batches reuse
						// it.
						diarioActivity.mViewPager
								.setOnPageChangeListener(new DiarioActivity_ListenerCaricamentoAsincronoNuovePietanze(
										diarioActivity));
					} else {
						// aggiunge i giorni scaricati in testa a quelli esistenti
						int i = diarioActivity.mViewPager.getCurrentItem();
						// The new days go in front, which shifts every old page up by
						// giorni.size(); for example, viewing page 2 and adding 7 days moves the
						// pager to page 9, so the same day stays on screen.
						diarioActivity.mSectionsPagerAdapter.aggiungiPietanze(giorni);
						// setto la pagina sullo scarto di nuovi elementi inseriti
						diarioActivity.mViewPager.setCurrentItem(i + giorni.size(), false);

					}
				} else if (esito.equals("false")) {
					// The server answered but refused the request.
					MySystemUtils.stampaToast(diarioActivity._thisContext,
							"Dati NON aggiornati");
				}

			}
		} catch (Throwable e) {
			// JSON errors, parser errors and pager failures all end here with the same toast.
			e.printStackTrace();
			MySystemUtils.stampaToast(diarioActivity._thisContext,
					"Dati NON aggiornati");
		} finally {
			// Runs in the finally block, so it is cleared on success, error and exception alike.
			diarioActivity.taskCorrente = null;
		}
	}
}
