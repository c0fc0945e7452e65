/*
 * Exercises the personal values screen and the kcal chart for the seeded user mario.rossi. The
 * first test checks the ideal values computed from his profile, then changes the activity level
 * and the height and verifies that both the server record and the local database follow. The same
 * screen is then read offline, without a birth date, and with the server unreachable. The chart
 * test adds a meal for today to server.stato and recomputes the expected daily kcal from that same
 * state. It compares them with the plotted series, then taps today's point and checks the toast.
 */
package diario.alimentare.profilo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.Series;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;
import diario.ProvaConServer;
import diario.alimentare.database.DatabaseHelper;
import diario.alimentare.home.HomeActivity;
import diario.stub.Stato;
import food.diary.R;

public class ProfiloTest extends ProvaConServer {

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aggiornaIlProfiloEScegliLAttivita() throws Exception {
		Activity home = entra("mario.rossi@example.it", "password1");
		Activity profilo = dalMenu(home, "Valori Personali");
		// mario: uomo, 178 cm, polso 17.5, 82 kg
		aspetta(() -> testo(profilo, R.id.pesoIdeale).equals("Peso Ideale 71"));
		// 22.41 is 71 / 1.78², rounded to two decimals.
		assertEquals("BMI Ideale 22.41", testo(profilo, R.id.bmiIdeale));
		assertEquals("Peso Attuale 82.0", testo(profilo, R.id.pesoAttuale));
		assertEquals("Mario", testo(profilo, R.id.textView20));
		assertEquals("mario.rossi@example.it", testo(profilo, R.id.textView2));
		assertEquals("23 - Giugno - 1980", testo(profilo, R.id.button1));
		assertEquals("Poco attivo", testo(profilo, R.id.button2));

		// The activity button starts a screen for a result. The request intent is kept because
		// receiveResult needs it to hand the chosen level back to the profile.
		profilo.findViewById(R.id.button2).performClick();
		Intent richiesta = shadowOf(profilo).peekNextStartedActivity();
		Activity attivita = prossima(profilo);
		assertEquals("Molto attivo: lavoro pesante o sport intenso quasi tutti i giorni.", testo(attivita, R.id.textView2));
		// Choosing the first layout and confirming sets the result. Robolectric does not pass
		// results between activities by itself, so the test delivers it manually.
		attivita.findViewById(R.id.RelativeLayout1).performClick();
		attivita.findViewById(R.id.button1).performClick();
		shadowOf(profilo).receiveResult(richiesta, shadowOf(attivita).getResultCode(), shadowOf(attivita).getResultIntent());
		assertEquals("Molto attivo", testo(profilo, R.id.button2));

		((EditText) profilo.findViewById(R.id.editText3)).setText("180");
		profilo.findViewById(R.id.button3).performClick();
		Stato.Utente u = server.stato.utenti.get("mario.rossi@example.it");
		aspetta(() -> testo(profilo, R.id.pesoIdeale).equals("Peso Ideale 72.5"));
		// The server record keeps wrist 17.5, sex code 2 and the birth date in ISO form, and now
		// stores activity level 3 for Molto attivo.
		assertEquals("180 17.5 2 1980-06-23 3", u.altezza + " " + u.polso + " " + u.sesso + " " + u.datanascita + " " + u.attivitafisica);
		DatabaseHelper db = new DatabaseHelper(profilo);
		assertEquals("72.5 3", db.getUtente().getPesoIdeale() + " " + db.getUtente().getAttivitaFisica());
		db.close();

		((EditText) profilo.findViewById(R.id.editText3)).setText("alto");
		profilo.findViewById(R.id.button3).performClick();
		assertEquals("Riempi correttamente tutti i campi", ShadowToast.getTextOfLatestToast());

		inLinea(false);
		Activity fuori = dalMenu(home, "Valori Personali");
		assertEquals("Peso Ideale 72.5", testo(fuori, R.id.pesoIdeale));
		// Offline, the screen shows the stored values: 72.5 / 1.80² gives 22.38.
		assertEquals("BMI Ideale 22.38", testo(fuori, R.id.bmiIdeale));
		assertEquals("Molto attivo", testo(fuori, R.id.button2));
		fuori.findViewById(R.id.button3).performClick();
		assertEquals("Errore di Connessione", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void senzaDataDiNascitaESenzaServer() throws Exception {
		HomeActivity home = (HomeActivity) entra("mario.rossi@example.it", "password1");
		aspetta(() -> home.homeListView.getAdapter() != null);
		DatabaseHelper db = new DatabaseHelper(home);
		// Clearing the birth date in the local table makes the offline screen show the Inserisci
		// data prompt.
		db.getWritableDatabase().execSQL("UPDATE Utente SET DataDiNascita = NULL");
		db.close();
		inLinea(false);
		assertEquals("Inserisci data", testo(dalMenu(home, "Valori Personali"), R.id.button1));
		inLinea(true);
		// Back online but after irraggiungibile(), the test waits for the loading dialog to close
		// before saving. The save must then report Dati NON aggiornati.
		irraggiungibile();
		Activity profilo = dalMenu(home, "Valori Personali");
		aspetta(() -> !ShadowDialog.getLatestDialog().isShowing());
		((EditText) profilo.findViewById(R.id.editText3)).setText("178");
		profilo.findViewById(R.id.button3).performClick();
		aspetta(() -> "Dati NON aggiornati".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Le y dei punti della serie, dal piu' vecchio. */
	private static double[] kcal(Series<?> serie) {
		// Exactly seven points are read, in x order from lowest to highest. More points fail the
		// assertFalse; fewer make next() throw NoSuchElementException.
		double[] y = new double[7];
		Iterator<?> i = serie.getValues(serie.getLowestValueX(), serie.getHighestValueX());
		for (int g = 0; g < y.length; g++)
			y[g] = ((DataPointInterface) i.next()).getY();
		assertFalse(i.hasNext());
		return y;
	}

	@Test
	public void ilGraficoMostraLeKcalDeiSetteGiorni() throws Exception {
		Stato.Utente mario = server.stato.utenti.get("mario.rossi@example.it");
		// A 200 g lunch of pietanza 20 today changes today's total.
		server.stato.pasto(mario, server.stato.pietanze.get("20"), "Pranzo", LocalDate.now(), null, 200);
		GraphView grafico = (GraphView) dalMenu(entra("mario.rossi@example.it", "password1"), "Peso e Girovita")
				.findViewById(R.id.graph);
		Series<?> serie = grafico.getSeries().get(0);
		double[] attese = new double[7];
		for (int g = 0; g < 7; g++)
			attese[g] = server.stato.totali(mario, LocalDate.now().minusDays(6 - g))[0];
		aspetta(() -> kcal(serie)[6] != 6); // 6: il punto di partenza di oggi
		assertArrayEquals(attese, kcal(serie), 0.01);

		// tocca il punto di oggi: a destra, all'altezza delle sue kcal
		grafico.draw(new Canvas(Bitmap.createBitmap(grafico.getWidth(), grafico.getHeight(), Bitmap.Config.ARGB_8888)));
		double minY = grafico.getViewport().getMinY(false), maxY = grafico.getViewport().getMaxY(false);
		float x = grafico.getGraphContentLeft() + grafico.getGraphContentWidth();
		// Today's kcal map linearly into the content area, with maxY at the top and minY at the
		// bottom. x is the right edge, where the last point sits.
		float y = (float) (grafico.getGraphContentTop() + grafico.getGraphContentHeight() * (maxY - attese[6]) / (maxY - minY));
		long t = SystemClock.uptimeMillis();
		for (int azione : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			grafico.dispatchTouchEvent(MotionEvent.obtain(t, t, azione, x, y, 0));
		Calendar oggi = Calendar.getInstance();
		// The expected toast uses today's day of month, the short month name in the default locale
		// and the kcal truncated to an int.
		assertEquals("Data: " + oggi.get(Calendar.DATE) + " " + oggi.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
				+ ". Assunte: " + (int) attese[6] + " calorie.", ShadowToast.getTextOfLatestToast());
	}

}
