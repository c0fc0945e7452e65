/*
 * Dish model kept Serializable, so the whole object, including its fasce list and UnitaDiMisura
 * entries, can go through Java serialization. Nutrient values are nullable Floats, and the amounts
 * per unit live in one list. setMisura appends a named unit with an image, and getMisura and the
 * fixed-name getters scan that list for the first exact name match. The constructor creates both
 * lists, so unit calls work on a new instance without prior setup.
 */
package diario.dati.server;

import food.diary.R;

import java.io.Serializable;
import java.util.ArrayList;

public class Pietanza implements Serializable{

	/**
	 * Fixed version id for Java serialization; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as the empty string, not null, from the constructor, and is kept as text.
	 */
	private String grammiSuggeritiDalDietologo;
	/**
	 * Categoria della pietanza
	 */
	private String categoria;


	/**
	 * Fasce  in cui compare la pietanza
	 */
	private final ArrayList<Fascia> fasce;


	/**
	 * Se la pietanza è frequente
	 */
	private boolean frequente;


	private int iconaPietanzaID; //it's an ID resource to draw

	/**
	 * An int here, while PietanzaGSON keeps Tipo_default as a String, so a value coming from it
	 * must be parsed to fit.
	 */
	private int tipoDefault;

	/**
	 * Id della pietanza, da mandare al server per il riconoscimento
	 */
	private Integer id;

	private String nome;

	/**
	 * Se la pietanza è preferita
	 */
	private boolean preferito;

	private String tipo;

	/**
	 * Boxed Floats stay null until their setter runs, so these getters can return null; the
	 * setters take a primitive float, so null can never be set back.
	 */
	private Float carboidrati;
	private Float lipidi;
	private Float proteine;
	private Float calorie;

	/**
	 * Ordered list of unit amounts. Names may repeat, since setMisura appends without checking,
	 * and lookups return the first match.
	 */
	private ArrayList<UnitaDiMisura> unitaMisura;


	public String getGrammiSuggeritiDalDietologo() {
		return grammiSuggeritiDalDietologo;
	}

	public void setGrammiSuggeritiDalDietologo(String grammiSuggeritiDalDietologo) {
		this.grammiSuggeritiDalDietologo = grammiSuggeritiDalDietologo;
	}

	/**
	 * Exact, case-sensitive name match; it returns 0f both when the unit is missing and when it is
	 * stored as 0, so the two cases look the same. Example: after setMisura("Tazza", 200f),
	 * getMisura("Tazza") gives 200 and getMisura("tazza") gives 0.
	 */
	public Float getMisura(String nomeUnita){
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals(nomeUnita)){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	/**
	 * Any unit name is accepted, and names outside the known list, including "Grammi", get the
	 * porzione image. Calling it twice with one name keeps both entries, and only the first is
	 * returned by the getters.
	 */
	public void setMisura (String unitaDiMisura, Float valoreFloat){
		try {
			UnitaDiMisura unita = new UnitaDiMisura();
			unita.setNome(unitaDiMisura);
			unita.setValore(valoreFloat);

				if ( unitaDiMisura.equals("Tazza")) {
					unita.setImageId(R.drawable.tazza);
				} else if (unitaDiMisura.equals("Tazzina")) {
					unita.setImageId(R.drawable.tazzina);
				} else if (unitaDiMisura.equals("Bicchiere")) {
					unita.setImageId(R.drawable.bicchiere);
				} else if (unitaDiMisura.equals("Bustina")) {
					unita.setImageId(R.drawable.bustina);
				} else if (unitaDiMisura.equals("Cucchiaino")) {
					unita.setImageId(R.drawable.cucchiaino);
				} else if (unitaDiMisura.equals("Cucchiaio")) {
					unita.setImageId(R.drawable.cucchiaio);
				} else if (unitaDiMisura.equals("Fetta")) {
					unita.setImageId(R.drawable.fetta);
				} else if (unitaDiMisura.equals("Porzione")) {
					unita.setImageId(R.drawable.porzione);
				} else if (unitaDiMisura.equals("Spicchio")) {
					unita.setImageId(R.drawable.spicchio);
				} else if (unitaDiMisura.equals("Unita")) {
					unita.setImageId(R.drawable.unita);
				} else if (unitaDiMisura.equals("Vasetto")) {
					unita.setImageId(R.drawable.vasetto);
				} else{
					unita.setImageId(R.drawable.porzione);
				}
			unitaMisura.add(unita);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new IllegalArgumentException("Unità di misura non valida " + unitaDiMisura + "(" + this.unitaMisura + ")");
		}

	}

	/**
	 * Same scan as getMisura with the name fixed to "Tazzina"; each fixed-name getter below works
	 * the same way and returns 0f when its unit is absent.
	 */
	public Float getTazzina() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Tazzina")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getTazza() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Tazza")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getSpicchio() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Spicchio")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getBustina() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Bustina")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	public Float getFetta() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Fetta")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	public Float getPorzione() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Porzione")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getUnita() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Unita")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	/**
	 * Grammi has no image case in setMisura, so an entry read here carries the porzione image.
	 */
	public Float getGrammi() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Grammi")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	public Float getCucchiaio() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Cucchiaio")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getBicchiere() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Bicchiere")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}


	public Float getVasetto() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Vasetto")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	public Float getCucchiaino() {
		for ( int i=0; i<unitaMisura.size(); i++){
			if ( unitaMisura.get(i).getNome().equals("Cucchiaino")){
				return unitaMisura.get(i).getValore();
			}
		}
		return 0f;
	}

	/**
	 * Returns the live list, not a copy: adding or removing through it changes what getMisura and
	 * the fixed-name getters find.
	 */
	public ArrayList<UnitaDiMisura> getUnitaMisura() {
		return unitaMisura;
	}

	public Float getCarboidrati() {
		return carboidrati;
	}

	public void setCarboidrati(float carboidrati) {
		this.carboidrati = carboidrati;
	}

	public Float getLipidi() {
		return lipidi;
	}

	public void setLipidi(float lipidi) {
		this.lipidi = lipidi;
	}

	public Float getProteine() {
		return proteine;
	}

	public void setProteine(float proteine) {
		this.proteine = proteine;
	}

	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}


	public int getTipoDefault() {
		return tipoDefault;
	}

	public void setTipoDefault(int tipoDefault) {
		this.tipoDefault = tipoDefault;
	}

	public void setIconaPietanzaID(int drawablePietanzaID) {
		this.iconaPietanzaID = drawablePietanzaID;
	}
	public int getIconaPietanzaID() {
		return iconaPietanzaID;
	}

	//Constructor
	public Pietanza (){
		// Empty string instead of null, so string calls on the value do not fail before one is
		// set.
		this.grammiSuggeritiDalDietologo = "";
		// Both lists must exist before use: fasce is final and reachable only through getFasce,
		// and every unit method dereferences unitaMisura without a null check.
		this.fasce = new ArrayList<Fascia>();
		this.unitaMisura = new ArrayList<UnitaDiMisura>();
	}

	/**
	 * Restituisce la categoria. Vedi ElencoCategorieServer per avere la lista completa.
	 *
	 * @return la categoria della pietanza
	 */
	public String getCategoria() {
		return categoria;
	}

	/**
	 * Le fasce in cui compare la pietanza
	 * @return le fasce in cui compare la pietanza
	 */
	public ArrayList<Fascia> getFasce() {
		// Returns the live final list; there is no setter, so fasce are added by changing the
		// returned list.
		return fasce;
	}

	/**
	 * Restituisce l'id del server
	 *
	 * @return l'id del server
	 */
	public Integer getId() {
		return id;
	}

	@Override
	public String toString() {
		// Leaves out nutrients, units, icon and suggested grams, so two dishes can print the same
		// while differing in those.
		return String
				.format("Pietanza [categoria=%s, fasce=%s, frequente=%s, id=%s, nome=%s, preferito=%s, tipo=%s]",
						categoria, fasce, frequente, id, nome, preferito, tipo);
	}

	/**
	 * Restituisce il nome
	 *
	 * @return nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * Restituisce il tipo passato nell'oggetto.
	 *
	 * @return il tipo della pietanza
	 */
	public String getTipo() {
		return tipo;
	}

	/**
	 * @return the frequente
	 */
	public boolean isFrequente() {
		return frequente;
	}

	/**
	 * @return se la pietanza e' preferita
	 */
	public boolean isPreferito() {
		return preferito;
	}

	/**
	 * @param categoria the categoria to set
	 */
	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	/**
	 * @param frequente the frequente to set
	 */
	public void setFrequente(boolean frequente) {
		this.frequente = frequente;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @param preferito the preferito to set
	 */
	public void setPreferito(boolean preferito) {
		this.preferito = preferito;
	}

	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
}
