package diario.alimentare.ricetta;

import android.app.ActionBar;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import diario.alimentare.diario.DiarioActivity_SectionsPagerAdapter;
import diario.alimentare.mangia.MangiaLaPietanzaFragment;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;
import diario.dati.server.UnitaDiMisura;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;

/*
 * Scelta della grammatura di un ingrediente da aggiungere alla ricetta.
 */
public class SelezionaGrammaturaRicettaActivity extends ListActivity implements
		OnClickListener {
	Pietanza pietanza;
	/**
	 * Not used within this class. The result is sent with RESULT_OK instead.
	 */
	public static int CODICE_SUCCESSO = 0;
	public static int CODICE_INSUCCESSO = 1;
	EditText quantitaIngredienteTotaleET;
	/**
	 * Upper limit in grams for the step buttons and for the quantity that is returned.
	 */
	Float MAX_VAL = 10000f; // Valore massimo inseribile.
	SharedPrefObject sharedPrefObject;
	public static Button mangiaBTN;
	public ProgressDialog dialog;
	ArrayList<HashMap<String, Object>> mappaPerListView;
	static Context _thisContext;
	static String giorno;
	static String fascia;
	static ArrayAdapter<String> spinnerArrayAdapter2;
	static ArrayList<String> fasceOrarie;

	// Restituisce all'activity chiamante la grammatura e l'id della pietanza
	public void aggiungiIngredienteAllaRicetta(Float grammi) {
		Intent output = new Intent();
		output.putExtra("grammi", grammi.toString());
		// Throws if the pietanza id is null, because toString is called on it directly.
		output.putExtra("id_pietanza",pietanza.getId().toString());

		setResult(RESULT_OK, output);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleziona_grammatura_ricetta);


		// Static context shared with the list adapter and listeners. newInstance can overwrite it
		// with another Context.
		_thisContext = this;

		// Recupero oggetto pietanza passato dall'activity precedente
		pietanza = (Pietanza) getIntent().getSerializableExtra("pietanza");

		// Customizzazione ActionBar!
		ActionBar ab = getActionBar();
		ab.setTitle(pietanza.getNome());
		ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2980b9")));
		ab.setDisplayHomeAsUpEnabled(true);
		
		quantitaIngredienteTotaleET = (EditText) findViewById(R.id.editText1);
		quantitaIngredienteTotaleET.setSingleLine(true);
		quantitaIngredienteTotaleET.setHorizontallyScrolling(false);
		
		// Controllo se esiste suggerimento di default per questa pietanza (da
		// parte del dietologo)
		ElencoCompletoPietanze elencoCompletoPietanze = (ElencoCompletoPietanze) getApplicationContext();
		// An empty string means there is no suggestion, and the field is left empty. The result is
		// compared with equals, so a null return would throw here.
		String grammiSuggeriti = elencoCompletoPietanze
				.verificaSeSuggeritoDietologo(pietanza.getId());
		// se esiste un suggerimento di default, lo stampo!
		if (!grammiSuggeriti.equals("")) {

			quantitaIngredienteTotaleET.setText(grammiSuggeriti);
		}

		// Runs at every onCreate, so giorno and fascia follow the time the screen was opened, not
		// the time of the click.
		initBottoneFasciaGiorno();

		mangiaBTN = (Button) findViewById(R.id.button1);
		mangiaBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Se e' presente una connessione Internet
				if (MySystemUtils.isConnected(_thisContext)) {
					// Leggo quantita' inserita dall'utente
					Float grammi=0.0f;
					// Float.parseFloat accepts forms such as "1e3" or "NaN". Any text it rejects
					// leaves grammi at its starting 0.0; only a quantity above 0 and up to MAX_VAL
					// is returned (NaN fails both comparisons).
					try{
						grammi = Float.parseFloat(quantitaIngredienteTotaleET.getText().toString());
					}catch(NumberFormatException c){
						c.printStackTrace();
					}
					// Faccio le verifiche sull'input..
					if ( grammi > 0.0f && grammi <= MAX_VAL)
						aggiungiIngredienteAllaRicetta(grammi);
					else
						Toast.makeText(_thisContext, "Inserisci una grammatura corretta!",
								Toast.LENGTH_SHORT).show();
					
				} else {
					// Connessione internet non e' presente
					MySystemUtils.stampaToast(_thisContext,
							"Connessione internet non trovata");
				}
			}
		});

		// Unita' di misura disponibili per la pietanza
		ArrayList<UnitaDiMisura> unitaMisuraAL = pietanza.getUnitaMisura();

		// Questa mappa verra' passata all'adapter per completare la listView...
		mappaPerListView = new ArrayList<HashMap<String, Object>>();

		/*
		 * Stampo quale e' l'unita di default
		 */
		System.out.println("unita di default " + pietanza.getTipoDefault());
		// Costruisco una riga per ogni unita' di misura
		for (int i = 0; i < unitaMisuraAL.size(); i++) {
			System.out.println("nome unita corrente: "
					+ unitaMisuraAL.get(i).getNome());
			// Each row map holds "nomeUnita", "unitaGrammi" and "img". The branches in the row
			// listeners match on "nomeUnita", so a unit name with no matching branch gives buttons
			// that do nothing.
			HashMap<String, Object> elem = new HashMap<String, Object>();

			// getView calls toString on "unitaGrammi" with no null check, so each unit must have a
			// non-null value.
			elem.put("nomeUnita", unitaMisuraAL.get(i).getNome());

			elem.put("unitaGrammi", unitaMisuraAL.get(i).getValore());
			Integer idImg = MySystemUtils.getIdIconUnitaDiMisura(unitaMisuraAL
					.get(i).getNome());
			elem.put("img", idImg);
			mappaPerListView.add(elem);
		}

		// Popolo la listView
		ArrayAdapter<HashMap<String, Object>> adapter = new ArrayAdapter<HashMap<String, Object>>(
				_thisContext, R.layout.riga_unita_mangia_listview, R.id.textView1,
				mappaPerListView) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Istanzio il layout relativo ad ogni istanza
				if (convertView == null) {
					// Recycled rows are reused as they are. Listeners are set again on every call,
					// so each button acts on the position of the row currently shown.
					convertView = LayoutInflater.from(_thisContext).inflate(
							R.layout.riga_unita_mangia_listview, null);

				}
				Button menoBTN = (Button) convertView.findViewById(R.id.button1);
				Button piuBTN = (Button) convertView.findViewById(R.id.button2);
				TextView unitario = (TextView) convertView
						.findViewById(R.id.idUnitario);
				Button menoMetaBTN = (Button) convertView
						.findViewById(R.id.button6);
				Button piuMetaBTN = (Button) convertView
						.findViewById(R.id.button3);
				ImageView icona = (ImageView) convertView
						.findViewById(R.id.imageView1);

				// "bottoneMeno" and "bottonePiu" are never put into the row maps, so these tags
				// are always set to null.
				menoBTN.setTag(mappaPerListView.get(position).get("bottoneMeno"));
				piuBTN.setTag(mappaPerListView.get(position).get("bottonePiu"));
				unitario.setTag(mappaPerListView.get(position).get("unitaGrammi"));
				// "img" always holds an Integer here, so this is a reference comparison with a
				// String and is always true. setImageResource then gets whatever id
				// getIdIconUnitaDiMisura returned.
				if (!(mappaPerListView.get(position).get("img") == ""))
					icona.setImageResource((Integer) mappaPerListView.get(
							position).get("img"));

				// Aggiungo " gr." ai grammi per unita' presi dalla mappa
				String textUnitario = mappaPerListView.get(position)
						.get("unitaGrammi").toString()
						+ " gr.";
				unitario.setText(textUnitario);
				// Associo listener al tasto che incrementa di 1/2 unita'.
				piuMetaBTN.setOnClickListener(new OnClickListener() {

					// Each listener keeps its own value field, but every click reloads it from the
					// text field first. The text field is the only real state.
					Float value = 0.0f;

					@Override
					public void onClick(View v) {
						// Un valore in notazione esponenziale viene azzerato
						if (quantitaIngredienteTotaleET.getText().toString()
								.contains("E")) {

							quantitaIngredienteTotaleET.setText("0.0");
						}

						if (quantitaIngredienteTotaleET.getText().toString()
								.equals("")) {
							quantitaIngredienteTotaleET.setText("0.0");
							value = 0.0f;
						} else {

							try {
								value = Float
										.parseFloat(quantitaIngredienteTotaleET
												.getText().toString());
								// The field is rewritten to 10000.0 and the value with it, so the
								// step below starts from 10000.
								if (value > MAX_VAL) {
									quantitaIngredienteTotaleET
											.setText("10000.0");
									value = MAX_VAL;
								}

							} catch (NumberFormatException e) {
								value = 0.0f;
								e.printStackTrace();

							}
						}

						// Caso di unita' di misura BICCHIERE
						if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bicchiere")) {

							// Half a glass is added only if the total stays within MAX_VAL.
							// Otherwise the value is left unchanged and the toast is shown.
							// Example: 9990 + 40/2 = 10010 is refused, while 9990 + 10/2 = 9995 is
							// written.
							if (value + pietanza.getBicchiere() / 2.0f <= MAX_VAL)
								value += pietanza.getBicchiere() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire piu' di 10kg");
							}

							// Written back in both cases. On a refused step this rewrites the
							// field with the value the click started from.
							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura CUCCHIAINO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaino")) {
							if (value + pietanza.getCucchiaino() / 2.0f <= MAX_VAL)
								value += pietanza.getCucchiaino() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire piu' di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura CUCCHIAIO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaio")) {
							if (value + pietanza.getCucchiaio() / 2.0f <= MAX_VAL)
								value += pietanza.getCucchiaio() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire piu' di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura GRAMMI
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Grammi")) {
							if (value + pietanza.getGrammi() / 2.0f <= MAX_VAL)
								value += pietanza.getGrammi() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire piu' di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura UNITA
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Unita")) {
							if (value + pietanza.getUnita() / 2.0f <= MAX_VAL)
								value += pietanza.getUnita() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire piu' di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Porzione
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Porzione")) {
							if (value + pietanza.getPorzione() / 2.0f <= MAX_VAL)
								value += pietanza.getPorzione() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Fetta
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Fetta")) {
							if (value + pietanza.getFetta() / 2.0f <= MAX_VAL)
								value += pietanza.getFetta() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Bustina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bustina")) {
							if (value + pietanza.getBustina() / 2.0f <= MAX_VAL)
								value += pietanza.getBustina() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Spicchio
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Spicchio")) {
							if (value + pietanza.getSpicchio() / 2.0f <= MAX_VAL)
								value += pietanza.getSpicchio() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Vasetto
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Vasetto")) {
							if (value + pietanza.getVasetto() / 2.0f <= MAX_VAL)
								value += pietanza.getVasetto() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Tazza
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazza")) {
							if (value + pietanza.getTazza() / 2.0f <= MAX_VAL)
								value += pietanza.getTazza() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Tazzina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazzina")) {
							if (value + pietanza.getTazzina() / 2.0f <= MAX_VAL)
								value += pietanza.getTazzina() / 2.0f;
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}

					}// Chiudo la onClick

				});
				// Associo listener al tasto che decrementa di 1/2 unita'
				menoMetaBTN.setOnClickListener(new OnClickListener() {

					Float value = 0.0f;

					@Override
					public void onClick(View v) {
						// Un valore in notazione esponenziale viene azzerato
						if (quantitaIngredienteTotaleET.getText().toString()
								.contains("E")) {

							quantitaIngredienteTotaleET.setText("0.0");
						}

						if (quantitaIngredienteTotaleET.getText().toString()
								.equals("")) {
							quantitaIngredienteTotaleET.setText("0.0");
							value = 0.0f;
						} else {

							try {
								value = Float
										.parseFloat(quantitaIngredienteTotaleET
												.getText().toString());
								if (value > MAX_VAL) {
									quantitaIngredienteTotaleET
											.setText("10000.0");
									value = MAX_VAL;
								}

							} catch (NumberFormatException e) {
								value = 0.0f;
								e.printStackTrace();

							}
						}

						// Caso di unita' di misura BICCHIERE
						if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bicchiere")) {

							// Defaults to zero, so a step that would go negative clamps to 0.0.
							Float tmp = 0.0f;

							// Steps down by half a unit. If that would go below zero, the field is
							// set to 0.0 rather than keeping its current value. Example: 10 - 40/2
							// gives 0.0, while 30 - 40/2 gives 10.0.
							if (value - pietanza.getBicchiere() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getBicchiere()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura CUCCHIAINO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaino")) {
							Float tmp = 0.0f;

							if (value - pietanza.getCucchiaino() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getCucchiaino()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura CUCCHIAIO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaio")) {
							Float tmp = 0.0f;

							if (value - pietanza.getCucchiaio() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getCucchiaio()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura GRAMMI
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Grammi")) {
							Float tmp = 0.0f;

							if (value - pietanza.getGrammi() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getGrammi()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura UNITA
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Unita")) {
							Float tmp = 0.0f;

							if (value - pietanza.getUnita() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getUnita()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Bustina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bustina")) {
							Float tmp = 0.0f;

							if (value - pietanza.getBustina() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getBustina()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Porzione
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Porzione")) {
							Float tmp = 0.0f;

							if (value - pietanza.getPorzione() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getPorzione()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Fetta
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Fetta")) {
							Float tmp = 0.0f;

							if (value - pietanza.getFetta() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getFetta()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Spicchio
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Spicchio")) {
							Float tmp = 0.0f;

							if (value - pietanza.getSpicchio() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getSpicchio()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Vasetto
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Vasetto")) {
							Float tmp = 0.0f;

							if (value - pietanza.getVasetto() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getVasetto()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Tazza
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazza")) {
							Float tmp = 0.0f;

							if (value - pietanza.getTazza() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getTazza()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Tazzina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazzina")) {
							Float tmp = 0.0f;

							if (value - pietanza.getTazzina() / 2.0f >= 0.0f) {
								tmp = value - pietanza.getTazzina()
										/ 2.0f;
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}

					}

				});
				// Associo listener al tasto che decrementa di 1 unita'
				menoBTN.setOnClickListener(new OnClickListener() {

					Float value = 0.0f;

					@Override
					public void onClick(View v) {
						// Un valore in notazione esponenziale viene azzerato
						if (quantitaIngredienteTotaleET.getText().toString()
								.contains("E")) {

							quantitaIngredienteTotaleET.setText("0.0");
						}

						if (quantitaIngredienteTotaleET.getText().toString()
								.equals("")) {
							quantitaIngredienteTotaleET.setText("0.0");
							value = 0.0f;
						} else {

							try {
								value = Float
										.parseFloat(quantitaIngredienteTotaleET
												.getText().toString());
								if (value > MAX_VAL) {
									quantitaIngredienteTotaleET
											.setText("10000.0");
									value = MAX_VAL;
								}

							} catch (NumberFormatException e) {
								value = 0.0f;
								e.printStackTrace();

							}
						}

						// Caso di unita' di misura BICCHIERE
						if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bicchiere")) {

							Float tmp = 0.0f;

							// Steps down by a full unit, with the same rule: a result below zero
							// becomes 0.0. Example: 50 - 200 gives 0.0.
							if (value - pietanza.getBicchiere() >= 0.0f) {
								tmp = value - pietanza.getBicchiere();
							}
							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura CUCCHIAINO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaino")) {
							Float tmp = 0.0f;

							if (value - pietanza.getCucchiaino() >= 0.0f) {
								tmp = value - pietanza.getCucchiaino();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura CUCCHIAIO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaio")) {
							Float tmp = 0.0f;

							if (value - pietanza.getCucchiaio() >= 0.0f) {
								tmp = value - pietanza.getCucchiaio();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura GRAMMI
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Grammi")) {
							Float tmp = 0.0f;

							if (value - pietanza.getGrammi() >= 0.0f) {
								tmp = value - pietanza.getGrammi();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura UNITA
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Unita")) {
							Float tmp = 0.0f;

							if (value - pietanza.getUnita() >= 0.0f) {
								tmp = value - pietanza.getUnita();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Bustina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bustina")) {
							Float tmp = 0.0f;

							if (value - pietanza.getBustina() >= 0.0f) {
								tmp = value - pietanza.getBustina();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Porzione
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Porzione")) {
							Float tmp = 0.0f;

							if (value - pietanza.getPorzione() >= 0.0f) {
								tmp = value - pietanza.getPorzione();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Fetta
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Fetta")) {
							Float tmp = 0.0f;

							if (value - pietanza.getFetta() >= 0.0f) {
								tmp = value - pietanza.getFetta();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Spicchio
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Spicchio")) {
							Float tmp = 0.0f;

							if (value - pietanza.getSpicchio() >= 0.0f) {
								tmp = value - pietanza.getSpicchio();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Vasetto
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Vasetto")) {
							Float tmp = 0.0f;

							if (value - pietanza.getVasetto() >= 0.0f) {
								tmp = value - pietanza.getVasetto();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Tazza
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazza")) {
							Float tmp = 0.0f;

							if (value - pietanza.getTazza() >= 0.0f) {
								tmp = value - pietanza.getTazza();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
						// Caso di unita' di misura Tazzina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazzina")) {
							Float tmp = 0.0f;

							if (value - pietanza.getTazzina() >= 0.0f) {
								tmp = value - pietanza.getTazzina();
							}

							quantitaIngredienteTotaleET.setText(tmp.toString());

						}
					}// Chiudo metodo onCLick relativo al tasto che decrementa
						// di 1 unita'

				});
				// Associo listener al tasto che incrementa di 1 unita'
				piuBTN.setOnClickListener(new OnClickListener() {

					Float value = 0.0f;

					@Override
					public void onClick(View v) {
						// Un valore in notazione esponenziale viene azzerato
						if (quantitaIngredienteTotaleET.getText().toString()
								.contains("E")) {

							quantitaIngredienteTotaleET.setText("0.0");
						}

						if (quantitaIngredienteTotaleET.getText().toString()
								.equals("")) {
							quantitaIngredienteTotaleET.setText("0.0");
							value = 0.0f;
						} else {

							try {
								value = Float
										.parseFloat(quantitaIngredienteTotaleET
												.getText().toString());
								if (value > MAX_VAL) {

									quantitaIngredienteTotaleET
											.setText("10000.0");
									value = MAX_VAL;
								}

							} catch (NumberFormatException e) {
								value = 0.0f;
								e.printStackTrace();
							}
						}

						// Caso di unita' di misura BICCHIERE
						if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bicchiere")) {
							// Adds a full unit only if the sum stays within MAX_VAL. Example: 9900
							// + 200 is refused and the field keeps 9900.0.
							if (value + pietanza.getBicchiere() <= MAX_VAL)
								value += pietanza.getBicchiere();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura CUCCHIAINO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaino")) {
							if (value + pietanza.getCucchiaino() <= MAX_VAL)
								value += pietanza.getCucchiaino();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura CUCCHIAIO
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Cucchiaio")) {
							if (value + pietanza.getCucchiaio() <= MAX_VAL)
								value += pietanza.getCucchiaio();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura GRAMMI
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Grammi")) {
							if (value + pietanza.getGrammi() <= MAX_VAL)
								value += pietanza.getGrammi();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura UNITA
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Unita")) {
							if (value + pietanza.getUnita() <= MAX_VAL)
								value += pietanza.getUnita();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Porzione
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Porzione")) {
							if (value + pietanza.getPorzione() <= MAX_VAL)
								value += pietanza.getPorzione();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Fetta
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Fetta")) {
							if (value + pietanza.getFetta() <= MAX_VAL)
								value += pietanza.getFetta();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Bustina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Bustina")) {
							if (value + pietanza.getBustina() <= MAX_VAL)
								value += pietanza.getBustina();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Spicchio
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Spicchio")) {
							if (value + pietanza.getSpicchio() <= MAX_VAL)
								value += pietanza.getSpicchio();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Vasetto
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Vasetto")) {
							if (value + pietanza.getVasetto() <= MAX_VAL)
								value += pietanza.getVasetto();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Tazza
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazza")) {
							if (value + pietanza.getTazza() <= MAX_VAL)
								value += pietanza.getTazza();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}
						// Caso di unita' di misura Tazzina
						else if (mappaPerListView.get(position).get("nomeUnita")
								.equals("Tazzina")) {
							if (value + pietanza.getTazzina() <= MAX_VAL)
								value += pietanza.getTazzina();
							else {
								MySystemUtils.stampaToast(_thisContext,
										"Non puoi inserire pi\uFFFD di 10kg");
							}

							quantitaIngredienteTotaleET.setText(value.toString());

						}

					}
				});

				return convertView;
			}

		};
		setListAdapter(adapter);


	}

	/**
	 * Builds a MangiaLaPietanzaFragment, not this activity, and passes the pietanza through the
	 * arguments under "pietanza". It also replaces the shared static context with c.
	 */
	public static MangiaLaPietanzaFragment newInstance(Context c,
			Pietanza pietanza, DiarioActivity_SectionsPagerAdapter adapter) {
		MangiaLaPietanzaFragment f = new MangiaLaPietanzaFragment(adapter);
		Bundle b = new Bundle();
		b.putSerializable("pietanza", pietanza);
		f.setArguments(b);
		_thisContext = c;
		
		return f;
	}

	/**
	 * Sets the static day to "Oggi" and picks the meal slot from the device's current hour. It is
	 * static, so it changes the values seen by every instance and by newInstance callers.
	 */
	public static void initBottoneFasciaGiorno() {

		giorno="Oggi";

		int ora = new GregorianCalendar().get(GregorianCalendar.HOUR_OF_DAY);

		// Hours run 0 to 23. Hour 0 fails the first test, so both hour 0 and hours 23 give "Dopo
		// cena". For example, 3 gives "Notturno", 4 gives "Colazione" and 22 gives "Cena".
		if (ora > 0 && ora < 4)
			fascia = "Notturno";
		else if (ora >= 4 && ora < 10)
			fascia = "Colazione";
		else if (ora >= 10 && ora < 12)
			fascia = "Spuntino";
		else if (ora >= 12 && ora < 16)
			fascia = "Pranzo";
		else if (ora >= 16 && ora < 19)
			fascia = "Merenda";
		else if (ora >= 19 && ora < 23)
			fascia = "Cena";
		else
			fascia = "Dopo cena";

	}

	/**
	 * Required by the OnClickListener interface. The buttons use their own listeners, so this does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ritorno;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up arrow behaves like Back. No result is set, so the caller gets its cancelled
			// result.
			super.onBackPressed();
			ritorno = true;
			break;

		default:
			ritorno = super.onOptionsItemSelected(item);
			break;
		}

		return ritorno;
	}

}
