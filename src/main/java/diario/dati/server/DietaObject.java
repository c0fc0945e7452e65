/*
 * Mutable bean of three strings (fascia, grams and dish id), built with the no-argument
 * constructor and filled through setters; each field stays null until set, and nothing here parses
 * or checks it.
 */
package diario.dati.server;

public class DietaObject {
	
	private String fasciaPietanza;
	private String grammiPietanza;
	private String idPietanza;
	
	public DietaObject() {
		super();
	}

	public String getFasciaPietanza() {
		return fasciaPietanza;
	}

	public void setFasciaPietanza(String fasciaPietanza) {
		this.fasciaPietanza = fasciaPietanza;
	}

	public String getGrammiPietanza() {
		return grammiPietanza;
	}

	public void setGrammiPietanza(String grammiPietanza) {
		this.grammiPietanza = grammiPietanza;
	}

	public String getIdPietanza() {
		return idPietanza;
	}

	public void setIdPietanza(String idPietanza) {
		this.idPietanza = idPietanza;
	}

}
