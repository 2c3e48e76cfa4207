/*
 * Lists category rows from a database cursor, each with a capitalised name and, for categories
 * that have children, an arrow button. Tapping the arrow swaps the adapter's cursor for the child
 * categories and passes the new name and ids to the fragment tagged "navigation". getParent,
 * getRoot and getUrl read the cursor's current row, so they describe the list now shown.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.R;
import com.galtaza.merlin.db.module.CategoryDB;
import com.galtaza.merlin.ui.nav.NavigationCategory;

public class NavCatListAdapter extends CursorAdapter{
    private NavigationCategory callback;

    public NavCatListAdapter(Context context,Cursor c){
        // The third argument turns on auto-requery in the support CursorAdapter.
        super(context,c,true);
        // The lookup runs only here, so the fragment must already be added to the activity's
        // fragment manager when the adapter is built.
        callback =  (NavigationCategory) ((BaseActivity)context).getSupportFragmentManager().findFragmentByTag("navigation");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.nav_single_row_item,viewGroup,false);
    }

     public Integer getParent(){
        // Falls back to the section id when the root column can't be read; an empty list (a leaf
        // restored as the current category) has no row to read and goes back to the top, 0.
         Integer result;
         try {
             if(getCursor().getCount() > 0){
                 result =  getCursor().getInt(getCursor().getColumnIndex("catRoot"));
             }else{
                 result =  0;
             }
         }catch (Exception ex){
             result = getCursor().getInt(getCursor().getColumnIndex("catSection"));
         }
         return result;
     }

     public Integer getRoot(){
         // Reads the current cursor row; an empty list gives the top, 0.
         return getCursor().getCount() > 0 ? getCursor().getInt(getCursor().getColumnIndex("catSection")) : 0;
     }

     /**
      * Returns the catUrl of the current row, or null for an empty list.
      */
     public String getUrl(){
         return getCursor().getCount() > 0 ? getCursor().getString(getCursor().getColumnIndex("catUrl")) : null;
     }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView textViewCategoryName = (TextView) view.findViewById(R.id.nav_category_cat_name);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.nav_category_next_img_button);
        View sep = view.findViewById(R.id.sec_sep);
        String name = cursor.getString(cursor.getColumnIndex("catName"));
        // Makes the first letter upper case and the rest lower case, e.g. "SHOES" becomes "Shoes";
        // substring(0, 1) needs a name of at least one character.
        textViewCategoryName.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());
        // A catHaveChild of 1 shows the arrow and separator; any other value hides both with GONE,
        // so they take no space.
        if (cursor.getInt(cursor.getColumnIndex("catHaveChild"))==1){
            imageButton.setVisibility(View.VISIBLE);
            sep.setVisibility(View.VISIBLE);
        }else{
            imageButton.setVisibility(View.GONE);
            sep.setVisibility(View.GONE);
        }
        // The listener captures the row's id, section and name now, because the shared cursor
        // moves on to other rows as the list binds.
        imageButton.setOnClickListener(new GoCategoryOnClicklistener(cursor.getInt(cursor.getColumnIndex("catId")),cursor.getInt(cursor.getColumnIndex("catSection")),cursor.getString(cursor.getColumnIndex("catName"))));
    }

    public class GoCategoryOnClicklistener implements View.OnClickListener{
        int id;
        int root;
        String name;
        public GoCategoryOnClicklistener(int id,int parent,String name){
            this.id = id;
            this.name = name;
            this.root = parent;
        }

        @Override
        public void onClick(View v) {
            // Loads the children with the tapped id as both arguments and makes them the adapter's
            // cursor; changeCursor also closes the old cursor.
            CategoryDB cat =  new CategoryDB();
            changeCursor(cat.categoryListFromDb(id,id));
            callback.setCatName(name.toUpperCase());
            callback.setCatId(id,root);
        }
    }
}
