/*
 * RoboSpice request that builds a Query from a FilterParameter and section and category ids, posts
 * it as JSON to /find/products/{page}/36, and maps the reply to Products. With no FilterParameter,
 * only the location and a rank sort are sent; otherwise filters, sort type and price range are
 * copied into the query.
 */
package com.galtaza.merlin.connect.request;

import com.galtaza.merlin.Constans;
import com.galtaza.merlin.connect.post.Query;
import com.galtaza.merlin.connect.post.helpers.Price;
import com.galtaza.merlin.connect.post.helpers.Where;
import com.galtaza.merlin.connect.response.Products;
import com.galtaza.merlin.connect.response.helpers.Filter;
import com.galtaza.merlin.logic.helper.FilterParameter;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

public class FilterRequest  extends SpringAndroidSpiceRequest<Products> {

    private FilterParameter filter;
    private Integer id;
    private Integer rootId;
    private Integer page;

    public FilterRequest(FilterParameter filter, Integer id, Integer rootId, Integer page) {
        super(Products.class);
        this.filter = filter;
        this.id = id;
        this.rootId = rootId;
        this.page = page;
    }

    @Override
    public Products loadDataFromNetwork() throws Exception {

        final Query query = new Query();
        final Where where = new Where();

        // When id equals rootId only section is set and category stays null, so Where leaves it
        // out; for example id 5 with root 2 sends section 2 and category 5.
        if(id.equals(rootId)){
            where.section = rootId;
        } else {
            where.category = id;
            where.section = rootId;
        }

        query.where = where;

        if(filter == null){
            query.sorton = new ArrayList<>();
            query.sorton.add("rank");
        } else {

            if(filter.getFilters() != null){
                query.filters = new LinkedHashMap<>();
                // Each Filter becomes one entry from its id to the last key its values map yields,
                // or an empty string if that map is empty; the LinkedHashMap keeps the filters in
                // the given order.
                for (Filter forFilter : filter.getFilters()) {
                    String keyFormVal = "";
                    for( String key : forFilter.values.keySet()){
                        keyFormVal = key;
                    }
                    query.filters.put(forFilter.id, keyFormVal);
                }
            }
            // Falls back to rank when no sort type is set, matching the no-filter case.
            if (filter.getSortType() == null){
                query.sorton = new ArrayList<>();
                query.sorton.add("rank");
            } else {
                query.sorton = new ArrayList<>();
                query.sorton.add(filter.getSortType());
            }

            if(filter.getPrices() != null){
                Price price = new Price();
                price.from = filter.getPrices().min;
                price.to = filter.getPrices().max;
                query.price = price;
            }

        }

        // The page number goes in the path and the page size is fixed at 36, so page 3 gives the
        // base URL plus /find/products/3/36.
        String url = String.format(Constans.getUrl()+"/find/products/%d/36", page);
        getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
        getRestTemplate().getMessageConverters().add(new MappingJacksonHttpMessageConverter());
        getRestTemplate().getMessageConverters().add(new StringHttpMessageConverter());
        return getRestTemplate().postForObject(url, query, Products.class);

    }
}
