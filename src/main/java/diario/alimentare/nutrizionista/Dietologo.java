/*
 * Plain holder of the associated dietitian's details, all kept as strings, with one getter and one
 * setter per field and no checks.
 */
package diario.alimentare.nutrizionista;

/**
 * Il dietologo associato all'utente; ogni campo vale "sconosciuto" finche' non viene impostato.
 */
public class Dietologo {

	/**
	 * Every field starts as "sconosciuto" rather than null, so a field that was never set can be
	 * shown or concatenated without a null check; to know whether a value really arrived, a caller
	 * has to compare it with that text.
	 */
	private String idDietologo = "sconosciuto";
	private String qualifica = "sconosciuto";
	private String nome = "sconosciuto";
	private String cognome = "sconosciuto";
	private String via = "sconosciuto";
	private String citta = "sconosciuto";
	private String provincia = "sconosciuto";
	private String regione = "sconosciuto";
	private String telefono = "sconosciuto";
	private String email = "sconosciuto";
	private String note = "sconosciuto";
	private String tipo = "sconosciuto";
	private String ente = "sconosciuto";

	public String getIdDietologo() {
		return idDietologo;
	}

	/**
	 * Setters store whatever they receive, null included, which replaces the placeholder.
	 */
	public void setIdDietologo(String idDietologo) {
		this.idDietologo = idDietologo;
	}

	public String getQualifica() {
		return qualifica;
	}

	public void setQualifica(String qualifica) {
		this.qualifica = qualifica;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCognome() {
		return cognome;
	}

	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	public String getVia() {
		return via;
	}

	public void setVia(String via) {
		this.via = via;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public String getProvincia() {
		return provincia;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getRegione() {
		return regione;
	}

	public void setRegione(String regione) {
		this.regione = regione;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public String getEnte() {
		return ente;
	}

	public void setEnte(String ente) {
		this.ente = ente;
	}
}
