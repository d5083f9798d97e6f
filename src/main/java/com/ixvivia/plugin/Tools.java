package com.ixvivia.plugin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

public class Tools {
    public static String MapToJsonString(HashMap<String, Object> map) {
        ObjectMapper obj = new ObjectMapper();
        String jsonString;
        try {
            jsonString = obj.writeValueAsString(map);
        }
        catch (JsonProcessingException e) {
            e.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    public static HashMap<String, Object> JsonStringToMap(String json) {
        ObjectMapper obj = new ObjectMapper();
        HashMap<String, Object> value = new HashMap<String, Object>();
        try {
            value = obj.readValue(json, HashMap.class);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
