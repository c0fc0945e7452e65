/*
 * Keeps the app's local SQLite store for the diary: the helper creates five tables (Utente,
 * Pietanza, Dietologo, Dieta, Coda) and offers read and write methods that turn each domain object
 * into a row of text columns and back. Writes fill a ContentValues or build a SQL string from the
 * object's getters. Reads walk a Cursor and parse numbers and booleans back out of the stored
 * text. The dish methods share one encoding: a meal band is stored as 0 when present and -1 when
 * absent, and a measure of 0 means the dish has no such measure. The tables are made in onCreate,
 * and onUpgrade, for schema version 2, drops and recreates only Dietologo.
 */
package diario.alimentare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import diario.alimentare.mangia.MangiaCodaObj;
import diario.alimentare.nutrizionista.Dietologo;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.DietaObject;
import diario.dati.server.Fascia;
import diario.dati.server.Pietanza;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each method opens the database through getReadableDatabase or getWritableDatabase. It does not
 * close that database, so the helper keeps one connection for its lifetime and closes only the
 * cursors it creates. Columns are declared TEXT throughout, even for numbers, and the readers
 * parse them back with Float.parseFloat, Integer.parseInt or Boolean.parseBoolean.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name used both by the SQLiteOpenHelper constructor and by cancellaDb, so the two must
	 * stay equal for the delete to hit the same file.
	 */
	private static final String DATABASE_NAME = "DiarioAlimentare.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * file. The switch there must then gain a case for the new value, or it only prints a message.
	 */
	private static final int SCHEMA_VERSION = 2;

	/**
	 * Passing a null CursorFactory makes the framework use its default cursor. The file is opened
	 * lazily on the first getReadable/getWritableDatabase call, not here.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, SCHEMA_VERSION);
	}

	/**
	 * Runs once, when the database file does not exist yet. The five tables are created in
	 * sequence inside one try, so a DiarioException from one table skips the tables after it. The
	 * error is only printed, and the file is still marked as created at this version.
	 */
	@Override
	public void onCreate(final SQLiteDatabase dataBase) {
		try {
			this.creaTabUtente(dataBase);
			this.creaTabPietanza(dataBase);
			this.creaTabDietologo(dataBase);
			this.creaTabDieta(dataBase);
			this.creaTabCodaPietanze(dataBase);
		} catch (DiarioException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Branches on newVersion, not on oldVersion, so each upgrade to version 2 takes the same path
	 * whatever the starting version was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Example: a device at version 1 opening with SCHEMA_VERSION 2 reaches case 2, where the
		// Dietologo table is dropped and rebuilt empty. The stored nutritionist row is lost and
		// must be written again through aggiungiDietologo, while Utente, Pietanza, Dieta and Coda
		// keep their rows.
		switch (newVersion) {
		case 1:
			System.out.println("Versione 1");
			break;
		case 2:
			System.out.println("Versione 2");
			// The drop must come before creaTabDietologo: with IF NOT EXISTS the create would
			// otherwise leave the old table and its old column set untouched.
			this.deleteDietologoTable(database);
			try {
				this.creaTabDietologo(database);
			} catch (DiarioException e) {
				e.printStackTrace();
			}
			break;
		default:
			System.out.println("Versione superiore non gestita");

		}
	}

	/**
	 * Removes the whole database file through the Context, then shows a toast. The tables are
	 * built again by onCreate only on the next open of the helper.
	 */
	public void cancellaDb(Context ctx) {
		ctx.deleteDatabase(DATABASE_NAME);
		MySystemUtils.stampaToast(ctx, "Database eliminato!");
	}

	/**
	 * IF EXISTS lets this run when the table is absent without raising an SQLException.
	 */
	public void deleteDietologoTable(SQLiteDatabase dataBase) {
		dataBase.execSQL("DROP TABLE IF EXISTS Dietologo");
	}

	/**
	 * Adds the Ente and Codice columns as TEXT to an existing Dietologo table. SQLite rejects ADD
	 * COLUMN for a name the table already has, so this expects a table built without those two
	 * columns. The table made by creaTabDietologo already lists both.
	 */
	public void aggiornaCampiTabellaDietologo(SQLiteDatabase dataBase) {
		String sqlEnte = "ALTER TABLE {0} ADD COLUMN {1} TEXT;";
		// MessageFormat fills {0} with the table name and {1} with the column name, giving ALTER
		// TABLE Dietologo ADD COLUMN Ente TEXT; and then the same for Codice.
		dataBase.execSQL(MessageFormat.format(sqlEnte, "Dietologo", "Ente"));
		String sqlCodiceDietologo = "ALTER TABLE {0} ADD COLUMN {1} TEXT;";
		dataBase.execSQL(MessageFormat.format(sqlCodiceDietologo, "Dietologo", "Codice"));
	}

	/**
	 * IF NOT EXISTS makes a repeated call a no-op. An SQLException from execSQL is rethrown
	 * wrapped in DiarioException, which onCreate catches.
	 */
	public void creaTabUtente(SQLiteDatabase dataBase) throws DiarioException {
		try {
			// la mail identifica l'utente negli aggiornamenti
			String sql = "CREATE TABLE IF NOT EXISTS Utente( _id INTEGER PRIMARY KEY AUTOINCREMENT,Mail TEXT,idUtente TEXT,Password TEXT,Nome TEXT,Cognome TEXT,DataDiNascita TEXT,Sesso TEXT,BmiIdeale TEXT,DataUltimoPeso TEXT,Altezza TEXT,Peso TEXT,Girovita TEXT,Polso TEXT,AttivitaFisica TEXT,Citta TEXT,PesoIdeale TEXT,Bmi TEXT,MetabolismoBasale TEXT,MetabolismoTotale TEXT,Kcal TEXT,Proteine TEXT,Grassi TEXT,Carboidrati TEXT,LastUpdate TEXT,idDietologo TEXT,NumeroCellulare TEXT );";
			dataBase.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Rewrites every column of the user row whose Mail equals u's mail. All values are taken from
	 * u, so fields left null in u become NULL in the table. The Float measures (altezza, peso,
	 * girovita, polso) go through toString and must be non-null.
	 */
	public void updateUtente(Utente u) {
		String mail = u.getMail();
		String pesoIdeale = u.getPesoIdeale();
		String bmi = u.getBmi();
		String metabolismoBasale = u.getMetabolismoBasale();
		String metabolismoTotale = u.getMetabolismoTotale();
		String password = u.getPassword();
		String nome = u.getNome();
		String cognome = u.getCognome();
		String dataNascita = u.getDataDiNascita();
		String sesso = u.getSesso();
		String altezza = u.getAltezza().toString();
		String peso = u.getPeso().toString();
		String girovita = u.getGirovita().toString();
		String polso = u.getPolso().toString();
		String attivitaFisica = u.getAttivitaFisica();
		String citta = u.getCitta();
		String cellulare = u.getCellulare();
		String idUtente = u.getIdUtente();
		String idDietologo = u.getIdDietologo();
		String kcal = u.getKcal();
		String proteine = u.getProteine();
		String grassi = u.getGrassi();
		String carboidrati = u.getCarboidrati();
		String last = u.getLastUpdate();
		String dataUltimoPeso = u.getDataUltimoPeso();
		String bmiIdeale = u.getBmiIdeale();
		ContentValues values = new ContentValues();
		values.put("LastUpdate", last);
		values.put("Kcal", kcal);
		values.put("Proteine", proteine);
		values.put("Grassi", grassi);
		values.put("Carboidrati", carboidrati);
		values.put("DataUltimoPeso", dataUltimoPeso);
		values.put("PesoIdeale", pesoIdeale);
		values.put("Bmi", bmi);
		values.put("BmiIdeale", bmiIdeale);
		values.put("MetabolismoBasale", metabolismoBasale);
		values.put("MetabolismoTotale", metabolismoTotale);
		values.put("idUtente", idUtente);
		values.put("Mail", mail);
		values.put("Password", password);
		values.put("Nome", nome);
		values.put("Cognome", cognome);
		values.put("DataDiNascita", dataNascita);
		values.put("Sesso", sesso);
		values.put("Altezza", altezza);
		values.put("Peso", peso);
		values.put("Girovita", girovita);
		values.put("Polso", polso);
		values.put("idDietologo", idDietologo);
		values.put("AttivitaFisica", attivitaFisica);
		values.put("Citta", citta);
		values.put("NumeroCellulare", cellulare);
		// The match uses the mail carried by u. If u holds a new mail, no row has it yet, so
		// nothing is updated. The count returned by update is not checked, so a miss passes
		// silently.
		String where = "Mail=?";
		String[] whereArgs = { String.valueOf(mail) };
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.update("Utente", values, where, whereArgs);

	}

	/**
	 * Reads only the first row of Utente, with no filter, and expects that row to exist. On an
	 * empty table moveToFirst returns false and the getString calls that follow fail.
	 */
	public Utente getUtente() {
		Utente utente = new Utente();
		SQLiteDatabase dataBase = this.getReadableDatabase();
		Cursor c = dataBase.query("Utente", null, null, null, null, null, null);
		// The return value of moveToFirst is not checked. The reads below therefore rely on the
		// table holding at least one user row.
		c.moveToFirst();
		utente.setKcal(c.getString(c.getColumnIndex("Kcal")));
		utente.setProteine(c.getString(c.getColumnIndex("Proteine")));
		utente.setGrassi(c.getString(c.getColumnIndex("Grassi")));
		utente.setCarboidrati(c.getString(c.getColumnIndex("Carboidrati")));
		utente.setNome(c.getString(c.getColumnIndex("Nome")));
		utente.setCognome(c.getString(c.getColumnIndex("Cognome")));
		utente.setIdUtente(c.getString(c.getColumnIndex("idUtente")));
		utente.setMail(c.getString(c.getColumnIndex("Mail")));
		utente.setDataDiNascita(c.getString(c.getColumnIndex("DataDiNascita")));
		utente.setSesso(c.getString(c.getColumnIndex("Sesso")));
		// The four body measures were stored by Float.toString, e.g. 1.75f as "1.75", so
		// parseFloat restores them. A NULL or non-numeric cell throws here, and the cursor is then
		// left open.
		utente.setAltezza(Float.parseFloat(c.getString(c.getColumnIndex("Altezza"))));
		utente.setPeso(Float.parseFloat(c.getString(c.getColumnIndex("Peso"))));
		utente.setGirovita(Float.parseFloat(c.getString(c.getColumnIndex("Girovita"))));
		utente.setPolso(Float.parseFloat(c.getString(c.getColumnIndex("Polso"))));
		utente.setAttivitaFisica(c.getString(c.getColumnIndex("AttivitaFisica")));
		utente.setCitta(c.getString(c.getColumnIndex("Citta")));
		utente.setCellulare(c.getString(c.getColumnIndex("NumeroCellulare")));
		utente.setIdDietologo(c.getString(c.getColumnIndex("idDietologo")));
		utente.setPesoIdeale(c.getString(c.getColumnIndex("PesoIdeale")));
		utente.setBmi(c.getString(c.getColumnIndex("Bmi")));
		utente.setMetabolismoBasale(c.getString(c.getColumnIndex("MetabolismoBasale")));
		utente.setMetabolismoTotale(c.getString(c.getColumnIndex("MetabolismoTotale")));
		utente.setLastUpdate(c.getString(c.getColumnIndex("LastUpdate")));
		utente.setBmiIdeale(c.getString(c.getColumnIndex("BmiIdeale")));
		utente.setDataUltimoPeso(c.getString(c.getColumnIndex("DataUltimoPeso")));

		// The cursor is closed only on the success path; the database itself stays open for later
		// calls.
		c.close();

		return utente;
	}

	/**
	 * Inserts a new user row with all the same columns that updateUtente writes. There is no
	 * uniqueness check on Mail, so calling it twice stores two rows, and getUtente returns
	 * whichever comes first.
	 */
	public void aggiungiUtente(Utente u) throws DiarioException {
		try {
			String mail = u.getMail();
			String password = u.getPassword();
			String nome = u.getNome();
			String cognome = u.getCognome();
			String dataNascita = u.getDataDiNascita();
			String sesso = u.getSesso();
			String altezza = u.getAltezza().toString();
			String peso = u.getPeso().toString();
			String girovita = u.getGirovita().toString();
			String polso = u.getPolso().toString();
			String attivitaFisica = u.getAttivitaFisica();
			String citta = u.getCitta();
			String cellulare = u.getCellulare();
			String idUtente = u.getIdUtente();
			String idDietologo = u.getIdDietologo();
			String kcal = u.getKcal();
			String proteine = u.getProteine();
			String grassi = u.getGrassi();
			String carboidrati = u.getCarboidrati();
			String pesoIdeale = u.getPesoIdeale();
			String bmi = u.getBmi();
			String bmiIdeale = u.getBmiIdeale();
			String dataUltimoPeso = u.getDataUltimoPeso();
			String metabolismoBasale = u.getMetabolismoBasale();
			String metabolismoTotale = u.getMetabolismoTotale();
			String last = u.getLastUpdate();
			ContentValues values = new ContentValues();
			values.put("LastUpdate", last);
			values.put("Kcal", kcal);
			values.put("Proteine", proteine);
			values.put("Grassi", grassi);
			values.put("Carboidrati", carboidrati);
			values.put("PesoIdeale", pesoIdeale);
			values.put("Bmi", bmi);
			values.put("BmiIdeale", bmiIdeale);
			values.put("DataUltimoPeso", dataUltimoPeso);
			values.put("MetabolismoBasale", metabolismoBasale);
			values.put("MetabolismoTotale", metabolismoTotale);
			values.put("idUtente", idUtente);
			values.put("Mail", mail);
			values.put("Password", password);
			values.put("Nome", nome);
			values.put("Cognome", cognome);
			values.put("DataDiNascita", dataNascita);
			values.put("Sesso", sesso);
			values.put("Altezza", altezza);
			values.put("Peso", peso);
			values.put("Girovita", girovita);
			values.put("Polso", polso);
			values.put("AttivitaFisica", attivitaFisica);
			values.put("Citta", citta);
			values.put("NumeroCellulare", cellulare);
			values.put("idDietologo", idDietologo);
			// The row's _id comes from AUTOINCREMENT. Mail, not _id, is what updateUtente later
			// matches on.
			SQLiteDatabase dataBase = this.getWritableDatabase();
			dataBase.insert("Utente", null, values);
			Log.i("InfoDB", "Utente Inserito!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore utente NON Inserito!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Column order here matters to aggiungiPietanzeDB, whose INSERT ... SELECT gives no column
	 * list and fills columns by position. Tazzzina, spelled with three z, is the column name every
	 * dish method uses.
	 */
	public void creaTabPietanza(SQLiteDatabase dataBase) throws DiarioException {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS Pietanza( _id INTEGER PRIMARY KEY AUTOINCREMENT,idPietanza TEXT,Nome TEXT,Categoria TEXT,Carboidrati TEXT,Grassi TEXT,Proteine TEXT,Calorie TEXT,Frequente TEXT,Preferito TEXT,Notturno TEXT,Colazione TEXT,Spuntino TEXT,Pranzo TEXT,Merenda TEXT,Cena TEXT,Dopocena TEXT,Tipo TEXT,TipoDefault TEXT,Unita TEXT,Cucchiaio TEXT,Cucchiaino TEXT,Bicchiere TEXT,Fetta TEXT,Bustina TEXT,Spicchio TEXT,Vasetto TEXT,Porzione TEXT,Tazza TEXT,Tazzzina TEXT );";
			dataBase.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Inserts one dish through ContentValues and lets AUTOINCREMENT choose _id. idPietanza keeps
	 * the dish's own id. Every numeric getter and measure getter must be non-null for toString to
	 * succeed.
	 */
	public void aggiungiPietanzaDB(Pietanza p) throws DiarioException {
		try {
			String idPietanza = p.getId().toString();
			String nome = p.getNome();
			String categoria = p.getCategoria();
			String carboidrati = p.getCarboidrati().toString();
			String grassi = p.getLipidi().toString();
			String proteine = p.getProteine().toString();
			String calorie = p.getCalorie().toString();
			// Booleans are stored as the text "true" or "false", which Boolean.parseBoolean turns
			// back on read.
			String frequente = Boolean.toString(p.isFrequente());
			String preferito = Boolean.toString(p.isPreferito());
			// Band encoding shared by all dish methods: "0" if the dish's fasce contain that band,
			// "-1" otherwise. Example: a dish with fasce {COLAZIONE, MERENDA} stores
			// Colazione="0", Merenda="0", and "-1" in the five other band columns.
			String notturno = (p.getFasce().contains(Fascia.NOTTURNO)) ? 0 + "" : -1 + "";
			String colazione = (p.getFasce().contains(Fascia.COLAZIONE)) ? 0 + "" : -1 + "";
			String spuntino = (p.getFasce().contains(Fascia.SPUNTINO)) ? 0 + "" : -1 + "";
			String pranzo = (p.getFasce().contains(Fascia.PRANZO)) ? 0 + "" : -1 + "";
			String merenda = (p.getFasce().contains(Fascia.MERENDA)) ? 0 + "" : -1 + "";
			String cena = (p.getFasce().contains(Fascia.CENA)) ? 0 + "" : -1 + "";
			String dopocena = (p.getFasce().contains(Fascia.DOPOCENA)) ? 0 + "" : -1 + "";
			String tipo = p.getTipo();
			String tipodefault = Integer.toString(p.getTipoDefault());
			String unita = p.getUnita().toString();
			String cucchiaio = p.getCucchiaio().toString();
			String cucchiaino = p.getCucchiaino().toString();
			String bicchiere = p.getBicchiere().toString();
			String fetta = p.getFetta().toString();
			String bustina = p.getBustina().toString();
			String spicchio = p.getSpicchio().toString();
			String vasetto = p.getVasetto().toString();
			String porzione = p.getPorzione().toString();
			String tazza = p.getTazza().toString();
			String tazzina = p.getTazzina().toString();
			// Each key must match a column name declared in creaTabPietanza exactly, including
			// Tazzzina. An unknown key makes the insert fail.
			ContentValues values = new ContentValues();
			values.put("idPietanza", idPietanza);
			values.put("Nome", nome);
			values.put("Categoria", categoria);
			values.put("Carboidrati", carboidrati);
			values.put("Grassi", grassi);
			values.put("Proteine", proteine);
			values.put("Calorie", calorie);
			values.put("Frequente", frequente);
			values.put("Preferito", preferito);
			values.put("Notturno", notturno);
			values.put("Colazione", colazione);
			values.put("Spuntino", spuntino);
			values.put("Pranzo", pranzo);
			values.put("Merenda", merenda);
			values.put("Cena", cena);
			values.put("Dopocena", dopocena);
			values.put("Tipo", tipo);
			values.put("TipoDefault", tipodefault);
			values.put("Unita", unita);
			values.put("Cucchiaio", cucchiaio);
			values.put("Cucchiaino", cucchiaino);
			values.put("Bicchiere", bicchiere);
			values.put("Fetta", fetta);
			values.put("Bustina", bustina);
			values.put("Spicchio", spicchio);
			values.put("Vasetto", vasetto);
			values.put("Porzione", porzione);
			values.put("Tazza", tazza);
			values.put("Tazzzina", tazzina);
			// No check for an existing row with the same idPietanza, so repeated calls add
			// duplicate dishes. Use aggiungiPietanzeDB for replace semantics.
			SQLiteDatabase dataBase = this.getWritableDatabase();
			dataBase.insert("Pietanza", null, values);
			Log.i("InfoDB", "Pietanza Inserita!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Pietanza NON Inserita!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Makes a SQL string literal by doubling each single quote and wrapping the whole in quotes.
	 * Example: pane d'orzo becomes 'pane d''orzo'. A null s throws NullPointerException at
	 * replace.
	 */
	private String adattaPerDb(String s) {
		return "'" + s.replace("'", "''") + "'";
	}

	/**
	 * Writes many dishes with hand-built SQL: each statement is one INSERT OR REPLACE INTO
	 * Pietanza fed by a chain of SELECTs joined by UNION, one SELECT per dish, run every 150
	 * dishes and once more for the remainder. The StringBuilder query carries the statement being
	 * built across loop turns.
	 */
	public void aggiungiPietanzeDB(Collection<Pietanza> pp) throws DiarioException {
		StringBuilder query = new StringBuilder();
		int cnt = 0;
		try {
			int i = 0;
			// i counts the dishes in the statement being built; cnt counts the statements already
			// run inside the loop.
			for (Pietanza p : pp) {
				System.out.println("SSSS  id " + p.getId() + "nome " + p.getNome());
				String idPietanza = p.getId().toString();
				String nome = p.getNome();
				String categoria = p.getCategoria();
				String carboidrati = p.getCarboidrati().toString();
				String grassi = p.getLipidi().toString();
				String proteine = p.getProteine().toString();
				String calorie = p.getCalorie().toString();
				String frequente = Boolean.toString(p.isFrequente());
				String preferito = Boolean.toString(p.isPreferito());
				String notturno = (p.getFasce().contains(Fascia.NOTTURNO)) ? 0 + "" : -1 + "";
				String colazione = (p.getFasce().contains(Fascia.COLAZIONE)) ? 0 + "" : -1 + "";
				String spuntino = (p.getFasce().contains(Fascia.SPUNTINO)) ? 0 + "" : -1 + "";
				String pranzo = (p.getFasce().contains(Fascia.PRANZO)) ? 0 + "" : -1 + "";
				String merenda = (p.getFasce().contains(Fascia.MERENDA)) ? 0 + "" : -1 + "";
				String cena = (p.getFasce().contains(Fascia.CENA)) ? 0 + "" : -1 + "";
				String dopocena = (p.getFasce().contains(Fascia.DOPOCENA)) ? 0 + "" : -1 + "";
				String tipo = p.getTipo();
				String tipodefault = Integer.toString(p.getTipoDefault());
				String unita = p.getUnita().toString();
				String cucchiaio = p.getCucchiaio().toString();
				String cucchiaino = p.getCucchiaino().toString();
				String bicchiere = p.getBicchiere().toString();
				String fetta = p.getFetta().toString();
				String bustina = p.getBustina().toString();
				String spicchio = p.getSpicchio().toString();
				String vasetto = p.getVasetto().toString();
				String porzione = p.getPorzione().toString();
				String tazza = p.getTazza().toString();
				String tazzina = p.getTazzina().toString();

				// An empty builder means a new statement starts: at the very first dish and again
				// right after each batch has been run and reset.
				if (query.length() == 0) {
					System.out.println("Prima Volta");
					// No column list is given, so the 30 selected values fill the Pietanza columns
					// in table order, from _id to Tazzzina. The AS aliases on this first SELECT
					// only name the result columns; the position is what decides which column gets
					// each value.
					query.append(" INSERT OR REPLACE INTO  ");
					query.append("'" + "Pietanza" + "'");
					query.append(" SELECT  ");
					// The dish id is written twice, into _id and into idPietanza. The primary key
					// then equals the dish id, so OR REPLACE overwrites the stored row of a dish
					// that comes in again with the same id instead of adding a second one.
					query.append(this.adattaPerDb(idPietanza) + " AS " + this.adattaPerDb("_id") + " , ");
					query.append(this.adattaPerDb(idPietanza) + " AS " + this.adattaPerDb("idPietanza") + " , ");
					query.append(this.adattaPerDb(nome) + " AS " + this.adattaPerDb("Nome") + " , ");
					query.append(this.adattaPerDb(categoria) + " AS " + this.adattaPerDb("Categoria") + " , ");
					query.append(this.adattaPerDb(carboidrati) + " AS " + this.adattaPerDb("Carboidrati") + " , ");
					query.append(this.adattaPerDb(grassi) + " AS " + this.adattaPerDb("Grassi") + " , ");
					query.append(this.adattaPerDb(proteine) + " AS " + this.adattaPerDb("Proteine") + " , ");
					query.append(this.adattaPerDb(calorie) + " AS " + this.adattaPerDb("Calorie") + " , ");
					query.append(this.adattaPerDb(frequente) + " AS " + this.adattaPerDb("Frequente") + " , ");
					query.append(this.adattaPerDb(preferito) + " AS " + this.adattaPerDb("Preferito") + " , ");
					query.append(this.adattaPerDb(notturno) + " AS " + this.adattaPerDb("Notturno") + " , ");
					query.append(this.adattaPerDb(colazione) + " AS " + this.adattaPerDb("Colazione") + " , ");
					query.append(this.adattaPerDb(spuntino) + " AS " + this.adattaPerDb("Spuntino") + " , ");
					query.append(this.adattaPerDb(pranzo) + " AS " + this.adattaPerDb("Pranzo") + " , ");
					query.append(this.adattaPerDb(merenda) + " AS " + this.adattaPerDb("Merenda") + " , ");
					query.append(this.adattaPerDb(cena) + " AS " + this.adattaPerDb("Cena") + " , ");
					query.append(this.adattaPerDb(dopocena) + " AS " + this.adattaPerDb("Dopocena") + " , ");
					query.append(this.adattaPerDb(tipo) + " AS " + this.adattaPerDb("Tipo") + " , ");
					query.append(this.adattaPerDb(tipodefault) + " AS " + this.adattaPerDb("TipoDefault") + " , ");
					query.append(this.adattaPerDb(unita) + " AS " + this.adattaPerDb("Unita") + " , ");
					query.append(this.adattaPerDb(cucchiaio) + " AS " + this.adattaPerDb("Cucchiaio") + " , ");
					query.append(this.adattaPerDb(cucchiaino) + " AS " + this.adattaPerDb("Cucchiaino") + " , ");
					query.append(this.adattaPerDb(bicchiere) + " AS " + this.adattaPerDb("Bicchiere") + " , ");
					query.append(this.adattaPerDb(fetta) + " AS " + this.adattaPerDb("Fetta") + " , ");
					query.append(this.adattaPerDb(bustina) + " AS " + this.adattaPerDb("Bustina") + " , ");
					query.append(this.adattaPerDb(spicchio) + " AS " + this.adattaPerDb("Spicchio") + " , ");
					query.append(this.adattaPerDb(vasetto) + " AS " + this.adattaPerDb("Vasetto") + " , ");
					query.append(this.adattaPerDb(porzione) + " AS " + this.adattaPerDb("Porzione") + " , ");
					query.append(this.adattaPerDb(tazza) + " AS " + this.adattaPerDb("Tazza") + " , ");
					query.append(this.adattaPerDb(tazzina) + " AS " + this.adattaPerDb("Tazzzina"));
				} else {
					// The later SELECTs carry no aliases, because UNION takes its column names
					// from the first SELECT and matches the rest by position. Each one must list
					// the same 30 values in the same order. UNION also drops rows that are
					// identical in every value.
					query.append(" UNION SELECT ");
					query.append(this.adattaPerDb(idPietanza) + ",");
					query.append(this.adattaPerDb(idPietanza) + ",");
					query.append(this.adattaPerDb(nome) + ",");
					query.append(this.adattaPerDb(categoria) + ",");
					query.append(this.adattaPerDb(carboidrati) + ",");
					query.append(this.adattaPerDb(grassi) + ",");
					query.append(this.adattaPerDb(proteine) + ",");
					query.append(this.adattaPerDb(calorie) + ",");
					query.append(this.adattaPerDb(frequente) + ",");
					query.append(this.adattaPerDb(preferito) + ",");
					query.append(this.adattaPerDb(notturno) + ",");
					query.append(this.adattaPerDb(colazione) + ",");
					query.append(this.adattaPerDb(spuntino) + ",");
					query.append(this.adattaPerDb(pranzo) + ",");
					query.append(this.adattaPerDb(merenda) + ",");
					query.append(this.adattaPerDb(cena) + ",");
					query.append(this.adattaPerDb(dopocena) + ",");
					query.append(this.adattaPerDb(tipo) + ",");
					query.append(this.adattaPerDb(tipodefault) + ",");
					query.append(this.adattaPerDb(unita) + ",");
					query.append(this.adattaPerDb(cucchiaio) + ",");
					query.append(this.adattaPerDb(cucchiaino) + ",");
					query.append(this.adattaPerDb(bicchiere) + ",");
					query.append(this.adattaPerDb(fetta) + ",");
					query.append(this.adattaPerDb(bustina) + ",");
					query.append(this.adattaPerDb(spicchio) + ",");
					query.append(this.adattaPerDb(vasetto) + ",");
					query.append(this.adattaPerDb(porzione) + ",");
					query.append(this.adattaPerDb(tazza) + ",");
					query.append(this.adattaPerDb(tazzina));
				}
				// Batching example: with 320 dishes the statement runs when i reaches 150 and
				// again at the next 150. The last 20 dishes are run after the loop, so cnt ends at
				// 2 while three statements were executed.
				i++;
				// esegue l'inserimento a blocchi di 150 pietanze
				if (i == 150) {
					cnt++;
					SQLiteDatabase dataBase = this.getWritableDatabase();
					dataBase.execSQL(query.toString());
					System.out.println("Eseguo la query # " + cnt);
					i = 0;
					// Emptying the builder makes the next dish begin a fresh INSERT. Without this,
					// the next SELECT would be appended to a statement that has already run.
					query.setLength(0);
					Log.i("InfoDB", "Pietanze Inserita!");
				}

			}
			// Runs the tail batch holding fewer than 150 dishes. An empty collection leaves the
			// builder empty, so nothing is executed.
			if (query.length() > 0) {

				SQLiteDatabase dataBase = this.getWritableDatabase();
				dataBase.execSQL(query.toString());
			}
		} catch (Exception ex) {
			// Statements run before the failure stay in the table; nothing here rolls them back.
			Log.i("InfoDB", "Errore Pietanza NON Inserita!");
			throw new DiarioException(ex);
		}
	}

	/**
	 * Overwrites every column of the rows whose idPietanza equals p's id, with values encoded as
	 * in aggiungiPietanzaDB (bands "0"/"-1", booleans as text). _id is not touched.
	 */
	public void updatePietanzaDB(Pietanza p) throws DiarioException {
		try {
			String idPietanza = p.getId().toString();
			String nome = p.getNome();
			String categoria = p.getCategoria();
			String carboidrati = p.getCarboidrati().toString();
			String grassi = p.getLipidi().toString();
			String proteine = p.getProteine().toString();
			String calorie = p.getCalorie().toString();
			String frequente = Boolean.toString(p.isFrequente());
			String preferito = Boolean.toString(p.isPreferito());
			String notturno = (p.getFasce().contains(Fascia.NOTTURNO)) ? 0 + "" : -1 + "";
			String colazione = (p.getFasce().contains(Fascia.COLAZIONE)) ? 0 + "" : -1 + "";
			String spuntino = (p.getFasce().contains(Fascia.SPUNTINO)) ? 0 + "" : -1 + "";
			String pranzo = (p.getFasce().contains(Fascia.PRANZO)) ? 0 + "" : -1 + "";
			String merenda = (p.getFasce().contains(Fascia.MERENDA)) ? 0 + "" : -1 + "";
			String cena = (p.getFasce().contains(Fascia.CENA)) ? 0 + "" : -1 + "";
			String dopocena = (p.getFasce().contains(Fascia.DOPOCENA)) ? 0 + "" : -1 + "";
			String tipo = p.getTipo();
			String tipodefault = Integer.toString(p.getTipoDefault());
			String unita = p.getUnita().toString();
			String cucchiaio = p.getCucchiaio().toString();
			String cucchiaino = p.getCucchiaino().toString();
			String bicchiere = p.getBicchiere().toString();
			String fetta = p.getFetta().toString();
			String bustina = p.getBustina().toString();
			String spicchio = p.getSpicchio().toString();
			String vasetto = p.getVasetto().toString();
			String porzione = p.getPorzione().toString();
			String tazza = p.getTazza().toString();
			String tazzina = p.getTazzina().toString();
			ContentValues values = new ContentValues();
			values.put("idPietanza", idPietanza);
			values.put("Nome", nome);
			values.put("Categoria", categoria);
			values.put("Carboidrati", carboidrati);
			values.put("Grassi", grassi);
			values.put("Proteine", proteine);
			values.put("Calorie", calorie);
			values.put("Frequente", frequente);
			values.put("Preferito", preferito);
			values.put("Notturno", notturno);
			values.put("Colazione", colazione);
			values.put("Spuntino", spuntino);
			values.put("Pranzo", pranzo);
			values.put("Merenda", merenda);
			values.put("Cena", cena);
			values.put("Dopocena", dopocena);
			values.put("Tipo", tipo);
			values.put("TipoDefault", tipodefault);
			values.put("Unita", unita);
			values.put("Cucchiaio", cucchiaio);
			values.put("Cucchiaino", cucchiaino);
			values.put("Bicchiere", bicchiere);
			values.put("Fetta", fetta);
			values.put("Bustina", bustina);
			values.put("Spicchio", spicchio);
			values.put("Vasetto", vasetto);
			values.put("Porzione", porzione);
			values.put("Tazza", tazza);
			values.put("Tazzzina", tazzina);
			SQLiteDatabase dataBase = this.getWritableDatabase();
			// The condition is built by concatenating p.getId() into the SQL instead of passing a
			// bind argument. Example: id 42 gives idPietanza = 42, and SQLite's type affinity lets
			// a TEXT column holding "42" match the number.
			dataBase.update("Pietanza", values, "idPietanza = " + p.getId(), null);
			Log.i("InfoDB", "Pietanza Aggiornata!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Pietanza NON aggiornata!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Loads one dish by its idPietanza, decoding what the insert methods store. Returns null when
	 * no row matches; any parse or column error closes the cursor and is rethrown as
	 * DiarioException.
	 */
	public Pietanza getPietanza(String idPietanza) throws DiarioException {
		Cursor c = null;
		try {
			SQLiteDatabase dataBase = this.getReadableDatabase();

			// The id is passed as a bind argument. String.valueOf turns a null id into the text
			// "null", which matches no stored dish.
			c = dataBase.rawQuery("SELECT *  FROM Pietanza WHERE idPietanza = ?",
					new String[] { String.valueOf(idPietanza) });
			// On a fresh cursor, isAfterLast is true only when the result has no rows. This is the
			// "not found" test that returns null.
			if (c.isAfterLast()) {
				c.close();
				return null;
			}
			c.moveToFirst();
			String nome = c.getString(c.getColumnIndex("Nome"));
			String id = c.getString(c.getColumnIndex("idPietanza"));
			String categoria = c.getString(c.getColumnIndex("Categoria"));
			String carboidrati = c.getString(c.getColumnIndex("Carboidrati"));
			String grassi = c.getString(c.getColumnIndex("Grassi"));
			String proteine = c.getString(c.getColumnIndex("Proteine"));
			String calorie = c.getString(c.getColumnIndex("Calorie"));
			String frequente = c.getString(c.getColumnIndex("Frequente"));
			String preferito = c.getString(c.getColumnIndex("Preferito"));
			String notturno = c.getString(c.getColumnIndex("Notturno"));
			String colazione = c.getString(c.getColumnIndex("Colazione"));
			String spuntino = c.getString(c.getColumnIndex("Spuntino"));
			String pranzo = c.getString(c.getColumnIndex("Pranzo"));
			String merenda = c.getString(c.getColumnIndex("Merenda"));
			String cena = c.getString(c.getColumnIndex("Cena"));
			String dopocena = c.getString(c.getColumnIndex("Dopocena"));
			String tipo = c.getString(c.getColumnIndex("Tipo"));
			String tipodefault = c.getString(c.getColumnIndex("TipoDefault"));
			String unita = c.getString(c.getColumnIndex("Unita"));
			String cucchiaio = c.getString(c.getColumnIndex("Cucchiaio"));
			String cucchiaino = c.getString(c.getColumnIndex("Cucchiaino"));
			String bicchiere = c.getString(c.getColumnIndex("Bicchiere"));
			String fetta = c.getString(c.getColumnIndex("Fetta"));
			String bustina = c.getString(c.getColumnIndex("Bustina"));
			String spicchio = c.getString(c.getColumnIndex("Spicchio"));
			String vasetto = c.getString(c.getColumnIndex("Vasetto"));
			String porzione = c.getString(c.getColumnIndex("Porzione"));
			String tazza = c.getString(c.getColumnIndex("Tazza"));
			String tazzina = c.getString(c.getColumnIndex("Tazzzina"));
			Pietanza p = new Pietanza();
			p.setNome(nome);
			// Each numeric cell must parse, so a dish saved with a blank value for any of these
			// fields makes the whole lookup throw.
			p.setId(Integer.parseInt(id));
			p.setCategoria(categoria);
			p.setCarboidrati(Float.parseFloat(carboidrati));
			p.setLipidi(Float.parseFloat(grassi));
			p.setProteine(Float.parseFloat(proteine));
			p.setCalorie(Float.parseFloat(calorie));
			p.setFrequente(Boolean.parseBoolean(frequente));
			p.setPreferito(Boolean.parseBoolean(preferito));
			// Decoding the band encoding: only the stored "0" adds the band. "-1", or any other
			// integer, leaves it out, and a non-integer text throws.
			if (Integer.parseInt(notturno) == 0) {
				p.getFasce().add(Fascia.NOTTURNO);
			}
			if (Integer.parseInt(colazione) == 0) {
				p.getFasce().add(Fascia.COLAZIONE);
			}
			if (Integer.parseInt(spuntino) == 0) {
				p.getFasce().add(Fascia.SPUNTINO);
			}
			if (Integer.parseInt(pranzo) == 0) {
				p.getFasce().add(Fascia.PRANZO);
			}
			if (Integer.parseInt(merenda) == 0) {
				p.getFasce().add(Fascia.MERENDA);
			}
			if (Integer.parseInt(cena) == 0) {
				p.getFasce().add(Fascia.CENA);
			}
			if (Integer.parseInt(dopocena) == 0) {
				p.getFasce().add(Fascia.DOPOCENA);
			}
			p.setTipo(tipo);
			p.setTipoDefault(Integer.parseInt(tipodefault));
			// A measure is passed to setMisura only when its stored value is non-zero. A dish
			// saved with 0 for a measure comes back without that measure at all.
			if (Float.parseFloat(unita) != 0) {
				p.setMisura("Unita",(Float.parseFloat(unita)));
			}
			if (Float.parseFloat(cucchiaio) != 0) {
				p.setMisura("Cucchiaio", (Float.parseFloat(cucchiaio)));
			}
			if (Float.parseFloat(cucchiaino) != 0) {
				p.setMisura("Cucchiaino", (Float.parseFloat(cucchiaino)));
			}
			if (Float.parseFloat(bicchiere )!= 0) {
				p.setMisura("Bicchiere",(Float.parseFloat(bicchiere)));
			}
			if (Float.parseFloat(fetta) != 0) {
				p.setMisura("Fetta",(Float.parseFloat(fetta)));
			}
			if (Float.parseFloat(bustina) != 0) {
				p.setMisura("Bustina", (Float.parseFloat(bustina)));
			}
			if (Float.parseFloat(spicchio) != 0) {
				p.setMisura("Spicchio", (Float.parseFloat(spicchio)));
			}
			if (Float.parseFloat(vasetto) != 0) {
				p.setMisura("Vasetto",(Float.parseFloat(vasetto)));
			}
			if (Float.parseFloat(porzione) != 0) {
				p.setMisura("Porzione",(Float.parseFloat(porzione)));
			}
			if (Float.parseFloat(tazza)!=0) {
				p.setMisura("Tazza", (Float.parseFloat(tazza)));
			}
			// The value comes from the Tazzzina column but is set under the name Tazzina. Keep
			// both spellings as they are, or reads and writes stop matching.
			if (Float.parseFloat(tazzina) != 0) {
				p.setMisura("Tazzina", (Float.parseFloat(tazzina)));
			}
			c.close();
			return p;
		} catch (Exception e) {
			if (c != null)
				c.close();
			System.out.println("NON AGGIUNTA");
			throw new DiarioException(e);
		}
	}

	/**
	 * Reads every stored dish with the same decoding as getPietanza and returns them sorted by
	 * name, ignoring case. It returns null, not an empty list, when the table is empty. A failure
	 * on any row closes the cursor and throws DiarioException, discarding the dishes already read.
	 */
	public ArrayList<Pietanza> getTuttePietanze() throws DiarioException {
		
		ArrayList<Pietanza> arrayPietanze = new ArrayList<Pietanza>();
		Cursor c = null;
		try {
			
			SQLiteDatabase dataBase = this.getReadableDatabase();

			c = dataBase.rawQuery("SELECT *  FROM Pietanza ", null);
			// An empty table makes isAfterLast true at once, so the caller receives null and must
			// check for it.
			if (c.isAfterLast()) {
				c.close();
				return null;
			}
			c.moveToFirst();
			System.out.println("COUNT PIETANZE " + c.getCount() + "\n\n\n\n");
			// Walks the rows by count, moving the cursor one step at the end of each turn.
			// Example: 3 rows give turns 0, 1 and 2, each reading the current row before
			// moveToNext.
			for (int indice = 0; indice < c.getCount(); indice++) {
				String nome = c.getString(c.getColumnIndex("Nome"));
				String categoria = c.getString(c.getColumnIndex("Categoria"));
				String carboidrati = c.getString(c.getColumnIndex("Carboidrati"));
				String id = c.getString(c.getColumnIndex("idPietanza"));
				String grassi = c.getString(c.getColumnIndex("Grassi"));
				String proteine = c.getString(c.getColumnIndex("Proteine"));
				String calorie = c.getString(c.getColumnIndex("Calorie"));
				String frequente = c.getString(c.getColumnIndex("Frequente"));
				String preferito = c.getString(c.getColumnIndex("Preferito"));
				String notturno = c.getString(c.getColumnIndex("Notturno"));
				String colazione = c.getString(c.getColumnIndex("Colazione"));
				String spuntino = c.getString(c.getColumnIndex("Spuntino"));
				String pranzo = c.getString(c.getColumnIndex("Pranzo"));
				String merenda = c.getString(c.getColumnIndex("Merenda"));
				String cena = c.getString(c.getColumnIndex("Cena"));
				String dopocena = c.getString(c.getColumnIndex("Dopocena"));
				String tipo = c.getString(c.getColumnIndex("Tipo"));
				String tipodefault = c.getString(c.getColumnIndex("TipoDefault"));
				String unita = c.getString(c.getColumnIndex("Unita"));
				String cucchiaio = c.getString(c.getColumnIndex("Cucchiaio"));
				String cucchiaino = c.getString(c.getColumnIndex("Cucchiaino"));
				String bicchiere = c.getString(c.getColumnIndex("Bicchiere"));
				String fetta = c.getString(c.getColumnIndex("Fetta"));
				String bustina = c.getString(c.getColumnIndex("Bustina"));
				String spicchio = c.getString(c.getColumnIndex("Spicchio"));
				String vasetto = c.getString(c.getColumnIndex("Vasetto"));
				String porzione = c.getString(c.getColumnIndex("Porzione"));
				String tazza = c.getString(c.getColumnIndex("Tazza"));
				String tazzina = c.getString(c.getColumnIndex("Tazzzina"));
				Pietanza p = new Pietanza();
				p.setNome(nome);
				p.setId(Integer.parseInt(id));
				p.setCategoria(categoria);
				p.setCarboidrati(Float.parseFloat(carboidrati));
				p.setLipidi(Float.parseFloat(grassi));
				p.setProteine(Float.parseFloat(proteine));
				p.setCalorie(Float.parseFloat(calorie));
				p.setFrequente(Boolean.parseBoolean(frequente));
				p.setPreferito(Boolean.parseBoolean(preferito));
				if (Integer.parseInt(notturno) == 0) {
					p.getFasce().add(Fascia.NOTTURNO);
				}
				if (Integer.parseInt(colazione) == 0) {
					p.getFasce().add(Fascia.COLAZIONE);
				}
				if (Integer.parseInt(spuntino) == 0) {
					p.getFasce().add(Fascia.SPUNTINO);
				}
				if (Integer.parseInt(pranzo) == 0) {
					p.getFasce().add(Fascia.PRANZO);
				}
				if (Integer.parseInt(merenda) == 0) {
					p.getFasce().add(Fascia.MERENDA);
				}
				if (Integer.parseInt(cena) == 0) {
					p.getFasce().add(Fascia.CENA);
				}
				if (Integer.parseInt(dopocena) == 0) {
					p.getFasce().add(Fascia.DOPOCENA);
				}
				p.setTipo(tipo);
				p.setTipoDefault(Integer.parseInt(tipodefault));
				// bicchiereF ends up equal to the parsed value in both branches, so the Bicchiere
				// check below works like the other measures: set only when non-zero.
				Float bicchiereF = Float.parseFloat(bicchiere)!=0F? Float.parseFloat(bicchiere): 0F;
				if (Float.parseFloat(unita) != 0) {
					p.setMisura("Unita", (Float.parseFloat(unita)));
				}
				if (Float.parseFloat(cucchiaio) != 0) {
					p.setMisura("Cucchiaio",(Float.parseFloat(cucchiaio)));
				}
				if (Float.parseFloat(cucchiaino) != 0) {
					p.setMisura("Cucchiaino",(Float.parseFloat(cucchiaino)));
				}
				if (bicchiereF!= 0) {
					p.setMisura("Bicchiere",bicchiereF);
				}
				if (Float.parseFloat(fetta) != 0) {
					p.setMisura("Fetta",(Float.parseFloat(fetta)));
				}
				if (Float.parseFloat(bustina) != 0) {
					p.setMisura("Bustina",(Float.parseFloat(bustina)));
				}
				if (Float.parseFloat(spicchio) != 0) {
					p.setMisura("Spicchio",(Float.parseFloat(spicchio)));
				}
				if (Float.parseFloat(vasetto) != 0) {
					p.setMisura("Vasetto",(Float.parseFloat(vasetto)));
				}
				if (Float.parseFloat(porzione) != 0) {
					p.setMisura("Porzione",(Float.parseFloat(porzione)));
				}
				if (Float.parseFloat(tazza) != 0) {
					p.setMisura("Tazza", (Float.parseFloat(tazza)));
				}
				if (Float.parseFloat(tazzina) != 0) {
					p.setMisura("Tazzina",(Float.parseFloat(tazzina)));
				}
				
				arrayPietanze.add(p);
				// This advance must stay at the end of the loop body. Without it every turn would
				// re-read the first row.
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			if (c != null)
				c.close();
			throw new DiarioException(e);
		}

		// Compares dish names with compareToIgnoreCase, so "mela" and "Mela" are equal. A dish
		// with a null name makes the sort throw a NullPointerException.
		class IgnoreCaseComparator implements Comparator<Pietanza>
		{
			@Override
			public int compare(Pietanza lhs, Pietanza rhs)
			{
				return lhs.getNome().compareToIgnoreCase( rhs.getNome() );
			}

		}
		IgnoreCaseComparator icc = new IgnoreCaseComparator();
		// Sorting happens after the cursor is closed, on the list alone. Collections.sort is
		// stable, so dishes with equal names keep the order the query returned them in.
		Collections.sort(arrayPietanze, icc);
		
		return arrayPietanze;
	}

	/**
	 * Includes Ente, Codice and Tipo. This is also the table that onUpgrade rebuilds for version
	 * 2.
	 */
	public void creaTabDietologo(SQLiteDatabase dataBase) throws DiarioException {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS Dietologo( _id INTEGER PRIMARY KEY AUTOINCREMENT,Qualifica TEXT,Via TEXT,Citta TEXT,Nome TEXT,Cognome TEXT,Provincia TEXT,Regione TEXT,Telefono TEXT,Email TEXT,Note TEXT,Ente TEXT,Codice TEXT,Tipo TEXT );";
			dataBase.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Returns the first Dietologo row as an object, or a fresh empty Dietologo when the table has
	 * no row or the read fails. It never returns null, so callers must tell a missing nutritionist
	 * by its empty fields.
	 */
	public Dietologo getDietologo() {
		Cursor c = null;
		Dietologo d = new Dietologo();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			c = db.query("Dietologo", null, null, null, null, null, null);
			// moveToFirst already returns false on an empty cursor, so the count test adds no
			// separate case. The repeated moveToFirst inside just keeps the position on the first
			// row.
			if (c.moveToFirst() && c.getCount() != 0) {
				c.moveToFirst();
				d.setEnte(c.getString(c.getColumnIndex("Ente")));
				// The Codice column feeds the object's idDietologo. aggiungiDietologo and
				// updateDietologo write it back the same way.
				d.setIdDietologo(c.getString(c.getColumnIndex("Codice")));
				d.setQualifica(c.getString(c.getColumnIndex("Qualifica")));
				d.setNome(c.getString(c.getColumnIndex("Nome")));
				d.setCognome(c.getString(c.getColumnIndex("Cognome")));
				d.setRegione(c.getString(c.getColumnIndex("Regione")));
				d.setProvincia(c.getString(c.getColumnIndex("Provincia")));
				d.setCitta(c.getString(c.getColumnIndex("Citta")));
				d.setVia(c.getString(c.getColumnIndex("Via")));
				d.setTelefono(c.getString(c.getColumnIndex("Telefono")));
				d.setEmail(c.getString(c.getColumnIndex("Email")));
				d.setNote(c.getString(c.getColumnIndex("Note")));
				d.setTipo(c.getString(c.getColumnIndex("Tipo")));
				c.close();
			} else {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Covers the case where an exception left the cursor open. On the normal paths the cursor
		// was already closed above.
		if (c != null)
			c.close();
		return d;
	}

	/**
	 * Replaces the stored nutritionist: deletes every row, then inserts one built from d. The
	 * table therefore holds at most the one row that getDietologo reads back.
	 */
	public void aggiungiDietologo(Dietologo d) throws DiarioException {
		try {
			String mail = d.getEmail();
			String nome = d.getNome();
			String cognome = d.getCognome();
			String citta = d.getCitta();
			String cellulare = d.getTelefono();
			String regione = d.getRegione();
			String provincia = d.getProvincia();
			String via = d.getVia();
			String note = d.getNote();
			String tipo = d.getTipo();
			String qualifica = d.getQualifica();
			String ente = d.getEnte();
			String codiceDietologo = d.getIdDietologo();
			ContentValues values = new ContentValues();
			values.put("Nome", nome);
			values.put("Cognome", cognome);
			values.put("Citta", citta);
			values.put("Regione", regione);
			values.put("Provincia", provincia);
			values.put("Email", mail);
			values.put("Note", note);
			values.put("Qualifica", qualifica);
			values.put("Telefono", cellulare);
			values.put("Via", via);
			values.put("Tipo", tipo);
			values.put("Ente", ente);
			values.put("Codice", codiceDietologo);
			SQLiteDatabase dataBase = this.getWritableDatabase();
			// The delete and the insert are separate statements, not one transaction. If the
			// insert fails after the delete, the table is left empty.
			dataBase.delete("Dietologo", null, null);
			dataBase.insert("Dietologo", null, values);
			Log.i("InfoDB", "Dietologo Inserito!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore dietologo NON Inserito!");
			throw new DiarioException(ex);
		}
	}

	/**
	 * Writes d's fields over every row of Dietologo, because the where clause is null. This relies
	 * on aggiungiDietologo keeping a single row. On an empty table nothing is written and no row
	 * is created.
	 */
	public void updateDietologo(Dietologo d) {
		String mail = d.getEmail();
		String qualifica = d.getQualifica();
		String regione = d.getRegione();
		String provincia = d.getProvincia();
		String via = d.getVia();
		String note = d.getNote();
		String tipo = d.getTipo();
		String nome = d.getNome();
		String cognome = d.getCognome();
		String citta = d.getCitta();
		String telefono = d.getTelefono();
		String ente = d.getEnte();
		String codiceDietologo = d.getIdDietologo();
		ContentValues values = new ContentValues();
		values.put("Email", mail);
		values.put("Qualifica", qualifica);
		values.put("Regione", regione);
		values.put("Provincia", provincia);
		values.put("Via", via);
		values.put("Note", note);
		values.put("Tipo", tipo);
		values.put("Nome", nome);
		values.put("Cognome", cognome);
		values.put("Citta", citta);
		values.put("Telefono", telefono);
		values.put("Ente", ente);
		values.put("Codice", codiceDietologo);
		SQLiteDatabase dataBase = this.getWritableDatabase();
		dataBase.update("Dietologo", values, null, null);
	}

	/**
	 * Each diet row links a dish id to a meal band and a quantity in grams, all stored as text.
	 */
	public void creaTabDieta(SQLiteDatabase dataBase) throws DiarioException {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS Dieta( _id INTEGER PRIMARY KEY AUTOINCREMENT,grammi TEXT,fascia TEXT,idPietanza TEXT );";
			dataBase.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Replaces the whole stored diet with the entries of d, one row per DietaObject, in list
	 * order. An empty list leaves the table empty.
	 */
	public void aggiungiDieta(ArrayList<DietaObject> d) throws DiarioException {
		try {

			SQLiteDatabase dataBase = this.getWritableDatabase();
			// All old rows are removed first, so entries from an earlier diet never mix with the
			// new one.
			dataBase.delete("Dieta", null, null);
			for (int index = 0; index < d.size(); index++) {
				String fasciaPietanza = d.get(index).getFasciaPietanza();
				String idPietanza = d.get(index).getIdPietanza();
				String grammiPietanza = d.get(index).getGrammiPietanza();
				ContentValues values = new ContentValues();
				values.put("fascia", fasciaPietanza);
				values.put("idPietanza", idPietanza);
				values.put("grammi", grammiPietanza);
				dataBase.insert("Dieta", null, values);
				values.clear();
				Log.i("InfoDB", "Elemento Dieta Inserita!");
			}
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Dieta NON Inserita!");
			throw new DiarioException(ex);
		}
	}

	/**
	 * Reads all diet rows into DietaObject instances. Unlike getTuttePietanze, it returns an empty
	 * list, not null, when the table is empty.
	 */
	public ArrayList<DietaObject> getDieta() throws DiarioException {
		ArrayList<DietaObject> arrayDieta = new ArrayList<>();
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT * FROM Dieta ", null);
			// True only for an empty result on a fresh cursor, so the empty list is returned right
			// away.
			if (c.isAfterLast()) {
				c.close();
				return arrayDieta;
			}
			c.moveToFirst();
			// Same count-driven walk as the other readers: read the current row, then moveToNext
			// at the end of the turn.
			for (int cnt = 0; cnt < c.getCount(); cnt++) {
				DietaObject d = new DietaObject();
				d.setFasciaPietanza(c.getString(c.getColumnIndex("fascia")));
				d.setGrammiPietanza(c.getString(c.getColumnIndex("grammi")));
				d.setIdPietanza(c.getString(c.getColumnIndex("idPietanza")));
				arrayDieta.add(d);
				c.moveToNext();
			}
			c.close();
		} catch (Exception e) {
			Log.i("InfoDB", "Errore Non \ufffd possibile prendere la dieta dal database!");
			throw new DiarioException(e);
		}
		return arrayDieta;

	}

	// TABELLA DELLA CODA DI CIBI
	public void creaTabCodaPietanze(SQLiteDatabase dataBase) throws DiarioException {
		// Each queued row keeps the eaten dish's id, the grams, the nutrient values and the
		// insertion date, time and timestamp, all as text. _id identifies the row for
		// eliminaPietanzaDallaCoda.
		try {
			String sql = "CREATE TABLE IF NOT EXISTS Coda( _id INTEGER PRIMARY KEY AUTOINCREMENT,calorie TEXT,carboidrati TEXT,dataInserimento TEXT,fascia TEXT,grammi TEXT,grassi TEXT,idPietanza TEXT,oraInserimento TEXT,timestamp TEXT,proteine TEXT );";
			dataBase.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Removes one queued entry. Only m's id_autoincrementale picks the row, so m must come from
	 * getPietanzaDallaCoda, which fills that field from _id.
	 */
	public void eliminaPietanzaDallaCoda(MangiaCodaObj m) throws DiarioException {
		try {
			String idPietanza = m.getIdPietanza();
			String grammi = m.getGrammi();
			String calorie = m.getCalorie();
			String proteine = m.getProteine();
			String grassi = m.getGrassi();
			String carboidrati = m.getCarboidrati();
			String dataInserimento = m.getDataInserimento();
			String oraInserimento = m.getOraInserimento();
			String fascia = m.getFascia();
			String id_autoincrementale = m.getId_autoincrementale();
			String timestamp = m.getTimestamp();
			ContentValues values = new ContentValues();
			values.put("idPietanza", idPietanza);
			values.put("grammi", grammi);
			values.put("calorie", calorie);
			values.put("proteine", proteine);
			values.put("grassi", grassi);
			values.put("carboidrati", carboidrati);
			values.put("dataInserimento", dataInserimento);
			values.put("oraInserimento", oraInserimento);
			values.put("fascia", fascia);
			values.put("timestamp", timestamp);
			SQLiteDatabase dataBase = this.getWritableDatabase();
			// A null id_autoincrementale becomes the text "null" and matches no row. delete then
			// removes nothing and raises no error.
			dataBase.delete("Coda", "_id = ?", new String[] { String.valueOf(id_autoincrementale) });
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Reads every queued entry, including its _id, so each one can later be removed one at a time.
	 * Returns an empty list for an empty queue. Only SQLException is wrapped in DiarioException;
	 * other exceptions pass through unwrapped.
	 */
	public ArrayList<MangiaCodaObj> getPietanzaDallaCoda() throws DiarioException {
		ArrayList<MangiaCodaObj> ris = new ArrayList<>();
		try {
			SQLiteDatabase dataBase = this.getReadableDatabase();
			Cursor c;

			// No selection or ordering is passed, so the entries come back in whatever order
			// SQLite returns them.
			c = dataBase.query("Coda", null, null, null, null, null, null);
			if (c.isAfterLast()) {
				c.close();
				return ris;
			}
			c.moveToFirst();
			for (int index = 0; index < c.getCount(); index++) {
				MangiaCodaObj m = new MangiaCodaObj();
				m.setCalorie(c.getString(c.getColumnIndex("calorie")));
				m.setCarboidrati(c.getString(c.getColumnIndex("carboidrati")));
				m.setDataInserimento(c.getString(c.getColumnIndex("dataInserimento")));
				m.setFascia(c.getString(c.getColumnIndex("fascia")));
				m.setGrammi(c.getString(c.getColumnIndex("grammi")));
				m.setGrassi(c.getString(c.getColumnIndex("grassi")));
				// _id is copied into id_autoincrementale here, and this is how
				// eliminaPietanzaDallaCoda knows which row to delete.
				m.setId_autoincrementale(c.getString(c.getColumnIndex("_id")));
				m.setIdPietanza(c.getString(c.getColumnIndex("idPietanza")));
				m.setOraInserimento(c.getString(c.getColumnIndex("oraInserimento")));
				m.setProteine(c.getString(c.getColumnIndex("proteine")));
				m.setTimestamp(c.getString(c.getColumnIndex("timestamp")));
				ris.add(m);
				c.moveToNext();
			}
			c.close();
			return ris;
		} catch (SQLException e) {

			throw new DiarioException(e);
		}
	}

	/**
	 * Appends one entry to the queue. The row's _id is chosen by AUTOINCREMENT, and m's own
	 * id_autoincrementale is not stored. To delete this entry later, read it back through
	 * getPietanzaDallaCoda.
	 */
	public void aggiungiPietanzaAllaCoda(MangiaCodaObj m) throws DiarioException {
		try {
			String idPietanza = m.getIdPietanza();
			String grammi = m.getGrammi();
			String calorie = m.getCalorie();
			String proteine = m.getProteine();
			String grassi = m.getGrassi();
			String carboidrati = m.getCarboidrati();
			String dataInserimento = m.getDataInserimento();
			String oraInserimento = m.getOraInserimento();
			String fascia = m.getFascia();
			String timestamp = m.getTimestamp();
			ContentValues values = new ContentValues();
			values.put("idPietanza", idPietanza);
			values.put("grammi", grammi);
			values.put("calorie", calorie);
			values.put("proteine", proteine);
			values.put("grassi", grassi);
			values.put("carboidrati", carboidrati);
			values.put("dataInserimento", dataInserimento);
			values.put("oraInserimento", oraInserimento);
			values.put("fascia", fascia);
			values.put("timestamp", timestamp);
			SQLiteDatabase dataBase = this.getWritableDatabase();
			// SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and
			// that result is not checked here.
			dataBase.insert("Coda", null, values);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Gives the number of queued entries by running a query over the whole Coda table and reading
	 * its row count. It returns 0 for an empty queue.
	 */
	public int elementiCoda() throws DiarioException {
		SQLiteDatabase dataBase = this.getReadableDatabase();
		Cursor c = dataBase.query("Coda", null, null, null, null, null, null);
		if (c.getCount() > 0) {
			c.close();
			return c.getCount();
		} else {
			c.close();
			return 0;

		}

	}

}
