/*
 * Empty class with no fields or methods; it carries no data.
 */
package diario.dati.server;

public class FrequentiArrayPerFascia {

}
