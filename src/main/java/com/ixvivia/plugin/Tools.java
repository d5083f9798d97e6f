/*
 * Converts between JSON text and string-keyed maps with Jackson, using a new ObjectMapper per
 * call.
 */
package com.ixvivia.plugin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

public class Tools {
    public static String MapToJsonString(HashMap<String, Object> map) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonString;
        try {
            jsonString = mapper.writeValueAsString(map);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            // Serialisation failure returns an empty string rather than throwing.
            jsonString = "";
        }
        return jsonString;
    }

    public static HashMap<String, Object> JsonStringToMap(String json) {
        ObjectMapper mapper = new ObjectMapper();
        HashMap<String, Object> value = new HashMap<String, Object>();
        try {
            // On a parse failure the empty map made above is returned; nested objects arrive as
            // Jackson's default maps and lists.
            value = mapper.readValue(json, HashMap.class);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
