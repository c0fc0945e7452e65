/*
 * Keeps the dish catalogue and the patient's diet entries in memory for the whole app and answers
 * filtered queries over them. The catalogue lives in two views kept side by side: an ordered list
 * and a SparseArray keyed by dish id. parsaDatiGSON replaces both in bulk, parsaPietanzaGSON
 * appends one dish, and the add/remove helpers edit them one at a time. Diet entries come from
 * server JSON, are written through DatabaseHelper, and can be reloaded from that database.
 * Diet-based lookups turn entry ids into dishes through the SparseArray, so the catalogue has to
 * be loaded before those queries give full results.
 */
package diario.dati.server;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import diario.alimentare.StaticValue.CodiciUnitaDiMisura;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utils.MySystemUtils;

import food.diary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//classe Application per mantenersi l'elenco contenente tutte le pietanze
// e l'elenco con le pietanze della dieta
public class ElencoCompletoPietanze extends Application {

	//ArrayList delle pietanze
	private ArrayList<Pietanza> ElencoPietanzeArray;
	//Sparse Array delle pietanze
	private SparseArray<Pietanza> ElencoPietanzeSparseArray;
	//ArrayList delle pietanze della dieta
	private ArrayList<DietaObject> ElencoPietanzeDietaArray;

	/**
	 * All three collections start empty, so every query made before loading returns an empty list
	 * or an empty string rather than failing on a null field.
	 */
	public ElencoCompletoPietanze() {
		ElencoPietanzeArray = new ArrayList<Pietanza>();
		ElencoPietanzeSparseArray = new SparseArray<Pietanza>();
		ElencoPietanzeDietaArray = new ArrayList<DietaObject>();
	}

	/**
	 * Assigns fresh collections instead of clearing the old ones, so a list or SparseArray a
	 * caller got earlier from a getter keeps its old contents and stops tracking this object.
	 */
	public void resetAll() {
		ElencoPietanzeDietaArray = new ArrayList<DietaObject>();
		ElencoPietanzeArray = new ArrayList<Pietanza>();
		ElencoPietanzeSparseArray = new SparseArray<Pietanza>();
	}

	//restituisce l'array degli oggetti della dieta
	public ArrayList<DietaObject> getElencoPietanzeSuggeriteNellaDieta() {
		// Returns the live list, not a copy, so changes the caller makes show up in every later
		// diet query here.
		return ElencoPietanzeDietaArray;
	}

	// metodo che verifica se la pietanza e' suggerita nella dieta per
	// restituire i relativi grammi
	public String verificaSeSuggeritoDietologo(Integer pietanzaID) {
		// Stays empty when no diet entry matches, so callers can treat "" as "not in the diet".
		String grammiPietanza = "";
		// The id is resolved through the SparseArray first, so the comparison below uses the
		// catalogue dish's own id.
		Pietanza tmp = ElencoPietanzeSparseArray.get(pietanzaID.intValue());
		// Linear scan that stops at the first match; if the diet lists the same dish twice, only
		// the first entry's grams are returned.
		for (int i = 0; i < ElencoPietanzeDietaArray.size(); i++) {
			if (tmp.getId().intValue() == Integer
					.parseInt(ElencoPietanzeDietaArray.get(i).getIdPietanza())) {
				grammiPietanza = ElencoPietanzeDietaArray.get(i)
						.getGrammiPietanza();
				break;
			}
		}
		return grammiPietanza;
	}

	// metodo che aggiorna l'elenco delle pietanze della dieta del paziente
	public void settaElencoPietanzeDieta(JSONArray pietanzeDietaDalServer,
			Context ctx) {
		try {
			// Clearing first makes this overload replace the diet rather than add to it; the whole
			// list is then written to the database below.
			ElencoPietanzeDietaArray.clear();
			JSONArray dietaArray = pietanzeDietaDalServer;
			for (int i = 0; i < dietaArray.length(); i++) {
				DietaObject dieta = new DietaObject();
				// Each element is turned back into text and parsed again as a JSONObject;
				// getString below throws JSONException when a key is missing, which ends the loop
				// early.
				JSONObject dietaJSONObject = new JSONObject(dietaArray.get(i)
						.toString());
				dieta.setFasciaPietanza(dietaJSONObject.getString("Fascia"));
				dieta.setGrammiPietanza(dietaJSONObject.getString("Grammi"));
				// In this overload the dish id is read from the key "idpietanza", while the String
				// overload reads it from "Piatto".
				dieta.setIdPietanza(dietaJSONObject.getString("idpietanza"));
				ElencoPietanzeDietaArray.add(dieta);
			}
			// Shrinks the backing array to the final size once the loop has finished adding
			// entries.
			ElencoPietanzeDietaArray.trimToSize();
			// REFRESH SU DB LOCALE DELLA DIETA
			DatabaseHelper db = new DatabaseHelper(ctx);
			try {
				// The complete in-memory list is handed to the database in one call; if that
				// throws, the database is still closed and the in-memory diet stays as parsed.
				db.aggiungiDieta(ElencoPietanzeDietaArray);
				db.close();
			} catch (Exception c) {
				db.close();
				c.printStackTrace();
				System.out.println("Errore Lettura DB - Reload dati dieta");
			}

		} catch (JSONException e) {
			// When parsing fails partway, the list holds only the entries read before the bad
			// element, and the database is not written because that step comes after the loop.
			e.printStackTrace();
		}
	}

	public void settaElencoPietanzeDieta(String pietanzeDietaDalServer,
			Context ctx) {
		try {
			// Parses the raw server text itself; malformed text throws JSONException at once,
			// before any entry is added.
			JSONArray dietaArray = new JSONArray(pietanzeDietaDalServer);
			for (int i = 0; i < dietaArray.length(); i++) {
				DietaObject dieta = new DietaObject();
				JSONObject dietaJSONObject = new JSONObject(dietaArray.get(i)
						.toString());
				dieta.setFasciaPietanza(dietaJSONObject.getString("Fascia"));
				dieta.setGrammiPietanza(dietaJSONObject.getString("Grammi"));
				// Here the dish id comes from the key "Piatto" rather than "idpietanza".
				dieta.setIdPietanza(dietaJSONObject.getString("Piatto"));
				// Unlike the JSONArray overload, this one never clears the list first, so parsed
				// entries are appended to whatever is already held and the appended total is sent
				// to the database.
				ElencoPietanzeDietaArray.add(dieta);
			}
			ElencoPietanzeDietaArray.trimToSize();
			// REFRESH SU DB LOCALE DELLA DIETA
			DatabaseHelper db = new DatabaseHelper(ctx);
			try {
				db.aggiungiDieta(ElencoPietanzeDietaArray);
				db.close();
			} catch (Exception c) {
				db.close();
				c.printStackTrace();
				System.out.println("Errore Lettura DB - Reload dati dieta");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// recupera la dieta dal db
	public void reloadElencoPietanzeDieta(Context ctx) {
		// The helper is closed on both the success and the failure path.
		DatabaseHelper db = new DatabaseHelper(ctx);
		try {
			// The result of getDieta is copied into a new ArrayList; if the read throws, that
			// assignment never runs and the previous diet list stays in place.
			ElencoPietanzeDietaArray = new ArrayList<DietaObject>(
					db.getDieta());
			db.close();
		} catch (Exception c) {
			db.close();
			c.printStackTrace();
			System.out.println("Errore Lettura DB - Reload dati dieta");
		}
	}

	// metodo che restituisce l'elenco delle pietanze in dieta
	public ArrayList<Pietanza> getPietanzeDieta() {
		ArrayList<Pietanza> dietaArray = new ArrayList<Pietanza>();
		// The current slot arrives as a lowercase string and is matched exactly against each
		// entry's fascia text; an entry stored as "Pranzo" would not match "pranzo".
		String fasciaAttuale = MySystemUtils.fasciaOrariaMinuscolo();
		for (int i = 0; i < ElencoPietanzeDietaArray.size(); i++) {
			if (ElencoPietanzeDietaArray.get(i).getFasciaPietanza()
					.equals(fasciaAttuale)) {
				// The string id is parsed and looked up in the SparseArray, so the result follows
				// diet order, not catalogue order.
				Pietanza tmp = ElencoPietanzeSparseArray
						.get(Integer.parseInt(ElencoPietanzeDietaArray.get(i)
								.getIdPietanza()));
				dietaArray.add(tmp);
			}
		}
		dietaArray.trimToSize();
		return dietaArray;
	}

	public ArrayList<Pietanza> getPietanzeSuggerite() {
		// Both source lists come from full scans of the catalogue, so this method costs two passes
		// plus the filtering below.
		ArrayList<Pietanza> preferiti = getPietanzePreferite();
		ArrayList<Pietanza> frequenti = getPietanzeFrequenti();
		ArrayList<Pietanza> suggeritePerFascia = new ArrayList<Pietanza>();

		// Unlike getPietanzeDieta, the slot here is a Fascia value compared with equals, not a
		// string.
		Fascia fasciaAttuale = MySystemUtils.fasciaOraria();

		// Favourites go in first; the break adds each dish at most once from this list even when
		// it names the current slot more than once.
		for (int i = 0; i < preferiti.size(); i++) {
			ArrayList<Fascia> arrayFasce = preferiti.get(i).getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(fasciaAttuale)) {
					suggeritePerFascia.add(preferiti.get(i));
					break;
				}
			}
		}

		// Frequent dishes are appended after the favourites, so a dish that is both favourite and
		// frequent is added once by each loop.
		for (int i = 0; i < frequenti.size(); i++) {
			ArrayList<Fascia> array = frequenti.get(i).getFasce();
			for (int j = 0; j < array.size(); j++) {
				if (array.get(j).equals(fasciaAttuale)) {
					suggeritePerFascia.add(frequenti.get(i));
					break;
				}
			}
		}

		for (int i = 0; i < suggeritePerFascia.size(); i++) {
			int flag = 0;
			Pietanza p = suggeritePerFascia.get(i);
			for (int j = 0; j < suggeritePerFascia.size(); j++) {
				Pietanza q = suggeritePerFascia.get(j);
				if (p.getId() == q.getId()) {
					flag++;
					if (flag > 1)
						suggeritePerFascia.remove(j);
				}
			}
		}

		// Shrinks the result after any removals so its capacity matches the final count.
		suggeritePerFascia.trimToSize();
		return suggeritePerFascia;
	}

	public ArrayList<Pietanza> getPietanzaDallaCategoria(String categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			// Keeps only dishes of the given category whose tipo parses to exactly 0; a
			// non-numeric tipo throws NumberFormatException. The result is returned without
			// trimToSize.
			if (ElencoPietanzeArray.get(i).getCategoria().equals(categoria)
					&& Integer.parseInt(ElencoPietanzeArray.get(i).getTipo()) == 0)
				array.add(ElencoPietanzeArray.get(i));
		}
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze preferite
	public ArrayList<Pietanza> getPietanzePreferite() {
		ArrayList<Pietanza> preferiti = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).isPreferito())
				preferiti.add(ElencoPietanzeArray.get(i));
		}
		preferiti.trimToSize();
		return preferiti;
	}

	// metodo che restituisce l'elenco delle pietanze frequenti
	public ArrayList<Pietanza> getPietanzeFrequenti() {
		ArrayList<Pietanza> frequenti = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).isFrequente())
				frequenti.add(ElencoPietanzeArray.get(i));
		}
		frequenti.trimToSize();
		return frequenti;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria PRIMI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getPrimi(int categoria) {
		ArrayList<Pietanza> primi = new ArrayList<Pietanza>();
		// The argument picks the tipo filter, not a category: 0 keeps tipo > 0, 1 keeps tipo == 0,
		// and any other value returns an empty list. Example: a dish with category "19" and tipo
		// "2" is returned only for 0.
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("19")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					primi.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			// Same category test as the branch above, but only tipo equal to 0 passes, so the two
			// branches never return the same dish.
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("19")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					primi.add(ElencoPietanzeArray.get(i));
			}
		}
		primi.trimToSize();
		return primi;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria SECONDI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getSecondi(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		// Same 0/1 tipo split as getPrimi, here applied to category "20"; getContorni,
		// getDolciGelati, getCondimenti, getBevande and getCerealiDerivati below repeat it with
		// their own category codes.
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("20")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("20")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria
	// CONTORNI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getContorni(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		// Any argument other than 0 or 1 skips both loops, giving an empty list.
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("21")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("21")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria DOLCI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getDolciGelati(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("10")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("10")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria
	// CONDIMENTI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getCondimenti(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("9")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("9")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria BEVANDE
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getBevande(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("5")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("5")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria CEREALI
	// categoria: 0= tipo maggiore di 0, 1= tipo uguale a 0
	public ArrayList<Pietanza> getCerealiDerivati(int categoria) {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		if (categoria == 0) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("8")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) > 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		} else if (categoria == 1) {
			for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
				if (ElencoPietanzeArray.get(i).getCategoria().equals("8")
						&& Integer.parseInt(ElencoPietanzeArray.get(i)
								.getTipo()) == 0)
					array.add(ElencoPietanzeArray.get(i));
			}
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria CARNI
	// FRESCHE
	public ArrayList<Pietanza> getCarniFresche() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			// This and the single-category getters after it take no argument and apply no tipo
			// filter, so every dish with the code is returned whatever its tipo.
			if (ElencoPietanzeArray.get(i).getCategoria().equals("6"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria CARNI
	// LAVORATE E CONSERVATE
	public ArrayList<Pietanza> getCarniLavorateConservate() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("7"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria FRUTTA
	public ArrayList<Pietanza> getFrutta() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("11"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria LATTE E
	// LATTICINI
	public ArrayList<Pietanza> getLatteLatticini() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("12"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria PESCI
	public ArrayList<Pietanza> getPesci() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("14"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria UOVA
	public ArrayList<Pietanza> getUova() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("15"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria
	// VERDURA/ORTAGGI
	public ArrayList<Pietanza> getVerdureOrtaggi() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("16"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria
	// LEGUMI/CEREALI/ORZO
	public ArrayList<Pietanza> getLegumi() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("13"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	// metodo che restituisce l'elenco delle pietanze della categoria VARIE
	public ArrayList<Pietanza> getVarie() {
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getCategoria().equals("17"))
				array.add(ElencoPietanzeArray.get(i));
		}
		array.trimToSize();
		return array;
	}

	public ArrayList<Pietanza> getPietanzeDopoCena() {
		ArrayList<Pietanza> dopoCena = new ArrayList<Pietanza>();
		// The inner loop has no break, so a dish whose fasce list holds DOPOCENA twice would be
		// added twice; dishes built by the parse methods here get each slot at most once.
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.DOPOCENA)) {
					dopoCena.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		dopoCena.trimToSize();
		return dopoCena;
	}

	public ArrayList<Pietanza> getPietanzeSpuntino() {
		ArrayList<Pietanza> spuntino = new ArrayList<Pietanza>();
		// Same scan as getPietanzeDopoCena with SPUNTINO; the pranzo, cena, colazione and merenda
		// getters below differ only in the Fascia they test.
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.SPUNTINO)) {
					spuntino.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		spuntino.trimToSize();
		return spuntino;
	}

	public ArrayList<Pietanza> getPietanzePranzo() {
		ArrayList<Pietanza> pranzo = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.PRANZO)) {
					pranzo.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		pranzo.trimToSize();
		return pranzo;
	}

	public ArrayList<Pietanza> getPietanzeCena() {
		ArrayList<Pietanza> cena = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.CENA)) {
					cena.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		cena.trimToSize();
		return cena;
	}

	public ArrayList<Pietanza> getPietanzeColazione() {
		ArrayList<Pietanza> colazione = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.COLAZIONE)) {
					colazione.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		colazione.trimToSize();
		return colazione;
	}

	public ArrayList<Pietanza> getPietanzeMerenda() {
		ArrayList<Pietanza> merenda = new ArrayList<Pietanza>();
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			ArrayList<Fascia> arrayFasce = ElencoPietanzeArray.get(i)
					.getFasce();
			for (int j = 0; j < arrayFasce.size(); j++) {
				if (arrayFasce.get(j).equals(Fascia.MERENDA)) {
					merenda.add(ElencoPietanzeArray.get(i));
				}
			}
		}
		merenda.trimToSize();
		return merenda;
	}

	// metodo che sostituisce la lista delle pietanze con l'elenco dato
	public void settaElencoArrayPietanza(ArrayList<Pietanza> arrayPietanze) {
		// Keeps the caller's list itself rather than a copy, so trimToSize here and any later add
		// or remove also change the caller's list.
		ElencoPietanzeArray = arrayPietanze;
		ElencoPietanzeArray.trimToSize();
		// The SparseArray is rebuilt from the new list so both views hold the same dishes; without
		// the clear, dishes missing from the new list would still resolve by id.
		ElencoPietanzeSparseArray.clear();
		// When two dishes share an id, the later one overwrites the earlier in the SparseArray
		// while both stay in the list.
		for (int i = 0; i < arrayPietanze.size(); i++)
			ElencoPietanzeSparseArray.put(arrayPietanze.get(i).getId(),
					arrayPietanze.get(i));
	}

	// metodo che rimuove un elemento dallo sparse array delle pietanze
	public void removeElencoPietanzeSparseArray(Pietanza pietanza) {
		// Removes only the id entry; the dish stays in the list until removeElencoPietanzaArray is
		// also called.
		ElencoPietanzeSparseArray.remove(pietanza.getId());
	}

	// metodo che rimuove un elemento dall'array delle pietanze
	public void removeElencoPietanzaArray(Pietanza pietanza) {
		// Matches on id with equals, so a different object carrying the same id is removed as
		// well; the SparseArray is left unchanged.
		for (int i = 0; i < ElencoPietanzeArray.size(); i++) {
			if (ElencoPietanzeArray.get(i).getId().equals(pietanza.getId())) {
				ElencoPietanzeArray.remove(i);
			}
		}
	}

	// metodo che aggiunge un elemento allo sparse array delle pietanze
	public void addElencoPietanzeSparseArray(Pietanza pietanza) {
		// put overwrites any dish already stored under the same id.
		ElencoPietanzeSparseArray.put(pietanza.getId(), pietanza);
	}

	// metodo che aggiunge un elemento all'array delle pietanze
	public void addElencoPietanzeArray(Pietanza pietanza) {
		// Adds to the list and then to the SparseArray, so the two views stay in step for a new
		// dish.
		ElencoPietanzeArray.add(pietanza);
		addElencoPietanzeSparseArray(pietanza);
	}

	// restituisce lo sparse array delle pietanze
	public SparseArray<Pietanza> getElencoSparseArrayPietanze() {
		// Returns the live SparseArray; changes made through it skip the list.
		return ElencoPietanzeSparseArray;
	}

	// restituisce la pietanza dallo sparse array
	public Pietanza getPietanzaFromSparseArray(int id) {
		// SparseArray.get returns null when no dish has this id.
		return ElencoPietanzeSparseArray.get(id);
	}

	// restituisce l'array di pietanze
	public ArrayList<Pietanza> getElencoPietanzeArray() {
		// Returns the live list; edits made through it do not reach the SparseArray.
		return ElencoPietanzeArray;
	}

	// converte l'oggetto GSON in una pietanza e la aggiunge nella
	// struttura dati principale
	public void parsaPietanzaGSON(PietanzaGSON a_pietanze_GSON) {

		// Builds one dish and appends it to both views; unlike parsaDatiGSON, it never sets the
		// frequente or preferito flags, so those keep the Pietanza defaults.
		Pietanza pietanza = new Pietanza();

		// The server id is a string; a non-numeric value throws NumberFormatException and nothing
		// is added.
		pietanza.setId(Integer.parseInt(a_pietanze_GSON.getId_Pietanza()));
		pietanza.setNome(a_pietanze_GSON.getNome());
		pietanza.setCategoria(a_pietanze_GSON.getCategoria());
		pietanza.setTipo(a_pietanze_GSON.getTipo());

		// imposta l'icona in base alla categoria
		if (pietanza.getCategoria().equals("1")) { // Piu mangiati
			// Category codes without a branch here, such as "2" or "3", leave the icon id at
			// whatever Pietanza starts with.
			pietanza.setIconaPietanzaID(R.drawable.mangiati);
		} else if (pietanza.getCategoria().equals("4")) { // Piatti pronti
			pietanza.setIconaPietanzaID(R.drawable.piattopronto);
		} else if (pietanza.getCategoria().equals("5")) { // Bevande
			pietanza.setIconaPietanzaID(R.drawable.bevand);
		} else if (pietanza.getCategoria().equals("6")) { // Carni fresche
			pietanza.setIconaPietanzaID(R.drawable.cutle);
		} else if (pietanza.getCategoria().equals("7")) { // Carni lavorate e
															// conservate
			pietanza.setIconaPietanzaID(R.drawable.lavorata);
		} else if (pietanza.getCategoria().equals("8")) { // Cereali, pane e
															// derivati
			pietanza.setIconaPietanzaID(R.drawable.wheat);
		} else if (pietanza.getCategoria().equals("9")) { // Condimenti/ingredienti/dolcificanti
			pietanza.setIconaPietanzaID(R.drawable.icon_ingredienti);
		} else if (pietanza.getCategoria().equals("10")) { // Dolci e gelati
			pietanza.setIconaPietanzaID(R.drawable.dolc);
		} else if (pietanza.getCategoria().equals("11")) { // Frutta
			pietanza.setIconaPietanzaID(R.drawable.fruit);
		} else if (pietanza.getCategoria().equals("12")) { // Latte e latticini
			pietanza.setIconaPietanzaID(R.drawable.milk);
		} else if (pietanza.getCategoria().equals("13")) { // Legumi, cereali,
															// orzo
			pietanza.setIconaPietanzaID(R.drawable.beans);
		} else if (pietanza.getCategoria().equals("14")) { // Pesci
			pietanza.setIconaPietanzaID(R.drawable.fish);
		} else if (pietanza.getCategoria().equals("15")) { // Uova
			pietanza.setIconaPietanzaID(R.drawable.egg);
		} else if (pietanza.getCategoria().equals("16")) { // Verdure e ortaggi
			pietanza.setIconaPietanzaID(R.drawable.salad);
		} else if (pietanza.getCategoria().equals("17")) { // Varie
			pietanza.setIconaPietanzaID(R.drawable.icon_altro);
		} else if (pietanza.getCategoria().equals("18")) { // Dieta
			pietanza.setIconaPietanzaID(R.drawable.star);
		} else if (pietanza.getCategoria().equals("19")) { // Primi
			pietanza.setIconaPietanzaID(R.drawable.icon_primi);
		} else if (pietanza.getCategoria().equals("20")) { // Secondi
			pietanza.setIconaPietanzaID(R.drawable.icon_secondipiatti);
		} else if (pietanza.getCategoria().equals("21")) { // Contorni
			pietanza.setIconaPietanzaID(R.drawable.icon_contorni);
		} else if (pietanza.getCategoria().equals("22")) { // Colazione
			pietanza.setIconaPietanzaID(R.drawable.icon_colazione);
		}

		// setta la fascia
		if (a_pietanze_GSON.getColazione().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("colazione"));
		// For this slot and the five around it, a server flag equal to exactly "0" adds the
		// matching Fascia; any other value, "1" included, leaves that slot out.
		if (a_pietanze_GSON.getSpuntino().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("spuntino"));
		if (a_pietanze_GSON.getPranzo().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("pranzo"));
		if (a_pietanze_GSON.getMerenda().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("merenda"));
		if (a_pietanze_GSON.getCena().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("cena"));
		if (a_pietanze_GSON.getDopocena().equals("0"))
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("dopocena"));

		// Nutrient strings are parsed as floats; a missing or non-numeric value throws and stops
		// the dish from being added.
		pietanza.setCalorie(Float.parseFloat(a_pietanze_GSON.getKcal()));
		pietanza.setLipidi(Float.parseFloat(a_pietanze_GSON.getLipidi()));
		pietanza.setCarboidrati(Float.parseFloat(a_pietanze_GSON
				.getCarboidrati()));
		pietanza.setProteine(Float.parseFloat(a_pietanze_GSON.getProteine()));

		// The default-unit code decides which measure becomes the first entry in the unit list.
		pietanza.setTipoDefault(Integer.parseInt(a_pietanze_GSON
				.getTipo_default()));

		// setta il tipo di default
		if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.UNITA) {
			// The default unit always goes in at index 0, and the extra-unit checks below compare
			// against that index to avoid adding it twice.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Unita");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getUnita()));
			unita.setImageId(R.drawable.unita);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAIO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaio");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getCucchiaio()));
			unita.setImageId(R.drawable.cucchiaio);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAINO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaino");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getCucchiaino()));
			unita.setImageId(R.drawable.cucchiaino);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BICCHIERE) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bicchiere");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getBicchiere()));
			unita.setImageId(R.drawable.bicchiere);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.PORZIONE) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Porzione");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getPorzione()));
			unita.setImageId(R.drawable.porzione);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.FETTA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Fetta");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getFetta()));
			unita.setImageId(R.drawable.fetta);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BUSTINA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bustina");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getBustina()));
			unita.setImageId(R.drawable.bustina);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.SPICCHIO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Spicchio");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getSpicchio()));
			unita.setImageId(R.drawable.spicchio);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.VASETTO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Vasetto");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getVasetto()));
			unita.setImageId(R.drawable.vasetto);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazza");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getTazza()));
			unita.setImageId(R.drawable.tazza);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZINA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazzina");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getTazzina()));
			unita.setImageId(R.drawable.tazzina);
			pietanza.getUnitaMisura().add(unita);
		}

		// setta il bicchiere se presente
		if (Float.parseFloat(a_pietanze_GSON.getBicchiere()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Bicchiere")) {
			// Each extra-unit block adds a measure only if its amount is above 0, the list already
			// has a default unit, and that default has a different name. Example: default
			// CUCCHIAIO with cucchiaio "10" and bicchiere "200" gives [Cucchiaio 10, Bicchiere
			// 200]. If the default code matched no branch, the list stays empty and every block is
			// skipped.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bicchiere");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getBicchiere()));
			unita.setImageId(R.drawable.bicchiere);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta l'unita se presente
		if (Float.parseFloat(a_pietanze_GSON.getUnita()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome().equals("Unita")) {
			// Extra units are appended in a fixed order: Bicchiere, Unita, Bustina, Cucchiaino,
			// Cucchiaio, Fetta, Vasetto, Tazzina, Tazza, Spicchio, Porzione. Screens reading the
			// list see them in that order after the default.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Unita");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getUnita()));
			unita.setImageId(R.drawable.unita);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta la bustina se presente
		if (Float.parseFloat(a_pietanze_GSON.getBustina()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome().equals("Bustina")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bustina");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getBustina()));
			unita.setImageId(R.drawable.bustina);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta il cucchiaino se presente
		if (Float.parseFloat(a_pietanze_GSON.getCucchiaino()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Cucchiaino")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaino");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getCucchiaino()));
			unita.setImageId(R.drawable.cucchiaino);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta il cucchiaio se presente
		if (Float.parseFloat(a_pietanze_GSON.getCucchiaio()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Cucchiaio")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaio");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getCucchiaio()));
			unita.setImageId(R.drawable.cucchiaio);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta la fetta se presente
		if (Float.parseFloat(a_pietanze_GSON.getFetta()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome().equals("Fetta")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Fetta");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getFetta()));
			unita.setImageId(R.drawable.fetta);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta il vasetto se presente
		if (Float.parseFloat(a_pietanze_GSON.getVasetto()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Vasetto")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Vasetto");
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getVasetto()));
			unita.setImageId(R.drawable.vasetto);
			pietanza.getUnitaMisura().add(unita);
		}
		// setta la tazzina se presente
		if (Float.parseFloat(a_pietanze_GSON.getTazzina()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Tazzina")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazzina");
			unita.setImageId(R.drawable.tazzina);
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getTazzina()));
			pietanza.getUnitaMisura().add(unita);
		}
		// setta la tazza se presente
		if (Float.parseFloat(a_pietanze_GSON.getTazza()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome().equals("Tazza")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazza");
			unita.setImageId(R.drawable.tazza);
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getTazza()));
			pietanza.getUnitaMisura().add(unita);
		}
		// setta lo spicchio se presente
		if (Float.parseFloat(a_pietanze_GSON.getSpicchio()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Spicchio")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Spicchio");
			unita.setImageId(R.drawable.spicchio);
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getSpicchio()));
			pietanza.getUnitaMisura().add(unita);
		}
		// setta la porzione se presente
		if (Float.parseFloat(a_pietanze_GSON.getPorzione()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
						.equals("Porzione")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Porzione");
			unita.setImageId(R.drawable.porzione);
			unita.setValore(Float.parseFloat(a_pietanze_GSON.getPorzione()));
			pietanza.getUnitaMisura().add(unita);
		}
		// Goes through addElencoPietanzeArray so the new dish lands in both the list and the
		// SparseArray.
		this.addElencoPietanzeArray(pietanza);
	}

	// converte l'ArrayList GSON in un array di pietanze e lo imposta nella
	// struttura dati principale
	public void parsaDatiGSON(ArrayList<PietanzaGSON> a_pietanze_GSON,
			ArrayList<FrequentiGSON> a_frequenti_GSON,
			ArrayList<PreferitiGSON> a_preferiti_GSON) {
		// Builds a brand-new list and installs it only at the end, so a parse error partway
		// through leaves the old catalogue untouched.
		ArrayList<Pietanza> array = new ArrayList<Pietanza>();
		for (int i = 0; i < a_pietanze_GSON.size(); i++) {
			Pietanza pietanza = new Pietanza();

			// Per-dish conversion matches parsaPietanzaGSON step for step; the difference is the
			// frequent and favourite flags set below.
			pietanza.setId(Integer
					.parseInt(a_pietanze_GSON.get(i).getId_Pietanza()));
			pietanza.setNome(a_pietanze_GSON.get(i).getNome());
			pietanza.setCategoria(a_pietanze_GSON.get(i).getCategoria());
			pietanza.setTipo(a_pietanze_GSON.get(i).getTipo());

			// imposta l'icona in base alla categoria
			if (pietanza.getCategoria().equals("1")) { // Piu mangiati
				// As in parsaPietanzaGSON, an unmapped category code leaves the icon unset.
				pietanza.setIconaPietanzaID(R.drawable.mangiati);
			} else if (pietanza.getCategoria().equals("4")) { // Piatti pronti
				pietanza.setIconaPietanzaID(R.drawable.piattopronto);
			} else if (pietanza.getCategoria().equals("5")) { // Bevande
				pietanza.setIconaPietanzaID(R.drawable.bevand);
			} else if (pietanza.getCategoria().equals("6")) { // Carni fresche
				pietanza.setIconaPietanzaID(R.drawable.cutle);
			} else if (pietanza.getCategoria().equals("7")) { // Carni lavorate e
																// conservate
				pietanza.setIconaPietanzaID(R.drawable.lavorata);
			} else if (pietanza.getCategoria().equals("8")) { // Cereali, pane
																// e derivati
				pietanza.setIconaPietanzaID(R.drawable.wheat);
			} else if (pietanza.getCategoria().equals("9")) { // Condimenti/ingredienti/dolcificanti
				pietanza.setIconaPietanzaID(R.drawable.icon_ingredienti);
			} else if (pietanza.getCategoria().equals("10")) { // Dolci e gelati
				pietanza.setIconaPietanzaID(R.drawable.dolc);
			} else if (pietanza.getCategoria().equals("11")) { // Frutta
				pietanza.setIconaPietanzaID(R.drawable.fruit);
			} else if (pietanza.getCategoria().equals("12")) { // Latte e
																// latticini
				pietanza.setIconaPietanzaID(R.drawable.milk);
			} else if (pietanza.getCategoria().equals("13")) { // Legumi,
																// cereali, orzo
				pietanza.setIconaPietanzaID(R.drawable.beans);
			} else if (pietanza.getCategoria().equals("14")) { // Pesci
				pietanza.setIconaPietanzaID(R.drawable.fish);
			} else if (pietanza.getCategoria().equals("15")) { // Uova
				pietanza.setIconaPietanzaID(R.drawable.egg);
			} else if (pietanza.getCategoria().equals("16")) { // Verdure e
																// ortaggi
				pietanza.setIconaPietanzaID(R.drawable.salad);
			} else if (pietanza.getCategoria().equals("17")) { // Varie
				pietanza.setIconaPietanzaID(R.drawable.icon_altro);
			} else if (pietanza.getCategoria().equals("18")) { // Dieta
				pietanza.setIconaPietanzaID(R.drawable.star);
			} else if (pietanza.getCategoria().equals("19")) { // Primi
				pietanza.setIconaPietanzaID(R.drawable.icon_primi);
			} else if (pietanza.getCategoria().equals("20")) { // Secondi
				pietanza.setIconaPietanzaID(R.drawable.icon_secondipiatti);
			} else if (pietanza.getCategoria().equals("21")) { // Contorni
				pietanza.setIconaPietanzaID(R.drawable.icon_contorni);
			} else if (pietanza.getCategoria().equals("22")) { // Colazione
				pietanza.setIconaPietanzaID(R.drawable.icon_colazione);
			}

			// setta la fascia
			if (a_pietanze_GSON.get(i).getColazione().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("colazione"));
			// Same "0" means included rule as the single-dish parser, checked for all six slots.
			if (a_pietanze_GSON.get(i).getSpuntino().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("spuntino"));
			if (a_pietanze_GSON.get(i).getPranzo().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("pranzo"));
			if (a_pietanze_GSON.get(i).getMerenda().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("merenda"));
			if (a_pietanze_GSON.get(i).getCena().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("cena"));
			if (a_pietanze_GSON.get(i).getDopocena().equals("0"))
				pietanza.getFasce().add(Fascia.cercaEtichettaServer("dopocena"));

			// Nutrient parsing throws on non-numeric text, and that ends the whole bulk load, not
			// just this dish.
			pietanza.setCalorie(Float.parseFloat(a_pietanze_GSON.get(i)
					.getKcal()));
			pietanza.setLipidi(Float.parseFloat(a_pietanze_GSON.get(i)
					.getLipidi()));
			pietanza.setCarboidrati(Float.parseFloat(a_pietanze_GSON.get(i)
					.getCarboidrati()));
			pietanza.setProteine(Float.parseFloat(a_pietanze_GSON.get(i)
					.getProteine()));
			pietanza.setTipoDefault(Integer.parseInt(a_pietanze_GSON.get(i)
					.getTipo_default()));

			// setta il tipo di default
			if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.UNITA) {
				// The default unit goes in first, so the extra-unit checks below can compare
				// against index 0.
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Unita");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getUnita()));
				unita.setImageId(R.drawable.unita);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAIO) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Cucchiaio");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getCucchiaio()));
				unita.setImageId(R.drawable.cucchiaio);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAINO) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Cucchiaino");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getCucchiaino()));
				unita.setImageId(R.drawable.cucchiaino);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BICCHIERE) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Bicchiere");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getBicchiere()));
				unita.setImageId(R.drawable.bicchiere);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.PORZIONE) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Porzione");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getPorzione()));
				unita.setImageId(R.drawable.porzione);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.FETTA) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Fetta");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getFetta()));
				unita.setImageId(R.drawable.fetta);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BUSTINA) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Bustina");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getBustina()));
				unita.setImageId(R.drawable.bustina);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.SPICCHIO) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Spicchio");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getSpicchio()));
				unita.setImageId(R.drawable.spicchio);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.VASETTO) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Vasetto");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getVasetto()));
				unita.setImageId(R.drawable.vasetto);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZA) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Tazza");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getTazza()));
				unita.setImageId(R.drawable.tazza);
				pietanza.getUnitaMisura().add(unita);
			} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZINA) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Tazzina");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getTazzina()));
				unita.setImageId(R.drawable.tazzina);
				pietanza.getUnitaMisura().add(unita);
			}

			// setta il bicchiere se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getBicchiere()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Bicchiere")) {
				// Extra units follow the same rule as in parsaPietanzaGSON: amount above 0, a
				// default unit present, and a different name from the default.
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Bicchiere");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getBicchiere()));
				unita.setImageId(R.drawable.bicchiere);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta l'unita se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getUnita()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Unita")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Unita");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getUnita()));
				unita.setImageId(R.drawable.unita);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta la bustina se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getBustina()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Bustina")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Bustina");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getBustina()));
				unita.setImageId(R.drawable.bustina);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta il cucchiaino se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getCucchiaino()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Cucchiaino")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Cucchiaino");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getCucchiaino()));
				unita.setImageId(R.drawable.cucchiaino);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta il cucchiaio se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getCucchiaio()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Cucchiaio")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Cucchiaio");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getCucchiaio()));
				unita.setImageId(R.drawable.cucchiaio);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta la fetta se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getFetta()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Fetta")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Fetta");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getFetta()));
				unita.setImageId(R.drawable.fetta);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta il vasetto se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getVasetto()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Vasetto")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Vasetto");
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getVasetto()));
				unita.setImageId(R.drawable.vasetto);
				pietanza.getUnitaMisura().add(unita);
			}
			// setta la tazzina se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getTazzina()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Tazzina")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Tazzina");
				unita.setImageId(R.drawable.tazzina);
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getTazzina()));
				pietanza.getUnitaMisura().add(unita);
			}
			// setta la tazza se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getTazza()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Tazza")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Tazza");
				unita.setImageId(R.drawable.tazza);
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getTazza()));
				pietanza.getUnitaMisura().add(unita);
			}
			// setta lo spicchio se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getSpicchio()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Spicchio")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Spicchio");
				unita.setImageId(R.drawable.spicchio);
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getSpicchio()));
				pietanza.getUnitaMisura().add(unita);
			}
			// setta la porzione se presente
			if (Float.parseFloat(a_pietanze_GSON.get(i).getPorzione()) > 0
					&& pietanza.getUnitaMisura().size() > 0
					&& !pietanza.getUnitaMisura().get(0).getNome()
							.equals("Porzione")) {
				UnitaDiMisura unita = new UnitaDiMisura();
				unita.setNome("Porzione");
				unita.setImageId(R.drawable.porzione);
				unita.setValore(Float.parseFloat(a_pietanze_GSON.get(i)
						.getPorzione()));
				pietanza.getUnitaMisura().add(unita);
			}

			// setta le pietanze Frequenti
			for (int j = 0; j < a_frequenti_GSON.size(); j++) {
				// Each non-matching id sets false and a match sets true and stops, so the flag
				// ends true only when the dish is found. With an empty frequent list the setter is
				// never called and the Pietanza default stays.
				int id = Integer.parseInt(a_frequenti_GSON.get(j)
						.getId_Pietanza());
				if (id == pietanza.getId()) {
					pietanza.setFrequente(true);
					break;
				} else
					pietanza.setFrequente(false);
			}

			// setta le pietanze preferite
			for (int j = 0; j < a_preferiti_GSON.size(); j++) {
				// Same search as the frequent loop, against the favourites list; each dish costs a
				// scan of both lists, so the work grows with dishes times (frequent + favourites).
				int id = Integer.parseInt(a_preferiti_GSON.get(j)
						.getId_Pietanza());
				if (id == pietanza.getId()) {
					pietanza.setPreferito(true);
					break;
				} else {
					pietanza.setPreferito(false);
				}
			}
			// Dishes keep the server's order, which is the order every list query here returns
			// them in.
			array.add(pietanza);
		}
		// Replaces the catalogue list and rebuilds the SparseArray from it, so dishes added
		// earlier by parsaPietanzaGSON are dropped unless they appear in this batch.
		this.settaElencoArrayPietanza(array);
	}
}
