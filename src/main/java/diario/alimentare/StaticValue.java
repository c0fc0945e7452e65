package diario.alimentare;

/**
 * StaticValue (classe "holder")
 * <p>
 * Contiene delle costanti che vengono condivise con varie altre classi all'interno del progetto
 */
public interface StaticValue {

    /**
     * flag, se true, comporta la stampa sulla console degli indirizzi contattati lato client
     */
    boolean VISUALIZZA_LOG_INDIRIZZI_SU_CONSOLE = false;

    /**
     * codice di richiesta generico
     */
    int REQUEST_CODE_RESULT = 666;

    /**
     * nome del DB all'interno della memoria flash del dispositivo
     */
    String DB_NAME = "DiarioAlimentare.db";


    /**
     * versione del database
     */
    int DB_VERSION = 1;

    /**
     * attributi della SharedPreferences
     */
    interface SharedPrefField {
        /**
         * SharedPreferences file name; changing it leaves values saved under the old name
         * unreachable.
         */
        String SHARED_PREF_NAME = "DiarioAlimentare";

        /**
         * chiavi dbKey e sessionKey
         */
        String DB_KEY = "dbKey";
        String SESSION_KEY = "sessionKey";

        /**
         * memorizza l'udid del dispositivo
         */
        String UDID = "udid";

        /**
         * flag che indica se ricaricare la home
         */
        String RELOAD_HOME = "reload_home";

        /***
         * credenziali dell'utente
         * The stored key is "emali" in EMAIL; changing it loses the credentials already saved.
         */
        String EMAIL = "emali";
        String PSW = "psw";
    }


    /**
     * impiegati per l'ottenimento della tipologia del paziente (maschio o femmina)
     */
    interface maschioFemmina {
        /**
         * Numeric codes for sex: 2 male, 1 female.
         */
        int MASCHIO = 2;

        int FEMMINA = 1;
    }

    /**
     * tabella Coda
     */
    interface CampiTabellaCodaPietanza {

        /**
         * Column names must match the existing schema; renaming one without raising DB_VERSION
         * breaks queries on installed databases.
         */
        String TABLE_NAME = "Coda";
        /**
         * id autoincrementale
         */
        String ID_AUTO_INCREMENTALE = "_id";

        String ID_PIETANZA = "idPietanza";
        String DATA_INSERIMENTO = "dataInserimento";
        String ORA_INSERIMENTO = "oraInserimento";
        String GRAMMI = "grammi";
        String FASCIA = "fascia";

        String TIMESTAMP = "timestamp";
        String CALORIE = "calorie";
        String PROTEINE = "proteine";
        String GRASSI = "grassi";
        String CARBOIDRATI = "carboidrati";
    }


    /**
     * costanti utilizzate per le fasce
     */
    interface ElencoFasce {
        /**
         * Category labels compared as literal strings, including spaces and case.
         */
        String PRIMI = "Primi";
        String SECONDI = "Secondi";
        String CONTORNI = "Contorni";
        String CONDIMENTI = "Condimenti";
        String BEVANDE = "Bevande";
        String DOLCI_E_GELATI = "Dolci e gelati";
        String CEREALI_E_DERIVATI = "Cereali e derivati";
    }

    /**
     * tabella Dieta
     */
    interface CampiTabellaDieta {
        String TABLE_NAME = "Dieta";

        String ID_PIETANZA = "idPietanza";
        String GRAMMI = "grammi";
        String FASCIA = "fascia";
    }


    /***
     * tabella Pietanza
     */
    interface CampiTabellaPietanza {
        String TABLE_NAME = "Pietanza";

        String ID_PIETANZA = "idPietanza";
        /**
         * These column names start with an upper-case letter, while the other tables use
         * camelCase; queries must match the exact case.
         */
        String NOME = "Nome";
        String CALORIE = "Calorie";
        String PROTEINE = "Proteine";
        String GRASSI = "Grassi";
        String CARBOIDRATI = "Carboidrati";
        String CATEGORIA = "Categoria";
        String UNITA = "Unita";
        String TIPO = "Tipo";
        String TIPO_DEFAULT = "TipoDefault";
        String PORZIONE = "Porzione";
        String CUCCHIAIO = "Cucchiaio";
        String CUCCHIAINO = "Cucchiaino";
        String BICCHIERE = "Bicchiere";
        String FETTA = "Fetta";
        String BUSTINA = "Bustina";
        String SPICCHIO = "Spicchio";
        String VASETTO = "Vasetto";
        String TAZZA = "Tazza";
        /**
         * The stored column value is "Tazzzina" with three z, unlike NomiUnitaDiMisura.Tazzina;
         * keep it in line with the schema.
         */
        String TAZZINA = "Tazzzina";


        String PREFERITO = "Preferito";
        String FREQUENTE = "Frequente";
        String NOTTURNO = "Notturno";


        /**
         * pasti della giornata
         */
        String COLAZIONE = "Colazione";
        String SPUNTINO = "Spuntino";
        String PRANZO = "Pranzo";
        String MERENDA = "Merenda";
        String CENA = "Cena";
        String DOPO_CENA = "Dopocena";
    }


    /**
     * limiti minimi e massimi dei valori corporei
     */
    interface rangeValoriCorporei {
        /**
         * Bounds in float; the fields are boxed Float, so compare with floatValue() or compareTo,
         * not ==.
         */
        Float PESO_MIN = (float) 30;
        Float PESO_MAX = (float) 350;
        Float ALTEZZA_MIN = (float) 50;
        Float ALTEZZA_MAX = (float) 250;
        Float POLSO_MIN = (float) 10;
        Float POLSO_MAX = (float) 32;
        Float GIROVITA_MIN = (float) 50;
        Float GIROVITA_MAX = (float) 300;
    }


    /**
     * codici univoci di ciascuna unità di misura
     * <p>
     * NB:   UNITA       (1)
     * PORZIONE    (5)
     * CUCCHIAIO   (2)
     * CUCCHIAINO  (3)
     * BICCHIERE   (4)
     * FETTA       (6)
     * BUSTINA     (7)
     * SPICCHIO    (8)
     * VASETTO 	 (9)
     * TAZZA		 (10)
     * TAZZINA     (11)
     */
    interface CodiciUnitaDiMisura {
        // riga 1
        int UNITA = 1;
        /**
         * Codes are grouped in rows of four, matching the grouping comments; PORZIONE is 5 here
         * although the UNITA field comes first in CampiTabellaPietanza.
         */
        int CUCCHIAIO = 2;
        int CUCCHIAINO = 3;
        int BICCHIERE = 4;
        // riga 2
        int PORZIONE = 5;
        int FETTA = 6;
        int BUSTINA = 7;
        int SPICCHIO = 8;
        // riga 3
        int VASETTO = 9;
        int TAZZA = 10;
        int TAZZINA = 11;
    }

    /***
     * nomi delle unità di misura
     */
    interface NomiUnitaDiMisura {
        String Unita = "Unita";
        String Cucchiaio = "Cucchiaio";
        String Cucchiaino = "Cucchiaino";
        String Bicchiere = "Bicchiere";

        String Porzione = "Porzione";
        String Fetta = "Fetta";
        String Bustina = "Bustina";
        String Spicchio = "Spicchio";

        String Vasetto = "Vasetto";
        String Tazza = "Tazza";
        String Tazzina = "Tazzina";

        String Grammi = "Grammi";
        /**
         * Lower-case "default", unlike the other names.
         */
        String Default = "default";

    }

    /**
     * attributi della tabella Utente
     */
    interface CampiTabellaUtente {

        String TABLE_NAME = "Utente";

        String ID_UTENTE = "idUtente";

        String ID_DIETOLOGO = "idDietologo";

        String MAIL = "Mail";
        String PASSWORD = "Password";
        String NOME = "Nome";
        String COGNOME = "Cognome";
        String CITTA = "Citta";
        String DATA_DI_NASCITA = "DataDiNascita";
        String SESSO = "Sesso";
        String PESO = "Peso";
        String ALTEZZA = "Altezza";
        String POLSO = "Polso";
        String GIROVITA = "Girovita";
        String METABOLISMO_TOTALE = "MetabolismoTotale";
        String METABOLISMO_BASALE = "MetabolismoBasale";
        String ATTIVITA_FISICA = "AttivitaFisica";
        String KCAL = "Kcal";
        String PROTEINE = "Proteine";
        String GRASSI = "Grassi";
        String CARBOIDRATI = "Carboidrati";
        String BMI = "Bmi";
        String PESO_IDEALE = "PesoIdeale";
        String BMI_IDEALE = "BmiIdeale";
        String N_CELLULARE = "NumeroCellulare";

        String LAST_UPDATE = "LastUpdate";
        String DATA_ULTIMO_PESO = "DataUltimoPeso";
    }

    /**
     * attributi della tabella Dietologo
     */
    interface CampiTabellaDietologo {

        String TABLE_NAME = "Dietologo";

        /**
         * The Codice column holds the dietologo's code, the same value kept in Utente.idDietologo.
         */
        String CODICE_DIETOLOGO = "Codice";

        String TIPO = "Tipo";
        String EMAIL = "Email";
        String NOME = "Nome";
        String COGNOME = "Cognome";
        String QUALIFICA = "Qualifica";
        String ENTE = "Ente";
        String VIA = "Via";
        String CITTA = "Citta";
        String PROVINCIA = "Provincia";
        String REGIONE = "Regione";
        String TELEFONO = "Telefono";
        String NOTE = "Note";
    }


}
