/*
 * Supplies search suggestions to a ClearableAutoCompleteTextView. Its filter asks the owning
 * BaseActivity for suggestions for the typed text and reads back the activity's current list. It
 * then publishes that list as resultList, which getCount, getItem and getView read. Each row shows
 * a suggestion name, and the row's button copies that name into the text view with the cursor at
 * the end.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Autocomplete;
import com.galtaza.merlin.logic.widget.ClearableAutoCompleteTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AutocomplitAdapter extends ArrayAdapter<Autocomplete> implements Filterable {

	private BaseActivity baseActivity;

	private ArrayList<Autocomplete> resultList;

	/**
	 * Held weakly so the adapter does not keep the text view reachable; once the view is gone,
	 * clicks do nothing.
	 */
	private WeakReference<ClearableAutoCompleteTextView> comple;

	private ViewHolder holder;

	/**
	 * The context must be a BaseActivity, since suggestions come from it; any other context fails
	 * the cast here.
	 */
	public AutocomplitAdapter(Context context, int textViewResourceId, ClearableAutoCompleteTextView clearableAutoCompleteTextView) {
		super(context, textViewResourceId);
		baseActivity = (BaseActivity) context;
		comple = new WeakReference<ClearableAutoCompleteTextView>(clearableAutoCompleteTextView);
	}

	/**
	 * Returns the activity's list as it stands right after getAutocomplite returns, or an empty
	 * list if that is null; it runs on the filter's worker thread.
	 */
	private ArrayList<Autocomplete> autocomplete(String input) {
		ArrayList<Autocomplete> resultList = new ArrayList<Autocomplete>();

		baseActivity.getAutocomplite(input);

		if (baseActivity.getAutocomplites() != null)
			resultList = baseActivity.getAutocomplites();

		return resultList;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public Autocomplete getItem(int index) {
		// Past the end of resultList it returns a new placeholder with name "Brak" and link "/"
		// instead of throwing.
		Autocomplete auto;
		if (index < resultList.size())
			auto = resultList.get(index);
		else {
			auto = new Autocomplete();
			auto.name = "Brak";
			auto.link = "/";
		}
		return auto;
	}

	@Override
	public View getView(int position , View convertView , ViewGroup parent ){
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());

			convertView = inflater.inflate(R.layout.search_item, parent, false);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(getItem(position).name);
		// A new listener on each bind carries that row's name, so a recycled button never fills in
		// an earlier row's text.
		holder.link.setOnClickListener(new CommitSearchView(getItem(position).name));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint yields empty results with null values, so publishResults keeps
				// the previous list and invalidates.
				if (constraint != null) {
					// Retrieve the autocomplete results; the list shown changes only in publishResults.
					ArrayList<Autocomplete> found = autocomplete(constraint.toString());

					// Assign the data to the FilterResults
					filterResults.values = found;
					filterResults.count = found.size();
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// On the UI thread, where the list reads count and items.
				if (results != null && results.values != null)
					resultList = (ArrayList<Autocomplete>) results.values;
				// With no results the list view is invalidated; otherwise it redraws with the new
				// list.
				if (results != null && results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	static class ViewHolder {
		@InjectView(R.id.autocomplit_search_name)
		TextView name;
		@InjectView(R.id.autocomplit_search_url)
		ImageButton link;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	private class CommitSearchView implements View.OnClickListener {
		private String name;

		public CommitSearchView(String s) {
			name = s;
		}

		@Override
		public void onClick(View view) {
			if (comple.get() != null){
				comple.get().setText(name);
				// Puts the cursor after the last character of the inserted name.
				comple.get().setSelection(name.length());
			}
		}
	}
}
