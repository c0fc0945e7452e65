/*
 * Flat record of a dish in string form. Every field, numbers included, is a String, so callers
 * must parse Kcal, nutrients, ids and unit values before use. The meal fields Colazione to
 * Dopocena mirror the Fascia server labels, without Notturno. The unit fields mirror the names
 * Pietanza.setMisura recognises, without Grammi. A public no-argument constructor plus a getter
 * and setter per field let a name-based mapper such as Gson fill it, in which case the field
 * names, capitals and underscores included, are the keys.
 */
package diario.dati.server;

public class PietanzaGSON {
	/**
	 * This id is text, while Pietanza.id is an Integer; likewise Tipo_default is text, while
	 * Pietanza.tipoDefault is an int.
	 */
	private String Id_Pietanza;
	private String Nome;
	private String Foto;
	private String Categoria;
	private String Id_Utente;
	/**
	 * Energy value as text; Pietanza keeps the corresponding value as a Float named calorie.
	 */
	private String Kcal;
	private String Carboidrati;
	private String Lipidi;
	private String Proteine;
	private String Colazione;
	private String Spuntino;
	private String Pranzo;
	private String Merenda;
	private String Cena;
	private String Dopocena;
	private String Unita;
	private String Cucchiaio;
	private String Cucchiaino;
	private String Bicchiere;
	private String Tipo_default;
	private String Fetta;
	private String Bustina;
	private String Spicchio;
	private String Vasetto;
	private String Porzione;
	private String Tipo;
	private String Tazza;
	private String Tazzina;
	private String lastupdate;

	public PietanzaGSON() {
		super();
	}

	public String getId_Pietanza() {
		return Id_Pietanza;
	}

	public void setId_Pietanza(String id_Pietanza) {
		// The field's capital letter sets it apart from the parameter, so this unqualified
		// assignment writes the field. Giving the parameter the same spelling would shadow the
		// field and make the line assign the parameter to itself.
		Id_Pietanza = id_Pietanza;
	}

	public String getNome() {
		return Nome;
	}

	public void setNome(String nome) {
		Nome = nome;
	}

	public String getFoto() {
		return Foto;
	}

	public void setFoto(String foto) {
		Foto = foto;
	}

	public String getCategoria() {
		return Categoria;
	}

	public void setCategoria(String categoria) {
		Categoria = categoria;
	}

	public String getId_Utente() {
		return Id_Utente;
	}

	public void setId_Utente(String id_Utente) {
		Id_Utente = id_Utente;
	}

	public String getKcal() {
		return Kcal;
	}

	public void setKcal(String kcal) {
		Kcal = kcal;
	}

	public String getCarboidrati() {
		return Carboidrati;
	}

	public void setCarboidrati(String carboidrati) {
		Carboidrati = carboidrati;
	}

	public String getLipidi() {
		return Lipidi;
	}

	public void setLipidi(String lipidi) {
		Lipidi = lipidi;
	}

	public String getProteine() {
		return Proteine;
	}

	public void setProteine(String proteine) {
		Proteine = proteine;
	}

	public String getColazione() {
		return Colazione;
	}

	public void setColazione(String colazione) {
		Colazione = colazione;
	}

	public String getSpuntino() {
		return Spuntino;
	}

	public void setSpuntino(String spuntino) {
		Spuntino = spuntino;
	}

	public String getPranzo() {
		return Pranzo;
	}

	public void setPranzo(String pranzo) {
		Pranzo = pranzo;
	}

	public String getMerenda() {
		return Merenda;
	}

	public void setMerenda(String merenda) {
		Merenda = merenda;
	}

	public String getCena() {
		return Cena;
	}

	public void setCena(String cena) {
		Cena = cena;
	}

	public String getDopocena() {
		return Dopocena;
	}

	public void setDopocena(String dopocena) {
		Dopocena = dopocena;
	}

	public String getUnita() {
		return Unita;
	}

	public void setUnita(String unita) {
		Unita = unita;
	}

	public String getCucchiaio() {
		return Cucchiaio;
	}

	public void setCucchiaio(String cucchiaio) {
		Cucchiaio = cucchiaio;
	}

	public String getCucchiaino() {
		return Cucchiaino;
	}

	public void setCucchiaino(String cucchiaino) {
		Cucchiaino = cucchiaino;
	}

	public String getBicchiere() {
		return Bicchiere;
	}

	public void setBicchiere(String bicchiere) {
		Bicchiere = bicchiere;
	}

	public String getTipo_default() {
		return Tipo_default;
	}

	public void setTipo_default(String tipo_default) {
		Tipo_default = tipo_default;
	}

	public String getFetta() {
		return Fetta;
	}

	public void setFetta(String fetta) {
		Fetta = fetta;
	}

	public String getBustina() {
		return Bustina;
	}

	public void setBustina(String bustina) {
		Bustina = bustina;
	}

	public String getSpicchio() {
		return Spicchio;
	}

	public void setSpicchio(String spicchio) {
		Spicchio = spicchio;
	}

	public String getVasetto() {
		return Vasetto;
	}

	public void setVasetto(String vasetto) {
		Vasetto = vasetto;
	}

	public String getPorzione() {
		return Porzione;
	}

	public void setPorzione(String porzione) {
		Porzione = porzione;
	}

	public String getTipo() {
		return Tipo;
	}

	public void setTipo(String tipo) {
		Tipo = tipo;
	}

	public String getTazza() {
		return Tazza;
	}

	public void setTazza(String tazza) {
		Tazza = tazza;
	}

	public String getTazzina() {
		return Tazzina;
	}

	public void setTazzina(String tazzina) {
		Tazzina = tazzina;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		// This is the only lower-case field, so the parameter shares its name and this is needed
		// to reach the field.
		this.lastupdate = lastupdate;
	}

}
