/*
 * Keeps values in an insertion-ordered map and turns them to and from one plain JSON object: read
 * rebuilds nested objects and arrays, keeping whole numbers as Long and fractional ones as Double,
 * and write emits keys in insertion order. Number getters convert through Number, so a value
 * stored with putLong can be read back with getInt.
 */
package com.smartfoxserver.v2.entities.data;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working replacement for the SmartFoxServer 2X SFSObject, written from its callers. Values
 * are kept as given; number getters convert between int and long. On the wire an object is one
 * plain JSON object: numbers, strings, booleans, and arrays (of objects, numbers or strings).
 */
public class SFSObject implements ISFSObject {
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public static SFSObject newInstance() {
        return new SFSObject();
    }

    /**
     * Reads the JSON written by toJson: objects become SFSObjects, arrays SFSArrays.
     */
    public static SFSObject newFromJsonData(String json) {
        return (SFSObject) read(new JsonReader().parse(json));
    }

    private static Object read(JsonValue v) {
        if (v.isObject()) {
            SFSObject o = new SFSObject();
            for (JsonValue c : v)
                o.data.put(c.name, read(c));
            return o;
        }
        if (v.isArray()) {
            SFSArray a = new SFSArray();
            for (JsonValue c : v)
                a.items.add(read(c));
            return a;
        }
        if (v.isDouble())
            return v.asDouble();
        if (v.isLong())
            return v.asLong();
        if (v.isBoolean())
            return v.asBoolean();
        return v.isNull() ? null : v.asString();
    }

    public Integer getInt(String key) {
        Number n = (Number) data.get(key);
        return n == null ? null : n.intValue();
    }

    public Long getLong(String key) {
        Number n = (Number) data.get(key);
        return n == null ? null : n.longValue();
    }

    public Boolean getBool(String key) {
        return (Boolean) data.get(key);
    }

    public String getUtfString(String key) {
        return (String) data.get(key);
    }

    public Collection<Integer> getIntArray(String key) {
        Object v = data.get(key);
        if (v == null)
            return null;
        List<Integer> list = new ArrayList<Integer>();
        for (Object n : v instanceof SFSArray ? ((SFSArray) v).items : (Collection<?>) v)
            list.add(((Number) n).intValue());
        return list;
    }

    public ISFSArray getSFSArray(String key) {
        return (ISFSArray) data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public void putInt(String key, int value) {
        data.put(key, value);
    }

    public void putLong(String key, long value) {
        data.put(key, value);
    }

    public void putBool(String key, boolean value) {
        data.put(key, value);
    }

    public void putUtfString(String key, String value) {
        data.put(key, value);
    }

    public void putUtfStringArray(String key, Collection<String> value) {
        data.put(key, value);
    }

    public void putIntArray(String key, Collection<Integer> value) {
        data.put(key, value);
    }

    public void putSFSArray(String key, ISFSArray value) {
        data.put(key, value);
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder();
        write(sb, this);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v instanceof SFSObject) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<String, Object> e : ((SFSObject) v).data.entrySet()) {
                sb.append(sep).append(OutputType.json.quoteValue(e.getKey())).append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof SFSArray || v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : v instanceof SFSArray ? ((SFSArray) v).items : (Collection<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append(OutputType.json.quoteValue(v));
        }
    }
}
