package diario.alimentare.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.DateAsXAxisLabelFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.DataPointInterface;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.jjoe64.graphview.series.OnDataPointTapListener;
import com.jjoe64.graphview.series.Series;

import diario.alimentare.command.BasicMenuActivity;
import diario.alimentare.connessione.HttpConnection;
import diario.shared_pref.MySharedPref;
import diario.shared_pref.SharedPrefObject;

import food.diary.R;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen showing a seven-day calorie line graph that also requests chart data from the server.
 */
public class GraficiActivity extends BasicMenuActivity {

	Context _thisContext;
	SharedPrefObject sharedPrefObject;
	String response;
	/**
	 * Kept as a field so the tap listener and later updates refer to the same series.
	 */
	LineGraphSeries<DataPoint> series;

	@Override
	protected void onCreateComplete(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreateLayout(Bundle savedInstanceState) {
		setContentView(R.layout.grafici);
		_thisContext = this;
		sharedPrefObject = MySharedPref.getSharedPrefObject(_thisContext);

		// The request runs in the background; onPostExecute puts the user's kcal on the points below.
		new RetrieveKcal().execute();
		// Each step moves back one day from now, so d1 is today and d7 is six days ago; every date
		// keeps the current time of day.
		Calendar calendar = Calendar.getInstance();
		
		// oggi
		Date d1 = calendar.getTime();
		
		// ieri
		calendar.add(Calendar.DATE, -1);
		Date d2 = calendar.getTime();
		
		// l'altro ieri
		calendar.add(Calendar.DATE, -1);
		Date d3 = calendar.getTime();
		
		// 3 giorni fa
		calendar.add(Calendar.DATE, -1);
		Date d4 = calendar.getTime();
		
		// 4 giorni fa
		calendar.add(Calendar.DATE, -1);
		Date d5 = calendar.getTime();
		
		// 5 giorni fa
		calendar.add(Calendar.DATE, -1);
		Date d6 = calendar.getTime();
		
		// 6 giorni fa
		calendar.add(Calendar.DATE, -1);
		Date d7 = calendar.getTime();
		
		GraphView graph = (GraphView) findViewById(R.id.graph);
		// Points must be in ascending x order for LineGraphSeries, hence oldest date first; the y
		// values are sample numbers until the server's answer arrives.
		series = new LineGraphSeries<DataPoint>(new DataPoint[] {
				new DataPoint(d7, 1),  // 6 giorni fa
				new DataPoint(d6, 2), // 5 giorni fa
				new DataPoint(d5, 3), // 4 giorni fa 
				new DataPoint(d4, 1), // 3 giorni fa 
				new DataPoint(d3, 1), // 2 giorni fa 
				new DataPoint(d2, 3), 
				new DataPoint(d1, 6)
				});
		graph.addSeries(series);
		
		// set date label formatter
		graph.getGridLabelRenderer().setLabelFormatter(new DateAsXAxisLabelFormatter(this));
		// With only three horizontal labels, not every one of the seven days is labelled.
		graph.getGridLabelRenderer().setNumHorizontalLabels(3);

		// set manual x bounds to have nice steps
		graph.getViewport().setMinX(d7.getTime());
		graph.getViewport().setMaxX(d1.getTime());
		graph.getViewport().setXAxisBoundsManual(true);
		
		series.setOnDataPointTapListener(new OnDataPointTapListener() {
            @Override
            public void onTap(Series series, DataPointInterface dataPoint) {
            	// The x value is the date in milliseconds, as DataPoint stores it as a double, so
            	// the cast back to long recovers it.
            	long d = (long) dataPoint.getX();
                Date s =new Date(d);
                Timestamp t = new Timestamp(d);
                Date da = new Date(t.getTime());
                Calendar gregorianCalendar = GregorianCalendar.getInstance();
                gregorianCalendar.setTime(da);
                int day = gregorianCalendar.get(Calendar.DATE);
                // The y value is cast to int, so any fractional part is dropped in the message.
                int number = (int)dataPoint.getY();
                String monthName = gregorianCalendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
                gregorianCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                
                Log.i("giorno", s.toString());
                
                Toast.makeText(_thisContext, "Data: "+day+" "+monthName+". Assunte: "+ number+" calorie.", Toast.LENGTH_SHORT).show();
            }
        });
	}

	/**
	 * Sends the POST with the stored credentials; on failure the exception is printed and the
	 * previous response value is returned.
	 */
	public class RetrieveKcal extends AsyncTask<String, Integer, String> {

		// pre-Excute
		protected void onPreExecute() {

		}

		// do in background
		@Override
		protected String doInBackground(String... params) {

			// An empty JSON body: the request carries only the credential fields.
			JSONObject json = new JSONObject();
			try {

				HttpConnection hc = new HttpConnection(_thisContext, "POST",
						"https://api.example/API/grafici.php");
				// invia la richiesta con UDID, password, email e chiave di sessione
				response = hc.Connection(
						sharedPrefObject.getUDID(),
						sharedPrefObject.getPassword(),
						sharedPrefObject.getEmail(),
						sharedPrefObject.getSessionKey(), 
						json);
			} catch (Exception e) {
				e.printStackTrace();

			}
			return response;
		}

		// post-Excute
		protected void onPostExecute(String result) {
			// Senza una risposta valida il grafico resta com'e'
			if (MySystemUtils.isJSONValid(result)) {
				try {
					JSONObject risposta = new JSONObject(result);
					if (risposta.getString("risposta").equals("true")) {
						// le kcal dei 7 giorni, dal piu' vecchio a oggi, sulle stesse date (d7 ... d1)
						JSONArray kcal = risposta.getJSONArray("kcal");
						Iterator<DataPoint> punti = series.getValues(series.getLowestValueX(), series.getHighestValueX());
						DataPoint[] giorni = new DataPoint[7];
						for (int i = 0; i < giorni.length; i++) {
							giorni[i] = new DataPoint(punti.next().getX(), kcal.getJSONObject(i).getDouble("kcal"));
						}
						series.resetData(giorni);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
