package diario;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import diario.alimentare.login.Login;
import diario.stub.ServerStub;
import food.diary.R;

/**
 * Base dei test dei lavori dell'app: il sostituto del server su 127.0.0.1, indicato all'app con
 * diario.server, e il dispositivo in linea.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaConServer {

	protected ServerStub server;

	@Before
	public void avviaServer() throws Exception {
		// Port 0 lets the system choose a free port.
		server = ServerStub.avvia(0);
		// Must be set before any activity starts, because the app reads diario.server when it
		// connects.
		System.setProperty("diario.server", server.indirizzo());
		// Every test starts online; tests call inLinea(false) to go offline.
		inLinea(true);
	}

	@After
	public void fermaServer() {
		// Cleared so a later test never reaches a server that has been stopped.
		System.clearProperty("diario.server");
		server.ferma();
	}

	protected static void inLinea(boolean connesso) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees "no connection".
		shadowOf(cm).setActiveNetworkInfo(connesso ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Il server non risponde: l'app chiama una porta dove nessuno ascolta. */
	protected static void irraggiungibile() throws IOException {
		// The port is bound and then released when the try block ends, so nothing listens on it
		// and connections fail.
		try (ServerSocket libera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("diario.server", "http://127.0.0.1:" + libera.getLocalPort());
		}
	}

	/** Dal Login dell'app entra con un utente del server e restituisce la schermata aperta (Home). */
	protected static Activity entra(String email, String password) throws InterruptedException {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.editText1)).setText(email);
		((EditText) login.findViewById(R.id.editText2)).setText(password);
		login.findViewById(R.id.button1).performClick();
		return prossima(login);
	}

	/** Tocca la voce del menu laterale e avvia la schermata che apre. */
	protected static Activity dalMenu(Activity da, String voce) throws InterruptedException {
		ExpandableListView menu = (ExpandableListView) da.findViewById(R.id.left_drawer);
		ExpandableListAdapter a = menu.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++)
			for (int f = 0; f < a.getChildrenCount(g); f++)
				if (a.getChild(g, f).toString().contains("=" + voce + "}")) {
					// The group is expanded first so the child has a flat list position to click.
					menu.expandGroup(g);
					menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, f)), 0);
				}
		return prossima(da);
	}

	/** La posizione della riga dell'elenco la cui voce ha quel "nome" (-1 se non c'e'). */
	protected static int riga(ListView elenco, String nome) {
		for (int i = 0; i < elenco.getAdapter().getCount(); i++)
			if (elenco.getAdapter().getItem(i) instanceof Map && nome.equals(((Map<?, ?>) elenco.getAdapter().getItem(i)).get("nome")))
				return i;
		return -1;
	}

	/** Aspetta che l'activity ne apra un'altra e la avvia. */
	protected static Activity prossima(Activity da) throws InterruptedException {
		// peek leaves the intent in place. getNext then consumes it, so the next call sees the
		// following start.
		aspetta(() -> shadowOf(da).peekNextStartedActivity() != null);
		Intent i = shadowOf(da).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Fa girare il thread principale finche' la condizione vale (i task asincroni usano thread veri). */
	protected static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		// 15 s deadline. Results from async tasks are posted to the main looper, so it is idled
		// every 20 ms.
		long fine = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fine) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		// Fails instead of hanging when the condition never holds.
		throw new AssertionError("condizione non raggiunta in tempo");
	}

}
