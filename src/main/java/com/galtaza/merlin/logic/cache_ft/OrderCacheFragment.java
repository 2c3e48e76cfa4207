/*
 * Keeps the parts of an order in progress in a retained fragment so they survive activity
 * re-creation: a delivery address, a cart, cart data, a delivery method and an outgoing order
 * object. Every field starts null and is only stored and returned, never checked.
 */
package com.galtaza.merlin.logic.cache_ft;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galtaza.merlin.connect.post.AddyPOJO;
import com.galtaza.merlin.connect.response.Order;
import com.galtaza.merlin.connect.response.delivery.CartData;
import com.galtaza.merlin.connect.response.delivery.DeliveryMethod;

/**
 * Fragment do przechowywania danych zamówienia
 */
public class OrderCacheFragment extends Fragment {
	
	public static final String TAG = "orderCache";
	
	private AddyPOJO address;
	
	private Order cart;
	
	private CartData data;
	
	private DeliveryMethod deliveryMethod;
	
	/**
	 * Written with its full package name because the imported Order is the response type held in
	 * cart; the two are different classes.
	 */
	private com.galtaza.merlin.connect.post.Order order;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
	}

	public com.galtaza.merlin.connect.post.Order getOrder() {
		return order;
	}

	public void setOrder(com.galtaza.merlin.connect.post.Order order) {
		this.order = order;
	}

	public Order getCart() {
		return cart;
	}

	public void setCart(Order cart) {
		this.cart = cart;
	}

	public AddyPOJO getAddress() {
		return address;
	}

	public void setAddress(AddyPOJO address) {
		this.address = address;
	}

	public CartData getData() {
		return data;
	}

	public void setData(CartData data) {
		this.data = data;
	}

	public DeliveryMethod getDeliveryMethod() {
		return deliveryMethod;
	}

	public void setDeliveryMethod(DeliveryMethod deliveryMethod) {
		this.deliveryMethod = deliveryMethod;
	}
}
