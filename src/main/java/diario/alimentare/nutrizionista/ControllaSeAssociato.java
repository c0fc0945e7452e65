/*
 * Shows a progress dialog and, when the device is online, posts the stored credentials to the
 * server in a background task to learn whether a nutritionist is linked to this user. If the
 * server answers "true" with a named nutritionist, the fields are copied into the local record and
 * the details screen opens. If it answers "false", the association screen opens with two footer
 * texts. The dialog and database fields are shared between the activity and its inner task: the
 * task creates and dismisses the dialog, and reopens the database it closes.
 */
package diario.alimentare.nutrizionista;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllaSeAssociato extends BasicMenuActivity{
	/**
	 * Created in onPreExecute and dismissed in onPostExecute, so the task must run through both
	 * hooks in that order.
	 */
	public ProgressDialog dialog;
	Context _thisContext;
	/**
	 * Reassigned in onPostExecute with a fresh helper, because the one opened in onCreateLayout is
	 * closed before the task starts.
	 */
	DatabaseHelper database;
	Utente utente;
	Dietologo dietologo;

	@Override
	protected void onCreateComplete(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onCreateLayout(Bundle savedInstanceState) {
		// Set before anything else because both the task's UI hooks and its background call use
		// this context.
		_thisContext = this;
		setContentView(R.layout.se_associato_layout);
		database = new DatabaseHelper(_thisContext);
		utente = database.getUtente();
		
		// The stored nutritionist is read here only to print it, and the helper is closed right
		// after.
		Dietologo d = database.getDietologo();
		System.out.println(d.toString());
		database.close();
		
		// With no connection the activity shows a toast and finishes, so no request is ever made.
		if(MySystemUtils.isConnected(_thisContext))
			new RichiediDatiDietologoTask().execute();
		else
		{
			MySystemUtils.stampaToast(_thisContext,"Connessione assente riprovare più tardi");
			finish();
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ris = true;
        // The drawer toggle gets the item first; if it handles it, ris stays true.
        if (!mDrawerToggle.onOptionsItemSelected(item)) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    super.onBackPressed();
                    break;
                default:
                    ris = super.onOptionsItemSelected(item);
            }
        }
        return ris;
    }

	
	public class RichiediDatiDietologoTask extends AsyncTask<String,Integer,String> {

		/**
		 * Stays null when the connection throws, so onPostExecute then receives null.
		 */
		String response = null;
		SharedPrefObject sharedPrefObject;
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(_thisContext);
			dialog.setTitle("Connessione con il server in corso");
	        dialog.setMessage("Attendi qualche istante...");
	        dialog.show();

		}
		@Override
		protected String doInBackground(String... urls) {
			// Empty JSON body: the UDID, password, email and session key are passed as separate
			// arguments.
			JSONObject json = new JSONObject();
        	
                
            try {

                sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);
                HttpConnection hc = new HttpConnection(_thisContext, "POST", 
                		"https://diario.example/API/nutrizionista.php");
                response = hc.Connection(sharedPrefObject.getUDID(), sharedPrefObject.getPassword(),
                		sharedPrefObject.getEmail(),sharedPrefObject.getSessionKey(), json);
               	
            } catch (Exception e ) {
                	
                // The failure is only printed; the null response then reaches onPostExecute and
                // ends in the server error toast.
                e.printStackTrace();

            }
            return response;
		}
		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// Only a string that isJSONValid accepts is parsed; null or anything else gives the
			// server error toast and the activity stays open.
			if(MySystemUtils.isJSONValid(result))
			{
				try {
					JSONObject risposta = new JSONObject(result);
					String esito = risposta.getString("risposta");
					
					// The answer is compared as the text "true" or "false"; any other value does
					// nothing beyond the final close.
					if(esito.equals("true"))
					{
						JSONObject dietologoObj = risposta.getJSONObject("dietologo");
						// With a null "Nome" nothing is saved and the activity stays open.
						if(dietologoObj.isNull("Nome")==false)
						{
							Log.i("Sono", "dentro");
							
								MySystemUtils.stampaToast(_thisContext,"Dati del dietologo trovati");
								
								database = new DatabaseHelper(_thisContext);
								dietologo = database.getDietologo();
								String flag = "";
								
								// a stored id of "sconosciuto" means no nutritionist saved yet: insert instead of update
								if(dietologo.getIdDietologo().equals("sconosciuto"))
									flag="sconosciuto";
								Log.i("flag", flag);
								
								// Each value is read with get(...).toString(); a missing key
								// throws JSONException, caught below, and nothing is saved or
								// opened.
								dietologo.setEnte(dietologoObj.get("ente").toString());
								System.out.println(dietologo.getEnte());
								// The id is replaced here, which is why the "sconosciuto" check
								// has to run before this step.
								dietologo.setIdDietologo(dietologoObj.get("Codice").toString());
								dietologo.setQualifica(dietologoObj.get("Qualifica").toString());
								dietologo.setNome(dietologoObj.get("Nome").toString());
								dietologo.setCognome(dietologoObj.get("Cognome").toString());
								dietologo.setVia(dietologoObj.get("Via").toString());
								dietologo.setCitta(dietologoObj.get("Citta").toString());
								dietologo.setProvincia(dietologoObj.get("Provincia").toString());
								dietologo.setRegione(dietologoObj.get("Regione").toString());
								dietologo.setTelefono(dietologoObj.get("Telefono").toString());
								dietologo.setEmail(dietologoObj.get("Email").toString());
								dietologo.setNote(dietologoObj.get("Note").toString());
								dietologo.setTipo(dietologoObj.get("Tipo").toString());
								
								// The flag captured earlier chooses an insert for a new record or
								// an update for an existing one.
								if(flag.equals("sconosciuto"))
									database.aggiungiDietologo(dietologo);
								else
									database.updateDietologo(dietologo);
								System.out.println("mail"+dietologo.getEmail());
	
								database.close();	
								Intent i2 = new Intent(_thisContext,DettagliDietologoActivity.class);
								startActivity(i2);	
							// Finishing after opening the details screen keeps back navigation
							// from returning here.
							finish();
						}						
					}
					else if(esito.equals("false"))
					{
						String footer1 ="";
						String footer2 ="";
						// getString throws JSONException if a footer key is absent, which skips
						// opening the association screen.
						if(!risposta.getString("footer1").isEmpty())
							footer1 = risposta.getString("footer1");
						
						if(!risposta.getString("footer2").isEmpty())
							footer2 = risposta.getString("footer2");
						
						Intent inte = new Intent (_thisContext,AssociatiAdUnDietologo.class);
						// The footers travel as extras "f1" and "f2"; empty values stay "".
						inte.putExtra("f1", footer1);
						inte.putExtra("f2", footer2);
						startActivity(inte);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (DiarioException e) {
					e.printStackTrace();
				} finally {
					// Runs on every parsed path, including the branches that already closed the
					// helper.
					database.close();
				}
			}
			else
				MySystemUtils.stampaToast(_thisContext,"Errore interno al server");
			
			
			
		}
		
		
		
		
	}
}
