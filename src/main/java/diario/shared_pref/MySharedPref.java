/*
 * Stores and reads app state in one private SharedPreferences file, "DiarioAlimentare":
 * subscription details, a login record (session key, udid, email, password), a first-launch flag,
 * a home-reload flag and a database key. Each method opens the file itself, and every write ends
 * with commit(), which writes synchronously, so the values are saved when the call returns.
 * Setters and getters pair up only through identical key strings, including "emali", so a key
 * renamed on one side would silently read back the default.
 */
package diario.shared_pref;

import android.content.Context;
import android.content.SharedPreferences;

import diario.alimentare.utils.MySecurityUtils;

public class MySharedPref {

	public static void setSubscription(Context ctx, String subscripntion_sku, String data, String hasSubscription) {
		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putString("subscription_sku", subscripntion_sku);
		editor.putString("subscription_data", data);
		editor.putString("has_subscription", hasSubscription);

		editor.commit();

	}

	public static String[] getSubscription(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		// The order here differs from the setter's argument order: [0] is the has-subscription
		// flag, [1] the sku, [2] the data. Missing values come back as the strings "false" and
		// "null", not as Java null.
		String[] array = { sp.getString("has_subscription", "false"),
				sp.getString("subscription_sku", "null"),
				sp.getString("subscription_data", "null") };

		return array;
	}

	public static Boolean deleteSharedPref(Context ctx) {
		// These values equal the fallbacks used in getSharedPrefObject, so after a reset the login
		// record reads back the same as if it had never been stored.
		setSharedPrefTotal(ctx, "default", "default", "default", "0");
		return true;
	}

	public static String getPasswordDbCif(Context ctx) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);
		// The literal "default" marks the absence of a key, so the first call creates and saves
		// one and later calls return that same stored value.
		String psw = sp.getString("dbKey", "default");

		// No key stored yet: generate one and persist it
		if (psw.equals("default")) {
			SharedPreferences.Editor editor = sp.edit();
			psw = MySecurityUtils.generateRandomString();
			editor.putString("dbKey", psw);
			editor.commit();

		}

		return psw;
	}

	public static SharedPrefObject getSharedPrefObject(Context ctx) {
		SharedPrefObject SharedObj = new SharedPrefObject();

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedObj.setSessionKey(sp.getString("sessionKey", "0"));
		SharedObj.setUDID(sp.getString("udid", "default"));
		SharedObj.setEmail(sp.getString("emali", "default"));
		SharedObj.setPassword(sp.getString("psw", "default"));

		return SharedObj;
	}

	public static void setPrimaVolta(Context ctx, Boolean first) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean("first", first);

		editor.commit();
	}

	public static void setReloadHome(Context ctx, Boolean reloadHome) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean("reload_home", reloadHome);

		editor.commit();
	}

	public static Boolean getReloadHome(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		return sp.getBoolean("reload_home", false);
	}

	public static boolean getPrimaVolta(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		// Defaults to true, so a fresh install counts as the first launch until setPrimaVolta(ctx,
		// false) is called.
		return sp.getBoolean("first", true);
	}

	public static void setSharedPrefTotal(Context ctx, String psw, String udid,
			String mail, String sessionKey) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		// All four keys go out in a single commit, so readers never see a partly updated login
		// record.
		editor.putString("sessionKey", sessionKey);
		editor.putString("udid", udid);
		editor.putString("psw", psw);
		editor.putString("emali", mail);

		editor.commit();

	}

	public static void setSharedPrefSessionKey(Context ctx, String sessionKey) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putString("sessionKey", sessionKey);

		editor.commit();

	}

	public static void setSharedPrefUDID(Context ctx, String udid) {

		SharedPreferences sp = ctx.getSharedPreferences("DiarioAlimentare",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sp.edit();

		editor.putString("udid", udid);

		editor.commit();

	}

}
