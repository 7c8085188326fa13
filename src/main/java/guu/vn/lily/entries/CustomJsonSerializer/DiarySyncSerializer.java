/*
 * Turns one diary record from the server's JSON into a Diary marked as synced with the server. The
 * ids, date and phase are copied over, and the json_data array of answers is flattened into one
 * JSON object keyed by answer id, which is stored as a string.
 */
package guu.vn.lily.entries.CustomJsonSerializer;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import guu.vn.lily.entries.Diary;
import guu.vn.lily.utils.TimeUtils;

import java.lang.reflect.Type;

public class DiarySyncSerializer implements JsonDeserializer<Diary> {
    @Override
    public Diary deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Diary diary = new Diary();
        diary.setDiary_id(jsonObject.get("diary_id").getAsString());
        diary.setGuu_id(jsonObject.get("guu_id").getAsString());
        diary.setIs_synced(Diary.Sync_Server);
        // The server date passes through TimeUtils.correctMiliseconds before it becomes the
        // diary's time in milliseconds.
        diary.setDateTimemillis(TimeUtils.correctMiliseconds(jsonObject.get("date").getAsLong()));
        JsonArray json_dataArr = jsonObject.getAsJsonArray("json_data");
        JsonObject json_data = new JsonObject();
        for (JsonElement element : json_dataArr) {
            JsonObject jobj = element.getAsJsonObject();
            int id = jobj.get("id").getAsInt();
            // Id 6 carries its choices as a single string, which is copied unchanged; other ids
            // carry an array of choice objects.
            if (id == 6) {
                json_data.addProperty(String.valueOf(id),jobj.get("choices").getAsString());
                continue;
            }
            JsonArray choicesArr = jobj.getAsJsonArray("choices");
            JsonArray finalArr = new JsonArray();
            for (JsonElement chElement : choicesArr) {
                JsonObject choice = chElement.getAsJsonObject();
                finalArr.add(choice.get("id").getAsNumber());
            }
            // The choice ids become a bracketed string with any double quotes stripped, for
            // example [{"id":1},{"id":3}] gives "[1,3]".
            json_data.addProperty(String.valueOf(id),finalArr.toString().replace("\"",""));
        }
        json_data.addProperty("phase",jsonObject.get("phase").getAsString());
        diary.setJson_data(json_data.toString());
        return diary;
    }
}
