package diario.alimentare.dieta;

import diario.alimentare.diario.Item;

/**
 * A list row for one dish of the diet with the grams suggested by the dietitian; isSection is
 * always false.
 */
public class EntryItem implements Item {

	/**
	 * Kept with the row but not drawn by EntryAdapter.
	 */
	public final String id;
	public final String nome;
	public final String grammi;

	public EntryItem(String id, String nome, String grammi) {
		this.id = id;
		this.nome = nome;
		this.grammi = grammi;
	}

	@Override
	public boolean isSection() {
		return false;
	}

}
