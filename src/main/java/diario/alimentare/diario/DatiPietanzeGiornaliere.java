/*
 * Holds one day's diary record: a date string, the dishes eaten that day, and per-day values such
 * as percentages, weight, waist, notes and titles that callers fill in through setters. Dishes are
 * appended one at a time to an internal list, which callers can also read and change directly. The
 * date is kept as text and turned into a Date only when asked, so a badly formatted string shows
 * up as a null result rather than an error.
 */
package diario.alimentare.diario;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Classe che trattiene le informazioni delle pietanze mangiate dall'utente
 * raggruppate per data
 */
public class DatiPietanzeGiornaliere {

	/**
	 * Day key as text; getDataParsed expects it in year-month-day digit form.
	 */
	private String data;
	// tiene lelenco delle pietanze mangiate
	private final ArrayList<PietanzaMangiata> arrayPietanzeMangiate = new ArrayList<PietanzaMangiata>();
	private String titolo;
	private Float percentualeCalorie;
	private Float percentualeCarboidrati;
	private Float percentualeProteine;
	private Float percentualeLipidi;
	private Float peso;
	private String footerpeso;
	private Float girovita;
	private String nota;
	private String nota_dal_dietologo;

	/**
	 * Parses the stored date with the pattern yyyy-MM-dd; returns null both when no date is set
	 * and when parsing fails, so callers must handle null. The formatter is lenient by default, so
	 * an out-of-range month or day rolls over instead of failing, and any text after a matching
	 * prefix is ignored.
	 */
	public Date getDataParsed() {
		Date data_ritorno = null;
		if (data != null) {
			try {
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				data_ritorno = sdf.parse(data);

			} catch (final ParseException e) {
			}
		}
		return data_ritorno;
	}

	/**
	 * Appends without checking for null or duplicates; insertion order is kept.
	 */
	public void addPietanzaMangiata(final PietanzaMangiata pm) {
		arrayPietanzeMangiate.add(pm);
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(final String titolo) {
		this.titolo = titolo;
	}

	public Float getPercentualeCalorie() {
		return percentualeCalorie;
	}

	public void setPercentualeCalorie(final Float percentualeCalorie) {
		this.percentualeCalorie = percentualeCalorie;
	}

	public Float getPercentualeCarboidrati() {
		return percentualeCarboidrati;
	}

	public void setPercentualeCarboidrati(final Float percentualeCarboidrati) {
		this.percentualeCarboidrati = percentualeCarboidrati;
	}

	public Float getPercentualeProteine() {
		return percentualeProteine;
	}

	public void setPercentualeProteine(final Float percentualeProteine) {
		this.percentualeProteine = percentualeProteine;
	}

	public Float getPercentualeLipidi() {
		return percentualeLipidi;
	}

	public void setPercentualeLipidi(final Float percentualeLipidi) {
		this.percentualeLipidi = percentualeLipidi;
	}

	public String getData() {
		return data;
	}

	public void setData(final String data) {
		this.data = data;
	}

	public Float getPeso() {
		return peso;
	}

	public void setPeso(final Float peso) {
		this.peso = peso;
	}

	public Float getGirovita() {
		return girovita;
	}

	public void setGirovita(final Float girovita) {
		this.girovita = girovita;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this record.
	 */
	public ArrayList<PietanzaMangiata> getArrayPietanzeMangiate() {
		return arrayPietanzeMangiate;
	}

	/**
	 * Only the date and the dish list are printed; the other fields are left out.
	 */
	@Override
	public String toString() {
		return String.format(
				"DatiPietanzeGiornaliere [data=%s, arrayPietanzeMangiate=%s]",
				data, arrayPietanzeMangiate);
	}

	public String getFooterpeso() {
		return footerpeso;
	}

	public void setFooterpeso(final String footerpeso) {
		this.footerpeso = footerpeso;
	}

	public String getNota() {
		return nota;
	}

	public void setNota(final String nota) {
		this.nota = nota;
	}

	public String getNota_dal_dietologo() {
		return nota_dal_dietologo;
	}

	public void setNota_dal_dietologo(final String nota_dal_dietologo) {
		this.nota_dal_dietologo = nota_dal_dietologo;
	}

}
