/*
 * Fills a spinner with a fixed list of provinces, sorted alphabetically and preceded by a prompt
 * entry. The "avanti" button is enabled only while a real province is selected. On click it checks
 * the city and CAP fields in order and, when they pass, stores them and shows a toast summarizing
 * the city, province and CAP. The values are kept only in the activity's fields.
 */
package diario.alimentare.nutrizionista;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import diario.alimentare.utils.MySystemUtils;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DaCancellare extends Activity {
	Context _thisContext;
	EditText cittaET, capET;
	Button avanti;
	Spinner provinceSpinner;
	/**
	 * Keeps the last real province chosen; selecting the prompt again disables the button but does
	 * not reset this value.
	 */
	String provinciaSelezionata = "nessuna";
	String cittaString = "nessuna";
	String capString = "nessuno";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String prov[] = { "Chieti", "L'Aquila", "Pescara", "Teramo", "Matera",
				"Potenza", "Catanzaro", "Cosenza", "Crotone",
				"Reggio Calabria", "Vibo Valentia", "Avellino", "Benevento",
				"Caserta", "Napoli", "Salerno", "Bologna", "Ferrara",
				"Forli Cesena", "Modena", "Parma", "Piacenza", "Ravenna",
				"Reggio Emilia", "Rimini", "Gorizia", "Pordenone", "Trieste",
				"Udine", "Frosinone", "Latina", "Rieti", "Roma", "Viterbo",
				"Genova", "Imperia", "Spezia", "Savona", "Bergamo", "Brescia",
				"Como", "Cremona", "Lecco", "Lodi", "Mantova", "Milano",
				"Pavia", "Sondrio", "Varese", "Ancona", "Ascoli Piceno",
				"Macerata", "Pesaro Urbino", "Campobasso", "Isernia",
				"Alessandria", "Asti", "Biella", "Cuneo", "Novara", "Torino",
				"Verbano Cusio Ossola", "Vercelli", "Bari",
				"Barletta-Andria-Trani", "Brindisi", "Foggia", "Lecce",
				"Taranto", "Cagliari", "Carbonia-Iglesias", "Medio Campidano",
				"Nuoro", "Ogliastra", "Olbia-Tempio", "Oristano", "Sassari",
				"Agrigento", "Caltanissetta", "Catania", "Enna", "Messina",
				"Palermo", "Ragusa", "Siracusa", "Trapani", "Arezzo",
				"Firenze", "Grosseto", "Livorno", "Lucca", "Massa-Carrara",
				"Pisa", "Pistoia", "Prato", "Siena", "Bolzano", "Trento",
				"Perugia", "Terni", "Belluno", "Padova", "Rovigo", "Treviso",
				"Venezia", "Verona", "Vicenza" };
		// Sorting happens before the prompt is prepended, so the prompt stays at index 0 and, for
		// example, "Agrigento" lands at index 1.
		Arrays.sort(prov);
		String opz[] = { "Scegli la tua provincia" };
		ArrayList<String> listaProvince = new ArrayList<String>(Arrays.asList(opz));
		listaProvince.addAll(Arrays.asList(prov));
		// The adapter takes an array, so the list of prov.length + 1 entries is copied back into
		// one.
		String provTot[] = listaProvince.toArray(new String[listaProvince.size()]);
		setContentView(R.layout.cerca_dietologo);
		_thisContext = this;
		provinceSpinner = (Spinner) findViewById(R.id.spinnerProvince);
		avanti = (Button) findViewById(R.id.cercabutton);
		cittaET = (EditText) findViewById(R.id.editText1);
		capET = (EditText) findViewById(R.id.editText2);
		
		// Starts disabled because the spinner first shows the prompt entry.
		avanti.setEnabled(false);
		
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(_thisContext,
				android.R.layout.simple_spinner_item, provTot);

		provinceSpinner.setAdapter(adapter);
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// The check compares the displayed text, so it relies on this literal matching
				// opz[0] exactly.
				if (provinceSpinner.getSelectedItem().toString()
						.equals("Scegli la tua provincia") == false) {
					avanti.setEnabled(true);					
					provinciaSelezionata = (String) provinceSpinner.getSelectedItem();

				} else {
					avanti.setEnabled(false);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				avanti.setEnabled(false);

			}

		});
		
		avanti.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checked in order: empty city, empty CAP, then a CAP shorter than 5. For example,
				// "651" has length 3 and gets the "non corretto" toast. Any text of length 5 or
				// more passes, digits or not.
				if(cittaET.getText().toString().equals(""))
					MySystemUtils.stampaToast(_thisContext, "Aggiungi la citt\ufffd\ufffd in cui vuoi un dietologo");
				else if(capET.getText().toString().equals(""))
					MySystemUtils.stampaToast(_thisContext, "Aggiungi il cap ");
				else if(capET.getText().length()<5)
					MySystemUtils.stampaToast(_thisContext, "Attenzione CAP non corretto ");
				
					
				else
				{
					// The validated values are only stored and echoed in the toast.
					cittaString = cittaET.getText().toString();
					capString = capET.getText().toString();
					MySystemUtils.stampaToast(_thisContext, "Citt\ufffd\ufffd "
											  +cittaString
											  +" Provincia "
											  +provinciaSelezionata
											  +" CAP "+ capString);
				}
			}
		});

	}

}
