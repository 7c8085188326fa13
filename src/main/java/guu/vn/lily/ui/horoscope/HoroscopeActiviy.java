/*
 * Shows a horoscope reading. On creation it works out the user's sign from the stored birthday,
 * asks HoroscopePresenter for that sign's reading and fills HoroscopeAdapter from the returned
 * JSON. The adapter's action opens HoroscopeSelectDialog, and its choice re-requests the reading
 * under another sign. horoscopeIndex is the shared state: it is set before each request and read
 * in success to label the adapter data.
 */
package guu.vn.lily.ui.horoscope;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import guu.vn.lily.LilyApplication;
import guu.vn.lily.R;
import guu.vn.lily.mview.StateView;
import guu.vn.lily.retrofit.response.Meta;
import guu.vn.lily.ui.LilyBaseActivity;
import guu.vn.lily.utils.IAction;
import guu.vn.lily.utils.IActionObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HoroscopeActiviy extends LilyBaseActivity<HoroscopePresenter> implements HoroscopeView {

    HoroscopeAdapter adapter;
    IActionObject<String> selectAction;
    /**
     * Sign number of the latest request; success() reads it, so it must be set before getHorosope
     * is called.
     */
    int horoscopeIndex;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.stateView)
    StateView stateView;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        initView();
        showHoroscope();
    }

    public void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The dialog reports its choice as a string; it must parse as an integer sign number, or
        // Integer.parseInt throws NumberFormatException inside this callback.
        selectAction = new IActionObject<String>() {
            @Override
            public void perform(String object) {
                selectHoroscope(object);
            }

            void selectHoroscope(String name) {
                getFireBase().logEvent("screen_horoscope_detail", null);
                horoscopeIndex = Integer.parseInt(name);
                mvpPresenter.getHorosope(Horoscope.getHoroscope_code(horoscopeIndex),getGuu_token());
            }
        };
        // The action handed to the adapter opens the sign dialog with selectAction as its callback
        // and logs a screen event.
        adapter = new HoroscopeAdapter(new IAction() {
            @Override
            public void perform() {
                new HoroscopeSelectDialog(HoroscopeActiviy.this, selectAction).show();
                getFireBase().logEvent("screen_horoscope", null);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the birthday as yyyy-MM-dd from the stored user; Calendar.MONTH is 0-based, hence the
     * +1 before getHoroscopeFromDate. Example: 1995-03-25 gives month 3, day 25, so Aries (1),
     * which is requested as bach-duong. A parse failure is printed and no request is sent.
     */
    public void showHoroscope() {
        String user_birthDay = "";
        if (null != LilyApplication.getUser_2())
            user_birthDay = LilyApplication.getUser_2().getBirthday();
        if (TextUtils.isEmpty(user_birthDay))
            finish();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.getDefault());
            Calendar c = Calendar.getInstance();
            c.setTime(sdf.parse(user_birthDay));
            horoscopeIndex = Horoscope.getHoroscopeFromDate(c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
            mvpPresenter.getHorosope(Horoscope.getHoroscope_code(horoscopeIndex),getGuu_token());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        stateView.setViewState(StateView.STATE_LOADING);
    }

    @Override
    public void hideLoading() {
        stateView.setViewState(StateView.STATE_CONTENT);
    }

    /**
     * Reads the "data" member as text and parses it again with Gson into an object whose entries
     * are sorted into arrays by key. The four three-slot arrays hold the title, the text and the
     * matching index value from a separate key; the four two-slot arrays hold the title and the
     * text. Keys not listed are ignored, and a missing key leaves its slots null.
     */
    @Override
    public void success(String data) {
        hideLoading();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JsonParser parser = new JsonParser();
            JsonObject jsonObjectData = parser.parse(jsonObject.getString("data")).getAsJsonObject();
            String love[] = new String[3];
            String career[] = new String[3];
            String character[] = new String[3];
            String mood[] = new String[3];
            String luckyColor[] = new String[2];
            String luckyNumber[] = new String[2];
            String compatible[] = new String[2];
            String negotiation[] = new String[2];
            for (Map.Entry<String, JsonElement> k : jsonObjectData.entrySet()) {
                String key = k.getKey();
                // Primitive values are read as plain text. Other values keep their JSON form,
                // with quotes stripped.
                String value = k.getValue().toString();
                // Example: the number 80 yields 80, while the array ["a","b"] yields [a,b].
                value = k.getValue().isJsonPrimitive() ? k.getValue().getAsString() : value.replace("\"", "");
                switch (key) {
                    case "Tình cảm":
                        love[0] = key;
                        love[1] = value;
                        break;
                    case "Sự nghiệp":
                        career[0] = key;
                        career[1] = value;
                        break;
                    case "Thể chất":
                        character[0] = key;
                        character[1] = value;
                        break;
                    case "Tâm trạng":
                        mood[0] = key;
                        mood[1] = value;
                        break;
                    case "Màu may mắn":
                        luckyColor[0] = key;
                        luckyColor[1] = value;
                        break;
                    case "Số may mắn":
                        luckyNumber[0] = key;
                        luckyNumber[1] = value;
                        break;
                    case "Cung hợp cạ":
                        compatible[0] = key;
                        compatible[1] = value;
                        break;
                    case "Đàm phán thành công":
                        negotiation[0] = key;
                        negotiation[1] = value;
                        break;
                    // Index keys fill slot 2 of the array whose title and text come from the
                    // matching key above.
                    case "Chỉ số thể chất":
                        character[2] = value;
                        break;
                    case "Chỉ số tình cảm":
                        love[2] = value;
                        break;
                    case "Chỉ số sự nghiệp":
                        career[2] = value;
                        break;
                    case "Chỉ số tâm trạng":
                        mood[2] = value;
                        break;
                }
            }
            // Passes the sign number with all eight arrays; the adapter receives them even if some
            // slots are still null.
            adapter.setData(horoscopeIndex, love, career, character, mood, luckyColor, luckyNumber, compatible, negotiation);
        } catch (JSONException | JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            failed(new Meta(0, "ParseJson: " + e.getMessage()));
        }
    }

    @Override
    public void failed(Meta meta) {
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                showHoroscope();
            }
        });
    }

    @Override
    public void error() {
        stateView.setViewState(StateView.STATE_FAILED);
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                showHoroscope();
            }
        });
    }

    @Override
    protected HoroscopePresenter createPresenter() {
        return new HoroscopePresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != recyclerView) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        if (null != stateView) {
            stateView.release();
            stateView = null;
        }
    }


}
