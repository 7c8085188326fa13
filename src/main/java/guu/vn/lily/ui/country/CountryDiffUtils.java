package guu.vn.lily.ui.country;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import java.util.List;

/**
 * Diff between two country lists for CountryAdapter.filter: a row is the same country when the
 * region code matches, and unchanged when its name and calling code match too.
 */
public class CountryDiffUtils extends DiffUtil.Callback {

    private final List<CountryCode> oldList;
    private final List<CountryCode> newList;

    public CountryDiffUtils(List<CountryCode> oldList, List<CountryCode> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return TextUtils.equals(oldList.get(oldItemPosition).mRegionCode, newList.get(newItemPosition).mRegionCode);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        CountryCode oldItem = oldList.get(oldItemPosition);
        CountryCode newItem = newList.get(newItemPosition);
        return oldItem.mCountryCode == newItem.mCountryCode
                && TextUtils.equals(oldItem.mNameEn, newItem.mNameEn);
    }
}
