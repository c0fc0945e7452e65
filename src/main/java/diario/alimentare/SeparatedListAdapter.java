package diario.alimentare;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;

import food.diary.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SeparatedListAdapter (classe "ausiliaria")
 * <p>
 * Un adapter che permette di fornire una lista divisa in sezioni
 * <p>
 * La classe implementa una lista divisa in sezioni, ogni sezione è costituita da una categoria,
 * che funge da header della sezione e da un adapter che fornisce tutti i vari elementi
 * della categoria, che rappresentano il contenuto vero e proprio della sezione
 * <p>
 * Questo adapter utilizza un layout particolare per l'intestazione delle varie sezioni inserite
 */
public class SeparatedListAdapter extends BaseAdapter {

    /**
     * identificativo univoco per le intestazioni
     */
    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Header labels in insertion order; index n is the header of the n-th section, which getView
     * relies on to pick the header view.
     */
    public final ArrayAdapter<String> headers;

    /**
     * Mappa dei vari adapter che forniscono le diverse etichette per i vari elementi che costituiscono
     * la sezione
     */
    public final Map<String, SimpleAdapter> sections = new LinkedHashMap<String, SimpleAdapter>();

    /**
     * Costruttore della classe
     *
     * @param context contesto GUI di riferimento
     */
    public SeparatedListAdapter(Context context) {
        // Header rows are inflated from R.layout.list_header; headers.getView renders them.
        headers = new ArrayAdapter<String>(context, R.layout.list_header);
    }


    /**
     * aggiunge una nuova sezione a questo SeparatedAdapter
     *
     * @param section     intestazione della sezione
     * @param adapterImage adapter di riferimento
     */
    public void addSection(String section, SimpleAdapter adapterImage) {
        headers.add(section);
        // Reusing an existing section name replaces its adapter in the map but adds a second label
        // to headers, so the header indexes and the map order no longer match.
        sections.put(section, adapterImage);
    }

    /**
     * restituisce l'intestazione o l'elemento alla posizione indicata
     */
    public Object getItem(int position) {
        // Flat positions: each section takes one header row plus its items. Example: sections of 2
        // and 3 items give 0=header A, 1-2 items of A, 3=header B, 4-6 items of B.
        for (Object section : this.sections.keySet()) {
            SimpleAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // controllo che vada sulla intestazione
            if (position == 0)
                return section;
            // Position 0 is the header, so items start at 1 and the inner adapter is asked for
            // position-1.
            if (position < size)
                return adapter.getItem(position - 1);

            // altrimenti sottraggo
            position -= size;
        }
        // Reached only when position is past the last row, or negative after subtracting every
        // section.
        return null;
    }

    @Override
    public int getCount() {
        // conta il numero totale di elementi all'interno di tutti gli adapter
        int total = 0;
        // Counts one extra row per section for its header, so an empty section still shows a
        // header.
        for (SimpleAdapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // quanti tipi di view ci sono in tutti gli adapter, più quello delle intestazioni
        int total = 1;
        // Starts at 1 for the header type (0); each section gets its own range of type ids so
        // recycled views are never mixed between sections.
        for (SimpleAdapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Item types start at 1 because 0 is TYPE_SECTION_HEADER. Example: two sections with one
        // type each give type 1 for the first section and type 2 for the second.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            SimpleAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size)
                return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        // -1 means the position is outside all sections.
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // cliccabili solo gli elementi, non le intestazioni
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            SimpleAdapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
            {
                // sectionnum counts the sections already skipped, so it matches the header's index
                // in headers.
                return headers.getView(sectionnum, convertView, parent);
            }
            if (position < size)
                return adapter.getView(position - 1, convertView, parent);

            // altrimenti sottraggo
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the flat position itself, including header rows.
        return position;
    }
}
