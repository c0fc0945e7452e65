/*
 * Three static helpers read the province_regioni string array, where each entry holds a region and
 * a province separated by a pipe. Each returns a sorted list without duplicates: every region,
 * every province, or the provinces of one region.
 */
package diario.alimentare.nutrizionista;

import android.content.Context;

import food.diary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ProvinciaUtil {
    public static ArrayList<String> listaRegioni(Context c) {
        ArrayList<String> ris = new ArrayList<>();
        String[] regioni_province = c.getResources().getStringArray(R.array.province_regioni);
        for (String l : regioni_province) {
            // The class "[|]" matches a literal pipe, since a bare "|" in a regex is an
            // alternation; an entry without a pipe leaves split[1] out of range.
            String[] split = l.split("[|]");
            String reg = split[0];
            String pr = split[1];
            System.out.println("PR/REG " + l + " -- "+ pr +" -- " + reg +
                    Arrays.toString(split));
            // contains keeps each region once; for example, entries "Abruzzo|Chieti" and
            // "Abruzzo|Pescara" add "Abruzzo" only once.
            if (!ris.contains(reg)){
                ris.add(reg);
            }
        }
        Collections.sort(ris);
        return ris;
    }
    public static ArrayList<String> listaProvince(Context c) {
        ArrayList<String> ris = new ArrayList<>();
        String[] regioni_province = c.getResources().getStringArray(R.array.province_regioni);
        for (String l : regioni_province) {
            String[] split = l.split("[|]");
            String reg = split[0];
            String pr = split[1];
            if (!ris.contains(pr)){
                ris.add(pr);
            }
        }
        Collections.sort(ris);
        return ris;
    }

    public static ArrayList<String> listaProvincePerRegione(Context c, String regione) {
        ArrayList<String> ris = new ArrayList<>();
        String[] regioni_province = c.getResources().getStringArray(R.array.province_regioni);
        for (String l : regioni_province) {
            String[] split = l.split("[|]");
            String reg = split[0];
            String pr = split[1];
            if (!ris.contains(reg)) {
                // The region is matched ignoring case, so "abruzzo" selects the entries stored
                // under "Abruzzo".
                if(regione.equalsIgnoreCase(reg)) {
                    ris.add(pr);
                }
            }
        }
        Collections.sort(ris);
        return ris;
    }
}
