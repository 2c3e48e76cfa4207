/*
 * Binds the views of DeliverySummery's layout to that fragment's fields and wires its two click
 * handlers. When the fragment calls ButterKnife.inject with its inflated root view, inject runs.
 * For each id it finds the view under source through the Finder, casts it to the field's widget
 * type and assigns it. The checkout_order and change_address views also get listeners that call
 * startValid and changeAddress on the target. reset undoes the field assignments when
 * ButterKnife.reset runs in the fragment's onDestroyView, so the fragment stops holding views of a
 * destroyed layout.
 */
package com.galtaza.merlin.ui.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtaza.merlin.R;

/**
 * The bound type is DeliverySummery or a subclass, so inject can write the fragment's fields and
 * call its click methods directly, which means those members cannot be private.
 */
public class DeliverySummery$$ViewInjector<T extends DeliverySummery> implements ButterKnife.Injector<T> {
    public DeliverySummery$$ViewInjector() {
    }

    /**
     * target is final because the anonymous click listeners below capture it. Every lookup is
     * required, so a layout missing any of these ids stops inject at that id with an error built
     * from the quoted description.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local view is reused for every lookup. The description string only feeds the
        // error text.
        view = (View)finder.findRequiredView(source, R.id.delivery_street, "field 'mDeliveryStreet'");
        // castView converts the found view to the field's widget type and names the field again in
        // case the view has the wrong type.
        target.mDeliveryStreet = (TextView)finder.castView(view, R.id.delivery_street, "field 'mDeliveryStreet'");
        view = (View)finder.findRequiredView(source, R.id.delivery_city, "field 'mDeliveryCity'");
        target.mDeliveryCity = (TextView)finder.castView(view, R.id.delivery_city, "field 'mDeliveryCity'");
        view = (View)finder.findRequiredView(source, R.id.delivery_country, "field 'mDeliveryCountry'");
        target.mDeliveryCountry = (TextView)finder.castView(view, R.id.delivery_country, "field 'mDeliveryCountry'");
        view = (View)finder.findRequiredView(source, R.id.vat_street, "field 'mVatStreet'");
        target.mVatStreet = (TextView)finder.castView(view, R.id.vat_street, "field 'mVatStreet'");
        view = (View)finder.findRequiredView(source, R.id.vat_city, "field 'mVatCity'");
        target.mVatCity = (TextView)finder.castView(view, R.id.vat_city, "field 'mVatCity'");
        view = (View)finder.findRequiredView(source, R.id.vat_country, "field 'mVatCountry'");
        target.mVatCountry = (TextView)finder.castView(view, R.id.vat_country, "field 'mVatCountry'");
        view = (View)finder.findRequiredView(source, R.id.pay_metod, "field 'mPayMetod'");
        target.mPayMetod = (RadioGroup)finder.castView(view, R.id.pay_metod, "field 'mPayMetod'");
        view = (View)finder.findRequiredView(source, R.id.pay_delivery, "field 'mPayDelivery'");
        target.mPayDelivery = (RadioButton)finder.castView(view, R.id.pay_delivery, "field 'mPayDelivery'");
        view = (View)finder.findRequiredView(source, R.id.pay_internet, "field 'mPayInternet'");
        target.mPayInternet = (RadioButton)finder.castView(view, R.id.pay_internet, "field 'mPayInternet'");
        view = (View)finder.findRequiredView(source, R.id.progress_address, "field 'mProgress'");
        target.mProgress = (ProgressBar)finder.castView(view, R.id.progress_address, "field 'mProgress'");
        // This view serves both a field and a click method, so its description names both for the
        // error raised if the id is absent.
        view = (View)finder.findRequiredView(source, R.id.checkout_order, "field 'mCheckoutOrder' and method 'startValid'");
        target.mCheckoutOrder = (Button)finder.castView(view, R.id.checkout_order, "field 'mCheckoutOrder'");
        // The listener is attached before view is reassigned by the next lookup. The debouncing
        // base class drops a second click that comes in quick succession, so a double tap does not
        // start validation or checkout twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.startValid();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.delivery_list, "field 'mDeliveryList'");
        target.mDeliveryList = (LinearLayout)finder.castView(view, R.id.delivery_list, "field 'mDeliveryList'");
        view = (View)finder.findRequiredView(source, R.id.cart_price_sum, "field 'mCartPriceSum'");
        target.mCartPriceSum = (TextView)finder.castView(view, R.id.cart_price_sum, "field 'mCartPriceSum'");
        view = (View)finder.findRequiredView(source, R.id.promo_code, "field 'mPromoCode'");
        target.mPromoCode = (EditText)finder.castView(view, R.id.promo_code, "field 'mPromoCode'");
        view = (View)finder.findRequiredView(source, R.id.phone_number_desc, "field 'mPhoneNumberDesc'");
        target.mPhoneNumberDesc = (TextView)finder.castView(view, R.id.phone_number_desc, "field 'mPhoneNumberDesc'");
        view = (View)finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
        target.mPhoneNumber = (EditText)finder.castView(view, R.id.phone_number, "field 'mPhoneNumber'");
        view = (View)finder.findRequiredView(source, R.id.change_address, "field 'mChangeAddress' and method 'changeAddress'");
        target.mChangeAddress = (Button)finder.castView(view, R.id.change_address, "field 'mChangeAddress'");
        // Opens the address picker through the target's changeAddress, debounced like checkout so
        // a quick double tap does not open it twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.changeAddress();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.vat_holder, "field 'mVatHolder'");
        target.mVatHolder = (LinearLayout)finder.castView(view, R.id.vat_holder, "field 'mVatHolder'");
        view = (View)finder.findRequiredView(source, R.id.cart_surcharge, "field 'mCartSurcharge'");
        target.mCartSurcharge = (TextView)finder.castView(view, R.id.cart_surcharge, "field 'mCartSurcharge'");
    }

    /**
     * Nulls only the nineteen fields that inject set; the click listeners stay attached to the
     * views themselves.
     */
    public void reset(T target) {
        target.mDeliveryStreet = null;
        target.mDeliveryCity = null;
        target.mDeliveryCountry = null;
        target.mVatStreet = null;
        target.mVatCity = null;
        target.mVatCountry = null;
        target.mPayMetod = null;
        target.mPayDelivery = null;
        target.mPayInternet = null;
        target.mProgress = null;
        target.mCheckoutOrder = null;
        target.mDeliveryList = null;
        target.mCartPriceSum = null;
        target.mPromoCode = null;
        target.mPhoneNumberDesc = null;
        target.mPhoneNumber = null;
        target.mChangeAddress = null;
        target.mVatHolder = null;
        target.mCartSurcharge = null;
    }
}
