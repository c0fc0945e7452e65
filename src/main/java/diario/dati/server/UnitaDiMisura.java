package diario.dati.server;

import java.io.Serializable;

/**
 * Classe serializzabile che rappresenta un'unita' di misura.<br>
 * Contiene un nome, un valore numerico e l'id dell'immagine che l'interfaccia grafica dovrebbe visualizzare.
 *
 */
public class UnitaDiMisura implements Serializable{

	private static final long serialVersionUID = 1L;

	private int imageId;
	private String nome;
	/**
	 * Boxed value, so it can be null when it is never set.
	 */
	private Float valore;

	/**
	 * Get method
	 * @return the imageId
	 */
	public int getImageId() {
		return imageId;
	}
	/**
	 * @param imageId the imageId to set
	 */
	public void setImageId(int imageId) {
		this.imageId = imageId;
	}
	/**
	 * Get method
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * Get method
	 * @return the valore
	 */
	public Float getValore() {
		return valore;
	}
	/**
	 * @param valore the valore to set
	 */
	public void setValore(Float valore) {
		this.valore = valore;
	}
	@Override
	public String toString() {
		return String.format("UnitaDiMisura [nome=%s, valore=%s, imageId=%s]",
				nome, valore, imageId);
	}
}
