/*
 * Converts objects to and from JSON text by reflection over public fields. Only classes whose
 * package name starts with com.em.sdk are treated as records. getJson walks an object recursively:
 * records become JSON objects, arrays and ArrayLists become JSON arrays, and other values are
 * stored as they are. parseJson builds one instance of a given class from a JSON object, filling
 * each public field by name, and goes one level into the elements of array or ArrayList fields.
 * Both methods catch every exception, log it, and return an empty string or null instead of
 * throwing.
 */
package com.em.sdk.Utils;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    public static final String TAG = "JsonUtil";

    public static final String PackageString = "com.em.sdk";

    public static String getJson(Object object)
    {
        try
        {
            Object jsonResult =getJsonObject(object);

            if(jsonResult == null )
            {
                return "";
            }
            // A top-level object outside the SDK package comes back from getJsonObject unchanged.
            // The cast then throws, so getJson("abc") returns an empty string rather than JSON.
            return ((JSONObject)jsonResult).toString();
        } catch (Exception e) {
            Log.e(TAG,"getJson exception:"+e.getMessage());
        }
        return "";
    }

    private static Object getJsonObject(Object obj) throws Exception {

        if(obj == null)
            return null;

        Class<?> clazz = obj.getClass();

        // Strings, numbers, booleans and other non-SDK types skip this block and are returned as
        // themselves, for JSONObject.put to store directly.
        if(clazz.getPackage().getName().startsWith(PackageString))
        {
            JSONObject jsonObject = new JSONObject();

            // getFields lists public fields only, inherited ones included, so private state is
            // never written.
            for (Field field : clazz.getFields()) {

                Object fieldValue = field.get(obj);

                if(fieldValue != null)
                {
                    Class c = fieldValue.getClass();
                    // The check uses the value's runtime class, not the declared type, so an
                    // Object field holding an array still becomes a JSON array.
                    if (c.isArray())
                    {
                        JSONArray jsonArray = new JSONArray();

                        for (int i=0, iLen= Array.getLength(fieldValue); i<iLen; i++)
                        {
                            jsonArray.put(getJsonObject(Array.get(fieldValue, i)));
                        }

                        jsonObject.put(field.getName(),jsonArray);
                    }
                    else if (c.equals(ArrayList.class))
                    {
                        // Only an exact ArrayList matches. Other List types reach the else branch,
                        // where getJsonObject returns them unchanged.
                        Iterator iterator = ArrayList.class.cast(fieldValue).iterator();

                        JSONArray jsonArray = new JSONArray();
                        while (iterator.hasNext())
                        {
                            jsonArray.put(getJsonObject(iterator.next()));
                        }

                        jsonObject.put(field.getName(),jsonArray);
                    }
                    else
                    {
                        jsonObject.put(field.getName(),getJsonObject(fieldValue));
                    }
                }
                else
                {
                    // org.json removes the key when put receives null, so null fields are left out
                    // of the output.
                    jsonObject.put(field.getName(),null);
                }
            }
            return jsonObject;
        }

        return obj;
    }

    /**
     * The class needs a public no-argument constructor, and every public field needs a matching
     * key. Both get and getJSONArray throw on a missing key, which aborts the whole parse and
     * returns null.
     */
    public static Object parseJson(Class<?> clazz, String json)
    {
        try
        {
            Object obj = clazz.newInstance();

            JSONObject json_entry = new JSONObject(json);

            for (Field field : clazz.getFields())
            {
                String fieldname = field.getName();
                Class<?> fieldtype = field.getType();

                if(fieldtype.equals(ArrayList.class))
                {
                    Type t = field.getGenericType();
                    String typeName = t.toString();
                    // extract the element type name from the generic signature
                    if(typeName.indexOf("<") > 0){
                        // For example, ArrayList<com.em.sdk.Item> has the signature
                        // java.util.ArrayList<com.em.sdk.Item>, which is cut down to
                        // com.em.sdk.Item. A raw ArrayList has no angle bracket, so its elements
                        // take the plain-copy branch below.
                        typeName = typeName.substring(typeName.indexOf("<")+1,typeName.lastIndexOf(">"));
                    }

                    ArrayList list = new ArrayList();
                    JSONArray jsonArray = json_entry.getJSONArray(fieldname);

                    int iLen = jsonArray.length();

                    // Each sub-field of an element is assigned the raw value parsed by org.json. A
                    // nested object or list inside an element is therefore not converted, and its
                    // set call throws and fails the whole parse.
                    if(typeName.startsWith(PackageString))
                    {
                        Class<?> subtype = Class.forName(typeName);
                        Field[] subfields = subtype.getFields();

                        for (int i=0; i<iLen; i++)
                        {
                            Object newObject = subtype.newInstance();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            for (Field subfield : subfields) {
                                subfield.set(newObject,jsonObject.get(subfield.getName()));
                            }

                            list.add(newObject);
                        }
                    }
                    else
                    {
                        // Non-SDK elements are stored as org.json parsed them, for example
                        // Integer, String or JSONObject.
                        for (int i=0; i<iLen; i++)
                        {
                            list.add(jsonArray.get(i));
                        }
                    }

                    field.set(obj,list);

                }else if(fieldtype.isArray())
                {
                    JSONArray jsonArray = json_entry.getJSONArray(fieldname);

                    int iLen = jsonArray.length();

                    // For a primitive array such as int[], the component name is int, so the else
                    // branch runs. Array.set then unboxes each element; an int[] fed a value like
                    // 1.5 throws.
                    String typeName = fieldtype.getComponentType().getName();
                    Object tempArray = Array.newInstance(fieldtype.getComponentType(), iLen);

                    if(typeName.startsWith(PackageString))
                    {
                        Class<?> subtype = Class.forName(typeName);
                        Field[] subfields = subtype.getFields();

                        for (int i=0; i<iLen; i++)
                        {
                            Object newObject = subtype.newInstance();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            for (Field subfield : subfields) {
                                subfield.set(newObject,jsonObject.get(subfield.getName()));
                            }

                            Array.set(tempArray, i, newObject);
                        }
                    }
                    else
                    {
                        for (int i=0; i<iLen; i++)
                        {
                            Array.set(tempArray, i, jsonArray.get(i));
                        }
                    }

                    field.set(obj,tempArray);
                }
                else
                {
                    // Scalar fields take the JSON value as is. A JSON null arrives as
                    // JSONObject.NULL, which cannot be set into a String field, so the parse
                    // fails.
                    field.set(obj,json_entry.get(fieldname));
                }
            }

            return obj;

        } catch (Exception e) {
            Log.e(TAG,"parseJson exception:"+e.getMessage());
        }

        return null;
    }
}
