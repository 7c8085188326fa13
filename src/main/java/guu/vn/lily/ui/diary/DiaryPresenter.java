/*
 * Does the background work for the diary editor. It loads option categories from a
 * language-specific asset and marks the choices stored in an existing entry. It also saves or
 * deletes an entry on the server and in the local database. Each operation runs on an io thread,
 * delivers on the main thread and is registered with addSubscription. Results reach the DiaryView
 * through showOption, showNoteExists, success and deleted. When the network call fails, saves and
 * deletes fall back to the local database and record the sync state in the entry.
 */
package guu.vn.lily.ui.diary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import guu.vn.lily.base.mvp.BasePresenter;
import guu.vn.lily.database.DatabaseManager;
import guu.vn.lily.entries.Diary;
import guu.vn.lily.language.LocaleHelper;
import guu.vn.lily.retrofit.AuthLily;
import guu.vn.lily.ui.diary.entry.DiaryCate;
import guu.vn.lily.ui.diary.entry.DiaryOption;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryPresenter extends BasePresenter<DiaryView> {

	public DiaryPresenter(DiaryView view) {
		super(view);
	}

	public void getOption(Context context, Diary diary) {
		addSubscription(Observable.create(new ObservableOnSubscribe<ArrayList<DiaryCate>>() {
			@Override
			public void subscribe(ObservableEmitter<ArrayList<DiaryCate>> e) throws Exception {
				// Only Vietnamese has its own file; every other language uses the English asset.
				String fileName = "diary_activities_en.json";
				String lang = LocaleHelper.getLanguage(context);
				if (TextUtils.equals(lang, "vi")) {
					fileName = "diary_activities_vi.json";
				}
				InputStream is = context.getAssets().open(fileName);
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				String json = new String(buffer, "UTF-8");
				Type listType = new TypeToken<List<DiaryCate>>() {
				}.getType();
				ArrayList<DiaryCate> cates = new Gson().fromJson(json, listType);
				// A null or empty parse emits nothing, so showOption is never called. Read or
				// parse errors reach the error consumer, which only prints them.
				if (cates != null && cates.size() > 0) {
					e.onNext(cates);
				}
				e.onComplete();
			}
		})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Consumer<ArrayList<DiaryCate>>() {
					@Override
					public void accept(ArrayList<DiaryCate> cates) throws Exception {
						// A new entry gets the categories as loaded; only the existing-entry path
						// applies stored selections and removes category 6.
						if (diary != null) {
							applySavedOptions(cates, diary);
						}
						else {
							if (isViewAttached()) {
								mvpView.showOption(cates);
							}
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				}));
	}

	private void applySavedOptions(ArrayList<DiaryCate> cates, Diary diary) {
		try {
			//calculate Options
			if (diary != null) {
				//fix file định dạng sai
				String temp = diary.getJson_data();
				// Only text that does not parse is repaired. Examples: "1,,2" becomes "1,2", and
				// "a""b" becomes "a","b". An empty value such as the note in "6":"" is left as it is.
				try {
					new JSONObject(temp);
				}
				catch (JSONException ex) {
					temp = temp.replace(",,", ",");
					temp = temp.replaceAll("(?<!:)\"\"", "\",\"");
				}
				diary.setJson_data(temp);

				//check if json valid

				JSONObject tempObject = new JSONObject(diary.getJson_data());
				String jsonData = tempObject.toString();
				JsonParser parser = new JsonParser();
				JsonObject obj = parser.parse(jsonData).getAsJsonObject();
				Set<Map.Entry<String, JsonElement>> jsonObj = obj.entrySet();
				for (Map.Entry<String, JsonElement> entry : jsonObj) {
					switch (entry.getKey()) {
						case "6": //note
							if (isViewAttached()) {
								mvpView.showNoteExists(entry.getValue().getAsString());
							}
							break;

						case "phase":
							continue;

						// Any other key is a category id whose value lists option ids; each id
						// selects the first matching option in that category. Example: "2":[5,7]
						// selects options 5 and 7 of category 2. Unmatched ids are ignored, and a
						// non-numeric key throws, leaving later keys unapplied.
						default:
							String cate = entry.getValue().toString();
							JSONArray typeArray = new JSONArray(cate);
							int cateID = Integer.parseInt(entry.getKey());
							for (int i = 0; i < cates.size(); i++) {
								if (cates.get(i).getId() == cateID) {
									for (int n = 0; n < typeArray.length(); n++) {
										for (DiaryOption m : cates.get(i).getOptions()) {
											if (m.getId() == typeArray.optInt(n)) {
												m.setSelected(true);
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
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		//remove noFor from list
		Iterator<DiaryCate> iterator = cates.iterator();
		while (iterator.hasNext()) {
			// Category 6 is dropped because key "6" stores the note, not a selection list.
			if (iterator.next().getId() == 6) {
				iterator.remove();
			}
		}

		if (isViewAttached()) {
			mvpView.showOption(cates);
		}
	}

	public void updateDiary(final DatabaseManager databaseManager, final Diary diary, String userToken) {
		if (isViewAttached()) {
			mvpView.showLoading();
		}

		byte[] data = new byte[0];
		try {
			data = diary.getJson_data().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The JSON is sent as Base64 of its UTF-8 bytes; Base64.DEFAULT also inserts line breaks
		// into the encoded text.
		String json_data = Base64.encodeToString(data, Base64.DEFAULT);

		// The time zone sent is fixed, and the diary_id is whatever the entry holds from an
		// earlier successful save.
		addSubscription(AuthLily.getService().diaryupdate(
				userToken,
				diary.getDate(),
				json_data,
				"Asia/Ho_Chi_Minh",
				diary.getDiary_id())
				.flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
					@Override
					public ObservableSource<Boolean> apply(@NonNull ResponseBody meta) throws Exception {
						try {
							String responseString = meta.string();
							JSONObject json = new JSONObject(responseString);
							// Only a reply with meta.code 200 and a data object marks the entry
							// synced and stores the server's diary_id. Any other reply leaves the
							// sync flag unchanged.
							if (json.has("meta") && json.has("data")) {
								if (json.getJSONObject("meta").optInt("code") == 200) {
									diary.setIs_synced(Diary.Sync_Server);
									diary.setDiary_id(json.getJSONObject("data").optString("diary_id"));
								}
							}
						}
						catch (IOException | JSONException e) {
							e.printStackTrace();
						}
						// An id above -1 means the entry already has a local row to update;
						// otherwise a new row is inserted.
						if (diary.getId() > -1) {
							return databaseManager.updateDiaryRx(diary);
						}
						else {
							return databaseManager.insertDiaryRx(diary);
						}
					}
				})
				.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
					@Override
					public ObservableSource<? extends Boolean> apply(@NonNull Throwable throwable)
							throws Exception {
						if (diary.getId() > -1) {
							return databaseManager.updateDiaryRx(diary);
						}
						else {
							return databaseManager.insertDiaryRx(diary);
						}
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						mvpView.success(diary);

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						// If the database observable also fails, the write is repeated with the
						// direct update or insert before handleError reports the failure.
						if (diary.getId() > -1) {
							databaseManager.updateDiary(diary);
						}
						else {
							databaseManager.insertDiary(diary);
						}
						handleError(throwable);
					}
				}));
	}

	public void deleteDiary(final DatabaseManager databaseManager, final Diary diary, String userToken) {
		if (isViewAttached()) {
			mvpView.showLoading();
		}

		// Once the request returns a body, its content is not inspected and the local row is
		// deleted.
		addSubscription(AuthLily.getService().diaryDelete(userToken, diary.getDiary_id())
				.flatMap(new Function<ResponseBody, ObservableSource<Boolean>>() {
					@Override
					public ObservableSource<Boolean> apply(@NonNull ResponseBody meta) throws Exception {
						return databaseManager.deleteDiaryRx(diary);
					}
				})
				.onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Boolean>>() {
					@Override
					public ObservableSource<? extends Boolean> apply(@NonNull Throwable throwable)
							throws Exception {
						// A diary the server holds is kept, flagged for deletion, until the next
						// sync removes it there; one never sent is deleted here.
						if (TextUtils.isEmpty(diary.getDiary_id())) {
							return databaseManager.deleteDiaryRx(diary);
						}
						diary.setIs_synced(Diary.Sync_Delete);
						return databaseManager.updateDiaryRx(diary);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(@NonNull Boolean aBoolean) throws Exception {
						if (isViewAttached()) {
							mvpView.deleted();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(@NonNull Throwable throwable) throws Exception {
						// When the local delete or the fallback also fails, the entry is flagged
						// Sync_Delete and updated directly.
						diary.setIs_synced(Diary.Sync_Delete);
						databaseManager.updateDiary(diary);
						handleError(throwable);
					}
				}));
	}
}
