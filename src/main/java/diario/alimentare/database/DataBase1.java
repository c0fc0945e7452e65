/*
 * Keeps the diary app's local data in one SQLite file: the user profile, the dietitian, the food
 * catalogue (Pietanza), the assigned diet and a queue of eaten foods (Coda). The constructor opens
 * the file and creates the five tables, and every other method then reads or writes through that
 * one connection. Write methods turn model objects into text columns; read methods parse the text
 * back into floats, ints and booleans, so the write and read formats must stay in step. Foods can
 * be added one at a time or in bulk through a hand-built SQL statement.
 */
package diario.alimentare.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import diario.alimentare.mangia.MangiaCodaObj;
import diario.alimentare.nutrizionista.Dietologo;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.DiarioRuntimeException;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.DietaObject;
import diario.dati.server.Fascia;
import diario.dati.server.Pietanza;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One instance holds one open connection in dataBase. After close() the instance cannot be reused,
 * and a new DataBase1 must be built.
 */
public class DataBase1 {

	/*
	 * Tutti i valori, anche quelli che dovrebbero essere interi, sono salvati
	 * come stringhe (TEXT).
	 */

	private SQLiteDatabase dataBase;
	static final int DATABASE_VER = 1;
	/**
	 * The same name is used to open the file in the constructor and to delete it in cancellaDb, so
	 * both always point at the same file.
	 */
	private final String NOME_DB = "DiarioAlimentare.db";

	/**
	 * Opens the file, creating it if needed, then makes sure all five tables exist. Every table
	 * statement uses IF NOT EXISTS, so building a new instance on an existing file keeps its rows
	 * and does not change the schema of existing tables.
	 */
	public DataBase1(Context ctx) {
		try {

			// The third argument is the cursor factory; passing null selects the default cursor.
			dataBase = ctx.openOrCreateDatabase(NOME_DB,
					SQLiteDatabase.OPEN_READWRITE
							| SQLiteDatabase.CREATE_IF_NECESSARY, null);
			// The create methods are handed the freshly opened connection rather than reading the
			// field. They can also be called on their own with any SQLiteDatabase.
			creaTabUtente(dataBase);
			creaTabPietanza(dataBase);
			creaTabDietologo(dataBase);
			creaTabDieta(dataBase);
			creaTabCodaPietanze(dataBase);

		} catch (Exception e) {
			// Any failure while opening or creating tables is logged and rethrown as an unchecked
			// DiarioRuntimeException. Callers of the constructor therefore do not have to catch a
			// checked exception.
			Log.i("LOG:DB", "Database non creato");
			throw new DiarioRuntimeException(e);
		}
	}

	// ***************************************************
	// ********************GENERALE***********************

	public void close() {
		// Chiude il DB
		dataBase.close();
		// After this call every query method on this instance fails, because they all use the
		// closed connection.
		Log.i("InfoDB", "DB Chiuso");
	}

	/**
	 * Removes the whole database file through the Context and shows a toast. It does not touch the
	 * connection held in dataBase.
	 */
	public void cancellaDb(Context ctx) {
		ctx.deleteDatabase(NOME_DB);
		MySystemUtils.stampaToast(ctx, "Database eliminato!");
	}

	// ***************************************************
	// ********************UTENTE*************************

	public void creaTabUtente(SQLiteDatabase db) throws DiarioException {

		try {

			// Each profile field is a TEXT column, numeric ones included. getUtente parses
			// Altezza, Peso, Girovita and Polso back with Float.parseFloat, so those four columns
			// must hold parsable numbers.
			String sql = "CREATE TABLE IF NOT EXISTS Utente"
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT," + "Mail TEXT,"
					+ "idUtente TEXT," + "Password TEXT," + "Nome TEXT,"
					+ "Cognome TEXT," + "DataDiNascita TEXT," + "Sesso TEXT,"
					+ "BmiIdeale TEXT," + "DataUltimoPeso TEXT,"
					+ "Altezza TEXT," + "Peso TEXT," + "Girovita TEXT,"
					+ "Polso TEXT," + "AttivitaFisica TEXT," + "Citta TEXT,"
					+ "PesoIdeale TEXT," + "Bmi TEXT,"
					+ "MetabolismoBasale TEXT," + "MetabolismoTotale TEXT,"
					+ "Kcal TEXT," + "Proteine TEXT," + "Grassi TEXT,"
					+ "Carboidrati TEXT," + "LastUpdate TEXT,"
					+ "idDietologo TEXT," + "NumeroCellulare TEXT"
					+ " );";

			db.execSQL(sql);

		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Writes every profile column of the rows whose Mail matches the user's mail. If no row has
	 * that mail, nothing changes and no error is raised, because update only reports the number of
	 * affected rows.
	 */
	public void updateUtente(Utente utente) {

		String mail = utente.getMail();
		String pesoIdeale = utente.getPesoIdeale();
		String bmi = utente.getBmi();
		String metabolismoBasale = utente.getMetabolismoBasale();
		String metabolismoTotale = utente.getMetabolismoTotale();
		String password = utente.getPassword();
		String nome = utente.getNome();
		String cognome = utente.getCognome();
		String dataNascita = utente.getDataDiNascita();
		String sesso = utente.getSesso();
		// The four body measures are boxed values converted with toString(), so they must not be
		// null here or a NullPointerException is thrown before any write.
		String altezza = utente.getAltezza().toString();
		String peso = utente.getPeso().toString();
		String girovita = utente.getGirovita().toString();
		String polso = utente.getPolso().toString();
		String attivitaFisica = utente.getAttivitaFisica();
		String citta = utente.getCitta();
		String cellulare = utente.getCellulare();
		String idUtente = utente.getIdUtente();
		String idDietologo = utente.getIdDietologo();
		String kcal = utente.getKcal();
		String proteine = utente.getProteine();
		String grassi = utente.getGrassi();
		String carboidrati = utente.getCarboidrati();
		String last = utente.getLastUpdate();
		String dataUltimoPeso = utente.getDataUltimoPeso();
		String bmiIdeale = utente.getBmiIdeale();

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

		// The mail is both the lookup key and one of the values written. Changing a user's mail
		// through this method therefore cannot work: the new mail is used in the WHERE clause and
		// matches no stored row.
		String where = "Mail=?";
		String[] whereArgs = new String[] { String.valueOf(mail) };
		dataBase.update("Utente", values, where, whereArgs);

	}

	/**
	 * Builds a Utente from the first row of the Utente table. The table is treated as holding a
	 * single profile, and any further rows are ignored.
	 */
	public Utente getUtente() {
		Utente utente = new Utente();
		Cursor c = dataBase.query("Utente", null, null, null, null, null, null);

		// Precondition: at least one row must exist. On an empty table moveToFirst returns false
		// and the getString calls that follow throw.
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
		// Reverses the toString() done on insert. For example, a height stored as "1.75" is read
		// back as 1.75f. A null column makes parseFloat throw.
		utente.setAltezza(Float.parseFloat(c.getString(c
				.getColumnIndex("Altezza"))));
		utente.setPeso(Float.parseFloat(c.getString(c.getColumnIndex("Peso"))));
		utente.setGirovita(Float.parseFloat(c.getString(c
				.getColumnIndex("Girovita"))));
		utente.setPolso(Float.parseFloat(c.getString(c.getColumnIndex("Polso"))));
		utente.setAttivitaFisica(c.getString(c
				.getColumnIndex("AttivitaFisica")));
		utente.setCitta(c.getString(c.getColumnIndex("Citta")));
		utente.setCellulare(c.getString(c.getColumnIndex("NumeroCellulare")));
		utente.setIdDietologo((c.getString(c.getColumnIndex("idDietologo"))));

		utente.setPesoIdeale(c.getString(c.getColumnIndex("PesoIdeale")));
		utente.setBmi(c.getString(c.getColumnIndex("Bmi")));

		utente.setMetabolismoBasale(c.getString(c
				.getColumnIndex("MetabolismoBasale")));

		utente.setMetabolismoTotale(c.getString(c
				.getColumnIndex("MetabolismoTotale")));

		utente.setLastUpdate(c.getString(c.getColumnIndex("LastUpdate")));
		utente.setBmiIdeale(c.getString(c.getColumnIndex("BmiIdeale")));
		utente.setDataUltimoPeso(c.getString(c.getColumnIndex("DataUltimoPeso")));

		c.close();
		return utente;
	}

	/**
	 * Inserts a new profile row with the same columns that updateUtente writes. Existing rows are
	 * not replaced, so calling this twice stores two rows, and getUtente keeps returning the
	 * first.
	 */
	public void aggiungiUtente(Utente utente) throws DiarioException {

		try {

			String mail = utente.getMail();
			String password = utente.getPassword();
			String nome = utente.getNome();
			String cognome = utente.getCognome();
			String dataNascita = utente.getDataDiNascita();
			String sesso = utente.getSesso();
			// As in updateUtente, a null measure throws here. The catch below turns that into a
			// DiarioException.
			String altezza = utente.getAltezza().toString();
			String peso = utente.getPeso().toString();
			String girovita = utente.getGirovita().toString();
			String polso = utente.getPolso().toString();
			String attivitaFisica = utente.getAttivitaFisica();
			String citta = utente.getCitta();
			String cellulare = utente.getCellulare();
			String idUtente = utente.getIdUtente();
			String idDietologo = utente.getIdDietologo();
			String kcal = utente.getKcal();
			String proteine = utente.getProteine();
			String grassi = utente.getGrassi();
			String carboidrati = utente.getCarboidrati();
			String pesoIdeale = utente.getPesoIdeale();
			String bmi = utente.getBmi();
			String bmiIdeale = utente.getBmiIdeale();
			String dataUltimoPeso = utente.getDataUltimoPeso();
			String metabolismoBasale = utente.getMetabolismoBasale();
			String metabolismoTotale = utente.getMetabolismoTotale();
			String last = utente.getLastUpdate();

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
			values.put("idDietologo",idDietologo);

			// SQLiteDatabase.insert reports SQL failures by returning -1 instead of throwing. In
			// that case the "inserted" log line is still written, and the catch only sees failures
			// thrown while reading the Utente.
			dataBase.insert("Utente", null, values);
			Log.i("InfoDB", "Utente Inserito!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore utente NON Inserito!");
			throw new DiarioException(ex);
		}

	}

	// ***************************************************
	// ********************PIETANZA***********************

	public void creaTabPietanza(SQLiteDatabase db) throws DiarioException {
		/*
		 * Questo metodo implementa la creazione della tabella nel database.
		 */
		try {
			// The column order here is relied on by aggiungiPietanzeDB, which inserts by position
			// without naming columns. Adding, removing or reordering a column means changing that
			// method's value order as well.
			String sql = "CREATE TABLE IF NOT EXISTS Pietanza"
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT," + "idPietanza TEXT,"
					+ "Nome TEXT," + 
					"Categoria TEXT," + "Carboidrati TEXT," + "Grassi TEXT,"
					+ "Proteine TEXT," + "Calorie TEXT," + "Frequente TEXT,"
					+ "Preferito TEXT," + "Notturno TEXT," + "Colazione TEXT,"
					+ "Spuntino TEXT," + "Pranzo TEXT," + "Merenda TEXT,"
					+ "Cena TEXT," + "Dopocena TEXT," + "Tipo TEXT,"
					+ "TipoDefault TEXT," + "Unita TEXT," + "Cucchiaio TEXT,"
					+ "Cucchiaino TEXT," + "Bicchiere TEXT," + "Fetta TEXT,"
					+ "Bustina TEXT," + "Spicchio TEXT," + "Vasetto TEXT,"
					+ "Porzione TEXT," + "Tazza TEXT," + "Tazzzina TEXT" + " );";

			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}

	}

	/**
	 * Inserts one food, letting SQLite assign _id. The meal-slot set and the frequent/favourite
	 * flags are flattened into text columns that getPietanza and getTuttePietanze decode.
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
			// String.valueOf on a boolean gives "true" or "false", which Boolean.parseBoolean
			// reads back on load.
			String frequente = new StringBuilder(
					String.valueOf(p.isFrequente())).toString();
			String preferito = new StringBuilder(
					String.valueOf(p.isPreferito())).toString();
			// Each meal slot becomes its own column: "0" when the food's fasce set contains that
			// slot and "-1" otherwise. For example, a food allowed only at PRANZO stores
			// Pranzo="0" and "-1" in the other six. Readers treat only 0 as present.
			String notturno = new StringBuilder()
					.append(p.getFasce().contains(Fascia.NOTTURNO) ? 0 : -1)
					.toString();
			String colazione = new StringBuilder()
					.append(p.getFasce().contains(Fascia.COLAZIONE) ? 0 : -1)
					.toString();
			String spuntino = new StringBuilder()
					.append(p.getFasce().contains(Fascia.SPUNTINO) ? 0 : -1)
					.toString();
			String pranzo = new StringBuilder()
					.append(p.getFasce().contains(Fascia.PRANZO) ? 0 : -1)
					.toString();
			String merenda = new StringBuilder()
					.append(p.getFasce().contains(Fascia.MERENDA) ? 0 : -1)
					.toString();
			String cena = new StringBuilder()
					.append(p.getFasce().contains(Fascia.CENA) ? 0 : -1)
					.toString();
			String dopocena = new StringBuilder()
					.append(p.getFasce().contains(Fascia.DOPOCENA) ? 0 : -1)
					.toString();
			String tipo = p.getTipo();
			// Stored as the decimal text of the int, and parsed back with Integer.parseInt.
			String tipodefault = Integer.toString(p.getTipoDefault());
			// Each serving measure is written as the text of its value. On load a value of 0 means
			// the measure is absent, so a food with Fetta=0 gets no "Fetta" measure.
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

			// Unlike the bulk path, _id is left out here, so it is auto-assigned and generally
			// differs from idPietanza.
			dataBase.insert("Pietanza", null, values);
			Log.i("InfoDB", "Pietanza Inserita!");

		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Pietanza NON Inserita!");
			throw new DiarioException(ex);
		}

	}
	
	/**
	 * Adatta la stringa per l'inserimento nel database per eventuali virgolette
	 */
	private String adattaPerDb(String s) {
		// Turns a value into a single-quoted SQL string literal by doubling each embedded quote.
		// For example, pan d'oro becomes 'pan d''oro'. A null argument throws a
		// NullPointerException.
		return "'" + s.replace("'", "''") + "'";
	}

	/**
	 * Inserts many foods by building INSERT INTO Pietanza SELECT ... UNION SELECT ... statements,
	 * one row of literals per food, and runs one statement for each group of 150 foods plus one
	 * for the remainder. An empty collection runs nothing.
	 */
	public void aggiungiPietanzeDB(Collection<Pietanza> pp)	throws DiarioException {

		// Holds the statement for the current chunk. It is emptied after each execution, and that
		// emptiness is the signal that the next food starts a new statement.
		StringBuilder query = new StringBuilder();
		
		// Counts full 150-food statements already executed, and is used only in the console
		// message.
		int cnt = 0;

		try {
			// Number of foods appended to the current statement. It is reset to 0 with the buffer.
			int i =0;
			for(Pietanza p : pp){
				String idPietanza = p.getId().toString();
				String nome = p.getNome();
				String categoria = p.getCategoria();
				String carboidrati = p.getCarboidrati().toString();
				String grassi = p.getLipidi().toString();
				String proteine = p.getProteine().toString();
				String calorie = p.getCalorie().toString();
				String frequente = new StringBuilder(String.valueOf(p.isFrequente())).toString();
				String preferito = new StringBuilder(String.valueOf(p.isPreferito())).toString();
				String notturno = new StringBuilder().append(p.getFasce().contains(Fascia.NOTTURNO) ? 0 : -1).toString();
				String colazione = new StringBuilder().append(p.getFasce().contains(Fascia.COLAZIONE) ? 0 : -1).toString();
				String spuntino = new StringBuilder().append(p.getFasce().contains(Fascia.SPUNTINO) ? 0 : -1).toString();
				String pranzo = new StringBuilder().append(p.getFasce().contains(Fascia.PRANZO) ? 0 : -1).toString();
				String merenda = new StringBuilder().append(p.getFasce().contains(Fascia.MERENDA) ? 0 : -1).toString();
				String cena = new StringBuilder().append(p.getFasce().contains(Fascia.CENA) ? 0 : -1).toString();
				String dopocena = new StringBuilder().append(p.getFasce().contains(Fascia.DOPOCENA) ? 0 : -1).toString();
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
				
				
				// The first food of a chunk opens the statement. Later foods are appended as UNION
				// SELECT rows.
				if(query.length() == 0){
					System.out.println("Prima Volta");
					// Without a column list, SQLite fills Pietanza's columns by position in
					// declaration order. The values below must therefore follow the CREATE TABLE
					// order exactly, and the AS aliases only label them.
					query.append(" INSERT INTO  'Pietanza' SELECT  ");
					// The first value goes into _id, so in this path a food's primary key equals
					// its idPietanza. A food whose id already exists as an _id makes the whole
					// statement fail with a constraint error.
					query.append(adattaPerDb(idPietanza)+" AS "+ adattaPerDb("_id") + " , ");
					query.append(adattaPerDb(idPietanza)+" AS "+ adattaPerDb("idPietanza") + " , ");
					query.append(adattaPerDb(nome)+" AS "+ adattaPerDb("Nome") + " , ");
					query.append(adattaPerDb(categoria)+" AS "+ adattaPerDb("Categoria") + " , ");
					query.append(adattaPerDb(carboidrati)+" AS "+ adattaPerDb("Carboidrati") + " , ");
					query.append(adattaPerDb(grassi)+" AS "+ adattaPerDb("Grassi") + " , ");
					query.append(adattaPerDb(proteine)+" AS "+ adattaPerDb("Proteine") + " , ");
					query.append(adattaPerDb(calorie)+" AS "+ adattaPerDb("Calorie") + " , ");
					query.append(adattaPerDb(frequente)+" AS "+ adattaPerDb("Frequente") + " , ");
					query.append(adattaPerDb(preferito)+" AS "+ adattaPerDb("Preferito") + " , ");
					query.append(adattaPerDb(notturno)+" AS "+ adattaPerDb("Notturno") + " , ");
					query.append(adattaPerDb(colazione)+" AS "+ adattaPerDb("Colazione") + " , ");
					query.append(adattaPerDb(spuntino)+" AS "+ adattaPerDb("Spuntino") + " , ");
					query.append(adattaPerDb(pranzo)+" AS "+ adattaPerDb("Pranzo") + " , ");
					query.append(adattaPerDb(merenda)+" AS "+ adattaPerDb("Merenda") + " , ");
					query.append(adattaPerDb(cena)+" AS "+ adattaPerDb("Cena") + " , ");
					query.append(adattaPerDb(dopocena)+" AS "+ adattaPerDb("Dopocena") + " , ");
					query.append(adattaPerDb(tipo)+" AS "+ adattaPerDb("Tipo") + " , ");
					query.append(adattaPerDb(tipodefault)+" AS "+ adattaPerDb("TipoDefault") + " , ");
					query.append(adattaPerDb(unita)+" AS "+ adattaPerDb("Unita") + " , ");
					query.append(adattaPerDb(cucchiaio)+" AS "+ adattaPerDb("Cucchiaio") + " , ");
					query.append(adattaPerDb(cucchiaino)+" AS "+ adattaPerDb("Cucchiaino") + " , ");
					query.append(adattaPerDb(bicchiere)+" AS "+ adattaPerDb("Bicchiere") + " , ");
					query.append(adattaPerDb(fetta)+" AS "+ adattaPerDb("Fetta") + " , ");
					query.append(adattaPerDb(bustina)+" AS "+ adattaPerDb("Bustina") + " , ");
					query.append(adattaPerDb(spicchio)+" AS "+ adattaPerDb("Spicchio") + " , ");
					query.append(adattaPerDb(vasetto)+" AS "+ adattaPerDb("Vasetto") + " , ");
					query.append(adattaPerDb(porzione)+" AS "+ adattaPerDb("Porzione") + " , ");
					query.append(adattaPerDb(tazza)+" AS "+ adattaPerDb("Tazza") + " , ");
					// The last value has no trailing separator, giving 30 values, one per Pietanza
					// column.
					query.append(adattaPerDb(tazzina)+" AS "+ adattaPerDb("Tazzzina"));
				}else{
				
				// Continuation rows carry the same 30 values in the same order, without aliases.
				// UNION, unlike UNION ALL, drops rows that are identical in every value, so two
				// exact duplicates in the input insert once.
				query.append(" UNION SELECT ");
				query.append(adattaPerDb(idPietanza)+ ",");
				query.append(adattaPerDb(idPietanza)+ ",");
				query.append(adattaPerDb(nome)+ ",");
				query.append(adattaPerDb(categoria)+ ",");
				query.append(adattaPerDb(carboidrati)+ ",");
				query.append(adattaPerDb(grassi)+ ",");
				query.append(adattaPerDb(proteine)+ ",");
				query.append(adattaPerDb(calorie)+ ",");
				query.append(adattaPerDb(frequente)+ ",");
				query.append(adattaPerDb(preferito)+ ",");
				query.append(adattaPerDb(notturno)+ ",");
				query.append(adattaPerDb(colazione)+ ",");
				query.append(adattaPerDb(spuntino)+ ",");
				query.append(adattaPerDb(pranzo)+ ",");
				query.append(adattaPerDb(merenda)+ ",");
				query.append(adattaPerDb(cena)+ ",");
				query.append(adattaPerDb(dopocena)+ ",");
				query.append(adattaPerDb(tipo)+ ",");
				query.append(adattaPerDb(tipodefault)+ ",");
				query.append(adattaPerDb(unita)+ ",");
				query.append(adattaPerDb(cucchiaio)+ ",");
				query.append(adattaPerDb(cucchiaino)+ ",");
				query.append(adattaPerDb(bicchiere)+ ",");
				query.append(adattaPerDb(fetta)+ ",");
				query.append(adattaPerDb(bustina)+ ",");
				query.append(adattaPerDb(spicchio)+ ",");
				query.append(adattaPerDb(vasetto)+ ",");
				query.append(adattaPerDb(porzione)+ ",");
				query.append(adattaPerDb(tazza)+ ",");
				query.append(adattaPerDb(tazzina));
				}
				
				// Worked example: 320 foods run three statements: 150 when i reaches 150, another
				// 150, and the last 20 after the loop.
				i++;
				
				// Esegue l'inserimento a blocchi di 150 pietanze
				if(i == 150){
					cnt++;
					dataBase.execSQL(query.toString());
					System.out.println("Eseguo la query # "+cnt);
					i =0;
					// Emptying the buffer makes the next food take the first-row branch again,
					// which starts a fresh INSERT.
					query.setLength(0);
					Log.i("InfoDB", "Pietanze Inserita!");
				}
						
			}
			// Sends the final partial chunk. If the count was an exact multiple of 150, the buffer
			// is empty here and nothing more runs.
			if(query.length() >0){
				dataBase.execSQL(query.toString());
			}
		} catch (Exception ex) {
			// Each chunk is a separate statement, so chunks executed before a failure stay in the
			// table when this exception is thrown.
			Log.i("InfoDB", "Errore Pietanza NON Inserita!");
			throw new DiarioException(ex);
		}
	}

	/**
	 * Rewrites every column of the food rows whose idPietanza matches the food's id, using the
	 * same encodings as aggiungiPietanzaDB. If no row matches, nothing is written and no error is
	 * raised.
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
			String frequente = new StringBuilder(
					String.valueOf(p.isFrequente())).toString();
			String preferito = new StringBuilder(
					String.valueOf(p.isPreferito())).toString();
			String notturno = new StringBuilder()
					.append(p.getFasce().contains(Fascia.NOTTURNO) ? 0 : -1)
					.toString();
			String colazione = new StringBuilder()
					.append(p.getFasce().contains(Fascia.COLAZIONE) ? 0 : -1)
					.toString();
			String spuntino = new StringBuilder()
					.append(p.getFasce().contains(Fascia.SPUNTINO) ? 0 : -1)
					.toString();
			String pranzo = new StringBuilder()
					.append(p.getFasce().contains(Fascia.PRANZO) ? 0 : -1)
					.toString();
			String merenda = new StringBuilder()
					.append(p.getFasce().contains(Fascia.MERENDA) ? 0 : -1)
					.toString();
			String cena = new StringBuilder()
					.append(p.getFasce().contains(Fascia.CENA) ? 0 : -1)
					.toString();
			String dopocena = new StringBuilder()
					.append(p.getFasce().contains(Fascia.DOPOCENA) ? 0 : -1)
					.toString();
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

			// The id is joined into the clause as a bare number. Because idPietanza has TEXT
			// affinity, SQLite compares it as text, so id 42 matches the stored "42".
			dataBase.update("Pietanza", values, "idPietanza = "
					+ p.getId(), null);
			Log.i("InfoDB", "Pietanza Aggiornata!");

		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Pietanza NON aggiornata!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Looks up one food by idPietanza and rebuilds a Pietanza from its text columns. Returns null
	 * when no row matches, and uses the first row if several match.
	 */
	public Pietanza getPietanza(String idPietanza) throws DiarioException {

		try {

			Pietanza p = null;
			Cursor c = dataBase.rawQuery("SELECT *  " + "FROM Pietanza "
					+ "WHERE idPietanza = ?",
					new String[] { String.valueOf(idPietanza) });

			// On a fresh cursor isAfterLast is true only when the result is empty, so this branch
			// runs only when at least one row was found.
			if (!c.isAfterLast()) {
				c.moveToFirst();

				String nome = c.getString(c.getColumnIndex("Nome"));
				String id = c.getString(c.getColumnIndex("idPietanza"));
				String categoria = c.getString(c.getColumnIndex("Categoria"));
				String carboidrati = c.getString(c
						.getColumnIndex("Carboidrati"));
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
				String tipodefault = c.getString(c
						.getColumnIndex("TipoDefault"));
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

				p = new Pietanza();

				p.setNome(nome);
				// The stored id text must be an integer. A non-numeric value throws, and the catch
				// below reports it as a DiarioException.
				p.setId(Integer.parseInt(id));
				p.setCategoria(categoria);
				p.setCarboidrati(Float.parseFloat(carboidrati));
				p.setLipidi(Float.parseFloat(grassi));
				p.setProteine(Float.parseFloat(proteine));
				p.setCalorie(Float.parseFloat(calorie));
				p.setFrequente(Boolean.parseBoolean(frequente));
				p.setPreferito(Boolean.parseBoolean(preferito));
				// Decodes the slot columns written on insert: only the value 0 adds the slot, and
				// any other number such as -1 leaves it out.
				if (Integer.parseInt(notturno) == 0)
					p.getFasce().add(Fascia.NOTTURNO);
				if (Integer.parseInt(colazione) == 0)
					p.getFasce().add(Fascia.COLAZIONE);
				if (Integer.parseInt(spuntino) == 0)
					p.getFasce().add(Fascia.SPUNTINO);
				if (Integer.parseInt(pranzo) == 0)
					p.getFasce().add(Fascia.PRANZO);
				if (Integer.parseInt(merenda) == 0)
					p.getFasce().add(Fascia.MERENDA);
				if (Integer.parseInt(cena) == 0)
					p.getFasce().add(Fascia.CENA);
				if (Integer.parseInt(dopocena) == 0)
					p.getFasce().add(Fascia.DOPOCENA);
				p.setTipo(tipo);
				p.setTipoDefault(Integer.parseInt(tipodefault));
				// Measures stored as 0 are skipped, so the rebuilt food has only the serving
				// measures that had a nonzero value.
				if (Float.parseFloat(unita) != 0)
					p.setMisura("Unita", Float.parseFloat(unita));
				if (Float.parseFloat(cucchiaio) != 0)
					p.setMisura("Cucchiaio", Float.parseFloat(cucchiaio));
				if (Float.parseFloat(cucchiaino) != 0)
					p.setMisura("Cucchiaino", Float.parseFloat(cucchiaino));
				if (Float.parseFloat(bicchiere) != 0)
					p.setMisura("Bicchiere", Float.parseFloat(bicchiere));
				if (Float.parseFloat(fetta) != 0)
					p.setMisura("Fetta", Float.parseFloat(fetta));
				if (Float.parseFloat(bustina) != 0)
					p.setMisura("Bustina", Float.parseFloat(bustina));
				if (Float.parseFloat(spicchio) != 0)
					p.setMisura("Spicchio", Float.parseFloat(spicchio));
				if (Float.parseFloat(vasetto) != 0)
					p.setMisura("Vasetto", Float.parseFloat(vasetto));
				if (Float.parseFloat(porzione) != 0)
					p.setMisura("Porzione", Float.parseFloat(porzione));
				if (Float.parseFloat(tazza) != 0)
					p.setMisura("Tazza", Float.parseFloat(tazza));
				if (Float.parseFloat(tazzina) != 0)
					p.setMisura("Tazzina", Float.parseFloat(tazzina));
				c.close();
			}
			// Null means no row with that idPietanza exists, not an error.
			return p;

		} catch (Exception ex) {
			System.out.println("NON AGGIUNTA");
			throw new DiarioException(ex);
		}
	}

	/**
	 * Loads the whole food catalogue, decoding each row in the same way as getPietanza. Returns
	 * null, not an empty list, when the table has no rows.
	 */
	public ArrayList<Pietanza> getTuttePietanze() throws DiarioException {
		
		ArrayList<Pietanza> arrayPietanze = new ArrayList<Pietanza>();
		try {
			Cursor c = dataBase.rawQuery("SELECT *  "
					+ "FROM Pietanza ", null);
					
			if (!c.isAfterLast()) {
				c.moveToFirst();
				
				
				System.out.println("COUNT PIETANZE "+c.getCount()+"\n\n\n\n");
				// Walks the cursor exactly getCount() times, moving forward after each row, so
				// every row is visited once in query order.
				for (int i = 0; i < c.getCount(); i++) {

					String nome = c.getString(c.getColumnIndex("Nome"));
					String categoria = c.getString(c
							.getColumnIndex("Categoria"));
					String carboidrati = c.getString(c
							.getColumnIndex("Carboidrati"));
					String id = c.getString(c.getColumnIndex("idPietanza"));
					String grassi = c.getString(c.getColumnIndex("Grassi"));
					String proteine = c.getString(c.getColumnIndex("Proteine"));
					String calorie = c.getString(c.getColumnIndex("Calorie"));
					String frequente = c
							.getString(c.getColumnIndex("Frequente"));
					String preferito = c.getString(c
							.getColumnIndex("Preferito"));
					String notturno = c.getString(c.getColumnIndex("Notturno"));
					String colazione = c
							.getString(c.getColumnIndex("Colazione"));
					String spuntino = c.getString(c.getColumnIndex("Spuntino"));
					String pranzo = c.getString(c.getColumnIndex("Pranzo"));
					String merenda = c.getString(c.getColumnIndex("Merenda"));
					String cena = c.getString(c.getColumnIndex("Cena"));
					String dopocena = c.getString(c.getColumnIndex("Dopocena"));
					String tipo = c.getString(c.getColumnIndex("Tipo"));
					String tipodefault = c.getString(c
							.getColumnIndex("TipoDefault"));
					String unita = c.getString(c.getColumnIndex("Unita"));
					String cucchiaio = c
							.getString(c.getColumnIndex("Cucchiaio"));
					String cucchiaino = c.getString(c
							.getColumnIndex("Cucchiaino"));
					String bicchiere = c.getString(c
							.getColumnIndex("Bicchiere"));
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
					if (Integer.parseInt(notturno) == 0)
						p.getFasce().add(Fascia.NOTTURNO);
					if (Integer.parseInt(colazione) == 0)
						p.getFasce().add(Fascia.COLAZIONE);
					if (Integer.parseInt(spuntino) == 0)
						p.getFasce().add(Fascia.SPUNTINO);
					if (Integer.parseInt(pranzo) == 0)
						p.getFasce().add(Fascia.PRANZO);
					if (Integer.parseInt(merenda) == 0)
						p.getFasce().add(Fascia.MERENDA);
					if (Integer.parseInt(cena) == 0)
						p.getFasce().add(Fascia.CENA);
					if (Integer.parseInt(dopocena) == 0)
						p.getFasce().add(Fascia.DOPOCENA);
					p.setTipo(tipo);
					p.setTipoDefault(Integer.parseInt(tipodefault));
					// Parsed once into a boxed Float. The != 0 test below unboxes it, so the check
					// works the same as the others.
					Float bicchiereF = Float.parseFloat(bicchiere);
					if (Float.parseFloat(unita) != 0)
						p.setMisura("Unita", Float.parseFloat(unita));
					if (Float.parseFloat(cucchiaio) != 0)
						p.setMisura("Cucchiaio", Float.parseFloat(cucchiaio));
					if (Float.parseFloat(cucchiaino) != 0)
						p.setMisura("Cucchiaino", Float.parseFloat(cucchiaino));
					if (bicchiereF != 0)
						p.setMisura("Bicchiere", bicchiereF);
					if (Float.parseFloat(fetta) != 0)
						p.setMisura("Fetta", Float.parseFloat(fetta));
					if (Float.parseFloat(bustina) != 0)
						p.setMisura("Bustina", Float.parseFloat(bustina));
					if (Float.parseFloat(spicchio) != 0)
						p.setMisura("Spicchio", Float.parseFloat(spicchio));
					if (Float.parseFloat(vasetto) != 0)
						p.setMisura("Vasetto", Float.parseFloat(vasetto));
					if (Float.parseFloat(porzione) != 0)
						p.setMisura("Porzione", Float.parseFloat(porzione));
					if (Float.parseFloat(tazza) != 0)
						p.setMisura("Tazza", Float.parseFloat(tazza));
					if(Float.parseFloat(tazzina) != 0)
						p.setMisura("Tazzina", Float.parseFloat(tazzina));

					arrayPietanze.add(p);
					
					// Prints every hundredth food, at i = 0, 100, 200 and so on, as a progress
					// trace.
					if(i% 100 == 0)
						System.out.println("Add Pietanza "+p.getNome());
					
					c.moveToNext();

				}
				c.close();
				return arrayPietanze;
			} 
			// Callers must handle this null separately from a list. getDieta, by contrast, returns
			// an empty list for an empty table.
			return null;// Nessuna pietanza presente nel DB
		} catch (Exception e) {
			
			throw new DiarioException(e);
		}
	}

	// ***************************************************
	// ********************DIETOLOGO**********************

	public void creaTabDietologo(SQLiteDatabase db) throws DiarioException {
		try {
			// The dietitian table is read by getDietologo and written by aggiungiDietologo and
			// updateDietologo. It is treated as holding one row.
			String sql = "CREATE TABLE IF NOT EXISTS Dietologo"
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					 + "Qualifica TEXT," + "Via TEXT," + "Citta TEXT,"
					+ "Nome TEXT," + "Cognome TEXT," + "Provincia TEXT,"
					+ "Regione TEXT," + "Telefono TEXT," + "Email TEXT,"
					+ "Note TEXT," + "Tipo TEXT" + " );";

			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}

	}

	/**
	 * Returns a Dietologo filled from the first row of the table. Errors are not propagated: on an
	 * empty table or a missing column it logs the stack trace and returns the object with only the
	 * fields set before the failure.
	 */
	public Dietologo getDietologo() {

		Cursor c = null;
		Dietologo d = new Dietologo();
		try {
			// Declared outside the try so the cursor can still be closed below after an exception.
			c = dataBase
					.query("Dietologo", null, null, null, null, null, null);

			c.moveToFirst();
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

		} catch (Exception e) {
			// The exception is swallowed here, so callers cannot tell a missing dietitian from a
			// real one apart from empty fields.
			e.printStackTrace();
		}
		// Chiudo la query
		if (c != null)
			c.close();
		// Never null: at worst it is the freshly constructed Dietologo with no fields set.
		return d;

	}

	/**
	 * Inserts one dietitian row. It does not remove earlier rows, so repeated calls leave several
	 * rows, and getDietologo reads only the first.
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

			// As with the other inserts, insert returns -1 on an SQL failure instead of throwing,
			// so the catch handles mainly errors raised before the call.
			dataBase.insert("Dietologo", null, values);
			Log.i("InfoDB", "Dietologo Inserito!");
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore dietologo NON Inserito!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Overwrites the dietitian fields with those of d.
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

		// With no WHERE clause every row of Dietologo is updated, which matches the single-row use
		// of this table. With an empty table nothing is written.
		dataBase.update("Dietologo", values, null, null);

	}

	// ***************************************************
	// ********************DIETA**************************
	public void creaTabDieta(SQLiteDatabase db) throws DiarioException {
		try {
			
			// Each diet entry links a food id to a meal slot and a gram amount, all stored as
			// text.
			String sql = "CREATE TABLE IF NOT EXISTS Dieta"
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					
					+ "grammi TEXT,"
					+ "fascia TEXT," + "idPietanza TEXT" + " );";
	
			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}

	}

	/**
	 * Replaces the whole stored diet with the given list: it deletes all Dieta rows, then inserts
	 * one row for each entry. An empty list leaves the table empty.
	 */
	public void aggiungiDieta(ArrayList<DietaObject> d) throws DiarioException {

		try {
			// The delete runs first and is separate from the inserts, so an error during the loop
			// leaves only the entries inserted before it.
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
				// Clearing is not needed for correctness, since a new ContentValues is built on
				// each pass anyway.
				values.clear();
				Log.i("InfoDB", "Elemento Dieta Inserita!");
			}
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Dieta NON Inserita!");
			throw new DiarioException(ex);
		}

	}

	/**
	 * Reads every diet row into DietaObject values, in query order. The text fields are passed
	 * through without parsing.
	 */
	public ArrayList<DietaObject> getDieta() throws DiarioException {

		ArrayList<DietaObject> arrayDieta = new ArrayList<DietaObject>();

		try {
			Cursor c = dataBase.rawQuery("SELECT * " + "FROM Dieta ", null);

			// An empty table returns the empty list at once, so callers get an empty list rather
			// than null.
			if (!c.isAfterLast()) {
				c.moveToFirst();

				for (int index = 0; index < c.getCount(); index++) {

					DietaObject d = new DietaObject();

					d.setFasciaPietanza(c.getString(c.getColumnIndex("fascia")));
					d.setGrammiPietanza(c.getString(c.getColumnIndex("grammi")));
					d.setIdPietanza(c.getString(c.getColumnIndex("idPietanza")));

					arrayDieta.add(d);
					c.moveToNext();
				}
				c.close();

			} else
				return arrayDieta;
		} catch (Exception ex) {
			Log.i("InfoDB", "Errore Non \ufffd possibile prendere la dieta dal database!");
			throw new DiarioException(ex);
		}
		
		return arrayDieta;

	}

	// ***************************************************
	// ********************CODA***************************

	public void creaTabCodaPietanze(SQLiteDatabase db) throws DiarioException {
		try {

			// Queue of eaten foods. Each row stores a snapshot of the food id, grams, nutrient
			// values, slot, insertion date and time, and a timestamp, all as text, plus the
			// auto-assigned _id used to remove it.
			String sql = "CREATE TABLE IF NOT EXISTS Coda"
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "calorie TEXT," + "carboidrati TEXT,"
					+ "dataInserimento TEXT," + "fascia TEXT,"
					+ "grammi TEXT," + "grassi TEXT," + "idPietanza TEXT,"
					+ "oraInserimento TEXT," + "timestamp TEXT,"
					+ "proteine TEXT" + " );";

			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DiarioException(e);
		}

	}

	/**
	 * Removes one queued entry. Only the entry's _id, taken from getId_autoincrementale,
	 * identifies the row, so m must come from getPietanzaDallaCoda, which fills that id. The other
	 * fields gathered below do not affect which row is deleted.
	 */
	public void eliminaPietanzaDallaCoda(MangiaCodaObj m)
			throws DiarioException {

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

			// The id is joined directly into the clause. With a null id the clause becomes "_id =
			// null", which matches no row, so nothing is deleted.
			dataBase.delete("Coda", "_id = " + id_autoincrementale, null);

		} catch (SQLException e) {
			// Only SQLException is wrapped. Any other runtime exception, such as one from m being
			// null, reaches the caller unchanged.
			throw new DiarioException(e);
		}
	}

	/**
	 * Returns every queued entry in query order, each carrying its _id so it can later be removed
	 * with eliminaPietanzaDallaCoda. An empty queue gives an empty list.
	 */
	public ArrayList<MangiaCodaObj> getPietanzaDallaCoda()
			throws DiarioException {

		ArrayList<MangiaCodaObj> ris = new ArrayList<MangiaCodaObj>();

		try {
			Cursor c = dataBase.query("Coda", null, null, null, null, null,
					null);

			if (!c.isAfterLast()) {
				c.moveToFirst();
		
					for (int index = 0; index < c.getCount(); index++) {

						MangiaCodaObj m = new MangiaCodaObj();
				
						m.setCalorie(c.getString(c.getColumnIndex("calorie")));
						m.setCarboidrati(c.getString(c
								.getColumnIndex("carboidrati")));
						m.setDataInserimento(c.getString(c
								.getColumnIndex("dataInserimento")));
						m.setFascia(c.getString(c.getColumnIndex("fascia")));
						m.setGrammi(c.getString(c.getColumnIndex("grammi")));
						m.setGrassi(c.getString(c.getColumnIndex("grassi")));
						// The auto-increment key is read as text because MangiaCodaObj stores its
						// id as a String. It is what eliminaPietanzaDallaCoda later puts in its
						// delete clause.
						m.setId_autoincrementale(c.getString(c
								.getColumnIndex("_id")));
						m.setIdPietanza(c.getString(c.getColumnIndex("idPietanza")));
						m.setOraInserimento(c.getString(c
								.getColumnIndex("oraInserimento")));
						m.setProteine(c.getString(c.getColumnIndex("proteine")));
						m.setTimestamp(c.getString(c.getColumnIndex("timestamp")));
						ris.add(m);
						c.moveToNext();
					}// fine for loop
					c.close();
				
			}// fine if

			return ris;

		} catch (SQLException e) {
			throw new DiarioException(e);
		}

	}

	/**
	 * Appends one entry to the queue. SQLite assigns _id, so the MangiaCodaObj's own id is not
	 * used here and it is known only after the entry is reloaded through getPietanzaDallaCoda.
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
				
				// Like the other inserts, a failed insert returns -1 rather than throwing, so the
				// SQLException catch below rarely applies to this call.
				dataBase.insert("Coda", null, values);

		} catch (SQLException e) {
			throw new DiarioException(e);
		}
	}

	/**
	 * Il metodo restituisce il numero di righe nella tabella Coda, 
	 * quindi quanti elementi sono presenti nella coda.
	 */
	public int elementiCoda() throws DiarioException {
		
		// Loads every queued row just to count it. The result is the row count, 0 for an empty
		// queue.
		Cursor c = dataBase.query("Coda", null, null, null, null,
					null, null);
		
		int count;
		if(c.getCount()>0){
			c.close();
			count = c.getCount();
		}else{
			c.close();
			count = 0;
		}
		
			
		
		return count;
		
	}
	
	
}// Fine Database
