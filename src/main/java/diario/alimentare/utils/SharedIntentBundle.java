/*
 * Pairs an Android Bundle with a plain HashMap so that one object can carry both typed extras and
 * arbitrary objects. The typed put and get methods delegate straight to the Bundle, while
 * putObject and getObject use the map, which can hold values that are neither Parcelable nor
 * Serializable. clear, remove, size and toString cover both stores, but containsKey, clone and
 * describeContents look only at the Bundle. The two stores are separate namespaces, so one key can
 * hold a value in each. Neither store is synchronized.
 */
package diario.alimentare.utils;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SharedIntentBundle {
	/**
	 * Holds references passed to putObject; they are never parceled, so they exist only while this
	 * instance is reachable.
	 */
	private final Map<String, Object> data = new HashMap<String, Object>();
	/**
	 * Receives every typed put, so the Bundle rules for types and defaults apply to those values.
	 */
	private final Bundle b = new Bundle();
	
	public void clear() {
		b.clear();
		data.clear();
	}
	/**
	 * Returns a copy of the Bundle alone, typed as Bundle rather than SharedIntentBundle, so the
	 * objects in the map are not part of the copy; Bundle.clone copies values by reference.
	 */
	public Object clone() {
		return b.clone();
	}
	/**
	 * Checks only the Bundle, so a key stored with putObject reports false here.
	 */
	public boolean containsKey(String key) {
		return b.containsKey(key);
	}
	public int describeContents() {
		return b.describeContents();
	}
	/**
	 * Bundle returns the given default when the key is missing or holds another type; the
	 * overloads without a default fall back to false, 0 or null.
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return b.getBoolean(key, defaultValue);
	}
	public boolean getBoolean(String key) {
		return b.getBoolean(key);
	}
	public boolean[] getBooleanArray(String key) {
		return b.getBooleanArray(key);
	}
	/**
	 * Unlike its neighbours, this returns a boxed Byte, made by autoboxing the byte that Bundle
	 * gives back.
	 */
	public Byte getByte(String key, byte defaultValue) {
		return b.getByte(key, defaultValue);
	}
	public byte getByte(String key) {
		return b.getByte(key);
	}
	public byte[] getByteArray(String key) {
		return b.getByteArray(key);
	}
	public char getChar(String key, char defaultValue) {
		return b.getChar(key, defaultValue);
	}
	public char getChar(String key) {
		return b.getChar(key);
	}
	public char[] getCharArray(String key) {
		return b.getCharArray(key);
	}
	public CharSequence getCharSequence(String key, CharSequence defaultValue) {
		return b.getCharSequence(key, defaultValue);
	}
	public CharSequence getCharSequence(String key) {
		return b.getCharSequence(key);
	}
	public CharSequence[] getCharSequenceArray(String key) {
		return b.getCharSequenceArray(key);
	}
	public ArrayList<CharSequence> getCharSequenceArrayList(String key) {
		return b.getCharSequenceArrayList(key);
	}
	public double getDouble(String key, double defaultValue) {
		return b.getDouble(key, defaultValue);
	}
	public double getDouble(String key) {
		return b.getDouble(key);
	}
	public double[] getDoubleArray(String key) {
		return b.getDoubleArray(key);
	}
	public float getFloat(String key, float defaultValue) {
		return b.getFloat(key, defaultValue);
	}
	public float getFloat(String key) {
		return b.getFloat(key);
	}
	public float[] getFloatArray(String key) {
		return b.getFloatArray(key);
	}
	public int getInt(String key, int defaultValue) {
		return b.getInt(key, defaultValue);
	}
	public int getInt(String key) {
		return b.getInt(key);
	}
	public int[] getIntArray(String key) {
		return b.getIntArray(key);
	}
	public ArrayList<Integer> getIntegerArrayList(String key) {
		return b.getIntegerArrayList(key);
	}
	public long getLong(String key, long defaultValue) {
		return b.getLong(key, defaultValue);
	}
	public long getLong(String key) {
		return b.getLong(key);
	}
	public long[] getLongArray(String key) {
		return b.getLongArray(key);
	}
	/**
	 * T is inferred at the call site and is not checked here, so a wrong type fails where the
	 * caller uses the result.
	 */
	public <T extends Parcelable> T getParcelable(String key) {
		return b.getParcelable(key);
	}
	public Parcelable[] getParcelableArray(String key) {
		return b.getParcelableArray(key);
	}
	public <T extends Parcelable> ArrayList<T> getParcelableArrayList(
			String key) {
		return b.getParcelableArrayList(key);
	}
	public Serializable getSerializable(String key) {
		return b.getSerializable(key);
	}
	public short getShort(String key, short defaultValue) {
		return b.getShort(key, defaultValue);
	}
	public short getShort(String key) {
		return b.getShort(key);
	}
	public short[] getShortArray(String key) {
		return b.getShortArray(key);
	}
	public <T extends Parcelable> SparseArray<T> getSparseParcelableArray(
			String key) {
		return b.getSparseParcelableArray(key);
	}
	public String getString(String key, String defaultValue) {
		return b.getString(key, defaultValue);
	}
	public String getString(String key) {
		return b.getString(key);
	}
	public String[] getStringArray(String key) {
		return b.getStringArray(key);
	}
	public ArrayList<String> getStringArrayList(String key) {
		return b.getStringArrayList(key);
	}
	public void putBinder(String key, IBinder value) {
		b.putBinder(key, value);
	}
	/**
	 * Overload resolution picks the Bundle call from the argument's static type: put(k, 5) stores
	 * an int and put(k, 5L) a long, and put(k, null) without a cast does not compile because
	 * several overloads match.
	 */
	public void put(String key, boolean value) {
		b.putBoolean(key, value);
	}
	public void put(String key, boolean[] value) {
		b.putBooleanArray(key, value);
	}
	public void put(String key, Bundle value) {
		b.putBundle(key, value);
	}
	public void put(String key, byte value) {
		b.putByte(key, value);
	}
	public void put(String key, byte[] value) {
		b.putByteArray(key, value);
	}
	public void put(String key, char value) {
		b.putChar(key, value);
	}
	public void put(String key, char[] value) {
		b.putCharArray(key, value);
	}
	/**
	 * A String argument resolves to put(String, String) rather than this overload, because String
	 * is the more specific type.
	 */
	public void put(String key, CharSequence value) {
		b.putCharSequence(key, value);
	}
	public void put(String key, CharSequence[] value) {
		b.putCharSequenceArray(key, value);
	}
	public void putCharSequenceArrayList(String key,
			ArrayList<CharSequence> value) {
		b.putCharSequenceArrayList(key, value);
	}
	public void put(String key, double value) {
		b.putDouble(key, value);
	}
	public void put(String key, double[] value) {
		b.putDoubleArray(key, value);
	}
	public void put(String key, float value) {
		b.putFloat(key, value);
	}
	public void put(String key, float[] value) {
		b.putFloatArray(key, value);
	}
	public void put(String key, int value) {
		b.putInt(key, value);
	}
	public void put(String key, int[] value) {
		b.putIntArray(key, value);
	}
	public void putIntegerArrayList(String key, ArrayList<Integer> value) {
		b.putIntegerArrayList(key, value);
	}
	public void put(String key, long value) {
		b.putLong(key, value);
	}
	public void put(String key, long[] value) {
		b.putLongArray(key, value);
	}
	public void put(String key, Parcelable value) {
		b.putParcelable(key, value);
	}
	public void put(String key, Parcelable[] value) {
		b.putParcelableArray(key, value);
	}
	public void putParcelableArrayList(String key,
			ArrayList<? extends Parcelable> value) {
		b.putParcelableArrayList(key, value);
	}
	/**
	 * Serializable values need this explicit name, because put would pick an overload from the
	 * value's static type.
	 */
	public void putSerializable(String key, Serializable value) {
		b.putSerializable(key, value);
	}
	public void put(String key, short value) {
		b.putShort(key, value);
	}
	public void put(String key, short[] value) {
		b.putShortArray(key, value);
	}
	public void putSparseParcelableArray(String key,
			SparseArray<? extends Parcelable> value) {
		b.putSparseParcelableArray(key, value);
	}
	public void put(String key, String value) {
		b.putString(key, value);
	}
	public void put(String key, String[] value) {
		b.putStringArray(key, value);
	}
	public void putStringArrayList(String key, ArrayList<String> value) {
		b.putStringArrayList(key, value);
	}
	/**
	 * Removes the key from both stores, so a value kept by put and one kept by putObject under the
	 * same key both go.
	 */
	public void remove(String key) {
		b.remove(key);
		data.remove(key);
	}
	/**
	 * Adds the two store sizes, so a key used with both put and putObject counts twice: put("x",
	 * 1) plus putObject("x", o) gives 2.
	 */
	public int size() {
		return b.size()+data.size();
	}
	/**
	 * Prints the Bundle first, then the map, separated by one space.
	 */
	public String toString() {
		return b.toString() + " " + data.toString();
	}
	
	/**
	 * Keeps the reference as given and replaces any earlier object under the same key.
	 */
	public void putObject(String key,Object v){
		 data.put(key, v);
	}
	 /**
	  * The cast to T is erased at runtime, so a mismatched type throws ClassCastException where
	  * the caller assigns the result, not here; a missing key returns null.
	  */
	 public <T> T getObject(String key,Class<T> clazz){
		 return (T)data.get(key);
	 }
	 /**
	  * Returns null both for a missing key and for a key stored with a null value.
	  */
	 public Object getObject(String key){
		 return data.get(key);
	 }
	
}
