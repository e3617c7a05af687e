// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.stream.Stream;

public final class JsonOps implements DynamicOps<JsonElement> {
	public static final JsonOps INSTANCE = new JsonOps();

	public JsonElement empty() { return JsonNull.INSTANCE; }
	public JsonElement createInt(int value) { return new JsonPrimitive(value); }
	public JsonElement createLong(long value) { return new JsonPrimitive(value); }
	public JsonElement createFloat(float value) { return new JsonPrimitive(value); }
	public JsonElement createDouble(double value) { return new JsonPrimitive(value); }
	public JsonElement createBoolean(boolean value) { return new JsonPrimitive(value); }
	public JsonElement createString(String value) { return new JsonPrimitive(value); }
	/**
	 * Only number primitives pass here; DataFixerUpper's JsonOps also reads a boolean as 1 or 0.
	 */
	public DataResult<Number> getNumberValue(JsonElement input) { return DataResult.expect(input instanceof JsonPrimitive p && p.isNumber() ? p.getAsNumber() : null, "number", input); }
	/**
	 * Only boolean primitives pass here; DataFixerUpper's JsonOps also reads a number, as true
	 * when it is non-zero.
	 */
	public DataResult<Boolean> getBooleanValue(JsonElement input) { return DataResult.expect(input instanceof JsonPrimitive p && p.isBoolean() ? p.getAsBoolean() : null, "boolean", input); }
	public DataResult<String> getStringValue(JsonElement input) { return DataResult.expect(input instanceof JsonPrimitive p && p.isString() ? p.getAsString() : null, "string", input); }
	public DataResult<Stream<JsonElement>> getStream(JsonElement input) { return DataResult.expect(input instanceof JsonArray a ? a.asList().stream() : null, "list", input); }
	public DataResult<Map<String, JsonElement>> getMap(JsonElement input) { return DataResult.expect(input instanceof JsonObject o ? o.asMap() : null, "map", input); }

	public JsonElement createList(Stream<JsonElement> values) {
		return values.collect(JsonArray::new, JsonArray::add, JsonArray::addAll);
	}

	public JsonElement createMap(Map<String, JsonElement> map) {
		JsonObject object = new JsonObject();
		map.forEach(object::add);
		return object;
	}
}
