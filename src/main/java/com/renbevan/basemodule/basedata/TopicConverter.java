/*
 * greenDAO converter that stores a List of Topic as a single JSON string via Gson, passing null
 * through unchanged in both directions.
 */
package com.renbevan.basemodule.basedata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TopicConverter implements PropertyConverter<List<Topic>,String> {
    @Override
    public List<Topic> convertToEntityProperty(String databaseValue) {

        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the List<Topic> type at runtime, so Gson builds
        // Topic elements rather than generic maps.
        TypeToken<List<Topic>> token = new TypeToken<List<Topic>>() {};
        return new Gson().fromJson(databaseValue, token.getType());
    }

    @Override
    public String convertToDatabaseValue(List<Topic> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
