/*
 * Puts into one Bundle the objects that several screens save, writes the Bundle to a Parcel, reads
 * it back and checks each value against its source. The comparison uses Jackson's JSON of both
 * sides, so the Parcelable classes need no equals. The data comes from the test server's replies
 * and from QueryTest's builders.
 */
package com.galtaza.merlin.catalogue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.os.Parcel;

import com.galtaza.merlin.connect.request.CategoryRequest;
import com.galtaza.merlin.connect.request.PayMetod;
import com.galtaza.merlin.connect.request.ReviewsRequest;
import com.galtaza.merlin.connect.response.MethodType;
import com.galtaza.merlin.connect.response.Products;
import com.galtaza.merlin.connect.response.Review;
import com.galtaza.merlin.logic.helper.FilterParameter;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.util.ArrayList;

/** What the screens keep in a Bundle comes back the same after the Bundle went through a Parcel. */
public class ParcelTest extends CatalogueHost {

    @Test
    public void productsFilterChoiceReviewsAndPaymentMethodsSurviveTheSavedState() throws Exception {
        Products products = fetch(new CategoryRequest("/content/products/13", 1)); // a date, a comment, filters, prices
        FilterParameter choice = new FilterParameter();
        choice.setFilters(QueryTest.list(QueryTest.filter("autor", "stanislaw-lem", "Stanisław Lem")));
        choice.setSortType("price_asc");
        choice.setPrices(QueryTest.range(28.0, 40.0));
        ArrayList<Review> reviews = fetch(new ReviewsRequest("/shop/reviews/101"));
        MethodType methods = fetch(new PayMetod());

        Bundle out = new Bundle();
        out.putParcelable("product", products); // SearchActivity
        out.putParcelable("filterParam", choice); // FilterFragment
        out.putParcelable("priceR", products.prices); // FilterFragment, PriceFragment
        out.putParcelableArrayList("filterLis", products.filters); // FilterFragment
        out.putParcelableArrayList("rev_array", reviews); // ReviewsFragment
        out.putParcelable("methods", methods); // PaySelectMethod, PayFragment
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        // Rewinds the parcel, since reading starts at the current position, which is its end after
        // writing.
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        // Lets the Bundle find the app's own Parcelable classes when the values are unparcelled.
        in.setClassLoader(getClass().getClassLoader());

        // Makes sure the source really has an availability date, so the round trip covers it.
        assertNotNull(products.products.get(0).available.from);
        assertSame(products, in.getParcelable("product"));
        assertSame(choice, in.getParcelable("filterParam"));
        assertSame(products.prices, in.getParcelable("priceR"));
        assertSame(products.filters, in.getParcelableArrayList("filterLis"));
        assertSame(reviews, in.getParcelableArrayList("rev_array"));
        assertSame(methods, in.getParcelable("methods"));
    }

    /** Same content: Jackson writes both alike (maps compared without their order). */
    private static void assertSame(Object expected, Object actual) throws Exception {
        ObjectMapper json = new ObjectMapper();
        // readTree turns both sides into trees, so JSON objects compare equal whatever their key
        // order.
        assertEquals(json.readTree(json.writeValueAsString(expected)), json.readTree(json.writeValueAsString(actual)));
    }
}
