/*
 * Maps server category codes, which are numeric strings such as "19", to enum constants and to
 * display names. cercaEtichetta scans the constants for a case-insensitive label match.
 * cercaNomeEtichetta runs its own if-else chain over the same strings, so a new category must be
 * added in both places to resolve both ways. Each code equals the matching constant in
 * ElencoCategorieServer, for example NUM_PRIMI "19" and Primi = 19.
 */
package diario.dati.server;

public enum CategoriaPiattoNumLabel{

	NUM_PRIMI("19"), 
	NUM_SECONDI("20"), 
	NUM_CONTORNI("21"),
	NUM_DOLCI_E_GELATI("10"), 
	NUM_BEVANDE("5"),
	NUM_FRUTTA("11"), 
	NUM_CARNI_FRESCHE("6"),
	NUM_CARNI_LAVORATE_E_CONSERVATE("7"),
	NUM_CEREALI_E_DERIVATI("8"),
	NUM_CONDIMENTI("9"),
	NUM_LATTE_E_LATTICINI("12"), 
	NUM_LEGUMI("13"),
	NUM_PESCI("14"),
	NUM_UOVA("15"),
	NUM_VERDURE_ORTAGGI("16");
	
	/**
	 * Code as sent by the server; it is compared as text and never parsed, so "019" matches
	 * nothing.
	 */
	private String etichettaServer;
	
	private CategoriaPiattoNumLabel(String etichettaServerParam) {
		etichettaServer = etichettaServerParam;
	}
	
	/**
	 * Cerca l'enumeration basata sulla label dell'etichettaServer (controllato in modo case-insensitive).
	 *  
	 * @param etichettaServer l'etichettaServer della categoria cercata.
	 * @return l'enumeration corrispondente all'etichetta.
	 */
	public static CategoriaPiattoNumLabel cercaEtichetta(String etichettaServer) {
		for(CategoriaPiattoNumLabel categoria: CategoriaPiattoNumLabel.values()) {
			if(categoria.etichettaServer.equalsIgnoreCase(etichettaServer)) {
				return categoria;
			}
		}
		
		// Reached for null or unknown codes, such as "4" or "17", which ElencoCategorieServer
		// defines but this enum has no constant for.
		return null;
	}
	
	public static String cercaNomeEtichetta(String etichettaServer) {
		String etichettaClient = null;
		// A null argument throws NullPointerException here, and an unmatched code falls through
		// every branch and returns null.
		if (etichettaServer.equalsIgnoreCase("19")) {
			etichettaClient = "Primi";
		} else if (etichettaServer.equalsIgnoreCase("20")) {
			etichettaClient = "Secondi";
		} else if (etichettaServer.equalsIgnoreCase("21")) {
			etichettaClient = "Contorni";
		}else if (etichettaServer.equalsIgnoreCase("10")) {
			etichettaClient = "Dolci e gelati";
		} else if (etichettaServer.equalsIgnoreCase("5")) {
			etichettaClient = "Bevande";
		} else if (etichettaServer.equalsIgnoreCase("11")) {
			etichettaClient = "Frutta";
		}else if (etichettaServer.equalsIgnoreCase("6")) {
			etichettaClient = "Carni fresche";
		} else if (etichettaServer.equalsIgnoreCase("7")) {
			etichettaClient = "Carni lavorate e conservate";
		} else if (etichettaServer.equalsIgnoreCase("8")) {
			etichettaClient = "Cereali e derivati";
		}else if (etichettaServer.equalsIgnoreCase("9")) {
			etichettaClient = "Condimenti";
		} else if (etichettaServer.equalsIgnoreCase("8")) {
			etichettaClient = "Cereali e derivati";
		} else if (etichettaServer.equalsIgnoreCase("12")) {
			etichettaClient = "Latte e latticini";
		}else if (etichettaServer.equalsIgnoreCase("13")) {
			etichettaClient = "Legumi";
		} else if (etichettaServer.equalsIgnoreCase("14")) {
			etichettaClient = "Pesci";
		} else if (etichettaServer.equalsIgnoreCase("15")) {
			etichettaClient = "Uova";
		}else if (etichettaServer.equalsIgnoreCase("16")) {
			etichettaClient = "Verdure e ortaggi";
		}
		return etichettaClient;
	}

}
