/*
 * Builds the JSON sent when migrating a period: the PeriodObj is serialized by a plain Gson and
 * then stripped of its local bookkeeping fields.
 */
package guu.vn.lily.entries.CustomJsonSerializer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import guu.vn.lily.entries.PeriodObj;

import java.lang.reflect.Type;

public class PeriodMigrateSerializer implements JsonSerializer<PeriodObj> {
    @Override
    public JsonElement serialize(PeriodObj periodObj, Type typeOfSrc, JsonSerializationContext context) {
        // A new default Gson is used instead of the context, so this serializer is not called
        // again on the same object; removing a field that is not present does nothing.
        JsonElement element = new GsonBuilder().create().toJsonTree(periodObj);
        JsonObject jObj = (JsonObject) element;
        jObj.remove("id");
        jObj.remove("period_id");
        jObj.remove("cycle_length");
        jObj.remove("is_synced");
        jObj.remove("is_confirmed");
        jObj.remove("dayofCycle");
        jObj.remove("ovulation_day");
        jObj.remove("day");
        jObj.remove("month");
        jObj.remove("year");
        jObj.remove("diary_id");
        jObj.remove("timemillis");
        return jObj;
    }
}
