/*
 * Pager adapter with one fragment page per diary day in the pietanze list, kept in the order the
 * callers supply. The download task creates it with the first batch and later calls
 * aggiungiPietanze to put more days in front. Each fragment receives this same list object plus
 * its position, so in-place changes to the list reach the fragments already built.
 * aggiungiPiattoMangiato adds an eaten dish to the day whose date matches, and
 * aggiornaPietanzeMangiateDeiFragment asks every fragment built so far to redraw.
 */
package diario.alimentare.diario;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import diario.alimentare.utils.DiarioRuntimeException;
import diario.alimentare.utils.MySystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;

public class DiarioActivity_SectionsPagerAdapter extends
        FragmentPagerAdapter {
    private final DiarioActivity diarioActivity;
    /**
     * Every fragment getItem has built, kept so the refresh method can reach them; nothing removes
     * entries.
     */
    private ArrayList<DiarioActivity_DummySectionFragment> allFragment = new ArrayList<DiarioActivity_DummySectionFragment>();

    /**
     * Builds a zero-padded yyyy-MM-dd key from the numbers (day 5, month 3 give a key ending
     * "-03-05") and scans the days in order. It adds the dish to the first day whose date matches
     * and returns; with no match it only shows a toast.
     */
    public void aggiungiPiattoMangiato(int gg, int mm, int aaaa, String fascia,
                                       String eliminato, String grammi, String dataMangiataEffettivamente,
                                       String nome, String proteine, String lipidi, String carboidrati,
                                       String calorie, String idPietanza) {
        Formatter fmt=new Formatter();
        // The padding must match the day dates, which getPageTitle parses with yyyy-MM-dd, or no
        // day will ever match.
        String dataSplitted = fmt.format("%04d-%02d-%02d", aaaa, mm, gg).toString();
        fmt.close();
        for (DatiPietanzeGiornaliere dpg : pietanze) {
            if (dpg.getData().equals(dataSplitted)) {
                dpg.addPietanzaMangiata(new PietanzaMangiata(fascia, eliminato,
                        grammi, dataMangiataEffettivamente, nome, proteine,
                        lipidi, carboidrati, calorie, idPietanza));
                MySystemUtils.stampaMessaggioSullaConsole("Aggiungi piatto mangiato: sta" +
                        "ta trovata la data " + gg + "/" + mm + "/" + aaaa);
                return;
            }
        }

        MySystemUtils.stampaToast(diarioActivity, "Non e' stata trovata la data " + gg + "/" + mm + "/" + aaaa);
    }

    public DiarioActivity_SectionsPagerAdapter(DiarioActivity diarioActivity,
                                               FragmentManager fm, ArrayList<DatiPietanzeGiornaliere> pietanzeGiornaliere) {
        super(fm);
        this.diarioActivity = diarioActivity;
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        pietanze = new ArrayList<DatiPietanzeGiornaliere>(pietanzeGiornaliere);
    }

    private ArrayList<DatiPietanzeGiornaliere> pietanze;

    /**
     * The new days go first, then the existing ones, rebuilt in a temporary list and copied back
     * into the same list object so fragments holding it see the change. With 7 existing days and 7
     * new ones the count becomes 14, and the old day at index 0 moves to index 7.
     * notifyDataSetChanged lets the pager read the new getCount.
     */
    public void aggiungiPietanze(
            ArrayList<DatiPietanzeGiornaliere> nuovePietanze) {
        ArrayList<DatiPietanzeGiornaliere> apppietanze = new ArrayList<DatiPietanzeGiornaliere>();
        apppietanze.addAll(nuovePietanze);
        apppietanze.addAll(pietanze);
        pietanze.clear();
        pietanze.addAll(apppietanze);
        notifyDataSetChanged();
    }

    @Override
    public DiarioActivity_DummySectionFragment getItem(int position) {
        // The fragment gets the whole shared list and its index, not a single day.
        DiarioActivity_DummySectionFragment dsf = new DiarioActivity_DummySectionFragment(
                diarioActivity, pietanze, position);
        allFragment.add(dsf);
        return dsf;
    }

    /**
     * Reaches only the fragments built through getItem since this adapter was created.
     */
    public void aggiornaPietanzeMangiateDeiFragment() {
        MySystemUtils.stampaMessaggioSullaConsole("aggiornaPietanzeMangiateDeiFragment..........");
        for (DiarioActivity_DummySectionFragment dsf : allFragment) {
            dsf.aggiornaVisualizzazionePietanzaMangiata();
        }
    }

    @Override
    public int getCount() {
        return pietanze.size();
    }

    @Override
    public String getPageTitle(int position) {
        // Stored dates are yyyy-MM-dd; a date that does not parse shows a toast and then throws
        // DiarioRuntimeException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfTitolo = new SimpleDateFormat("EEE dd-MM-yyyy");

        Date d;
        try {
            d = sdf.parse(pietanze.get(position).getData());
        } catch (ParseException e) {
            MySystemUtils.stampaToast(diarioActivity._thisContext,
                    "Errore nel formato della data");
            throw new DiarioRuntimeException(e);
        }
        // Today and yesterday (the calendar minus one day) are formatted the same way and compared
        // as strings, so the time of day does not matter. Other dates get an abbreviated weekday
        // followed by dd-MM-yyyy.
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dataoggi = format.format(today).toString();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        String dataieri = format.format(cal.getTime()).toString();

        if (dataoggi.equals(sdf.format(d))) {
            return "Oggi";
        } else if (dataieri.equals(sdf.format(d))) {
            return "Ieri";
        } else {
            return sdfTitolo.format(d);
        }
    }

    /**
     * @return the pietanze
     */
    public ArrayList<DatiPietanzeGiornaliere> getPietanze() {
        // Returns the live list, so callers change the adapter's data directly.
        return pietanze;
    }
}
