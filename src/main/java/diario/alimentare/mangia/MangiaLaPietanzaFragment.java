/*
 * Screen for logging one dish that was eaten. The dish comes from the fragment arguments, and the
 * user sets a gram quantity by typing or with per-unit "+1" and "+½" row buttons. Each edit of the
 * quantity refreshes a label showing that portion as a percentage of the user's total metabolism.
 * A dialog picks the day ("Oggi" or "Ieri") and the meal slot, which are kept in static fields
 * shared by every instance. On the eat button the entry goes to MangiaTask when online; offline it
 * is stored as a MangiaCodaObj in the local database queue and the activity is finished.
 * newInstance must run before the view is created, because it sets the static context used for
 * database access and toasts.
 */
package diario.alimentare.mangia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.DiarioActivity_SectionsPagerAdapter;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Fascia;
import diario.dati.server.Pietanza;
import diario.dati.server.UnitaDiMisura;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * The constructor takes the pager adapter, which Android cannot supply when it recreates the
 * fragment: it then uses the empty constructor and the adapter stays null. The lint warning for
 * the constructor with arguments is suppressed here.
 */
@SuppressLint("ValidFragment")
public class MangiaLaPietanzaFragment extends ListFragment implements View.OnClickListener{
	DiarioActivity_SectionsPagerAdapter adapter;
	/**
	 * Upper limit in grams (10000 g, the "10kg" in the toasts). The eat button's online and
	 * offline checks and every row button test against it.
	 */
	Float MAX_VAL = 10000f;
	/**
	 * Keys of each row map. getView reads the same keys back as the literals "nomeUnita" and
	 * "unitaGrammi", so a rename must change both places.
	 */
	private static final String NOME_UNITA="nomeUnita",UNITA_GRAMMI="unitaGrammi";
	public Button sceltaBTN,mangiaBTN;
	SharedPrefObject sharedPrefObject;
	Pietanza pietanza;
	/**
	 * One map per unit of measure other than "Grammi", in the order of the dish's unit list. A
	 * row's list position indexes straight into this list, and its click handlers use that index
	 * to find the unit name.
	 */
	ArrayList<HashMap<String, Object>> mappaPerListView ;
	EditText quantitaIngredienteTotaleET;
	View v;
	public ProgressDialog dialog;
	/**
	 * Date parts used only by the offline save. They keep these defaults, or the last values
	 * written, when giorno is neither "Oggi" nor "Ieri". The hour fields are shadowed by locals in
	 * the save code.
	 */
	int year=2013,day=1,month=1,ore,minuti,secondi;
	String timestamp;
	/**
	 * Static, so the context passed to the latest newInstance call is used by every instance.
	 * aggiornaLabelRiepilogo, the queue insert and the row toasts all read it.
	 */
	static Context _thisContext;
	/**
	 * Shared by all instances. initBottoneFasciaGiorno resets them on each view creation, the
	 * dialog's "fatto" button overwrites them, and the offline save reads them.
	 */
	static String fascia,giorno;
	/**
	 * Replaced with a new adapter each time the day spinner's selection changes.
	 */
	static  ArrayAdapter<String> spinnerArrayAdapter2;

	public MangiaLaPietanzaFragment(){
	}

	public MangiaLaPietanzaFragment(DiarioActivity_SectionsPagerAdapter adapter){
		this.adapter=adapter;
	}

	/**
	 * Runs after every change to the quantity field, including changes made by setText in this
	 * class. Each run opens and closes a DatabaseHelper to read the current user's total
	 * metabolism, so v and _thisContext must already be set.
	 */
	private void aggiornaLabelRiepilogo(Pietanza p){
		TextView fabbisognoGiornalieroTV=(TextView) v.findViewById(R.id.fabbisogno_giornalieroTextView);
		DatabaseHelper dataBase=new DatabaseHelper(_thisContext);
		Utente utente=dataBase.getUtente();
		dataBase.close();
		String metabolismoTot=utente.getMetabolismoTotale();
		Float metabolismoTotFloat=Float.parseFloat(metabolismoTot);
		Float percentualeGiornaliera = Float.valueOf(0f);
		try {
			
			// The dish's calories for the quantity typed (per 100 g, scaled by grams/100) are divided
			// by the user's total metabolism from the database; 500 kcal against 2000 shows
			// "25.00 %". An empty or non-numeric field clears the label instead.
			percentualeGiornaliera = 100f *(p.getCalorie()*Float.parseFloat(quantitaIngredienteTotaleET.getText().toString())/100f) / metabolismoTotFloat;
			// String.format uses the default locale, so an Italian locale prints a decimal comma
			// (e.g. "25,00").
			String percentualeFormattata=String.format("%.02f", percentualeGiornaliera);
			fabbisognoGiornalieroTV.setText("Il "+percentualeFormattata+" % del tuo fabbisogno giornaliero ");
		} catch (NumberFormatException e) {
			fabbisognoGiornalieroTV.setText("");
			e.printStackTrace();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is not attached here; the fragment framework adds the returned view itself.
		v=inflater.inflate(R.layout.mangia_la_pietanza, container, false);

		final Button buttonCancellaTestoEdittext =(Button)v.findViewById(R.id.buttonCancellaTestoEdittext);
		final TextView fabbisognoGiornalieroTV=(TextView) v.findViewById(R.id.fabbisogno_giornalieroTextView);

		// The arguments must hold the dish under the key "pietanza", as newInstance stores it.
		pietanza=(Pietanza) getArguments().getSerializable("pietanza");
		quantitaIngredienteTotaleET = (EditText)v.findViewById(R.id.editText1);
		quantitaIngredienteTotaleET.setSingleLine(true);
		quantitaIngredienteTotaleET.setHorizontallyScrolling(false);

		// Only afterTextChanged does work: it recomputes the percentage label from the field's
		// current text.
		quantitaIngredienteTotaleET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				aggiornaLabelRiepilogo(pietanza);
			}
		});

		buttonCancellaTestoEdittext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writing "0.0" instead of clearing keeps the field parsable, so the watcher shows
				// "0.00 %" rather than an empty label.
				quantitaIngredienteTotaleET.setText("0.0");

			}
		});



		// The application context is cast to ElencoCompletoPietanze and asked about this dish's
		// id. A non-empty result becomes the initial quantity, and the watcher then updates the
		// label.
		String grammiSuggeriti = ((ElencoCompletoPietanze)getActivity().getApplicationContext()).verificaSeSuggeritoDietologo(pietanza.getId());
		if(!grammiSuggeriti.equals("")){
			quantitaIngredienteTotaleET.setText(grammiSuggeriti);
		}

		sceltaBTN=(Button)v.findViewById(R.id.button2);
		// Called on every view creation, so an earlier dialog choice is replaced by "Oggi" and the
		// slot for the current hour.
		initBottoneFasciaGiorno();
		sceltaBTN.setText(""+giorno+" a "+fascia);

		// The dialog cannot be cancelled, so it closes only through its "fatto" button, which also
		// updates this button's label.
		sceltaBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FragmentManager fm = getFragmentManager();
				DialogMia testDialog = new DialogMia();
				testDialog.setCancelable(false);
				testDialog.setRetainInstance(true);
				testDialog.show(fm, "mia_dialog");

			}
		});


		mangiaBTN=(Button)v.findViewById(R.id.button1);

		mangiaBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Online, the entry goes to MangiaTask. Offline, it is queued locally after the
				// same range check.
				if(MySystemUtils.isConnected(getActivity())){


					float grammi=0f;
					try{
						grammi=Float.parseFloat(quantitaIngredienteTotaleET.getText().toString());
					}catch (NumberFormatException e) {}

					// An unparsable or empty field leaves grammi at 0, which blocks the online
					// task the same way an explicit zero, a negative, NaN or more than MAX_VAL does.
					if(grammi>0f && grammi<=MAX_VAL)
						new MangiaTask(MangiaLaPietanzaFragment.this).execute();
					else{
						Toast.makeText(getActivity(), "Inserisci una grammatura corretta!",Toast.LENGTH_SHORT).show();

					}
				}
				else{//utente non connesso a internet
					// This toast appears before the grams are checked, so an invalid quantity gets
					// two messages in a row.
					MySystemUtils.stampaToast(getActivity(), "Connessione internet non trovata "
							+ "La pietanza scelta verra' inserita in una coda e inviata al server quando possibile");
					//inserisco la pietanza nella coda
					float grammi=0f;
					try{
						grammi=Float.parseFloat(quantitaIngredienteTotaleET.getText().toString());
					}catch (NumberFormatException e) {}

					if(!(grammi>0f && grammi<=MAX_VAL)){
						MySystemUtils.stampaToast(getActivity(), "Inserisci una grammatura valida");
					}else{
						MangiaCodaObj m=new MangiaCodaObj();
						GregorianCalendar calendar = new GregorianCalendar();

						// Calendar.MONTH is zero-based, hence the +1: the fifth of March gives
						// month 3, day 5.
						if(giorno.equals("Oggi")){
							year=calendar.get(Calendar.YEAR);
							month=calendar.get(Calendar.MONTH)+1;
							day=calendar.get(Calendar.DATE);
							System.out.println(""+year+" anno");

						}
						else if(giorno.equals("Ieri")){
							// The calendar moves back a whole day, so the hour, minute and second
							// read below are still the current clock time.
							calendar.add(Calendar.DATE, -1);
							year=calendar.get(Calendar.YEAR);
							month=calendar.get(Calendar.MONTH)+1;
							day=calendar.get(Calendar.DATE);
							System.out.println(""+year+" anno");
						}

						// These locals shadow the fields of the same name. The time of day is the
						// real time of saving, not the slot's time.
						int ore=calendar.get(Calendar.HOUR_OF_DAY);
						int minuti=calendar.get(Calendar.MINUTE);
						int secondi=calendar.get(Calendar.SECOND);
						
						// No part is zero-padded: month 3, day 5 at 9:07:02 yields "<year>-3-5
						// 9:7:2".
						timestamp=""+year+"-"+month+"-"+day+" "+ore+":"+minuti+":"+secondi;
						// Each slot maps to a fixed time of day. A slot name not listed here
						// leaves oraInserimento null.
						String oraInserimento = null;
						if(fascia.equals("Colazione")){
							oraInserimento="08:30:00";
						}else if(fascia.equals("Spuntino")){
							oraInserimento="10:30:00";
						}else if(fascia.equals("Pranzo")){	
							oraInserimento="13:30:00";
						}else if(fascia.equals("Merenda")){	
							oraInserimento="18:30:00";
						}else if(fascia.equals("Cena")){	
							oraInserimento="20:30:00";
						}else if(fascia.equals("Dopo cena")){	
							oraInserimento="23:30:00";
						}else if(fascia.equals("Notturno")){
							oraInserimento="2:30:00";
						}

						// "Dopo cena" is the label shown on screen. It is stored as "Dopocena",
						// and every other slot is stored unchanged.
						String fasciaInviare;
						if(fascia.equals("Dopo cena")){
							fasciaInviare="Dopocena";
						}else{
							fasciaInviare=fascia;
						}





						// Nutrient values are per 100 g and scaled by grams/100, formatted to two
						// decimals in the default locale. For example, 250 kcal per 100 g with 40
						// g gives "100.00". The field has already passed the range check, so these
						// re-parses succeed.
						m.setCalorie(String.format("%.02f", pietanza.getCalorie().floatValue()*Float.parseFloat(quantitaIngredienteTotaleET.getText().toString())/100f));
						m.setCarboidrati(String.format("%.02f", pietanza.getCarboidrati().floatValue()*Float.parseFloat(quantitaIngredienteTotaleET.getText().toString())/100f));
						m.setDataInserimento(""+year+"-"+month+"-"+day);
						// The grams are stored as the raw field text, not as the parsed value.
						m.setGrammi(quantitaIngredienteTotaleET.getText().toString());
						m.setGrassi(String.format("%.02f",pietanza.getLipidi().floatValue()*Float.parseFloat(quantitaIngredienteTotaleET.getText().toString())/100f));
						m.setIdPietanza(pietanza.getId().toString());
						m.setOraInserimento(oraInserimento);
						m.setProteine(String.format("%.02f",pietanza.getProteine().floatValue()*Float.parseFloat(quantitaIngredienteTotaleET.getText().toString())/100f));
						m.setFascia(fasciaInviare);
						m.setTimestamp(timestamp);
						// A DiarioException from the insert is only printed. The activity is
						// finished in either case.
						DatabaseHelper db=new DatabaseHelper(_thisContext);
						try{
							db.aggiungiPietanzaAllaCoda(m);
						}
						catch(DiarioException diarioException){
							diarioException.printStackTrace();
						}
						db.close();
						getActivity().finish();
					}
				}
			}
		});

		ArrayList<UnitaDiMisura> unitaMisuraAL=pietanza.getUnitaMisura();

		for(UnitaDiMisura u:unitaMisuraAL){
			System.out.println("Unita di misura della pietanza Nome: "+u.getNome());
			System.out.println("Unita di misura della pietanza ID Img: "+u.getImageId());
		}

		mappaPerListView=new ArrayList<HashMap<String, Object>>();
		System.out.println("unita di default "+pietanza.getTipoDefault());
		for(int i=0;i<unitaMisuraAL.size();i++){
			System.out.println("nome unita di misura "+unitaMisuraAL.get(i).getNome());

			// Gram units are left out of the rows, because the field itself already holds grams.
			if(!unitaMisuraAL.get(i).getNome().equals("Grammi")){
				System.out.println("nome unita corrente: "+unitaMisuraAL.get(i).getNome());
				HashMap<String, Object> elem=new HashMap<String, Object>();
				elem.put(NOME_UNITA, unitaMisuraAL.get(i).getNome());
				// The row shows this value followed by " gr.".
				elem.put(UNITA_GRAMMI, unitaMisuraAL.get(i).getValore());//getValore() restituisce la quantita' di grammi x l'unita'
				// The row icon is looked up by unit name, not by the image id the unit carries.
				Integer idImg=MySystemUtils.getIdIconUnitaDiMisura(unitaMisuraAL.get(i).getNome());
				elem.put("img",idImg);
				mappaPerListView.add(elem);
			}
		}

		// getView builds every row itself, so the text view id passed to the superclass is not
		// used for display. Recycled row views are reused, and their listeners are replaced each
		// time.
		ArrayAdapter<HashMap<String, Object>> adapter=new ArrayAdapter<HashMap<String,Object>>(getActivity(), R.layout.riga_unita_mangia_nuova_listview, R.id.textView1, mappaPerListView){
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if ( convertView == null ) {

					LayoutInflater inflater = LayoutInflater.from(getActivity());
					convertView = inflater.inflate(R.layout.riga_unita_mangia_nuova_listview, null);
				}

				Button piuBTN 							= (Button)convertView.findViewById(R.id.button2);
				TextView grammiPerUnita					= (TextView)convertView.findViewById(R.id.idUnitario);
				TextView nomeUnita 						= (TextView)convertView.findViewById(R.id.textViewNomeUnitaDiMisura);
				Button piuMetaBTN 						= (Button)convertView.findViewById(R.id.button3);
				ImageView iv 							= (ImageView)convertView.findViewById(R.id.imageView1);

				piuBTN.setTag(mappaPerListView.get(position).get("bottonePiu"));
				// The grams-per-unit value is kept as the text view's tag as well as its text.
				grammiPerUnita.setTag(mappaPerListView.get(position).get("unitaGrammi"));

				//cliccando questi bottoni si aggiunge il valore delle grammature all'unita' di misura in questione
				nomeUnita.setText(""+mappaPerListView.get(position).get("nomeUnita"));
				grammiPerUnita.setText(""+mappaPerListView.get(position).get("unitaGrammi").toString()+" gr.");

				//click del bottone che aggiunge mezza unita'
				piuMetaBTN.setOnClickListener(new View.OnClickListener() {
					// This value lives in the listener, but every click starts it again from 0 and
					// then reads the field, so an empty field sums from 0.
					Float value=0f;
					@Override
					public void onClick(View arg0) {
						value=0f;
						// Float.toString writes values of 10^7 or more, or below 10^-3, in E
						// notation (e.g. "1.0E7"). Such text resets the field to 0.0, and the step
						// then starts from 0.
						if(quantitaIngredienteTotaleET.getText().toString().contains("E")){
							quantitaIngredienteTotaleET.setText("0.0");
						}
						// Empty text becomes "0.0" and the step starts from 0.
						if(quantitaIngredienteTotaleET.getText().toString().equals(""))
							quantitaIngredienteTotaleET.setText("0.0");
						else{
							try{
								value=Float.parseFloat(quantitaIngredienteTotaleET.getText().toString());
								// Above MAX_VAL the field is reset to 10000.0 and value with it, so
								// the check below refuses the step and 10000.0 is written back.
								if(value>MAX_VAL){
									quantitaIngredienteTotaleET.setText("10000.0");
									value=MAX_VAL;
								}
							}catch (NumberFormatException e) {
								value=0f;
								e.printStackTrace();
							}
						}

						// The unit name picks which of the dish's per-unit gram weights to use,
						// and half of it is added. For example, a 15 g Cucchiaio turns 20.0 into
						// 27.5. If the sum would pass MAX_VAL, a toast appears and the unchanged
						// value is written back. A name matching no branch leaves the field as it
						// is.
						if(mappaPerListView.get(position).get("nomeUnita").equals("Bicchiere")){
							if(value+pietanza.getBicchiere()/2f<=MAX_VAL)
								value=value+pietanza.getBicchiere()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire piu' di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Cucchiaino")){
							if(value+pietanza.getCucchiaino()/2f<=MAX_VAL)
								value=value+pietanza.getCucchiaino()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire piu' di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Cucchiaio")){
							if(value+pietanza.getCucchiaio()/2f<=MAX_VAL)
								value=value+pietanza.getCucchiaio()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire piu' di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Grammi")){
							if(value+pietanza.getGrammi()/2f<=MAX_VAL)
								value=value+pietanza.getGrammi()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire piu' di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Unita")){
							if(value+pietanza.getUnita()/2f<=MAX_VAL)
								value=value+pietanza.getUnita()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire piu' di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Porzione")){
							if(value+pietanza.getPorzione()/2f<=MAX_VAL)
								value=value+pietanza.getPorzione()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Fetta")){
							if(value+pietanza.getFetta()/2f<=MAX_VAL)
								value=value+pietanza.getFetta()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Bustina")){
							if(value+pietanza.getBustina()/2f<=MAX_VAL)
								value=value+pietanza.getBustina()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Spicchio")){
							if(value+pietanza.getSpicchio()/2f<=MAX_VAL)
								value=value+pietanza.getSpicchio()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Vasetto")){
							if(value+pietanza.getVasetto()/2f<=MAX_VAL)
								value=value+pietanza.getVasetto()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Tazza")){
							if(value+pietanza.getTazza()/2f<=MAX_VAL)
								value=value+pietanza.getTazza()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Tazzina")){
							if(value+pietanza.getTazzina()/2f<=MAX_VAL)
								value=value+pietanza.getTazzina()/2f;
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
					}
				});

				//click del bottone che aggiunge un'unita'
				piuBTN.setOnClickListener(new View.OnClickListener() {
					// As in the half-unit handler, value is reset at the start of each click. A
					// parse failure here returns 0 without printing the stack trace.
					Float value=0f;

					@Override
					public void onClick(View arg0) {
						value=0f;
						if(quantitaIngredienteTotaleET.getText().toString().contains("E")){
							quantitaIngredienteTotaleET.setText("0.0");
						}
						if(quantitaIngredienteTotaleET.getText().toString().equals(""))
							quantitaIngredienteTotaleET.setText("0.0");
						else{
							try{
								value=Float.parseFloat(quantitaIngredienteTotaleET.getText().toString());
								if(value>MAX_VAL){
									quantitaIngredienteTotaleET.setText("10000.0");
									value=MAX_VAL;
								}
							}catch (NumberFormatException e) {
								value=0f;
							}
						}

						// Same unit lookup as the half-unit handler, but the whole per-unit weight
						// is added. For example, a 200 g Bicchiere turns 50.0 into 250.0. A sum
						// above MAX_VAL triggers the toast and rewrites the current value.
						if(mappaPerListView.get(position).get("nomeUnita").equals("Bicchiere")){
							if(value+pietanza.getBicchiere()<=MAX_VAL)
								value=value+pietanza.getBicchiere();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Cucchiaino")){
							if(value+pietanza.getCucchiaino()<=MAX_VAL)
								value=value+pietanza.getCucchiaino();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Cucchiaio")){
							if(value+pietanza.getCucchiaio()<=MAX_VAL)
								value=value+pietanza.getCucchiaio();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Grammi")){
							if(value+pietanza.getGrammi()<=MAX_VAL)
								value=value+pietanza.getGrammi();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Unita")){
							if(value+pietanza.getUnita()<=MAX_VAL)
								value=value+pietanza.getUnita();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Porzione")){
							if(value+pietanza.getPorzione()<=MAX_VAL)
								value=value+pietanza.getPorzione();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Fetta")){
							if(value+pietanza.getFetta()<=MAX_VAL)
								value=value+pietanza.getFetta();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Bustina")){
							if(value+pietanza.getBustina()<=MAX_VAL)
								value=value+pietanza.getBustina();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Spicchio")){
							if(value+pietanza.getSpicchio()<=MAX_VAL)
								value=value+pietanza.getSpicchio();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Vasetto")){
							if(value+pietanza.getVasetto()<=MAX_VAL)
								value=value+pietanza.getVasetto();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Tazza")){
							if(value+pietanza.getTazza()<=MAX_VAL)
								value=value+pietanza.getTazza();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}
						else if(mappaPerListView.get(position).get("nomeUnita").equals("Tazzina")){
							if(value+pietanza.getTazzina()<=MAX_VAL)
								value=value+pietanza.getTazzina();
							else
								MySystemUtils.stampaToast(_thisContext, "Non puoi inserire pi\ufffd di 10kg");
							quantitaIngredienteTotaleET.setText(value.toString());
						}

					}
				});
				// Each call returns a row with fresh listeners bound to this position.
				return convertView;
			}
		};
		// The fragment's list shows one row per entry of mappaPerListView.
		this.setListAdapter(adapter);
		return v;
	}

	/**
	 * The dish goes into the arguments, so it survives recreation of the fragment. The context
	 * goes into the shared static field, so a later call replaces it for every instance.
	 */
	public static MangiaLaPietanzaFragment newInstance(Context c,Pietanza pietanza,DiarioActivity_SectionsPagerAdapter adapter){
		MangiaLaPietanzaFragment f=new MangiaLaPietanzaFragment(adapter);
		Bundle b=new Bundle();
		b.putSerializable("pietanza", pietanza);
		f.setArguments(b);
		_thisContext=c;
		return f;
	}

	//inizializza il bottone specificando il giorno - fascia attuale
	public static void initBottoneFasciaGiorno(){
		giorno="Oggi";
		GregorianCalendar calendar = new GregorianCalendar();
		int ora=calendar.get(Calendar.HOUR_OF_DAY);
		if(ora>0 && ora<4){ //notturno
			fascia="Notturno";
		}else if(ora>=4 && ora<10){ //colazione
			fascia="Colazione";
		}else if(ora>=10 && ora<12){ //spuntino
			fascia="Spuntino";
		}else if(ora>=12 && ora<16){ //pranzo
			fascia="Pranzo";
		}else if(ora>=16 && ora<19){ //merenda
			fascia="Merenda";
		}else if(ora>=19 && ora<23){ //cena
			fascia="Cena";
		}else{ //dopo cena
			fascia="Dopo cena";
		}

	}

	/**
	 * Every button in this fragment has its own anonymous listener, so this method has no work to
	 * do.
	 */
	@Override
	public void onClick(View arg0) {}


	/**
	 * An inner, non-static dialog: its "fatto" button writes the outer class's static day and slot
	 * and relabels the outer sceltaBTN.
	 */
	public class DialogMia extends DialogFragment{

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view=inflater.inflate(R.layout.seleziona_giorno_fascia_mangia_layout, container);
			getDialog().setTitle("Scegli giorno e fascia");

			//determino quali fasce inserire e quali no in base all'orario attuale

			String[] date={"Oggi","Ieri"};

			final Spinner fasceS=(Spinner) view.findViewById(R.id.spinnerFasce);
			final Spinner giornoS=(Spinner) view.findViewById(R.id.spinnerGiorno);

			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, date);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			giornoS.setAdapter(spinnerArrayAdapter);

			//spinner per i giorni
			giornoS.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {

					if(giornoS.getSelectedItem()=="Oggi"){
						GregorianCalendar calendar = new GregorianCalendar();
						int ora=calendar.get(Calendar.HOUR_OF_DAY);
						// For today, only the slots that Fascia.fasceDisponibili allows for the
						// current hour are offered, converted to the labels shown on screen.
						ArrayList<String> fasceOrarie=Fascia.convertiEtichettaClient(Fascia.fasceDisponibili(ora));
						spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fasceOrarie);
						spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						fasceS.setAdapter(spinnerArrayAdapter2);
						fasceS.setSelection(fasceOrarie.size()-1);//seleziona sempre l'ultimo elemento che e' l'ora attuale
						System.out.println(fasceOrarie);
						System.out.println("ORA ATTUALE DOPO "+ora);
					}
					else if(giornoS.getSelectedItem()=="Ieri"){
						// For yesterday, every Fascia value is offered, and the first one is
						// preselected.
						ArrayList<String> fasceOrarie=Fascia.convertiEtichettaClient(Arrays.asList(Fascia.values()));
						spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fasceOrarie);
						spinnerArrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						fasceS.setAdapter(spinnerArrayAdapter2);
						fasceS.setSelection(0);//seleziona la prima fascia per ieri
						System.out.println(fasceOrarie);
					}

				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});


			Button fatto=(Button) view.findViewById(R.id.fatto);
			fatto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These static values are what the offline save reads as the chosen day and
					// slot.
					fascia=fasceS.getSelectedItem().toString();
					giorno=giornoS.getSelectedItem().toString();
					// The label set here has a leading space, unlike the initial label set in
					// onCreateView.
					sceltaBTN.setText(" "+giorno+" a "+fascia);
					getDialog().dismiss();
				}
			});

			return view;
		}
	}


}
