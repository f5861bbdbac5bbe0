/*
 * Lets greenDAO store a List<String> property in one TEXT column by turning it into a JSON array
 * with Gson and back.
 */
package com.renbevan.basemodule.basedata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings (image paths of a draft) in one text column as JSON; null maps to null
 * in both directions.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The anonymous TypeToken keeps the List<String> element type at runtime; the text "[]"
        // comes back as an empty list, not as null.
        return new Gson().fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : new Gson().toJson(entityProperty);
    }
}
