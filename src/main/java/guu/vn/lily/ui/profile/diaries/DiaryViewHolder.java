/*
 * Shows one diary entry in a list row: its date as day and month name, a free-text note, and the
 * chosen options as wrapped chips in a nested list. The constructor sets up the chip list once per
 * holder. bind is called for each entry and rebuilds the chips by reading the entry's JSON,
 * matching each numeric key and its id array against the category list given to the constructor.
 * Tapping the edit view passes the bound diary and its adapter position to the listener supplied
 * at bind time.
 */
package guu.vn.lily.ui.profile.diaries;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import guu.vn.lily.R;
import guu.vn.lily.base.recycler.OnItemClickListeners;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;
import guu.vn.lily.ui.diary.option.DiaryOptionPreAdapter;
import guu.vn.lily.utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.note)
    TextView note;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Wrapping is on, so the option chips flow onto extra rows instead of scrolling sideways.
     */
    FlexboxLayoutManager flexLayoutManager;
    DiaryOptionPreAdapter optionAdapter;
    OnItemClickListeners<Diary> onItemClickListener;


    /**
     * The constructor's caller shares this list by reference. bind only looks option ids up in it
     * and never changes it.
     */
    ArrayList<DiaryCate> diaryCates;
    /**
     * bind replaces this with a fresh list each time, so chips from a recycled row never carry
     * over.
     */
    ArrayList<DiaryOption> selectedOptions;

    Diary diary;

    public DiaryViewHolder(View itemView, ArrayList<DiaryCate> cates) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        edit.setOnClickListener(this);

        flexLayoutManager = new FlexboxLayoutManager(recyclerview.getContext());
        flexLayoutManager.setFlexWrap(FlexWrap.WRAP);

        optionAdapter = new DiaryOptionPreAdapter();
        diaryCates = cates;

        recyclerview.setLayoutManager(flexLayoutManager);
        // Nested scrolling is off so the inner chip list does not take scroll gestures from the
        // outer list.
        recyclerview.setNestedScrollingEnabled(false);
        recyclerview.setAdapter(optionAdapter);
    }

    public void bind(Diary d, OnItemClickListeners<Diary> onClick) {
        diary = d;
        onItemClickListener = onClick;
        selectedOptions = new ArrayList<>();
        optionAdapter.clear();
        // Shows the day number and full month name in the device locale; for example, 2019-03-07
        // shows as "07 March" under an English locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            Date d1 = f.parse(diary.getDate());

            long miliSeconds = TimeUtils.correctMiliseconds(d1.getTime());


            time.setText(sdf.format(miliSeconds));

        } catch (ParseException e) {
            // Blanked when the stored date doesn't match yyyy-MM-dd, so a recycled row never keeps
            // an older entry's date.
            time.setText("");
            e.printStackTrace();
        }
        // Cleared first because only a "6" entry fills the note, and an entry without one must
        // show no text.
        note.setText("");
        // Stored JSON that does not parse is rewritten first. Doubled commas collapse to one, and
        // adjacent quotes get a comma between them, so "1""2" becomes "1","2". The diary object
        // keeps the rewritten text.
        try {
            // Parsed with org.json only to test whether the text is valid; the result is thrown
            // away.
            new JSONObject(diary.getJson_data());
        } catch (JSONException e) {
            diary.setJson_data(diary.getJson_data().replace(",,", ",").replace("\"\"", "\",\""));
        }
        try {
            JsonParser parser = new JsonParser();
            // Gson parses the text, which may have been rewritten above. If the top level is not
            // an object this throws, and the catch below leaves the chip list empty.
            JsonObject jsonObject = parser.parse(diary.getJson_data()).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entrys = jsonObject.entrySet();

            for (Map.Entry<String, JsonElement> entry : entrys) {
                String key = entry.getKey();
                switch (key) {
                    case "6": {
                        // A primitive value is used as is. An array or object is printed as JSON
                        // with every double quote removed, so ["a","b"] shows as [a,b].
                        String text = entry.getValue().isJsonPrimitive()
                                ? entry.getValue().getAsString()
                                : entry.getValue().toString().replace("\"", "");
                        note.setText(text);
                        break;
                    }
                    // The "phase" key adds nothing to the row and is skipped.
                    case "phase":
                        break;
                    default: {
                        // Any other key must be an integer category id holding an array of option
                        // ids; "3":[1,4] adds options 1 and 4 of category 3, in that order. A
                        // non-numeric key or non-array value throws, and the catch then skips the
                        // remaining keys but keeps chips already collected.
                        String value = entry.getValue().toString();
                        JSONArray jsonArray = new JSONArray(value);
                        int cate_id = Integer.parseInt(key);
                        for (DiaryCate c : diaryCates) {
                            if (c.getId() == cate_id) {
                                // For each id, the first option of that category with a matching
                                // id is added. Unmatched ids are skipped, and a repeated id adds
                                // the same option twice. optInt gives 0 for an entry that is not a
                                // number.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ArrayList<DiaryOption> options = c.getOptions();
                                    for (DiaryOption o : options) {
                                        if (o.getId() == jsonArray.optInt(i)) {
                                            selectedOptions.add(o);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the chips show whatever was matched before it.
        optionAdapter.setNewData(selectedOptions);
    }

    @Override
    public void onClick(View v) {
        // The listener stays null until bind, so taps before then are ignored. getAdapterPosition
        // returns NO_POSITION while the row is being removed.
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(DiaryViewHolder.this,
                    diary, getAdapterPosition());
    }
}
