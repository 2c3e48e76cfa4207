/*
 * Binds each Review to a row with its title, its points after a rating label, the author's name
 * with the formatted insert date, and its text. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.galtaza.merlin.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Review;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * One row per review: title, points, author with date, and text.
 */
public class ReviewsAdapter extends ArrayAdapter<Review> {
    /**
     * SimpleDateFormat is not thread-safe, so each adapter keeps its own instance and uses it only
     * inside getView. The pattern gives a two-digit day, a two-digit month and a four-digit year,
     * separated by dots.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");

    static class ViewHolder {
        TextView title;
        TextView points;
        TextView author;
        TextView contents;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.reviews_row_title);
            points = (TextView) view.findViewById(R.id.reviews_row_points);
            author = (TextView) view.findViewById(R.id.reviews_row_author);
            contents = (TextView) view.findViewById(R.id.reviews_row_contents);
        }
    }

    /**
     * The reviews list becomes the adapter's backing collection.
     */
    public ReviewsAdapter(FragmentActivity context, ArrayList<Review> reviews) {
        super(context, R.layout.reviews_row, reviews);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Review review = getItem(position);
        ViewHolder holder;
        // The holder is created and stored as the tag only when a new row is inflated; a recycled
        // row reuses its stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.reviews_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(review.title);
        // The points value is appended to a fixed rating label through string concatenation.
        holder.points.setText("Ocena: " + review.points);
        // The author's name and the insert date are joined with a comma and a space, for example
        // "name, dd.MM.yyyy".
        holder.author.setText(review.name + ", " + format.format(review.insertDate));
        holder.contents.setText(review.contents);

        return convertView;
    }
}
