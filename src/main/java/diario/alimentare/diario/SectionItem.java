package diario.alimentare.diario;

/**
 * A list row that heads a meal slot; isSection is always true. Also used by the diet list.
 */
public class SectionItem implements Item {

	private final String title;

	public SectionItem(String title) {
		// Shown as is; the diary adds three leading spaces itself.
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public boolean isSection() {
		return true;
	}

}
