// Stand-in for com.parse.ParseDecoder: turns REST-shaped values (maps or org.json) into ParseObjects, files, points and dates; its package-private encode is the way back.
package com.parse;

import backend.Server;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import org.json.JSONArray;
import org.json.JSONObject;

public class ParseDecoder {
    private static final ParseDecoder INSTANCE = new ParseDecoder();

    public static ParseDecoder get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public Object decode(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) value = Server.fromJson(value);
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object e : (List<?>) value) list.add(decode(e));
            return list;
        }
        if (!(value instanceof Map)) return value;
        Map<String, Object> m = (Map<String, Object>) value;
        Object type = m.get("__type");
        if ("Pointer".equals(type)) return ParseObject.createWithoutData((String) m.get("className"), (String) m.get("objectId"));
        if ("Object".equals(type)) return ParseObject.fromServer(m);
        if ("Date".equals(type)) return date(m);
        if ("GeoPoint".equals(type)) return new ParseGeoPoint(number(m.get("latitude")), number(m.get("longitude")));
        if ("Bytes".equals(type)) return Base64.getDecoder().decode((String) m.get("base64"));
        if ("File".equals(type)) {
            String name = (String) m.get("name"), url = (String) m.get("url");
            return new ParseFile(name, url != null ? url : Parse.fileUrl(name));
        }
        if ("Polygon".equals(type)) {
            List<ParseGeoPoint> points = new ArrayList<>();
            for (Object p : (List<?>) m.get("coordinates")) points.add(new ParseGeoPoint(number(((List<?>) p).get(0)), number(((List<?>) p).get(1))));
            return new ParsePolygon(points);
        }
        // Any other __type, such as Relation, becomes a plain map in this stub; Parse decodes a
        // Relation into a ParseRelation.
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : m.entrySet()) out.put(e.getKey(), decode(e.getValue()));
        return out;
    }

    /** Client values to REST-shaped ones; objects in `full` are sent whole (first time seen), others as pointers. */
    static Object encode(Object v, Set<ParseObject> full) {
        if (v instanceof ParseObject) {
            ParseObject o = (ParseObject) v;
            if (full != null && o.isDataAvailable() && full.add(o)) return o.toRest(full);
            return Server.pointer(o.className, o.getObjectId());
        }
        if (v instanceof JSONObject || v instanceof JSONArray) v = Server.fromJson(v);
        if (v == JSONObject.NULL) return null;
        if (v instanceof Map) {
            Map<String, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), encode(e.getValue(), full));
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object e : (Collection<?>) v) l.add(encode(e, full));
            return l;
        }
        if (v instanceof ParseACL) return encode(((ParseACL) v).rights, full);
        Map<String, Object> m = new HashMap<>();
        if (v instanceof Date) {
            m.put("__type", "Date");
            m.put("iso", Server.iso((Date) v));
        } else if (v instanceof ParseGeoPoint) {
            m.put("__type", "GeoPoint");
            m.put("latitude", ((ParseGeoPoint) v).getLatitude());
            m.put("longitude", ((ParseGeoPoint) v).getLongitude());
        } else if (v instanceof ParsePolygon) {
            List<Object> points = new ArrayList<>();
            for (ParseGeoPoint p : ((ParsePolygon) v).coordinates) points.add(new ArrayList<>(List.of(p.getLatitude(), p.getLongitude())));
            m.put("__type", "Polygon");
            m.put("coordinates", points);
        } else if (v instanceof ParseFile) {
            m.put("__type", "File");
            m.put("name", ((ParseFile) v).getName());
            m.put("url", ((ParseFile) v).getUrl());
        } else if (v instanceof byte[]) {
            m.put("__type", "Bytes");
            m.put("base64", Base64.getEncoder().encodeToString((byte[]) v));
        } else {
            return v;
        }
        return m;
    }

    static Object encodeWhole(Object v) {
        return encode(v, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    /** REST-shaped values to org.json, as getJSONObject and getJSONArray hand them out. */
    static Object toJson(Object v) {
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            try {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.put((String) e.getKey(), toJson(e.getValue()));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object e : (List<?>) v) a.put(toJson(e));
            return a;
        }
        return v == null ? JSONObject.NULL : v;
    }

    static Date date(Object v) {
        if (v instanceof Map) v = ((Map<?, ?>) v).get("iso");
        if (v == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse((String) v);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static double number(Object v) {
        return ((Number) v).doubleValue();
    }
}
