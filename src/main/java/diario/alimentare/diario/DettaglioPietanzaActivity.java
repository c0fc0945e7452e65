/*
 * Shows the details of one eaten dish and lets the user delete it from the diary or toggle it as a
 * favourite. onCreate reads the dish, its display strings and the caller's list objects from a
 * shared intent bundle, then looks up the full dish in the local database. Each button starts an
 * AsyncTask that shows a progress dialog, posts a JSON request to the server in the background
 * using credentials from shared preferences, and on a "true" answer updates local state and closes
 * the activity. The favourite value sent is held in the activity field pref, which the click
 * handler must set before the task runs.
 */
package diario.alimentare.diario;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.alimentare.utils.SharedData;
import diario.alimentare.utils.SharedIntentBundle;
import diario.dati.server.Pietanza;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import org.json.JSONObject;

public class DettaglioPietanzaActivity extends Activity {
	/**
	 * Reloaded from shared preferences inside each background task just before the request.
	 */
	SharedPrefObject sharedPrefObject;
	/**
	 * Dish loaded from the local database in onCreate; null when the lookup fails or finds
	 * nothing, and the button handlers depend on it being non-null.
	 */
	Pietanza p;
	Context _thisContext;

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ritorno = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation runs the normal back behaviour and then also finishes the activity
			// explicitly.
			super.onBackPressed();
			finish();
			break;

		default:
			ritorno = super.onOptionsItemSelected(item);
			break;
		}
		return ritorno;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_thisContext = this;
		setContentView(R.layout.dettaglio_pietanza_activity);

		final ActionBar mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#2980b9")));
		mActionBar.setTitle("Dettagli Pietanza Mangiata");

		final TextView nomeTV = (TextView) findViewById(R.id.nomePietanza);
		final TextView quantitaTv = (TextView) findViewById(R.id.quantitamangiata);
		final TextView calorieTV = (TextView) findViewById(R.id.textView3);

		final TextView proteineTV = (TextView) findViewById(R.id.textView5);
		final TextView carboidratiTV = (TextView) findViewById(R.id.TextView03);

		final TextView grassiTV = (TextView) findViewById(R.id.TextView04);
		final Button eliminaPietanza = (Button) findViewById(R.id.eliminaButton);
		final Button aggiungiPreferito = (Button) findViewById(R.id.preferitoBTN);

		final Intent i = getIntent();
		// The bundle carries live objects from the calling screen (entry, list view, fragment,
		// adapter), so the delete task can update that screen's list directly.
		final SharedIntentBundle sharedIntentBundle = SharedData
				.getIntentData(i);

		final PietanzaMangiata pMangiata = sharedIntentBundle.getObject(
				"pietanza-mangiata", PietanzaMangiata.class);
		final String nomePietanza = sharedIntentBundle.getString("nomepietanza");
		final String quantitaPietanza = sharedIntentBundle
				.getString("quantitapietanza");
		final int positionLista = sharedIntentBundle
				.getInt("position-list-items");
		final String caloriepietanza = sharedIntentBundle
				.getString("caloriepietanza");
		final boolean eliminato = sharedIntentBundle.getBoolean("eliminato");
		final EntryItem entryItem = sharedIntentBundle.getObject("entry-item",
				EntryItem.class);
		final ListView listView = sharedIntentBundle.getObject("listView",
				ListView.class);
		final DiarioActivity_DummySectionFragment fragment = sharedIntentBundle
				.getObject("fragment",
						DiarioActivity_DummySectionFragment.class);
		final EntryAdapter adapter = sharedIntentBundle.getObject("adapter",
				EntryAdapter.class);

		// An entry already marked deleted cannot be deleted again from here.
		if (eliminato) {
			eliminaPietanza.setVisibility(View.INVISIBLE);
		}

		p = new Pietanza();
		// recupera la pietanza dal database locale
		final DatabaseHelper db = new DatabaseHelper(_thisContext);
		try {
			// If the lookup throws, p becomes null like a dish that is not found, so the buttons
			// are hidden below.
			p = db.getPietanza(pMangiata.getIdPietanza());
		} catch (final DiarioException e) {
			e.printStackTrace();
			p = null;
		}

		// The helper is needed only for this single lookup and is closed right after it.
		db.close();

		nomeTV.setText(nomePietanza);
		quantitaTv.setText(quantitaPietanza);
		calorieTV.setText(caloriepietanza + " cal.");

		// Nutrient values come from the eaten-dish record in the bundle, not from the database
		// dish, so they display even when p is null.
		proteineTV.setText(pMangiata.getProteine() + " gr. ");
		carboidratiTV.setText(pMangiata.getCarboidrati() + " gr. ");
		grassiTV.setText(pMangiata.getLipidi() + " gr. ");

		// Both actions need the database dish for its id and favourite flag; without it both
		// buttons are hidden in the else branch.
		if (p != null) {
			if (p != null) {

				if (p.isPreferito()) {
					aggiungiPreferito.setText("Rimuovi dai preferiti");
				} else {
					aggiungiPreferito.setText("Aggiungi ai preferiti");
				}
			}

			eliminaPietanza.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					final CancellaPietanzaDiarioTask cancellaPietanzaTask = new CancellaPietanzaDiarioTask(
							positionLista, true, entryItem, listView, fragment,
							adapter);
					cancellaPietanzaTask.execute();
				}
			});

			aggiungiPreferito.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					if (p != null) {
						if (p.isPreferito()) {
							// pref is the value the server should store: a dish that is currently
							// a favourite sends 0 (remove), and one that is not sends 1 (add).
							pref = 0;
						} else {
							pref = 1;
						}
						new PreferitoPietanzaTask(p.isPreferito(), p)
								.execute();
					}
				}

			});
		} else {
			aggiungiPreferito.setVisibility(View.INVISIBLE);
			eliminaPietanza.setVisibility(View.INVISIBLE);

		}
	}

	/**
	 * Sends a delete request for the shown dish on the entry's date; on success marks the entry as
	 * deleted in the caller's list and closes the screen.
	 */
	public class CancellaPietanzaDiarioTask extends
			AsyncTask<String, Integer, String> {
		ProgressDialog dialog;
		private int positionLista;
		String response = null;
		private boolean flagDialog;
		private EntryItem entryItem;
		private boolean errore = false;
		private ListView listView;
		private EntryAdapter adapter;
		private DiarioActivity_DummySectionFragment fragment;

		public CancellaPietanzaDiarioTask(final int positionLista,
				final boolean flagDialog, final EntryItem entryItem,
				final ListView listView,
				final DiarioActivity_DummySectionFragment fragment,
				final EntryAdapter adapter) {
			this.positionLista = positionLista;
			this.flagDialog = flagDialog;
			this.entryItem = entryItem;
			this.listView = listView;
			this.adapter = adapter;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DettaglioPietanzaActivity.this);
			dialog.setTitle("Invio informazioni in corso");
			dialog.setMessage("Attendi qualche istante...");
			// The dialog is always created even when not shown, because onPostExecute dismisses it
			// unconditionally.
			if (flagDialog) {
				dialog.show();
			}
		}

		protected String doInBackground(final String... urls) {

			if (MySystemUtils
					.isConnected(DettaglioPietanzaActivity.this
							.getApplicationContext())) {
				// flag is 1 when the entry is still active and 0 when it is already marked
				// deleted; for example an active entry sends flag 1 together with its date and the
				// dish id.
				int elimina = 0;
				if (!entryItem.eliminato) {
					elimina = 1;
				}

				final JSONObject json = new JSONObject();
				try {
					String dataDaInviare = entryItem.pietanza
							.getDataMangiataEffettivamente();

					json.put("data", dataDaInviare);
					json.put("flag", elimina);
					json.put("idpietanza", p.getId());

					sharedPrefObject = MySharedPref
							.getSharedPrefObject(_thisContext);

					final HttpConnection hc = new HttpConnection(_thisContext,
							"POST",
							"https://app-server.example/API/aggiungirimuovipietanza.php");
					response = hc.Connection(sharedPrefObject.getUDID(),
							sharedPrefObject.getPassword(),
							sharedPrefObject.getEmail(),
							sharedPrefObject.getSessionKey(), json);

				} catch (final Throwable t) {
					// Any failure, including JSON building or the network call, only sets errore;
					// response stays as it was and onPostExecute reports the problem.
					errore = true;
				}
				System.out.println("****" + response);
			} else {
				errore = true;
				// Offline case: errore is set as well, so this placeholder text is never parsed as
				// JSON.
				response = "xxxx";

			}
			return response;

		}

		@Override
		protected void onPostExecute(final String result) {

			// The server reply must be JSON with a string field "risposta"; "true" marks the
			// shared entry deleted and refreshes the caller's adapter, "false" shows a toast, and
			// any other value just closes the dialog and leaves the screen open. A reply that
			// cannot be parsed falls into the catch and also shows a toast.
			try {
				JSONObject json;
				dialog.dismiss();

				if (errore) {
					MySystemUtils.stampaToast(DettaglioPietanzaActivity.this,
							"Impossibile cancellare la pietanza. Connessione assente.");
				} else {
					json = new JSONObject(result);
					final String esito = json.getString("risposta");

					if (esito.equals("true")) {
						entryItem.eliminato = true;
						adapter.notifyDataSetChanged();

						finish();

					} else if (esito.equals("false")) {
						MySystemUtils.stampaToast(
								DettaglioPietanzaActivity.this,
								"Impossibile cancellare la pietanza");
					}
				}

			} catch (final Throwable e) {
				e.printStackTrace();
				MySystemUtils.stampaToast(DettaglioPietanzaActivity.this,
						"Impossibile cancellare la pietanza");
			}
		}
	}

	/**
	 * Shared between the favourite click handler, which writes it, and PreferitoPietanzaTask,
	 * which sends it; it stays 0 until a click sets it.
	 */
	int pref = 0;

	/**
	 * Toggles the dish's favourite state on the server; its own p is the same dish object that the
	 * activity passes in.
	 */
	public class PreferitoPietanzaTask extends
			AsyncTask<String, Integer, String> {
		ProgressDialog dialog;
		String response = null;
		private boolean preferito;
		private Pietanza p;
		private boolean errore = false;

		public PreferitoPietanzaTask(final boolean preferito, final Pietanza p) {
			this.preferito = preferito;
			this.p = p;

		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(DettaglioPietanzaActivity.this);
			dialog.setTitle("Invio informazioni in corso");
			dialog.setMessage("Attendi qualche istante...");
			dialog.show();
		}

		protected String doInBackground(final String... urls) {
			if (MySystemUtils
					.isConnected(DettaglioPietanzaActivity.this
							.getApplicationContext())) {

				final JSONObject json = new JSONObject();
				try {
					// Reads the outer field, so the value sent is whatever the click handler set
					// last.
					json.put("preferito", pref);
					json.put("idpietanza", p.getId());

					sharedPrefObject = MySharedPref
							.getSharedPrefObject(_thisContext);

					final HttpConnection hc = new HttpConnection(_thisContext,
							"POST",
							"https://app-server.example/API/preferito.php");
					response = hc.Connection(sharedPrefObject.getUDID(),
							sharedPrefObject.getPassword(),
							sharedPrefObject.getEmail(),
							sharedPrefObject.getSessionKey(), json);

				} catch (final Throwable t) {
					errore = true;
				}
				System.out.println("****" + response);

			} else {
				response = "xxxx";
				errore = true;
			}
			return response;

		}

		@Override
		protected void onPostExecute(final String result) {

			try {
				JSONObject json;
				dialog.dismiss();

				if (errore) {
					MySystemUtils
							.stampaToast(DettaglioPietanzaActivity.this,
									"Impossibile aggiungere l'alimento ai preferiti Connessione assente.");
				} else {
					json = new JSONObject(result);
					final String esito = json.getString("risposta");

					// The local favourite flag is flipped only after the server confirms, keeping
					// the database in step with the server.
					if (esito.equals("true")) {

						// Marks the home screen for reload so it reflects the changed favourite
						// list.
						MySharedPref.setReloadHome(_thisContext, true);

						if (p.isPreferito()) {
							p.setPreferito(false);
						} else {
							p.setPreferito(true);
						}

						// The flipped flag is written back to the local database before the
						// activity finishes.
						final DatabaseHelper db2 = new DatabaseHelper(
								_thisContext);
						db2.updatePietanzaDB(p);
						db2.close();

						finish();

					} else if (esito.equals("false")) {
						MySystemUtils.stampaToast(
								DettaglioPietanzaActivity.this,
								"Operazione non riuscita riprovare piu tardi");
					}
				}

			} catch (final Throwable e) {
				e.printStackTrace();
				MySystemUtils.stampaToast(DettaglioPietanzaActivity.this,
						"Operazione non riuscita riprovare piu tardi");
			}
		}
	}
}
