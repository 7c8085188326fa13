/*
 * Shows country entries in a list and narrows them with a case-insensitive substring match on the
 * English name or the region code. It keeps the full list and the displayed filtered list
 * separately. filter builds a new list, diffs it against the one shown, swaps the contents and
 * dispatches only the changed rows. A tap reports the entry at that position in the filtered list
 * to the listener.
 */
package guu.vn.lily.ui.country;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import guu.vn.lily.R;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

  private CountryAdapterListener listener;
  private List<CountryCode> countryCodes = new ArrayList<>();
  private List<CountryCode> filteredCodes = new ArrayList<>();

  public void filter(String text) {
    List<CountryCode> filteredList = new ArrayList<>();
    // Empty or null text restores the full list.
    if (TextUtils.isEmpty(text)) {
      filteredList.addAll(countryCodes);
    } else {
      for (CountryCode countryCode : countryCodes) {
        if (countryCode.mNameEn.toLowerCase().contains(text.toLowerCase()) || countryCode.mRegionCode.toLowerCase()
            .contains(text.toLowerCase())) {
          filteredList.add(countryCode);
        }
      }
    }

    // The diff must run before filteredCodes is cleared, because the old list passed in is that
    // same object. Updates are dispatched after the swap so rebinding reads the new entries.
    final DiffUtil.DiffResult diffResult =
        DiffUtil.calculateDiff(new CountryDiffUtils(this.filteredCodes, filteredList));
    filteredCodes.clear();
    filteredCodes.addAll(filteredList);
    diffResult.dispatchUpdatesTo(this);
  }

  public interface CountryAdapterListener {

    void onCountrySelected(CountryCode model);
  }

  /**
   * Elements are copied into the adapter's own lists, so adding to or removing from the caller's
   * list later does not change what is shown.
   */
  public CountryAdapter(List<CountryCode> countryCodes, CountryAdapterListener listener) {
    this.countryCodes.addAll(countryCodes);
    this.filteredCodes.addAll(countryCodes);
    this.listener = listener;
  }

  @Override @NonNull public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_country_code_list, parent, false);
    return new ViewHolder(itemView);
  }

  @Override public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.country_name.setText(filteredCodes.get(position).mNameEn);
    // Adds a plus sign in front of the numeric code; for example, 84 is shown as "+84".
    holder.country_code.setText(String.format("+%s", filteredCodes.get(position).mCountryCode));
  }

  @Override public int getItemCount() {
    return filteredCodes.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView country_name;
    public TextView country_code;

    public ViewHolder(View view) {
      super(view);
      country_name = view.findViewById(R.id.tv_list_country_name);
      country_code = view.findViewById(R.id.tv_list_country_code);

      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          int position = getAdapterPosition();
          // NO_POSITION occurs when the holder has been removed or a layout update is pending;
          // such taps are ignored.
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          listener.onCountrySelected(filteredCodes.get(position));
        }
      });
    }
  }
}
