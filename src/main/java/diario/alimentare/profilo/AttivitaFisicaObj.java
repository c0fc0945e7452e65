/*
 * Serializable holder for the four descriptive texts shown by the activity-level picker, one per
 * level from sedentario to molto attivo. It travels as the "testoAttivita" intent extra, and each
 * getter returns what its setter stored, null until set.
 */
package diario.alimentare.profilo;

import java.io.Serializable;

public class AttivitaFisicaObj implements Serializable{
	String testoSedentario;
	String testoPocoAttivo;
	String testoAttivo;
	String testoMoltoAttivo;
	private static final long serialVersionUID = 1L;
	public String getTestoSedentario() {
		return testoSedentario;
	}
	public void setTestoSedentario(String testoSedentario) {
		this.testoSedentario = testoSedentario;
	}
	public String getTestoPocoAttivo() {
		return testoPocoAttivo;
	}
	public void setTestoPocoAttivo(String testoPocoAttivo) {
		this.testoPocoAttivo = testoPocoAttivo;
	}
	public String getTestoAttivo() {
		return testoAttivo;
	}
	public void setTestoAttivo(String testoAttivo) {
		this.testoAttivo = testoAttivo;
	}
	public String getTestoMoltoAttivo() {
		return testoMoltoAttivo;
	}
	public void setTestoMoltoAttivo(String testoMoltoAttivo) {
		this.testoMoltoAttivo = testoMoltoAttivo;
	}
	
	
}
