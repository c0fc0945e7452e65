/*
 * Common type for list rows, where isSection separates section rows from entries such as
 * EntryItem.
 */
package diario.alimentare.diario;

public interface Item {
	
	public boolean isSection();
}
