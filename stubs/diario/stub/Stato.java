/*
 * Sostituto del server dell'app (le API PHP, che non si possono avere): lo stato in memoria,
 * caricato all'avvio dai file di stubs/dati, e i calcoli da cui ServerStub ricava le risposte.
 * I test leggono qui gli esiti (campi pubblici).
 */
package diario.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class Stato {

	/** Le fasce come le scrive il server (chiavi di frequenti e del diario). */
	public static final String[] FASCE = {"Notturno", "Colazione", "Spuntino", "Pranzo", "Merenda", "Cena", "Dopocena"};
	/** L'ora che l'app associa a ciascuna fascia. */
	static final String[] ORE = {"2:30:00", "8:30:00", "10:30:00", "13:30:00", "18:30:00", "20:30:00", "23:30:00"};
	/** Tipo_default 1..11: il campo della pietanza con i grammi di quell'unita'. */
	static final String[] UNITA = {"", "Unita", "Cucchiaio", "Cucchiaino", "Bicchiere", "Porzione", "Fetta", "Bustina",
			"Spicchio", "Vasetto", "Tazza", "Tazzina"};
	static final double[] FATTORI_ATTIVITA = {1.2, 1.375, 1.55, 1.725};
	static final String[] DESCRIZIONI = {
			"Sedentario: lavoro d'ufficio e nessuna attivita' fisica nel tempo libero.",
			"Poco attivo: lavoro in piedi, passeggiate o sport leggero una o due volte a settimana.",
			"Attivo: lavoro di movimento o sport moderato tre-cinque volte a settimana.",
			"Molto attivo: lavoro pesante o sport intenso quasi tutti i giorni."};
	static final String AGGIORNAMENTO_INIZIALE = "2024-01-01 00:00:00";
	static final String MAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** Una pietanza come la manda il server: i nomi dei campi sono le chiavi di PietanzaGSON. */
	public static class Pietanza {
		public String Id_Pietanza, Nome, Foto, Categoria, Id_Utente, Kcal, Carboidrati, Lipidi, Proteine, Colazione,
				Spuntino, Pranzo, Merenda, Cena, Dopocena, Unita, Cucchiaio, Cucchiaino, Bicchiere, Tipo_default, Fetta,
				Bustina, Spicchio, Vasetto, Porzione, Tipo, Tazza, Tazzina, lastupdate;
	}

	/** Un ingrediente di una ricetta, con le chiavi che legge dettaglipietanza. */
	public static class Ingrediente {
		public String Nome, Grammatura, Misura;
	}

	/** Un pasto registrato; data "yyyy-MM-dd", click come lo manda l'app (la dataeffettiva). */
	public static class Pasto {
		public String idpietanza, nome, fascia, data, click;
		public double grammi, calorie, proteine, lipidi, carboidrati;
		public boolean eliminato;
		int giorni;
	}

	public static class Pesata {
		public String data;
		public double peso;
		int giorni;
	}

	public static class Utente {
		public String id, email, password, nome, cognome, sesso, altezza, polso, datanascita, attivitafisica,
				codicedietologo, dataassociazione;
		public List<Pesata> pesi = new ArrayList<>();
		public Set<String> preferiti = new LinkedHashSet<>();
		public List<Pasto> pasti = new ArrayList<>();
		public Set<String> sessioni = new HashSet<>();
	}

	public static class Nutrizionista {
		public String Nome, Cognome, Qualifica, Via, Citta, Provincia, Regione, Telefono, Email, Note, Tipo, Codice, ente;
		public Dieta dieta;
	}

	/** blocchi: fascia in minuscolo -> [{idpietanza, Grammi}]. */
	public static class Dieta {
		public String kcal, Proteine, Lipidi, Carboidrati;
		public Map<String, List<Map<String, String>>> blocchi;
	}

	public final Map<String, Pietanza> pietanze = new LinkedHashMap<>();
	public final Map<String, List<Ingrediente>> ingredienti = new HashMap<>();
	/** Per email (minuscola). */
	public final Map<String, Utente> utenti = new LinkedHashMap<>();
	/** Per codice. */
	public final Map<String, Nutrizionista> nutrizionisti = new LinkedHashMap<>();
	/** Email per cui e' stato chiesto il recupero della password. */
	public final List<String> richiesteRecupero = new ArrayList<>();
	/** Richieste di un nutrizionista per zona: email, cap, provincia, regione, citta. */
	public final List<Map<String, String>> richiesteZona = new ArrayList<>();
	/** Inviti a un nutrizionista per email: email (dell'utente), invitato. */
	public final List<Map<String, String>> inviti = new ArrayList<>();
	public final List<Pietanza> pietanzeCreate = new ArrayList<>();

	public static Stato carica(Path cartella) throws IOException {
		Stato s = new Stato();
		Gson gson = new Gson();
		JsonObject catalogo = leggi(cartella.resolve("catalogo.json"));
		for (Pietanza p : gson.fromJson(catalogo.get("pietanze"), Pietanza[].class)) {
			completa(p, "0", AGGIORNAMENTO_INIZIALE);
			s.pietanze.put(p.Id_Pietanza, p);
		}
		for (Map.Entry<String, JsonElement> ricetta : catalogo.getAsJsonObject("ingredienti").entrySet()) {
			double[] totali = new double[5];
			List<Ingrediente> elenco = new ArrayList<>();
			for (JsonElement e : ricetta.getValue().getAsJsonArray()) {
				Pietanza p = s.pietanze.get(e.getAsJsonObject().get("id").getAsString());
				double grammi = numero(e.getAsJsonObject().get("gr").getAsString());
				aggiungi(totali, grammi, grammi * numero(p.Kcal) / 100, grammi * numero(p.Proteine) / 100,
						grammi * numero(p.Lipidi) / 100, grammi * numero(p.Carboidrati) / 100);
				elenco.add(s.ingrediente(p.Id_Pietanza, p.Nome, grammi));
			}
			s.componiRicetta(s.pietanze.get(ricetta.getKey()), elenco, totali, 1);
		}
		for (Nutrizionista n : gson.fromJson(leggi(cartella.resolve("nutrizionisti.json")).get("nutrizionisti"),
				Nutrizionista[].class))
			s.nutrizionisti.put(n.Codice, n);
		LocalDate oggi = LocalDate.now();
		for (Utente u : gson.fromJson(leggi(cartella.resolve("utenti.json")).get("utenti"), Utente[].class)) {
			for (Pesata p : u.pesi)
				p.data = oggi.minusDays(p.giorni).toString();
			List<Pasto> seme = u.pasti;
			u.pasti = new ArrayList<>();
			for (Pasto m : seme)
				s.pasto(u, s.pietanze.get(m.idpietanza), m.fascia, oggi.minusDays(m.giorni), null, m.grammi);
			s.utenti.put(u.email, u);
		}
		return s;
	}

	static JsonObject leggi(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	static void aggiungi(double[] totali, double... valori) {
		for (int i = 0; i < valori.length; i++)
			totali[i] += valori[i];
	}

	// ---- pietanze ----

	/** Campi mancanti: "0", salvo Foto vuota. */
	static void completa(Pietanza p, String idUtente, String aggiornamento) {
		for (Field f : Pietanza.class.getFields())
			if (campo(p, f.getName()) == null)
				imposta(p, f.getName(), "0");
		if (p.Foto.equals("0"))
			p.Foto = "";
		if (p.Id_Utente.equals("0"))
			p.Id_Utente = idUtente;
		if (p.lastupdate.equals("0"))
			p.lastupdate = aggiornamento;
	}

	static String campo(Pietanza p, String nome) {
		try {
			return (String) Pietanza.class.getField(nome).get(p);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void imposta(Pietanza p, String nome, String valore) {
		try {
			Pietanza.class.getField(nome).set(p, valore);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static String unitaDefault(Pietanza p) {
		return UNITA[Integer.parseInt(p.Tipo_default)];
	}

	/** Una pietanza creata da un utente (visibile solo a lui), con le fasce prese da json (colazione..dopocena). */
	Pietanza nuovaPietanza(Utente u, String nome, String categoria, String tipo, JsonObject json, int tipoDefault) {
		Pietanza p = new Pietanza();
		int id = pietanze.keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1;
		p.Id_Pietanza = Integer.toString(id);
		p.Nome = nome;
		p.Categoria = categoria;
		p.Tipo = tipo;
		p.Tipo_default = Integer.toString(tipoDefault < 1 || tipoDefault > 11 ? 1 : tipoDefault);
		for (int i = 1; i < FASCE.length; i++) {
			JsonElement fascia = json.get(FASCE[i].toLowerCase());
			imposta(p, FASCE[i], fascia == null || fascia.isJsonNull() ? "0" : fascia.getAsString());
		}
		completa(p, u.id, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		pietanze.put(p.Id_Pietanza, p);
		pietanzeCreate.add(p);
		return p;
	}

	/** I valori per 100 g di una ricetta dai totali dei suoi ingredienti: grammi, kcal, proteine, lipidi, carboidrati. */
	void componiRicetta(Pietanza r, List<Ingrediente> elenco, double[] totali, int porzioni) {
		r.Kcal = fmt(totali[1] * 100 / totali[0]);
		r.Proteine = fmt(totali[2] * 100 / totali[0]);
		r.Lipidi = fmt(totali[3] * 100 / totali[0]);
		r.Carboidrati = fmt(totali[4] * 100 / totali[0]);
		if (numero(campo(r, unitaDefault(r))) == 0)
			imposta(r, unitaDefault(r), fmt(totali[0] / porzioni));
		ingredienti.put(r.Id_Pietanza, elenco);
	}

	/** Misura: la quantita' nell'unita' predefinita della pietanza usata, se nota. */
	Ingrediente ingrediente(String id, String nome, double grammi) {
		Ingrediente i = new Ingrediente();
		i.Nome = nome;
		i.Grammatura = fmt(grammi);
		i.Misura = "";
		Pietanza p = pietanze.get(id);
		if (p != null && numero(campo(p, unitaDefault(p))) > 0)
			i.Misura = fmt(grammi / numero(campo(p, unitaDefault(p)))) + " " + unitaDefault(p);
		return i;
	}

	// ---- utenti, pasti, pesate ----

	Utente nuovoUtente(String email, String password, String nome, String cognome) {
		Utente u = new Utente();
		u.id = Integer.toString(utenti.values().stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
		u.email = email;
		u.password = password;
		u.nome = nome;
		u.cognome = cognome;
		u.sesso = "1";
		u.altezza = "0";
		u.polso = "0";
		u.datanascita = "";
		u.attivitafisica = "1";
		u.codicedietologo = "0";
		u.dataassociazione = "";
		utenti.put(email, u);
		return u;
	}

	static String nuovaSessione(Utente u) {
		String sessione = UUID.randomUUID().toString().replace("-", "");
		u.sessioni.add(sessione);
		return sessione;
	}

	/** Registra un pasto con i valori calcolati dalla pietanza; click nullo: il giorno e l'ora della fascia. */
	public Pasto pasto(Utente u, Pietanza p, String fascia, LocalDate giorno, String click, double grammi) {
		Pasto m = new Pasto();
		m.idpietanza = p.Id_Pietanza;
		m.nome = p.Nome;
		m.fascia = fascia;
		m.data = giorno.toString();
		m.click = click != null ? click : giorno + " " + ORE[Arrays.asList(FASCE).indexOf(fascia)];
		m.grammi = grammi;
		m.calorie = grammi * numero(p.Kcal) / 100;
		m.proteine = grammi * numero(p.Proteine) / 100;
		m.lipidi = grammi * numero(p.Lipidi) / 100;
		m.carboidrati = grammi * numero(p.Carboidrati) / 100;
		u.pasti.add(m);
		return m;
	}

	/** Kcal, proteine, lipidi, carboidrati dei pasti non eliminati del giorno. */
	public double[] totali(Utente u, LocalDate giorno) {
		double[] t = new double[4];
		for (Pasto m : u.pasti)
			if (!m.eliminato && m.data.equals(giorno.toString()))
				aggiungi(t, m.calorie, m.proteine, m.lipidi, m.carboidrati);
		return t;
	}

	/** Le pietanze piu' mangiate dall'utente nella fascia (fino a 5), con quante volte. */
	List<Map.Entry<String, Long>> frequenti(Utente u, String fascia) {
		return u.pasti.stream().filter(m -> !m.eliminato && m.fascia.equals(fascia))
				.collect(Collectors.groupingBy(m -> m.idpietanza, LinkedHashMap::new, Collectors.counting()))
				.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).limit(5)
				.collect(Collectors.toList());
	}

	/** L'ultima pesata fino al giorno dato, o null. */
	static Pesata ultimaPesata(Utente u, LocalDate giorno) {
		Pesata ultima = null;
		for (Pesata p : u.pesi)
			if (p.data.compareTo(giorno.toString()) <= 0 && (ultima == null || p.data.compareTo(ultima.data) >= 0))
				ultima = p;
		return ultima;
	}

	static void registraPeso(Utente u, double peso) {
		Pesata p = ultimaPesata(u, LocalDate.now());
		if (p == null || !p.data.equals(LocalDate.now().toString())) {
			p = new Pesata();
			p.data = LocalDate.now().toString();
			u.pesi.add(p);
		}
		p.peso = peso;
	}

	Nutrizionista nutrizionista(Utente u) {
		return nutrizionisti.get(u.codicedietologo);
	}

	// ---- valori ideali ----

	/** Formula di Lorentz corretta per la costituzione (altezza / circonferenza del polso). */
	static double pesoIdeale(Utente u) {
		double altezza = numero(u.altezza), polso = numero(u.polso);
		if (altezza <= 0)
			return 0;
		boolean uomo = "2".equals(u.sesso);
		double peso = altezza - 100 - (altezza - 150) / (uomo ? 4 : 2);
		if (polso > 0) {
			double r = altezza / polso;
			if (r > (uomo ? 10.4 : 11))
				peso *= 0.9;
			else if (r < (uomo ? 9.6 : 10.1))
				peso *= 1.1;
		}
		return peso;
	}

	/** BMI di un peso per l'altezza dell'utente (0 se manca uno dei due). */
	static double bmi(Utente u, double peso) {
		double metri = numero(u.altezza) / 100;
		return metri > 0 && peso > 0 ? peso / (metri * metri) : 0;
	}

	/** Basale (Harris-Benedict, con eta' e sesso; peso attuale o, se manca, ideale) e totale (per l'attivita'). */
	static double[] metabolismo(Utente u) {
		double altezza = numero(u.altezza);
		if (altezza <= 0)
			return new double[] {0, 0};
		Pesata p = ultimaPesata(u, LocalDate.now());
		double peso = p != null ? p.peso : pesoIdeale(u);
		LocalDate nascita = data(u.datanascita);
		int eta = nascita == null ? 30 : Period.between(nascita, LocalDate.now()).getYears();
		double basale = "2".equals(u.sesso) ? 66.5 + 13.75 * peso + 5.003 * altezza - 6.755 * eta
				: 655.1 + 9.563 * peso + 1.85 * altezza - 4.676 * eta;
		int attivita = Math.max(0, Math.min(3, (int) numero(u.attivitafisica)));
		return new double[] {basale, basale * FATTORI_ATTIVITA[attivita]};
	}

	// ---- numeri, date, fasce ----

	/** Un numero come lo manda l'app, con virgola o punto decimale; vuoto = 0. */
	public static double numero(String s) {
		s = s == null ? "" : s.trim();
		return s.isEmpty() ? 0 : Double.parseDouble(s.replace(',', '.'));
	}

	/** Un numero scritto da DecimalFormat (al piu' due decimali): un separatore seguito da tre cifre raggruppa le migliaia. */
	static double numeroRaggruppato(String s) {
		return numero(s.replaceAll("[\\s\\u00a0\\u202f]", "").replaceAll("[.,](?=\\d{3}(\\D|$))", ""));
	}

	/** Al piu' due decimali, col punto, senza zeri in coda. */
	static String fmt(double v) {
		return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static int[] cifre(String s) {
		return Arrays.stream((s == null ? "" : s).trim().split("\\D+")).filter(x -> !x.isEmpty())
				.mapToInt(Integer::parseInt).toArray();
	}

	/** "2026-3-5" o "2026-03-05 ..." -> data; null se non e' una data. */
	public static LocalDate data(String s) {
		try {
			int[] c = cifre(s);
			return LocalDate.of(c[0], c[1], c[2]);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** "2026-3-5 9:5:3" -> istante (ora mancante = mezzanotte); LocalDateTime.MIN se non si legge. */
	public static LocalDateTime istante(String s) {
		try {
			int[] c = Arrays.copyOf(cifre(s), 6);
			return LocalDateTime.of(c[0], c[1], c[2], c[3], c[4], c[5]);
		} catch (RuntimeException e) {
			return LocalDateTime.MIN;
		}
	}

	/** "Dopo cena", "dopocena" -> "Dopocena"; null se non e' una fascia. */
	public static String fascia(String s) {
		for (String f : FASCE)
			if (f.equalsIgnoreCase(s.replace(" ", "")))
				return f;
		return null;
	}
}
