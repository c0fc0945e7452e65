/*
 * Plain holder for four credential strings (session key, device id, email and password) with one
 * getter and setter each; no value is checked, so every field stays null until its setter is
 * called.
 */
package diario.shared_pref;

/**
 * Credenziali dell'utente lette dalle SharedPreferences (vedi MySharedPref).
 */
public class SharedPrefObject {

	private String sessionKey;
	private String UDID;
	private String email;
	private String password;

	public String getSessionKey() {
		return sessionKey;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getUDID() {
		return UDID;
	}

	public void setUDID(String uDID) {
		UDID = uDID;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
