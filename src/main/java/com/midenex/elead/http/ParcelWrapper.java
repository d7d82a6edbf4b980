/*
 * Wraps an Android Parcel and forwards nearly every call to it, adding a presence flag for
 * nullable values. The writers for Long, String, List, Date, Boolean, string lists and Parcelables
 * first write an int via shouldWrite, which is 1 when the value is non-null and 0 otherwise, and
 * only then write the value. Their matching readers consume that int through hasValue and return
 * null, or leave the list untouched, on 0. Reads must follow the exact order and kinds of the
 * writes, and a flagged write must be read back with its flagged reader, not the plain Parcel
 * method.
 */
package com.midenex.elead.http;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.io.FileDescriptor;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelWrapper {

	/**
	 * The single parcel that all reads and writes go through; the wrapper keeps no position or
	 * buffer of its own, so the read/write cursor lives in the parcel.
	 */
	private Parcel parcel;

	public ParcelWrapper(Parcel parcel) {
		this.parcel = parcel;
	}

	@Override
	public boolean equals(Object o) {
		// True when o wraps the same parcel, which is what hashCode is built from.
		return o instanceof ParcelWrapper && parcel.equals(((ParcelWrapper) o).parcel);
	}

	/**
	 * Writes the presence flag for o and reports whether the caller should go on to write the
	 * value; a null o leaves just the int 0 in the parcel.
	 */
	private boolean shouldWrite(Object o) {
		boolean hasIt = false;
		if (o != null) {
			hasIt = true;
		}
		parcel.writeInt(hasIt ? 1 : 0);
		return hasIt;
	}

	/**
	 * Consumes one int at the current position and treats only 1 as present, so it must be called
	 * exactly where a shouldWrite flag was written.
	 */
	private boolean hasValue() {
		return parcel.readInt() == 1;
	}

	/**
	 * Built from the wrapped parcel, so two wrappers that are equal under equals also share a hash
	 * code.
	 */
	@Override
	public int hashCode() {
		return parcel.hashCode();
	}

	@Override
	public String toString() {
		return parcel.toString();
	}

	/**
	 * Parcel.recycle hands the parcel back to the platform pool, so neither this wrapper nor the
	 * parcel may be used afterwards.
	 */
	public final void recycle() {
		parcel.recycle();
	}

	public final int dataSize() {
		return parcel.dataSize();
	}

	public final int dataAvail() {
		return parcel.dataAvail();
	}

	public final int dataPosition() {
		return parcel.dataPosition();
	}

	public final int dataCapacity() {
		return parcel.dataCapacity();
	}

	public final void setDataSize(int size) {
		parcel.setDataSize(size);
	}

	/**
	 * After writing, the position sits at the end of the data; move it back, typically to 0,
	 * before reading the values in the same order.
	 */
	public final void setDataPosition(int pos) {
		parcel.setDataPosition(pos);
	}

	public final void setDataCapacity(int size) {
		parcel.setDataCapacity(size);
	}

	/**
	 * The returned bytes include the presence flags, so they can only be read back through a
	 * wrapper, after unmarshall and a position reset.
	 */
	public final byte[] marshall() {
		return parcel.marshall();
	}

	public final void unmarshall(byte[] data, int offest, int length) {
		parcel.unmarshall(data, offest, length);
	}

	public final void appendFrom(Parcel parcel, int offset, int length) {
		this.parcel.appendFrom(parcel, offset, length);
	}

	public final boolean hasFileDescriptors() {
		return parcel.hasFileDescriptors();
	}

	public final void writeInterfaceToken(String interfaceName) {
		parcel.writeInterfaceToken(interfaceName);
	}

	public final void enforceInterface(String interfaceName) {
		parcel.enforceInterface(interfaceName);
	}

	public final void writeByteArray(byte[] bytes) {
		parcel.writeByteArray(bytes);
	}

	public final void writeByteArray(byte[] bytes, int offset, int len) {
		parcel.writeByteArray(bytes, offset, len);
	}

	/**
	 * Unflagged: the int is written as is, unlike writeLong, which takes a nullable Long.
	 */
	public final void writeInt(int val) {
		parcel.writeInt(val);
	}

	/**
	 * Null writes only the flag 0; a value such as 5 writes 1 and then the long 5.
	 */
	public final void writeLong(Long val) {
		if (shouldWrite(val)) {
			parcel.writeLong(val);
		}
	}

	public final void writeFloat(float val) {
		parcel.writeFloat(val);
	}

	public final void writeDouble(double val) {
		parcel.writeDouble(val);
	}

	/**
	 * Same flag scheme: writeString(null) writes [0] and writeString("a") writes [1, "a"], which
	 * readString turns back into null and "a".
	 */
	public final void writeString(String val) {
		if (shouldWrite(val)) {
			parcel.writeString(val);
		}
	}

	public final void writeStrongBinder(IBinder val) {
		parcel.writeStrongBinder(val);
	}

	public final void writeStrongInterface(IInterface val) {
		parcel.writeStrongInterface(val);
	}

	public final void writeFileDescriptor(FileDescriptor val) {
		parcel.writeFileDescriptor(val);
	}

	public final void writeByte(byte val) {
		parcel.writeByte(val);
	}

	public final void writeMap(Map val) {
		parcel.writeMap(val);
	}

	public final void writeBundle(Bundle val) {
		parcel.writeBundle(val);
	}

	public final void writeList(List val) {
		if (shouldWrite(val)) {
			parcel.writeList(val);
		}
	}

	/**
	 * Stores the date as its epoch milliseconds after the flag, so a Date of 1000 ms becomes [1,
	 * 1000L] and readDate rebuilds an equal Date.
	 */
	public final void writeDate(Date date) {
		if (shouldWrite(date)) {
			parcel.writeLong(date.getTime());
		}
	}

	/**
	 * Encodes three states in up to two ints: null is [0], true is [1, 1] and false is [1, 0].
	 */
	public final void writeBoolean(Boolean val) {
		if (shouldWrite(val)) {
			parcel.writeInt(val ? 1 : 0);
		}
	}

	/**
	 * Inverse of writeBoolean: after a present flag, only a stored 1 yields true, and any other
	 * int yields false.
	 */
	public final Boolean readBoolean() {
		return hasValue() ? Boolean.valueOf(parcel.readInt() == 1) : null;
	}

	public final void writeArray(Object[] val) {
		parcel.writeArray(val);
	}

	public final void writeSparseArray(SparseArray<Object> val) {
		parcel.writeSparseArray(val);
	}

	public final void writeSparseBooleanArray(SparseBooleanArray val) {
		parcel.writeSparseBooleanArray(val);
	}

	public final void writeBooleanArray(boolean[] val) {
		parcel.writeBooleanArray(val);
	}

	public final boolean[] createBooleanArray() {
		return parcel.createBooleanArray();
	}

	public final void readBooleanArray(boolean[] val) {
		parcel.readBooleanArray(val);
	}

	public final void writeCharArray(char[] val) {
		parcel.writeCharArray(val);
	}

	public final char[] createCharArray() {
		return parcel.createCharArray();
	}

	public final void readCharArray(char[] val) {
		parcel.readCharArray(val);
	}

	public final void writeIntArray(int[] val) {
		parcel.writeIntArray(val);
	}

	public final int[] createIntArray() {
		return parcel.createIntArray();
	}

	public final void readIntArray(int[] val) {
		parcel.readIntArray(val);
	}

	public final void writeLongArray(long[] val) {
		parcel.writeLongArray(val);
	}

	public final long[] createLongArray() {
		return parcel.createLongArray();
	}

	public final void readLongArray(long[] val) {
		parcel.readLongArray(val);
	}

	public final void writeFloatArray(float[] val) {
		parcel.writeFloatArray(val);
	}

	public final float[] createFloatArray() {
		return parcel.createFloatArray();
	}

	public final void readFloatArray(float[] val) {
		parcel.readFloatArray(val);
	}

	public final void writeDoubleArray(double[] val) {
		parcel.writeDoubleArray(val);
	}

	public final double[] createDoubleArray() {
		return parcel.createDoubleArray();
	}

	public final void readDoubleArray(double[] val) {
		parcel.readDoubleArray(val);
	}

	public final void writeStringArray(String[] val) {
		parcel.writeStringArray(val);
	}

	public final String[] createStringArray() {
		return parcel.createStringArray();
	}

	public final void readStringArray(String[] val) {
		parcel.readStringArray(val);
	}

	public final void writeBinderArray(IBinder[] val) {
		parcel.writeBinderArray(val);
	}

	public final IBinder[] createBinderArray() {
		return parcel.createBinderArray();
	}

	public final void readBinderArray(IBinder[] val) {
		parcel.readBinderArray(val);
	}

	public final <T extends Parcelable> void writeTypedList(List<T> val) {
		parcel.writeTypedList(val);
	}

	/**
	 * Flagged, unlike writeBinderList and writeTypedList, which pass straight through to the
	 * parcel.
	 */
	public final void writeStringList(List<String> val) {
		if (shouldWrite(val)) {
			parcel.writeStringList(val);
		}
	}

	public final void writeBinderList(List<IBinder> val) {
		parcel.writeBinderList(val);
	}

	public final <T extends Parcelable> void writeTypedArray(T[] val, int parcelableFlags) {
		parcel.writeTypedArray(val, parcelableFlags);
	}

	public final void writeValue(Object value) {
		parcel.writeValue(value);
	}

	/**
	 * The flag comes before the parcelable, so this wrapper's readParcelable must be used to read
	 * it back rather than the parcel's own method.
	 */
	public final void writeParcelable(Parcelable parcelable, int parcelableFlags) {
		if (shouldWrite(parcelable)) {
			parcel.writeParcelable(parcelable, parcelableFlags);
		}
	}

	public final void writeSerializable(Serializable serializable) {
		parcel.writeSerializable(serializable);
	}

	public final void writeException(Exception exception) {
		parcel.writeException(exception);
	}

	public final void writeNoException() {
		parcel.writeNoException();
	}

	public final void readException() {
		parcel.readException();
	}

	public final void readException(int code, String msg) {
		parcel.readException(code, msg);
	}

	/**
	 * Reads a bare int with no flag; calling it where a flagged value was written returns the flag
	 * instead of the value.
	 */
	public final int readInt() {
		return parcel.readInt();
	}

	/**
	 * Returns null when the flag is 0 without reading further, so the position then advances by
	 * only one int.
	 */
	public final Long readLong() {
		return hasValue() ? Long.valueOf(parcel.readLong()) : null;
	}

	public final float readFloat() {
		return parcel.readFloat();
	}

	public final double readDouble() {
		return parcel.readDouble();
	}

	public final String readString() {
		return hasValue() ? parcel.readString() : null;
	}

	public final IBinder readStrongBinder() {
		return parcel.readStrongBinder();
	}

	public final ParcelFileDescriptor readFileDescriptor() {
		return parcel.readFileDescriptor();
	}

	public final byte readByte() {
		return parcel.readByte();
	}

	public final void readMap(Map outVal, ClassLoader loader) {
		parcel.readMap(outVal, loader);
	}

	public final void readList(List outVal, ClassLoader loader) {
		// When the flag is 0, nothing more is read and outVal is left as passed in, so an empty
		// outVal can mean either a null list or an empty written list.
		if (hasValue()) {
			parcel.readList(outVal, loader);
		}
	}

	public final Date readDate() {
		return hasValue() ? new Date(parcel.readLong()) : null;
	}

	public final HashMap readHashMap(ClassLoader loader) {
		return parcel.readHashMap(loader);
	}

	public final Bundle readBundle() {
		return parcel.readBundle();
	}

	public final Bundle readBundle(ClassLoader loader) {
		return parcel.readBundle(loader);
	}

	public final byte[] createByteArray() {
		return parcel.createByteArray();
	}

	public final void readByteArray(byte[] val) {
		parcel.readByteArray(val);
	}

	public final ArrayList readArrayList(ClassLoader loader) {
		return parcel.readArrayList(loader);
	}

	public final Object[] readArray(ClassLoader loader) {
		return parcel.readArray(loader);
	}

	public final SparseArray readSparseArray(ClassLoader loader) {
		return parcel.readSparseArray(loader);
	}

	public final SparseBooleanArray readSparseBooleanArray() {
		return parcel.readSparseBooleanArray();
	}

	public final <T> ArrayList<T> createTypedArrayList(Parcelable.Creator<T> creator) {
		return parcel.createTypedArrayList(creator);
	}

	public final <T> void readTypedList(List<T> list, Parcelable.Creator<T> creator) {
		parcel.readTypedList(list, creator);
	}

	public final ArrayList<String> createStringArrayList() {
		return parcel.createStringArrayList();
	}

	public final ArrayList<IBinder> createBinderArrayList() {
		return parcel.createBinderArrayList();
	}

	/**
	 * As with readList, the given list is not modified when the flag is 0.
	 */
	public final void readStringList(List<String> list) {
		if (hasValue()) {
			parcel.readStringList(list);
		}
	}

	public final void readBinderList(List<IBinder> list) {
		parcel.readBinderList(list);
	}

	public final <T> T[] createTypedArray(Parcelable.Creator<T> creator) {
		return parcel.createTypedArray(creator);
	}

	public final <T> void readTypedArray(T[] val, Parcelable.Creator<T> creator) {
		parcel.readTypedArray(val, creator);
	}

	public final <T extends Parcelable> void writeParcelableArray(T[] value, int parcelableFlags) {
		parcel.writeParcelableArray(value, parcelableFlags);
	}

	public final Object readValue(ClassLoader loader) {
		return parcel.readValue(loader);
	}

	/**
	 * Returns null on a 0 flag; otherwise the parcel reads the parcelable, using loader to resolve
	 * its class.
	 */
	public final <T extends Parcelable> T readParcelable(ClassLoader loader) {
		return hasValue() ? parcel.readParcelable(loader) : null;
	}

	public final Parcelable[] readParcelableArray(ClassLoader loader) {
		return parcel.readParcelableArray(loader);
	}

	public final Serializable readSerializable() {
		return parcel.readSerializable();
	}
}
