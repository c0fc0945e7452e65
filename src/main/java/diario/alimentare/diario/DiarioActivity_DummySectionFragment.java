package diario.alimentare.diario;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import diario.alimentare.utils.SharedData;
import diario.alimentare.utils.SharedIntentBundle;
import diario.dati.server.Fascia;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One page of the diary: the day at position posizione of the shared list of days. The day is
 * read from the list every time the page is drawn, because older days are put in front of the
 * same list and so move under a given position.
 */
@SuppressLint("ValidFragment")
public class DiarioActivity_DummySectionFragment extends Fragment {

	private final DiarioActivity diarioActivity;
	/**
	 * The shared list itself, not a copy; older days are inserted at its front.
	 */
	private final ArrayList<DatiPietanzeGiornaliere> pietanze;
	private final int posizione;
	/**
	 * The list the adapter draws. It is rebuilt in place, so the adapter keeps the same reference.
	 */
	private final ArrayList<Item> items = new ArrayList<Item>();
	private ListView listView;
	private EntryAdapter adapter;

	public DiarioActivity_DummySectionFragment(DiarioActivity diarioActivity,
			ArrayList<DatiPietanzeGiornaliere> pietanze, int posizione) {
		this.diarioActivity = diarioActivity;
		this.pietanze = pietanze;
		this.posizione = posizione;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.diario_fragment, container, false);
		// posizione must be a valid index when the page is drawn.
		DatiPietanzeGiornaliere giorno = pietanze.get(posizione);

		TextView pesoTV = (TextView) v.findViewById(R.id.label_peso_girovita);
		pesoTV.setText("Peso: " + giorno.getPeso() + " kg   Girovita: " + giorno.getGirovita()
				+ " cm\n" + giorno.getFooterpeso());

		impostaPercentuale(v, R.id.percentualeCalorieTV, R.id.CalorieProgressBar,
				"Calorie", giorno.getPercentualeCalorie(), "del fabbisogno giornaliero");
		impostaPercentuale(v, R.id.percentualeCarboidratiTV, R.id.CarboidratiProgressBar,
				"Carboidrati", giorno.getPercentualeCarboidrati(), "delle calorie");
		impostaPercentuale(v, R.id.percentualeProteineTV, R.id.ProteineProgressBar,
				"Proteine", giorno.getPercentualeProteine(), "delle calorie");
		impostaPercentuale(v, R.id.percentualeLipidiTV, R.id.GrassiProgressBar,
				"Grassi", giorno.getPercentualeLipidi(), "delle calorie");

		impostaNota((TextView) v.findViewById(R.id.label_note), "Note: ", giorno.getNota());
		impostaNota((TextView) v.findViewById(R.id.TestoNotaDietologo),
				"Commento del dietologo: ", giorno.getNota_dal_dietologo());

		listView = (ListView) v.findViewById(R.id.listView_main);
		adapter = new EntryAdapter(diarioActivity, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// solo le righe delle pietanze sono cliccabili (EntryAdapter.isEnabled)
				EntryItem ei = (EntryItem) items.get(position);
				Intent i = new Intent(diarioActivity, DettaglioPietanzaActivity.class);
				// Views, fragment and adapter are not Parcelable, so they travel through
				// SharedData instead of plain extras.
				SharedIntentBundle dati = SharedData.createIntentData(i);
				dati.putObject("pietanza-mangiata", ei.pietanza);
				dati.put("nomepietanza", ei.title);
				dati.put("quantitapietanza", ei.subtitle);
				// Index in items, which counts section rows as well.
				dati.put("position-list-items", position);
				dati.put("caloriepietanza", ei.calorie);
				dati.put("eliminato", ei.eliminato);
				dati.putObject("entry-item", ei);
				dati.putObject("listView", listView);
				dati.putObject("fragment", DiarioActivity_DummySectionFragment.this);
				dati.putObject("adapter", adapter);
				startActivity(i);
			}
		});

		// Fills items for the first time, after the adapter is attached.
		aggiornaVisualizzazionePietanzaMangiata();
		return v;
	}

	/**
	 * percentuale is unboxed, so null throws. 33.456 shows as "33.46 %" with the default locale's
	 * decimal separator, and the bar gets 33.
	 */
	private void impostaPercentuale(View v, int idTesto, int idBarra, String nome,
			Float percentuale, String riferimento) {
		((TextView) v.findViewById(idTesto)).setText(nome + ": "
				+ String.format("%.02f", percentuale) + " % " + riferimento);
		((ProgressBar) v.findViewById(idBarra)).setProgress(Math.round(percentuale));
	}

	private void impostaNota(TextView tv, String etichetta, String nota) {
		// An empty note hides the whole row, label included; a null note throws.
		if (nota.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(etichetta + nota);
		}
	}

	/**
	 * Rebuilds the list from the day's dishes: a section for each slot that has dishes, in the
	 * order of the day, and a row for each dish.
	 */
	public void aggiornaVisualizzazionePietanzaMangiata() {
		// a dish deleted from DettaglioPietanzaActivity is marked only on its row: the mark is
		// copied to the dish so that it survives the rebuild
		for (Item item : items) {
			if (!item.isSection() && ((EntryItem) item).eliminato) {
				((EntryItem) item).pietanza.setEliminato("1");
			}
		}
		// After this, a deletion survives only through the mark copied to the dish above.
		items.clear();
		ArrayList<PietanzaMangiata> mangiate = pietanze.get(posizione).getArrayPietanzeMangiate();
		// The outer loop runs over slots, so sections follow the enum order, not the order dishes
		// were eaten. Within a slot, dishes keep the list order.
		Fascia[] fasce = Fascia.values();
		// etichette.get(f) must be the label of fasce[f], so the conversion has to keep order and
		// size.
		ArrayList<String> etichette = Fascia.convertiEtichettaClient(Arrays.asList(fasce));
		for (int f = 0; f < fasce.length; f++) {
			boolean sezioneAggiunta = false;
			for (PietanzaMangiata pm : mangiate) {
				// the server writes "Dopocena", a dish just eaten keeps the label "Dopo cena"
				if (Fascia.cercaEtichettaServer(pm.getFascia().replace(" ", "")) == fasce[f]) {
					if (!sezioneAggiunta) {
						// A header is added only for a slot with at least one dish; a day with no
						// dishes gives an empty list.
						items.add(new SectionItem("   " + etichette.get(f)));
						sezioneAggiunta = true;
					}
					items.add(new EntryItem(pm));
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
