/*
 * List row for one eaten dish that copies the name, the grams with a " gr." suffix, the id and the
 * calories from a PietanzaMangiata; it is never a section row.
 */
package diario.alimentare.diario;

public class EntryItem implements Item {

	public final PietanzaMangiata pietanza;
	public final String title;
	public final String subtitle;
	public final String id;
	public final String calorie;
	public boolean eliminato = false;

	public EntryItem(PietanzaMangiata pietanza) {
		this.pietanza = pietanza;
		this.title = pietanza.getNome();
		this.subtitle = pietanza.getGrammi() + " gr.";
		this.id = pietanza.getIdPietanza();
		calorie = pietanza.getCalorie();
		// True only when the dish's flag string is exactly "1".
		eliminato = pietanza.getEliminato().equals("1");
	}

	@Override
	public boolean isSection() {
		return false;
	}

	@Override
	public String toString() {
		return String.format("EntryItem [pietanza=%s]", pietanza);
	}

}
