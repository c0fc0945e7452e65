/*
 * Sends the password-recovery request off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground builds a GET URL with the email from the Login form, sends it through the shared
 * HttpConnectionGET instance and stores the reply in Login.result. onPostExecute dismisses the
 * dialog and picks a success or failure toast from the reply's "risposta" value.
 */
package diario.alimentare.login;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import diario.alimentare.connessione.HttpConnectionGET;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.SharedPrefObject;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/*
 * 
 * Asynchronous request for the password recovery email
 * 
 */

public class RecuperaPasswordTask extends AsyncTask<String, Integer, String> {
	
	HttpURLConnection urlConnection;		
		URL url = null;
		String UDID;
		String response;
		SharedPrefObject sharedPrefObj;
		
		
		/**
		 * The Login activity that supplies the email field and holds the dialog and result.
		 */
		private final Login loginUtenteRegistratoPrimaVolta;
		
		RecuperaPasswordTask(Login activityLogin) {
			loginUtenteRegistratoPrimaVolta = activityLogin;
		}
		
	@Override
	protected void onPreExecute() {
		
				
		this.loginUtenteRegistratoPrimaVolta.dialog = new ProgressDialog(loginUtenteRegistratoPrimaVolta);
		this.loginUtenteRegistratoPrimaVolta.dialog.setTitle("Operazione recupero password in corso");
		this.loginUtenteRegistratoPrimaVolta.dialog.setMessage("Attendi un istante...");
		this.loginUtenteRegistratoPrimaVolta.dialog.show();
		
		}
		
	@Override
	protected String doInBackground(String... urls) 
	
		{
	    	try 
	        {  
	    		String url = "https://recovery-server.example/emailrecupero.php?email=";
	    				
	    		url = url + URLEncoder.encode(this.loginUtenteRegistratoPrimaVolta.userET.getText().toString(), "UTF-8");
	    		
	    		this.loginUtenteRegistratoPrimaVolta.result = requestInfoFromServer(url);

	            System.out.println(this.loginUtenteRegistratoPrimaVolta.result);
	            
	        } catch (Exception e) { 
	            e.printStackTrace(); 
	        }
	  
	    	
	    	// If building the URL or the request throws, the previously stored result is returned
	    	// unchanged.
	    	return this.loginUtenteRegistratoPrimaVolta.result;
		
	  }//end doInBackgroun
	
		@Override
		protected void onPostExecute(String result) { 
			this.loginUtenteRegistratoPrimaVolta.dialog.dismiss();
			// The mail is announced only when the server accepts the address.
			String esito = "";
			try {
				// esito starts as "", so a null or unparsable reply leads to the failure toast.
				esito = new JSONObject(result).getString("risposta");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (esito.equals("true"))
				MySystemUtils.stampaToast(this.loginUtenteRegistratoPrimaVolta, "Le verra' inviata una mail con le istruzioni per il reset della password");
			else
				MySystemUtils.stampaToast(this.loginUtenteRegistratoPrimaVolta, "Recupero password NON riuscito");
		
		}//Fine onPostExecute
		
		/**
		 * Sets the URL on the shared singleton and then executes it, so the request always uses
		 * the URL set just before.
		 */
		public static String requestInfoFromServer(String url) {
			HttpConnectionGET http = HttpConnectionGET.getInstance();
			//Imposta url per la richiesta
			http.setHttpClient(url);
			
			String response = http.executeRequest();
			System.out.println(" Url " + url + "\n risposta " + response);
			return response;
		}
		
}
