package diario.alimentare.alimento_confezionato;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import diario.alimentare.utente.Utente;
import diario.alimentare.utils.MySystemUtils;

import food.diary.R;

/***
 * CreaNuovoAlimentoConfezionatoActivity
 *
 * activity che mi permette di inserire il nome dell'alimento confezionato e la categoria cui appartiene. A seguito di questa sua compilazione
 * mi reindirizza verso l'activity che mi permette di inserirne i valori nutrizionali
 */

public class CreaNuovoAlimentoConfezionatoActivity extends Activity {

    /**
     * Kept so the listeners below can build the Intent with this activity as context.
     */
    Context _thisContext;

    /***
     * dati dell'utente, passati all'activity successiva
     */
    Utente utente;

    /**
     * campi del piatto, da utilizzare nel momento in cui l'utente avrà inserito tutti i dati richiesti
     */
    EditText nomePiattoTE;
    String nome;
    String categoria;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.crea_alimento_confezionato);
        _thisContext = this;


        // imposta titolo e colore della actionBar
        ActionBar ab = getActionBar();
        // Title and the colour #2980b9 are set in code; getActionBar() returns null if the theme
        // has no action bar.
        ab.setTitle("Crea Alimento Confezionato");
        int colore = Color.parseColor("#2980b9");

        ab.setBackgroundDrawable(new ColorDrawable(colore));
        ab.setDisplayHomeAsUpEnabled(true);

        final Button avanti = (Button) findViewById(R.id.preferitoBTN);


        Intent intent = getIntent();
        // Extra "utente"; the same key is used when forwarding it to the next activity.
        utente = (Utente) intent.getSerializableExtra("utente");


        nomePiattoTE = (EditText) findViewById(R.id.editText1);

        final Spinner spinnerCategorie = (Spinner) findViewById(R.id.spinner_categorie);
        // Disabled until the spinner reports a real category.
        avanti.setEnabled(false);
        spinnerCategorie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // finchè l'utente non ha selezionato una categoria, dal dropDOWN in alto, non li permetto di andare avanti
            @Override
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String selezione = spinnerCategorie.getSelectedItem().toString();

                // This placeholder text must match the first spinner entry exactly, or the button
                // stays enabled on it.
                if (!selezione.equals("Scegli una categoria per il tuo alimento")) {
                    avanti.setEnabled(true);
                    categoria = (String) spinnerCategorie.getSelectedItem();
                } else {
                    avanti.setEnabled(false);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Initial value is the spinner's first entry, which may be the placeholder; it is replaced
        // when the user picks a category.
        categoria = spinnerCategorie.getSelectedItem().toString();


        avanti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // prelevo il text
                nome = nomePiattoTE.getText().toString();

                // Only the empty string is rejected; a name made only of spaces passes.
                if (nome.equals("")) MySystemUtils.stampaToast(getApplicationContext(), "Inserisci un nome per il piatto");

                else if (categoria.equals("Scegli una categoria")) MySystemUtils.stampaToast(getApplicationContext(), "Inserisci una categoria");

                else {
                    // Extras "utente", "nomePiatto" and "categoria" are the keys the next activity
                    // reads.
                    Intent i = new Intent(_thisContext, InserisciValoriNutrizionaliAlimentoConfezionatoActivity.class);
                    i.putExtra("utente", utente);
                    i.putExtra("nomePiatto", nome);
                    i.putExtra("categoria", categoria);
                    startActivity(i);
                    // finish() removes this screen, so Back from the next activity does not return
                    // here.
                    finish();
                }
            }
        });
    }


    /***
     * gestisce il tasto home della ActionBar, tornando indietro
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button acts like Back instead of opening a parent activity.
                super.onBackPressed();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
