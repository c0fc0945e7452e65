package diario.alimentare.diario;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import food.diary.R;

import java.util.ArrayList;

/**
 * Draws a diary day: a header row for each SectionItem and a row with name, grams and calories
 * for each EntryItem; a deleted dish is struck through.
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
		// A fresh row is inflated on every call and convertView is never reused, so a deleted
		// row's strike-through cannot carry over to another dish.
		View v;
		Item i = getItem(position);
		if (i.isSection()) {
			v = vi.inflate(R.layout.list_item_section, parent, false);
			TextView sectionView = (TextView) v.findViewById(R.id.list_item_section_text);
			sectionView.setText(((SectionItem) i).getTitle());
		} else {
			EntryItem ei = (EntryItem) i;
			v = vi.inflate(R.layout.list_item_entry, parent, false);
			TextView title = (TextView) v.findViewById(R.id.list_item_entry_title);
			TextView subtitle = (TextView) v.findViewById(R.id.list_item_entry_summary);
			title.setText(ei.title);
			if (ei.eliminato) {
				// OR keeps the paint flags the title already has.
				title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// Struck-through rows still show grams and calories, with "(eliminata)" added.
				subtitle.setText(ei.subtitle + " - " + ei.calorie + " cal. (eliminata)");
			} else {
				subtitle.setText(ei.subtitle + " - " + ei.calorie + " cal.");
			}
		}
		return v;
	}

}
