/*
 * Integer category codes held as interface constants, which are implicitly public static final;
 * Preferiti, Varie, Colazione, Piatti_pronti and I_piu_frequenti have no counterpart in
 * CategoriaPiattoNumLabel.
 */
package diario.dati.server;

public interface ElencoCategorieServer {

	int Bevande = 5;
	int Carni_Fresche = 6;
	int Carni_Lavorate_e_Conservate = 7;
	int Cereali_e_Derivati = 8;
	int Condimenti = 9;
	int Dolci_e_Gelati = 10;
	int Frutta = 11;
	int Latte_e_Latticini = 12;
	int Legumi = 13;
	int Pesci = 14;
	int Piatti_pronti = 4;
	int Primi = 19;
	int Secondi = 20;
	int Contorni = 21;
	int Uova = 15;
	int Verdure_e_Ortaggi = 16;
	
	int Preferiti = 18;
	int Varie = 17;
	int Colazione = 22;
	
	int I_piu_frequenti = 1;
}
