/*
 * The unchecked counterpart of DiarioException, so callers need not declare it; its constructors
 * pass message and cause to RuntimeException unchanged.
 */
package diario.alimentare.utils;

public class DiarioRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DiarioRuntimeException() {
	}

	public DiarioRuntimeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DiarioRuntimeException(String detailMessage) {
		super(detailMessage);
	}

	public DiarioRuntimeException(Throwable throwable) {
		super(throwable);
	}
	
}
