/*
 * Entry screen that decides between skipping straight to the home screen and showing the login
 * form. If the local database file already exists, the stored user is read and passed to
 * HomeActivity, and this activity finishes. Otherwise the form is wired up: the login button
 * validates its input, saves the credentials to shared preferences and starts
 * LoginTaskUtenteRegistratoPrimaVolta. The recovery button starts RecuperaPasswordTask, and the
 * register button opens PrivacyActivity. Both tasks work directly on this activity's
 * package-visible fields: dialog, result, utente, dietologo, dataBase and userET.
 */
package diario.alimentare.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.home.HomeActivity;
import diario.alimentare.nutrizionista.Dietologo;
import diario.alimentare.registazione.PrivacyActivity;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.io.File;
import java.util.regex.Pattern;

public class Login extends Activity  {
	
    /**
     * Assigned only when no database exists. RecuperaPasswordTask reads the recovery email from
     * this field.
     */
    EditText userET;
    EditText pswET;
         
    String userString;
    String passwordString;
    /**
     * Holds the raw server reply written by whichever background task ran last.
     */
    String result;
    String prof;
    String emailString;
    
    /**
     * Set by the login task after a successful login, and here when an existing database is read.
     */
    public DatabaseHelper dataBase;
    /**
     * Filled field by field by the login task and passed as an extra to HomeActivity.
     */
    Utente utente;
    /**
     * Created empty here and stored as-is by the login task; no code in this activity sets its
     * fields.
     */
    Dietologo dietologo;
    SharedPrefObject sharedPrefObj;
    SharedPreferences SharedPref;
    Activity _thisActivity;
	Context _thisContext;
	/**
	 * Created in each task's onPreExecute and dismissed in its onPostExecute.
	 */
	ProgressDialog dialog;
	Button recuperaPassword;
	
	    
	//Database Encription
	private File db = null;
	String dbKey = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {    	    	
    	    	
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        
  		_thisActivity = this;
  		_thisContext = this;
        utente = new Utente();
        dietologo = new Dietologo();
        // Clears the reload-home flag in shared preferences every time this screen is created.
        MySharedPref.setReloadHome(getApplicationContext(), false);
        recuperaPassword = (Button) findViewById(R.id.recuperaPassword);
        
        recuperaPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// Recovery requires a non-empty email field, and connectivity is checked before
				// the task starts. The field's format is not validated here.
				if(! userET.getText().toString().equals("")){
					if(MySystemUtils.isConnected(_thisActivity)){
						new RecuperaPasswordTask(Login.this).execute();
					}else{
						MySystemUtils.stampaToast(_thisActivity, "Operazione non riuscita \n connessione assente");
					}
					
				}else{
					MySystemUtils.stampaToast(_thisActivity, "Attenzione!!\nInserisci una email valida nel campo Email");
				}
				
			}
		});
        
        // Loaded from shared preferences; only a log message follows in this method.
        dbKey = MySharedPref.getPasswordDbCif(_thisContext);
        MySystemUtils.stampaMessaggioSullaConsole("DB KEY caricata");
        
        // Stays empty if no device account name looks like an email, leaving the email field
        // blank.
        String possibleEmail = "";

        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(_thisActivity).getAccounts();
        for (Account account : accounts) {
        if (emailPattern.matcher(account.name).matches()) {
     possibleEmail = account.name;
        	 }
        }
        
        db = getApplicationContext().getDatabasePath("DiarioAlimentare.db");
        MySystemUtils.stampaMessaggioSullaConsole("Database Path: " +  db.toString());
        // The mere existence of the database file counts as being logged in. The stored user is
        // read and passed to HomeActivity, and finish() removes this screen from the back stack.
        if (db.exists()) {
        	dataBase = new DatabaseHelper(_thisContext);
        	MySystemUtils.stampaMessaggioSullaConsole("Il Database esiste");
        	
        	utente = dataBase.getUtente();
        	// The helper is closed right after reading because the user object is all that is
        	// needed here.
        	dataBase.close();
        	MySystemUtils.stampaMessaggioSullaConsole("Campi utente: " + utente.getNome() +  " " + utente.getCognome() + " "  + utente.getAltezza() + " " + utente.getAttivitaFisica() + " " + utente.getCitta() + " " + utente.getDataDiNascita() + " " + utente.getGirovita());
        	        	
			Intent i = new Intent(_thisContext, HomeActivity.class);
			i.putExtra("utente", utente);
			startActivity(i);
			finish();

        } else {
        	// This branch is the only place where the form views are looked up and their listeners
        	// set.
        	utente = new Utente();
        	
        	MySystemUtils.stampaMessaggioSullaConsole("Il Database NON esiste");
        	sharedPrefObj = MySharedPref.getSharedPrefObject(_thisContext);
        	System.out.println("SharedPref content: " + sharedPrefObj.getEmail() + " " + sharedPrefObj.getUDID());

        	TextView NonSeiRegistrato= (TextView) findViewById(R.id.TextView01);
    		userET = (EditText) findViewById(R.id.editText1);
    		pswET = (EditText)findViewById(R.id.editText2);
    		Button loginButton = (Button)findViewById(R.id.button1);
    		Button registerButton = (Button)findViewById(R.id.buttonRegistrati);
            Typeface tf = Typeface.createFromAsset(getAssets(),"fonts/robotoregular.ttf");
    		userET.setTypeface(tf);
     
    		// Pre-fills the email field with the detected account name, if there was one.
    		userET.setText(possibleEmail);
    		
            pswET.setTypeface(tf);
    		recuperaPassword.setTypeface(tf);
    		NonSeiRegistrato.setTypeface(tf);
    		loginButton.setTypeface(tf);
    		registerButton.setTypeface(tf);
    		
    		loginButton.setOnClickListener(new View.OnClickListener() {   	
    			
    			public void onClick(View arg0)  
    			{   
    				   										
    				emailString = userET.getText().toString();
    				passwordString = pswET.getText().toString();
    			
    				// The checks run in order: both fields non-empty, then email format, then
    				// connectivity. Only when all three pass is anything saved or sent.
    				if (emailString.equals("")||passwordString.equals("")) {
    					MySystemUtils.stampaToast(_thisActivity,"Tutti i campi sono obbligatori");   					  
    				}
    				else {	
    					if(!MySystemUtils.isValidEmailAddress(emailString)) {
    						MySystemUtils.stampaToast(_thisActivity,"Errore: Email non valida");
    					}
    					else {
    						if(MySystemUtils.isConnected(_thisActivity))
    						{	
    							// This must run before the task starts, because the task reads the
    							// email and password back from shared preferences, not from the
    							// text fields. UDID and session key are saved empty for now.
    							MySharedPref.setSharedPrefTotal(_thisContext, passwordString, "", emailString, "");
    							new LoginTaskUtenteRegistratoPrimaVolta(Login.this).execute();
    						} else {
    							MySystemUtils.stampaToast(_thisActivity, "Riprovare errore di connessione");
    						}
    					}
    				}
    			}   
    		});
    		
    		registerButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Registration goes through the privacy screen first and carries whatever is
					// typed in the email field. finish() takes the login screen off the back
					// stack.
					Intent i = new Intent(_thisActivity, PrivacyActivity.class);
					i.putExtra("email", userET.getText().toString());
					startActivity(i);
					finish();
					
				}
			});
        }

    }
    
}
