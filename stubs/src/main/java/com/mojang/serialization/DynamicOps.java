// Stand-in for DataFixerUpper's DynamicOps: builds and reads one data format for codecs.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
	T empty();
	T createInt(int value);
	T createLong(long value);
	T createFloat(float value);
	T createDouble(double value);
	T createBoolean(boolean value);
	T createString(String value);
	DataResult<Number> getNumberValue(T input);
	DataResult<Boolean> getBooleanValue(T input);
	DataResult<String> getStringValue(T input);
	T createList(Stream<T> values);
	DataResult<Stream<T>> getStream(T input);
	/**
	 * Keys are strings here; DataFixerUpper's DynamicOps keys maps by T.
	 */
	T createMap(Map<String, T> map);
	DataResult<Map<String, T>> getMap(T input);
}
