package diario.alimentare.diario;

import diario.dati.server.Fascia;

/**
 * Ordered by meal slot: compareTo delegates to the Fascia enum's order.
 */
public class Note implements Comparable<Note> {
	
	private String fascia;
	private String nota;

	
	public Note(String fascia, String nota){
		this.fascia = fascia;
		this.nota = nota;
	}
	
	public Note(){
		fascia = "";
		nota = "";
	}

	/**
	 * @return the fascia
	 */
	public String getFascia() {
		return fascia;
	}

	/**
	 * @param fascia the fascia to set
	 */
	public void setFascia(String fascia) {
		this.fascia = fascia;
	}

	/**
	 * @return the nota
	 */
	public String getNota() {
		return nota;
	}

	/**
	 * @param nota the nota to set
	 */
	public void setNota(String nota) {
		this.nota = nota;
	}
	
	public Fascia getFasciaEnum(){
		 return Fascia.cercaEtichettaServer(fascia);
	}

	@Override
	public int compareTo(Note another) {
		
		// If cercaEtichettaServer gives no value for a label, this call would fail.
		return getFasciaEnum().compareTo(another.getFasciaEnum());
	}

}
