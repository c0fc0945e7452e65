/*
 * Bean pairing a dish id with a quantity, both as strings; the fields are package-private, so
 * same-package code can bypass the setters.
 */
package diario.dati.server;

public class FrequentiGSON {

	String Id_Pietanza;
	String quant;

	public FrequentiGSON() {
		super();
	}

	public String getId_Pietanza() {
		return Id_Pietanza;
	}

	public void setId_Pietanza(String id_Pietanza) {
		Id_Pietanza = id_Pietanza;
	}

	public String getQuant() {
		return quant;
	}

	public void setQuant(String quant) {
		this.quant = quant;
	}
	
}
