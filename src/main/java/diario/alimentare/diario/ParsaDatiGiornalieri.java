/*
 * Turns the server's day map into a list of DatiPietanzeGiornaliere. For each index g from zero up
 * to the number of keys in the map, it looks up the key that MySystemUtils.getData returns for the
 * end date and offset g. The map therefore must hold exactly those keys, and the result follows g
 * order. Each day's value is JSON text whose nested fields are also JSON text: pesogirovita,
 * percentuali, note, commento and pietanze. Dishes are read slot by slot in a fixed order:
 * Notturno, Colazione, Spuntino, Pranzo, Merenda, Cena, Dopocena.
 */
package diario.alimentare.diario;

import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsaDatiGiornalieri {

	/**
	 * An empty map gives an empty list. One missing key or field fails the whole batch, because
	 * getString throws JSONException, which is rethrown as DiarioException.
	 */
	public static ArrayList<DatiPietanzeGiornaliere> parsaDatiGiornalieri(
			JSONObject mappaGiorni, Date dataFinaleRichiesta)
			throws DiarioException {
		try {

			ArrayList<DatiPietanzeGiornaliere> giorni = new ArrayList<DatiPietanzeGiornaliere>();
			for (int g = 0; g < mappaGiorni.length(); g++) {
				DatiPietanzeGiornaliere giornoDatiPietanzeGiornaliere = new DatiPietanzeGiornaliere();
				String dataPrecedenteDiGiorni = MySystemUtils.getData(
						dataFinaleRichiesta, g);
				// The day is read as text and parsed again into an object, as are its nested
				// sections below.
				String datiGiorno = mappaGiorni
						.getString(dataPrecedenteDiGiorni);
				JSONObject giorno = new JSONObject(datiGiorno);
				JSONObject pesogirovita = new JSONObject(
						giorno.getString("pesogirovita"));
				JSONObject percentuali = new JSONObject(
						giorno.getString("percentuali"));
				String nota = giorno.getString("note");
				String nota_dal_dietologo = giorno.getString("commento");
				giornoDatiPietanzeGiornaliere.setData(dataPrecedenteDiGiorni);
				// The numbers arrive as strings, so "72.5" becomes 72.5f; text that does not parse
				// throws NumberFormatException, which the JSONException catch does not wrap.
				giornoDatiPietanzeGiornaliere.setGirovita(Float
						.parseFloat(pesogirovita.getString("girovita")));
				giornoDatiPietanzeGiornaliere.setPeso(Float
						.parseFloat(pesogirovita.getString("peso")));
				giornoDatiPietanzeGiornaliere.setFooterpeso(pesogirovita
						.getString("footerpeso"));
				giornoDatiPietanzeGiornaliere.setPercentualeCalorie(Float
						.parseFloat(percentuali.getString("percentualecalorie")));
				giornoDatiPietanzeGiornaliere
						.setPercentualeCarboidrati(Float.parseFloat(percentuali
								.getString("percentualecarboidrati")));
				giornoDatiPietanzeGiornaliere.setPercentualeProteine(Float
						.parseFloat(percentuali
								.getString("percentualeproteine")));
				giornoDatiPietanzeGiornaliere.setPercentualeLipidi(Float
						.parseFloat(percentuali.getString("percentualelipidi")));
				giornoDatiPietanzeGiornaliere.setNota(nota);
				giornoDatiPietanzeGiornaliere
						.setNota_dal_dietologo(nota_dal_dietologo);

				// A day with no dishes arrives as the text "[]", an array that would fail as a
				// JSONObject, so it is tested first; any other value must be an object keyed by
				// meal slot.
				if (!(giorno.getString("pietanze").equals("[]"))) {
					JSONObject pietanze = new JSONObject(
							giorno.getString("pietanze"));
					// isNull is true for a missing key as well as for a JSON null, so slots that
					// are absent are skipped.
					if (!(pietanze.isNull("Notturno"))) {
						// Each slot holds an array of dish objects, and every dish needs all ten
						// fields read below.
						JSONArray arrayNotturno = new JSONArray(
								pietanze.getString("Notturno"));
						for (int i = 0; i < arrayNotturno.length(); i++) {
							JSONObject obj = arrayNotturno.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							// The dish's slot comes from its own "fascia" field, not from the key
							// it was listed under.
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}
					// Same mapping per dish as above; these dishes are added after the Notturno
					// ones, so the slot order sets the order within the day.
					if (!(pietanze.isNull("Colazione"))) {
						JSONArray arrayColazione = new JSONArray(
								pietanze.getString("Colazione"));
						for (int i = 0; i < arrayColazione.length(); i++) {
							JSONObject obj = arrayColazione.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}
					// Same mapping per dish, added after the Colazione dishes.
					if (!(pietanze.isNull("Spuntino"))) {
						JSONArray arraySpuntino = new JSONArray(
								pietanze.getString("Spuntino"));
						for (int i = 0; i < arraySpuntino.length(); i++) {
							JSONObject obj = arraySpuntino.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}
					// Same mapping per dish, added after the Spuntino dishes.
					if (!(pietanze.isNull("Pranzo"))) {
						JSONArray arrayPranzo = new JSONArray(
								pietanze.getString("Pranzo"));
						for (int i = 0; i < arrayPranzo.length(); i++) {
							JSONObject obj = arrayPranzo.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}
					// Same mapping per dish, with a debug line printed to standard output first.
					if (!(pietanze.isNull("Merenda"))) {
						System.out.println("DENTRO FASCIA");
						JSONArray arrayMerenda = new JSONArray(
								pietanze.getString("Merenda"));
						for (int i = 0; i < arrayMerenda.length(); i++) {
							JSONObject obj = arrayMerenda.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);

						}
					}
					// Same mapping per dish, added after the Merenda dishes.
					if (!(pietanze.isNull("Cena"))) {
						JSONArray arrayCena = new JSONArray(
								pietanze.getString("Cena"));
						for (int i = 0; i < arrayCena.length(); i++) {
							JSONObject obj = arrayCena.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}
					// Last slot read; keys in pietanze other than these seven are ignored.
					if (!(pietanze.isNull("Dopocena"))) {
						JSONArray arrayDopocena = new JSONArray(
								pietanze.getString("Dopocena"));
						for (int i = 0; i < arrayDopocena.length(); i++) {
							JSONObject obj = arrayDopocena.getJSONObject(i);
							PietanzaMangiata newObj = new PietanzaMangiata();
							newObj.setFascia(obj.getString("fascia"));
							newObj.setEliminato(obj.getString("eliminato"));
							newObj.setLipidi(obj.getString("lipidi"));
							newObj.setProteine(obj.getString("proteine"));
							newObj.setGrammi(obj.getString("grammi"));
							newObj.setCalorie(obj.getString("calorie"));
							newObj.setDataMangiataEffettivamente(obj
									.getString("dataeffettiva"));
							newObj.setIdPietanza(obj.getString("idpietanza"));
							newObj.setNome(obj.getString("nome"));
							newObj.setCarboidrati(obj.getString("carboidrati"));
							giornoDatiPietanzeGiornaliere
									.addPietanzaMangiata(newObj);
						}
					}

				}
				// Every day is added, even one with no dishes, so the list has one entry for each
				// key in the map.
				giorni.add(giornoDatiPietanzeGiornaliere);
			}
			return giorni;
		} catch (JSONException e) {
			// Only JSON errors are wrapped; callers such as the download task catch everything.
			throw new DiarioException(e);
		}
	}
}
