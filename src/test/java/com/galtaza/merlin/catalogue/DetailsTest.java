/*
 * Opens product details from the main screen's bestseller row or directly by Intent, and checks
 * what they show and what they start. Covered are the stock spinner, quantity and price, feature
 * links to a category, the error view and its retry, cart totals in the action bar, reviews, and
 * the full-screen image pager. bookFromMain taps a cell and waits until the title has arrived, so
 * later assertions run on loaded data. touch and select send their events and then call idle so
 * that posted work runs before the checks.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.merlin.Merlin;
import com.galtaza.merlin.R;
import com.galtaza.merlin.ui.category.Category;
import com.galtaza.merlin.ui.detals.Details;
import com.galtaza.merlin.ui.detals.FullscreenImage;
import com.galtaza.merlin.ui.detals.ReviewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** Product details, adding to the cart, reviews, full-screen images. */
public class DetailsTest extends CatalogueHost {

    @Test
    public void detailsShowStocksQuantityAndFeaturesWhoseLinkOpensACategory() {
        // Cell 3 of the books row is Chłopi at 24,99, with two stocks.
        Details details = bookFromMain(mainScreen(), 3, "Chłopi");
        assertEquals("Władysław Reymont", text(details, R.id.details_prodact_autor));
        assertEquals("Wysyłamy do 2 dni", text(details, R.id.details_prodact_availability));
        assertEquals("Nr kat: 102", text(details, R.id.cat_number_from_id));
        assertEquals(View.VISIBLE, details.findViewById(R.id.spinner_holder).getVisibility());
        assertEquals("Wydanie", text(details, R.id.spinner_header));
        View add = details.findViewById(R.id.details_prodact_add_to_cart);
        Spinner stocks = (Spinner) details.findViewById(R.id.spinner);
        assertEquals(2, stocks.getAdapter().getCount());
        assertTrue(add.isEnabled()); // the first stock can be sold
        select(stocks, 1);
        // The add button stays disabled while the second stock is selected.
        assertFalse(add.isEnabled());
        select(stocks, 0);
        assertTrue(add.isEnabled());
        tap(details.findViewById(R.id.details_add_to_cart_plus));
        assertEquals("2", text(details, R.id.details_add_to_cart_count));
        // The price follows the quantity: 2 × 24,99 = 49,98.
        assertEquals("49,98 zł", text(details, R.id.details_prodact_price));

        ViewGroup features = (ViewGroup) details.findViewById(R.id.details_info_container);
        // Three feature rows; in each, child 0 is the label and child 1 the value.
        assertEquals(3, features.getChildCount());
        TextView author = (TextView) ((ViewGroup) features.getChildAt(0)).getChildAt(1);
        assertEquals("autor: Władysław Reymont", ((TextView) ((ViewGroup) features.getChildAt(0)).getChildAt(0)).getText() + " " + author.getText());
        // Orange marks a value that links somewhere; tapping it starts Category with the author's
        // url and id 1.
        assertEquals(0xFFFF6600, author.getCurrentTextColor());
        tap(author);
        Category category = next(details, Category.class);
        assertEquals("/assoc/1?autor=wladyslaw-reymont", category.getIntent().getStringExtra("url"));
        assertEquals(1, category.getIntent().getIntExtra("id", 0));
        GridView grid = (GridView) category.findViewById(R.id.category_produt_list);
        // The linked list holds only Chłopi.
        waitCount("Reymont's books", grid, 1);
        assertEquals("Chłopi", text(row(grid, 0), R.id.bestseler_title));
    }

    @Test
    public void detailsShowTheErrorViewUntilATapRetries() {
        // A dead port makes the first load fail and shows the error view.
        System.setProperty("merlin.url", "http://127.0.0.1:1");
        final Details details = launch(Details.class,
                new Intent(app, Details.class).putExtra("id", 101).putExtra("url", "/shop/product/101"));
        final View error = details.findViewById(R.id.error_view);
        waitFor("error view", () -> error.getVisibility() == View.VISIBLE);
        server.pointAppHere();
        // Once the server address is restored, a tap on the error view retries the load; the view
        // hides when Lalka arrives.
        tap(error);
        waitFor("Lalka", () -> "Lalka".equals(text(details, R.id.details_prodact_title)));
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void addToCartFromAListCellAndFromDetailsWithQuantity() {
        Merlin merlin = mainScreen();
        View bar = merlin.getSupportActionBar().getCustomView();
        // The counter is hidden while the cart is empty, and appears with the first unit.
        assertEquals(View.GONE, bar.findViewById(R.id.action_add_cart_counter).getVisibility());
        tap(row(books(merlin), 4).findViewById(R.id.bestseler_add_to_cart_button)); // Pan Tadeusz, 34,50
        assertEquals("34,50 zł", text(bar, R.id.cart_sume_price));
        assertEquals("1", text(bar, R.id.action_add_cart_counter));
        assertEquals(View.VISIBLE, bar.findViewById(R.id.action_add_cart_counter).getVisibility());

        Details details = bookFromMain(merlin, 0, "Lalka"); // 29,90
        View detailsBar = details.getSupportActionBar().getCustomView();
        assertEquals("1", text(detailsBar, R.id.action_add_cart_counter));
        tap(details.findViewById(R.id.details_add_to_cart_plus));
        tap(details.findViewById(R.id.details_add_to_cart_plus));
        // Three units of Lalka: 3 × 29,90 = 89,70.
        assertEquals("89,70 zł", text(details, R.id.details_prodact_price));
        tap(details.findViewById(R.id.details_prodact_add_to_cart));
        // 34,50 + 89,70 = 124,20 over 1 + 3 = 4 units; after adding, the quantity picker goes back
        // to 1.
        assertEquals("124,20 zł", text(detailsBar, R.id.cart_sume_price));
        assertEquals("4", text(detailsBar, R.id.action_add_cart_counter));
        assertEquals("1", text(details, R.id.details_add_to_cart_count));
    }

    @Test
    public void ratingBarOpensReviewsOrTellsThereAreNone() {
        Merlin merlin = mainScreen();
        Details lalka = bookFromMain(merlin, 0, "Lalka");
        // Lalka has two reviews, and the rating bar opens them through its rate url.
        assertEquals("(2)", text(lalka, R.id.rev_counter));
        touch(lalka.findViewById(R.id.rating_bar));
        ReviewsActivity reviews = next(lalka, ReviewsActivity.class);
        assertEquals("/shop/reviews/101", reviews.getIntent().getStringExtra("rateUrl"));
        ListView list = (ListView) reviews.findViewById(R.id.rating_list);
        waitCount("two reviews", list, 2);
        assertEquals("Recenzje", text(reviews, R.id.action_bar_header_title));

        Details chlopi = bookFromMain(merlin, 3, "Chłopi");
        touch(chlopi.findViewById(R.id.rating_bar));
        // Chłopi has no reviews, so a toast appears instead of a new screen; opened directly for
        // its url, the reviews screen still finishes with an empty list.
        assertEquals("Brak opini dla wybranego produktu.", ShadowToast.getTextOfLatestToast());
        final ReviewsActivity none = launch(ReviewsActivity.class, // by Chłopi's own rating link
                new Intent(app, ReviewsActivity.class).putExtra("rateUrl", "/shop/reviews/102"));
        // Waits for the progress view to go, because an empty list gives no change in count to
        // wait for.
        waitFor("the empty list", () -> none.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.rating_list)).getAdapter().getCount());
    }

    @Test
    public void imageTapOpensFullScreenPagesWithCounter() {
        Details details = bookFromMain(mainScreen(), 0, "Lalka");
        tap(details.findViewById(R.id.images_single_image));
        FullscreenImage images = next(details, FullscreenImage.class);
        // pos is the index of the tapped image, and the counter is 1-based over the 2 images.
        assertEquals(0, images.getIntent().getIntExtra("pos", -1));
        assertEquals("1/2", text(images, R.id.image_counter));
        ViewPager pager = (ViewPager) images.findViewById(R.id.details_prodact_image);
        pager.setCurrentItem(1, false); // a swipe; Robolectric draws no frames for a smooth scroll
        idle();
        assertEquals("2/2", text(images, R.id.image_counter));
        tap(pager);
        // A tap on the pager finishes the full-screen activity.
        assertTrue(images.isFinishing());
    }

    private static AdapterView<?> books(Merlin merlin) {
        // The first row of the bestseller list holds the horizontal list of books.
        View row = row((ListView) merlin.findViewById(R.id.list_of_bestseler), 0);
        return (AdapterView<?>) row.findViewById(R.id.bestseler_h_list_view);
    }

    /** Details of a bestseller of Książki, opened from its cell on the main screen. */
    private static Details bookFromMain(Merlin merlin, int cell, final String title) {
        tapRow(books(merlin), cell);
        // next returns the activity the tap started; waiting for the title means the details reply
        // has been shown.
        final Details details = next(merlin, Details.class);
        waitFor(title, () -> title.equals(text(details, R.id.details_prodact_title)));
        return details;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private static void touch(View view) {
        // A down and an up at the same point, 10 ms apart and inside the view, reach the touch
        // listener as a tap; idle then runs whatever it posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }
}
