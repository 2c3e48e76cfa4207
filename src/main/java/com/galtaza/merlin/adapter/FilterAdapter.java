/*
 * Lists the available filters, one row each, and records the value the user picks for each one in
 * a FilterParameter held by the adapter. A row shows the filter's name and either the chosen value
 * in bold with a visible clear button, or a default label. Tapping the section button opens a
 * dialog of the filter's values; the pick is wrapped in a new FilterParameter and merged into the
 * held one by setFilter. The clear button undoes the row's choice through removeParent. The entry
 * with id "sorton" is handled apart: its choice is stored as the sort type, not in the filter
 * list.
 */
package com.galtaza.merlin.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.logic.cache_ft.CategoryCacheFragment;
import com.galtaza.merlin.logic.helper.FilterParameter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class FilterAdapter extends BaseAdapter {
    private final Context context;
    private BaseActivity activity;
    private FilterParameter filter;
    private ArrayList<Filter> filters;
    private CategoryCacheFragment cacheFragment;

    public FilterAdapter(Context context, ArrayList<Filter> filters, FilterParameter filter) {
        this.context = context;
        // The context must be a BaseActivity, or the cast throws ClassCastException when the
        // adapter is built.
        activity = (BaseActivity)context;
        // The passed parameter may be null; getView checks for that, and setFilter creates a
        // parameter when it needs one.
        this.filter = filter;
        this.filters = filters;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Filter getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position in the filters list.
        return position;
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * Merges only what filterP carries: a non-null sort type replaces the held one, and the first
     * entry of filterP's filter list replaces a held filter with the same id or is appended.
     * Example: held filters [color=blue], incoming [color=red]; findById is true, so color=blue is
     * removed and color=red is added at the end. Only index 0 of the incoming list is read.
     */
    public void setFilter (FilterParameter filterP){
        // All three inner branches end with the incoming sort type stored; they differ only in
        // whether the held parameter has to be created first.
        if(filterP.getSortType() != null){
            if(this.filter == null){
                this.filter = new FilterParameter();
                this.filter.setSortType(filterP.getSortType());
            }else if(this.filter.getSortType() == null){
                this.filter.setSortType(filterP.getSortType());
            }else if(!this.filter.getSortType().equals(filterP.getSortType())){
                this.filter.setSortType(filterP.getSortType());
            }
        }

        if(filterP.getFilters() != null){
            if(this.filter == null){
                this.filter = new FilterParameter();
            }
            // A held parameter without a list gets a new list holding just the incoming filter.
            if(this.filter.getFilters() == null){
                this.filter.setFilters(new ArrayList<Filter>());
                this.filter.getFilters().add(filterP.getFilters().get(0));
            }else if(findById(filterP.getFilters().get(0))){
                removeParent(filterP.getFilters().get(0));
                this.filter.getFilters().add(filterP.getFilters().get(0));
            }else{
                this.filter.getFilters().add(filterP.getFilters().get(0));
            }
        }

    }

    public FilterParameter getFilterParameter(){
        return this.filter;
    }

    /**
     * Scans the held filters for an entry with the same id. The loop runs on after a match, but
     * the result stays true. The held parameter must be non-null.
     */
    private boolean findById(Filter filterP){
        boolean result = false;
        if(this.filter.getFilters() == null){
            result = false;
        }else{
            for(Filter f : this.filter.getFilters()){
                if(f.id.equals(filterP.id)){
                    result =  true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first value of the last held filter whose id matches, or an empty string when
     * none matches. Filters added through genFilter hold one value, so this is the label the user
     * picked.
     */
    private String findFilterName(Filter filterP){
        String result = "";
        if(this.filter.getFilters() == null){
            result = "";
        }else{
            int i = 0;
            for(Filter f : this.filter.getFilters()){
                if(f.id.equals(filterP.id)){
                    // The counter i keeps pace with the for-each loop, so get(i) is the same
                    // element as f; values are read in the map's iteration order.
                    result =  new ArrayList<String>(this.filter.getFilters().get(i).values.values()).get(0);
                }
                i++;
            }
        }
        return result;
    }

    /**
     * Clears only the sort type and leaves the held filters as they are; the held parameter must
     * be non-null.
     */
    public void clearSort(){
        this.filter.setSortType(null);
    }

    /**
     * For "sorton" this clears the sort type. Otherwise it removes the first held filter with the
     * same id and breaks at once, so the for-each iterator never advances over the changed list,
     * which would throw ConcurrentModificationException.
     */
    public void removeParent(Filter filterP){
        int i = 0;
        if(!"sorton".equals(filterP.id)){
            for(Filter f : this.filter.getFilters()){
                if(f.id.equals(filterP.id)){
                    this.filter.getFilters().remove(i);
                    break;
                }
                i++;
            }
        }else{
            this.filter.setSortType(null);
        }

    }

    /**
     * Looks up the value stored under the given key by scanning the entries, and returns a fixed
     * placeholder label when no key matches. Example: for {"rank"→"A", "price"→"B"} and "price" it
     * returns "B".
     */
    private String getByKey(Map<String,String> map, String value){
        String result = "Brak wyników";
        Set<Map.Entry<String,String>> set = map.entrySet();
        Iterator iterator = set.iterator();
        while(iterator.hasNext()){
            Map.Entry m = (Map.Entry) iterator.next();
            if(m.getKey().equals(value)){
                result = (String) m.getValue();
                break;
            }
        }
        return result;
    }

    /**
     * Holds the three row views, found once per inflated row, so a recycled row skips the lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.filter_sort_header)
        TextView header;
        @InjectView(R.id.clear_sort_button)
        ImageButton clearButton;
        @InjectView(R.id.sort_editor_open)
        Button sectionButton;
        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Filter filter = getItem(position);
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_parameter_row,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.header.setText(filter.name);

        // Four cases. A normal filter with a held parameter shows the chosen value if the held
        // list has its id. "sorton" with a held parameter shows the label of the held sort type
        // and otherwise the "rank" label. Without a held parameter, both kinds show their
        // defaults. Every branch sets the text, the typeface and the clear button's visibility,
        // because a recycled row still shows the last row's state.
        if(!filter.id.equals("sorton") && this.filter != null){
            if(this.filter.getFilters() != null){
                if(findById(filter)){
                    holder.sectionButton.setText(findFilterName(filter));
                    holder.sectionButton.setTypeface(null,Typeface.BOLD);
                    holder.clearButton.setVisibility(View.VISIBLE);
                }else{
                    holder.sectionButton.setText("Wszystkie");
                    holder.sectionButton.setTypeface(null,Typeface.NORMAL);
                    holder.clearButton.setVisibility(View.INVISIBLE);
                }
            }else {
                holder.sectionButton.setText("Wszystkie");
                holder.sectionButton.setTypeface(null,Typeface.NORMAL);
                holder.clearButton.setVisibility(View.INVISIBLE);
            }
        }else if(filter.id.equals("sorton") && this.filter != null){
            if(this.filter.getSortType() != null){
                // getByKey maps the stored sort key back to its display label; a key missing from
                // values gives the placeholder label.
                holder.sectionButton.setText(getByKey(filter.values,this.filter.getSortType()));
                holder.sectionButton.setTypeface(null,Typeface.BOLD);
                holder.clearButton.setVisibility(View.VISIBLE);
            }else {
                holder.sectionButton.setText(getByKey(filter.values,"rank"));
                holder.sectionButton.setTypeface(null,Typeface.NORMAL);
                holder.clearButton.setVisibility(View.INVISIBLE);
            }
        }else if(filter.id.equals("sorton")){
            holder.sectionButton.setText(getByKey(filter.values,"rank"));
            holder.sectionButton.setTypeface(null,Typeface.NORMAL);
            holder.clearButton.setVisibility(View.INVISIBLE);
        }else{
            holder.sectionButton.setText("Wszystkie");
            holder.sectionButton.setTypeface(null,Typeface.NORMAL);
            holder.clearButton.setVisibility(View.INVISIBLE);
        }

        // New listeners are set on every bind, so a recycled row's buttons act on the filter now
        // at this position, not on the one the row showed before.
        holder.sectionButton.setOnClickListener(new SetDataOnClicklistener(filter,holder.sectionButton,holder.clearButton));
        holder.clearButton.setOnClickListener(new DeleteOnClickListener(filter,holder.sectionButton,holder.clearButton));
        return convertView;
    }

    /**
     * Opens a dialog of the filter's values and records the one picked. The row's buttons are held
     * through weak references. If the section button has already been collected, the pick is
     * ignored, including the setFilter call.
     */
    private class SetDataOnClicklistener implements View.OnClickListener{
        private Filter filter;
        private Reference<Button> buttonWeak;
        private Reference<ImageButton> clearBt;

        public SetDataOnClicklistener(Filter filter, Button button,ImageButton clear) {
            this.filter = filter;
            this.buttonWeak = new WeakReference<Button>(button);
            this.clearBt = new WeakReference<ImageButton>(clear);
        }

        /**
         * Reverse lookup: returns the key of the last entry whose value equals the given one, or
         * the value itself when none does. Example: {"a"→"X", "b"→"X"} with "X" gives "b".
         */
        public final String getByValue(Map<String,String> map, String value){
            String key = value;
            Set<Map.Entry<String,String>> set = map.entrySet();
            for(Map.Entry<String,String> m: set){
                if(m.getValue().equals(value)){
                    key = m.getKey();
                }
            }
            return key;
        }

        /**
         * Builds a one-entry copy of the filter holding only the option at dialog index which, so
         * setFilter stores just the user's pick. Example: values {"r"→"Red", "g"→"Green"} with
         * which=1 gives copy.values {"g"→"Green"}.
         */
        private Filter genFilter(int which){
            Filter copy = new Filter();
            copy.id = this.filter.id;
            copy.name = this.filter.name;
            copy.values = new LinkedHashMap<String, String>();
            String key = getByValue(this.filter.values,new ArrayList<String>(this.filter.values.values()).get(which));
            String value = new ArrayList<String>(this.filter.values.values()).get(which);
            copy.values.put(key, value);
            return copy;
        }

        @Override
        public void onClick(View v) {
            // The dialog items are the map's values in iteration order, so the index passed back
            // matches the positions that values() gives in the same order below.
            AlertDialog.Builder b = new AlertDialog.Builder(getContext())
                    .setTitle(this.filter.name)
                    .setItems(new ArrayList<String>(this.filter.values.values()).toArray(new CharSequence[this.filter.values.size()]), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            final Button bt = buttonWeak.get();
                            if (bt != null){
                                bt.setText(new ArrayList<String>(filter.values.values()).get(which));
                                bt.setTypeface(null,Typeface.BOLD);
                                if(clearBt.get() != null){
                                    clearBt.get().setVisibility(View.VISIBLE);
                                }

                                FilterParameter f;

                                // The sort entry stores the picked key as the sort type; other
                                // filters store a one-value copy from genFilter. In both cases the
                                // new parameter holds only this pick, and setFilter merges it into
                                // the held one.
                                if(filter.id.equals("sorton")){

                                    f = new FilterParameter();
                                    f.setSortType(getByValue(filter.values, new ArrayList<String>(filter.values.values()).get(which)));

                                }else{

                                    f = new FilterParameter();
                                    f.setFilters(new ArrayList<Filter>());
                                    f.getFilters().add(genFilter(which));

                                }
                                setFilter(f);
                            }
                        }
                    });
            b.create().show();
        }
    }

    /**
     * Undoes the row's choice: removeParent updates the held parameter first, then the row goes
     * back to its default label and the clear button is hidden, as long as those views still
     * exist.
     */
    private class DeleteOnClickListener implements View.OnClickListener{
        private Filter filter;
        private Reference<Button> buttonWeak;
        private Reference<ImageButton> clearBt;

        public DeleteOnClickListener(Filter filter, Button button, ImageButton clear){
            this.filter = filter;
            this.buttonWeak = new WeakReference<Button>(button);
            this.clearBt = new WeakReference<ImageButton>(clear);
        }


        @Override
        public void onClick(View v) {
            if(this.filter != null){
                removeParent(this.filter);
                Button button = buttonWeak.get();
                if (button != null){
                    if(this.filter.id.equals("sorton")){
                        // The sort row goes back to the label stored under "rank", the same
                        // default that getView shows.
                        button.setText(getByKey(this.filter.values,"rank"));
                        button.setTypeface(null,Typeface.NORMAL);
                        clearSort();
                    }else{
                        button.setText("Wszystkie");
                        button.setTypeface(null,Typeface.NORMAL);
                    }
                }
                ImageButton clear = clearBt.get();
                if(clear != null){
                    clear.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
