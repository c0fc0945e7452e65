package diario.alimentare.dieta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import diario.alimentare.diario.Item;
import diario.alimentare.diario.SectionItem;

import food.diary.R;

import java.util.ArrayList;

/**
 * Draws the diet list: a header row for each SectionItem and a row with name and grams for each
 * EntryItem.
 */
public class EntryAdapter extends ArrayAdapter<Item> {

	private LayoutInflater vi;

	public EntryAdapter(Context context, ArrayList<Item> items) {
		// Resource 0 because getView inflates its own layouts.
		super(context, 0, items);
		vi = LayoutInflater.from(context);
	}

	// Header rows cannot be tapped, so the click listener only receives EntryItem rows.
	@Override
	public boolean isEnabled(int position) {
		return !getItem(position).isSection();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row on every call; convertView is not reused.
		View v;
		Item i = getItem(position);
		if (i.isSection()) {
			SectionItem si = (SectionItem) i;
			v = vi.inflate(R.layout.list_item_section, parent, false);
			TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
			sectionView.setText(si.getTitle());
		}
		else {
			// Any non-section Item must be this package's EntryItem. The diary's EntryItem here
			// throws ClassCastException.
			EntryItem ei = (EntryItem) i;
			v = vi.inflate(R.layout.list_item_entry, parent, false);
			TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
			TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);
			title.setText(ei.nome);
			// grammi "150" shows as "150 gr.".
			subtitle.setText(ei.grammi + " gr.");
		}
		return v;
	}

}
