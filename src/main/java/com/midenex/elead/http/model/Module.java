/*
 * Pairs a menu item type with an enabled flag, and moves lists of them through JSON and Parcels.
 * ModuleDes builds a Module from JSON, mapping the name string through MenuItemType.getByServerID.
 * toJsonArray and fromJsonArray use a plain Gson without ModuleDes, so they write and read the
 * enum constant name, and the two round-trip with each other.
 */
package com.midenex.elead.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.adapters.MenuAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class Module implements Parcelable{

    private MenuAdapter.MenuItemType name;
    private boolean enabled;

    public static class ModuleDes implements JsonDeserializer<Module> {
        @Override
        public Module deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException {
            // Expects a JSON object that holds both the enabled and the name keys.
            final JsonObject jo = (JsonObject)je;
            final Module m = new Module();
            m.setEnabled(jo.get("enabled").getAsBoolean());
            m.setName(MenuAdapter.MenuItemType.getByServerID(jo.get("name").getAsString()));
            return m;
        }
    }

    public Module(){

    }

    public Module(MenuAdapter.MenuItemType name, boolean enabled){
        this.name = name;
        this.enabled = enabled;
    }

    /**
     * A null list gives null rather than the text null.
     */
    public static String toJsonArray(List<Module> list){
        if (list == null){
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(list);
    }

    /**
     * Gson returns null for a null string.
     */
    public static List<Module> fromJsonArray(String json){
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Module>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public MenuAdapter.MenuItemType getName() {
        return name;
    }

    public void setName(MenuAdapter.MenuItemType name) {
        this.name = name;
    }

    
    /**
     * Reads the enum constant name and then the 1/0 flag, in the order writeToParcel writes them.
     * valueOf throws if the name matches no constant.
     */
    private Module (Parcel parcel){
        name = MenuAdapter.MenuItemType.valueOf(parcel.readString());
        enabled = (parcel.readInt() == 1) ? true : false;
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name must be non-null here, since name() is called on it.
        dest.writeString(name.name());
        dest.writeInt(enabled ? 1 : 0);
    }
    
}
