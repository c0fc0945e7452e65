/*
 * Bean holding only a dish id string; the package-private field is null until set.
 */
package diario.dati.server;

public class PreferitiGSON {

	
	String Id_Pietanza;

	public PreferitiGSON() {
		super();
	}

	public String getId_Pietanza() {
		return Id_Pietanza;
	}

	public void setId_Pietanza(String id_Pietanza) {
		Id_Pietanza = id_Pietanza;
	}
	
}
