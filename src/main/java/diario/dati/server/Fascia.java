package diario.dati.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Enumerazione usata per rappresentare le fasce della giornata nell'applicazione. <br>
 * Le enumeration hanno due "etichette", una usata con il server.
 * Un'altra viene visualizzata nell'interfaccia grafica
 *
 */
public enum Fascia {
	
	/**
	 * Declaration order follows the course of the day. fasceDisponibili relies on this order, and
	 * callers of values() see it too.
	 */
	NOTTURNO("notturno", "Notturno"), COLAZIONE("colazione", "Colazione"), SPUNTINO("spuntino", "Spuntino"), PRANZO("pranzo", "Pranzo"), MERENDA("merenda", "Merenda"), CENA("cena", "Cena"), DOPOCENA("dopocena", "Dopo cena");
	
	private String etichettaServer;
	private String etichettaClient;
	
	private Fascia(String etichettaServer, String etichettaClient) {
		this.etichettaServer = etichettaServer;
		this.etichettaClient = etichettaClient;
	}
	
	/**
	 * Cerca l'enumeration basata sull'etichetta del server (controllato in modo case-insensitive).
	 *  
	 * @param etichettaServerParam l'etichettaServer della fascia cercata.
	 * @return l'emumeration corrispondente all'etichetta.
	 */
	public static Fascia cercaEtichettaServer(String etichettaServerParam) {
		for(Fascia fascia: Fascia.values()) {
			// A null argument matches nothing and yields null. The method never throws for it.
			if(fascia.etichettaServer.equalsIgnoreCase(etichettaServerParam)) {
				return fascia;
			}
		}
		
		// Returns null for an unknown label, so callers must check for it.
		return null;
	}

	/**
	 * Data una lista di fasce restituisce la lista delle etichette dei client.
	 * @param fasce l'insieme delle fasce di cui si cercano le etichette
	 * @return la lista delle etichette client corrispondenti alle fasce in entrata.
	 */
	public static ArrayList<String> convertiEtichettaClient(List<Fascia> fasce) {
		ArrayList<String> ris = new ArrayList<String>();
		for(Fascia fascia: fasce) {
			ris.add(fascia.etichettaClient);
		}
		
		return ris;
	}
	
	/**
	 * Calcola le fasce disponibili data l'ora. Ad esempio se sono le 9 sono disponibili le fasce Notturno e Colazione.
	 * 
	 * @param ora l'ora del giorno (in formato ore dall'inizio del giorno)
	 * @return la lista delle fasce disponibili.
	 */
	public static ArrayList<Fascia> fasceDisponibili(int ora) {
		// Each range adds the slots that have begun, so the list only grows with the hour. For
		// example, ora 17 gives Notturno, Colazione, Spuntino, Pranzo and Merenda. Negative values
		// land in the first branch. Values of 24 or more get an empty list.
		ArrayList<Fascia> ris = new ArrayList<Fascia>();
		if(ora < 4) {
			ris.add(NOTTURNO);
		} else if(ora < 10) {
			// Notturno e colazione
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
		} else if(ora < 12) {
			// Notturno, colazione e spuntino
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
			ris.add(SPUNTINO);
		} else if(ora < 16) {
			// Notturno, colazione, spuntino e pranzo
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
			ris.add(SPUNTINO);
			ris.add(PRANZO);
		} else if(ora < 19) {
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
			ris.add(SPUNTINO);
			ris.add(PRANZO);
			ris.add(MERENDA);
		} else if(ora < 23) {
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
			ris.add(SPUNTINO);
			ris.add(PRANZO);
			ris.add(MERENDA);
			ris.add(CENA);
		} else if(ora < 24) {
			// Tutte le fasce
			ris.add(NOTTURNO);
			ris.add(COLAZIONE);
			ris.add(SPUNTINO);
			ris.add(PRANZO);
			ris.add(MERENDA);
			ris.add(CENA);
			ris.add(DOPOCENA);
		}
	
		return ris;
	}

	
}
