package diario;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import diario.stub.ServerStub;

/**
 * Base dei test dei lavori dell'app: il sostituto del server su 127.0.0.1, indicato all'app con
 * diario.server, e il dispositivo in linea.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ProvaConServer {

	protected ServerStub server;

	@Before
	public void avviaServer() throws Exception {
		server = ServerStub.avvia(0);
		System.setProperty("diario.server", server.indirizzo());
		inLinea(true);
	}

	@After
	public void fermaServer() {
		System.clearProperty("diario.server");
		server.ferma();
	}

	protected static void inLinea(boolean connesso) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connesso ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Fa girare il thread principale finche' la condizione vale (i task asincroni usano thread veri). */
	protected static void aspetta(BooleanSupplier condizione) throws InterruptedException {
		long fine = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fine) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condizione.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condizione non raggiunta in tempo");
	}

}
