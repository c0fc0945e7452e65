/*
 * Performs the login request off the UI thread and, on success, turns the JSON reply into a
 * locally stored user. onPreExecute puts a progress dialog on the Login activity. doInBackground
 * reads the credentials saved in shared preferences, gets and saves the device UDID, posts the
 * device info, and leaves the reply in Login.result. onPostExecute parses that reply: when
 * "risposta" is "true", it fills Login.utente from the session, dietologist code, "profilo" and
 * "ideali" groups, stores the user and dietologist through DatabaseHelper, rewrites the
 * preferences and opens HomeActivity. Any other outcome only shows a toast. The dialog is
 * dismissed in a finally block.
 */
package diario.alimentare.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import diario.alimentare.StaticValue;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.home.HomeActivity;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/*
 * 
 * Asynchronous login of an already registered user
 * 
 */

public class LoginTaskUtenteRegistratoPrimaVolta extends AsyncTask<String, Integer, String> {
	
	HttpURLConnection urlConnection;		
		URL url = null;
		/**
		 * Set in doInBackground and reused in onPostExecute when the preferences are rewritten.
		 */
		String UDID;
		String response;
		/**
		 * Read in the background. Its session key is replaced in onPostExecute before being saved.
		 */
		SharedPrefObject sharedPrefObj;
		
		
		/**
		 * The activity whose fields this task reads and writes in all three phases.
		 */
		private final Login loginUtenteRegistratoPrimaVolta;
		
		LoginTaskUtenteRegistratoPrimaVolta(Login activityLogin) {
			loginUtenteRegistratoPrimaVolta = activityLogin;
		}
		
	@Override
	protected void onPreExecute() {
		
				
		// The dialog is kept on the activity so onPostExecute can dismiss it later.
		loginUtenteRegistratoPrimaVolta.dialog = new ProgressDialog(loginUtenteRegistratoPrimaVolta);
		loginUtenteRegistratoPrimaVolta.dialog.setTitle("Verifica dati di accesso in corso");
		loginUtenteRegistratoPrimaVolta.dialog.setMessage("Attendi un istante...");
		loginUtenteRegistratoPrimaVolta.dialog.show();
		
				}
		
	@Override
	
	protected String doInBackground(String... urls) 
	
		{
	    	try 
	        {  
	    		
	    		// The credentials come from the values Login saved just before execute(), not from
	    		// the form.
	    		sharedPrefObj = MySharedPref.getSharedPrefObject(loginUtenteRegistratoPrimaVolta);
	    		HttpConnection hc = new HttpConnection(loginUtenteRegistratoPrimaVolta._thisContext,"POST","https://api-server.example/API/login.php");
		    	JSONObject jsonRegistrazione = new JSONObject();
		    	String infoSulDispositivo = MySystemUtils.getInfoDispositivo(loginUtenteRegistratoPrimaVolta._thisContext);
		    	// The JSON body carries only the device description. The UDID, password, email and
		    	// session key go to HttpConnection as separate arguments.
		    	jsonRegistrazione.put("dispositivo", infoSulDispositivo);
		    	System.out.println("LoginTaskUtenteResgistrato: " + sharedPrefObj.getEmail() + " " + sharedPrefObj.getUDID());
		    	UDID = MySystemUtils.getUDID(loginUtenteRegistratoPrimaVolta._thisContext);
		    	// The UDID is saved before the request, so it is stored even if the login fails.
		    	MySharedPref.setSharedPrefUDID(loginUtenteRegistratoPrimaVolta._thisContext, UDID);
			    // If any earlier step throws, result keeps its previous value and that value is
			    // returned; on the first run this is null.
			    loginUtenteRegistratoPrimaVolta.result = hc.Connection(UDID, sharedPrefObj.getPassword(), sharedPrefObj.getEmail(), sharedPrefObj.getSessionKey(), jsonRegistrazione);

			    System.out.println("UDID: " + UDID + " Login utente Registrato: " + loginUtenteRegistratoPrimaVolta.result.toString());
	            
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        }
	  
	    	
	    	return loginUtenteRegistratoPrimaVolta.result;
		
	  }//end doInBackgroun
	
		@Override
		protected void onPostExecute(String result) { 
			
			try {
			   	// Any parse failure, such as one caused by a null or non-JSON result, falls to the
			   	// outer catch and its failure toast.
			   	JSONObject responseJsonObject = new JSONObject(result);
		    	String esito = responseJsonObject.getString("risposta");
		    		    	
		    	if (esito.equals("true")) 
		    	{
		    		
		    		Log.d("LoginUtenteRegistrato", "Login Riuscito");
			
	    			// The email comes from shared preferences; the server reply does not supply
	    			// it.
	    			loginUtenteRegistratoPrimaVolta.utente.setMail(sharedPrefObj.getEmail());
		    		
					String sessioneUtente = responseJsonObject.getString("session");																	
					// The new session key is kept on sharedPrefObj and persisted by the
					// setSharedPrefTotal call below.
					sharedPrefObj.setSessionKey(sessioneUtente);
					
					String codiceDietologo = responseJsonObject.getString("codicedietologo");
					loginUtenteRegistratoPrimaVolta.utente.setIdDietologo(codiceDietologo);
					
					JSONObject profiloObj = responseJsonObject.getJSONObject("profilo");    		
		    		// Name and surname sit outside the inner try, so if either is missing the
		    		// whole success path stops in the outer catch.
		    		loginUtenteRegistratoPrimaVolta.utente.setNome(profiloObj.getString("nome").toString());
					loginUtenteRegistratoPrimaVolta.utente.setCognome(profiloObj.get("cognome").toString());
					// All five defaults are applied together, even when only one field fails. For
					// example, a missing "polso" sets altezza first, then resets it to 0 in the
					// catch.
					try{
						loginUtenteRegistratoPrimaVolta.utente.setAltezza(Float.parseFloat(profiloObj.getString("altezza").toString()));
						loginUtenteRegistratoPrimaVolta.utente.setPolso(Float.parseFloat(profiloObj.get("polso").toString()));
						loginUtenteRegistratoPrimaVolta.utente.setSesso(profiloObj.getString("sesso").toString());
						loginUtenteRegistratoPrimaVolta.utente.setDataDiNascita(profiloObj.getString("datanascita").toString());
						loginUtenteRegistratoPrimaVolta.utente.setAttivitaFisica(profiloObj.getString("attivitafisica"));
						
					}catch(Exception c){
						c.printStackTrace();
						loginUtenteRegistratoPrimaVolta.utente.setAltezza(0f);
						loginUtenteRegistratoPrimaVolta.utente.setPolso(0f);
						loginUtenteRegistratoPrimaVolta.utente.setSesso("1");
						loginUtenteRegistratoPrimaVolta.utente.setDataDiNascita("1980-01-01");
						loginUtenteRegistratoPrimaVolta.utente.setAttivitaFisica("1");
						
					}
					
					try{
						// The ideal values fall back as a group: a missing "ideali" object or any
						// missing key sets all four to "0".
						JSONObject idealiObj = responseJsonObject.getJSONObject("ideali");
						loginUtenteRegistratoPrimaVolta.utente.setPesoIdeale(idealiObj.getString("pesoideale"));
						loginUtenteRegistratoPrimaVolta.utente.setBmi(idealiObj.getString("bmi"));
						loginUtenteRegistratoPrimaVolta.utente.setMetabolismoBasale(idealiObj.getString("metabolismobasale"));
						loginUtenteRegistratoPrimaVolta.utente.setMetabolismoTotale(idealiObj.getString("metabolismototale"));
	
					}catch(Exception c){
						c.printStackTrace();
						loginUtenteRegistratoPrimaVolta.utente.setPesoIdeale("0");
						loginUtenteRegistratoPrimaVolta.utente.setBmi("0");
						loginUtenteRegistratoPrimaVolta.utente.setMetabolismoBasale("0");
						loginUtenteRegistratoPrimaVolta.utente.setMetabolismoTotale("0");
						
					}
					
		    		loginUtenteRegistratoPrimaVolta.dataBase = new DatabaseHelper(loginUtenteRegistratoPrimaVolta._thisContext);
		    		
		    		
		    		// The user and the still-empty Dietologo are written through one helper, which
		    		// is closed straight after.
		    		loginUtenteRegistratoPrimaVolta.dataBase.aggiungiUtente(loginUtenteRegistratoPrimaVolta.utente);
		    		loginUtenteRegistratoPrimaVolta.dataBase.aggiungiDietologo(loginUtenteRegistratoPrimaVolta.dietologo);
		    		loginUtenteRegistratoPrimaVolta.dataBase.close();
		    		// Rewrites all four preference values: the password from utente, the UDID from
		    		// doInBackground, the email, and the session key received above.
		    		MySharedPref.setSharedPrefTotal(loginUtenteRegistratoPrimaVolta._thisContext,loginUtenteRegistratoPrimaVolta.utente.getPassword(), UDID, loginUtenteRegistratoPrimaVolta.utente.getMail(), sharedPrefObj.getSessionKey());
		    		
		    		Intent intent = new Intent(loginUtenteRegistratoPrimaVolta._thisActivity, HomeActivity.class);
		    		// The completed user travels to HomeActivity as an extra, as in Login's
		    		// existing-database path.
		    		intent.putExtra("utente", loginUtenteRegistratoPrimaVolta.utente);
		    		
		    		loginUtenteRegistratoPrimaVolta.finish();
		    		loginUtenteRegistratoPrimaVolta.startActivityForResult(intent,StaticValue.REQUEST_CODE_RESULT);
		    			    	    		
		    	}
		    		
		    		else if(esito.equals("false")) {
		    			// "false" and any other value give the same message; only the context used
		    			// for the toast differs.
		    			MySystemUtils.stampaToast(loginUtenteRegistratoPrimaVolta._thisActivity, "Errore login non riuscito");
		    		} else {
		    			MySystemUtils.stampaToast(loginUtenteRegistratoPrimaVolta.getApplicationContext(), "Errore login non riuscito");
		    		}
		        }
				catch(Exception e) {
			    	e.printStackTrace();
			    	MySystemUtils.stampaToast(loginUtenteRegistratoPrimaVolta._thisActivity, "Errore login non riuscito");
			    	return;
			    	}
				finally {
				loginUtenteRegistratoPrimaVolta.dialog.dismiss();
				}
						          	
		  } //end onPostExecute
		
}
