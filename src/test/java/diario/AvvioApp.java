package diario;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Avvio dell'app (esempio del README, non un test): l'activity MAIN/LAUNCHER del manifest, su un
 * dispositivo in linea, con il sostituto del server; stampa quello che lo schermo mostra, poi
 * entra con un utente del server (-Davvio.email, -Davvio.password) e stampa la schermata che segue.
 */
public class AvvioApp extends ProvaConServer {

	@Test
	public void avvia() throws Exception {
		Intent avvio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolves whichever activity the manifest marks MAIN/LAUNCHER; if none does, ri is null
		// and the test fails here.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(avvio, 0);
		// The class is loaded by name, so the test follows the manifest instead of naming the
		// login activity.
		Activity login = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), avvio)
				.setup().get();
		stampa(login);

		((EditText) login.findViewById(food.diary.R.id.editText1))
				.setText(System.getProperty("avvio.email", "mario.rossi@example.it"));
		((EditText) login.findViewById(food.diary.R.id.editText2))
				.setText(System.getProperty("avvio.password", "password1"));
		// The email and password set above default to a stub user unless -Davvio.email and
		// -Davvio.password are given.
		login.findViewById(food.diary.R.id.button1).performClick();
		Activity schermata = prossima(login);
		// The pause lets the new screen's background work run; aspetta(() -> true) then drains the
		// main looper once.
		Thread.sleep(1500);
		aspetta(() -> true);
		stampa(schermata);
	}

	private static void stampa(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName() + ": " + a.getTitle());
		stampa(a.getWindow().getDecorView());
	}

	private static void stampa(View v) {
		// Hidden views and everything under them are skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty text falls back to the hint; the leading "" + turns a CharSequence hint
			// into a String.
			String testo = t.getText().length() > 0 ? t.getText().toString() : "" + (t.getHint() == null ? "" : t.getHint());
			if (testo.length() > 0) {
				// Newlines are flattened so each view prints on one line.
				System.out.println("  " + v.getClass().getSimpleName() + ": " + testo.replace('\n', ' '));
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				stampa(((ViewGroup) v).getChildAt(i));
			}
		}
	}

}
