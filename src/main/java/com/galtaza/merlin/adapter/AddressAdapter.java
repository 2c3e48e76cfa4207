/*
 * Shows a list of Address records, one row each, in the my_account_my_address_list layout. getView
 * reuses a recycled row and its ViewHolder when one is given, or else inflates a row and tags it
 * with a new holder. It then fills each text view from the matching address field. A field is
 * shown with its text when present and hidden when null. Both branches are set because a recycled
 * row keeps the visibility it had for the address it showed before.
 */
package com.galtaza.merlin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galtaza.merlin.R;
import com.galtaza.merlin.connect.response.user.Address;

import java.util.List;

public class AddressAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * The list is stored by reference as given and must be non-null, since getCount and getItem
	 * read it directly.
	 */
	private final List<Address> addresses;

	public AddressAdapter(Context context, List<Address> addresses) {
		super();
		this.context = context;
		this.addresses = addresses;
	}

	public int getCount() {
		return addresses.size();
	}

	public Address getItem(int position) {
		return addresses.get(position);
	}

	/**
	 * Row ids are just positions, so they do not stay with an address when the list changes.
	 */
	public long getItemId(int i) {
		return i;
	}

	public Context getContext() {
		return context;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Address address = getItem(position);
		ViewHolder holder = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The holder is kept in the row's tag, so views are looked up by id once per inflated row,
		// not on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.my_account_my_address_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (address.name != null) {
			holder.listName.setText(address.name);
			holder.listName.setVisibility(View.VISIBLE);
		} else
			holder.listName.setVisibility(View.GONE);
		if (address.firstName == null && address.lastName == null) {
			holder.userName.setVisibility(View.GONE);
		} else {
			// A missing half becomes an empty string and trim drops the stray space: firstName
			// "Ann" with lastName null gives "Ann " and then "Ann".
			holder.userName.setText(((address.firstName == null ? "" : address.firstName) + " "
					+ (address.lastName == null ? "" : address.lastName)).trim());
			holder.userName.setVisibility(View.VISIBLE);
		}
		if (address.street != null) {
			holder.street.setText(address.street);
			holder.street.setVisibility(View.VISIBLE);
		} else
			holder.street.setVisibility(View.GONE);
		if (address.home != null) {
			holder.streetNumber.setText(address.home);
			holder.streetNumber.setVisibility(View.VISIBLE);
		} else
			holder.streetNumber.setVisibility(View.GONE);
		if (address.flat != null) {
			// The flat gets a leading slash so it reads after the street number: home "12" and
			// flat "3" show as "12" and "/3".
			holder.flatNumber.setText("/" + address.flat);
			holder.flatNumber.setVisibility(View.VISIBLE);
		} else
			holder.flatNumber.setVisibility(View.GONE);
		if (address.city != null) {
			holder.city.setText(address.city);
			holder.city.setVisibility(View.VISIBLE);
		} else
			holder.city.setVisibility(View.GONE);
		if (address.postalCode != null) {
			holder.postal.setText(address.postalCode);
			holder.postal.setVisibility(View.VISIBLE);
		} else
			holder.postal.setVisibility(View.GONE);
		// A phone line needs both the phone object and its number; the text is prefixed with "tel.
		// " here and "kom. " for the cell phone.
		if (address.phone != null && address.phone.number != null){
			holder.phone.setText("tel. "+address.phone.number);
			holder.phone.setVisibility(View.VISIBLE);
		} else
			holder.phone.setVisibility(View.GONE);
		if (address.cellPhone != null && address.cellPhone.number != null){
			holder.cellPhone.setText("kom. "+address.cellPhone.number);
			holder.cellPhone.setVisibility(View.VISIBLE);
		} else
			holder.cellPhone.setVisibility(View.GONE);
		
		if (address.company != null) {
			holder.company.setText(address.company);
			holder.company.setVisibility(View.VISIBLE);
		} else
			holder.company.setVisibility(View.GONE);
		
		if (address.nip != null){
			holder.nip.setText("Nip: "+address.nip);
			holder.nip.setVisibility(View.VISIBLE);
		} else
			holder.nip.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Built once per inflated row; ButterKnife.inject fills its fields from that row's view.
	 */
	static class ViewHolder {

		@InjectView(R.id.my_address_a_name)
		TextView listName;

		@InjectView(R.id.my_address_a_user_name)
		TextView userName;

		@InjectView(R.id.my_address_a_user_street)
		TextView street;

		@InjectView(R.id.my_address_a_user_nuber)
		TextView streetNumber;

		@InjectView(R.id.my_address_a_user_flat)
		TextView flatNumber;

		@InjectView(R.id.my_address_a_user_city)
		TextView city;

		@InjectView(R.id.my_address_a_user_postal)
		TextView postal;

		@InjectView(R.id.my_address_a_user_phone)
		TextView phone;

		@InjectView(R.id.my_address_a_user_cellPhone)
		TextView cellPhone;

		@InjectView(R.id.my_address_a_user_company)
		TextView company;

		@InjectView(R.id.my_address_a_user_nip)
		TextView nip;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
