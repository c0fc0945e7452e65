/*
 * Shows the patient's diet as a list of dishes grouped by time-of-day slot, with buttons for
 * substitutions and tips and a screen for buying a diet. When the device is online, it reads the
 * stored user from DatabaseHelper; if a dietologist id is set, it runs DietaTask. DietaTask posts
 * the saved credentials to the server, stores the returned kcal and macro percentages on the user,
 * merges the per-slot dish arrays and hands them to the application object, then reads the
 * suggested dishes back to build the list. Offline, the same list is built straight from the
 * suggestions the application object already holds. Both paths fill the shared items list in the
 * fixed order Notturno, Colazione, Spuntino, Pranzo, Merenda, Cena, Dopo Cena, and any path that
 * finds no dietologist switches to the purchase layout.
 */
package diario.alimentare.dieta;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.connessione.HttpConnection;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.diario.Item;
import diario.alimentare.diario.SectionItem;
import diario.alimentare.mangia.MangiaActivity;
import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;
import diario.dati.server.DietaObject;
import diario.dati.server.ElencoCompletoPietanze;
import diario.dati.server.Pietanza;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the substitutions, tips and purchase buttons. The view fields
 * are bound in onCreateLayout and later written by DietaTask.onPostExecute, which runs on the UI
 * thread.
 */
public class DietaPazienteActivity extends BasicMenuActivity implements View.OnClickListener {

    /**
     * Static so that newInstance can set it without an instance.
     */
    static Context _thisContext;

    /**
     * Opened and closed around each read or update of the stored user, so no helper is left open
     * between steps.
     */
    DatabaseHelper database;
    Button buyDieta;
    Activity _thisActivity;

    TextView titoloDieta;
    TextView sottotitoloDIeta;
    TextView dataAcquistoDieta;
    Button sostituzioniBtn;
    Button consigliBtn;
    ProgressBar progress;
    TextView msgNoDieta;

    /**
     * The locally stored user. Its dietologist id decides whether the diet is loaded or the
     * purchase screen is shown, and DietaTask writes the server's kcal and macro values back into
     * it.
     */
    Utente utente;

    /**
     * Rows for the list adapter: one SectionItem header per non-empty slot, followed by one
     * EntryItem per dish. It is cleared before each rebuild so a second load does not append to
     * the first.
     */
    ArrayList<Item> items;
    ListView listPietanzeDieta;
    /**
     * Suggested dishes read from the application object. Each carries a slot name, a dish id as
     * text and the grams suggested for it.
     */
    ArrayList<DietaObject> pietanzeSuggerite;


    /**
     * Builds the activity object with a plain constructor and stores c in the static field, which
     * is shared by every instance of the class.
     */
    public static DietaPazienteActivity newInstance(Context c){
        DietaPazienteActivity f = new DietaPazienteActivity();
        _thisContext = c;
        return f;
    }


    @Override
    protected void onCreateLayout(Bundle savedInstanceState) {

        // The diet layout is set first so the views below can be looked up. The paths that find no
        // dietologist later replace it with the purchase layout.
        setContentView(R.layout.valori_ideali_layout);

        msgNoDieta = (TextView) findViewById(R.id.msg);
        _thisActivity = this;

        titoloDieta = (TextView) findViewById(R.id.titoloCalorie);
        sottotitoloDIeta = (TextView) findViewById(R.id.sottotitoloValoriNutrizionali);
        dataAcquistoDieta = (TextView) findViewById(R.id.inizioDieta);
        listPietanzeDieta = (ListView) findViewById(R.id.list);
        sostituzioniBtn = (Button) findViewById(R.id.sostituzioniBTN);
        consigliBtn = (Button) findViewById(R.id.consigliBTN);
        sostituzioniBtn.setOnClickListener(this);
        consigliBtn.setOnClickListener(this);
        // Created here before either path fills it, so both the offline build and DietaTask can
        // clear and reuse the same list.
        items = new ArrayList<>();

        listPietanzeDieta.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dish rows are EntryItem objects; the tapped dish's id is passed to
                // MangiaActivity under the extra key id_pietanza.
                EntryItem ei = (EntryItem) parent.getItemAtPosition(position);
                Intent i = new Intent(_thisActivity, MangiaActivity.class);
                i.putExtra("id_pietanza", ei.id);
                startActivity(i);
            }
        });

        // Online, the server is asked for the current diet. Offline, the list is built from what
        // the application object already holds, with no network call.
        if (MySystemUtils.isConnected(_thisActivity)) {

            database = new DatabaseHelper(getApplicationContext());
            utente = database.getUtente();
            System.out.println(utente.toString());
            database.close();

            // Either "sconosciuto" or "0" means no dietologist is assigned. In that case the
            // purchase description replaces the diet layout, only its buy button is wired, and no
            // request is made.
            if (utente.getIdDietologo().equals("sconosciuto") || utente.getIdDietologo().equals("0")) {
                setContentView(R.layout.descrizione_acquista_dieta);
                buyDieta = (Button) findViewById(R.id.buy_dieta);
                buyDieta.setOnClickListener(this);
            } else {
                // Runs the request off the UI thread. The list is filled later in onPostExecute,
                // so right after this call the screen still shows the empty diet layout.
                new DietaTask().execute();
            }

        }
        else{
            // The cast requires the application object to be an ElencoCompletoPietanze; otherwise
            // a ClassCastException is thrown here.
            pietanzeSuggerite = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getElencoPietanzeSuggeriteNellaDieta();

            if (pietanzeSuggerite.size() > 0) {

                // Clearing keeps the rows from doubling if the list already had entries.
                items.clear();

                // One bucket per slot. The buckets are emitted in a fixed order afterwards, so the
                // list order comes from the slot and not from the order of the suggestions.
                ArrayList<Pietanza> arrayNotturno = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arraySpuntino = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arrayMerenda = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arrayPranzo = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arrayColazione = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arrayCena = new ArrayList<Pietanza>();
                ArrayList<Pietanza> arrayDopoCena = new ArrayList<Pietanza>();
                Pietanza p;

                // Each suggestion is matched to one of seven slot names by exact, case-sensitive
                // comparison; a slot name that matches none is skipped silently. For example,
                // suggestions (pranzo, "12") then (colazione, "7") produce Colazione with dish 7
                // before Pranzo with dish 12.
                for(int i=0;i<pietanzeSuggerite.size();i++){
                    if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("notturno")) {
                        // The id text goes through Integer.parseInt, so a non-numeric id throws
                        // NumberFormatException. The full dish comes from the application object's
                        // lookup by that number, and the suggestion's grams are set on it before
                        // it joins the bucket.
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayNotturno.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("colazione")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayColazione.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("spuntino")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arraySpuntino.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("pranzo")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayPranzo.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("merenda")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayMerenda.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("cena")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayCena.add(p);

                    }
                    else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("dopocena")) {
                        p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                        p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                        arrayDopoCena.add(p);
                    }
                }

                // A header is added only for a slot that has dishes, so empty slots leave no
                // title; the header text has three leading spaces as indentation. Each EntryItem
                // gets the dish id as text, the dish name and the suggested grams.
                if(arrayNotturno.size()>0){
                    items.add(new SectionItem("   Notturno"));
                    for(int j=0;j<arrayNotturno.size();j++)
                        items.add(new EntryItem(arrayNotturno.get(j).getId().toString(),arrayNotturno.get(j).getNome(),arrayNotturno.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arrayColazione.size()>0){
                    items.add(new SectionItem("   Colazione"));
                    for(int j=0;j<arrayColazione.size();j++)
                        items.add(new EntryItem(arrayColazione.get(j).getId().toString(),arrayColazione.get(j).getNome(),arrayColazione.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arraySpuntino.size()>0){
                    items.add(new SectionItem("   Spuntino"));
                    for(int j=0;j<arraySpuntino.size();j++)
                        items.add(new EntryItem(arraySpuntino.get(j).getId().toString(),arraySpuntino.get(j).getNome(),arraySpuntino.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arrayPranzo.size()>0){
                    items.add(new SectionItem("   Pranzo"));
                    for(int j=0;j<arrayPranzo.size();j++)
                        items.add(new EntryItem(arrayPranzo.get(j).getId().toString(),arrayPranzo.get(j).getNome(),arrayPranzo.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arrayMerenda.size()>0){
                    items.add(new SectionItem("   Merenda"));
                    for(int j=0;j<arrayMerenda.size();j++)
                        items.add(new EntryItem(arrayMerenda.get(j).getId().toString(),arrayMerenda.get(j).getNome(),arrayMerenda.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arrayCena.size()>0){
                    items.add(new SectionItem("   Cena"));
                    for(int j=0;j<arrayCena.size();j++)
                        items.add(new EntryItem(arrayCena.get(j).getId().toString(),arrayCena.get(j).getNome(),arrayCena.get(j).getGrammiSuggeritiDalDietologo()));
                }
                if(arrayDopoCena.size()>0){
                    items.add(new SectionItem("   Dopo Cena"));
                    for(int j=0;j<arrayDopoCena.size();j++)
                        items.add(new EntryItem(arrayDopoCena.get(j).getId().toString(),arrayDopoCena.get(j).getNome(),arrayDopoCena.get(j).getGrammiSuggeritiDalDietologo()));
                }
                // A new adapter is set on every build rather than updating an existing one.
                EntryAdapter adapter = new EntryAdapter(_thisActivity, items);
                listPietanzeDieta.setAdapter(adapter);

            }
            else{
                // With no cached suggestions, the stored user decides what to show. The same two
                // dietologist ids as the online path mean no diet was bought.
                database = new DatabaseHelper(getApplicationContext());
                utente = database.getUtente();
                database.close();

                if (utente.getIdDietologo().equals("sconosciuto") || utente.getIdDietologo().equals("0")) {
                    setContentView(R.layout.descrizione_acquista_dieta);
                    buyDieta = (Button) findViewById(R.id.buy_dieta);
                    buyDieta.setOnClickListener(this);
                } else {
                    // A dietologist is assigned but no dishes are cached offline, so only this
                    // message explains the empty list.
                    msgNoDieta.setText("Il tuo nutrizionista ancora non ha elaborato una dieta.");
                }
            }
        }
    }


    @Override
    protected void onCreateComplete(Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View v) {

        // Dispatches on view id. The three ids come from two layouts, so only the buttons of the
        // layout currently shown can fire.
        switch (v.getId()) {

            // Opens the personal data check for buying a diet and finishes this activity, so Back
            // from there does not return to it.
            case R.id.buy_dieta:
                Intent i = new Intent(_thisActivity, VerificaDatiPersonaliActivity.class);
                startActivity(i);
                this.finish();
                break;

            // Substitutions and tips open on top of this screen without finishing it, so Back
            // returns to the diet.
            case R.id.sostituzioniBTN:
                Intent sostituzioniIntent = new Intent(_thisActivity, SostituzioniActivity.class);
                startActivity(sostituzioniIntent);
                break;

            case R.id.consigliBTN:
                Intent consigliIntent = new Intent(_thisActivity, ConsigliActivity.class);
                startActivity(consigliIntent);
                break;

            default:
                break;
        }
    }


    /**
     * Fetches the diet from the server. onPreExecute shows a progress dialog, doInBackground
     * performs the POST off the UI thread, and onPostExecute dismisses the dialog, parses the
     * reply and updates the user, the header views and the list. As an inner class, it reads and
     * writes the activity's fields directly.
     */
    public class DietaTask extends AsyncTask<String, Integer, String> {

        /**
         * Stays null when the request throws, since the exception is only printed.
         */
        String response = null;
        public ProgressDialog dialog;
        /**
         * Holds the saved UDID, password, email and session key sent with the request.
         */
        SharedPrefObject sharedPrefObject;

        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the background work starts. onPostExecute dismisses
            // it first, so it closes on every outcome, including a bad reply.
            dialog = new ProgressDialog(_thisActivity);
            dialog.setTitle("Caricamento dieta");
            dialog.setMessage("Attendi qualche istante...");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // The request body is an empty JSON object; the user is identified only by the
            // credentials passed to Connection.
            JSONObject json = new JSONObject();

            try {
                sharedPrefObject = MySharedPref.getSharedPrefObject(_thisActivity);
                HttpConnection hc = new HttpConnection(_thisActivity,
                        "POST", "https://api-host.example/API/dieta.php");
                // Connection receives the UDID, password, email, session key and body in this
                // order, and its returned text becomes the task result.
                response = hc.Connection(sharedPrefObject.getUDID(), sharedPrefObject.getPassword(),
                        sharedPrefObject.getEmail(), sharedPrefObject.getSessionKey(), json);
            } catch (Exception e) {
                // Any failure, including one while reading the shared preferences, is printed and
                // swallowed. response is left unchanged, and onPostExecute deals with whatever it
                // holds.
                e.printStackTrace();
            }

            Log.i("Dieta", "Dieta");
            // Returns null if the request threw before a reply was assigned.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any check, so the dialog never stays up even when the method
            // returns early.
            dialog.dismiss();

            // Exit from the method when there's a connection problem to connect the server.
            if (!MySystemUtils.isJSONValid(result)) {
                // A reply that fails the JSON check shows a toast and stops here, leaving the
                // screen as it was.
                MySystemUtils.stampaToast(_thisActivity, "Errore interno al server");
                return;
            }

            String esito;

            JSONObject risposta;
            try {
                risposta = new JSONObject(result);
                // getString throws JSONException when the key risposta is absent. The catch at the
                // end then only prints it, and the screen stays on the empty diet layout.
                esito = risposta.getString("risposta");

                database = new DatabaseHelper(getApplicationContext());
                utente = database.getUtente();
                utente.toString();
                database.close();
                
                // risposta is compared as text: "true" means a diet exists, "false" means none,
                // and any other value shows the purchase screen plus a toast.
                if (esito.equals("true")) {

                    // kcal marks a reply that carries a diet; without it, only the no-diet message
                    // is shown.
                    if(risposta.has("kcal")){

                        // The user is reloaded so the new values are written onto the latest
                        // stored record.
                        database = new DatabaseHelper(getApplicationContext());
                        utente = database.getUtente();

                        // Each value is copied only when present, so a missing key keeps the
                        // stored value. The server key Lipidi is saved through setGrassi.
                        if(risposta.has("kcal")) utente.setKcal(risposta.getString("kcal"));
                        if(risposta.has("Proteine")) utente.setProteine(risposta.getString("Proteine"));
                        if(risposta.has("Lipidi")) utente.setGrassi(risposta.getString("Lipidi"));
                        if(risposta.has("Carboidrati")) utente.setCarboidrati(risposta.getString("Carboidrati"));
                        // Saving before the views are set means the stored user holds the server's
                        // values even if parsing fails further down.
                        database.updateUtente(utente);
                        database.close();

                        // Example: kcal "1800" gives the title "Dieta Personale da 1800KCal
                        // giornaliere". With Proteine "20", Lipidi "30" and Carboidrati "50", the
                        // subtitle reads "di cui: 20% pro. - 30% lip. - 50% carb.".
                        titoloDieta.setText("Dieta Personale da " + utente.getKcal() + "KCal giornaliere");
                        sottotitoloDIeta.setText("di cui: "+
                                utente.getProteine() + "% pro. - " +
                                utente.getGrassi() + "% lip. - " +
                                utente.getCarboidrati()+ "% carb."
                        );


                        // The start date is shown exactly as the server sends it, with no parsing
                        // or reformatting.
                        if(risposta.has("datainizio")) {
                            String data = risposta.getString("datainizio");
                            dataAcquistoDieta.setText("Assegnata il " + data + " con l'obbiettivo di perdere circa 0.5Kg a settimana.");
                        }
                        else{
                            dataAcquistoDieta.setText("Data di assegnazione della dieta non disponibile");
                        }
                        JSONArray notturno; // Un array per ciascuna fascia oraria in cui è divisa la giornata
                        JSONArray colazione;
                        JSONArray spuntino;
                        JSONArray pranzo;
                        JSONArray merenda;
                        JSONArray cena;
                        JSONArray dopocena;

                        // Arrivano i vettori con le pietanze (di cui abbiamo gli id) con relativa porzione, divisi per fascia oraria
                        if(risposta.has("blocchi")) {
                            System.out.println(risposta.getJSONObject("blocchi"));
                            JSONObject blocchi = risposta.getJSONObject("blocchi");

                            // Each slot starts as null so a slot missing from blocchi is skipped
                            // in the merge below.
                            notturno = null;
                            colazione = null;
                            spuntino = null;
                            pranzo = null;
                            merenda = null;
                            cena = null;
                            dopocena = null;

                            if(blocchi.has("notturno")) {
                                // The slot value is read as text and parsed again, so both a
                                // nested array and a string holding array text are accepted. Text
                                // that is not a JSON array throws JSONException, which abandons
                                // the rest of the update.
                                notturno = new JSONArray(blocchi.getString("notturno"));
                            }
                            if(blocchi.has("colazione")) {
                                colazione = new JSONArray(blocchi.getString("colazione"));
                            }
                            if(blocchi.has("spuntino")) {
                                spuntino = new JSONArray(blocchi.getString("spuntino"));
                            }
                            if(blocchi.has("pranzo")) {
                                pranzo = new JSONArray(blocchi.getString("pranzo"));
                            }
                            if(blocchi.has("merenda")) {
                                merenda = new JSONArray(blocchi.getString("merenda"));
                            }
                            if(blocchi.has("cena")) {
                                cena = new JSONArray(blocchi.getString("cena"));
                            }
                            if(blocchi.has("dopocena")) {
                                dopocena = new JSONArray(blocchi.getString("dopocena"));
                            }
                        }
                        else{
                            // Without blocchi, the header and date are already filled and this
                            // message explains the missing dishes. Returning skips the merge and
                            // leaves the list as it was.
                            msgNoDieta.setText("Il tuo nutrizionista ancora non ha elaborato una dieta.");
                            return;
                        }

                        // All slots are concatenated into one flat array in the fixed slot order.
                        // Nothing here records which slot an element came from; each element keeps
                        // only the fields the server sent.
                        JSONArray dieta = new JSONArray();

                        if(notturno!=null) {
                            for(int i=0;i<notturno.length();i++){
                                dieta.put(notturno.get(i));
                            }
                        }
                        if(colazione!=null) {
                            for(int i=0;i<colazione.length();i++){
                                dieta.put(colazione.get(i));
                            }
                        }
                        if(spuntino!=null) {
                            for(int i=0;i<spuntino.length();i++){
                                dieta.put(spuntino.get(i));
                            }
                        }
                        if(pranzo!=null) {
                            for(int i=0;i<pranzo.length();i++){
                                dieta.put(pranzo.get(i));
                            }
                        }
                        if(merenda!=null) {
                            for(int i=0;i<merenda.length();i++){
                                dieta.put(merenda.get(i));
                            }
                        }
                        if(cena!=null) {
                            for(int i=0;i<cena.length();i++){
                                dieta.put(cena.get(i));
                            }
                        }
                        if(dopocena!=null) {
                            for(int i=0;i<dopocena.length();i++){
                                dieta.put(dopocena.get(i));
                            }
                        }

                        ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).settaElencoPietanzeDieta(dieta, _thisActivity);

                        // The list is read back from the application object after it has been
                        // given the merged array. It is then grouped by slot exactly as in the
                        // offline path of onCreateLayout, so both produce the same rows for the
                        // same suggestions.
                        pietanzeSuggerite = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getElencoPietanzeSuggeriteNellaDieta();
                        // If the read-back list is empty, no rows are built and no message is set,
                        // so the list stays as it was.
                        if (pietanzeSuggerite.size() > 0) {
                            items.clear();

                            ArrayList<Pietanza> arrayNotturno = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arraySpuntino = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arrayMerenda = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arrayPranzo = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arrayColazione = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arrayCena = new ArrayList<Pietanza>();
                            ArrayList<Pietanza> arrayDopoCena = new ArrayList<Pietanza>();
                            Pietanza p;

                            // Same grouping as offline: an exact slot name match, the numeric id
                            // parsed with Integer.parseInt, and the suggestion's grams set on the
                            // looked-up dish.
                            for(int i=0;i<pietanzeSuggerite.size();i++){
                                if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("notturno")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayNotturno.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("colazione")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayColazione.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("spuntino")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arraySpuntino.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("pranzo")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayPranzo.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("merenda")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayMerenda.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("cena")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayCena.add(p);

                                }
                                else if(pietanzeSuggerite.get(i).getFasciaPietanza().equals("dopocena")) {
                                    p = ((ElencoCompletoPietanze) _thisActivity.getApplicationContext()).getPietanzaFromSparseArray(Integer.parseInt(pietanzeSuggerite.get(i).getIdPietanza()));
                                    p.setGrammiSuggeritiDalDietologo(pietanzeSuggerite.get(i).getGrammiPietanza());
                                    arrayDopoCena.add(p);
                                }
                            }

                            // Headers and rows are appended in the fixed slot order; a slot with
                            // no dishes adds nothing.
                            if(arrayNotturno.size()>0){
                                items.add(new SectionItem("   Notturno"));
                                for(int j=0;j<arrayNotturno.size();j++)
                                    items.add(new EntryItem(arrayNotturno.get(j).getId().toString(),arrayNotturno.get(j).getNome(),arrayNotturno.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arrayColazione.size()>0){
                                items.add(new SectionItem("   Colazione"));
                                for(int j=0;j<arrayColazione.size();j++)
                                    items.add(new EntryItem(arrayColazione.get(j).getId().toString(),arrayColazione.get(j).getNome(),arrayColazione.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arraySpuntino.size()>0){
                                items.add(new SectionItem("   Spuntino"));
                                for(int j=0;j<arraySpuntino.size();j++)
                                    items.add(new EntryItem(arraySpuntino.get(j).getId().toString(),arraySpuntino.get(j).getNome(),arraySpuntino.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arrayPranzo.size()>0){
                                items.add(new SectionItem("   Pranzo"));
                                for(int j=0;j<arrayPranzo.size();j++)
                                    items.add(new EntryItem(arrayPranzo.get(j).getId().toString(),arrayPranzo.get(j).getNome(),arrayPranzo.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arrayMerenda.size()>0){
                                items.add(new SectionItem("   Merenda"));
                                for(int j=0;j<arrayMerenda.size();j++)
                                    items.add(new EntryItem(arrayMerenda.get(j).getId().toString(),arrayMerenda.get(j).getNome(),arrayMerenda.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arrayCena.size()>0){
                                items.add(new SectionItem("   Cena"));
                                for(int j=0;j<arrayCena.size();j++)
                                    items.add(new EntryItem(arrayCena.get(j).getId().toString(),arrayCena.get(j).getNome(),arrayCena.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            if(arrayDopoCena.size()>0){
                                items.add(new SectionItem("   Dopo Cena"));
                                for(int j=0;j<arrayDopoCena.size();j++)
                                    items.add(new EntryItem(arrayDopoCena.get(j).getId().toString(),arrayDopoCena.get(j).getNome(),arrayDopoCena.get(j).getGrammiSuggeritiDalDietologo()));
                            }
                            // Setting a new adapter replaces whatever list was shown before the
                            // task ran.
                            EntryAdapter adapter = new EntryAdapter(_thisActivity, items);
                            listPietanzeDieta.setAdapter(adapter);

                        }

                    }
                    else{
                        // risposta was "true" but no kcal came back, so nothing is stored and only
                        // the message is shown.
                        msgNoDieta.setText("Il tuo nutrizionista ancora non ha elaborato una dieta.");
                    }

                } else if (esito.equals("false")) {// Nessuna dieta: si mostra la schermata di acquisto
                    // The listener is the outer activity, named explicitly because a plain this
                    // here would be the task.
                    setContentView(R.layout.descrizione_acquista_dieta);
                    buyDieta = (Button) findViewById(R.id.buy_dieta);
                    buyDieta.setOnClickListener(DietaPazienteActivity.this);
                } else {// Qualsiasi altro valore: schermata di acquisto e avviso "nessuna dieta disponibile"
                    setContentView(R.layout.descrizione_acquista_dieta);
                    buyDieta = (Button) findViewById(R.id.buy_dieta);
                    buyDieta.setOnClickListener(DietaPazienteActivity.this);
                    MySystemUtils.stampaToast(_thisActivity, "Nessuna dieta disponibile");
                }
            } catch (JSONException e) {
                // Any JSON error, such as a missing key or a bad slot array, stops the update at
                // that point. Values already saved to the database or set on views stay as they
                // are.
                e.printStackTrace();
            }

        }
    }
}
