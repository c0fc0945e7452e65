/*
 * Holds one user's profile as a serializable bean with personal details, body measurements kept as
 * Float, and nutrition and body figures kept as String. Apart from idUtente, every field starts
 * with a placeholder, so a new instance returns a non-null value from each of those getters before
 * any setter runs. The setters store whatever they receive with no check or conversion. toString
 * gathers every field into one line, and getLastUpdateOnlyDate takes the first space-separated
 * part of lastUpdate.
 */
package diario.alimentare.utente;

import java.io.Serializable;

public class Utente implements Serializable {

	/**
	 * The fixed value lets instances that were serialized earlier be read back; changing it makes
	 * those reads fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This is the only field with no default, so it stays null until setIdUtente runs, and
	 * toString then prints "null" for it.
	 */
	private String idUtente;

	/**
	 * These figures are kept as text that starts at "0", so a caller parsing them reads zero until
	 * a setter stores something else; the setters accept any string, including text that is not a
	 * number.
	 */
	private String kcal = "0";
	private String proteine = "0";
	private String carboidrati = "0";
	private String grassi = "0";
	private String pesoIdeale = "0";
	private String bmi = "0";
	private String bmiIdeale = "0";
	private String metabolismoBasale = "0";
	private String metabolismoTotale = "0";
	
	/**
	 * Text fields default to "sconosciuto" instead of null, so a reader cannot tell an unset field
	 * from one set to that same text.
	 */
	private String nome = "sconosciuto";
	private String cognome = "sconosciuto";
	private String password = "sconosciuto";
	private String mail = "sconosciuto";
	/**
	 * These are boxed Floats starting at 0.0; the setters also accept null, and auto-unboxing a
	 * null Float throws NullPointerException.
	 */
	private Float peso = (float) 0.0; 
	private Float polso  = (float) 0.0;
	private Float girovita = (float) 0.0;
	private Float altezza = (float) 0.0;
	private String dataDiNascita = "sconosciuto";
	private String sesso = "sconosciuto";
	/**
	 * The default "-1" differs from the "sconosciuto" placeholder that the other text fields use.
	 */
	private String attivitaFisica = "-1";
	private String citta = "sconosciuto";
	private String cellulare = "sconosciuto";
	private String idDietologo = "sconosciuto";
	
	/**
	 * The default holds a date with no space, so getLastUpdateOnlyDate returns it whole.
	 */
	private String lastUpdate = "2000-01-01";
	private String dataUltimoPeso = "sconosciuto";

	@Override
	public String toString() {
		// Plain concatenation prints null fields as "null" and the Floats through Float.toString,
		// for example 0.0, in an order that differs from the declarations.
		return "Utente [nome=" + nome + ", cognome=" + cognome + ", idUtente="
				+ idUtente + ", password=" + password + ", mail=" + mail
				+ ", idDietologo=" + idDietologo + ", polso=" + polso
				+ ", girovita=" + girovita + ", altezza=" + altezza
				+ ", dataDiNascita=" + dataDiNascita + ", sesso=" + sesso
				+ ", attivitaFisica=" + attivitaFisica + ", citta=" + citta
				+ ", cellulare=" + cellulare + ", peso=" + peso
				+ ", pesoIdeale=" + pesoIdeale + ", bmi=" + bmi + ", bmiIdeale="
				+ bmiIdeale + ", dataUltimoPeso=" + dataUltimoPeso
				+ ", metabolismoBasale=" + metabolismoBasale
				+ ", metabolismoTotale=" + metabolismoTotale + ", kcal="
				+ kcal + ", proteine=" + proteine + ", carboidrati="
				+ carboidrati + ", grassi=" + grassi + ", lastUpdate="
				+ lastUpdate + "]";
	}

	public String getDataUltimoPeso() {
		return dataUltimoPeso;
	}

	public void setDataUltimoPeso(String dataUltimoPeso) {
		this.dataUltimoPeso = dataUltimoPeso;
	}

	public String getBmiIdeale() {
		return bmiIdeale;
	}

	public void setBmiIdeale( String bmiIdeale) {
		this.bmiIdeale = bmiIdeale;
	}

	public String getIdUtente() {
		return idUtente;
	}

	public void setIdUtente(String idUtente) {
		this.idUtente = idUtente;
	}
	
	public String getCellulare() {
		return cellulare;
	}

	public void setCellulare(String cellulare) {
		this.cellulare = cellulare;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public Float getPeso() {
		return peso;
	}

	/**
	 * Like the other Float setters, this stores null as given.
	 */
	public void setPeso(Float peso) {
		this.peso = peso;
	}

	public Float getPolso() {
		return polso;
	}

	public void setPolso(Float polso) {
		this.polso = polso;
	}

	public Float getGirovita() {
		return girovita;
	}

	public void setGirovita(Float girovita) {
		this.girovita = girovita;
	}

	public Float getAltezza() {
		return altezza;
	}

	public void setAltezza(Float altezza) {
		this.altezza = altezza;
	}

	public String getDataDiNascita() {
		return dataDiNascita;
	}

	public void setDataDiNascita(String dataDiNascita) {
		this.dataDiNascita = dataDiNascita;
	}

	public String getSesso() {
		return sesso;
	}

	public void setSesso(String sesso) {
		this.sesso = sesso;
	}

	public String getAttivitaFisica() {
		return attivitaFisica;
	}

	public void setAttivitaFisica(String attivitaFisica) {
		this.attivitaFisica = attivitaFisica;
	}

	public String getIdDietologo() {
		return idDietologo;
	}

	public void setIdDietologo(String idDietologo) {
		this.idDietologo = idDietologo;
	}

	public String getPesoIdeale() {
		return pesoIdeale;
	}

	public void setPesoIdeale(String pesoIdeale) {
		this.pesoIdeale = pesoIdeale;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getMetabolismoBasale() {
		return metabolismoBasale;
	}

	public void setMetabolismoBasale(String metabolismoBasale) {
		this.metabolismoBasale = metabolismoBasale;
	}

	public String getMetabolismoTotale() {
		return metabolismoTotale;
	}

	public void setMetabolismoTotale(String metabolismoTotale) {
		this.metabolismoTotale = metabolismoTotale;
	}

	public String getKcal() {
		return kcal;
	}

	public void setKcal(String kcal) {
		this.kcal = kcal;
	}

	public String getProteine() {
		return proteine;
	}

	public void setProteine(String proteine) {
		this.proteine = proteine;
	}

	public String getCarboidrati() {
		return carboidrati;
	}

	public void setCarboidrati(String carboidrati) {
		this.carboidrati = carboidrati;
	}

	public String getGrassi() {
		return grassi;
	}

	public void setGrassi(String grassi) {
		this.grassi = grassi;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * Splits on a single space and keeps the first piece, so a value such as "day time" gives
	 * "day" and a value with no space is returned whole; a null lastUpdate throws
	 * NullPointerException.
	 */
	public String getLastUpdateOnlyDate() {
		return lastUpdate.split(" ")[0];
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
