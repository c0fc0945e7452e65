/*
 * Plain holder for one eaten-dish record, with a String field per value and a getter and setter
 * for each, and no logic or validation.
 */
package diario.alimentare.mangia;

/**
 * No constructor is declared, so every field is null until its setter is called.
 */
public class MangiaCodaObj {

	/**
	 * Stored as text, so grams and nutrient values must be parsed before any arithmetic.
	 */
	String idPietanza;
	String grammi;
	/**
	 * idPietanza through fascia use the same names as the keys MangiaTask puts in its request
	 * body.
	 */
	String calorie;
	String proteine;
	String grassi;
	String carboidrati;
	String dataInserimento;
	String oraInserimento;
	String fascia;
	/**
	 * Unlike the fields above, id_autoincrementale and timestamp have no key of the same name in
	 * that request.
	 */
	String id_autoincrementale;
	String timestamp;

	public String getIdPietanza() {
		return idPietanza;
	}

	public void setIdPietanza(String idPietanza) {
		this.idPietanza = idPietanza;
	}

	public String getGrammi() {
		return grammi;
	}

	public void setGrammi(String grammi) {
		this.grammi = grammi;
	}

	public String getCalorie() {
		return calorie;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getProteine() {
		return proteine;
	}

	public void setProteine(String proteine) {
		this.proteine = proteine;
	}

	public String getGrassi() {
		return grassi;
	}

	public void setGrassi(String grassi) {
		this.grassi = grassi;
	}

	public String getCarboidrati() {
		return carboidrati;
	}

	public void setCarboidrati(String carboidrati) {
		this.carboidrati = carboidrati;
	}

	public String getDataInserimento() {
		return dataInserimento;
	}

	public void setDataInserimento(String dataInserimento) {
		this.dataInserimento = dataInserimento;
	}

	public String getOraInserimento() {
		return oraInserimento;
	}

	public void setOraInserimento(String oraInserimento) {
		this.oraInserimento = oraInserimento;
	}

	public String getFascia() {
		return fascia;
	}

	public void setFascia(String fascia) {
		this.fascia = fascia;
	}

	public String getId_autoincrementale() {
		return id_autoincrementale;
	}

	public void setId_autoincrementale(String id_autoincrementale) {
		this.id_autoincrementale = id_autoincrementale;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

}
