/*
 * Sostituto del server dell'app (le API PHP, che non si possono avere): un piccolo server HTTP
 * su 127.0.0.1 che risponde a ogni endpoint con le chiavi che l'app legge, calcolando le risposte
 * dallo stato in memoria (Stato, caricato da stubs/dati) e dalla richiesta.
 * Uso: ServerStub s = ServerStub.avvia(0); s.indirizzo(); ... s.ferma(); oppure main con la porta.
 */
package diario.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import diario.stub.Stato.Ingrediente;
import diario.stub.Stato.Nutrizionista;
import diario.stub.Stato.Pasto;
import diario.stub.Stato.Pesata;
import diario.stub.Stato.Pietanza;
import diario.stub.Stato.Utente;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStub {

	/** Lo stato del server: i test vi leggono gli esiti. */
	public final Stato stato;
	private final HttpServer server;
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	private ServerStub(Stato stato, HttpServer server) {
		this.stato = stato;
		this.server = server;
	}

	/** Avvia il server su 127.0.0.1 (porta 0: una libera) con lo stato letto da stubs/dati. */
	public static ServerStub avvia(int porta) throws IOException {
		ServerStub s = new ServerStub(Stato.carica(Paths.get("stubs", "dati")),
				HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0));
		s.server.createContext("/", s::gestisci);
		s.server.start();
		return s;
	}

	/** "http://127.0.0.1:PORTA", il valore per la proprieta' diario.server. */
	public String indirizzo() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void ferma() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		ServerStub s = avvia(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Sostituto del server in ascolto su " + s.indirizzo());
	}

	private void gestisci(HttpExchange scambio) throws IOException {
		JsonObject risposta;
		try {
			Map<String, String> campi = campi(new String(scambio.getRequestBody().readAllBytes(), UTF_8));
			campi.putAll(campi(scambio.getRequestURI().getRawQuery()));
			String percorso = scambio.getRequestURI().getPath();
			synchronized (stato) {
				risposta = rispondi(percorso.substring(percorso.lastIndexOf('/') + 1), campi);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			risposta = esito(false);
		}
		byte[] corpo = gson.toJson(risposta != null ? risposta : esito(false)).getBytes(UTF_8);
		scambio.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		scambio.sendResponseHeaders(risposta != null ? 200 : 404, corpo.length);
		try (OutputStream out = scambio.getResponseBody()) {
			out.write(corpo);
		}
	}

	static Map<String, String> campi(String testo) {
		Map<String, String> campi = new HashMap<>();
		if (testo != null)
			for (String coppia : testo.split("&"))
				if (!coppia.isEmpty()) {
					int uguale = coppia.indexOf('=');
					campi.put(URLDecoder.decode(uguale < 0 ? coppia : coppia.substring(0, uguale), UTF_8),
							uguale < 0 ? "" : URLDecoder.decode(coppia.substring(uguale + 1), UTF_8));
				}
		return campi;
	}

	/** La risposta all'endpoint nome, o null se non esiste. */
	private JsonObject rispondi(String nome, Map<String, String> campi) {
		String testoJson = campi.getOrDefault("json", "").trim();
		JsonObject json = testoJson.isEmpty() ? new JsonObject() : JsonParser.parseString(testoJson).getAsJsonObject();
		String email = campi.getOrDefault("email", "").trim().toLowerCase();
		switch (nome) {
		case "registrazioneutente.php":
			return registrazione(email, campi.getOrDefault("password", ""), json);
		case "login.php":
			return login(email, campi.getOrDefault("password", ""));
		case "emailrecupero.php":
			return recuperoPassword(email);
		default:
			break;
		}
		Utente u = stato.utenti.get(email);
		if (u == null || !u.sessioni.contains(campi.get("session")))
			return esito(false);
		switch (nome) {
		case "pietanze.php":
			return pietanze(u, json);
		case "mangia.php":
			return mangia(u, json);
		case "diario.php":
			return diario(u, json);
		case "aggiungirimuovipietanza.php":
			return aggiungiRimuovi(u, json);
		case "preferito.php":
			return preferito(u, json);
		case "dettaglipietanza.php":
			return dettagliPietanza(json);
		case "profilo.php":
			return profilo(u, json);
		case "dieta.php":
			return dieta(u);
		case "nutrizionista.php":
			return nutrizionista(u, json);
		case "richiedinutrizionista.php":
			return richiediNutrizionista(u, json);
		case "creapiattopronto.php":
			return creaPiattoPronto(u, json);
		case "crearicetta.php":
			return creaRicetta(u, json);
		case "grafici.php":
			return grafici(u);
		default:
			return null;
		}
	}

	// ---- accesso ----

	private JsonObject registrazione(String email, String password, JsonObject json) {
		if (stato.utenti.containsKey(email))
			return esito(false, "messaggio", "1");
		if (!email.matches(Stato.MAIL))
			return esito(false, "messaggio", "2");
		Utente u = stato.nuovoUtente(email, password, testo(json, "nome"), testo(json, "cognome"));
		return esito(true, "session", Stato.nuovaSessione(u), "codicedietologo", u.codicedietologo);
	}

	private JsonObject login(String email, String password) {
		Utente u = stato.utenti.get(email);
		if (u == null || !u.password.equals(password))
			return esito(false);
		JsonObject r = esito(true, "session", Stato.nuovaSessione(u), "codicedietologo", u.codicedietologo);
		r.add("profilo", profilo(u));
		r.add("ideali", ideali(u));
		return r;
	}

	private JsonObject recuperoPassword(String email) {
		if (!stato.utenti.containsKey(email))
			return esito(false);
		stato.richiesteRecupero.add(email);
		return esito(true);
	}

	// ---- pietanze e pasti ----

	/** Le pietanze (pubbliche o dell'utente) cambiate da lastupdate in poi, preferiti, frequenti per fascia, dieta. */
	private JsonObject pietanze(Utente u, JsonObject json) {
		JsonObject r = new JsonObject();
		JsonArray pietanze = new JsonArray();
		for (Pietanza p : stato.pietanze.values())
			if ((p.Id_Utente.equals("0") || p.Id_Utente.equals(u.id))
					&& !Stato.istante(p.lastupdate).isBefore(Stato.istante(testo(json, "lastupdate"))))
				pietanze.add(gson.toJsonTree(p));
		r.add("pietanze", pietanze);
		JsonArray preferiti = new JsonArray();
		for (String id : u.preferiti)
			preferiti.add(ogg("Id_Pietanza", id));
		r.add("preferiti", preferiti);
		JsonObject frequenti = new JsonObject();
		for (String fascia : Stato.FASCE) {
			JsonArray elenco = new JsonArray();
			for (Map.Entry<String, Long> f : stato.frequenti(u, fascia))
				elenco.add(ogg("Id_Pietanza", f.getKey(), "quant", f.getValue().toString()));
			frequenti.add(fascia, elenco);
		}
		r.add("frequenti", frequenti);
		JsonArray dieta = new JsonArray();
		Nutrizionista n = stato.nutrizionista(u);
		if (n != null && n.dieta != null)
			for (Map.Entry<String, List<Map<String, String>>> blocco : n.dieta.blocchi.entrySet())
				for (Map<String, String> voce : blocco.getValue())
					dieta.add(ogg("Fascia", blocco.getKey(), "Grammi", voce.get("Grammi"), "Piatto", voce.get("idpietanza")));
		r.add("dieta", dieta);
		return r;
	}

	private JsonObject mangia(Utente u, JsonObject json) {
		Pietanza p = stato.pietanze.get(testo(json, "idPietanza"));
		LocalDate giorno = Stato.data(testo(json, "dataInserimento"));
		String fascia = Stato.fascia(testo(json, "fascia"));
		if (p == null || giorno == null || fascia == null)
			return esito(false);
		String click = testo(json, "click");
		Pasto m = stato.pasto(u, p, fascia, giorno, click.isEmpty() ? null : click, Stato.numero(testo(json, "grammi")));
		m.calorie = valore(json, "calorie", m.calorie);
		m.proteine = valore(json, "proteine", m.proteine);
		m.lipidi = valore(json, "grassi", m.lipidi);
		m.carboidrati = valore(json, "carboidrati", m.carboidrati);
		return esito(true);
	}

	/** I 7 giorni che finiscono alla data chiesta. */
	private JsonObject diario(Utente u, JsonObject json) {
		LocalDate fine = Stato.data(testo(json, "date"));
		if (fine == null)
			fine = LocalDate.now();
		JsonObject dati = new JsonObject();
		for (int g = 6; g >= 0; g--)
			dati.add(fine.minusDays(g).toString(), giorno(u, fine.minusDays(g)));
		JsonObject r = esito(true);
		r.add("dati", dati);
		return r;
	}

	private JsonObject giorno(Utente u, LocalDate giorno) {
		double[] t = stato.totali(u, giorno);
		double totale = Stato.metabolismo(u)[1];
		JsonObject r = new JsonObject();
		Pesata p = Stato.ultimaPesata(u, giorno);
		r.add("pesogirovita", ogg("peso", p == null ? "0" : Stato.fmt(p.peso), "girovita", "0", "footerpeso",
				p == null ? "Nessun peso registrato" : "Peso del " + dataEstesa(p.data)));
		r.add("percentuali", ogg("percentualecalorie", Stato.fmt(totale > 0 ? t[0] * 100 / totale : 0),
				"percentualecarboidrati", Stato.fmt(t[0] > 0 ? t[3] * 4 * 100 / t[0] : 0),
				"percentualeproteine", Stato.fmt(t[0] > 0 ? t[1] * 4 * 100 / t[0] : 0),
				"percentualelipidi", Stato.fmt(t[0] > 0 ? t[2] * 9 * 100 / t[0] : 0)));
		r.addProperty("note", "");
		r.addProperty("commento", "");
		JsonObject pietanze = new JsonObject();
		for (Pasto m : u.pasti)
			if (m.data.equals(giorno.toString())) {
				if (!pietanze.has(m.fascia))
					pietanze.add(m.fascia, new JsonArray());
				pietanze.getAsJsonArray(m.fascia).add(ogg("fascia", m.fascia, "eliminato", m.eliminato ? "1" : "0",
						"grammi", Stato.fmt(m.grammi), "calorie", Stato.fmt(m.calorie), "proteine", Stato.fmt(m.proteine),
						"lipidi", Stato.fmt(m.lipidi), "carboidrati", Stato.fmt(m.carboidrati), "dataeffettiva", m.click,
						"idpietanza", m.idpietanza, "nome", m.nome));
			}
		if (pietanze.size() == 0)
			r.addProperty("pietanze", "[]");
		else
			r.add("pietanze", pietanze);
		return r;
	}

	/** flag 1 elimina, 0 ripristina il pasto con quella dataeffettiva e pietanza. */
	private JsonObject aggiungiRimuovi(Utente u, JsonObject json) {
		boolean elimina = testo(json, "flag").equals("1");
		for (Pasto m : u.pasti)
			if (m.idpietanza.equals(testo(json, "idpietanza")) && m.eliminato != elimina
					&& Stato.istante(m.click).equals(Stato.istante(testo(json, "data")))) {
				m.eliminato = elimina;
				return esito(true);
			}
		return esito(false);
	}

	private JsonObject preferito(Utente u, JsonObject json) {
		String id = testo(json, "idpietanza");
		if (!stato.pietanze.containsKey(id))
			return esito(false);
		if (testo(json, "preferito").equals("1"))
			u.preferiti.add(id);
		else
			u.preferiti.remove(id);
		return esito(true);
	}

	private JsonObject dettagliPietanza(JsonObject json) {
		List<Ingrediente> elenco = stato.ingredienti.get(testo(json, "idPietanza"));
		if (elenco == null || elenco.isEmpty())
			return esito(false);
		JsonObject r = esito(true);
		r.add("ingredienti", gson.toJsonTree(elenco));
		return r;
	}

	private JsonObject grafici(Utente u) {
		JsonArray kcal = new JsonArray();
		for (int g = 6; g >= 0; g--) {
			LocalDate giorno = LocalDate.now().minusDays(g);
			kcal.add(ogg("data", giorno.toString(), "kcal", Stato.fmt(stato.totali(u, giorno)[0])));
		}
		JsonObject r = esito(true);
		r.add("kcal", kcal);
		return r;
	}

	// ---- profilo ----

	/** json vuoto: lettura; altrimenti scrive sesso, altezza, polso, datanascita, attivitafisica e l'eventuale peso. */
	private JsonObject profilo(Utente u, JsonObject json) {
		if (json.size() > 0) {
			LocalDate nascita = Stato.data(testo(json, "datanascita"));
			u.sesso = testo(json, "sesso");
			u.altezza = Stato.fmt(Stato.numero(testo(json, "altezza")));
			u.polso = Stato.fmt(Stato.numero(testo(json, "polso")));
			u.datanascita = nascita == null ? "" : nascita.toString();
			u.attivitafisica = testo(json, "attivitafisica");
			if (Stato.numero(testo(json, "peso")) > 0)
				Stato.registraPeso(u, Stato.numero(testo(json, "peso")));
		}
		JsonObject r = esito(true);
		r.add("profilo", profilo(u));
		r.add("ideali", ideali(u));
		Pesata p = Stato.ultimaPesata(u, LocalDate.now());
		r.add("attuali", ogg("bmi", Stato.fmt(Stato.bmi(u, p == null ? 0 : p.peso)), "peso",
				p == null ? "0" : Stato.fmt(p.peso), "footer", p == null ? "" : "Ultimo peso registrato il " + dataEstesa(p.data)));
		JsonArray descrizioni = new JsonArray();
		for (String d : Stato.DESCRIZIONI)
			descrizioni.add(d);
		r.add("descrizioni", descrizioni);
		return r;
	}

	private JsonObject profilo(Utente u) {
		return ogg("nome", u.nome, "cognome", u.cognome, "altezza", u.altezza, "polso", u.polso, "sesso", u.sesso,
				"datanascita", u.datanascita, "attivitafisica", u.attivitafisica);
	}

	private JsonObject ideali(Utente u) {
		double[] metabolismo = Stato.metabolismo(u);
		double pesoIdeale = Stato.pesoIdeale(u);
		return ogg("pesoideale", Stato.fmt(pesoIdeale), "bmi", Stato.fmt(Stato.bmi(u, pesoIdeale)),
				"metabolismobasale", Long.toString(Math.round(metabolismo[0])),
				"metabolismototale", Long.toString(Math.round(metabolismo[1])));
	}

	// ---- dieta e nutrizionista ----

	/** Senza nutrizionista false; col nutrizionista true, e la dieta se l'ha preparata. */
	private JsonObject dieta(Utente u) {
		Nutrizionista n = stato.nutrizionista(u);
		if (n == null)
			return esito(false);
		JsonObject r = esito(true);
		if (n.dieta == null)
			return r;
		r.addProperty("kcal", n.dieta.kcal);
		r.addProperty("Proteine", n.dieta.Proteine);
		r.addProperty("Lipidi", n.dieta.Lipidi);
		r.addProperty("Carboidrati", n.dieta.Carboidrati);
		if (Stato.data(u.dataassociazione) != null)
			r.addProperty("datainizio", dataEstesa(u.dataassociazione));
		JsonObject blocchi = new JsonObject();
		for (Map.Entry<String, List<Map<String, String>>> blocco : n.dieta.blocchi.entrySet()) {
			JsonArray elenco = new JsonArray();
			for (Map<String, String> voce : blocco.getValue())
				elenco.add(ogg("Fascia", blocco.getKey(), "Grammi", voce.get("Grammi"), "idpietanza", voce.get("idpietanza")));
			blocchi.add(blocco.getKey(), elenco);
		}
		r.add("blocchi", blocchi);
		return r;
	}

	/** Senza codice: il nutrizionista associato; con un codice noto associa; con una email invita. */
	private JsonObject nutrizionista(Utente u, JsonObject json) {
		String codice = testo(json, "codicedietologo").trim();
		if (codice.isEmpty()) {
			Nutrizionista n = stato.nutrizionista(u);
			return n != null ? conDietologo(n) : esito(false, "footer1", "Non sei ancora associato a un nutrizionista.",
					"footer2", "Inserisci il codice del tuo nutrizionista oppure cercane uno nella tua zona.");
		}
		Nutrizionista n = stato.nutrizionisti.get(codice.toUpperCase());
		if (n != null) {
			u.codicedietologo = n.Codice;
			u.dataassociazione = LocalDate.now().toString();
			return conDietologo(n);
		}
		if (!codice.matches(Stato.MAIL))
			return esito(false);
		stato.inviti.add(Map.of("email", u.email, "invitato", codice));
		return esito(true, "invito", "Invito inviato a " + codice);
	}

	private JsonObject conDietologo(Nutrizionista n) {
		JsonObject dietologo = gson.toJsonTree(n).getAsJsonObject();
		dietologo.remove("dieta");
		JsonObject r = esito(true);
		r.add("dietologo", dietologo);
		return r;
	}

	private JsonObject richiediNutrizionista(Utente u, JsonObject json) {
		Map<String, String> richiesta = new HashMap<>();
		richiesta.put("email", u.email);
		for (String chiave : new String[] {"cap", "provincia", "regione", "citta"})
			richiesta.put(chiave, testo(json, chiave));
		stato.richiesteZona.add(richiesta);
		List<String> vicini = new ArrayList<>();
		for (Nutrizionista n : stato.nutrizionisti.values())
			if (n.Provincia.equalsIgnoreCase(richiesta.get("provincia")) || n.Regione.equalsIgnoreCase(richiesta.get("regione")))
				vicini.add(n.Nome + " " + n.Cognome + " (" + n.Citta + ")");
		return vicini.isEmpty()
				? ogg("titolo", "Richiesta registrata", "messaggio",
						"Al momento non ci sono nutrizionisti nella tua zona: ti contatteremo appena possibile.")
				: ogg("titolo", "Richiesta inviata", "messaggio",
						"Ti contattera' presto un nutrizionista della tua zona: " + String.join(", ", vicini) + ".");
	}

	// ---- pietanze create ----

	private JsonObject creaPiattoPronto(Utente u, JsonObject json) {
		String nome = testo(json, "nome").trim();
		if (nome.isEmpty() || Stato.numero(testo(json, "kcal")) <= 0)
			return esito(false);
		Pietanza p = stato.nuovaPietanza(u, nome, testo(json, "categoria"), "0", json,
				(int) Stato.numero(testo(json, "tipodefault")));
		p.Kcal = Stato.fmt(Stato.numero(testo(json, "kcal")));
		p.Proteine = Stato.fmt(Stato.numero(testo(json, "proteine")));
		p.Lipidi = Stato.fmt(Stato.numero(testo(json, "grassi")));
		p.Carboidrati = Stato.fmt(Stato.numero(testo(json, "carboidrati")));
		Stato.imposta(p, Stato.unitaDefault(p), Stato.fmt(Stato.numero(testo(json, "grammi"))));
		return conPietanza(p);
	}

	/** I valori per 100 g dai totali degli ingredienti; l'unita' predefinita vale una porzione. */
	private JsonObject creaRicetta(Utente u, JsonObject json) {
		JsonObject ricetta = json.getAsJsonObject("ricetta");
		if (ricetta == null || !ricetta.has("ingredienti") || testo(ricetta, "nome").trim().isEmpty())
			return esito(false);
		double[] totali = new double[5];
		List<Ingrediente> elenco = new ArrayList<>();
		for (JsonElement e : ricetta.getAsJsonArray("ingredienti")) {
			JsonObject i = e.getAsJsonObject();
			double grammi = Stato.numero(testo(i, "gr"));
			Stato.aggiungi(totali, grammi, Stato.numeroRaggruppato(testo(i, "kcal")), Stato.numeroRaggruppato(testo(i, "prot")),
					Stato.numeroRaggruppato(testo(i, "lipi")), Stato.numeroRaggruppato(testo(i, "carb")));
			elenco.add(stato.ingrediente(testo(i, "id"), testo(i, "Nome"), grammi));
		}
		if (totali[0] <= 0)
			return esito(false);
		Pietanza p = stato.nuovaPietanza(u, testo(ricetta, "nome").trim(), testo(ricetta, "categoria"), "1", ricetta,
				(int) Stato.numero(testo(ricetta, "tipodefault")));
		Matcher porzioni = Pattern.compile("\\d+").matcher(testo(ricetta, "porzioni"));
		stato.componiRicetta(p, elenco, totali, porzioni.find() ? Math.max(1, Integer.parseInt(porzioni.group())) : 1);
		return conPietanza(p);
	}

	private JsonObject conPietanza(Pietanza p) {
		JsonObject r = esito(true);
		r.add("pietanza", gson.toJsonTree(p));
		return r;
	}

	// ---- aiuti ----

	/** {"risposta": "true"/"false"} piu' le coppie chiave, valore. */
	static JsonObject esito(boolean riuscito, String... coppie) {
		JsonObject r = ogg("risposta", Boolean.toString(riuscito));
		for (int i = 0; i < coppie.length; i += 2)
			r.addProperty(coppie[i], coppie[i + 1]);
		return r;
	}

	static JsonObject ogg(String... coppie) {
		JsonObject r = new JsonObject();
		for (int i = 0; i < coppie.length; i += 2)
			r.addProperty(coppie[i], coppie[i + 1]);
		return r;
	}

	/** Il valore della chiave come testo ("" se manca), numeri compresi. */
	static String testo(JsonObject json, String chiave) {
		JsonElement e = json.get(chiave);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double valore(JsonObject json, String chiave, double altrimenti) {
		return testo(json, chiave).isEmpty() ? altrimenti : Stato.numero(testo(json, chiave));
	}

	/** "2026-03-05" -> "05/03/2026". */
	static String dataEstesa(String data) {
		return Stato.data(data).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
	}
}
