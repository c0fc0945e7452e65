/*
 * Static helpers for a food-diary Android app. They map unit-of-measure and category names to
 * drawable ids and numeric codes, and turn a server PietanzaGSON record into a Pietanza with its
 * icon, meal slots, nutrients and units. They also read app and device data, format dates, pick
 * the meal slot for the current hour and build the navigation menu. The class holds no state.
 * getPietanzaFromPietanzaGSON must add the default unit before any other, because the extra units
 * check only the list's first element. listaFigli expects the four headers in the order
 * listaHeader produces them.
 */
package diario.alimentare.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import diario.alimentare.StaticValue.CodiciUnitaDiMisura;
import diario.alimentare.diario.PietanzaMangiata;
import diario.dati.server.Fascia;
import diario.dati.server.Pietanza;
import diario.dati.server.PietanzaGSON;
import diario.dati.server.UnitaDiMisura;

import food.diary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and no fields, so every call works on its arguments, the system clock, the
 * default locale or the passed Context alone.
 */
public class MySystemUtils {
	
	/**
	 * Parsing goes through Float.parseFloat, so anything Java's float grammar accepts counts as a
	 * number: "3.5", "1e3", "NaN", "2f" and values with surrounding spaces. A null argument throws
	 * NullPointerException, which this catch does not handle.
	 */
	public static boolean isNumber(String valore)
	{
		boolean check = true;
		try
		{
			Float.parseFloat(valore);
		} catch (NumberFormatException e)
		{
			check = false;
		}
		return check; // check is true if the string represents a number

	}
	
	public static Integer getIdIconUnitaDiMisura(String nomeUnitaMisura)
	{
		// The comparisons are exact and case-sensitive, and a name matching none of them falls
		// back to the porzione icon. For example, "tazza" in lower case gets the porzione
		// drawable. The argument must not be null, because equals is called on it.
		return (nomeUnitaMisura.equals("Tazza")) ? R.drawable.tazza : (nomeUnitaMisura.equals("Tazzina")) ? R.drawable.tazzina : (nomeUnitaMisura
				.equals("Bicchiere")) ? R.drawable.bicchiere : (nomeUnitaMisura.equals("Bustina")) ? R.drawable.bustina : (nomeUnitaMisura
				.equals("Cucchiaino")) ? R.drawable.cucchiaino : (nomeUnitaMisura.equals("Cucchiaio")) ? R.drawable.cucchiaio : (nomeUnitaMisura
				.equals("Fetta")) ? R.drawable.fetta : (nomeUnitaMisura.equals("Porzione")) ? R.drawable.porzione : (nomeUnitaMisura
				.equals("Spicchio")) ? R.drawable.spicchio : (nomeUnitaMisura.equals("Unita")) ? R.drawable.unita : (nomeUnitaMisura
				.equals("Vasetto")) ? R.drawable.vasetto : R.drawable.porzione;
	}

	
	/**
	 * The literal is the receiver of each equals, so a null or unknown name leaves the result at
	 * UNITA, the same code that "Unita" itself returns.
	 */
	public static int getIdUnitaDiMisuraFromString(String unitaMisuraScelta)
	{
		int tipo_default =CodiciUnitaDiMisura.UNITA;
		if ("Bicchiere".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.BICCHIERE;
		else if ("Bustina".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.BUSTINA;
		else if ("Cucchiaino".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.CUCCHIAINO;
		else if ("Cucchiaio".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.CUCCHIAIO;
		else if ("Fetta".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.FETTA;
		else if ("Porzione".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.PORZIONE;
		else if ("Spicchio".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.SPICCHIO;
		else if ("Tazza".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.TAZZA;
		else if ("Tazzina".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.TAZZINA;
		else if ("Unita".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.UNITA;
		else if ("Vasetto".equals(unitaMisuraScelta)) tipo_default = CodiciUnitaDiMisura.VASETTO;
		return tipo_default;
	}
	
	public static Pietanza getPietanzaFromPietanzaGSON(PietanzaGSON pietanzaGSON) {
		Pietanza pietanza = new Pietanza();
		// The id, nutrients and default-unit code all go through parseInt or parseFloat. A missing
		// or non-numeric field throws and aborts the conversion without returning a partial
		// Pietanza.
		pietanza.setId(Integer.parseInt(pietanzaGSON.getId_Pietanza()));
		pietanza.setNome(pietanzaGSON.getNome());
		pietanza.setCategoria(pietanzaGSON.getCategoria());
		pietanza.setTipo(pietanzaGSON.getTipo());
		
		// ---- SETTO IL CAMPO ICONA ALIMENTO ----
		if(pietanza.getCategoria().equals("1"))
		{
			// Category codes are compared as strings, so getCategoria must be non-null. A code
			// with no branch here, such as "2" or "3", leaves the icon id as the Pietanza object
			// already had it. getIdCategoriaAlimentoFromString produces some of these codes, for
			// example "19" for "Primi", which selects icon_primi.
			pietanza.setIconaPietanzaID(R.drawable.mangiati);
		}
		else if(pietanza.getCategoria().equals("4"))
		{

			pietanza.setIconaPietanzaID(R.drawable.piattopronto);
		}
		else if(pietanza.getCategoria().equals("5"))
		{
			pietanza.setIconaPietanzaID(R.drawable.bevand);
		}
		else if(pietanza.getCategoria().equals("6"))
		{
			pietanza.setIconaPietanzaID(R.drawable.cutle);
		}
		else if(pietanza.getCategoria().equals("7"))
		{
			pietanza.setIconaPietanzaID(R.drawable.lavorata);
		}
		else if(pietanza.getCategoria().equals("8"))
		{
			pietanza.setIconaPietanzaID(R.drawable.wheat);
		}
		else if(pietanza.getCategoria().equals("9"))
		{
			pietanza.setIconaPietanzaID(R.drawable.icon_ingredienti);
		}
		else if(pietanza.getCategoria().equals("10"))
		{
			pietanza.setIconaPietanzaID(R.drawable.dolc);
		}
		else if(pietanza.getCategoria().equals("11"))
		{
			pietanza.setIconaPietanzaID(R.drawable.fruit);
		}
		else if(pietanza.getCategoria().equals("12"))
		{
			pietanza.setIconaPietanzaID(R.drawable.milk);
		}
		else if(pietanza.getCategoria().equals("13"))
		{
			pietanza.setIconaPietanzaID(R.drawable.beans);
		}
		else if(pietanza.getCategoria().equals("14"))
		{
			pietanza.setIconaPietanzaID(R.drawable.fish);
		}
		else if(pietanza.getCategoria().equals("15"))
		{
			pietanza.setIconaPietanzaID(R.drawable.egg);
		}
		else if(pietanza.getCategoria().equals("16"))
		{
			pietanza.setIconaPietanzaID(R.drawable.salad);
		}
		else if(pietanza.getCategoria().equals("17"))
		{	
			pietanza.setIconaPietanzaID(R.drawable.icon_altro);
		}
		else if(pietanza.getCategoria().equals("18"))
		{
			pietanza.setIconaPietanzaID(R.drawable.star);
		}
		else if(pietanza.getCategoria().equals("19"))
		{
			pietanza.setIconaPietanzaID(R.drawable.icon_primi);
		}
		else if(pietanza.getCategoria().equals("20"))
		{
			pietanza.setIconaPietanzaID(R.drawable.icon_secondipiatti);
		}
		else if(pietanza.getCategoria().equals("21"))
		{
			pietanza.setIconaPietanzaID(R.drawable.icon_contorni);
		}
		else if(pietanza.getCategoria().equals("22"))
		{
			pietanza.setIconaPietanzaID(R.drawable.icon_colazione);
		}
		
		// ---- SETTO IL CAMPO FASCIA ORARIA ----
		
		if(pietanzaGSON.getColazione().equals("0"))
		{
			// A slot is added when its flag is exactly the string "0". The six flags are checked
			// independently, so a record can get anywhere from none to all six slots, added in the
			// order colazione, spuntino, pranzo, merenda, cena, dopocena.
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("colazione"));
		}
		if(pietanzaGSON.getSpuntino().equals("0"))
		{
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("spuntino"));
		}
		if(pietanzaGSON.getPranzo().equals("0"))
		{
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("pranzo"));
		}
		if(pietanzaGSON.getMerenda().equals("0"))
		{
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("merenda"));
		}
		if(pietanzaGSON.getCena().equals("0"))
		{
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("cena"));
		}
		if(pietanzaGSON.getDopocena().equals("0"))
		{
			pietanza.getFasce().add(Fascia.cercaEtichettaServer("dopocena"));
		}
		
		// Each nutrient field must be a numeric string. Float.parseFloat accepts "12.5" but throws
		// on null or "".
		pietanza.setCalorie(Float.parseFloat(pietanzaGSON.getKcal()));
		pietanza.setLipidi(Float.parseFloat(pietanzaGSON.getLipidi()));
		pietanza.setCarboidrati(Float.parseFloat(pietanzaGSON.getCarboidrati()));
		pietanza.setProteine(Float.parseFloat(pietanzaGSON.getProteine()));
		// This integer chooses which single default unit the chain below adds first. A code that
		// matches none of the ten branches adds nothing there.
		pietanza.setTipoDefault(Integer.parseInt(pietanzaGSON.getTipo_default()));
		
		// ---- AGGIUNTA DELLE UNITA DI MISURA DI DEFAULT ----
		
		if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.UNITA) {
			// The default unit always takes its value from the field of the same name, here
			// getUnita. Being added first puts it at index 0, which the extra-unit checks below
			// compare against.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Unita");
			unita.setValore(Float.parseFloat(pietanzaGSON.getUnita()));
			unita.setImageId(R.drawable.unita);
			pietanza.getUnitaMisura().add(unita);

		}
		else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAIO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaio");
			unita.setValore(Float.parseFloat(pietanzaGSON.getCucchiaio()));
			unita.setImageId(R.drawable.cucchiaio);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.CUCCHIAINO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaino");
			unita.setValore(Float.parseFloat(pietanzaGSON
					.getCucchiaino()));
			unita.setImageId(R.drawable.cucchiaino);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BICCHIERE) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bicchiere");
			unita.setValore(Float.parseFloat(pietanzaGSON.getBicchiere()));
			unita.setImageId(R.drawable.bicchiere);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.PORZIONE) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Porzione");
			unita.setValore(Float.parseFloat(pietanzaGSON.getPorzione()));
			unita.setImageId(R.drawable.porzione);
			pietanza.getUnitaMisura().add(unita);

		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.FETTA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Fetta");
			unita.setValore(Float.parseFloat(pietanzaGSON.getFetta()));
			unita.setImageId(R.drawable.fetta);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.BUSTINA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bustina");
			unita.setValore(Float.parseFloat(pietanzaGSON.getBustina()));
			unita.setImageId(R.drawable.bustina);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.SPICCHIO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Spicchio");
			unita.setValore(Float.parseFloat(pietanzaGSON.getSpicchio()));
			unita.setImageId(R.drawable.spicchio);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.VASETTO) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Vasetto");
			unita.setValore(Float.parseFloat(pietanzaGSON.getVasetto()));
			unita.setImageId(R.drawable.vasetto);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazza");
			unita.setValore(Float.parseFloat(pietanzaGSON.getTazza()));
			unita.setImageId(R.drawable.tazza);
			pietanza.getUnitaMisura().add(unita);
		} else if (pietanza.getTipoDefault() == CodiciUnitaDiMisura.TAZZINA) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazzina");
			unita.setValore(Float.parseFloat(pietanzaGSON.getTazzina()));
			unita.setImageId(R.drawable.tazzina);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UN BICCHIERE, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getBicchiere()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Bicchiere")) {
			// The extra units follow one pattern. Each is added when its field parses above zero,
			// the list already holds a default and the first element has a different name.
			// Example: the default is Cucchiaio with cucchiaio "15", bicchiere "200" and unita
			// "0". The list becomes [Cucchiaio 15, Bicchiere 200], because Unita is skipped for
			// being 0 and Cucchiaio for already being first. Every field is parsed here even when
			// it is not the default, so all of them must be numeric.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bicchiere");
			unita.setValore(Float.parseFloat(pietanzaGSON.getBicchiere()));
			unita.setImageId(R.drawable.bicchiere);
			pietanza.getUnitaMisura().add(unita);
		}
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA UNITA, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getUnita()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Unita")) {
			// Because of the size() > 0 guard, a record whose default code matched no branch ends
			// with no units at all, however many fields are positive.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Unita");
			unita.setValore(Float.parseFloat(pietanzaGSON.getUnita()));
			unita.setImageId(R.drawable.unita);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA BUSTINA, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getBustina()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Bustina")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Bustina");
			unita.setValore(Float.parseFloat(pietanzaGSON.getBustina()));
			unita.setImageId(R.drawable.bustina);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UN CUCCHIAINO, LO AGGIUNGO ----		
		if (Float.parseFloat(pietanzaGSON.getCucchiaino()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Cucchiaino")) {
			// Extra units are appended in this fixed order: Bicchiere, Unita, Bustina, Cucchiaino,
			// Cucchiaio, Fetta, Vasetto, Tazzina, Tazza, Spicchio, Porzione. That order is the
			// order they keep after the default.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaino");
			unita.setValore(Float.parseFloat(pietanzaGSON.getCucchiaino()));
			unita.setImageId(R.drawable.cucchiaino);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UN CUCCHIAIO, LO AGGIUNGO ----		
		if (Float.parseFloat(pietanzaGSON.getCucchiaio()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Cucchiaio")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Cucchiaio");
			unita.setValore(Float.parseFloat(pietanzaGSON.getCucchiaio()));
			unita.setImageId(R.drawable.cucchiaio);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA FETTA, LO AGGIUNGO ----			
		if (Float.parseFloat(pietanzaGSON.getFetta()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Fetta")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Fetta");
			unita.setValore(Float.parseFloat(pietanzaGSON.getFetta()));
			unita.setImageId(R.drawable.fetta);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UN VASETTO, LO AGGIUNGO ----		
		if (Float.parseFloat(pietanzaGSON.getVasetto()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Vasetto")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Vasetto");
			unita.setValore(Float.parseFloat(pietanzaGSON.getVasetto()));
			unita.setImageId(R.drawable.vasetto);
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA TAZZINA, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getTazzina()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Tazzina")) {
			// Here the image is set before the value. The order of the two setters makes no
			// difference to the result.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazzina");
			unita.setImageId(R.drawable.tazzina);
			unita.setValore(Float.parseFloat(pietanzaGSON.getTazzina()));
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA TAZZA, LO AGGIUNGO ----		
		if (Float.parseFloat(pietanzaGSON.getTazza()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Tazza")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Tazza");
			unita.setImageId(R.drawable.tazza);
			unita.setValore(Float.parseFloat(pietanzaGSON.getTazza()));
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNO SPICCHIO, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getSpicchio()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Spicchio")) {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Spicchio");
			unita.setImageId(R.drawable.spicchio);
			unita.setValore(Float.parseFloat(pietanzaGSON.getSpicchio()));
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- SE GLI VALORI SONO > 0 E L'UNITA DEFAULT NON GIA UNA PORZIONE, LO AGGIUNGO ----
		if (Float.parseFloat(pietanzaGSON.getPorzione()) > 0
				&& pietanza.getUnitaMisura().size() > 0
				&& !pietanza.getUnitaMisura().get(0).getNome()
				.equals("Porzione")) {
			// Porzione is checked last, so when it is not the default and its value is positive,
			// it always ends up as the final element of the list.
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome("Porzione");
			unita.setImageId(R.drawable.porzione);
			unita.setValore(Float.parseFloat(pietanzaGSON.getPorzione()));
			pietanza.getUnitaMisura().add(unita);
		}
		
		// ---- RITORNA LA PIETANZA ----
		
		return pietanza;
	}
	
	
	
	public static String getApplicationVersion(Context ctx) {
		
		PackageInfo pInfo;
		try {
			// The app looks up its own package. flags 0 requests no extra sections, only the basic
			// fields such as versionCode.
			pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The method declares no checked exception, so DiarioRuntimeException must be
			// unchecked. The lookup failure therefore reaches callers without a throws clause.
			throw new DiarioRuntimeException(e);
		}
	      
	    // This is the integer versionCode turned into a string, not the human-readable
	    // versionName.
	    return String.valueOf(pInfo.versionCode);
	}
	
	public static String getIdCategoriaAlimentoFromString(String categoria)
	{
		// It maps display names to the category code strings that getPietanzaFromPietanzaGSON
		// tests. For example, "Dolci e gelati" gives "10", whose icon is dolc. An unknown name
		// returns the empty string, and a null name throws because equals is called on it.
		return (categoria.equals("Primi")) ? "19": (categoria.equals("Secondi")) ? "20": (categoria.equals("Contorni")) ? "21": (categoria.equals("Dolci e gelati")) ? "10": (categoria.equals("Condimenti")) ? "9": (categoria.equals("Cereali e derivati")) ? "8": (categoria.equals("Bevande")) ? "5": "";
	}
	/** returns two characters country codes from android, like "us" and "it" */
	public static String getSystemLanguage() {		
		// getCountry returns the region code in upper case, such as "IT", which becomes "it". It
		// is the empty string when the default locale has no region.
		String ris = Locale.getDefault().getCountry();
		ris = ris.toLowerCase();
		return ris;
	}
	
	public static String getUDID(Context ctx)
	{
		String UDID = null;
		try {
			// The whole lookup sits in a try that swallows every exception. A SecurityException
			// from getDeviceId, or a null service cast and dereferenced, leaves UDID null.
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			UDID = tm.getDeviceId();
			System.out.println("genera UIDD: " + UDID);
		}
		catch(Exception e)
		{
			
		}
		// When the id is null or empty, the result is whatever
		// MySecurityUtils.generateRandomString returns. That value is produced again on each call
		// that hits this branch, so repeated calls need not agree.
		if (UDID == null || UDID.equals(null) || UDID.equals("")) {
			UDID = MySecurityUtils.generateRandomString();
		}
		// The id is written to the Android log and, above, to standard output.
		Log.d(">>>>","Device ID : " + UDID);
		return UDID;
	}
	
	/**
	 * Passing an Activity selects this overload over the Context one, because Activity is the more
	 * specific type. It has no try, so any exception from the telephony lookup reaches the caller.
	 */
	public static String getUDID(Activity act)
	{
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		String UDID = tm.getDeviceId();
		// Only null triggers the toast and the fixed fallback string. An empty id is returned as
		// it is. The toast needs to run on a thread with a Looper, normally the main thread.
		if (UDID == null) {
			Toast.makeText(act, "UDID Non trovato",Toast.LENGTH_SHORT).show();
			UDID = "123456789101112131415";
		} 
		Log.d(">>>>","Device ID : " + UDID);
		return UDID;
	}
	
	/**
	 * It returns a new list holding the elements whose fascia equals the argument, in their
	 * original order. The input list is not modified, and the element objects are shared rather
	 * than copied. An element with a null fascia throws NullPointerException.
	 */
	public static ArrayList<PietanzaMangiata>calcolaArrayDivisiPerFasce(ArrayList<PietanzaMangiata> arrayPietanze, String fascia)
	{
		ArrayList<PietanzaMangiata> array= new ArrayList<PietanzaMangiata>();
		for(int i=0;i<arrayPietanze.size();i++)
		{
			if(arrayPietanze.get(i).getFascia().equals(fascia))
			{
				array.add(arrayPietanze.get(i));
			}
		}
		return array;
	}
	
	/**
	 * Only a JSON object counts as valid. A JSON array such as "[1,2]" returns false, and so does
	 * null (no answer from the server).
	 */
	public static boolean isJSONValid(String test) {
	    try {
	        // The parsed object is discarded, so a caller that needs the data parses the string
	        // again. A string such as "{}" counts as valid.
	        new JSONObject(test);
	    } catch (JSONException | NullPointerException ex) {
	            return false;
	    }
	    return true;
	}

	public static String getMeseStringaFromInt(int mese) {
		// The month is taken as 1-based, from 1 for Gennaio to 12. Any other value, including 0 or
		// 13, falls through to "Dicembre", so a raw 0-based Calendar.MONTH value would come out
		// one month late.
		return (mese == 1) ? "Gennaio" : (mese == 2) ? "Febbraio" : (mese == 3) ? "Marzo" : (mese == 4) ? "Aprile" : (mese == 5) ? "Maggio" : (mese == 6) ? "Giugno" : (mese == 7) ? "Luglio"
				: (mese == 8) ? "Agosto" : (mese == 9) ? "Settembre" : (mese == 10) ? "Ottobre" : (mese == 11) ? "Novembre" : "Dicembre";
	}
	
	/**
	 * METODO : getDataOdierna
	 * DESC : ritorna la data di oggi in formato anno-mm-gg
	 * @return : data di oggi
	 */
	public static String getDataOdierna()
	{
		String dataDaInviare;
		Date now = new Date();

		// MM and dd are zero-padded, so the result is always four digits, two, and two, separated
		// by hyphens, in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		dataDaInviare = sdf.format(now);
		dataDaInviare = sdf.format(now);
		return dataDaInviare;
	}
	
	/**
	 * METODO : getDataOraOdierna
	 * DESC : ritorna la data di oggi in formato anno-mm-gg seguita dall'ora in formato ore:minuti:secondi
	 * @return : data e ora di adesso
	 */
	public static String getDataOraOdierna()
	{
		String dataDaInviare;
		Date now = new Date();
		GregorianCalendar calendar = new GregorianCalendar();
		
		// Date and time come from two separate reads of the clock, now and calendar, taken one
		// after the other.
		int ore = calendar.get(Calendar.HOUR_OF_DAY);
		int minuti = calendar.get(Calendar.MINUTE);
		int secondi = calendar.get(Calendar.SECOND);
		
		// The time parts are plain int concatenation without padding. For example, 9 hours, 5
		// minutes and 3 seconds give " 9:5:3", so the full result looks like "yyyy-MM-dd 9:5:3".
		String timestamp = " "+ore+":"+minuti+":"+secondi;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		dataDaInviare = sdf.format(now);
		dataDaInviare = sdf.format(now);
		dataDaInviare = dataDaInviare+timestamp;
		return dataDaInviare;
	}
	
	
	/*
	 * Date data : data da cui partire (di solito oggi new Date());
	 * int giorni: Ex 7 ritorna la data di oggi formato aaaa-mm-gg meno 7 giorni
	 */
	public static String getData(Date data, int giorni) {

		Calendar cal = Calendar.getInstance();
		cal.setTime(data);

		// Calendar.add rolls over month and year boundaries. Subtracting 7 from the 3rd of a month
		// lands in the previous month, and a negative giorni moves the date forward.
		cal.add(Calendar.DAY_OF_MONTH, -giorni);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.getTime());
	}

	public static String getHeaderSuggerimenti() {

		String suggerimenti = null;

		GregorianCalendar calendar = new GregorianCalendar();
		// HOUR_OF_DAY runs from 0 to 23. The bands are 0–3 night, 4–9 colazione, 10–11 spuntino,
		// 12–14 pranzo, 15–18 merenda, 19–21 cena and 22–23 dopocena. For example, 14 gives pranzo
		// and 15 gives merenda.
		int oraDelGiorno = calendar.get(Calendar.HOUR_OF_DAY);
		if (oraDelGiorno >= 0 && oraDelGiorno < 4) {
			suggerimenti = "I miei piatti per la notte";
		} else if (oraDelGiorno >= 4 && oraDelGiorno < 10) {
				suggerimenti = "I miei piatti per la colazione";
		} else if (oraDelGiorno >= 10 && oraDelGiorno < 12) {
					suggerimenti = "I miei piatti per lo spuntino";
		} else if (oraDelGiorno >= 12 && oraDelGiorno < 15) {
						suggerimenti = "I miei piatti per il pranzo";
		} else if (oraDelGiorno >= 15 && oraDelGiorno < 19) {
							suggerimenti = "I miei piatti per la merenda";
		} else if (oraDelGiorno >= 19 && oraDelGiorno < 22) {
								suggerimenti = "I miei piatti per la cena";
		} else if (oraDelGiorno >= 22 && oraDelGiorno <= 24) {
									suggerimenti = "I miei piatti per il dopocena";
		}
		else
			suggerimenti = "I miei piatti per lo spuntino";
		return suggerimenti;
	}

	/**
	 * METODO : fasciaOraria DESC : calcola la fascia oraria in cui si trova l'ora corrente.
	 */
	public static Fascia fasciaOraria() {
		GregorianCalendar calendar = new GregorianCalendar();
		int oraDelGiorno = calendar.get(Calendar.HOUR_OF_DAY);
		// It uses the same hour bands as getHeaderSuggerimenti and fasciaOrariaMinuscolo. Changing
		// a boundary in one place without the others makes the header and the chosen slot
		// disagree.
		return (oraDelGiorno >= 0 && oraDelGiorno < 4) ? Fascia.NOTTURNO : (oraDelGiorno >= 4 && oraDelGiorno < 10) ? Fascia.COLAZIONE : (oraDelGiorno >= 10 && oraDelGiorno < 12) ? Fascia.SPUNTINO
				: (oraDelGiorno >= 12 && oraDelGiorno < 15) ? Fascia.PRANZO : (oraDelGiorno >= 15 && oraDelGiorno < 19) ? Fascia.MERENDA : (oraDelGiorno >= 19 && oraDelGiorno < 22) ? Fascia.CENA
						: (oraDelGiorno >= 22 && oraDelGiorno <= 24) ? Fascia.DOPOCENA : Fascia.SPUNTINO;
	}

	public static String fasciaOrariaMinuscolo() {
		GregorianCalendar calendar = new GregorianCalendar();
		int oraDelGiorno = calendar.get(Calendar.HOUR_OF_DAY);
		// It returns the lower-case label for the same bands. The last case has no upper check, so
		// every hour from 22 on yields "dopocena".
		return (oraDelGiorno >= 0 && oraDelGiorno < 4) ? "notturno" : (oraDelGiorno >= 4 && oraDelGiorno < 10) ? "colazione" : (oraDelGiorno >= 10 && oraDelGiorno < 12) ? "spuntino"
				: (oraDelGiorno >= 12 && oraDelGiorno < 15) ? "pranzo" : (oraDelGiorno >= 15 && oraDelGiorno < 19) ? "merenda" : (oraDelGiorno >= 19 && oraDelGiorno < 22) ? "cena"
						: "dopocena";
	}

	/**
	 * Descrizione: metodo che controlla se una stringa è valida come indirizzo email restituisce true se è valida false altrimenti
	 */
	public static boolean isValidEmailAddress(String email) {
		boolean result = true;
		try {

			// The InternetAddress constructor parses the address syntax and validate() applies
			// stricter checks. Both signal failure with AddressException, which is turned into
			// false here.
			InternetAddress emailAddr = new InternetAddress(email);
			emailAddr.validate();

		} catch (AddressException ex) {
			result = false;
		}
		return result;
	}
	
	// ---- PRENDE LE INFORMAZIONI DEL TELEFONO ----
	
	public static String getInfoDispositivo (Context ctx){
		// release è la versione di android
		String release = "release_sconosciuta";
		// Each Build field is read inside its own try. A null field, whose toString throws, keeps
		// its placeholder text without affecting the other three.
		try{release = Build.VERSION.RELEASE.toString();}catch(Exception e){}
		
		// product è il nome del prodotto
		String product = "product_sconosciuta";
		try{product = Build.PRODUCT.toString();}catch(Exception e){}
		
		// manufacturer è il produttore del telefono
		String manufacturer = "manufacturer_sconosciuto";
		try{manufacturer = Build.MANUFACTURER.toString();}catch(Exception e){}
		
		// model è il modello del telefono
		String model = "model_sconosciuto";
		try{model = Build.MODEL.toString();}catch(Exception e){}
		
		// compone piattaforma + release + product + manufacturer + model
		String infoComplete = "Android"+" - release = "+release+" - product = "+product+" - manufacturer = "+manufacturer+" - model = "+model;
		
		// stampaMessaggioSullaConsole has an empty body, so this call has no effect and the string
		// only reaches the caller.
		stampaMessaggioSullaConsole(infoComplete);
		
		return infoComplete;
	}
	
	
	/**
	 * METODO: stampaUrlSullaConsole PARAMETRI: url = URL costruito per interrogare il server DESC: le stampe sono disattivate, non fa nulla
	 */
	public static void stampaUrlSullaConsole(String url) {
	}

	/**
	 * METODO: stampaMessaggioSullaConsole PARAMETRI: messaggio (STRING) - messaggio da stampare DESC: le stampe sono disattivate, non fa nulla
	 */
	public static void stampaMessaggioSullaConsole(String messaggio) {
	}

	/**
	 * METODO: stampaRisultatoSullaConsole PARAMETRI: risultato (STRING) - risposta del server da stampare DESC: le stampe sono disattivate, non fa nulla
	 */
	public static void stampaRisultatoSullaConsole(String risultato) {
	}
	
	/**
	 * METODO: stampaToast PARAMETRI: Activity activity - E l'activity in cui fare il toast String msg - Messaggio da mostrare a schermo DESC: mostra un Toast breve con msg
	 */
	public static void stampaToast(Activity activity, String msg) {

		// Toast.makeText must be called on a thread with a Looper, normally the UI thread. From a
		// plain background thread it throws.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * METODO: stampaToast PARAMETRI: Context context - E il context in cui fare il toast String msg - Messaggio da mostrare a schermo DESC: mostra un Toast breve con msg
	 */
	public static void stampaToast(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}	
	


	public static boolean isConnected(Activity thisActivity) {
		ConnectivityManager cm = (ConnectivityManager)thisActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no default network. The result is true
		// only for a network that is fully connected, not one that is still connecting.
		NetworkInfo netInfo =cm.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isConnected()){
			return true;
		}
		return false;
	}	
	
	public static boolean isConnected(Context thisContext) {
		// This is the same check for any Context. An Activity argument binds to the overload
		// above, and both read CONNECTIVITY_SERVICE in the same way.
		ConnectivityManager cm = (ConnectivityManager)thisContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo =cm.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isConnected()){
			return true;
		}
		return false;
	}
	
	
	public static ArrayList<String> listaHeader()
	{
		// creo la lista delle voci principali del menu
		ArrayList<String> listDataHeader= new ArrayList<String>();
		// The order matters: listaFigli reads these entries by index 0 to 3 and attaches a fixed
		// sublist to each position.
		listDataHeader.add("Diario");
		listDataHeader.add("Profilo");
		listDataHeader.add("Nutrizionista");
		listDataHeader.add("Crea Nuovo");
		return listDataHeader;
	}
	
	
/**
 * Keys come from the passed list, but sublists are bound to positions. Index 0 gets the Diario
 * items, 1 the Profilo items, 2 the Nutrizionista items and 3 the Crea Nuovo items. A list with
 * fewer than four entries throws IndexOutOfBoundsException, and duplicate names let a later
 * sublist replace an earlier one.
 */
public static HashMap<String, List<String>> listaFigli(ArrayList<String> listDataHeader)
{
	// creo la mappa delle sottovoci del menu
			HashMap<String, List<String>> listDataChild= new HashMap<String, List<String>>();
			
			// creo la sottolista di DIARIO
			List<String> Diario = new ArrayList<String>();
			Diario.add("Annota Pietanza");
			Diario.add("Resoconto Giornaliero");


			// creo la sottolista di PROFILO
			List<String> Profilo = new ArrayList<String>();
			Profilo.add("Valori Personali");
			Profilo.add("Valori ideali");
			Profilo.add("Peso e Girovita");
			
			
			// creo la sottolista di Crea Nuovo
			List<String> CreaNuovo = new ArrayList<String>();
			CreaNuovo.add("Ricetta");
			CreaNuovo.add("Piatto Pronto");
			
			// creo la sottolista di Nutrizionista
			List<String> Nutrizionista = new ArrayList<String>();
			Nutrizionista.add("Inserisci Codice");
			Nutrizionista.add("Richiedi Associazione");
			
			
			// ricopio le sottoliste dentro la lista principale
			listDataChild.put(listDataHeader.get(0), Diario);
			listDataChild.put(listDataHeader.get(1), Profilo);
			listDataChild.put(listDataHeader.get(2), Nutrizionista);
			listDataChild.put(listDataHeader.get(3), CreaNuovo);
			
			// HashMap keeps no order, so the menu's display order comes from the header list, not
			// from this map.
			return listDataChild;
}
	
}
