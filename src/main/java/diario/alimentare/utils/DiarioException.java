/*
 * A checked exception for the diario.alimentare code; its constructors pass a message, a cause,
 * both, or nothing to Exception.
 */
package diario.alimentare.utils;

public class DiarioException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiarioException() {
	}

	public DiarioException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DiarioException(String detailMessage) {
		super(detailMessage);
	}

	public DiarioException(Throwable throwable) {
		super(throwable);
	}
}
