/*
 * Sends the eaten dishes queued in the local database to the server, one POST for each dish.
 * onPreExecute reads the queue on the UI thread into pietanzeInCoda. doInBackground then posts
 * each entry and deletes it from the queue only when the reply's "risposta" is "true", so failed
 * entries stay queued. onPostExecute does nothing, and the returned string is always empty.
 */
package diario.alimentare.diario;

import android.app.Activity;
import android.os.AsyncTask;

import diario.alimentare.connessione.HttpConnectionMangia;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.mangia.MangiaCodaObj;
import diario.alimentare.utils.DiarioException;
import diario.alimentare.utils.MySystemUtils;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class InviaPietanzaAlServerDallaCodaTask extends
        AsyncTask<String, Integer, String> {

    private final Activity myActivity;

    public InviaPietanzaAlServerDallaCodaTask(Activity diarioActivity) {
        this.myActivity = diarioActivity;
    }

    ArrayList<MangiaCodaObj> pietanzeInCoda;

    @Override
    protected void onPreExecute() {
        // Starts empty, so a database error leaves an empty list rather than null and the
        // background loop sends nothing.
        pietanzeInCoda = new ArrayList<MangiaCodaObj>();

        try {
            DatabaseHelper db = new DatabaseHelper(myActivity);
            pietanzeInCoda = db.getPietanzaDallaCoda();
            db.close();
        } catch (DiarioException e) {
            e.printStackTrace();
        }

        MySystemUtils.stampaMessaggioSullaConsole("Invio dati al server --- CODAAAA di "+pietanzeInCoda.size()+" elementi");
    }

    @Override
    protected String doInBackground(String... urls) {

        // ciclo le pietanze ottenute dalla coda
        for (MangiaCodaObj m : pietanzeInCoda) {
            // The try block covers one dish, so a failure is printed and the loop goes on to the
            // next entry.
            JSONObject json = new JSONObject();
            String response;
            try {
                json.put("idPietanza", m.getIdPietanza());
                json.put("grammi", m.getGrammi());
                json.put("calorie", m.getCalorie());
                json.put("proteine", m.getProteine());
                json.put("grassi", m.getGrassi());
                json.put("carboidrati", m.getCarboidrati());
                json.put("dataInserimento", m.getDataInserimento());
                // The queued timestamp travels under the key "click".
                json.put("click", m.getTimestamp());
                json.put("fascia", m.getFascia());

                SharedPrefObject sharedPrefObject = MySharedPref
                        .getSharedPrefObject(myActivity);
                HttpConnectionMangia hc = new HttpConnectionMangia(
                        myActivity, "POST", "https://food-log.example/API/mangia.php");
                response = hc.Connection(sharedPrefObject.getUDID(),
                        sharedPrefObject.getPassword(),
                        sharedPrefObject.getEmail(),
                        sharedPrefObject.getSessionKey(), json);

                MySystemUtils.stampaMessaggioSullaConsole("SALVA DATI CODA ID " + m.getIdPietanza());

              // A reply that is not JSON, or lacks "risposta", throws here and leaves the dish in
              // the queue.
              JSONObject risposta = new JSONObject(response);
              String esito = risposta.getString("risposta");
                if (esito.equals("true")) {
                    MySystemUtils.stampaMessaggioSullaConsole("INFO_DB La pietanza \ufffd stata mandata al server ");
                    // A separate helper is opened and closed for each successful deletion.
                    DatabaseHelper db = new DatabaseHelper(myActivity);
                    db.eliminaPietanzaDallaCoda(m);
                    db.close();
                }




            } catch (Exception e) {
                System.out.println("Errore nel SQL in diarioActivity");
                e.printStackTrace();
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        
    }
}
