/*
 * Runs a paged product search by turning the stored Query and the user's FilterParameter into a
 * JSON POST body for the find/products endpoint, and parses the reply as Products. Callers change
 * the state between runs with setFilter, which goes back to page 1, or with nextPage and setPage,
 * and loadDataFromNetwork reads that state each time it runs. loadDataFromNetwork rewrites fields
 * of the stored query or replaces it outright, so each run carries those changes into later runs.
 * The request is Parcelable, and writeToParcel and the private Parcel constructor handle the
 * fields in the same order so the state can be saved and restored.
 */
package com.galtaza.merlin.connect.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Query;
import com.galtaza.merlin.connect.post.helpers.Price;
import com.galtaza.merlin.connect.post.helpers.Where;
import com.galtaza.merlin.connect.response.Products;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.connect.response.helpers.PriceRange;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class FindRequest extends SpringAndroidSpiceRequest<Products> implements Parcelable {
    /**
     * The user's filter selection. When it is null, loadDataFromNetwork replaces the query with
     * one that keeps only its search text.
     */
    private FilterParameter filters;
    /**
     * One-based page number placed in the URL. It starts at 1 and is moved by setFilter, nextPage
     * and setPage.
     */
    private int page;

    private Query query;

    /**
     * Starts on page 1 with no filters, so if query is not null the first run takes the reset
     * branch in loadDataFromNetwork.
     */
    public FindRequest(Query query) {
        super(Products.class);
        this.query = query;
        page = 1;
    }

    public FilterParameter getFileter() {
        return filters;
    }


    /**
     * Going back to page 1 means a new selection is fetched from its first page, not from the page
     * reached under the old selection.
     */
    public void setFilter(FilterParameter selectedFilter) {
        filters = selectedFilter;
        page = 1;
    }

    /**
     * reqFilter and priceRange are only stored, returned and parcelled here; loadDataFromNetwork
     * does not read them.
     */
    private ArrayList<Filter> reqFilter;

    public void setReqFilter(ArrayList<Filter> reqFilter) {
        this.reqFilter = reqFilter;
    }

    public ArrayList<Filter> getReqFilter() {
        return reqFilter;
    }

    private PriceRange priceRange;

    public PriceRange getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(PriceRange priceRange) {
        this.priceRange = priceRange;
    }

    @Override
    public Products loadDataFromNetwork() throws Exception {

        if (query != null) {
            if (filters != null) {
                if (filters.getFilters() != null) {
                    // The map is rebuilt rather than added to, so filters from an earlier run that
                    // are no longer selected are dropped.
                    query.filters = new LinkedHashMap<>();//clear because add
                    for (Filter forFilter : filters.getFilters()) {
                        // the last key of the filter's values is sent
                        String keyFormVal = "";
                        // All keys are walked, so for values with keys "a" then "b" the value sent
                        // is "b". A filter with an empty values map is still sent, with the empty
                        // string as its value.
                        for (String key : forFilter.values.keySet())
                            keyFormVal = key;
                        query.filters.put(forFilter.id, keyFormVal);
                    }
                }
                // The sort list is always replaced with one element: the selected sort type, or
                // "rank" when none is selected.
                if (filters.getSortType() == null) {
                    query.sorton = new ArrayList<>();
                    query.sorton.add("rank");
                } else {
                    query.sorton = new ArrayList<>();
                    query.sorton.add(filters.getSortType());
                }
                // query.price is set only when prices are selected; otherwise it keeps whatever an
                // earlier run or the caller left there.
                if (filters.getPrices() != null) {
                    Price price = new Price();
                    price.from = filters.getPrices().min;
                    price.to = filters.getPrices().max;
                    query.price = price;
                }
            } else {
                // With no filter selection, the field is replaced by a fresh Query holding only
                // the old what and an empty Where. This drops the sort, filters and price from
                // earlier runs for this run and for later ones.
                String what = query.what;
                Query restartQ = new Query();
                restartQ.what = what;
                restartQ.where = new Where();
                query = restartQ;
            }
        }

        // Example: on page 2 the URL is the base URL followed by "/find/products/2/36".
        String url = String.format(Constans.getUrl() + "/find/products/%d/36", getPage());

        // Sets an HttpComponents request factory and appends Jackson JSON and String converters
        // before posting, so the query is written as a JSON body and the reply is read into
        // Products.
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, query, Products.class);
    }


    /**
     * Returns the page before the current one, for example 0 while on page 1.
     */
    public int getPreviewPage() {
        return page - 1;
    }

    public void nextPage() {
        page++;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (query, page, filters, reqFilter, priceRange) must match the read
        // order in the private Parcel constructor, or the fields are restored from the wrong
        // positions.
        dest.writeParcelable(this.query, 0);
        dest.writeInt(this.page);
        dest.writeParcelable(this.filters, 1);
        dest.writeTypedList(reqFilter);
        dest.writeParcelable(priceRange, 2);
    }

    public static final Parcelable.Creator<FindRequest> CREATOR = new Parcelable.Creator<FindRequest>() {
        @Override
        public FindRequest createFromParcel(Parcel source) {
            return new FindRequest(source);
        }

        @Override
        public FindRequest[] newArray(int size) {
            return new FindRequest[size];
        }
    };

    /**
     * Restores the fields in the same order writeToParcel wrote them, using each type's class
     * loader, and reads the filter list through Filter.CREATOR.
     */
    private FindRequest(Parcel in) {
        super(Products.class);
        this.query = in.readParcelable(Query.class.getClassLoader());
        this.page = in.readInt();
        this.filters = in.readParcelable(FilterParameter.class.getClassLoader());
        reqFilter = in.createTypedArrayList(Filter.CREATOR);
        priceRange = in.readParcelable(PriceRange.class.getClassLoader());
    }
}
