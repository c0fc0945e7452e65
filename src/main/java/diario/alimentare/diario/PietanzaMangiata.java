/*
 * Holds one eaten dish as ten strings; nothing here parses, converts or checks a value.
 */
package diario.alimentare.diario;

/**
 * Una pietanza mangiata in un giorno del diario, con i valori come arrivano dal server.
 */
public class PietanzaMangiata {

	/**
	 * The diary page removes spaces from this label before matching it to a Fascia, so "Dopo cena"
	 * and "Dopocena" fall into the same section.
	 */
	private String fascia;
	/**
	 * Deletion flag stored as text; the diary page sets it to "1" when the dish's row was marked
	 * deleted.
	 */
	private String eliminato;
	private String grammi;
	private String dataMangiataEffettivamente;
	private String nome;
	private String proteine;
	private String lipidi;
	private String carboidrati;
	/**
	 * Calories, like grams and nutrients, stay as text; any caller that computes with them must
	 * convert them first.
	 */
	private String calorie;
	private String idPietanza;

	/**
	 * Leaves every field null until the setters run.
	 */
	public PietanzaMangiata() {
	}

	/**
	 * All ten parameters are Strings, so arguments passed in the wrong order still compile and
	 * silently end up in the wrong fields.
	 */
	public PietanzaMangiata(String fascia, String eliminato, String grammi, String dataMangiataEffettivamente, String nome, String proteine, String lipidi, String carboidrati, String calorie, String idPietanza) {
		this.fascia = fascia;
		this.eliminato = eliminato;
		this.grammi = grammi;
		this.dataMangiataEffettivamente = dataMangiataEffettivamente;
		this.nome = nome;
		this.proteine = proteine;
		this.lipidi = lipidi;
		this.carboidrati = carboidrati;
		this.calorie = calorie;
		this.idPietanza = idPietanza;
	}

	public String getFascia() {
		return fascia;
	}

	public void setFascia(String fascia) {
		this.fascia = fascia;
	}

	public String getEliminato() {
		return eliminato;
	}

	public void setEliminato(String eliminato) {
		this.eliminato = eliminato;
	}

	public String getGrammi() {
		return grammi;
	}

	public void setGrammi(String grammi) {
		this.grammi = grammi;
	}

	public String getDataMangiataEffettivamente() {
		return dataMangiataEffettivamente;
	}

	public void setDataMangiataEffettivamente(String dataMangiataEffettivamente) {
		this.dataMangiataEffettivamente = dataMangiataEffettivamente;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getProteine() {
		return proteine;
	}

	public void setProteine(String proteine) {
		this.proteine = proteine;
	}

	public String getLipidi() {
		return lipidi;
	}

	public void setLipidi(String lipidi) {
		this.lipidi = lipidi;
	}

	public String getCarboidrati() {
		return carboidrati;
	}

	public void setCarboidrati(String carboidrati) {
		this.carboidrati = carboidrati;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getIdPietanza() {
		return idPietanza;
	}

	public void setIdPietanza(String idPietanza) {
		this.idPietanza = idPietanza;
	}
}
