/*
 * greenDAO property converter that stores a list of NoticeKey as one JSON string column via Gson,
 * turning null into null in both directions.
 */
package com.renbevan.basemodule.basedata;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class NoticeKeyConverter implements PropertyConverter<ArrayList<NoticeKey>, String> {
    @Override
    public ArrayList<NoticeKey> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // The TypeToken carries the element type so Gson builds NoticeKey objects; Gson creates an
        // ArrayList for a List target, which the cast relies on.
        TypeToken<List<NoticeKey>> token = new TypeToken<List<NoticeKey>>() {};
        List<NoticeKey> ids = new Gson().fromJson(databaseValue, token.getType());
        return (ArrayList<NoticeKey>) ids;
    }

    @Override
    public String convertToDatabaseValue(ArrayList<NoticeKey> entityProperty) {
        if (entityProperty == null) {
            return null;
        } else {
            return new Gson().toJson(entityProperty);
        }
    }
}
