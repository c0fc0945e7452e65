/*
 * Sets up a shell screen for its subclasses. onCreate installs a fixed layout holding a drawer and
 * a content frame, then calls onCreateLayout, builds the drawer menu from the MySystemUtils groups
 * and children, wires the drawer toggle, and finally calls onCreateComplete. The overridden
 * setContentView fills only the content frame, so it works only once onCreate has found that
 * frame. A tap on a drawer entry maps the entry's text to a screen class. The options menu opens
 * the information screen, or logs out by wiping local data and restarting at Login.
 */
package diario.alimentare.command;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.SimpleExpandableListAdapter;

import diario.alimentare.alimento_confezionato.CreaNuovoAlimentoConfezionatoActivity;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.DiarioActivity;
import diario.alimentare.dieta.DietaPazienteActivity;
import diario.alimentare.home.HomeActivity;
import diario.alimentare.informazioni.InformazioniActivity;
import diario.alimentare.login.Login;
import diario.alimentare.nutrizionista.CodiceNutrizionistaActivity;
import diario.alimentare.nutrizionista.ControllaSeAssociato;
import diario.alimentare.profilo.ProfiloActivity;
import diario.alimentare.ricetta.CreaRicetta;
import diario.alimentare.utils.GraficiActivity;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.shared_pref.MySharedPref;

import food.diary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity di base con il menu laterale (drawer) e le voci informazioni e logout.
 * Le sottoclassi costruiscono la schermata in onCreateLayout: il loro layout viene messo nel
 * riquadro del drawer, anche quando chiamano setContentView piu' volte.
 */
public abstract class BasicMenuActivity extends FragmentActivity {

	/**
	 * Key shared by the group maps and the child maps; both "from" arrays of the adapter read it,
	 * so group and child text come from the same entry.
	 */
	private static final String VOCE = "voce";

	/**
	 * Created near the end of onCreate, so it is still null while onCreateLayout runs and becomes
	 * usable in onCreateComplete.
	 */
	protected ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	/**
	 * The frame that setContentView fills; it is found before onCreateLayout, so a subclass
	 * calling setContentView there finds it set.
	 */
	private FrameLayout contenuto;
	private ExpandableListView mDrawerList;

	/**
	 * Runs after the base layout exists but before the drawer list and toggle are set up; a
	 * subclass normally calls setContentView here.
	 */
	protected abstract void onCreateLayout(Bundle savedInstanceState);

	/**
	 * Runs last in onCreate, once the drawer menu and toggle are ready.
	 */
	protected abstract void onCreateComplete(Bundle savedInstanceState);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super because this class's own setContentView would inflate into contenuto, which
		// is still null at this point.
		super.setContentView(R.layout.basic_menu_layout);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		contenuto = (FrameLayout) findViewById(R.id.content_frame);

		onCreateLayout(savedInstanceState);

		// voci del menu: i titoli dei gruppi e, per ognuno, le sue sottovoci
		final ArrayList<String> listaHeader = MySystemUtils.listaHeader();
		// Every header must have an entry in listaFigli, because the loop below reads
		// listaFigli.get(header) without a check.
		final HashMap<String, List<String>> listaFigli = MySystemUtils.listaFigli(listaHeader);
		// gruppi and figli are parallel lists: index g of figli holds the children of group g,
		// which is the shape SimpleExpandableListAdapter expects.
		List<Map<String, String>> gruppi = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> figli = new ArrayList<List<Map<String, String>>>();
		for (String header : listaHeader) {
			HashMap<String, String> gruppo = new HashMap<String, String>();
			gruppo.put(VOCE, header);
			gruppi.add(gruppo);
			List<Map<String, String>> sottovoci = new ArrayList<Map<String, String>>();
			for (String figlio : listaFigli.get(header)) {
				HashMap<String, String> sottovoce = new HashMap<String, String>();
				sottovoce.put(VOCE, figlio);
				sottovoci.add(sottovoce);
			}
			figli.add(sottovoci);
		}

		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);
		// Groups use the platform's simple expandable row and children use the app's own row; both
		// put the VOCE text into text1.
		mDrawerList.setAdapter(new SimpleExpandableListAdapter(this, gruppi,
				android.R.layout.simple_expandable_list_item_1, new String[] { VOCE },
				new int[] { android.R.id.text1 }, figli, R.layout.home_drawer_listview_item,
				new String[] { VOCE }, new int[] { android.R.id.text1 }));
		mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The label is read again from the same lists the adapter was built from, so the
				// positions match. For example, groupPosition 1 and childPosition 0 give the first
				// child of the second header.
				String voce = listaFigli.get(listaHeader.get(groupPosition)).get(childPosition);
				Class<?> schermata = null;
				// Labels are matched exactly, case included: "Valori ideali" has a lower-case i.
				switch (voce) {
				case "Annota Pietanza":
					schermata = HomeActivity.class;
					break;
				case "Resoconto Giornaliero":
					schermata = DiarioActivity.class;
					break;
				case "Valori Personali":
					schermata = ProfiloActivity.class;
					break;
				case "Valori ideali":
					schermata = DietaPazienteActivity.class;
					break;
				case "Peso e Girovita":
					schermata = GraficiActivity.class;
					break;
				case "Inserisci Codice":
					schermata = CodiceNutrizionistaActivity.class;
					break;
				case "Richiedi Associazione":
					schermata = ControllaSeAssociato.class;
					break;
				case "Ricetta":
					schermata = CreaRicetta.class;
					break;
				case "Piatto Pronto":
					schermata = CreaNuovoAlimentoConfezionatoActivity.class;
					break;
				}
				// The drawer closes before any new screen starts, including when the chosen screen
				// is the current one.
				mDrawerLayout.closeDrawer(mDrawerList);
				// la voce della schermata gia' aperta chiude solo il menu
				if (schermata != BasicMenuActivity.this.getClass()) {
					startActivity(new Intent(BasicMenuActivity.this, schermata));
				}
				return true;
			}
		});

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu,
				R.string.drawer_open, R.string.drawer_close);
		// As the drawer listener, the toggle updates the home icon while the drawer opens and
		// closes.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// These two calls make the action bar icon tappable; the tap reaches
		// onOptionsItemSelected, where the toggle opens or closes the drawer.
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		onCreateComplete(savedInstanceState);
	}

	// il layout delle sottoclassi sostituisce solo il contenuto del riquadro, il drawer resta
	@Override
	public void setContentView(int layoutResID) {
		// Clearing the frame first makes a second call replace the previous layout instead of
		// stacking under it.
		contenuto.removeAllViews();
		// With attachToRoot set to true, the inflated views are added directly into contenuto.
		getLayoutInflater().inflate(layoutResID, contenuto, true);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after state restore makes the indicator match whether the drawer was left open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding the change lets the toggle refresh its indicator for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// DiarioActivity e ControllaSeAssociato passano qui solo le voci che il toggle non ha
		// gestito, per le quali questa chiamata restituisce di nuovo false
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// The toggle consumed the home-icon tap by opening or closing the drawer.
			return true;
		}
		switch (item.getItemId()) {
		case R.id.action_information:
			startActivity(new Intent(this, InformazioniActivity.class));
			return true;
		case R.id.action_logout:
			// Logout removes shared preferences, then the local database, then the app-wide data
			// held by ElencoCompletoPietanze.
			MySharedPref.deleteSharedPref(this);
			DatabaseHelper db = new DatabaseHelper(this);
			db.cancellaDb(this);
			db.close();
			((ElencoCompletoPietanze) getApplicationContext()).resetAll();
			Intent i = new Intent(this, Login.class);
			// NEW_TASK together with CLEAR_TASK finishes every activity of the task, so Back from
			// Login cannot return to a screen of the logged-out user.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			return true;
		default:
			// Any other item goes to the platform's handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
