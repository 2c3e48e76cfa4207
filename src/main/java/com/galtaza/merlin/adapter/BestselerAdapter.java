/*
 * Feeds a product list into row views, each showing name, info line, price, an optional
 * struck-through original price with a discount badge, a thumbnail fetched over the network and an
 * add-to-cart button. getView reuses row views through a ViewHolder stored as the view's tag and
 * also keeps it in the shared holder field, which setPrices writes through, so setPrices is only
 * correct while getView is binding that row. A click on add-to-cart stores the product with
 * CartDB, asks the hosting BaseActivity to refresh its cart and then runs addCartAnime on that
 * row's image. setData appends to the same list the constructor received, and clear empties it.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.BaseActivity;
import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.Product;
import com.galtaza.merlin.db.module.CartDB;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BestselerAdapter extends BaseAdapter {
    /**
     * Formats every displayed price as Polish currency text.
     */
    private final NumberFormat formater = NumberFormat.getCurrencyInstance(new Locale("pl", "PL"));
    /**
     * Plain number format; the constructor applies the pattern "#", so discount percentages print
     * with no fraction digits, e.g. 25.003 becomes "25".
     */
    private final DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(new Locale("en"));
    private final ArrayList<Product> products;
    private final Context context;
    /**
     * Holder of the row currently being bound by getView; setPrices reads it, so it is only
     * meaningful during a getView call.
     */
    private ViewHolder holder;

    /**
     * The caller's list is kept as is, not copied, so setData, clear and getAllData all act on
     * that same list.
     */
    public BestselerAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        format.applyLocalizedPattern("#");
    }

    /**
     * Null input is ignored. Both branches append the new products after the existing ones in
     * order, then observers are notified so the list redraws.
     */
    public void setData(ArrayList<Product> products) {
        if (products != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.products.addAll(products);
            } else {
                for (Product product : products) {
                    this.products.add(product);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own backing list, so changes made through it affect the rows shown.
     */
    public ArrayList<Product> getAllData() {
        return products;
    }

    /**
     * Empties the list without calling notifyDataSetChanged.
     */
    public void clear() {
        products.clear();
    }

    /**
     * The weak references keep the listener from holding the row's views alive. If the image is
     * already gone, nothing runs. Otherwise the fade-out starts, the image is swapped for the
     * "added" icon and the spinner is hidden, and when the fade ends the thumbnail at url is
     * loaded back into the image.
     */
    public void addCartAnime(final WeakReference<ImageView> image, final String url, final WeakReference<ProgressBar> progress) {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_amime);
        if (image.get() != null) {
            image.get().startAnimation(fadeOutAnimation);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    image.get().setImageResource(R.drawable.ic_and_dodano);
                    if (progress.get() != null) {
                        progress.get().setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (image.get() != null)
                        Picasso.with(getContext()).load("http://shop.example/" + url).into(image.get());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Cancelling on repeat stops the fade after its first pass, even if the
                    // animation resource asks for repeats.
                    animation.cancel();
                }
            });
        }
    }

    private Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product product = getItem(position);
        // Only a fresh row inflates the layout and creates a holder; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bestseler_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Ukrywanie
        try {
            // Hiding applies only when the context's class is exactly Merlin, not a subclass. An
            // unavailable product collapses the row to width 0 and GONE. A NullPointerException,
            // for instance from a missing availability object, hides the row the same way, while
            // any other error is only logged.
            if (getContext().getClass() == Merlin.class) {
                if (!product.available.available) {
                    convertView.setVisibility(View.GONE);
                    convertView.getLayoutParams().width = 0;
                } else {
                    // Visibility and width are restored explicitly because a recycled row may have
                    // been collapsed for an earlier product.
                    convertView.setVisibility(View.VISIBLE);
                    convertView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                }
            }
        } catch (NullPointerException ignore) {
            convertView.setVisibility(View.GONE);
            convertView.getLayoutParams().width = 0;
        } catch (Exception error) {
            Log.e("Merlin_error", "BestselerAdapter error" + error.getLocalizedMessage());
        }

        /**
         * BestSeller Data setup
         *
         * */
        if (product.orgPrice != null) {
            // With an original price, both prices and the discount badge are shown and the old
            // price gets the strike-through flag.
            setPrices(product.price, product.orgPrice);
            holder.oldPrice.setVisibility(View.VISIBLE);
            holder.price.setVisibility(View.VISIBLE);
            holder.oldPrice.setPaintFlags(holder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.promoProcent.setVisibility(View.VISIBLE);
            holder.promoBacground.setVisibility(View.VISIBLE);
            // Example: price 59.99 and orgPrice 79.99 give the badge text "-25%".
            holder.promoProcent.setText(getPricePercent(product.price, product.orgPrice));

        } else {
            // Without an original price, only the current price is written, and the old price and
            // both badge views are hidden.
            holder.price.setText(formater.format(product.price));
            holder.oldPrice.setVisibility(View.GONE);
            holder.promoBacground.setVisibility(View.GONE);
            holder.promoProcent.setVisibility(View.GONE);
        }

        // Info is shown only when it is not blank and not a bare "/"; else the row's is cleared.
        if (!"".equals(product.info.trim()) && !"/".equals(product.info.trim())) {
            holder.autor.setText(product.info);
        } else {
            holder.autor.setText("");
        }
        holder.title.setText(product.name);

        // A non-null image field decides whether to load, but the path that is fetched is the
        // product's thumb.
        if (product.image != null) {
            holder.imgSpinner.setVisibility(View.VISIBLE);
            // keep this row's spinner; the shared holder field may point to another row when loading finishes
            final ProgressBar imgSpinner = holder.imgSpinner;
            Picasso.with(getContext()).load("http://shop.example/" + product.thumb).into(holder.image, new Callback.EmptyCallback() {
                @Override
                public void onSuccess() {
                    // The spinner is hidden only on success; on failure the empty callback does
                    // nothing and the spinner stays visible.
                    imgSpinner.setVisibility(View.GONE);
                }
            });
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // A recycled row drops the previous product's thumbnail, its pending load and spinner.
            Picasso.with(getContext()).cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
            holder.imgSpinner.setVisibility(View.GONE);
        }

        try {
            // The button shows only for available, non-concept products. Any exception, such as a
            // null availability object, hides it. The listener captures this row's image and
            // spinner at bind time.
            if (product.available.available && !product.concept) {
                holder.addToCart.setVisibility(View.VISIBLE);
                holder.addToCart.setOnClickListener(new AddOnOnClicklistener(product, holder.image, holder.imgSpinner));
            } else {
                holder.addToCart.setVisibility(View.GONE);
            }
        } catch (Exception error) {
            holder.addToCart.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Both strings are built with the Polish currency format. When both are at least 10 characters
     * long, the old price keeps only its first 5 characters plus "...", e.g. a 12-character old
     * price becomes 5 characters followed by three dots. Otherwise both are shown in full.
     */
    private void setPrices(Float price, Float orgPrice) {
        String fPrice = formater.format(price);
        String fOrgPrice = formater.format(orgPrice);
        if (fPrice.length() >= 10 && fOrgPrice.length() >= 10) {
            Log.d("wchodzi", "wchodzi ");
            holder.price.setText(fPrice);
            holder.oldPrice.setText(fOrgPrice.substring(0, 5) + "...");
        } else {
            holder.price.setText(fPrice);
            holder.oldPrice.setText(fOrgPrice);
        }

    }

    /**
     * Discount = 100 − price/orgPrice × 100, formatted without decimals and prefixed with "-".
     * Example: price 75 and orgPrice 100 give 25, so the result is "-25%".
     */
    private String getPricePercent(Float price, Float orgPrice) {
        String res = "";
        float procent = 100.0f - ((price / orgPrice) * 100f);
        res = "-" + format.format(procent) + "%";
        return res;
    }

    /**
     * Views of one row, filled in by ButterKnife.inject in the constructor through the matching
     * injector class.
     */
    static class ViewHolder {

        @InjectView(R.id.bestseler_title)
        TextView title;
        @InjectView(R.id.bestseler_autor)
        TextView autor;
        @InjectView(R.id.promo_image_bestselers)
        ImageView image;
        @InjectView(R.id.bestseler_actual_price)
        TextView price;
        @InjectView(R.id.bestseler_old_price)
        TextView oldPrice;
        @InjectView(R.id.bestseler_spinner_img)
        ProgressBar imgSpinner;
        @InjectView(R.id.bestseler_add_to_cart_button)
        ImageButton addToCart;
        @InjectView(R.id.promo_background)
        ImageView promoBacground;
        @InjectView(R.id.promo_procent)
        TextView promoProcent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the product for a row plus weak references to that row's image and spinner, so a
     * pending click does not keep the views alive.
     */
    public class AddOnOnClicklistener implements View.OnClickListener {
        private Product product;
        private WeakReference<ImageView> image;
        private WeakReference<ProgressBar> progress;

        public AddOnOnClicklistener(Product product, ImageView image, ProgressBar imgSpinner) {
            this.product = product;
            this.image = new WeakReference<>(image);
            this.progress = new WeakReference<>(imgSpinner);
        }


        @Override
        public void onClick(View v) {
            // The product is saved to the cart before the hosting BaseActivity refreshes its cart
            // view. The cast requires the adapter's context to be a BaseActivity. The animation
            // then reloads the product's thumb into the image.
            CartDB cartDB = new CartDB();
            cartDB.saveProductToCart(product);
            ((BaseActivity) getContext()).refreshCart(true);
            addCartAnime(image, product.thumb, progress);
        }
    }
}
