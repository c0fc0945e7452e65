package diario.alimentare.utils;

import android.content.Intent;

import java.util.HashMap;

/**
 * Process-wide in-memory store for objects handed to an Intent that a Bundle cannot carry. Entries
 * live only as long as the process.
 */
public class SharedData {
	private static HashMap<String, SharedIntentBundle> intentData = new HashMap<String, SharedIntentBundle>();
	/**
	 * Counter for generated keys; incremented only inside synchronized methods.
	 */
	private static int INTENT_ID = 0;
	/**
	 * Prefix of generated keys, fixed when the process starts, so that an intent restored from an
	 * earlier process does not share a key with a new one.
	 */
	private static final String AVVIO = System.currentTimeMillis() + "-";

	/**
	 * Reuses the intent's INTENT_ID extra or assigns the prefix with the next counter value, e.g.
	 * AVVIO + "1", then AVVIO + "2".
	 * The intent is changed, so the key must be created before the intent is started.
	 */
	private static String getCode(Intent i) {
		String codice = null;
		if (i.getExtras() != null)
			codice = i.getExtras().getString("INTENT_ID");
		if (codice == null) {
			codice = AVVIO + (++INTENT_ID);
			i.putExtra("INTENT_ID", codice);
		}
		return codice;
	}

	/**
	 * SharedIntentBundle associata all'intent
	 * mai null,se non e' mai stato utilizzato ritorna un valore di default
	 * il dato viene rimosso dalla cache quindi chi chiama un seocondo metodo otterra cmq un dato di default
	 */
	public static synchronized SharedIntentBundle getIntentData(Intent intent) {
		String codice = getCode(intent);
		SharedIntentBundle v;
		if (codice == null)
			v = new SharedIntentBundle();
		else {
			// Reading removes the entry, so a second read of the same intent returns an empty
			// bundle.
			v = intentData.get(codice);
			intentData.remove(codice);
			if (v ==null)
				v = new SharedIntentBundle();
		}
		return v;
	}

	/**
	 * Puo' ritornare null se non associata a nessun intent,
	 * in caso contrario ritorna un oggetto 
	 */
	public static synchronized SharedIntentBundle createIntentData(Intent intent) {
		String codice = getCode(intent);
		SharedIntentBundle sharedData;
		if (codice == null)
			sharedData =null;
		else {
			sharedData = new SharedIntentBundle();
			// Replaces any bundle already stored for this intent.
			intentData.put(codice, sharedData);
		}
		return sharedData;
	}

	private SharedData() {
	}

	/**
	 * Empties the store; static like the data, since the constructor is private.
	 */
	public static synchronized void clear() {
		intentData.clear();
	}
}
